/*
 * Detects a missed call from phone-state broadcasts, meaning a ring followed by idle with no
 * off-hook in between, and then posts a notification if the ring volume is low. The flags ringing
 * and offHook are static, so every registered instance shares them, and they carry the call's
 * progress from one broadcast to the next. VolumeBroadcast reads ringing to stay quiet during a
 * ring. Tapping the notification opens MainActivity with the extra FROM_NOTI_CALL, and dismissing
 * it launches NoneActivity.
 */
package music.volumebooster.com.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import music.volumebooster.com.R;
import music.volumebooster.com.activity.MainActivity;
import music.volumebooster.com.activity.NoneActivity;
import music.volumebooster.com.utils.SharedPreferencesUtil;

public class MyCallReceiver extends BroadcastReceiver {
    /**
     * Set on RINGING and cleared on IDLE, and also read by VolumeBroadcast.
     */
    static boolean ringing = false;
    static String incomingNumber;
    boolean missedFlag = false;
    static boolean offHook = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With the ENABLE_NOTI preference off (it counts as on when unset), the broadcast is
        // dropped before any call state is recorded.
        if (!SharedPreferencesUtil.isTagEnable(context, "ENABLE_NOTI", true)) {
            Log.e("test_suggest", " return because not enable noti");
            return;
        }

        String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (phone_state == null) {
            return;
        }

        if (phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            ringing = true;
            Bundle bundle = intent.getExtras();
            incomingNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
        }

        if (phone_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            offHook = true;
        }

        if (phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // RINGING then IDLE counts as missed. RINGING, OFFHOOK, IDLE is an answered call, and
            // an outgoing call (OFFHOOK, IDLE) never sets ringing, so neither of those notifies.
            if (ringing && !offHook) {
                // The notification is posted only while the FIRSTMISS preference is unset or
                // false.
                if (!SharedPreferencesUtil.isTagEnable(context, "FIRSTMISS", false)) {
                    AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // Integer division sets the threshold: with a maximum ring volume of 7 the
                    // limit is 7 / 3 = 2, so only ring volumes 0 and 1 produce the notification.
                    if (audio.getStreamVolume(AudioManager.STREAM_RING) < audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 3) {
                        Log.e("test_noti", "show noti from missed call");
                        Notification notification = new Notification(R.mipmap.ic_launcher, "Custom Notification", System.currentTimeMillis());
                        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notification.contentView = new RemoteViews(context.getPackageName(),R.layout.custom_notification_miss_call);

                        Intent i = new Intent(context, MainActivity.class);
                        i.putExtra("FROM_NOTI_CALL", true);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
                        notification.contentIntent  = pendingIntent;

                        Intent it = new Intent(context, NoneActivity.class);
                        TaskStackBuilder stackBuilder2 = TaskStackBuilder.create(context);
                        // Adds the back stack for the
                        // Intent (but not the Intent itself)
                        stackBuilder2.addParentStack(NoneActivity.class);
                        stackBuilder2.addNextIntent(it);
                        notification.deleteIntent = stackBuilder2.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            notification.icon = R.mipmap.ic_launcher;
                        } else {
                            notification.icon = R.mipmap.ic_launcher;
                        }

                        notification.defaults |= Notification.DEFAULT_LIGHTS;

                        // VolumeBroadcast also uses id 1, so either notification replaces the
                        // other one if it is still shown.
                        notificationmanager.notify(1, notification);
                    }
                }
            }
            // The call is over, so the next one starts from a clean state.
            ringing = false;
            // Reset on every IDLE broadcast, whether or not a notification was posted.
            offHook = false;
        }
    }
}
