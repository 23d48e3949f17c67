/*
 * Exercises SupportService's notices by sending the system's volume-changed and phone-state
 * broadcasts and idling the main looper so its receivers run. Notification id 1 holds either the
 * volume reminder or the missed-call notice, and tests count posted notifications or inspect that
 * one. Timing is controlled through the LAST_ACTIVE preference and volumes through AudioManager.
 * MyCallReceiver's static call flags are cleared before each test so no call state leaks between
 * tests.
 */
package music.volumebooster.com;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import music.volumebooster.com.activity.MainActivity;
import music.volumebooster.com.activity.NoneActivity;
import music.volumebooster.com.service.MyCallReceiver;
import music.volumebooster.com.service.SupportService;
import music.volumebooster.com.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: SupportService's volume reminder and missed-call notice, driven by system broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private Application app;
    private AudioManager audio;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        // MyCallReceiver keeps its call state in static fields, so they are reset by reflection
        // before each test.
        for (String name : new String[]{"ringing", "offHook"}) {
            Field f = MyCallReceiver.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, false);
        }
        app = RuntimeEnvironment.getApplication();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Music and ring start low, because no reminder is posted with music at maximum and no
        // missed-call notice is posted with a loud ring.
        volume(AudioManager.STREAM_MUSIC, 1);
        volume(AudioManager.STREAM_RING, 1);
    }

    private void volume(int stream, int v) {
        audio.setStreamVolume(stream, v, 0);
    }

    private void changes(int n) {
        for (int i = 0; i < n; i++) {
            app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        }
        // One idle after all the sends runs every queued receiver call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void phone(String... states) {
        for (String s : states) {
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, s));
            // Idling after each state makes the receiver see the states in order.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void missedCall() {
        // Ringing straight to idle, with no off-hook in between, is what counts as a missed call.
        phone(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE);
    }

    private int posted() {
        return shadowOf(nm).getAllNotifications().size();
    }

    private Intent send(PendingIntent pi) throws Exception {
        pi.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Fires the PendingIntent and returns the activity it started, or null if none.
        return shadowOf(app).getNextStartedActivity();
    }

    private Notification notice(int layout) throws Exception {
        Notification n = shadowOf(nm).getNotification(1);
        assertNotNull(n);
        // The layout id tells the two notices apart, since both use id 1.
        assertEquals(layout, n.contentView.getLayoutId());
        Intent tap = send(n.contentIntent);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        return n;
    }

    private void service() {
        Robolectric.buildService(SupportService.class).create();
    }

    @Test
    public void reminderFromServiceMainStartsOpensMain() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started;
        // MainActivity may start other services first; the loop skips them until the
        // SupportService intent, which then builds the service.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!SupportService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(SupportService.class, started).create();
        changes(3);
        notice(R.layout.custom_notification);
    }

    @Test
    public void reminderEveryThirdChangeAndNotAtMaximum() {
        service();
        volume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // At maximum music volume three changes post nothing; back at 1, the fifth change posts
        // nothing and the sixth posts one.
        changes(3);
        assertEquals(0, posted());
        volume(AudioManager.STREAM_MUSIC, 1);
        changes(2);
        assertEquals(0, posted());
        changes(1);
        assertEquals(1, posted());
    }

    @Test
    public void reminderAtMostOnceInFiveHours() {
        service();
        changes(3);
        nm.cancelAll();
        long h5 = Duration.ofHours(5).toMillis(), last = SharedPreferencesUtil.getTagValueLong(app, "LAST_ACTIVE", 0);
        // The first reminder stored the time it was posted under LAST_ACTIVE.
        assertTrue(last > 0);
        // the app reads System.currentTimeMillis (not Robolectric's clock): move the last notice back instead
        SharedPreferencesUtil.setTagValueLong(app, "LAST_ACTIVE", last - h5 + 60000);
        changes(3);
        // Five hours minus one minute after the last notice is still too soon, so nothing is
        // posted.
        assertEquals(0, posted());
        SharedPreferencesUtil.setTagValueLong(app, "LAST_ACTIVE", System.currentTimeMillis() - h5);
        changes(3);
        // With LAST_ACTIVE exactly five hours back, the reminder is allowed again.
        assertEquals(1, posted());
    }

    @Test
    public void noReminderWhileRingingNorWhenDisabled() {
        service();
        volume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING));
        // With the phone ringing, three volume changes post nothing.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        changes(3);
        assertEquals(0, posted());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        // With ENABLE_NOTI off, neither the reminder nor the missed-call notice is posted, even
        // with a quiet ring.
        SharedPreferencesUtil.setTagEnable(app, "ENABLE_NOTI", false);
        changes(3);
        volume(AudioManager.STREAM_RING, 1);
        missedCall();
        assertEquals(0, posted());
    }

    @Test
    public void reminderAgainOnceTheCallIsOver() {
        service();
        volume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING));
        // Ending the call clears the ringing state, so volume changes count toward a reminder
        // again.
        missedCall();
        changes(3);
        assertEquals(1, posted());
    }

    @Test
    public void missedCallNoticeOpensMainAndSwipeRunsNone() throws Exception {
        service();
        missedCall();
        Notification n = notice(R.layout.custom_notification_miss_call);
        SharedPreferencesUtil.setTagEnable(app, "FIRSTMISS", true);
        // Swiping the notice away fires its delete intent, which opens NoneActivity; that activity
        // clears FIRSTMISS and finishes itself.
        Intent swipe = send(n.deleteIntent);
        assertEquals(NoneActivity.class.getName(), swipe.getComponent().getClassName());
        NoneActivity none = Robolectric.buildActivity(NoneActivity.class, swipe).create().get();
        assertFalse(SharedPreferencesUtil.isTagEnable(app, "FIRSTMISS", true));
        assertTrue(none.isFinishing());
    }

    @Test
    public void answeredCallNoNoticeThenMissedCallNotice() {
        service();
        // Going off-hook before idle marks the call as answered, so no notice is posted, while the
        // next ring-then-idle posts one.
        phone(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(shadowOf(nm).getNotification(1));
        missedCall();
        assertNotNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void loudRingNoNotice() {
        service();
        // A third of the ring maximum is already loud enough that a missed call posts nothing,
        // whereas the ring volume 1 from setUp does post.
        volume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 3);
        missedCall();
        assertEquals(0, posted());
    }
}
