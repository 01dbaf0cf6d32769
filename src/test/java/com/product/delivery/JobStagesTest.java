package com.product.delivery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.product.delivery.activities.ArrivedActivity;
import com.product.delivery.activities.CompletedActivity;
import com.product.delivery.activities.MeetGreetActivity;
import com.product.delivery.activities.OnRouteActivity;
import com.product.delivery.activities.PickedUpActivity;
import com.product.delivery.changes.NavigationDialogNewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OfficeServer;

import static com.product.delivery.LiveJobsTest.job;
import static com.product.delivery.LiveJobsTest.started;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JobStagesTest {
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

    private Activity open(Class<? extends Activity> c, Intent i) {
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        TestSupport.waitUntil(() -> a.findViewById(R.id.llActions).getVisibility() == View.VISIBLE);
        return a;
    }

    /** Clicks the stage's button, checks the next stage opens with the server's dispatch set. */
    private Activity next(Activity a, int button, Class<? extends Activity> c, String id, String dispatch) {
        a.findViewById(button).performClick();
        Intent i = started(a);
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(dispatch, job(server, id).get("dispatch").getAsString());
        return open(c, i);
    }

    @Test
    public void meetAndGreetShowsTheNameThenPickedUpGoesOnRoute() {
        Activity a = open(PickedUpActivity.class, new Intent().putExtra("job_id", "201"));
        a.findViewById(R.id.btnMeetGreet).performClick();
        Activity m = Robolectric.buildActivity(MeetGreetActivity.class, started(a)).setup().get();
        assertEquals("Dan Fox", ((TextView) m.findViewById(R.id.txtpassengerName)).getText().toString());
        next(a, R.id.btnPickedUp, OnRouteActivity.class, "201", "1");
    }

    @Test
    public void navigateOpensTheNavigationScreenThenArrived() {
        MyService.latitude = 51.5;
        Activity a = open(OnRouteActivity.class, new Intent().putExtra("job_id", "201"));
        a.findViewById(R.id.btnNavigate).performClick();
        Intent nav = started(a);
        assertEquals(NavigationDialogNewFragment.class.getName(), nav.getComponent().getClassName());
        assertEquals("Paddington", nav.getStringExtra("Destination"));
        assertEquals(51.5, nav.getDoubleExtra("latitude", 0), 0);
        next(a, R.id.btnArrived, ArrivedActivity.class, "201", "4");
    }

    @Test
    public void dropOffThenPaymentCompletesTheJob() {
        Activity a = open(ArrivedActivity.class, new Intent().putExtra("job_id", "202"));
        a = next(a, R.id.btnDropOff, CompletedActivity.class, "202", "2");
        a.findViewById(R.id.btnPayment).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        price.findViewById(R.id.btnPlaceBid).performClick();
        assertEquals("please enter price", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.edtPlaceBid)).setText("19.50");
        price.findViewById(R.id.btnPlaceBid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPlaceBid).performClick();
        assertEquals(Completed_Jobs.class.getName(), started(a).getComponent().getClassName());
        assertEquals("Completed", job(server, "202").get("job_status").getAsString());
        assertEquals("Cash", job(server, "202").get("payment_method").getAsString());
        assertEquals("19.50", job(server, "202").get("price").getAsString());
    }
}
