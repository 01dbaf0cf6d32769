/*
 * Provides shared helpers for the Robolectric tests. They start and stop the OfficeServer on the
 * test data, put an HTTPS server that answers 500 to everything in its place, and pump the main
 * looper until a condition holds. Because the server and errors fields are static, only one of
 * each runs at a time: tests start one in setUp and call stopServer in tearDown, which stops
 * whichever is running. loginPrefs writes the preferences a logged-in driver has.
 */
package com.product.delivery;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.product.delivery.utils.Constants;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.OfficeServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server on the tests' data and waits for the app's background work. */
public class TestSupport {

    private static OfficeServer server;
    private static HttpsServer errors;
    /**
     * Filled by the server's handler thread while the test thread searches it, hence a
     * copy-on-write list.
     */
    private static final List<String> errorQueries = new CopyOnWriteArrayList<>();

    public static OfficeServer startServer() throws Exception {
        // The path is relative, so it resolves against the working directory the tests run in.
        server = OfficeServer.start(Paths.get("src/test/resources/test-data.json"));
        return server;
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
        if (errors != null) errors.stop(0);
        errors = null;
    }

    /** In the stand-in's place: an https server on the same names that answers every request with status 500. */
    public static void errorServer() throws Exception {
        // Stops the OfficeServer first, since this server binds the same host name and port 443.
        stopServer();
        errorQueries.clear();
        errors = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.delivery.example"), 443), 0);
        // Uses OfficeServer's TLS setup, so the app connects to this server just as it does to
        // OfficeServer.
        errors.setHttpsConfigurator(new HttpsConfigurator(OfficeServer.tls()));
        errors.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            // getRawQuery is null for a request without a query; valueOf stores that as the text
            // null, so later contains checks never meet a null element.
            errorQueries.add(String.valueOf(ex.getRequestURI().getRawQuery()));
            // A length of -1 sends the 500 with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        errors.start();
    }

    /** Waits until the error server has answered a request of this type, then runs the main looper for a second more. */
    public static void afterErrorReply(String type) {
        // Matches anywhere in the raw query, so a type that is a prefix of another, such as
        // send_voice_msg within send_voice_msgs, matches both.
        waitUntil(() -> errorQueries.stream().anyMatch(q -> q.contains("type=" + type)));
        long end = System.currentTimeMillis() + 1000;
        // Keeps pumping the looper meanwhile, giving the app's handling of the failure a second of
        // real time to arrive.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the first check runs tasks already posted, even when the condition
            // holds from the start.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                // Sleeping in real time lets background threads, such as the app's requests, make
                // progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The preferences a logged-in driver "7" of office "central" has. */
    public static void loginPrefs(Context context) {
        // commit writes synchronously, so the values are in place before the caller builds any
        // activity or service.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("home_driver_id", "7").putString("DRIVER_ID", "7")
                .putString("username", "alice").putString("USERNAME", "alice")
                .putString("office_name", "central").putString(Constants.DRIVER_RATING, "4.5")
                .putString("number", "01234567890").putString(Constants.URL_NEW, Constants.BASE_URL + "?")
                .putBoolean(Constants.isLoggedIn, true).putString("status", "onbreak")
                .putString("driver_current_status", "yes").commit();
    }
}
