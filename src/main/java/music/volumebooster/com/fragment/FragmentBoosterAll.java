/*
 * Hosts the volume-booster screen. The user picks a target stream in a spinner and taps the
 * Croller dial, and the dial then animates up to a progress of 15. At the end the chosen stream is
 * raised to its maximum, a bundled ringtone plays as a test sound, and ResultActivity opens. The
 * boost runs in this order: BoosterClickListener, then XuLyTangAmThanh, then repeated
 * BoostRunnable steps, then KetThucBooster. XuLyTangAmThanh records currentVolume and maxVolume,
 * and KetThucBooster reads them later to compute the reported percentage. The chosen mode is saved
 * in shared preferences under "CURRENT_MODE".
 */
package music.volumebooster.com.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import music.volumebooster.com.R;
import music.volumebooster.com.activity.ResultActivity;
import music.volumebooster.com.boosterData.BaseCreative;
import music.volumebooster.com.boosterData.BaseObjectAnimator;
import music.volumebooster.com.boosterData.Croller;
import music.volumebooster.com.constant.Constant;
import music.volumebooster.com.utils.SharedPreferencesUtil;

public class FragmentBoosterAll extends Fragment {


    public static boolean isLoaded = false;

    /**
     * Created in the constructor and used to schedule every BoostRunnable step after the first
     * one. onPause and onDestroy clear its pending steps.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Each click sets the progress limits for the dial's animation phases (see BoostRunnable).
     * secondThreshold must stay below thirdThreshold, and thirdThreshold below 15, for every phase
     * to run.
     */
    private int secondThreshold;
    private int firstThreshold;
    private int thirdThreshold;
    /**
     * This dial is also reached through mCurve, because both fields are looked up with the same
     * view id.
     */
    private Croller imvBooster;

    private ImageView imvBackground;
    /**
     * Written by XuLyTangAmThanh for the current mode's stream, or as a sum over five streams in
     * mode 5, and later read by KetThucBooster.
     */
    int currentVolume;
    int maxVolume;

    private AudioManager mgr;
    private static AnimationDrawable animation;
    /**
     * Set when a boost starts so that further taps are ignored until the boost finishes,
     * short-circuits, or the fragment pauses.
     */
    private boolean boosting;
    private Spinner spnTypeBooster;
    private Croller mCurve;
    /**
     * Spinner position: 0 media, 1 system, 2 notification, 3 ring, 4 alarm, 5 all streams, in the
     * order the spinner list is filled.
     */
    private int currentMode;
    private TextView txvCurrentMode;
    private boolean isopenActivity = false;
    /**
     * Recreated on every boost. The previous instance is released first so that only one player
     * exists at a time.
     */
    MediaPlayer player;
    int boostPercent;

    /**
     * Runs once the dial reaches 15. For the current mode it raises the stream to maxVolume, plays
     * the ringtone and opens ResultActivity with "PERCENT" set to 100 minus the pre-boost volume
     * percentage.
     */
    public void KetThucBooster() {
        Intent data;
        switch (currentMode) {
            case 0:
                // Integer math on the values captured before boosting. For example, current 10 of
                // max 15 gives 1000/15 = 66, so PERCENT becomes 34.
                boostPercent = currentVolume * 100 / maxVolume;
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.start();
                data = new Intent(getActivity(), ResultActivity.class);
                data.putExtra("PERCENT", 100 - boostPercent);
                startActivity(data);
                break;
            case 1:
                boostPercent = currentVolume * 100 / maxVolume;
                mgr.setStreamVolume(AudioManager.STREAM_SYSTEM, maxVolume, 0);
                player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                player.start();
                data = new Intent(getActivity(), ResultActivity.class);
                data.putExtra("PERCENT", 100 - boostPercent);
                startActivity(data);
                break;

            case 2:
                boostPercent = currentVolume * 100 / maxVolume;
                mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, maxVolume, 0);
                // The music volume is read after the notification stream is changed but before
                // music is forced to its maximum. This lets the completion listener put music back
                // where it was.
                final int savedVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.e("test", "saved luc get :" + savedVolume);
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                // Modes 2 to 4 play the test sound on the music stream rather than the boosted
                // stream, with music temporarily at its own maximum.
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.start();
                // Restores the saved music volume only when playback completes. If the sound never
                // finishes, music stays at its maximum.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.e("test", "on completion , saved : " + savedVolume);
                        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    }
                });

                data = new Intent(getActivity(), ResultActivity.class);
                data.putExtra("PERCENT", 100 - boostPercent);
                startActivity(data);
                break;

            case 3:
                boostPercent = currentVolume * 100 / maxVolume;
                mgr.setStreamVolume(AudioManager.STREAM_RING, maxVolume, 0);
                final int savedVolume2 = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume2, 0);
                    }
                });
                data = new Intent(getActivity(), ResultActivity.class);
                data.putExtra("PERCENT", 100 - boostPercent);
                startActivity(data);
                break;

            case 4:
                boostPercent = currentVolume * 100 / maxVolume;
                mgr.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
                final int savedVolume3 = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume3, 0);
                    }
                });
                data = new Intent(getActivity(), ResultActivity.class);
                data.putExtra("PERCENT", 100 - boostPercent);
                startActivity(data);
                break;

            case 5:
                boostPercent = currentVolume * 100 / maxVolume;
                // Mode 5 writes the same maxVolume to every stream. That value is the summed
                // maximum computed in XuLyTangAmThanh, so boostPercent here is also based on the
                // sums.
                mgr.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, maxVolume, 0);
                mgr.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
                mgr.setStreamVolume(AudioManager.STREAM_RING, maxVolume, 0);
                mgr.setStreamVolume(AudioManager.STREAM_SYSTEM, maxVolume, 0);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.start();
                data = new Intent(getActivity(), ResultActivity.class);
                data.putExtra("PERCENT", 100 - boostPercent);
                startActivity(data);
                break;
        }
    }

    /**
     * Prepares a boost for the current mode. It reads the relevant stream's maximum and current
     * volume into the shared fields. If the stream is already at its maximum, it goes straight to
     * the result screen. Otherwise it schedules the first BoostRunnable step.
     */
    public void XuLyTangAmThanh() {
        if (player != null) {
            player.release();
        }
        // A fresh player is created before the mode check, so KetThucBooster always has one to
        // start, even on the early-exit path.
        player = MediaPlayer.create(getActivity(), R.raw.ringtone);
        switch (currentMode) {
            case 0:
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                Log.e("test", "max = " + maxVolume);
                currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                // With the stream already at its maximum there is nothing to raise. The animation
                // and KetThucBooster are skipped, and ResultActivity opens without a "PERCENT"
                // extra.
                if (currentVolume == maxVolume) {
                    startAndAds();
                    break;
                } else {
                    // The first step is posted through the dial view after 10 ms. Later steps go
                    // through mHandler from inside the runnable.
                    imvBooster.setmPercentOffset(10);
                    imvBooster.postDelayed(mRunnable, 10);
                    break;
                }
            case 1:
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                currentVolume = mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
                if (currentVolume == maxVolume) {
                    startAndAds();
                    break;
                } else {
                    imvBooster.setmPercentOffset(10);
                    imvBooster.postDelayed(mRunnable, 10);
                    break;
                }

            case 2:
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                currentVolume = mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                if (currentVolume == maxVolume) {
                    startAndAds();
                    break;
                } else {
                    imvBooster.setmPercentOffset(10);
                    imvBooster.postDelayed(mRunnable, 10);
                    break;
                }
            case 3:
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
                currentVolume = mgr.getStreamVolume(AudioManager.STREAM_RING);
                if (currentVolume == maxVolume) {
                    startAndAds();
                    break;
                } else {
                    imvBooster.setmPercentOffset(10);
                    imvBooster.postDelayed(mRunnable, 10);
                    break;
                }

            case 4:
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                currentVolume = mgr.getStreamVolume(AudioManager.STREAM_ALARM);
                if (currentVolume == maxVolume) {
                    startAndAds();
                    break;
                } else {
                    imvBooster.setmPercentOffset(10);
                    imvBooster.postDelayed(mRunnable, 10);
                    break;
                }

            case 5:
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                // The totals are rebuilt from zero on each call so that an earlier boost does not
                // carry over. Current equals max only when all five streams are at their maximum.
                maxVolume = 0;
                maxVolume += mgr.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                maxVolume += mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                maxVolume += mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
                maxVolume += mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                maxVolume += mgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                currentVolume = 0;
                currentVolume += mgr.getStreamVolume(AudioManager.STREAM_ALARM);
                currentVolume += mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                currentVolume += mgr.getStreamVolume(AudioManager.STREAM_RING);
                currentVolume += mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
                currentVolume += mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                if (currentVolume == maxVolume) {
                    startAndAds();
                    break;
                } else {
                    imvBooster.setmPercentOffset(10);
                    imvBooster.postDelayed(mRunnable, 10);
                    break;
                }

        }

    }

    /**
     * Clears boosting before leaving so the dial accepts a new tap when the user comes back.
     */
    private void startAndAds() {
        boosting = false;
        startResultActivity();
    }

    private void startResultActivity() {
        Intent intent = new Intent(getActivity(), ResultActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set here only. The intents in KetThucBooster start
        // ResultActivity without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued step so that no BoostRunnable touches the dial or the audio state after
        // the fragment is gone.
        mHandler.removeCallbacks(mRunnable);


    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation when the screen is left and clears boosting, so the next tap can
        // start a new boost.
        mHandler.removeCallbacks(mRunnable);
        boosting = false;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_auto_booster, container, false);
        imvBooster = mView.findViewById(R.id.imv_booster_all);
        spnTypeBooster = mView.findViewById(R.id.spn_type_booster);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The spinner's size scales with the screen. On a 1080x1920 display it is 540x174 pixels
        // with a top margin of 135.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2, height / 11);
        params.topMargin = width / 8;
        spnTypeBooster.setLayoutParams(params);
        imvBooster.setProgress(0);
        imvBooster.setSizeOffsetMain2(getActivity().getResources().getDimensionPixelSize(R.dimen._23sdp));
        imvBooster.setListenerCroller(new BoosterClickListener());
        // This is the same view as imvBooster, so resetting progress here acts on the dial already
        // set up above.
        mCurve = mView.findViewById(R.id.imv_booster_all);
        mCurve.setProgress(0);
        ArrayList<String> arrSoundType = new ArrayList<String>();
        arrSoundType.add(getString(R.string.control_media));
        arrSoundType.add(getString(R.string.system));
        arrSoundType.add(getString(R.string.notification));
        arrSoundType.add(getString(R.string.control_phone));
        arrSoundType.add(getString(R.string.control_alarm));
        arrSoundType.add(getString(R.string.control_all));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_equalizer, arrSoundType);
        adapter.setDropDownViewResource(R.layout.spinner_show);
        spnTypeBooster.setAdapter(adapter);
        // Defaults to mode 5 (all streams). A stored value replaces it unless the stored value is
        // the -1 sentinel.
        currentMode = 5;
        int curentFromPrefs = SharedPreferencesUtil.getTagValueInt(getActivity(), "CURRENT_MODE", -1);
        if (curentFromPrefs != -1) {
            currentMode = curentFromPrefs;
        }
        // The restored mode is selected before the listener is attached. The listener then saves
        // each later choice.
        spnTypeBooster.setSelection(currentMode);
        spnTypeBooster.setOnItemSelectedListener(new ModeSelectedListener());
        // Menu clicks stay blocked while the slide-in runs. They are re-enabled by the animation's
        // end listener, or straight away when no slide plays.
        Constant.canClickMenu = false;
        // Position 1 slides the view in from the right, 3 from the left, and anything else shows
        // it with no animation.
        if (Constant.currentPos == 1) {
            BaseCreative creative = new BaseCreative();
            creative.addAnimator(ObjectAnimator.ofFloat(mView, BaseObjectAnimator.TRANSLATION_X, 800f, 0));
            creative.setDuration(300);
            creative.startAnimationTogether();
            creative.addListener(new SlideInFromRightListener());

        } else if (Constant.currentPos == 3) {
            BaseCreative creative = new BaseCreative();
            creative.addAnimator(ObjectAnimator.ofFloat(mView, BaseObjectAnimator.TRANSLATION_X, -800f, 0));
            creative.setDuration(300);
            creative.startAnimationTogether();
            creative.addListener(new SlideInFromLeftListener());
        } else {
            Constant.canClickMenu = true;
        }
        // Records this screen as position 2 so that the next screen can choose its slide
        // direction.
        Constant.currentPos = 2;
        return mView;
    }

    /**
     * Only onAnimationEnd does anything: it unblocks the menu once the slide from the right
     * finishes.
     */
    class SlideInFromRightListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Constant.canClickMenu = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Mirrors SlideInFromRightListener for the slide from the left, re-enabling menu clicks when
     * it ends.
     */
    class SlideInFromLeftListener implements Animator.AnimatorListener {
        @Override

        public void onAnimationStart(Animator animation) {

        }

        @Override

        public void onAnimationEnd(Animator animation) {
            Constant.canClickMenu = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Keeps currentMode in step with the spinner and saves it, so that onCreateView restores the
     * same mode next time.
     */
    class ModeSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            currentMode = position;
            SharedPreferencesUtil.setTagValueInt(getActivity(), "CURRENT_MODE", currentMode);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Receives taps from the dial and starts a boost only when none is already running.
     */
    class BoosterClickListener implements Croller.ComucationCroller {

        @Override
        public void clickBooster() {
            if (!boosting) {
                Random random = new Random();
                // Random.nextInt(1) always returns 0, so the thresholds are always 2, 6 and 8.
                firstThreshold = random.nextInt(1) + 2;
                secondThreshold = random.nextInt(1) + 6;
                thirdThreshold = random.nextInt(1) + 8;
                boosting = true;
                XuLyTangAmThanh();
            }
        }
    }


    /**
     * The handler and runnable are built once per fragment instance, so the lifecycle methods
     * always have the same runnable to remove.
     */
    public FragmentBoosterAll() {
        mHandler = new Handler();
        mRunnable = new BoostRunnable();
    }

    /**
     * Each run raises the dial by one step and posts itself again. The delay depends on the phase:
     * 700 ms below firstThreshold, 300 ms below secondThreshold, 700 ms below thirdThreshold and
     * 100 ms below 15.
     */
    class BoostRunnable implements Runnable {
        @Override
        public void run() {
            // With thresholds 2, 6 and 8, the run from 0 to 15 takes about 10 + 1400 + 1200 + 1400
            // + 700 = 4710 ms before KetThucBooster is called.
            if (imvBooster.getProgress() < firstThreshold) {
                imvBooster.setProgress(imvBooster.getProgress() + 1);
                mHandler.postDelayed(this, 700);
            } else if (imvBooster.getProgress() < secondThreshold) {
                imvBooster.setProgress(imvBooster.getProgress() + 1);
                mHandler.postDelayed(this, 300);
            } else if (imvBooster.getProgress() < thirdThreshold) {
                // From thirdThreshold onward the dial's delay and offset settings change. The
                // final branch sets them back to 30 and 5.
                imvBooster.setmPostDelayed(2);
                imvBooster.setmPercentOffset(15);
                imvBooster.setProgress(imvBooster.getProgress() + 1);
                mHandler.postDelayed(this, 700);
            } else if (imvBooster.getProgress() < 15) {
                imvBooster.setProgress(imvBooster.getProgress() + 1);
                mHandler.postDelayed(this, 100);
            } else if (imvBooster.getProgress() == 15) {
                mHandler.removeCallbacks(mRunnable);
                imvBooster.setmPostDelayed(30);
                imvBooster.setProgress(0);
                imvBooster.setmPercentOffset(5);
                KetThucBooster();
                boosting = false;
            }

        }
    }
}
