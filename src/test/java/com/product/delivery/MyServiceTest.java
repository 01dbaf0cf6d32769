/*
 * Runs MyService under Robolectric as a logged-in driver and checks what it uploads to the
 * server's locations and warnings lists. Main-looper time is advanced with idleFor to bring on the
 * service's periodic ticks, and positions are set through DriverMenuTest.setLocation before each
 * tick. setUp fixes the order: the server, the login preferences and a first location must all
 * exist before the service starts.
 */
package com.product.delivery;

import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.product.delivery.network.GpsReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import stubserver.OfficeServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    private OfficeServer server;
    private Application app;
    /**
     * Kept so a test can destroy the service and check what its end undoes.
     */
    private ServiceController<MyService> service;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.loginPrefs(app);
        DriverMenuTest.setLocation(app, 51.5, -0.12);
        service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        // Runs five seconds of main-looper time after the start, so the service's first tick is
        // under way before a test begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void uploadsPositionEachTickWithSpeedSinceLastSample() {
        JsonArray locations = server.store().getAsJsonArray("locations");
        // The first sample has no earlier one to measure from, so its speed is 0.
        TestSupport.waitUntil(() -> locations.size() == 1);
        JsonObject first = locations.get(0).getAsJsonObject();
        assertEquals("7", first.get("driver_id").getAsString());
        assertEquals("51.5", first.get("latitude").getAsString());
        assertEquals("0", first.get("speed").getAsString());

        // 0.01 degree north is about 1112.6 m: 0.691 mi x 60 = 41.5, rounded up
        DriverMenuTest.setLocation(app, 51.51, -0.12);
        // One more minute of looper time gives a second tick, whose speed comes from the distance
        // to the first sample.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestSupport.waitUntil(() -> locations.size() == 2);
        assertEquals("42", locations.get(1).getAsJsonObject().get("speed").getAsString());
    }

    private long gpsReceivers() {
        // Counts the GpsReceiver instances registered on the application, whoever registered them.
        return shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.broadcastReceiver instanceof GpsReceiver).count();
    }

    @Test
    public void gpsOffSendsWarning() {
        // each tick's receiver takes the place of the last; the service's end removes it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, gpsReceivers());
        // Robolectric broadcasts PROVIDERS_CHANGED when a provider is switched off
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        JsonArray warnings = server.store().getAsJsonArray("warnings");
        // Polls until the server has stored at least one warning.
        TestSupport.waitUntil(() -> warnings.size() > 0);
        assertEquals("7", warnings.get(0).getAsJsonObject().get("driver_id").getAsString());
        service.destroy();
        assertEquals(0, gpsReceivers());
    }
}
