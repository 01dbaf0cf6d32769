/*
 * Feeds push messages straight into MyFirebaseMessagingService.onMessageReceived and follows what
 * they set off. A push can post notification 2, open an AlertActivity whose player rings until OK,
 * Cancel or Back ends it, and start a RingtoneService for new jobs. setUp gives every test a
 * logged-in driver with the app flagged as open and registers the two raw sounds with
 * ShadowMediaPlayer, and tearDown resets the static Constants flags. The helpers take started
 * intents from the ShadowApplication in order, so each check consumes the next activity or service
 * the code started.
 */
package com.product.delivery;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.product.delivery.utils.Constants;
import com.product.delivery.utils.RingtoneService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAlertTest {
    /**
     * Raw resources are addressed as this prefix plus the resource id, so appending an id gives
     * that sound's full URI.
     */
    private static final String SOUND = "android.resource://com.product.delivery/";
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        TestSupport.loginPrefs(app);
        Constants.isAppOnAndLoggedIn = true; // as Driver_Menu sets it
        // ShadowMediaPlayer needs media info for a data source before it can play it; each sound
        // is given one second.
        for (int id : new int[]{R.raw.jobsound, R.raw.message_sound})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND + id), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    @After
    public void tearDown() {
        // Constants fields are static and would otherwise carry over into later tests in the same
        // JVM.
        Constants.isAppOnAndLoggedIn = false;
        Constants.showNewJobs = true;
    }

    private void push(String action, String title, String message) {
        Bundle data = new Bundle();
        // A null action leaves the key out entirely, not stored as null.
        if (action != null) data.putString("action", action);
        data.putString("title", title);
        data.putString("message", message);
        // A fresh service handles each push, and onMessageReceived is called directly rather than
        // through Firebase delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private Notification notification() {
        // Alerts are posted with id 2, so each push's notification replaces the last; this returns
        // the newest, or null if none was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    }

    private AlertActivity alert(String action, String message) {
        // Consumes the next started activity, which must be the alert carrying the push's action.
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getStringExtra("action"));
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
        assertEquals(message, ((TextView) activity.findViewById(R.id.tvMsg)).getText().toString());
        // The alert is ringing as soon as it is set up.
        assertTrue(activity.player.isPlaying());
        return activity;
    }

    private void assertStopped(AlertActivity activity) {
        assertFalse(activity.player.isPlaying());
        // Ending the alert also stops RingtoneService, which shows up as the next stopped service.
        assertEquals(RingtoneService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newJobAlertRingsAndOkOpensJobDetail() {
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Collects every ShadowMediaPlayer as it is created, so the one RingtoneService makes can
        // be inspected.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        push("new_job", "101", "New job 101");
        assertEquals("w01", notification().getChannelId());
        Intent ring = shadowApp.getNextStartedService();
        assertEquals(RingtoneService.class.getName(), ring.getComponent().getClassName());
        // Robolectric does not run started services on its own, so the test starts RingtoneService
        // with the intent the push sent.
        Robolectric.buildService(RingtoneService.class, ring).create().startCommand(0, 1);
        assertEquals(DataSource.toDataSource(SOUND + R.raw.jobsound), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        AlertActivity activity = alert("new_job", "New job 101");
        activity.findViewById(R.id.tvOK).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Job_Detail_New.class.getName(), next.getComponent().getClassName());
        // The job id comes from the push title, 101 here.
        assertEquals("101", next.getStringExtra("job_id"));
        assertStopped(activity);
    }

    @Test
    public void messageAlertOkOpensSendMessage() {
        push("message", "5", "Call the office");
        AlertActivity activity = alert("message", "Call the office");
        activity.findViewById(R.id.tvOK).performClick();
        assertEquals(Send_Message.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertStopped(activity);
    }

    @Test
    public void cancelStopsSoundAndOpensNothing() {
        push("new_job", "101", "New job");
        AlertActivity activity = alert("new_job", "New job");
        activity.findViewById(R.id.tvCancel).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertStopped(activity);
    }

    @Test
    public void backEndsTheAlertAndItsSound() {
        push("update_job", "3", "Job changed");
        ActivityController<AlertActivity> alert = Robolectric.buildActivity(AlertActivity.class, shadowApp.getNextStartedActivity()).setup();
        MediaPlayer player = alert.get().player;
        assertTrue(player.isPlaying());
        // Back is pressed, then the rest of the lifecycle runs down to destroy; the player must
        // end up released, in state END.
        alert.get().onBackPressed();
        alert.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void rules() {
        // While logged out, the push must start nothing and post nothing, and it must leave no
        // wake lock held.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Constants.isLoggedIn, false).commit();
        push("new_job", "101", "x");
        assertNull(shadowApp.getNextStartedActivity());
        assertNull(notification());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Logged back in for the remaining pushes.
        TestSupport.loginPrefs(app);
        push(null, "101", "no action");
        assertNull(notification());
        // An empty title becomes 1, both in the alert's extras and in the notification.
        push("message", "", "empty title");
        assertEquals("1", shadowApp.getNextStartedActivity().getStringExtra("title"));
        assertEquals("1", notification().extras.getString(Notification.EXTRA_TITLE));

        // from API 26 the channel's sound replaces the notification's
        assertEquals(2131623937, R.raw.jobsound);
        assertEquals(2131623939, R.raw.message_sound);
        int sdk = Build.VERSION.SDK_INT;
        // Posing as API 25 makes the notification carry its own sound; the real level is restored
        // in finally, so later tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            // new_job and update_job ring with jobsound, and the other three actions ring with
            // message_sound.
            String[][] sounds = {{"new_job", "37"}, {"update_job", "37"}, {"message", "39"}, {"cust_job", "39"}, {"newBiddingJob", "39"}};
            for (String[] s : sounds) {
                push(s[0], "9", "m");
                // The action doubles as the assertion message and names the failing case.
                assertEquals(s[0], SOUND + "21316239" + s[1], notification().sound.toString());
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
