/*
 * Main screen that hosts either the booster page or the equalizer page in main_container and opens
 * the player. On creation it starts both services, then requests only the permissions not yet
 * granted. It shows the booster page on a fresh start, and after that the tab clicks swap the
 * page. Back never closes the screen directly: it shows the rating dialog until the "rated" flag
 * is set, then opens the exit screen.
 */
package music.volumebooster.com.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;

import music.volumebooster.com.R;
import music.volumebooster.com.SplashExit.ExitActivity;
import music.volumebooster.com.constant.Constant;
import music.volumebooster.com.constant.RateFiveStar;
import music.volumebooster.com.fragment.EqualizerFragment;
import music.volumebooster.com.fragment.FragmentBoosterAll;
import music.volumebooster.com.service.MusicPlayerService;
import music.volumebooster.com.service.SupportService;
import music.volumebooster.com.utils.SharedPreferencesUtil;

/**
 * Main screen: booster and equalizer pages on two tabs, a button to the player; starts the services.
 */
public class MainActivity extends AppCompatActivity implements EqualizerFragment.OnFragmentInteractionListener {
    /** Whether an ad is loaded; there is no ad SDK, so it stays false. */
    public static boolean loadOK;
    /**
     * These are requested together, under request code 1.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both services are started on every onCreate, including after recreation.
        startService(new Intent(this, MusicPlayerService.class));
        startService(new Intent(this, SupportService.class));
        // Collects only the permissions that are not granted, so an empty list means no request is
        // made.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
        // After recreation the fragment manager restores the page that was shown, so replacing it
        // again would discard it.
        if (savedInstanceState == null) {
            showFragment(new FragmentBoosterAll());
        }
        TabClickListener tabClickListener = new TabClickListener();
        findViewById(R.id.tab_booster).setOnClickListener(tabClickListener);
        findViewById(R.id.tab_equalizer).setOnClickListener(tabClickListener);
        findViewById(R.id.btn_player).setOnClickListener(new PlayerClickListener());
    }

    private void showFragment(Fragment fragment) {
        // Replaces the page without adding it to the back stack, so back does not step through
        // earlier tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called, so the activity stays open whichever branch runs.
        if (!SharedPreferencesUtil.isTagEnable(this, "rated", false)) {
            new RateFiveStar(this).show();
        } else {
            startActivity(new Intent(this, ExitActivity.class));
        }
    }

    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // While Constant.canClickMenu is false, tab clicks are ignored.
            if (Constant.canClickMenu) {
                // Any clicked view other than the equalizer tab gets a new booster page, so every
                // click builds a fresh fragment.
                showFragment(v.getId() == R.id.tab_equalizer ? new EqualizerFragment() : new FragmentBoosterAll());
            }
        }
    }

    class PlayerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, MusicPlayerActivity.class));
        }
    }
}
