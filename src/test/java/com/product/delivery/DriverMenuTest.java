/*
 * Tests the driver's main menu, Driver_Menu, against a fresh OfficeServer started in setUp, with
 * login preferences written and a last-known GPS fix at 51.5, -0.12. start builds the menu and
 * waits for the three values it loads asynchronously: today's earnings, the reverse-geocoded
 * address and the bidding count. FedGeocoder answers reverse geocoding for every Geocoder instance
 * with an address line that carries the latitude it was given. driver reads driver 7's record from
 * the server's store, so tests can check what the menu's requests changed there as well as the
 * views, started intents and services.
 */
package com.product.delivery;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.product.delivery.activities.MyEarningsActivity;
import com.product.delivery.activities.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.OfficeServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DriverMenuTest.FedGeocoder.class)
public class DriverMenuTest {

    /** Robolectric's Geocoder answers per instance; AddressUtil makes its own, so this one answers for all. */
    @Implements(Geocoder.class)
    public static class FedGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.UK);
            address.setAddressLine(0, "1 Market Street at " + lat);
            return Collections.singletonList(address);
        }
    }

    private OfficeServer server;
    private Application app;

    /**
     * Scans the drivers array for driver_id "7", the driver set up by the login prefs, and returns
     * null if there is none.
     */
    static JsonObject driver(OfficeServer server) {
        for (JsonElement d : server.store().getAsJsonArray("drivers"))
            if (d.getAsJsonObject().get("driver_id").getAsString().equals("7")) return d.getAsJsonObject();
        return null;
    }

    static void setLocation(Application app, double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // Permissions are granted here so that the menu can read the fix; a test that needs them
        // denied revokes them after setUp.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The shadow location manager then reports this as the last GPS fix, replacing any earlier
        // one.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.loginPrefs(app);
        // Every test starts from this fix; the address and the tracking link's lat=51.5 both come
        // from it.
        setLocation(app, 51.5, -0.12);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Driver_Menu start() {
        Driver_Menu m = Robolectric.buildActivity(Driver_Menu.class).setup().get();
        // The menu fills these views from separate responses; waiting for all three, including the
        // "(" that the bidding count adds, keeps tests from reading a half-loaded menu.
        TestSupport.waitUntil(() -> !text(m, R.id.todayEarning).isEmpty() && !text(m, R.id.tvDriverLocation).isEmpty()
                && text(m, R.id.btnBidding).contains("("));
        return m;
    }

    @Test
    public void menuShowsDriverEarningsCountsAndRegistersToken() {
        // Marks the job at index 6 as completed today, so today's earnings include it and show
        // 15.50.
        server.store().getAsJsonArray("jobs").get(6).getAsJsonObject().addProperty("completed_date", LocalDate.now().toString());
        // A new token is raised through the messaging service before the menu starts, and must end
        // up in driver 7's record as device_token.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-7");
        Driver_Menu m = start();
        assertEquals("Rider : alice", text(m, R.id.tvDriverName));
        assertEquals("(4.5 / 5.0)", text(m, R.id.ratingCount));
        assertEquals("1 Market Street at 51.5", text(m, R.id.tvDriverLocation));
        assertEquals("Today's Earnings - 15.50", text(m, R.id.todayEarning));
        assertEquals("NEW BOOKINGS (3 )", text(m, R.id.btnNewBookings));
        assertEquals("ACCEPTED (2 )", text(m, R.id.btnAcceptedBookings));
        assertEquals("Bidding Jobs (2 )", text(m, R.id.btnBidding));
        assertEquals("token-7", driver(server).get("device_token").getAsString());
        // Starting the menu must also start MyService.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void locationAllowedAfterFirstLoginLoadsMenuAndUploads() {
        // Revokes the grant from setUp, so the menu has to ask for location.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity login = LoginTest.login("alice", "secret");
        TestSupport.waitUntil(login::isFinishing);
        Driver_Menu m = Robolectric.buildActivity(Driver_Menu.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // 255 is the request code the menu asks with, and the result below is delivered with the
        // same code.
        assertEquals(255, shadowOf(m).getLastRequestedPermission().requestCode);
        // the host runs the service the menu started; its first tick finds no permission
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // rating and today's earnings need no location; the address waits for it
        TestSupport.waitUntil(() -> !text(m, R.id.todayEarning).isEmpty());
        assertEquals("(4.5 / 5.0)", text(m, R.id.ratingCount));
        assertEquals("", text(m, R.id.tvDriverLocation));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Robolectric shows no permission prompt, so after granting, the result is handed to the
        // menu by hand.
        m.onRequestPermissionsResult(255, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.waitUntil(() -> !text(m, R.id.tvDriverLocation).isEmpty());
        assertEquals("1 Market Street at 51.5", text(m, R.id.tvDriverLocation));
        // The grant makes the menu stop MyService and start it again; the old controller is
        // destroyed and the new start is run, and with permission its tick uploads exactly one
        // location.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.waitUntil(() -> server.store().getAsJsonArray("locations").size() == 1);
    }

    @Test
    public void breakToggleKeepsStateAfterNewStart() {
        Driver_Menu m = start();
        assertEquals("TAKE A BREAK", text(m, R.id.driver_status));
        m.findViewById(R.id.driver_status).performClick();
        TestSupport.waitUntil(() -> text(m, R.id.driver_status).equals("FINISH BREAK"));
        assertEquals("onbreak", driver(server).get("status").getAsString());
        // A newly built menu must also show FINISH BREAK, so the break state is read back at start
        // and not only held by the first menu.
        assertEquals("FINISH BREAK", text(Robolectric.buildActivity(Driver_Menu.class).setup().get(), R.id.driver_status));
    }

    @Test
    public void logOutRingOfficeAndPanic() {
        Driver_Menu m = start();
        m.findViewById(R.id.ringoffice).performClick();
        Intent dial = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());

        m.findViewById(R.id.panic).performClick();
        // The panic request shows a ProgressDialog first; waiting for an alert that is not one
        // reaches the result message.
        TestSupport.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Alert has been sent to office.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("alice", server.store().getAsJsonArray("panics").get(0).getAsJsonObject().get("username").getAsString());

        m.findViewById(R.id.log_out).performClick();
        // The negative button cancels the log out, so no service may be stopped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(app).getNextStoppedService());
        m.findViewById(R.id.log_out).performClick();
        // The positive button logs out: the menu finishes, opens MainActivity, stops MyService and
        // sets logged_in to "no" both on the server and in the local session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(m::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("no", driver(server).get("logged_in").getAsString());
        assertEquals("no", new DatabaseHandler(app).getLoginSession());
    }

    @Test
    public void failedPanicAndLogOutAreShown() {
        Driver_Menu m = start();
        // Stopping the server after the menu has loaded makes both the panic and the log out fail
        // when connecting.
        TestSupport.stopServer();
        m.findViewById(R.id.panic).performClick();
        TestSupport.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Alert could not be sent, please try again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        m.findViewById(R.id.log_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Log out failed, please try again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A failed log out leaves the menu open.
        assertFalse(m.isFinishing());
    }

    @Test
    public void trackingLinkOpensWebView() {
        Driver_Menu m = start();
        m.findViewById(R.id.btnTracking).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TrackerDialogFragment);
        TextView link = dialog.findViewById(R.id.tvTrackingLink);
        // The tracking link is filled in asynchronously after the dialog opens.
        TestSupport.waitUntil(() -> link.getText().toString().startsWith("http"));
        assertTrue(link.getText().toString().contains("lat=51.5"));
        link.performClick();
        Intent intent = shadowOf(m).getNextStartedActivity();
        // The WebViewActivity is built from the intent the click started, to check it loads the
        // same link under the "Tracking" title.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Tracking", text(web, R.id.tvTitle));
        assertEquals(link.getText().toString(), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void earningsOverRangeSumByPaymentType() {
        Driver_Menu m = start();
        m.findViewById(R.id.myEArnings).performClick();
        MyEarningsActivity e = Robolectric.buildActivity(MyEarningsActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        // Waiting for the initial 0 first means the 2 below can only come from the range request.
        TestSupport.waitUntil(() -> text(e, R.id.txtTotalJobs).equals("Total no of Jobs : 0"));
        ((EditText) e.findViewById(R.id.edtDate)).setText("01 Dec 2026");
        ((EditText) e.findViewById(R.id.edtTime)).setText("02 Dec 2026");
        e.findViewById(R.id.btnshow).performClick();
        TestSupport.waitUntil(() -> text(e, R.id.txtTotalJobs).equals("Total no of Jobs : 2"));
        // 20.00 cash plus 15.50 card gives the 35.50 total, shown under the "Today's Earnings"
        // label even for a date range.
        assertEquals("Today's Earnings - 35.50", text(e, R.id.txtTotalEarnings));
        assertEquals("Cash Earnings : 20.00", text(e, R.id.txtCashEarnings));
        assertEquals("Card Earnings : 15.50", text(e, R.id.txtCardEarnings));
    }
}
