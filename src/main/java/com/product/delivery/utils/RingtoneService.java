/*
 * Started service that plays a ringtone from an app resource whose numeric id comes from the
 * static ringtoneId, so callers set that field before starting it. Each start stops the ringtone
 * already playing before creating a new one, so at most one plays. Stopping the service ends
 * playback, and binding is not supported.
 */
package com.product.delivery.utils;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class RingtoneService extends Service {

    public static int ringtoneId;
    Ringtone ringtone;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ringtone != null) {
            ringtone.stop();
        }
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse("android.resource://" + getApplication().getPackageName() + "/" + ringtoneId));
        ringtone.play();
        // With START_NOT_STICKY, if the process is killed the system does not restart the service
        // to resume ringing.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (ringtone != null) {
            ringtone.stop();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
