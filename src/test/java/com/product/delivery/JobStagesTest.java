/*
 * Walks jobs through the driver's stage screens: picked up, meet and greet, on route, navigation,
 * arrived, drop off and payment. next clicks a stage button, waits for the next screen's intent,
 * checks the dispatch value the server stored for the job, then builds that screen through screen.
 * The payment tests go through two chained dialogs and check the job's status, method and price in
 * the server's store, or that a failed request leaves everything in place.
 */
package com.product.delivery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.product.delivery.activities.ArrivedActivity;
import com.product.delivery.activities.CompletedActivity;
import com.product.delivery.activities.MeetGreetActivity;
import com.product.delivery.activities.OnRouteActivity;
import com.product.delivery.activities.PickedUpActivity;
import com.product.delivery.changes.NavigationDialogNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobStagesTest extends LoggedInTest {

    /** The button sets the dispatch on the server and opens the next stage. */
    private Activity next(Activity a, int button, Class<? extends Activity> c, String id, String dispatch) {
        a.findViewById(button).performClick();
        Intent i = started(a, c);
        // Checked only after the intent has appeared, which waits for the stage request to have
        // been answered.
        assertEquals(dispatch, field(id, "dispatch"));
        return screen(c, i);
    }

    @Test
    public void meetAndGreetShowsTheNameThenPickedUpGoesOnRoute() {
        Activity a = screen(PickedUpActivity.class, new Intent().putExtra("job_id", "201"));
        a.findViewById(R.id.btnMeetGreet).performClick();
        // The meet-and-greet screen is built from the intent the button started and must show the
        // passenger name from job 201.
        Activity m = Robolectric.buildActivity(MeetGreetActivity.class, started(a, MeetGreetActivity.class)).setup().get();
        assertEquals("Dan Fox", ((TextView) m.findViewById(R.id.txtpassengerName)).getText().toString());
        next(a, R.id.btnPickedUp, OnRouteActivity.class, "201", "1");
    }

    @Test
    public void navigateOpensTheNavigationScreenThenArrived() {
        // The static latitude on MyService is what the on-route screen passes on to navigation as
        // the latitude extra.
        MyService.latitude = 51.5;
        Activity a = screen(OnRouteActivity.class, new Intent().putExtra("job_id", "201"));
        a.findViewById(R.id.btnNavigate).performClick();
        Intent nav = started(a, NavigationDialogNewFragment.class);
        assertEquals("Paddington", nav.getStringExtra("Destination"));
        assertEquals(51.5, nav.getDoubleExtra("latitude", 0), 0);
        // The dispatch values checked here, "1", "4" and "2", are the ones the server stores for
        // each button.
        next(a, R.id.btnArrived, ArrivedActivity.class, "201", "4");
    }

    @Test
    public void dropOffThenPaymentCompletesTheJob() {
        Activity a = screen(ArrivedActivity.class, new Intent().putExtra("job_id", "202"));
        a = next(a, R.id.btnDropOff, CompletedActivity.class, "202", "2");
        a.findViewById(R.id.btnPayment).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        price.findViewById(R.id.btnPlaceBid).performClick();
        // An empty price is rejected with a toast, and no request is sent.
        assertEquals("please enter price", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.edtPlaceBid)).setText("19.50");
        price.findViewById(R.id.btnPlaceBid).performClick();
        // The price dialog opens a second dialog that reuses the btnPlaceBid id; clicking it
        // submits, and the job ends as Completed, Cash, 19.50.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPlaceBid).performClick();
        started(a, Completed_Jobs.class);
        assertEquals("Completed", field("202", "job_status"));
        assertEquals("Cash", field("202", "payment_method"));
        assertEquals("19.50", field("202", "price"));
    }

    @Test
    public void failedPaymentLeavesTheJobAndIsShown() throws Exception {
        Activity a = screen(CompletedActivity.class, new Intent().putExtra("job_id", "202"));
        a.findViewById(R.id.btnPayment).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.edtPlaceBid)).setText("19.50");
        price.findViewById(R.id.btnPlaceBid).performClick();
        Dialog type = ShadowDialog.getLatestDialog();
        // the error server listens for https alone
        TestSupport.errorServer();
        type.findViewById(R.id.btnPlaceBid).performClick();
        // Waits for the error reply to the payments_buttons request before checking that the
        // dialog is still open.
        TestSupport.afterErrorReply("payments_buttons");
        assertTrue(type.isShowing());
        TestSupport.stopServer();
        type.findViewById(R.id.btnPlaceBid).performClick();
        // With the server stopped, the dialog closes and a toast names the host, but no next
        // screen is started.
        TestSupport.waitUntil(() -> !type.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("api.delivery.example"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
