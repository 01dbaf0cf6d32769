/*
 * Drives MainActivity's login screen under Robolectric against an OfficeServer that each test
 * starts from the test data and stops afterwards. The login helper fills the form and clicks, and
 * the tests then pump the main looper through TestSupport.waitUntil until the reply has been
 * handled. A successful login is checked on both sides: in the app's preferences and
 * DatabaseHandler session, and in the server's record for the driver.
 */
package com.product.delivery;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OfficeServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private OfficeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Returns as soon as the click is made, before any reply arrives, so callers wait for the
     * outcome themselves.
     */
    static MainActivity login(String username, String password) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fails early unless the login form is on screen.
        assertTrue(a.findViewById(R.id.btnLogin).isShown());
        ((EditText) a.findViewById(R.id.edtUsername)).setText(username);
        ((EditText) a.findViewById(R.id.edtPassword)).setText(password);
        ((EditText) a.findViewById(R.id.edtOfficeName)).setText("central");
        a.findViewById(R.id.btnLogin).performClick();
        return a;
    }

    @Test
    public void loginFromLauncherOpensMenu() {
        MainActivity a = login("alice", "secret");
        // The reply is handled off the test thread; waiting on isFinishing pumps the main looper
        // until the activity has closed itself after success.
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(Driver_Menu.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        android.content.SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
        assertEquals("7", p.getString("home_driver_id", ""));
        assertEquals("alice", p.getString("USERNAME", ""));
        assertEquals("4.5", p.getString("DRIVER_RATING", ""));
        assertEquals("01234567890", p.getString("number", ""));
        assertTrue(p.getBoolean("isLoggedIn", false));
        assertEquals("yes", new DatabaseHandler(a).getLoginSession());
        assertEquals("yes", DriverMenuTest.driver(server).get("logged_in").getAsString());
    }

    @Test
    public void emptyFieldWrongPasswordAndSessionSkip() {
        MainActivity a = login("alice", "");
        assertEquals("Please enter username, password and office name", ShadowToast.getTextOfLatestToast());
        // No dialog of any kind means the empty password was caught before any request or progress
        // dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        a = login("alice", "wrong");
        // A ProgressDialog is up while the request runs, so this waits for it to give way to the
        // result alert.
        TestSupport.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid username or password", shadowOf(dialog).getMessage());
        assertFalse(a.isFinishing());

        // With the database session set to yes, a fresh MainActivity finishes during setup and
        // opens Driver_Menu without the form being used.
        new DatabaseHandler(a).updateLoginSession("yes");
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(b.isFinishing());
        assertEquals(Driver_Menu.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }
}
