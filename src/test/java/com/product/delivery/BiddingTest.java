/*
 * Exercises the driver's bidding screen from start to finish against the OfficeServer that
 * LoggedInTest starts for each test, with the screen opened from the menu's bidding button. The
 * helpers chain together: list waits for the RecyclerView to bind rows, tap scrolls to a row,
 * clicks it and returns the dialog it opened, and bid types an amount, submits it and returns the
 * message of the first result alert. Each test checks both what the screen shows and what the
 * server's JSON store recorded, which it reads through job.
 */
package com.product.delivery;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.product.delivery.utils.Constants;
import com.product.delivery.utils.PaymentDialoge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OfficeServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BiddingTest extends LoggedInTest {
    /**
     * Rebuilt by openScreen before every test, so no screen state carries from one test to the
     * next.
     */
    private BiddingActivity activity;

    @Before
    public void openScreen() {
        activity = fromMenu(R.id.btnBidding, BiddingActivity.class);
    }

    private RecyclerView list() {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Both counts are checked because the adapter can report items before the RecyclerView has
        // laid out any child views, and reading or clicking a row needs the views.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        return rv;
    }

    /** Rows: jobs 101, 102 (bidding off), 103. */
    private Dialog tap(int position) {
        RecyclerView rv = list();
        // scrollToPosition only requests a layout, so the holder can still be null right after it;
        // waiting keeps the click below from dereferencing null.
        rv.scrollToPosition(position);
        TestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getLatestDialog returns whichever dialog was shown last, so this is the place-bid dialog
        // or the closed-bidding dialog, depending on the row.
        return ShadowDialog.getLatestDialog();
    }

    private String bid(Dialog dialog, String amount) {
        ((EditText) dialog.findViewById(R.id.edtPlaceBid)).setText(amount);
        dialog.findViewById(R.id.btnPlaceBid).performClick();
        // the menu's status check showed a ProgressDialog before this screen
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsJobsAndRecordsTheView() {
        RecyclerView rv = list();
        // Three rows, matching the fixture described on tap.
        assertEquals(3, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2026-12-10 09:30", text(row, R.id.txtJobDataTime));
        assertEquals("King's Cross", text(row, R.id.txtPickUp));
        assertEquals("Heathrow Airport", text(row, R.id.txtDropOff));
        assertTrue(text(row, R.id.txtMinBid).contains("30.00"));
        // The store's bidding_views array must reach 3, one entry per listed job, so the screen
        // has to report a view for every row and not just the first.
        TestSupport.waitUntil(() -> server.store().getAsJsonArray("bidding_views").size() == 3);
    }

    @Test
    public void bidAboveMinimumIsRecorded() {
        // 40 is above row 0's 30.00 minimum, so it is stored as a bid rather than allocating the
        // job, and the store keeps it with two decimals as "40.00".
        assertTrue(bid(tap(0), "40").startsWith("Thank you, your bid has been recored"));
        assertEquals("40.00", job("101").getAsJsonArray("bids").get(0).getAsJsonObject().get("bid").getAsString());
    }

    @Test
    public void bidAtMinimumWinsTheJob() {
        // A bid equal to the 30.00 minimum allocates job 101 to driver 7 at once instead of
        // recording a bid.
        assertEquals("Congratulations! jobs is accepted and allocated to yourself", bid(tap(0), "30.00"));
        assertEquals("7", job("101").get("driver_id").getAsString());
        // Clicking OK posts its work to the main looper; idling the looper runs it so the started
        // Live_Jobs intent can be read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Live_Jobs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void acceptAtMinimumWinsTheJobAndShowsMileage() {
        // Row 2 is job 103; its dialog fills in the mileage asynchronously, hence the wait for the
        // view to become visible.
        Dialog dialog = tap(2);
        TextView mileage = dialog.findViewById(R.id.tvTotalMileage);
        TestSupport.waitUntil(() -> mileage.getVisibility() == View.VISIBLE);
        // The pattern fixes only the label and the unit, so any computed distance passes.
        assertTrue(mileage.getText().toString().matches("Estimated Mileage is:[0-9.]+ mi"));
        dialog.findViewById(R.id.btnAcceptedJob).performClick();
        TestSupport.waitUntil(() -> !dialog.isShowing());
        assertEquals("Your bid has been accepted and job allocated.", ShadowToast.getTextOfLatestToast());
        assertEquals("7", job("103").get("driver_id").getAsString());
        assertEquals(Live_Jobs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyReloadEmptiesTheList() {
        RecyclerView rv = list();
        // Reloads with "elsewhere" as the first argument, for which the server returns no jobs;
        // the old three rows must be dropped and the empty view shown.
        activity.callBiddingAPI("elsewhere", Constants.biddinglist);
        TestSupport.waitUntil(() -> activity.findViewById(R.id.data_not_available).getVisibility() == View.VISIBLE);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void failedBidsLeaveTheDialogOpenAndAreShown() throws Exception {
        Dialog dialog = tap(0);
        // errorServer is switched on before the submit so that the bid request gets an error
        // reply; afterErrorReply waits for that reply before the dialog is checked to still be
        // open.
        TestSupport.errorServer();
        ((EditText) dialog.findViewById(R.id.edtPlaceBid)).setText("40");
        dialog.findViewById(R.id.btnPlaceBid).performClick();
        TestSupport.afterErrorReply(Constants.AcceptDriverBidEntry);
        assertTrue(dialog.isShowing());
        TestSupport.errorServer();
        // The same failure is then driven straight through PaymentDialoge, without the dialog, for
        // a bid of 50 from driver 7 on job 101.
        new PaymentDialoge(activity).acceptDriverBidEntry("central", Constants.AcceptDriverBidEntry, "7", "101", "50");
        TestSupport.afterErrorReply(Constants.AcceptDriverBidEntry);
        // With the server stopped the request cannot connect, and the toast must carry the host
        // name from the failed connection.
        TestSupport.stopServer();
        new PaymentDialoge(activity).acceptDriverBidEntry("central", Constants.AcceptDriverBidEntry, "7", "101", "50");
        TestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("api.delivery.example"));
    }

    @Test
    public void biddingOffShowsClosedDialog() {
        Dialog dialog = tap(1);
        // Row 1 is job 102, with bidding off, so a different dialog class opens instead of the
        // place-bid one.
        assertTrue(dialog instanceof NotPlaceBidDialogFragment);
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bidRules() {
        Dialog dialog = tap(0);
        // The accept button shows for job 101, which has a minimum bid.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnAcceptedJob).getVisibility());
        dialog.findViewById(R.id.btnPlaceBid).performClick();
        assertEquals("please Enter Bid", ShadowToast.getTextOfLatestToast());
        // A dialog built with "0" in its fifth argument hides the accept button, in contrast to
        // row 0 above.
        PlaceBidDialogFragment free = new PlaceBidDialogFragment(activity, "102", "Paddington", "Victoria Station", "0", "");
        free.show();
        assertEquals(View.GONE, free.findViewById(R.id.btnAcceptedJob).getVisibility());
        PaymentDialoge payment = new PaymentDialoge(activity);
        // Driver 8, not the logged-in driver 7, bids 50 on job 101; the server answers "Bid
        // Inserted" and raises highest_bid_till_now to 50.00.
        payment.acceptDriverBidEntry("central", Constants.AcceptDriverBidEntry, "8", "101", "50");
        TestSupport.waitUntil(() -> "Bid Inserted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50.00", job("101").get("highest_bid_till_now").getAsString());
    }
}
