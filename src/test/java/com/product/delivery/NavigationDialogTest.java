package com.product.delivery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.product.delivery.changes.NavigationDialogFragment;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NavigationDialogTest.FedGeocoder.class)
public class NavigationDialogTest {
    /** Robolectric's own Geocoder shadow answers no name lookup without a listener. */
    @Implements(Geocoder.class)
    public static class FedGeocoder {
        static List<Address> found;

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return found;
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String clicked(NavigationDialogFragment d, int button) {
        d.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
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
        assertEquals("http://maps.google.com/maps?saddr=51.500000,-0.120000(Home Sweet Home)"
                + "&daddr=51.470000,-0.454300 (Where the party is at)", clicked(d, R.id.viaGoogleMap));
        assertEquals("waze://?ll=51.47,-0.4543&navigate=yes&z=10", clicked(d, R.id.viaWaze));
        FedGeocoder.found = Collections.emptyList();
        assertEquals("waze://?q=Heathrow Airport", clicked(d, R.id.viaWaze));
    }

    @Test
    public void alertDialogHasOkOnlyWithAStatus() {
        new AlertDialogManager().showAlertDialog(activity, "Title", "Message", false);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> !d.isShowing());
        new AlertDialogManager().showAlertDialog(activity, "Title", "Message", null);
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog()
                .getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }
}
