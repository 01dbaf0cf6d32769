/*
 * Tests the job lists built on Live_Jobs, and on Completed_Jobs, which list accepts as a Live_Jobs
 * type, along with the job detail screen they open. list sets the static Constants.showNewJobs
 * before building the activity and waits until the laid-out rows and the adapter both hold the
 * expected count. text returns null for a hidden view so tests can assert a field is hidden. open
 * clicks a row and returns the intent it started, so tests can check which stage screen a job
 * routes to.
 */
package com.product.delivery;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.product.delivery.activities.ArrivedActivity;
import com.product.delivery.activities.CompletedActivity;
import com.product.delivery.activities.OnRouteActivity;
import com.product.delivery.activities.PickedUpActivity;
import com.product.delivery.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest extends LoggedInTest {

    private RecyclerView list(Class<? extends Live_Jobs> c, boolean showNew, int rows) {
        // A static flag, so it carries over between activities; accepting a job from the detail
        // screen sets it back to false.
        Constants.showNewJobs = showNew;
        RecyclerView rv = Robolectric.buildActivity(c).setup().get().findViewById(R.id.rv);
        TestSupport.waitUntil(() -> rv.getChildCount() == rows && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    private String text(RecyclerView rv, int row, int id) {
        // getChildAt indexes laid-out views, which match adapter positions only while every row is
        // on screen.
        TextView t = rv.getChildAt(row).findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    private Intent open(RecyclerView rv, int row) {
        rv.getChildAt(row).performClick();
        return shadowOf((Activity) rv.getContext()).getNextStartedActivity();
    }

    private void opens(Class<?> c, RecyclerView rv, int row) {
        assertEquals(c.getName(), open(rv, row).getComponent().getClassName());
    }

    @Test
    public void newListShowsTheOfficesUnassignedJobsWithFareAndMobileRules() {
        // A fare of "0" is shown as given, "Total Fare : 0", while row 0's fare shows with two
        // decimals as 45.00; row 1 hides both mobile and fare.
        job("103").addProperty("fare", "0");
        RecyclerView rv = list(Live_Jobs.class, true, 3);
        assertEquals("King's Cross", text(rv, 0, R.id.txtPickUp));
        assertEquals("Mobile : 07700900101", text(rv, 0, R.id.txtMobile));
        assertEquals("Total Fare : 45.00", text(rv, 0, R.id.txtTotalFare));
        assertNull(text(rv, 1, R.id.txtMobile));
        assertNull(text(rv, 1, R.id.txtTotalFare));
        assertEquals("Total Fare : 0", text(rv, 2, R.id.txtTotalFare));
    }

    @Test
    public void acceptFromTheDetailAssignsTheJobAndOpensTheAcceptedList() {
        Activity a = screen(Job_Detail_New.class, new Intent().putExtra("job_id", "101"));
        assertEquals("Name : Ann Lee", ((TextView) a.findViewById(R.id.txtName)).getText().toString());
        a.findViewById(R.id.btnAccept).performClick();
        started(a, Live_Jobs.class);
        assertFalse(Constants.showNewJobs);
        assertEquals("7", field("101", "driver_id"));
        assertEquals("Accepted", field("101", "job_status"));
    }

    @Test
    public void completedListRowOpensTheDetailWithoutAccept() {
        Intent i = open(list(Completed_Jobs.class, true, 2), 0);
        assertEquals("301", i.getStringExtra("job_id"));
        // The completed job's detail screen hides its action buttons, the accept button among
        // them.
        assertEquals(View.GONE, screen(Job_Detail_New.class, i).findViewById(R.id.llActions).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void rowsRouteByStatusAndDispatch() {
        // These edits set each job's status and dispatch so that the four accepted rows route to
        // four different stage screens, in row order.
        job("201").addProperty("dispatch", "0");
        job("301").addProperty("dispatch", "1");
        job("301").addProperty("job_status", "Accepted");
        job("302").addProperty("job_status", "Accepted");
        RecyclerView rv = list(Live_Jobs.class, false, 4);
        opens(PickedUpActivity.class, rv, 0);
        opens(ArrivedActivity.class, rv, 1);
        opens(OnRouteActivity.class, rv, 2);
        opens(CompletedActivity.class, rv, 3);
        // With new jobs shown, a row opens the detail screen instead of a stage screen.
        opens(Job_Detail_New.class, list(Live_Jobs.class, true, 3), 0);

        // Replacing the jobs array with an empty one must bring up the no-jobs view.
        server.store().add("jobs", new JsonArray());
        Activity empty = Robolectric.buildActivity(Live_Jobs.class).setup().get();
        TestSupport.waitUntil(() -> empty.findViewById(R.id.txtNoJobs).getVisibility() == View.VISIBLE);
    }
}
