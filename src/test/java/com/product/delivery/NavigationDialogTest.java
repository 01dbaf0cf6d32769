/*
 * Checks where the navigation dialogs send the driver. NavigationDialogFragment, shown over a
 * plain Activity, and the NavigationDialogNewFragment activity each geocode the destination name
 * and open a map or Waze link, and they fall back to a search by name when nothing is found.
 * Geocoder is replaced by FedGeocoder, which returns whatever list the test put in found and
 * records whether the lookup ran on the main thread. AlertDialogManager's OK button is checked as
 * well.
 */
package com.product.delivery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;

import com.product.delivery.changes.NavigationDialogFragment;
import com.product.delivery.changes.NavigationDialogNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NavigationDialogTest.FedGeocoder.class)
public class NavigationDialogTest {
    /** Robolectric's own Geocoder shadow answers no name lookup without a listener. */
    @Implements(Geocoder.class)
    public static class FedGeocoder {
        /**
         * Shared by every Geocoder instance and set before a click to choose the lookup's result;
         * an empty list stands for no match.
         */
        static List<Address> found;
        /**
         * Written by the lookup's thread and read by the test thread, hence volatile.
         */
        static volatile boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            return found;
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The lookup runs off the UI thread; returns what the host then opens. */
    private static String clicked(Activity host, View button) {
        // Starting from true means the later assertFalse fails unless a lookup actually ran, and
        // ran off the main looper.
        FedGeocoder.onMainThread = true;
        button.performClick();
        // A one-element array, so the lambda can hand the started Intent out.
        Intent[] opened = new Intent[1];
        // Each pass takes the next started activity, so every click must start one for the
        // following click to see its own Intent.
        TestSupport.waitUntil(() -> (opened[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertFalse(FedGeocoder.onMainThread);
        return opened[0].getDataString();
    }

    private String clicked(NavigationDialogFragment d, int button) {
        return clicked(activity, d.findViewById(button));
    }

    @Test
    public void buttonsNavigateToTheGeocodedDestinationOrSearchForIt() {
        Geocoder coder = new Geocoder(activity);
        Address heathrow = new Address(Locale.UK);
        heathrow.setLatitude(51.47);
        heathrow.setLongitude(-0.4543);
        FedGeocoder.found = Collections.singletonList(heathrow);
        NavigationDialogFragment d = new NavigationDialogFragment(activity, 51.5, -0.12, null, coder,
                "Heathrow Airport", null);
        d.show();
        // Google Maps gets both ends printed to six decimals: the start from the dialog's own
        // 51.5, -0.12 and the end from the geocoded address.
        assertEquals("http://maps.google.com/maps?saddr=51.500000,-0.120000(Home Sweet Home)"
                + "&daddr=51.470000,-0.454300 (Where the party is at)", clicked(d, R.id.viaGoogleMap));
        // Waze gets the geocoded coordinates as the doubles print, 51.47 and -0.4543, with no
        // padding.
        assertEquals("waze://?ll=51.47,-0.4543&navigate=yes&z=10", clicked(d, R.id.viaWaze));
        FedGeocoder.found = Collections.emptyList();
        // With no match the destination name is searched instead, with its space encoded as %20.
        assertEquals("waze://?q=Heathrow%20Airport", clicked(d, R.id.viaWaze));
        // The activity takes the destination from its Destination extra; found is still empty, so
        // it searches by name too.
        NavigationDialogNewFragment screen = Robolectric.buildActivity(NavigationDialogNewFragment.class,
                new Intent().putExtra("Destination", "Heathrow Airport")).setup().get();
        assertEquals("waze://?q=Heathrow%20Airport", clicked(screen, screen.findViewById(R.id.viaWaze)));
    }

    @Test
    public void alertDialogHasOkOnlyWithAStatus() {
        // A false status gives a dialog whose OK button closes it.
        new AlertDialogManager().showAlertDialog(activity, "Title", "Message", false);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> !d.isShowing());
        // A null status hides the OK button.
        new AlertDialogManager().showAlertDialog(activity, "Title", "Message", null);
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog()
                .getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }
}
