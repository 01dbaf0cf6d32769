/*
 * Checks LocalHelpers.openURL and isEmptyOrNullStr against a plain Robolectric activity. opened
 * calls openURL, asserts that it started WebViewActivity and returns the url extra, so each
 * assertion compares the URL actually handed to the web view.
 */
package com.product.delivery;

import android.app.Activity;
import android.content.Intent;

import com.product.delivery.activities.WebViewActivity;
import com.product.delivery.utils.LocalHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalHelpersTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String opened(String url) {
        LocalHelpers.openURL(activity, url, "Page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void openUrlAddsAMissingSchemeSendsPdfsToTheViewerAndRefusesInvalidUrls() {
        assertEquals("http://example.com/a", opened("example.com/a"));
        // A .pdf link is URL-encoded into the url parameter of the document viewer, so the slashes
        // and colon become %2F and %3A.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fexample.com%2Fa.pdf", opened("https://example.com/a.pdf"));

        // An unknown scheme starts nothing and shows "Invalid Url" instead.
        LocalHelpers.openURL(activity, "httpx://example.com", "Page");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Invalid Url", ShadowToast.getTextOfLatestToast());

        assertTrue(LocalHelpers.isEmptyOrNullStr("") && LocalHelpers.isEmptyOrNullStr(null) && !LocalHelpers.isEmptyOrNullStr("a"));
    }
}
