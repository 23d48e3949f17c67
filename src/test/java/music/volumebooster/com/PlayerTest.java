/*
 * Drives the music player end to end under Robolectric: a fake media provider supplies the songs,
 * the main screen starts the playback service, and the tests act through the player screen,
 * notification views, media session callbacks, the audio-focus listener and headset and call
 * events. Results are checked on the static MediaPlayer held by MusicPlayerService. idle only
 * advances the paused main looper's fake clock, while waitFor polls in real time for work that
 * finishes on background threads. Static state in the service, Constant and the visualizer
 * fragment outlives a test, so setUp and tearDown reset it, and every created object goes into
 * made so it can be unregistered from EventBus.
 */
package music.volumebooster.com;

import static android.media.AudioManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Visualizer;
import android.media.session.MediaSession;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import music.volumebooster.com.activity.MainActivity;
import music.volumebooster.com.activity.MusicPlayerActivity;
import music.volumebooster.com.constant.Constant;
import music.volumebooster.com.equilizer.MessageEvent;
import music.volumebooster.com.fragment.DrawingPanel;
import music.volumebooster.com.fragment.Visualizer_fragment;
import music.volumebooster.com.fragment.SeaVisualizerFragment;
import music.volumebooster.com.service.MusicPlayerService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /** The device's MediaStore: n songs "_data"+i, "title"+i, "artist"+i, i+1 minutes long. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates reads whatever the current test
         * set; setUp sets 3 and the empty-library test sets 0 before opening the player.
         */
        static int n;
        public boolean onCreate() { return true; }
        /**
         * Builds one row per song with only the requested columns, ignoring the selection, its
         * arguments and the sort order.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (int i = 0; i < n; i++) {
                Object[] r = new Object[p.length];
                // Per-column value for song i: duration is i+1 minutes in ms (song 1 gives 120000,
                // shown as "2:00"), album_id is i as a long, and any other column is its name with
                // i appended, so song 1 has data path "_data1" and title "title1".
                for (int j = 0; j < p.length; j++) r[j] = p[j].equals("duration") ? 60000L * (i + 1) : p[j].equals("album_id") ? (Object) (long) i : p[j] + i;
                c.addRow(r);
            }
            return c;
        }
        /**
         * The writes do nothing and report no type, no URI and zero rows.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Used for system services, broadcasts and the queue of started services that startApp drains.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Every created service and activity; EventBus.getDefault() is process-wide, so objects left
     * registered would still receive events posted by later tests.
     */
    ArrayList<Object> made = new ArrayList<>();
    MainActivity main;
    MusicPlayerActivity player;
    ActivityController<MusicPlayerActivity> playerScreen;
    /**
     * The MusicPlayerService built from MainActivity's start request; stays null in tests that
     * never call startApp.
     */
    MusicPlayerService service;

    @Before
    public void setUp() {
        // Three songs, so "next" from index 2 wraps to index 0.
        Media.n = 3;
        Visualizer_fragment.isVisible = true;
        // Registers Media under the "media" authority, so the app's queries to that authority
        // reach the provider above.
        Robolectric.setupContentProvider(Media.class, "media");
        // Every data source reports 60000 ms length and no preparation delay, so a song ends after
        // 60 s of looper time even though the list shows the provider's duration.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Static Constant fields keep their values between tests, so each test starts from false
        // and position 0.
        Constant.isPlayingFirst = false;
        Constant.positionInAlbum = 0;
    }

    @After
    public void tearDown() {
        // Skips objects that never registered, because EventBus throws on unregistering them.
        for (Object o : made) if (EventBus.getDefault().isRegistered(o)) EventBus.getDefault().unregister(o);
        MusicPlayerService.mPlayListControlService = null;
        // Restores a real random source after the visualizer test swapped in a scripted one.
        Visualizer_fragment.rnd = new Random();
    }

    /**
     * Runs main-looper tasks due within ms of fake time; it does not wait for background threads.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** Async tasks (list load, fades, skips) run on real threads and report to the main looper. */
    static void waitFor(BooleanSupplier c) throws InterruptedException {
        // Ten-second real-time deadline measured in nanoseconds.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!c.getAsBoolean()) {
            // A stuck condition fails the test here instead of hanging it.
            assertTrue("timed out", System.nanoTime() < end);
            // Drains the main looper so results posted from worker threads run before the next
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static boolean playing() { return MusicPlayerService.mMediaPlayer.isPlaying(); }
    /**
     * Song i is identified by its data path "_data"+i, the value the provider gives that row.
     */
    static boolean plays(int i) { return shadowOf(MusicPlayerService.mMediaPlayer).getDataSource().equals(DataSource.toDataSource("_data" + i)); }

    /** Starts the main screen and creates the service it asked for. */
    void startApp() {
        // setup() runs create, start and resume; the service start requests MainActivity makes are
        // only recorded, not run.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent s;
        // Drains every recorded start request but builds only MusicPlayerService, from its own
        // intent, running onCreate and then onStartCommand with flags 0 and start id 1; other
        // requests are dropped.
        while ((s = shadowOf(app).getNextStartedService()) != null)
            if (s.getComponent().getClassName().equals(MusicPlayerService.class.getName())) made.add(service = Robolectric.buildService(MusicPlayerService.class, s).create().startCommand(0, 1).get());
    }

    /** Opens the player from the main screen's button and waits for its song list. */
    void openPlayer() throws InterruptedException {
        // A second call reuses the same main screen and service, which the tutorial test relies on
        // when it opens the player twice.
        if (main == null) startApp();
        main.findViewById(R.id.btn_player).performClick();
        // Builds the player from the intent the button actually fired, so it gets the same extras
        // as real navigation.
        playerScreen = Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        made.add(player = playerScreen.get());
        // The loading view is hidden once the song list has loaded.
        waitFor(() -> v(R.id.loading_view).getVisibility() == View.GONE);
    }

    View v(int id) { return player.findViewById(id); }
    static String text(View t) { return ((TextView) t).getText().toString(); }

    /** The player's tap gates count real milliseconds (500 ms play, 800 ms list toggle). */
    void tap(int id) throws InterruptedException {
        // 810 ms of real time clears the longest 800 ms gate, so back-to-back taps are never
        // dropped; each tap therefore costs about 0.8 s of wall time.
        Thread.sleep(810);
        v(id).performClick();
    }

    /** Scrolls song row i into view and taps it. */
    void tapRow(int i) {
        RecyclerView list = (RecyclerView) v(R.id.recycle_view);
        list.scrollToPosition(i);
        // Lets layout bind the scrolled row; without it findViewHolderForAdapterPosition can
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    void playSong(int i) throws InterruptedException {
        tapRow(i);
        // Waits for the right data path and for playback, then gives 1 s of looper time for the
        // screen to update.
        waitFor(() -> playing() && plays(i));
        idle(1000);
    }

    static void touch(View view, int action, float x) {
        // Event with down time 0, the current time, the given action and x, y fixed at 5 and no
        // meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 5, 0));
    }

    /**
     * Starts with a drag on the seek bar before any song is loaded, then checks song info,
     * progress, seeking, pause and resume and the list toggle.
     */
    @Test
    public void tappedSongPlaysWithInfoAndControls() throws Exception {
        openPlayer();
        SeekBar sb = (SeekBar) v(R.id.sb_media);
        touch(sb, MotionEvent.ACTION_DOWN, sb.getWidth() / 2f);
        touch(sb, MotionEvent.ACTION_UP, sb.getWidth() / 2f);
        playSong(1);
        assertEquals(View.VISIBLE, v(R.id.visualizer_view).getVisibility());
        assertEquals(View.INVISIBLE, v(R.id.recycle_view).getVisibility());
        assertEquals("title1", text(v(R.id.text_name_song)));
        assertEquals("artist1", text(v(R.id.text_singer)));
        // Song 1 is 120000 ms long in the provider, shown as "2:00".
        assertEquals("2:00", text(v(R.id.time_total)));
        idle(6000);
        int at = MusicPlayerService.mMediaPlayer.getCurrentPosition();
        // The bar has one step per 600 ms, 100 steps for the 60000 ms media; at 7000 ms the
        // progress is 11 or 12, within the delta of 1.
        assertEquals(at / 600, sb.getProgress(), 1);
        // Less than 10 s has played, so the start time has a single-digit seconds field, such as
        // "0:07".
        assertEquals("0:0" + at / 1000, text(v(R.id.time_start)));
        touch(sb, MotionEvent.ACTION_DOWN, sb.getWidth() * 3 / 4f);
        touch(sb, MotionEvent.ACTION_UP, sb.getWidth() * 3 / 4f);
        shadowOf(Looper.getMainLooper()).idle();
        // Dropping the thumb at three quarters seeks the player to within one 600 ms step of the
        // bar, past step 60, that is past 36 s.
        assertEquals(sb.getProgress() * 600, MusicPlayerService.mMediaPlayer.getCurrentPosition(), 600);
        assertTrue(sb.getProgress() > 60);
        tap(R.id.play_or_pause);
        waitFor(() -> !playing());
        tap(R.id.play_or_pause);
        waitFor(() -> playing());
        // The list toggle shows the song list and hides the visualizer, the reverse of what
        // playing a song did.
        tap(R.id.layout_list_song);
        assertEquals(View.VISIBLE, v(R.id.recycle_view).getVisibility());
        assertEquals(View.INVISIBLE, v(R.id.visualizer_view).getVisibility());
    }

    /**
     * With three songs, next from the last wraps to the first, previous from the first wraps to
     * the last, and a song that ends moves on to the next.
     */
    @Test
    public void nextPreviousAndFinishedSongWrapAroundTheList() throws Exception {
        openPlayer();
        playSong(2);
        tap(R.id.next);
        waitFor(() -> plays(0));
        assertEquals("title0", text(v(R.id.text_name_song)));
        tap(R.id.previous);
        waitFor(() -> plays(2));
        waitFor(() -> playing());
        // 61 s is longer than the 60000 ms media length, so song 2 completes and playback moves to
        // song 0.
        idle(61000);
        waitFor(() -> plays(0) && playing());
        tap(R.id.layout_list_song);
        idle(1000);
        playSong(2);
        int at = MusicPlayerService.mMediaPlayer.getCurrentPosition();
        tap(R.id.layout_list_song);
        idle(1000);
        // Tapping the row of the song already playing keeps it going instead of restarting, so its
        // position has grown past the earlier reading.
        tapRow(2);
        idle(1000);
        assertTrue(plays(2) && MusicPlayerService.mMediaPlayer.getCurrentPosition() > at);
    }

    @Test
    public void emptyDeviceShowsNoContentAndPlaySaysNoMedia() throws Exception {
        // Zero rows, so the player opens on an empty library.
        Media.n = 0;
        openPlayer();
        assertEquals(View.VISIBLE, v(R.id.text_no_content).getVisibility());
        tap(R.id.play_or_pause);
        assertEquals("No Media", ShadowToast.getTextOfLatestToast());
        // Posts the song-info update with nothing loaded; the play button must still show the
        // pause icon afterwards.
        EventBus.getDefault().post(new MessageEvent("volum_booster_update_song_info"));
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) v(R.id.play_or_pause)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void understandHidesTheTutorialForGood() throws Exception {
        openPlayer();
        playSong(0);
        assertEquals(View.VISIBLE, v(R.id.rl_tuts).getVisibility());
        // Dismisses the tutorial; 1.1 s of looper time lets its fade reach alpha 0.
        v(R.id.btn_understand).performClick();
        idle(1100);
        assertEquals(0f, v(R.id.rl_tuts).getAlpha(), 0);
        // Opens a new player activity from the same main screen, so the tutorial's state must have
        // outlived the first activity.
        openPlayer();
        tapRow(1);
        idle(1100);
        assertEquals(View.VISIBLE, v(R.id.visualizer_view).getVisibility());
        assertEquals(View.INVISIBLE, v(R.id.rl_tuts).getVisibility());
    }

    static void click(View root, int id) { root.findViewById(id).performClick(); }

    @Test
    public void notificationShowsSongAndItsButtonsActOnThePlayer() throws Exception {
        openPlayer();
        playSong(1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification posted with id 0; every posted notification must use the launcher small
        // icon.
        Notification n = shadowOf(nm).getNotification(0);
        for (Notification posted : shadowOf(nm).getAllNotifications()) assertEquals(R.mipmap.ic_launcher, posted.getSmallIcon().getResId());
        // Inflating the RemoteViews gives real views whose buttons run the notification's actions
        // when clicked.
        View small = n.contentView.apply(app, null), big = n.bigContentView.apply(app, null);
        assertEquals("title1", text(small.findViewById(R.id.status_bar_track_name)));
        assertEquals("artist1", text(big.findViewById(R.id.status_bar_artist_name)));
        click(small, R.id.status_bar_play);
        waitFor(() -> !playing());
        click(small, R.id.status_bar_play);
        waitFor(() -> playing());
        click(small, R.id.status_bar_next);
        waitFor(() -> plays(2));
        click(big, R.id.status_bar_prev);
        waitFor(() -> plays(1) && playing());
        // Collapse stops playback and removes notification 0.
        click(big, R.id.status_bar_collapse);
        waitFor(() -> !playing());
        assertNull(shadowOf(nm).getNotification(0));
    }

    /** A device answers start() on a player with no song by an error, as EMULATE does. */
    @Test
    public void playTapBeforeAnySongDoesNotCrashTheService() {
        startApp();
        // In EMULATE mode the shadow reports start() in the wrong state as an error instead of
        // throwing; the test passes when the broadcast and 1 s of looper time raise nothing.
        shadowOf(MusicPlayerService.mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        app.sendBroadcast(new Intent("volume_booster_play"));
        idle(1000);
    }

    @Test
    public void destroyedServiceStopsTheProgressUpdates() throws Exception {
        openPlayer();
        playSong(0);
        // Calls onDestroy directly, then reads the private static mHandler to check the position
        // update task is no longer queued.
        service.onDestroy();
        Handler h = ReflectionHelpers.getStaticField(MusicPlayerService.class, "mHandler");
        assertFalse(h.hasCallbacks(service.mUpdateTimeTask));
    }

    /** The callback the system calls on the service's media session. */
    MediaSession.Callback session() {
        // The compat session wraps a framework MediaSession; two levels of private mCallback
        // fields lead to the MediaSession.Callback the compat library registered, so this depends
        // on those field names.
        MediaSessionCompat s = ReflectionHelpers.getField(service, "mMediaSessionCompat");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(s.getMediaSession(), "mCallback"), "mCallback");
    }

    @Test
    public void sessionFocusHeadsetAndCallsActOnPlayback() throws Exception {
        openPlayer();
        playSong(0);
        session().onPause();
        waitFor(() -> !playing());
        session().onPlay();
        waitFor(() -> playing());
        session().onSkipToNext();
        waitFor(() -> plays(1));
        session().onSkipToPrevious();
        waitFor(() -> plays(0) && playing());
        // The listener from the service's most recent audio-focus request.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        ShadowMediaPlayer mp = shadowOf(MusicPlayerService.mMediaPlayer);
        // Duck lowers the volume to 0.3 without stopping, and regaining focus restores 1.
        focus.onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.3f, mp.getLeftVolume(), 0.001);
        focus.onAudioFocusChange(AUDIOFOCUS_GAIN);
        assertEquals(1f, mp.getLeftVolume(), 0);
        assertTrue(playing());
        // A transient loss pauses and a later gain resumes; a permanent loss pauses and is not
        // undone here.
        focus.onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT);
        waitFor(() -> !playing());
        focus.onAudioFocusChange(AUDIOFOCUS_GAIN);
        idle(1000);
        waitFor(() -> playing());
        focus.onAudioFocusChange(AUDIOFOCUS_LOSS);
        waitFor(() -> !playing());
        session().onPlay();
        // Plugging and then unplugging a headset pauses playback.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        waitFor(() -> !playing());
        session().onPlay();
        idle(1000);
        assertTrue(playing());
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // A ringing call pauses playback and the idle state afterwards resumes it.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        waitFor(() -> !playing());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        waitFor(() -> playing());
    }

    /**
     * Each pass saves equalizer settings and then builds a fresh service with onCreate only, which
     * reads them and replaces the static effect objects.
     */
    @Test
    public void savedEffectsAreAppliedWithTheReverbMapping() {
        startApp();
        // Saved reverb index i must give preset[i]; for example saved "2" gives preset 3.
        int[] preset = {0, 5, 3, 4, 2, 1, 6};
        for (int i = -1; i < preset.length; i++) {
            // Pass i = -1 saves the off flag "0" with index 0 and expects all four effects
            // disabled, then skips the value checks.
            app.getSharedPreferences("equalizer", 0).edit().putString("turnON_OFEQUALIZER", i < 0 ? "0" : "1")
                    .putString("numnbernumberPresetReverb", "" + Math.max(i, 0)).putString("numnberProgressBassBooster", "500")
                    .putString("numnberProgressVirtualize", "1000").commit();
            made.add(Robolectric.buildService(MusicPlayerService.class).create().get());
            for (AudioEffect e : new AudioEffect[]{MusicPlayerService.mEqualizer, MusicPlayerService.mBassbooter, MusicPlayerService.mReverb, MusicPlayerService.mVirtualizer})
                assertEquals(i >= 0, e.getEnabled());
            if (i < 0) continue;
            assertEquals(preset[i], MusicPlayerService.mReverb.getPreset());
            // A saved bass strength of 500 must read back as rounded strength 9, and a saved
            // virtualizer 1000 as 18.
            assertEquals(9, MusicPlayerService.mBassbooter.getRoundedStrength());
            assertEquals(18, MusicPlayerService.mVirtualizer.getRoundedStrength());
        }
    }

    /** The device's visualizer limits. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        /**
         * Replaces the shadow's static limits with a capture size range of 128 to 1024 and a
         * maximum capture rate of 20000 for the visualizer the fragment sets up.
         */
        @Implementation protected static int[] getCaptureSizeRange() { return new int[]{128, 1024}; }
        @Implementation protected static int getMaxCaptureRate() { return 20000; }
    }

    static int pixel(View view) {
        // Draws the view into an off-screen ARGB bitmap and returns its centre pixel; 0 means
        // fully transparent there.
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bm));
        return bm.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Needs NATIVE graphics so drawing produces real pixels for pixel() to read.
     */
    @Test
    @Config(shadows = DeviceVisualizer.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void visualizerPanelSwapsTogglesAndDrawsThePlayersWave() throws Exception {
        openPlayer();
        ViewGroup root = (ViewGroup) v(R.id.visualizer_fragment), frame = root.findViewById(R.id.frame);
        // The fragment's root view sits directly inside visualizer_view.
        assertSame(v(R.id.visualizer_view), root.getParent());
        View next = v(R.id.btnnext1), pre = v(R.id.btnPrevious);
        touch(root, MotionEvent.ACTION_DOWN, 5);
        // GONE is 8, INVISIBLE 4 and VISIBLE 0, so the AND gives GONE only when both arrows are
        // GONE; 8 & 4 or 8 & 0 both give 0.
        assertEquals(View.GONE, next.getVisibility() & pre.getVisibility());
        touch(root, MotionEvent.ACTION_DOWN, 5);
        // The OR gives VISIBLE (0) only when both arrows are VISIBLE.
        assertEquals(View.VISIBLE, next.getVisibility() | pre.getVisibility());
        int[] pick = {2, 3, 4, 5, 6, 7, 0, 1, 2};
        // The scripted random source returns the next value of pick on each call and ignores the
        // bound, so the pages that taps load are fixed.
        Visualizer_fragment.rnd = new Random() { int k; public int nextInt(int b) { return pick[k++]; } };
        for (int i = 0; i < 6; i++) {
            next.performClick();
            // Each arrow tap swaps the frame's content; 60 ms of looper time lets the swap finish.
            idle(60);
            assertTrue(frame.getChildAt(0) instanceof DrawingPanel);
        }
        pre.performClick();
        idle(200);
        View sea = frame.findViewWithTag(Constant.SEA_PAGE_TAG);
        // Before any capture arrives, the sea page's centre is transparent.
        assertEquals(0, pixel(sea));
        ShadowVisualizer vis = Shadow.extract(SeaVisualizerFragment.visualizer);
        vis.setSource(new ShadowVisualizer.VisualizerSource() {
            // Every waveform sample is the same byte, so the drawn wave is not empty.
            public int getWaveForm(byte[] w) { Arrays.fill(w, (byte) 200); return 0; }
        });
        // Delivers one capture to the fragment's listener, which redraws the sea page.
        vis.triggerDataCapture();
        assertNotEquals(0, pixel(sea));
        // Two seconds with no touch hide both arrows again.
        idle(2000);
        assertEquals(View.GONE, next.getVisibility() & pre.getVisibility());
        next.performClick();
        idle(60);
        assertEquals(1, frame.getChildCount());
        touch(root, MotionEvent.ACTION_DOWN, 5);
        assertEquals(View.VISIBLE, next.getVisibility() | pre.getVisibility());
        pre.performClick();
        idle(60);
        assertTrue(frame.getChildAt(0) instanceof DrawingPanel);
        int[] draws = {0};
        // Counts every call to the random source after the screen is destroyed.
        Visualizer_fragment.rnd = new Random() { public int nextInt(int b) { draws[0]++; return 2; } };
        playerScreen.pause().stop().destroy();
        // 31 s of looper time after destroy must not consult the random source at all.
        idle(31000);
        assertEquals(0, draws[0]);
    }
}
