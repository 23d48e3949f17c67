/*
 * Exercises the splash, exit and main screens, the rate dialog and BaseMultiView. The splash and
 * exit screens fetch an app list over HTTP from the static Globals.strURL; tests point it at
 * AppListServer, at an inline HttpServer or at a closed port, then restore it and stop the server
 * in tearDown. Network loads finish on background threads, so await polls in real time while
 * draining the main looper, whereas idle advances the fake clock in 10 ms steps for timed UI.
 * Results are read from adapter counts, the JSON cached in default SharedPreferences, toasts and
 * recorded activity and service intents.
 */
package music.volumebooster.com;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import music.volumebooster.com.SplashExit.ExitActivity;
import music.volumebooster.com.SplashExit.Global.Globals;
import music.volumebooster.com.SplashExit.SplashActivity;
import music.volumebooster.com.activity.MainActivity;
import music.volumebooster.com.activity.MusicPlayerActivity;
import music.volumebooster.com.constant.Constant;
import music.volumebooster.com.constant.RateFiveStar;
import music.volumebooster.com.fragment.EqualizerFragment;
import music.volumebooster.com.fragment.FragmentBoosterAll;
import music.volumebooster.com.service.MusicPlayerService;
import music.volumebooster.com.service.SupportService;
import music.volumebooster.com.utils.SharedPreferencesUtil;
import music.volumebooster.com.view.BaseMultiView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 10, 11: splash and exit lists from the app-list stand-in, the main screen, the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private HttpServer server;
    private String url;

    @Before
    public void setUp() {
        // Keeps the app's original URL so tearDown can put it back.
        url = Globals.strURL;
        // Static Constant fields persist across tests, so each test starts with menu clicks off
        // and position 0.
        Constant.canClickMenu = false;
        Constant.currentPos = 0;
        // Grants these permissions up front so the screens' permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // stop(0) closes at once; server stays null in tests that start none.
        if (server != null) server.stop(0);
        Globals.strURL = url;
    }

    private void serve(HttpServer s) {
        server = s;
        // Uses the port the server actually bound, so servers opened on port 0 work too.
        Globals.strURL = "http://localhost:" + s.getAddress().getPort() + "/";
    }

    private static void idle(long ms) {
        // Rounds ms up to whole 10 ms steps, so idle(105) advances 110 ms.
        for (long t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Ten-second real-time deadline; each round sleeps 20 ms before draining so background
        // results have time to post.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads stubs/<name>.json from the working directory and reserialises it through JSONObject,
     * so it compares equal to a cache stored in JSONObject's own form regardless of file
     * whitespace.
     */
    private static String served(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", name + ".json")), "UTF-8")).toString();
    }

    /** Tile pos shows the name and the stand-in's icon (icon_link) in place of the placeholder; a tap opens its link. */
    private static void tile(Activity a, int list, int pos, String name, String link) throws InterruptedException {
        // The row must already be laid out; its view holder is null otherwise.
        View item = list(a, list).findViewHolderForAdapterPosition(pos).itemView;
        assertEquals(name, ((TextView) item.findViewById(R.id.txtName)).getText().toString());
        ImageView logo = item.findViewById(R.id.imgLogo);
        // Waits until a loaded bitmap replaces the ic_launcher placeholder.
        await(() -> logo.getDrawable() instanceof BitmapDrawable && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher);
        assertEquals(0xFFFF9800, ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0));
        // Exit tiles take clicks on cvApp, splash tiles on card_view.
        item.findViewById(list == R.id.rv_exit ? R.id.cvApp : R.id.card_view).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
    }

    @Test
    public void splashShowsStandInListSplitAcrossBothListsAndTilesOpenLinks() throws Exception {
        // The stand-in's default port, which the data's icon_link names.
        serve(AppListServer.start(8765));
        final SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The second list fills last; 100 ms of looper time then lets both lists bind their rows.
        await(() -> list(a, R.id.rv_second).getAdapter().getItemCount() > 0);
        idle(100);
        // The six served apps are split three and three across the two lists.
        assertEquals(3, list(a, R.id.rv_first).getAdapter().getItemCount());
        assertEquals(3, list(a, R.id.rv_second).getAdapter().getItemCount());
        tile(a, R.id.rv_first, 0, "Sound Meter", "market://details?id=com.example.app1");
        tile(a, R.id.rv_second, 2, "Night Player", "market://details?id=com.example.app6");
        assertEquals(served("splash"), prefs().getString("splash_json", null));
        // The splash screen caches only under its own key.
        assertNull(prefs().getString("exit_json", null));
    }

    @Test
    public void splashWithServerDownKeepsListsEmptyAndStartStillWorks() throws Exception {
        // Binding port 0 and closing it gives a local port with nothing listening, so the fetch is
        // refused.
        ServerSocket free = new ServerSocket(0);
        free.close();
        Globals.strURL = "http://localhost:" + free.getLocalPort() + "/";
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for a log entry under tag "Error", which marks the failed fetch as handled.
        await(() -> !ShadowLog.getLogsForTag("Error").isEmpty());
        assertEquals(0, list(a, R.id.rv_first).getAdapter().getItemCount());
        assertEquals(0, list(a, R.id.rv_second).getAdapter().getItemCount());
        // Start still leads to MainActivity with both lists empty.
        a.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void malformedElementLeavesListsEmptyButAnswerIsCachedUnderEachListsKey() throws Exception {
        // The second element has no application_link or icon_link, while the first is complete.
        final byte[] body = ("{\"privacy_link\":\"p\",\"ac_link\":\"a\",\"data\":[{\"application_name\":\"A\","
                + "\"application_link\":\"l\",\"icon_link\":\"i\"},{\"application_name\":\"B\"}]}").getBytes("UTF-8");
        // Listens on loopback on any free port and answers every path with the same fixed body.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", ex -> {
            // Declares the exact body length, so closing the stream completes the response.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        s.start();
        serve(s);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Both screens fetch the same answer and each caches it under its own key.
        await(() -> prefs().contains("splash_json") && prefs().contains("exit_json"));
        String answer = new JSONObject(new String(body, "UTF-8")).toString();
        assertEquals(answer, prefs().getString("splash_json", null));
        assertEquals(answer, prefs().getString("exit_json", null));
        // One incomplete element leaves both lists with no rows at all, not just the complete one.
        assertEquals(0, list(splash, R.id.rv_first).getAdapter().getItemCount());
        assertEquals(0, list(exit, R.id.rv_exit).getAdapter().getItemCount());
    }

    @Test
    public void exitShowsStandInExitListTileOpensLinkAndButtonLeaves() throws Exception {
        serve(AppListServer.start(8765));
        final ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
        await(() -> list(a, R.id.rv_exit).getAdapter().getItemCount() > 0);
        idle(100);
        assertEquals(3, list(a, R.id.rv_exit).getAdapter().getItemCount());
        tile(a, R.id.rv_exit, 1, "Beat Timer", "market://details?id=com.example.app8");
        assertEquals(served("exit"), prefs().getString("exit_json", null));
        // The exit button finishes the exit screen.
        a.findViewById(R.id.btn_exit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void mainStartsServicesShowsBoosterTabShowsEqualizerButtonOpensPlayer() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Services are started in this order: MusicPlayerService first, then SupportService.
        assertEquals(MusicPlayerService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        assertEquals(SupportService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        idle(500);
        // After 500 ms the booster fragment fills the container, and the equalizer tab replaces
        // it.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof FragmentBoosterAll);
        a.findViewById(R.id.tab_equalizer).performClick();
        idle(500);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof EqualizerFragment);
        a.findViewById(R.id.btn_player).performClick();
        assertEquals(MusicPlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static RateFiveStar backShowsRate(MainActivity a) {
        // Pauses the Robolectric Choreographer before the dialog appears.
        ShadowChoreographer.setPaused(true);
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof RateFiveStar && d.isShowing());
        // Back shows the dialog and starts no activity while "rated" is not set.
        assertNull(shadowOf(a).getNextStartedActivity());
        return (RateFiveStar) d;
    }

    @Test
    public void rateDialogRevealsStarsThenHandFiveStarsKeepsRatedThenBackOpensExit() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RateFiveStar d = backShowsRate(a);
        int[] stars = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5};
        idle(50);
        // Star i turns visible between 50+100i and 150+100i ms after the dialog shows, so star 3
        // appears between 350 and 450 ms, while the hand stays hidden.
        for (int i = 0; i < 5; i++) {
            assertEquals(View.INVISIBLE, d.findViewById(stars[i]).getVisibility());
            idle(100);
            assertEquals(View.VISIBLE, d.findViewById(stars[i]).getVisibility());
            assertEquals(View.INVISIBLE, d.findViewById(R.id.imv_hand).getVisibility());
        }
        // The hand is visible after a further second.
        idle(1000);
        assertEquals(View.VISIBLE, d.findViewById(R.id.imv_hand).getVisibility());
        d.findViewById(R.id.fr_star_5).performClick();
        idle(100);
        assertEquals("I'm happy to hear that", ShadowToast.getTextOfLatestToast());
        // Three seconds after a five-star tap, "rated" is saved, the main screen is finishing and
        // the dialog content is hidden.
        idle(3000);
        assertTrue(SharedPreferencesUtil.isTagEnable(a, "rated", false));
        assertTrue(a.isFinishing());
        assertEquals(View.GONE, d.findViewById(android.R.id.content).getVisibility());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once rated, back opens ExitActivity directly and no new dialog is shown.
        again.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d == ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachLowerStarGivesItsToastFourKeepsRatedAndCancelKeepsTheScreen() {
        // A 0 entry stands for cancelling the dialog with back instead of tapping a star.
        int[] stars = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, 0};
        for (int i = 0; i < 5; i++) {
            // "rated" persists in preferences, so each pass clears it first.
            SharedPreferencesUtil.setTagEnable(RuntimeEnvironment.getApplication(), "rated", false);
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            RateFiveStar d = backShowsRate(a);
            idle(1000);
            if (stars[i] == 0) {
                d.onBackPressed();
            } else {
                d.findViewById(stars[i]).performClick();
                idle(100);
                // Stars one to three give the sorry toast and star four the happy one.
                assertEquals(i < 3 ? "I'm sorry to hear that" : "I'm happy to hear that", ShadowToast.getTextOfLatestToast());
            }
            idle(3000);
            // Only four stars save "rated", only a star tap finishes the screen, and every path
            // dismisses the dialog.
            assertEquals(i == 3, SharedPreferencesUtil.isTagEnable(a, "rated", false));
            assertEquals(stars[i] != 0, a.isFinishing());
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void multiViewReportsTheEndOnceEachOfItsViewsGrew() {
        BaseMultiView m = new BaseMultiView();
        int[] ends = {0};
        for (int i = 0; i < 3; i++) m.addView(new View(RuntimeEnvironment.getApplication()));
        // Counts each end report from the multi-view.
        m.setListenter(() -> ends[0]++);
        m.startForMe();
        idle(700);
        // After 700 ms with three views added, the end is reported exactly once.
        assertEquals(1, ends[0]);
    }
}
