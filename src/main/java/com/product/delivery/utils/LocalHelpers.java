/*
 * Small static helpers for checking strings, opening links in the app's web view and dismissing
 * the soft keyboard.
 */
package com.product.delivery.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import com.product.delivery.activities.WebViewActivity;

public class LocalHelpers {

    /**
     * Only null and the empty string count as empty; whitespace such as a single space returns
     * false.
     */
    public static boolean isEmptyOrNullStr(String data) {
        if (data == null || data.length() < 1) {
            return true;
        } else {
            return false;
        }
    }

    private static String pdf = "https://docs.google.com/gview?embedded=true&url=";

    /**
     * url must be non-null. Any text starting with http, including https, takes the validated
     * branch, and other text gets an http scheme prepended. Links containing .pdf anywhere are
     * encoded and appended to the pdf viewer prefix before being opened.
     */
    public static void openURL( Context context, String url, String title) {
        if (!url.startsWith("http")) {
            // URLs without a scheme are opened without validation
            url = "http://" + url;

            if (url.contains(".pdf")) url = pdf + Uri.encode(url);

            WebViewActivity.createNewInstance(context, url, title);

        } else if (URLUtil.isValidUrl(url)) {

            if (url.contains(".pdf")) url = pdf + Uri.encode(url);

            WebViewActivity.createNewInstance(context, url, title);

        } else {
            Toast.makeText(context, "Invalid Url", Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Acts only when the focused view is an EditText: it clears focus, hides the keyboard through
     * the view's window token and hides the cursor. Any other focused view leaves the keyboard as
     * it is.
     */
    public static void hideSoftKeyboard(Activity con) {
        try {
            View view = con.getCurrentFocus();
            if (view != null && view instanceof EditText) {
                EditText edittext = (EditText) view;
                edittext.clearFocus();

                InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                edittext.setCursorVisible(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
