/*
 * Drives the booster knob and the equalizer screen of MainActivity under Robolectric, advancing
 * the main looper by set amounts because the app's timing runs on posted tasks. Booster tests set
 * stream volumes, tap the knob and read the ResultActivity intent, its PERCENT extra and the final
 * volumes. Equalizer tests run against the DeviceEqualizer shadow, whose presets come from PRESETS
 * and NAMES. Statics of MusicPlayerService and Constant are reset around each test.
 */
package music.volumebooster.com;

import static android.media.AudioManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Optional;

import lecho.lib.hellocharts.view.LineChartView;
import music.volumebooster.com.activity.MainActivity;
import music.volumebooster.com.activity.ResultActivity;
import music.volumebooster.com.boosterData.Croller;
import music.volumebooster.com.constant.Constant;
import music.volumebooster.com.service.MusicPlayerService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 3 (booster) and 4 (equalizer). Device: music max 15, the other streams 7; equalizer -1500..1500, presets Normal, Rock. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoosterEqualizerTest.DeviceEqualizer.class)
public class BoosterEqualizerTest {
    /**
     * Row i holds the five band levels set when preset i is chosen, and pairs with NAMES[i].
     */
    static final short[][] PRESETS = {{0, 0, 0, 0, 0}, {600, 300, -300, 300, 900}};
    static final String[] NAMES = {"Normal", "Rock"};
    /**
     * Ordered by band index, so BARS[b] is the seek bar of equalizer band b.
     */
    static final int[] BARS = {R.id.eq_band50hz_seekbar, R.id.eq_band130hz_seekbar, R.id.eq_band320hz_seekbar,
            R.id.eq_band800hz_seekbar, R.id.eq_band2khz_seekbar};
    AudioManager am;
    MediaPlayer ringtone;

    @Before
    public void setUp() {
        // Constant.currentPos is static, so it is reset before each test rather than kept from the
        // last one.
        Constant.currentPos = 0;
        // As on a device, a Spinner reports setSelection on its next layout, not at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        am = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO");
        // Registers the raw ringtone URI with a 60000 ms duration and no preparation delay, so the
        // app's player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://music.volumebooster.com/" + R.raw.ringtone),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Every MediaPlayer the app creates replaces ringtone, so tests can check the latest one.
        ShadowMediaPlayer.setCreateListener((p, s) -> ringtone = p);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // The default EventBus is shared by all tests; unregistering stops an old service instance
        // from receiving later events, and the static player fields are cleared for the next test.
        if (MusicPlayerService.mPlayListControlService != null) {
            EventBus.getDefault().unregister(MusicPlayerService.mPlayListControlService);
        }
        MusicPlayerService.mPlayListControlService = null;
        MusicPlayerService.mMediaPlayer = null;
    }

    @Test
    public void tapOnKnobBoostsPickedStreamPlaysRingtoneAndShowsPercent() {
        am.setStreamVolume(STREAM_ALARM, 3, 0);
        MainActivity a = main();
        // Mode 4 boosts the alarm stream here: it starts at 3 of max 7 and ends at 7.
        pick(a, 4);
        Croller knob = a.findViewById(R.id.imv_booster_all);
        knob.performClick();
        advance(1000);
        // The knob climbs gradually: 2 after one second, 15 after 4.65 seconds, and ResultActivity
        // opens only once another 100 ms pass.
        assertEquals(2, knob.getProgress());
        advance(3650);
        assertEquals(15, knob.getProgress());
        RecCanvas c = new RecCanvas();
        knob.draw(c);
        assertEquals("100%", c.text);
        assertEquals(360f, c.sweep, 0.1);
        assertNull(shadowOf(a).getNextStartedActivity());
        advance(100);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), i.getComponent().getClassName());
        // 300 / 7 is 42 in integer division, so PERCENT is 58, the figure ResultActivity then
        // shows.
        assertEquals(100 - 300 / 7, i.getIntExtra("PERCENT", -1));
        assertEquals(7, am.getStreamVolume(STREAM_ALARM));
        assertTrue(ringtone.isPlaying());
        assertEquals(0, knob.getProgress());
        ResultActivity r = Robolectric.buildActivity(ResultActivity.class, i).setup().get();
        assertTrue(((TextView) r.findViewById(R.id.txv_percent)).getText().toString().contains("58%"));
    }

    @Test
    public void percentForOneStreamIsOverItsMaxAndTapsWhileBoostingAreIgnored() {
        am.setStreamVolume(STREAM_MUSIC, 10, 0);
        MainActivity a = main();
        pick(a, 0);
        View knob = a.findViewById(R.id.imv_booster_all);
        knob.performClick();
        MediaPlayer first = ringtone;
        advance(1000);
        // A second tap mid-boost creates no new player, so ringtone is still the first one.
        knob.performClick();
        assertSame(first, ringtone);
        advance(5000);
        // Music went up from 10 of 15: 1000 / 15 = 66, so PERCENT is 34, and the next assert shows
        // only one result activity was started.
        assertEquals(100 - 1000 / 15, shadowOf(a).getNextStartedActivity().getIntExtra("PERCENT", -1));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(15, am.getStreamVolume(STREAM_MUSIC));
        knob.performClick();
        // A tap after the boost has finished releases the earlier player, leaving it in the END
        // state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void percentForAllFiveIsOverTheirSummedMax() {
        int[] streams = {STREAM_ALARM, STREAM_MUSIC, STREAM_RING, STREAM_SYSTEM, STREAM_NOTIFICATION};
        for (int s = 0; s < 5; s++) {
            am.setStreamVolume(streams[s], s + 2, 0);
        }
        // Mode -1 skips pick, so the knob boosts the default selection, which here raises all five
        // streams.
        Intent i = boost(main(), -1);
        // Volumes 2 to 6 sum to 20 against maximums 7, 15, 7, 7, 7 summing to 43; 2000 / 43 = 46,
        // so PERCENT is 54.
        assertEquals(100 - 2000 / 43, i.getIntExtra("PERCENT", -1));
        for (int s : streams) {
            assertEquals(am.getStreamMaxVolume(s), am.getStreamVolume(s));
        }
    }

    @Test
    public void keptModeComesBackAndStreamAtMaxOpensResultAtOnce() {
        am.setStreamVolume(STREAM_MUSIC, 5, 0);
        am.setStreamVolume(STREAM_SYSTEM, 7, 0);
        // The mode picked in one MainActivity is restored when a new one is built.
        pick(main(), 1);
        MainActivity a = main();
        assertEquals(1, ((Spinner) a.findViewById(R.id.spn_type_booster)).getSelectedItemPosition());
        a.findViewById(R.id.imv_booster_all).performClick();
        // Only idle() is run, with no time advanced, yet ResultActivity has started: the stream
        // for mode 1 is already at its maximum.
        idle();
        assertEquals(ResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A fixed screen size gives the seek bars a real height, which drag needs.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void equalizerPresetsBarsChartAndSwitch() {
        Equalizer eq = device();
        MainActivity a = equalizer();
        Spinner sp = a.findViewById(R.id.spinnerPreset);
        assertEquals(3, sp.getCount());
        // Position 0 is Custom and the presets follow, so spinner position p selects preset p - 1.
        assertEquals("Custom", sp.getItemAtPosition(0));
        assertEquals("Rock", sp.getItemAtPosition(2));
        a.findViewById(R.id.image_on_off).performClick();
        assertTrue(eq.getEnabled());
        pickPreset(a, 2);
        for (short b = 0; b < 5; b++) {
            // Bar progress is (level + 1500) / 30 on a 0..100 scale: Rock's 600 gives 70 and -300
            // gives 40. The prefs row and the chart's y carry the same number.
            int p = (PRESETS[1][b] + 1500) / 30;
            assertEquals(PRESETS[1][b], eq.getBandLevel(b));
            assertEquals(p, bar(a, b).getProgress());
            assertEquals("" + p, rows().getString("row_" + b, null));
            assertEquals(p, chartY(a, b), 0.01);
        }
        // Dragging band 1 three quarters of the way up gives a progress above 70, and its level is
        // back-computed as -1500 + 30 * p.
        int p = drag(bar(a, 1), 0.75f);
        assertTrue(p > 70);
        assertEquals(-1500 + 30 * p, eq.getBandLevel((short) 1));
        // Moving a bar by hand switches the preset spinner back to Custom.
        assertEquals(0, sp.getSelectedItemPosition());
        assertEquals("" + p, rows().getString("row_1", null));
        assertEquals(p, chartY(a, 1), 0.01);
        a.findViewById(R.id.image_on_off).performClick();
        assertFalse(eq.getEnabled());
        assertFalse(bar(a, 0).isEnabled());
    }

    @Test
    public void barTopAndBottomAreBandMaxAndMinAndPresetLevelsMapBack() {
        Equalizer eq = device();
        MainActivity a = equalizer();
        a.findViewById(R.id.image_on_off).performClick();
        // The bar's top is progress 100 = level 1500 and its bottom is 0 = -1500.
        assertEquals(100, drag(bar(a, 0), 1f));
        assertEquals(1500, eq.getBandLevel((short) 0));
        assertEquals(0, drag(bar(a, 4), 0f));
        assertEquals(-1500, eq.getBandLevel((short) 4));
        pickPreset(a, 1);
        // Preset position 1 is Normal, all levels 0, which maps to progress 50.
        assertEquals(50, bar(a, 0).getProgress());
        assertEquals(0, eq.getBandLevel((short) 4));
    }

    @Test
    public void switchAndPresetAreKeptAcrossVisits() {
        Equalizer eq = device();
        MainActivity a = equalizer();
        a.findViewById(R.id.image_on_off).performClick();
        pickPreset(a, 2);
        // A fresh MainActivity shows the preset, the enabled bars and their Rock levels, and the
        // equalizer stays on.
        a = equalizer();
        assertEquals(2, ((Spinner) a.findViewById(R.id.spinnerPreset)).getSelectedItemPosition());
        for (short b = 0; b < 5; b++) {
            assertTrue(bar(a, b).isEnabled());
            assertEquals((PRESETS[1][b] + 1500) / 30, bar(a, b).getProgress());
        }
        assertTrue(eq.getEnabled());
    }

    @Test
    public void customBarsComeBack() {
        device();
        MainActivity a = equalizer();
        a.findViewById(R.id.image_on_off).performClick();
        pickPreset(a, 2);
        int p = drag(bar(a, 3), 0.9f);
        a = equalizer();
        // After a hand-moved bar the new screen restores Custom, with band 3 at the dragged value
        // and the other bands at Rock's levels.
        assertEquals(0, ((Spinner) a.findViewById(R.id.spinnerPreset)).getSelectedItemPosition());
        for (short b = 0; b < 5; b++) {
            assertEquals(b == 3 ? p : (PRESETS[1][b] + 1500) / 30, bar(a, b).getProgress());
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        advance(400);
        return a;
    }

    void pick(MainActivity a, int mode) {
        ((Spinner) a.findViewById(R.id.spn_type_booster)).setSelection(mode);
        idle();
    }

    Intent boost(MainActivity a, int mode) {
        if (mode >= 0) {
            pick(a, mode);
        }
        a.findViewById(R.id.imv_booster_all).performClick();
        advance(5000);
        return shadowOf(a).getNextStartedActivity();
    }

    Equalizer device() {
        // Creating MusicPlayerService lets the test reach, through getInstance, the Equalizer that
        // the equalizer screen drives.
        Robolectric.buildService(MusicPlayerService.class).create();
        return MusicPlayerService.getInstance().getEqualizer();
    }

    MainActivity equalizer() {
        MainActivity a = main();
        a.findViewById(R.id.tab_equalizer).performClick();
        advance(400);
        return a;
    }

    void pickPreset(MainActivity a, int pos) {
        ((Spinner) a.findViewById(R.id.spinnerPreset)).setSelection(pos);
        // setSelection is reported on the spinner's next layout, so a second of looper time lets
        // the selection reach the app.
        advance(1000);
    }

    SeekBar bar(MainActivity a, int b) {
        return a.findViewById(BARS[b]);
    }

    SharedPreferences rows() {
        // Per-band progress is kept as strings under row_0..row_4 in the "equalizer" preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("equalizer", 0);
    }

    float chartY(MainActivity a, int b) {
        return ((LineChartView) a.findViewById(R.id.line_chart)).getLineChartData().getLines().get(0).getValues().get(b).getY();
    }

    /** Drags a bar through the window from its middle to the given height (0 bottom, 1 top); returns its progress. */
    int drag(SeekBar bar, float to) {
        // A height of 0 means the bar was never laid out, and every move would land on one point.
        float h = bar.getHeight();
        assertTrue(h > 0);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getWidth() / 2f, from = at[1] + h / 2;
        // Events go to the root view so that normal hit-testing routes them to the bar, as a real
        // finger would.
        touch(bar.getRootView(), MotionEvent.ACTION_DOWN, x, from);
        for (int i = 1; i <= 10; i++) {
            // Ten MOVE events walk in even steps from the middle to y = top + h * (1 - to); for
            // example top 100, h 400 and to 0.75 go from 300 to 200 in steps of 10.
            touch(bar.getRootView(), MotionEvent.ACTION_MOVE, x, from + (at[1] + h * (1 - to) - from) * i / 10);
        }
        touch(bar.getRootView(), MotionEvent.ACTION_UP, x, at[1] + h * (1 - to));
        advance(1000);
        return bar.getProgress();
    }

    void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Records the last text drawn and the last arc's sweep, so the knob's label and ring can be
     * checked without real drawing.
     */
    static class RecCanvas extends Canvas {
        String text;
        float sweep;

        @Override
        public void drawText(String t, float x, float y, Paint p) {
            text = t;
        }

        @Override
        public void drawArc(RectF oval, float start, float sweep, boolean center, Paint p) {
            this.sweep = sweep;
        }
    }

    /** A device equalizer: level range, centre frequencies, two presets that set the band levels. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        static ByteBuffer buf(int n) {
            return ByteBuffer.allocate(n).order(ByteOrder.nativeOrder());
        }

        static Optional<ByteBuffer> of(ByteBuffer b) {
            // Wrapping the backing array rewinds to position 0 with the full length, which the
            // puts had moved past.
            return Optional.of(ByteBuffer.wrap(b.array()));
        }

        @Override
        protected int native_setParameter(int ps, byte[] p, int vs, byte[] v) {
            // A parameter whose first int is 6 carries a preset index in its value. That row of
            // PRESETS is first written as each band's level under parameter 2 with the band
            // number, then the preset itself is stored by the super call below.
            if (ByteBuffer.wrap(p).order(ByteOrder.nativeOrder()).getInt(0) == 6) {
                short[] levels = PRESETS[ByteBuffer.wrap(v).order(ByteOrder.nativeOrder()).getShort(0)];
                for (int b = 0; b < 5; b++) {
                    super.native_setParameter(8, buf(8).putInt(2).putInt(b).array(), 2, buf(2).putShort(levels[b]).array());
                }
            }
            return super.native_setParameter(ps, p, vs, v);
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer p) {
            p.order(ByteOrder.nativeOrder());
            // The band or preset index is the second int when present, otherwise 0.
            int b = p.limit() > 4 ? p.getInt(4) : 0;
            switch (p.getInt(0)) {
                case 1:
                    // Lowest and highest band level, -1500 and 1500.
                    return of(buf(4).putShort((short) -1500).putShort((short) 1500));
                case 2:
                    return of(buf(2));
                case 3:
                    // Each band's centre is four times the last: 60000 for band 0, then 240000,
                    // 960000, 3840000 and 15360000 for band 4.
                    return of(buf(4).putInt(60000 << (2 * b)));
                case 7:
                    return of(buf(2).putShort((short) NAMES.length));
                case 8:
                    return of(ByteBuffer.wrap((NAMES[b] + "\0").getBytes()));
                default:
                    return super.getDefaultParameter(p);
            }
        }
    }
}
