/*
 * Runs the launch path under Robolectric: SplashActivity is set up with Globals.strURL pointing at
 * a local HTTP server, its start button is clicked, and the intent it started is used to build
 * MainActivity. The test then checks that the main container holds FragmentBoosterAll and that the
 * booster knob view exists.
 */
package music.volumebooster.com;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import music.volumebooster.com.SplashExit.Global.Globals;
import music.volumebooster.com.SplashExit.SplashActivity;
import music.volumebooster.com.activity.MainActivity;
import music.volumebooster.com.fragment.FragmentBoosterAll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start as a user makes it: the launcher's splash, with the app-list stand-in running, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private HttpServer server;
    private String url;

    @Before
    public void startStandIn() throws Exception {
        server = AppListServer.start(0);
        url = Globals.strURL;
        // The server's actual port is read back, and the old URL is kept so the @After method can
        // restore the static for later tests.
        Globals.strURL = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopStandIn() {
        server.stop(0);
        Globals.strURL = url;
    }

    @Test
    public void splashStartButtonOpensMainWithBoosterPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_start).performClick();
        // Takes the intent the click passed to startActivity; the splash must also be finishing.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs tasks posted during startup so the fragment transaction has committed before
        // findFragmentById.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(page instanceof FragmentBoosterAll);
        assertNotNull(main.findViewById(R.id.imv_booster_all));
    }
}
