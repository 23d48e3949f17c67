package music.volumebooster.com.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.IOException;
import java.util.List;

import music.volumebooster.com.R;
import music.volumebooster.com.activity.MusicPlayerActivity;
import music.volumebooster.com.constant.Constant;
import music.volumebooster.com.equilizer.FileUtil;
import music.volumebooster.com.equilizer.ImusicQueryFromMediaStore;
import music.volumebooster.com.equilizer.MessageEvent;
import music.volumebooster.com.equilizer.SharedPreferencesUtil1;
import music.volumebooster.com.equilizer.ToastUtil;
import music.volumebooster.com.equilizer.Utilities;
import music.volumebooster.com.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * The service registers itself, in createMedia, as the player's completion, prepared, error,
 * buffering, seek and info listener, and as its own audio focus listener when it requests focus.
 */
public class MusicPlayerService extends MediaBrowserServiceCompat implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    /**
     * Notification id used by startForeground and notify in showNotification and by
     * closeNotification; the API 26 path also posts under id 0, and the play and pause paths call
     * startForeground with id 500.
     */
    public static final int STATUS_BAR_NOTIFICATION = 10000;
    /**
     * Shared with other classes through this static field and getMediaPlayer; clickPlayMusic
     * replaces it with a new player after an IllegalStateException.
     */
    public static MediaPlayer mMediaPlayer;
    /**
     * Set in onCreate and returned by getInstance, so other classes reach the running service
     * through it.
     */
    public static MusicPlayerService mPlayListControlService;
    /**
     * Equalizer, bass boost, virtualizer and reverb are all created in createMedia on the audio
     * session of the player that exists at that moment.
     */
    public static Equalizer mEqualizer;
    public static NotificationManager notificationmanager;
    public static String TAG = "MusicPlayerService";
    public static BassBoost mBassbooter;
    public static PresetReverb mReverb = null;
    public static Virtualizer mVirtualizer = null;
    static RemoteViews smallRemoteViews;
    static RemoteViews bigRemoteViews;
    /**
     * Created when the class is loaded, so it runs its posts on the looper of the loading thread;
     * it drives the progress loop and the delayed resume after audio focus returns.
     */
    private static Handler mHandler = new Handler();
    NotificationCompat.Builder notificationBuilder;
    SharedPreferencesUtil sharedPreferences;
    /**
     * Receives the notification buttons' broadcasts; onCreate registers it for the play, previous,
     * next, close and click actions.
     */
    public BroadcastReceiver ControllPlayerReceiver = new ControlPlayerReceiver();
    /**
     * Set by the close action so the delayed session pause that follows skips reposting the
     * foreground notification; MediaSessionCallback.onPause clears it again.
     */
    public boolean clickCloseNotifi = false;
    /**
     * Built in showNotification; stays null until a song has been played, which is why the play
     * and pause paths check it before touching the remote views.
     */
    Notification notification;
    public SharedPreferencesUtil1 sharedPreferencesUtil1;
    private NotificationChannel mChannel;
    private NotificationManager notifManager;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    private BroadcastReceiver headsetReceiver = new HeadsetReceiver();
    /**
     * True after a transient focus loss paused playback, so the next focus gain schedules a resume
     * instead of a pause.
     */
    private boolean isAudioLostTransient;
    /**
     * Last headset state seen by HeadsetReceiver: 1 connected, 0 disconnected. Starting at 1 keeps
     * the first broadcast from pausing playback when no headset is plugged in.
     */
    private int headsetSwitch = 1;
    /**
     * True after ducking, so the following focus gain only restores volume and does not toggle
     * playback.
     */
    private boolean isNewNotifySound = false;
    /**
     * True only when a call, rather than the user, paused playback, so CallStateListener resumes
     * only in that case.
     */
    private boolean isPausedInCall = false;
    private NotificationCompat.Builder builder1;
    private MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCallback();
    private MediaSessionCompat mMediaSessionCompat;
    /**
     * Reposts itself every 100 ms once started; playSong and onDestroy stop it with
     * removeCallbacks.
     */
    public Runnable mUpdateTimeTask = new ProgressUpdateRunnable();

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        sharedPreferences = new SharedPreferencesUtil();
        mPlayListControlService = this;
        // Player and effects must exist before any broadcast or session callback arrives, because
        // those handlers use mMediaPlayer without creating it.
        createMedia();
        initMediaSession();
        try {
            // The isRegistered check keeps a second register call from throwing on a subscriber
            // that is already registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        // Headset plug is a sticky broadcast, so HeadsetReceiver gets the current state at once;
        // with nothing plugged in, state 0 and headsetConnected false match neither branch, so
        // headsetSwitch stays 1 and nothing pauses.
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));//*****Headset
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_CLOSE_NOTIFICATION);
        intentFilter.addAction(Constant.ACTION_PRE);
        intentFilter.addAction(Constant.ACTION_PLAY);
        intentFilter.addAction(Constant.ACTION_PAUSE);
        intentFilter.addAction(Constant.ACTION_NEXT);
        intentFilter.addAction(Constant.ACTION_CLICK_NOTIFICATION);


        // From here on, notification button taps reach ControlPlayerReceiver, which maps each
        // action to a toggle, a skip or a close.
        registerReceiver(ControllPlayerReceiver, intentFilter);

    }

    public PresetReverb getmReverb() {
        return mReverb;
    }

    public static MusicPlayerService getInstance() {
        return mPlayListControlService;
    }

    @Subscribe
    public void getEventBus(MessageEvent messageEvent) {
        // Seekbar start/stop change events are received but need no handling here
        String message = messageEvent.getMessage();
        switch (message) {
            case Constant.ACTION_START_CHANGE_SEEKBAR:
            case Constant.ACTION_STOP_CHANGE_SEEKBAR:
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Each unregister is wrapped because Android throws IllegalArgumentException for a
            // receiver that is not registered, and the rest of the teardown must still run.
            if (ControllPlayerReceiver != null) {
                this.unregisterReceiver(ControllPlayerReceiver);
            }
        } catch (Exception e) {
        }
        try {
            if (headsetReceiver != null) {
                unregisterReceiver(headsetReceiver);
            }
        } catch (Exception e) {
        }
        Log.e("music service", "onDestroy: ");
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        // Session and effects are released and their fields nulled so no later call reaches a
        // released native object through these fields.
        if (mMediaSessionCompat != null) {
            mMediaSessionCompat.release();
            mMediaSessionCompat = null;
        }
        if (mReverb != null) {
            mReverb.release();
            mReverb = null;
        }
        if (mBassbooter != null) {
            mBassbooter.release();
            mBassbooter = null;
        }
        if (mVirtualizer != null) {
            mVirtualizer.release();
            mVirtualizer = null;
        }
        // Stops the self-reposting progress loop; without this the handler would keep posting time
        // updates after the service is gone.
        mHandler.removeCallbacks(mUpdateTimeTask);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        if (telephonyManager != null) {
            // LISTEN_NONE stops the call state callbacks registered in onStartCommand.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        // Branches the same way showNotification does: from API 26 the notification was posted
        // under id 0, from API 16 to 25 it is the foreground notification, and below that it sits
        // under STATUS_BAR_NOTIFICATION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cancelNotification(this, 0);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mMediaPlayer.pause();
            this.stopForeground(true);
        } else {
            closeNotification();
        }
        notificationmanager = null;
        // Resets the shared index to -1 so no song counts as selected once the service is gone.
        Constant.positionInAlbum = -1;
        super.onDestroy();
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public Equalizer getEqualizer() {
        return mEqualizer;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.d(TAG, "onStartCommand");
            // Wrapped because getting the telephony service or registering the listener can fail,
            // and the service must still start.
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (phoneStateListener == null) {
                phoneStateListener = new CallStateListener();
            }
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the start on to the older onStart hook of the superclass.
        super.onStart(intent, startId);
        // The system may recreate the service after killing it. The service's one phone listener is
        // registered again on every start command, which replaces its earlier registration.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means binding to this service yields no binder; clients drive it through
        // broadcasts, its media session and the static instance.
        return null;
    }

    @Nullable
    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // A null root refuses every media browser connection, so onLoadChildren is never asked for
        // items.
        return null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error, so a failed track
        // moves the index on to the next song as a finished one would.
        return false;
    }

    /**
     * Each call schedules one more run of the self-reposting runnable; playSong removes all
     * pending posts first, so after a new song only the chain started by onPrepared remains.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    public BassBoost getmBassbooter() {
        return mBassbooter;
    }

    /**
     * Builds a fresh player with this service as every listener, attaches the four effects to its
     * audio session at priority 0, and then applies the saved effect settings.
     */
    public void createMedia() {
        try {
            Log.d(TAG, "createMedia");
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Effects are bound to this player's session id, so a player created elsewhere, such
            // as the replacement made in clickPlayMusic, gets a different session and no effects.
            mEqualizer = new Equalizer(0, mMediaPlayer.getAudioSessionId());
            mBassbooter = new BassBoost(0, mMediaPlayer.getAudioSessionId());
            mVirtualizer = new Virtualizer(0, mMediaPlayer.getAudioSessionId());
            sharedPreferencesUtil1 = new SharedPreferencesUtil1(getApplicationContext());
            mReverb = new PresetReverb(0, mMediaPlayer.getAudioSessionId());
            try {
                // The saved switch enables all four effects only when it is exactly "1"; any other
                // value disables all four.
                if (sharedPreferencesUtil1.getturnON_OFEQUALIZER().equals("1")) {
                    mEqualizer.setEnabled(true);
                    mReverb.setEnabled(true);
                    mBassbooter.setEnabled(true);
                    mVirtualizer.setEnabled(true);
                    // The raw saved number is applied first; the chain below then overrides it for
                    // values 0 to 6, so any other value keeps this preset or throws
                    // IllegalArgumentException, which is caught below.
                    mReverb.setPreset((short) Integer.parseInt(sharedPreferencesUtil1.getnumnbernumberPresetReverb()));
                    // Integer math on the saved slider value: for example 500 gives 500 * 18 =
                    // 9000, then 9000 / 1000 = 9, so strength 9 is set; the virtualizer line below
                    // computes its strength the same way.
                    mBassbooter.setStrength((short) (Integer.parseInt(sharedPreferencesUtil1.getnumnberProgressBassBooster()) * 18 / 1000));
                    mVirtualizer.setStrength((short) (Integer.parseInt(sharedPreferencesUtil1.getnumnberProgressVirtualize()) * 18 / 1000));
                    // Routes the player's output to the effect with the bass boost's id at full
                    // send level 1.0.
                    mMediaPlayer.attachAuxEffect(mBassbooter.getId());
                    mMediaPlayer.setAuxEffectSendLevel(1.0F);
                    if (Integer.parseInt(this.sharedPreferencesUtil1.getnumnbernumberPresetReverb()) == 0) {
                        mReverb.setPreset((short) 0);
                    } else if (Integer.parseInt(this.sharedPreferencesUtil1.getnumnbernumberPresetReverb()) == 1) {
                        this.sharedPreferencesUtil1.setnumnbernumberPresetReverb("1");
                        mReverb.setPreset((short) 5);
                    } else if (Integer.parseInt(this.sharedPreferencesUtil1.getnumnbernumberPresetReverb()) == 2) {
                        this.sharedPreferencesUtil1.setnumnbernumberPresetReverb("2");
                        mReverb.setPreset((short) 3);
                    } else if (Integer.parseInt(this.sharedPreferencesUtil1.getnumnbernumberPresetReverb()) == 3) {
                        this.sharedPreferencesUtil1.setnumnbernumberPresetReverb("3");
                        mReverb.setPreset((short) 4);
                    } else if (Integer.parseInt(this.sharedPreferencesUtil1.getnumnbernumberPresetReverb()) == 4) {
                        this.sharedPreferencesUtil1.setnumnbernumberPresetReverb("4");
                        mReverb.setPreset((short) 2);
                    } else if (Integer.parseInt(this.sharedPreferencesUtil1.getnumnbernumberPresetReverb()) == 5) {
                        this.sharedPreferencesUtil1.setnumnbernumberPresetReverb("5");
                        mReverb.setPreset((short) 1);
                    } else if (Integer.parseInt(this.sharedPreferencesUtil1.getnumnbernumberPresetReverb()) == 6) {
                        this.sharedPreferencesUtil1.setnumnbernumberPresetReverb("6");
                        mReverb.setPreset((short) 6);
                    }

                } else {
                    mEqualizer.setEnabled(false);
                    mReverb.setEnabled(false);
                    mBassbooter.setEnabled(false);
                    mVirtualizer.setEnabled(false);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }


    }

    public Virtualizer getmVirtualizer() {
        return mVirtualizer;
    }

    /**
     * Pauses at once, without the fade, so audio stops as the headset is pulled, then announces
     * the pause and after one second pauses the session, whose onPause sets the paused state and
     * the play icon.
     */
    private void headsetDisconnected() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_PAUSE));
        new Handler().postDelayed(new TransportPauseAfterHeadset(), 1000);
    }

    /**
     * Asks for full, long-lasting focus on the music stream with this service as listener; only a
     * granted request returns true.
     */
    private boolean successfullyRetrievedAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void initMediaSession() {
        // The media button receiver component and the pending intent below send hardware media
        // buttons to MediaButtonReceiver, which forwards them to this session's callback.
        mMediaSessionCompat = new MediaSessionCompat(getApplicationContext(), "VolumeBoosterMusicService",
                new ComponentName(getApplicationContext(), MediaButtonReceiver.class), null);
        mMediaSessionCompat.setCallback(mMediaSessionCallback);
        // Without these flags the session would not get media button or transport control
        // commands.
        mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
        mMediaSessionCompat.setMediaButtonReceiver(pendingIntent);

        // Publishing the token lets controllers connect to this session, including the delayed
        // transport commands this service sends to itself.
        setSessionToken(mMediaSessionCompat.getSessionToken());
    }

    private void initMediaSessionMetadata() {
        // Runs on the thread pool because MetadataTask decodes album art bitmaps three times.
        new MetadataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setMediaPlaybackState(int state) {
        PlaybackStateCompat.Builder playbackstateBuilder = new PlaybackStateCompat.Builder();
        playbackstateBuilder.setActions(getAvailablePlayerLockScreenActions());
        // Position is unknown and speed 0, so controllers show only the state and the actions, not
        // a moving position.
        playbackstateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
        mMediaSessionCompat.setPlaybackState(playbackstateBuilder.build());
    }

    public void pauseMedia() {
        if (mMediaPlayer.isPlaying()) {
            // Only a playing player is faded; FadeOutPauseTask lowers volume over about 300 ms and
            // pauses on the main thread afterwards.
            new FadeOutPauseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * FadeInTask starts the player before ramping volume up; true also starts the progress loop,
     * and every caller in this class passes false.
     */
    private void playMedia(boolean isNewOutputKeysSong) {
        if (!mMediaPlayer.isPlaying()) {
            new FadeInTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            if (isNewOutputKeysSong) {
                updateProgressBar();
            }
        }
    }

    public boolean isPlaying() {
        // Wrapped because isPlaying throws IllegalStateException on a player in an invalid state;
        // the result is then false.
        try {
            return mMediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    public void playSong(String url, String songName, String artistName) {
        // Stops time updates for the old track before reset clears its position and duration.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // Reset returns the player to the idle state, which setDataSource needs before a new
        // source is set.
        mMediaPlayer.reset();
        try {
            EventBus.getDefault().post(new MessageEvent(Constant.ACTION_UPDATE_SONG_INFO));
            try {
                mMediaPlayer.setDataSource(url);
                // Preparation finishes later in onPrepared, which starts the player and the
                // progress loop.
                mMediaPlayer.prepareAsync();//Async
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Metadata and notification read the song now at positionInAlbum, so callers must
                // have moved the index before calling.
                initMediaSessionMetadata();
                showNotification(this, songName, artistName);
                // After one second the session receives play, so MediaSessionCallback.onPlay
                // requests focus and marks the session active and playing; if the player has
                // started by then, it is not started again.
                new Handler().postDelayed(new TransportPlayAfterPrepare(), 1000);
            } catch (IOException e) {
                ToastUtil.showToast(getApplicationContext(), "mp3 not found");
                e.printStackTrace();
                clickNextMusic();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                ToastUtil.showToast(this, "Can not play this Song");
                clickNextMusic();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles playback: if playing it fades out and pauses, otherwise it fades in; either way it
     * posts the matching event, sends the session the matching command one second later and swaps
     * the notification's play icon.
     */
    public void clickPlayMusic() {
        try {
            if (mMediaPlayer.isPlaying()) {
                if (mMediaPlayer != null) {
                    pauseMedia();
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_PAUSE));
                    // The delayed pause reaches MediaSessionCallback.onPause, which sets the
                    // paused session state and sets the icons again.
                    new Handler().postDelayed(new TransportPauseAfterToggle(), 1000);
                    // Until this service has played a song there is no notification to update.
                    if (notification != null) {
                        smallRemoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                        bigRemoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                        Log.d("Player Service", "Pause");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            // Reposting with startForeground refreshes the shown views after the
                            // icon change; this path uses id 500 on API 16 and later.
                            startForeground(500, notification);
                        } else {
                            notificationmanager.notify(STATUS_BAR_NOTIFICATION, notificationBuilder.build());
                        }
                    }
                    Log.d("Player Service", "Pause");
                }

            } else {
                if (mMediaPlayer != null) {
                    playMedia(false);
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_PLAY));
                    new Handler().postDelayed(new TransportPlayAfterToggle(), 1000);

                    if (notification != null) {
                        smallRemoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                        bigRemoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            startForeground(500, notification);
                        } else {
                            notificationmanager.notify(STATUS_BAR_NOTIFICATION, notificationBuilder.build());
                        }
                    }
                    Log.d("Player Service", "Play");
                }
            }
        } catch (IllegalStateException e) {
            // The old player is released. The replacement gets the completion and prepared
            // listeners and the stream type.
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            e.printStackTrace();
        }
    }

    /**
     * Fades out on the thread pool first; NextSongTask then advances the index with wraparound and
     * calls playSong.
     */
    public void clickNextMusic() {
        Log.v("btnNext", "btnNext");
        new NextSongTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void clickPreMusic() {
        Log.d("btnPrevious", "btnPrevious");
        new PreviousSongTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancels the notification under STATUS_BAR_NOTIFICATION and pauses at once, without a fade.
     */
    public void closeNotification() {
        notificationmanager.cancel(STATUS_BAR_NOTIFICATION);
        Log.e("Close", "Pause");
        if (mMediaPlayer != null)
            mMediaPlayer.pause();
    }

    /**
     * Static so a receiver can cancel with its own context; the API 26 path calls it with id 0,
     * the id showNotification posts under there.
     */
    public static void cancelNotification(Context context, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) context.getSystemService(ns);
        nMgr.cancel(notifyId);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Advances with wraparound: with 5 songs, index 2 becomes 3 and index 4 becomes 0. An
        // empty list gives size - 1 = -1, so the index becomes 0 and the get below throws, which
        // is caught.
        if (Constant.positionInAlbum < Constant.mListSongPlaylist.size() - 1) {
            Constant.positionInAlbum = Constant.positionInAlbum + 1;
        } else {
            Constant.positionInAlbum = 0;
        }
        try {
            // The index moves on either way, but the next song plays only when
            // Constant.isPlayingFirst is true.
            if (Constant.isPlayingFirst) {
                playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getSongpath(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs once prepareAsync from playSong completes; starting here, rather than in playSong,
        // waits for the source to be ready.
        mMediaPlayer.start();
        updateProgressBar();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // A gain after a transient loss resumes one second later if still paused;
                // ResumeAfterFocusRunnable calls the toggle, which plays because the player is not
                // playing.
                if (isAudioLostTransient) {
                    if (!mMediaPlayer.isPlaying()) {
                        mHandler.postDelayed(new ResumeAfterFocusRunnable(), 1000);
                        isAudioLostTransient = false;
                    }
                } else {
                    // A gain that follows neither a transient loss nor a duck pauses the player
                    // through the toggle if it is playing.
                    if (!isNewNotifySound) {
                        if (mMediaPlayer.isPlaying()) clickPlayMusic();
                    }
                }
                isNewNotifySound = false;
                // Every gain sets full volume, undoing the 0.3 duck.
                mMediaPlayer.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mMediaPlayer != null) {
                    // Ducks to 30% instead of pausing and marks the duck so the next gain only
                    // restores volume.
                    mMediaPlayer.setVolume(0.3f, 0.3f);
                }
                isNewNotifySound = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // A transient loss pauses through the toggle and records it, so the matching gain
                // resumes.
                if (mMediaPlayer.isPlaying()) {
                    clickPlayMusic();
                    isAudioLostTransient = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mMediaPlayer.isPlaying()) clickPlayMusic();
                break;
        }
    }

    /**
     * Decodes the bundled disc image; any Error or Exception, such as running out of memory,
     * leaves the result null.
     */
    public Bitmap getDefaultAlbumArt(Context context) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            bm = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.disk_player, options);
        } catch (Error | Exception e) {
        }
        return bm;
    }

    private void showNotification(Context context, String songName, String artistName) {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The channel is created once, with the id "0" the builder below uses and named after the
        // song playing at that moment.
        if (mChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel("0", songName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("Tk");
            mChannel.enableVibration(true);
            notifManager.createNotificationChannel(mChannel);
        }
        // Both views are rebuilt for every song, so buttons, texts and icons are set again below
        // each time.
        smallRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_music_bar);
        bigRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_music_bar_big);

        Intent intent = new Intent(context, MusicPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent launchIntent = PendingIntent.getActivity(context, 100,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder1 = new NotificationCompat.Builder(context, "0")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("iMusic")
                .setAutoCancel(true)
                .setContent(smallRemoteViews);
        // All broadcasts share request code 100 but have different actions, so the system keeps
        // them as four separate pending intents.
        PendingIntent pendingPre = PendingIntent.getBroadcast(context, 100, new Intent(Constant.ACTION_PRE), 0);
        PendingIntent pendingPlay = PendingIntent.getBroadcast(context, 100, new Intent(Constant.ACTION_PLAY), 0);
        PendingIntent pendingNext = PendingIntent.getBroadcast(context, 100, new Intent(Constant.ACTION_NEXT), 0);
        PendingIntent notificationIntent = PendingIntent.getBroadcast(context, 100,
                new Intent(Constant.ACTION_CLOSE_NOTIFICATION), 0);
        smallRemoteViews.setOnClickPendingIntent(R.id.layout_notification, launchIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.layout_notification, launchIntent);
        // The play button always sends ACTION_PLAY, which ControlPlayerReceiver treats as a
        // toggle, so one button both pauses and resumes.
        smallRemoteViews.setOnClickPendingIntent(R.id.status_bar_play, pendingPlay);
        bigRemoteViews.setOnClickPendingIntent(R.id.status_bar_play, pendingPlay);
        smallRemoteViews.setOnClickPendingIntent(R.id.status_bar_next, pendingNext);
        bigRemoteViews.setOnClickPendingIntent(R.id.status_bar_next, pendingNext);
        bigRemoteViews.setOnClickPendingIntent(R.id.status_bar_prev, pendingPre);
        smallRemoteViews.setOnClickPendingIntent(R.id.status_bar_collapse, notificationIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.status_bar_collapse, notificationIntent);
        // The button starts as pause because a new song is starting.
        smallRemoteViews.setImageViewResource(R.id.status_bar_play,
                R.drawable.ic_notifi_pause);
        bigRemoteViews.setImageViewResource(R.id.status_bar_play,
                R.drawable.ic_notifi_pause);
        smallRemoteViews.setTextViewText(R.id.status_bar_track_name, songName);
        bigRemoteViews.setTextViewText(R.id.status_bar_track_name, songName);
        smallRemoteViews.setTextViewText(R.id.status_bar_artist_name, artistName);
        bigRemoteViews.setTextViewText(R.id.status_bar_artist_name, artistName);
        // From API 26 the notification is posted under id 0, and with no return the code goes on
        // to make it the foreground notification under STATUS_BAR_NOTIFICATION and post the compat
        // one under that same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = builder1.build();
            notification.contentView = smallRemoteViews;
            notification.bigContentView = bigRemoteViews;
            notifManager.notify(0, notification);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            notification = new Notification.Builder(context).build();
            notification.contentView = smallRemoteViews;
            notification.bigContentView = bigRemoteViews;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification.icon = R.mipmap.ic_launcher;
            } else notification.icon = R.mipmap.ic_launcher;
            return;
        }
        startForeground(STATUS_BAR_NOTIFICATION, notification);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("iMusic")
                .setAutoCancel(true)
                .setContent(smallRemoteViews);
        notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationmanager.notify(STATUS_BAR_NOTIFICATION, builder.build());
    }

    private long getAvailablePlayerLockScreenActions() {
        // Bitmask of the transport actions the session advertises to lock screen and other
        // controllers.
        return PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY_PAUSE;
    }

    /**
     * Receives transport commands from media buttons, external controllers and this service's own
     * delayed runnables, and keeps session state, player and notification icons in step.
     */
    class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            super.onPlay();
            // Nothing happens unless focus is granted, so a refused focus request leaves the
            // session inactive and the player untouched.
            if (successfullyRetrievedAudioFocus()) {
                mMediaSessionCompat.setActive(true);
                setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                // The delayed play sent after playSong arrives here; if onPrepared has already
                // started the player, only the session state changes.
                if (!mMediaPlayer.isPlaying()) {
                    playMedia(false);
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_PLAY));

                    Log.e("MediaSession", "ACTION_PAUSE: ");
                }
                Log.e("MediaSession", "onPlay: ");
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            try {
                // Paused state is set first so controllers update even when the player is already
                // paused.
                setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED);

                if (mMediaPlayer.isPlaying()) {
                    pauseMedia();
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_PAUSE));
                    Log.e("MediaSession", "ACTION_PLAY: ");
                }
                Log.e("MediaSession", "onPause: ");
                smallRemoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                bigRemoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                Log.d("Player Service", "Pause");
                // After a close action the notification stays removed; the flag is cleared right
                // after so later pauses repost it.
                if (!clickCloseNotifi) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        startForeground(500, notification);
                    } else {
                        notificationmanager.notify(STATUS_BAR_NOTIFICATION, notificationBuilder.build());
                    }
                }
                clickCloseNotifi = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Player Service", "Play");
        }

        @Override
        public void onSkipToNext() {
            clickNextMusic();
        }

        @Override
        public void onSkipToPrevious() {
            clickPreMusic();
        }

        @Override
        public void onStop() {
            // stopSelf ends the service, so onDestroy releases the session, the effects and the
            // notification.
            super.onStop();
            stopSelf();
        }
    }

    class FadeOutPauseTask extends AsyncTask<Void, Float, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Ten steps from 1.0 down by 0.1 with 30 ms sleeps take about 300 ms; float steps may
            // run one extra tiny step.
            for (float f = 1.0f; f > 0.0f; f -= 0.1f) {
                mMediaPlayer.setVolume(f, f);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Pause runs on the main thread after the fade, and volume stays low, so FadeInTask or
            // the skip tasks must restore it.
            mMediaPlayer.pause();
        }
    }

    class ResumeAfterFocusRunnable implements Runnable {
        @Override
        public void run() {
            // Posted only while the player is not playing, so the toggle resumes playback.
            clickPlayMusic();
        }
    }

    class PreviousSongTask extends AsyncTask<Void, Float, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            for (float f = 1.0f; f > 0.0f; f -= 0.1f) {
                mMediaPlayer.setVolume(f, f);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d(TAG, "onPostExecute: " + Constant.positionInAlbum + "      " + Constant.mListSongPlaylist.size());
            // Moves back with wraparound: index 3 becomes 2, and index 0 with 5 songs becomes 4.
            if (Constant.positionInAlbum > 0) {
                Constant.positionInAlbum = Constant.positionInAlbum - 1;
            } else {
                Constant.positionInAlbum = Constant.mListSongPlaylist.size() - 1;
            }
            playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getSongpath(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
            // Restores full volume after the fade-out left it near zero.
            mMediaPlayer.setVolume(1.0f, 1.0f);
        }

    }

    class NextSongTask extends AsyncTask<Void, Float, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            for (float f = 1.0f; f > 0.0f; f -= 0.1f) {
                mMediaPlayer.setVolume(f, f);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Moves forward with wraparound: with 5 songs, index 4 becomes 0.
            if (Constant.positionInAlbum < Constant.mListSongPlaylist.size() - 1) {
                Constant.positionInAlbum = Constant.positionInAlbum + 1;
            } else {
                Constant.positionInAlbum = 0;
            }
            playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getSongpath(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong(), Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
            mMediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    class FadeInTask extends AsyncTask<Void, Float, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Starts the player on the main thread before the background ramp, so playback begins
            // from the low volume left by a fade-out.
            mMediaPlayer.start();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Ten steps from 0.0 up by 0.1, 30 ms apart, take about 300 ms.
            for (float f = 0.0f; f < 1.0f; f += 0.1f) {
                mMediaPlayer.setVolume(f, f);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Float steps stop the loop near 0.9, so full volume is set at the end.
            mMediaPlayer.setVolume(1.0f, 1.0f);
            return null;
        }
    }

    class HeadsetReceiver extends BroadcastReceiver {
        private boolean headsetConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only transitions change the state: plugging in with state 1 sets connected and
            // switch 1, unplugging with state 0 sets switch 0; repeated states leave both as they
            // are.
            if (intent.hasExtra("state")) {
                if (headsetConnected && intent.getIntExtra("state", 0) == 0) {
                    headsetConnected = false;
                    headsetSwitch = 0;
                } else if (!headsetConnected && intent.getIntExtra("state", 0) == 1) {
                    headsetConnected = true;
                    headsetSwitch = 1;
                }
            }
            // Any broadcast that arrives while headsetSwitch is 0, even one without a state extra,
            // pauses again.
            switch (headsetSwitch) {
                case 0:
                    headsetDisconnected();
                    break;
            }
        }
    }

    class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            switch (state) {
                // Idle resumes only a pause this listener caused: for example, a call rings while
                // playing, it pauses and sets the flag, and when the call ends playback fades back
                // in.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mMediaPlayer != null) {
                        if (!isPausedInCall) {
                            return;
                        }
                        isPausedInCall = false;
                        playMedia(false);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Ringing and an active call both pause with a fade, but only if music is
                    // playing, so a song the user had paused stays paused afterwards.
                    if (mMediaPlayer.isPlaying()) {
                        pauseMedia();
                        isPausedInCall = true;
                    }
                    break;
            }
        }
    }

    class TransportPlayAfterPrepare implements Runnable {
        @Override
        public void run() {
            // Sends play through the session's own controller one second after playSong, so
            // MediaSessionCallback.onPlay updates focus and session state.
            mMediaSessionCompat.getController().getTransportControls().play();
        }
    }

    class TransportPlayAfterToggle implements Runnable {
        @Override
        public void run() {
            // Follows a toggle to play, giving MediaSessionCallback.onPlay the matching command.
            mMediaSessionCompat.getController().getTransportControls().play();
        }
    }

    class TransportPauseAfterToggle implements Runnable {
        @Override
        public void run() {
            // Follows a toggle to pause, giving MediaSessionCallback.onPause the matching command.
            mMediaSessionCompat.getController().getTransportControls().pause();
        }
    }

    class TransportPauseAfterHeadset implements Runnable {
        @Override
        public void run() {
            // Follows a headset unplug, so the session state and icons show paused.
            mMediaSessionCompat.getController().getTransportControls().pause();
        }
    }

    class TransportPauseAfterClose implements Runnable {
        @Override
        public void run() {
            // Follows the close action; onPause then sees clickCloseNotifi set and skips reposting
            // the notification.
            mMediaSessionCompat.getController().getTransportControls().pause();
        }
    }

    class MetadataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Reads the shared index when the task runs, so it describes whatever song is selected
            // at that moment.
            MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();
            metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                    FileUtil.loadBitmapFromUri(MusicPlayerService.this, ImusicQueryFromMediaStore.getAlbumartURI(MusicPlayerService.this, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getIdAbum()), null));
            metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                    FileUtil.loadBitmapFromUri(MusicPlayerService.this, ImusicQueryFromMediaStore.getAlbumartURI(MusicPlayerService.this, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getIdAbum()), null));
            metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ART,
                    FileUtil.loadBitmapFromUri(MusicPlayerService.this, ImusicQueryFromMediaStore.getAlbumartURI(MusicPlayerService.this, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getIdAbum()), null));
            metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong());
            metadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
            metadata.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbum());
            // Track numbers count from 1: index 2 is reported as track 3 of
            // mListSongPlaylist.size().
            metadata.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, Constant.positionInAlbum + 1);
            metadata.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, Constant.mListSongPlaylist.size());
            mMediaSessionCompat.setMetadata(metadata.build());
            return null;
        }
    }

    class ProgressUpdateRunnable implements Runnable {

        @Override
        public void run() {
            //update UI
            long duration = 0;

            try {
                // Errors are caught and logged so the loop keeps reposting; a failed read reports
                // position 0.
                duration = mMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Sends the position as text and as a percentage of the duration, both computed by
                // Utilities, for the UI to show.
                EventBus.getDefault().post(new MessageEvent(Constant.ACTION_UPDATE_TIME, Utilities.milliSecondsToTimer(duration), Utilities.getProgressPercentage(duration, mMediaPlayer.getDuration())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reposting on every run keeps the updates coming until removeCallbacks stops them.
            mHandler.postDelayed(this, 100);

        }
    }

    class ControlPlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Play is a toggle because the notification's single play button sends it in both
                // states.
                if (intent.getAction().equals(Constant.ACTION_PLAY)) {
                    clickPlayMusic();
                    Log.e("Playcontrol", "play/pause");

                } else if (intent.getAction().equals(Constant.ACTION_NEXT)) {
                    clickNextMusic();
                } else if (intent.getAction().equals(Constant.ACTION_PRE)) {
                    clickPreMusic();
                    Log.e("Playcontrol", "pre");
                } else if (intent.getAction().equals(Constant.ACTION_CLOSE_NOTIFICATION)) {
                    Log.e("Close", "Pause");
                    pauseMedia();
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_PAUSE));
                    clickCloseNotifi = true;
                    new Handler().postDelayed(new TransportPauseAfterClose(), 1000);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        cancelNotification(context, 0);
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        mMediaPlayer.pause();
                        stopForeground(true);
                    } else {
                        closeNotification();
                    }
                    // Cleared so the next showNotification on the oldest path fetches the manager
                    // again.
                    notificationmanager = null;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
