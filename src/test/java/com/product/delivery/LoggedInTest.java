/*
 * Base for screen tests that need a logged-in driver: before each test it starts the OfficeServer
 * through TestSupport and writes the login preferences, and after each test it stops the server.
 * job and field read jobs from the server's JSON store, so a test can check what the screen's
 * requests changed. started, fromMenu and screen wait for and build activities, so tests move from
 * screen to screen as the driver would.
 */
package com.product.delivery;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.OfficeServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stand-in server, with driver "7" logged in. */
public abstract class LoggedInTest {
    protected OfficeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.loginPrefs(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    protected JsonObject job(String id) {
        for (JsonElement e : server.store().getAsJsonArray("jobs"))
            if (e.getAsJsonObject().get("job_id").getAsString().equals(id)) return e.getAsJsonObject();
        // A missing job fails the test with its id, instead of returning null.
        throw new AssertionError(id);
    }

    protected String field(String id, String name) {
        return job(id).get(name).getAsString();
    }

    protected static Intent started(Activity a, Class<?> c) {
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        Intent[] i = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one found must be kept, not
        // fetched again.
        TestSupport.waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /** Opens a screen as the driver does: a menu button, then the screen built from the intent the menu started. */
    protected static <T extends Activity> T fromMenu(int button, Class<T> c) {
        Driver_Menu menu = Robolectric.buildActivity(Driver_Menu.class).setup().get();
        menu.findViewById(button).performClick();
        return Robolectric.buildActivity(c, started(menu, c)).setup().get();
    }

    /** Starts a job's screen and waits until the job shows. */
    protected static Activity screen(Class<? extends Activity> c, Intent i) {
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        // Each job screen has a txtName view; a non-empty name shows the job's details have
        // arrived from the server.
        TestSupport.waitUntil(() -> ((TextView) a.findViewById(R.id.txtName)).getText().length() > 0);
        return a;
    }
}
