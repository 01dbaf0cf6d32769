/*
 * Receives push messages and turns each data payload into an alert for the driver.
 * onMessageReceived holds a screen-on wake lock, checks the stored login flag, reads action, title
 * and message from the payload and hands them to notify. notify may open AlertActivity, depending
 * on the action and on Constants.isAppOnAndLoggedIn. It picks a ringtone through the static
 * RingtoneService.ringtoneId, starts RingtoneService and then posts a high-importance notification
 * on channel w01, the same channel MyService uses for its foreground notice.
 */
package com.product.delivery;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.product.delivery.utils.Constants;
import com.product.delivery.utils.RingtoneService;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewToken(String token) {
        // Each new registration token overwrites the stored one in default shared preferences, so
        // only the latest token is kept.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(Constants.SharedPreferencesNames.DEVICE_TOKEN, token).apply();
    }

    SharedPreferences.Editor editor;
    private boolean isCustomer = false;
    private Intent intent;
    private FusedLocationProviderClient mFusedLocationClient;
    private Notification notification;
    PowerManager.WakeLock mWakelock;

    private static final String TAG = "MyFirebaseMsgService";
    SharedPreferences prefs;
    SharedPreferences preferences;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("notify", remoteMessage.getData().toString());


        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Full wake lock that also turns the screen on. It is not reference counted, so the single
        // release at the end of this method frees it however often acquire ran.
        mWakelock = ((PowerManager) getSystemService(POWER_SERVICE))
                .newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "myapp:My Wake Log");
        mWakelock.setReferenceCounted(false);
        if (mWakelock != null && !mWakelock.isHeld()) mWakelock.acquire();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // Messages are dropped while the stored isLoggedIn flag is false or absent, but the wake
        // lock is still acquired and released around them.
        if (preferences.getBoolean("isLoggedIn", false)) {
            if (remoteMessage.getData().size() > 0) {
                try {
                    // The data map becomes a JSONObject that must contain action, message and
                    // title. If any of them is missing, getString throws and the empty catch drops
                    // the message, so no notification is shown.
                    JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                    String ACTION = jsonObject.getString("action");
                    if (jsonObject.length() > 0) {
                        String message = jsonObject.getString("message");
                        // title is passed twice, so the jobId parameter of notify receives the
                        // title text, and that text is what AlertActivity gets as job_id.
                        notify(this, ACTION, jsonObject.getString("title"), message, jsonObject.getString("title"));
                    }
                } catch (JSONException e) {
                }
            }
        }
        // This release runs on every path, including a parse failure, because the catch swallows
        // the exception.
        if (mWakelock != null && mWakelock.isHeld()) mWakelock.release();
    }

    /**
     * Decides what to show for one action. The first three branches fire only while
     * Constants.isAppOnAndLoggedIn is true. cust_job and newBiddingJob (the latter matched
     * ignoring case) open the alert either way. Any other action opens nothing and leaves
     * ringtoneId at its previous value.
     */
    private void notify(Context context, String action, String title, String message, String jobId) {
        if (title.equals("")) {
            title = "1";
        }

        // Only new_job sets Constants.showNewJobs to true and only update_job sets it to false;
        // other actions leave it unchanged.
        if (Constants.isAppOnAndLoggedIn && action.equals("new_job")) {
            Constants.showNewJobs = true;
            Intent resultIntent = new Intent(context, AlertActivity.class);
            resultIntent.putExtra("action", action);
            resultIntent.putExtra("job_id", jobId);
            resultIntent.putExtra("title", title);
            resultIntent.putExtra("message", message);
            // NEW_TASK is required because the activity is launched from a service context rather
            // than from an activity.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(resultIntent);
            // In every branch, ringtoneId is assigned before RingtoneService is started at the end
            // of this method.
            RingtoneService.ringtoneId = R.raw.jobsound;
        }
        else if (Constants.isAppOnAndLoggedIn && action.equals("update_job")) {
            Constants.showNewJobs = false;
            Intent resultIntent = new Intent(context, AlertActivity.class);
            resultIntent.putExtra("action", action);
            resultIntent.putExtra("title", title);
            resultIntent.putExtra("message", message);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RingtoneService.ringtoneId = R.raw.jobsound;
            startActivity(resultIntent);
        } else if (Constants.isAppOnAndLoggedIn && action.equals("message")) {
            RingtoneService.ringtoneId = R.raw.message_sound;
            Intent resultIntent = new Intent(context, AlertActivity.class);
            resultIntent.putExtra("action", action);
            resultIntent.putExtra("title", title);
            resultIntent.putExtra("message", message);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(resultIntent);
        } else if (action.equals("cust_job")) {
            RingtoneService.ringtoneId = R.raw.jobsound;
            Intent resultIntent = new Intent(context, AlertActivity.class);
            resultIntent.putExtra("action", action);
            resultIntent.putExtra("title", title);
            resultIntent.putExtra("job_id", jobId);
            resultIntent.putExtra("message", message);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(resultIntent);
            isCustomer = true;
        } else if (action.equalsIgnoreCase("newBiddingJob")) {
            RingtoneService.ringtoneId = R.raw.message_sound;
            Intent resultIntent = new Intent(context, AlertActivity.class);
            resultIntent.putExtra("action", action);
            resultIntent.putExtra("title", title);
            resultIntent.putExtra("message", message);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(resultIntent);
        }

        // The notification is built and posted for every action, whatever branch ran above,
        // including actions that no branch matched.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);


        // The sound is chosen separately from the ringtone. For example, cust_job gets the message
        // sound here even though its ringtoneId is jobsound.
        if (action.equals("new_job") || action.equals("update_job")) {
            builder.setSound(Uri.parse("android.resource://com.product.delivery/" + R.raw.jobsound));
        } else {
            builder.setSound(Uri.parse("android.resource://com.product.delivery/" + R.raw.message_sound));
        }

        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);

        if (useWhiteIcon) {
            try {
                builder.setSmallIcon(R.drawable.logo_main);
            } catch (Exception e) {
                builder.setSmallIcon(R.drawable.logo_main);
            }
        } else {
            builder.setSmallIcon(R.drawable.logo_main);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d("Hay12", "DCM12");
        String CHANNEL_ID = "w01";

        // On API 26 and later a notification needs a channel id. The channel is created just
        // below, and creating an id that already exists keeps that channel's original importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID); // Channel ID
        }
        int importance = NotificationManager.IMPORTANCE_HIGH;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID, "My App", importance);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        // The service is started only after the branch above has assigned ringtoneId.
        Intent myIntent = new Intent(context, RingtoneService.class);
        startService(myIntent);

        // The fixed id 2 makes each new alert replace the previous one instead of stacking.
        // MyService's foreground notice uses id 1, so the two do not replace each other.
        mNotificationManager.notify(2, builder.build());
    }

}
