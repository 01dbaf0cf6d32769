package com.product.delivery;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.product.delivery.activities.ArrivedActivity;
import com.product.delivery.activities.CompletedActivity;
import com.product.delivery.activities.OnRouteActivity;
import com.product.delivery.activities.PickedUpActivity;
import com.product.delivery.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.OfficeServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    private OfficeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.loginPrefs(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    static JsonObject job(OfficeServer server, String id) {
        for (com.google.gson.JsonElement e : server.store().getAsJsonArray("jobs"))
            if (e.getAsJsonObject().get("job_id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new AssertionError(id);
    }

    static Intent started(Activity a) {
        Intent[] i = new Intent[1];
        TestSupport.waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    private Live_Jobs list(Class<? extends Live_Jobs> c, boolean showNew, int rows) {
        Constants.showNewJobs = showNew;
        Live_Jobs a = Robolectric.buildActivity(c).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        TestSupport.waitUntil(() -> rv.getChildCount() == rows && rv.getAdapter().getItemCount() == rows);
        return a;
    }

    private String text(View row, int id) {
        TextView t = row.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    private String openRow(Live_Jobs a, int i) {
        ((RecyclerView) a.findViewById(R.id.rv)).getChildAt(i).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newListShowsTheOfficesUnassignedJobsWithFareAndMobileRules() {
        job(server, "103").addProperty("fare", "0");
        View row = ((RecyclerView) list(Live_Jobs.class, true, 3).findViewById(R.id.rv)).getChildAt(0);
        assertEquals("King's Cross", text(row, R.id.txtPickUp));
        assertEquals("2026-12-10 09:30", text(row, R.id.txtJobDataTime));
        assertEquals("Mobile : 07700900101", text(row, R.id.txtMobile));
        assertEquals("Total Fare : 45.00", text(row, R.id.txtTotalFare));
        row = ((RecyclerView) row.getParent()).getChildAt(1);
        assertNull(text(row, R.id.txtMobile));
        assertNull(text(row, R.id.txtTotalFare));
        assertEquals("Total Fare : 0", text((View) ((RecyclerView) row.getParent()).getChildAt(2), R.id.txtTotalFare));
    }

    @Test
    public void acceptFromTheDetailAssignsTheJobAndOpensTheAcceptedList() {
        Job_Detail_New a = Robolectric.buildActivity(Job_Detail_New.class,
                new Intent().putExtra("job_id", "101")).setup().get();
        TestSupport.waitUntil(() -> a.findViewById(R.id.llActions).getVisibility() == View.VISIBLE);
        assertEquals("Name : Ann Lee", ((TextView) a.findViewById(R.id.txtName)).getText().toString());
        a.findViewById(R.id.btnAccept).performClick();
        assertEquals(Live_Jobs.class.getName(), started(a).getComponent().getClassName());
        assertFalse(Constants.showNewJobs);
        assertEquals("7", job(server, "101").get("driver_id").getAsString());
        assertEquals("Accepted", job(server, "101").get("job_status").getAsString());
    }

    @Test
    public void completedListRowOpensTheDetailWithoutAccept() {
        Live_Jobs a = list(Completed_Jobs.class, true, 2);
        ((RecyclerView) a.findViewById(R.id.rv)).getChildAt(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("301", i.getStringExtra("job_id"));
        Activity d = Robolectric.buildActivity(Job_Detail_New.class, i).setup().get();
        TestSupport.waitUntil(() -> ((TextView) d.findViewById(R.id.txtName)).getText().length() > 0);
        assertEquals(View.GONE, d.findViewById(R.id.llActions).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void rowsRouteByStatusAndDispatch() {
        job(server, "201").addProperty("dispatch", "0");
        for (String id : new String[]{"301", "302"}) job(server, id).addProperty("job_status", "Accepted");
        job(server, "301").addProperty("dispatch", "1");
        Live_Jobs a = list(Live_Jobs.class, false, 4);
        assertEquals(PickedUpActivity.class.getName(), openRow(a, 0));
        assertEquals(ArrivedActivity.class.getName(), openRow(a, 1));
        assertEquals(OnRouteActivity.class.getName(), openRow(a, 2));
        assertEquals(CompletedActivity.class.getName(), openRow(a, 3));
        assertEquals(Job_Detail_New.class.getName(), openRow(list(Live_Jobs.class, true, 3), 0));

        for (String id : new String[]{"101", "102", "103"}) job(server, id).addProperty("driver_id", "8");
        Live_Jobs empty = Robolectric.buildActivity(Live_Jobs.class).setup().get();
        TestSupport.waitUntil(() -> empty.findViewById(R.id.txtNoJobs).getVisibility() == View.VISIBLE);
    }
}
