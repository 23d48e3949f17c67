/*
 * Watches volume-change broadcasts and, on every third one that gets through its checks, posts a
 * notification when the music stream is below its maximum. The notification opens MainActivity
 * with the extra FROM_NOTI_CHANGE_VOLUME. A LAST_ACTIVE timestamp in preferences limits it to one
 * every five hours. It stays silent while the ENABLE_NOTI preference is off or while
 * MyCallReceiver reports a ringing call.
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
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import music.volumebooster.com.R;
import music.volumebooster.com.activity.MainActivity;
import music.volumebooster.com.utils.SharedPreferencesUtil;

public class VolumeBroadcast extends BroadcastReceiver {

    /**
     * Kept per instance, it counts only broadcasts that pass the early returns and the action
     * check, and runs 1, 2, 3 and back to 0.
     */
    private int countUpVolume = 0;
    private int currentMusic;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!SharedPreferencesUtil.isTagEnable(context, "ENABLE_NOTI", true)) {
            Log.e("test_suggest", " return because not enable noti");
            return;
        }

        // Volume changes during a ring are neither counted nor acted on.
        if (MyCallReceiver.ringing) {
            return;
        }

        // Any exception, including one from a null action, is printed and the broadcast is
        // dropped.
        try {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {

                AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int maxAudio = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                countUpVolume += 1;

                // Only react to every third volume change
                if (countUpVolume == 3) {
                    // Reset before the volume check, so a third change at full volume still starts
                    // a new count of three.
                    countUpVolume = 0;
                    currentMusic = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (currentMusic < maxAudio) {

                        Notification notification = new Notification(R.mipmap.ic_launcher, "Custom Notification", System.currentTimeMillis());
                        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notification.contentView = new RemoteViews(context.getPackageName(),R.layout.custom_notification);

                        Intent i = new Intent(context, MainActivity.class);
                        i.putExtra("FROM_NOTI_CHANGE_VOLUME", true);

                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                        // Adds the back stack for the Intent (but not the Intent itself)
                        stackBuilder.addParentStack(MainActivity.class);
                        stackBuilder.addNextIntent(i);
                        notification.contentIntent = PendingIntent.getActivity(context, 0, i, 0);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            notification.icon = R.mipmap.ic_launcher;
                        } else {
                            notification.icon = R.mipmap.ic_launcher;
                        }

                        notification.defaults |= Notification.DEFAULT_LIGHTS;

                        // A value of 0 means no notification has been posted yet.
                        long last = SharedPreferencesUtil.getTagValueLong(context, "LAST_ACTIVE", 0L);
                        long lTimeOut = System.currentTimeMillis() - last;
                        Log.e("test_noti", "time out : " + lTimeOut);

                        // Notify at most once every five hours
                        if (last == 0L || lTimeOut >= 5 * 3600000) {
                            // 5 * 3600000 = 18,000,000 ms. A change 4 hours after the last notice
                            // gives 14,400,000, which is below that, so it is skipped. The counter
                            // was already reset, so three more changes are needed before the next
                            // check.
                            notificationmanager.notify(1, notification);
                            // Written only when a notification is posted, so skipped checks do not
                            // push the five-hour window forward.
                            SharedPreferencesUtil.setTagValueLong(context, "LAST_ACTIVE", System.currentTimeMillis());
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
