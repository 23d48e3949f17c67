/*
 * Keeps a VolumeBroadcast and a MyCallReceiver registered at runtime for volume-change and
 * phone-state broadcasts while the service lives. It returns START_STICKY so the system restarts
 * it after killing it, and it offers no binding. On destroy or task removal it tries to unregister
 * receivers and sends a broadcast with the action YouWillNeverKillMe.
 */
package music.volumebooster.com.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

public class SupportService extends Service {
    private VolumeBroadcast volumeBroadcast = new VolumeBroadcast();
    private MyCallReceiver callReceiver = new MyCallReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("test_suggest", "onCreate and register");
        // onCreate registers this service's receiver instances, which onDestroy unregisters, and
        // onStart registers fresh ones. Each instance has its own state, such as VolumeBroadcast's
        // counter.
        registerReceiver(volumeBroadcast, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        registerReceiver(callReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("test_suggest", "onStart and register");
        registerReceiver(new VolumeBroadcast(), new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        registerReceiver(new MyCallReceiver(), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start intent is not examined; the receivers come from the lifecycle callbacks.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch prints it, and a failure on the first call skips the second.
        try {
            unregisterReceiver(volumeBroadcast);
            unregisterReceiver(callReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent after the unregister attempts, whether they succeeded or not.
        sendBroadcast(new Intent("YouWillNeverKillMe"));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            unregisterReceiver(new VolumeBroadcast());
            unregisterReceiver(new MyCallReceiver());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same broadcast as in onDestroy.
        sendBroadcast(new Intent("YouWillNeverKillMe"));
    }

}
