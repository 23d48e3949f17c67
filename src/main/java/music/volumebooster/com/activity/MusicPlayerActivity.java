/*
 * Music player screen that loads the device's songs on a background task, lists them in a
 * RecyclerView and plays them through the MusicPlayerService singleton. Tapping a song shrinks the
 * list away and shows a visualizer frame, and the list-song area toggles back and forth between
 * the two. Playback state lives in static fields of Constant (mListSongPlaylist, positionInAlbum,
 * isPlayingFirst), which this screen reads and writes. The service's messages arrive through
 * EventBus and are handled in getEventBus. The play button and song taps act only after
 * GetListAllListSongTask has filled mSongsStructArrayList and Constant.mListSongPlaylist.
 */
package music.volumebooster.com.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import music.volumebooster.com.R;
import music.volumebooster.com.adapter.SongListAdapterRcv;
import music.volumebooster.com.boosterData.BaseCreative;
import music.volumebooster.com.boosterData.BaseObjectAnimator;
import music.volumebooster.com.constant.Constant;
import music.volumebooster.com.equilizer.ImusicQueryFromMediaStore;
import music.volumebooster.com.equilizer.MessageEvent;
import music.volumebooster.com.equilizer.SharedPreferencesUtil1;
import music.volumebooster.com.equilizer.SongStruct;
import music.volumebooster.com.equilizer.ToastUtil;
import music.volumebooster.com.equilizer.Utilities;
import music.volumebooster.com.service.MusicPlayerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class MusicPlayerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static boolean loadAdOK;
    /**
     * Static reference, assigned to each new instance of this screen in findViews.
     */
    public static Activity activityForAds;
    /**
     * Created in showSongs once the songs load, so it is null before then; the list toggle in
     * onClick scrolls through it.
     */
    LinearLayoutManager layoutManager;
    private ImageView previous;
    private ImageView playOrPause;
    private ImageView next;
    private TextView txt_title_music_player;
    private ImageButton btn_back_music_player;
    private RelativeLayout toolbar, layoutVisualizer;
    private ProgressBar loadingView;
    /**
     * Adapter position of the last song tapped on this screen. -1 means nothing was tapped yet, so
     * the first tap always starts a song. Later taps compare with Constant.positionInAlbum, which
     * next, previous and a finished song also move.
     */
    private int currentPlaying = -1;
    /**
     * Stays null until showSongs builds it, hence the null check before notifyDataSetChanged in
     * getEventBus.
     */
    private SongListAdapterRcv mMusicFragmentAdapter;
    private TextView textNoContent;
    private Random random;
    /**
     * Numbers already drawn in the current round of gift taps; GiftClickListener clears it after
     * ten.
     */
    private ArrayList<Integer> arrRandomNum;
    private RecyclerView recycleView;
    private ImageButton btnUnderstand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the navigation bar colour needs API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_nagava));
        }
        Window window = getWindow();
        // Clearing translucent status and asking to draw system bar backgrounds is what lets
        // setStatusBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_status_bar));
        }
        // The views must exist before findViews looks them up.
        setContentView(R.layout.activity_music_player);
        findViews();
        // Stays empty until the song task finishes; while it is empty the play button only shows a
        // No Media toast.
        mSongsStructArrayList = new ArrayList<>();
        // A fresh instance made with new, used here only to pick the starting icon; the click
        // handlers later switch to MusicPlayerService.getInstance().
        musicPlayerService = new MusicPlayerService();
        if (musicPlayerService.isPlaying()) {
            playOrPause.setImageResource(R.drawable.ic_pause);
        } else {
            playOrPause.setImageResource(R.drawable.ic_play_media);
        }
        // isPlayingFirst is static, so it carries over from an earlier visit: once any song has
        // started, reopening the screen shows the name bar filled from Constant's list and index.
        if (Constant.isPlayingFirst) {
            layoutNameSong.setVisibility(View.VISIBLE);
            updateSongInfor();
        } else {
            layoutNameSong.setVisibility(View.GONE);
        }
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so it
        // does not queue behind other tasks.
        new GetListAllListSongTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called by both song list listeners with the tapped adapter position. It shrinks the list
     * away, fades the visualizer in and goes fullscreen. It starts playback on the first tap and for
     * a position other than the playing one, so tapping the playing song just switches to the
     * visualizer. The position indexes Constant.mListSongPlaylist, so that list must be at least as
     * long as the adapter.
     */
    public void XuLyTuongTacItem(int position) {
        BaseCreative baseCreative = new BaseCreative();
        // The list shrinks to nothing on both axes while the visualizer fades in;
        // ItemAnimatorListener hides the list and shows the visualizer when the set ends.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(recycleView, BaseObjectAnimator.SCALE_X, 1.0F, 0.0F);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(recycleView, BaseObjectAnimator.SCALE_Y, 1.0F, 0.0F);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mVisualizerView, BaseObjectAnimator.ALPHA, 0.0F, 1.0F);
        baseCreative.addAnimator(objectAnimatorX);
        baseCreative.addAnimator(objectAnimatorY);
        baseCreative.addAnimator(animatorAlpha);

        baseCreative.startAnimationTogether();
        baseCreative.addListener(new ItemAnimatorListener());
        // Fullscreen stays on until the list is toggled back in onClick.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (currentPlaying == -1 || position != Constant.positionInAlbum) {
            currentPlaying = position;
            Constant.positionInAlbum = position;
            Constant.isPlayingFirst = true;
            layoutNameSong.setVisibility(View.VISIBLE);
            // Swaps the instance built in onCreate for the shared one before playing.
            musicPlayerService = MusicPlayerService.getInstance();
            musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getSongpath(),
                                        Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong(),
                                        Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
        }
    }

    private void findViews() {
        // Besides finding views, this reads the tutorial flag, wires every click and seek listener
        // and sets up the gift randomizer, so it runs once from onCreate right after
        // setContentView.
        activityForAds = this;
        sharedPreferencesUtil1 = new SharedPreferencesUtil1(getApplicationContext());
        txt_title_music_player = findViewById(R.id.txt_title_music_player);
        btn_back_music_player = findViewById(R.id.btn_back_music_player);
        toolbar = findViewById(R.id.toolbar);
        layoutVisualizer = findViewById(R.id.layout_visualizer);
        recycleView = findViewById(R.id.recycle_view);
        loadingView = findViewById(R.id.loading_view);
        textNoContent = findViewById(R.id.text_no_content);
        controlMedia = findViewById(R.id.control_media);
        arrRandomNum = new ArrayList<>();
        random = new Random();
        layoutNameSong = findViewById(R.id.layout_name_song);
        textNameSong = findViewById(R.id.text_name_song);
        textSinger = findViewById(R.id.text_singer);
        sbMedia = findViewById(R.id.sb_media);
        // Progress is kept on a 0..100 scale; updateSeekBar writes it from service events, and
        // onStopTrackingTouch turns it back into a position with Utilities.progressToTimer.
        sbMedia.setMax(100);
        sbMedia.setOnSeekBarChangeListener(this);
        timeStart = findViewById(R.id.time_start);
        timeTotal = findViewById(R.id.time_total);
        layoutListSong = findViewById(R.id.layout_list_song);
        frGiftAds = findViewById(R.id.fr_gift);
        viewTust = findViewById(R.id.hand_tuts);

        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        playOrPause = findViewById(R.id.play_or_pause);
        mVisualizerView = findViewById(R.id.visualizer_view);
        layoutTutsVisualizer = findViewById(R.id.rl_tuts);
        btnUnderstand = findViewById(R.id.btn_understand);
        btnUnderstand.setOnClickListener(this);
        // The screen opens on the song list; the visualizer and the tutorial appear only after a
        // song tap or a list toggle.
        mVisualizerView.setVisibility(View.INVISIBLE);
        layoutTutsVisualizer.setVisibility(View.INVISIBLE);
        // Read once per screen; it decides whether the tutorial overlay appears together with the
        // visualizer.
        enableTuts = sharedPreferencesUtil1.getTuts();
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        playOrPause.setOnClickListener(this);
        btn_back_music_player.setOnClickListener(this);
        layoutListSong.setOnClickListener(this);
        frGiftAds.setOnClickListener(new GiftClickListener());
        initForVisulizer();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // onStart runs again after every stop, and registering a subscriber that is already
            // registered throws EventBusException, hence the check. Unregistering waits until
            // onDestroy, so events keep arriving while the screen is stopped.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a number from 0 to 5 and only logs it; it is called from findViews, onResume and the
     * end of the song-tap animation.
     */
    public void initForVisulizer() {
        try {
            Random random = new Random();
            int x = random.nextInt(6);
            Log.e("musicplayer", "effect : " + x);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cases are the service's messages named in Constant. Unknown messages are ignored. With
     * the default thread mode the handler runs on the posting thread, and it touches views, so
     * these messages must be posted from the main thread.
     */
    @Subscribe
    public void getEventBus(MessageEvent event) {
        switch (event.getMessage()) {
            case Constant.ACTION_PLAY:
                Log.d("getEventBus11", "ACTION_PLAY");
                layoutNameSong.setVisibility(View.VISIBLE);
                playOrPause.setImageResource(R.drawable.ic_pause);
                break;
            case Constant.ACTION_PAUSE:
                Log.d("getEventBus11", "ACTION_PAUSE");
                playOrPause.setImageResource(R.drawable.ic_play_media);
                break;
            // On a song change the adapter is redrawn, and the name, artist and duration are read
            // again from Constant at positionInAlbum.
            case Constant.ACTION_UPDATE_SONG_INFO:
                Log.d("getEventBus11", "ACTION_UPDATE_SONG_INFO");
                if (mMusicFragmentAdapter != null) {
                    mMusicFragmentAdapter.notifyDataSetChanged();
                }
                playOrPause.setImageResource(R.drawable.ic_pause);
                updateSongInfor();
                break;
            // The event carries the progress and the formatted time that updateSeekBar shows.
            case Constant.ACTION_UPDATE_TIME:
                Log.d("getEventBus11", "ACTION_UPDATE_TIME");
                updateSeekBar(event);
                break;
            // Messages this screen posts itself, such as ACTION_PRE, land here unless their value
            // matches a case above.
            default:
                break;
        }
    }

    /**
     * Reads the song at Constant.positionInAlbum. If that index is out of range, as while the list
     * is cleared during loading, the first get throws, the exception is logged and the old text
     * stays.
     */
    public void updateSongInfor() {
        try {
            textNameSong.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong());
            textSinger.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
            // The duration goes through Utilities.milliSecondsToTimer, and the empty-string prefix
            // makes the result a String for setText.
            timeTotal.setText("" + Utilities.milliSecondsToTimer(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getDurationSong()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSeekBar(MessageEvent event) {
        /*Get current time from music player*/
        sbMedia.setProgress(event.getmProgress());
        timeStart.setText(event.getmCurrentTime());
    }

    @Override
    protected void onResume() {
        super.onResume();
        initForVisulizer();
    }

    /**
     * Both click timestamps start at construction time, so a tap within 500 ms (play) or 800 ms
     * (list toggle) of the screen opening is ignored.
     */
    private long timeClickPause = System.currentTimeMillis();
    private long startTime = System.currentTimeMillis();
    private LinearLayout controlMedia;
    private LinearLayout layoutNameSong;
    private TextView textNameSong;
    private TextView textSinger;
    private SeekBar sbMedia;
    private TextView timeStart;
    private TextView timeTotal;
    private FrameLayout layoutListSong;
    /**
     * Holds the last gap between taps, shared by both debounce checks.
     */
    private long delta;
    private SharedPreferencesUtil1 sharedPreferencesUtil1;
    private View viewTust;
    private boolean enableTuts;
    private MusicPlayerService musicPlayerService;
    private FrameLayout mVisualizerView;
    private LinearLayout layoutTutsVisualizer;
    private FrameLayout frGiftAds;
    private ArrayList<SongStruct> mSongsStructArrayList;
    private WebView wvAds;

    @Override
    public void onClick(View v) {
        try {
            // Back finishes the screen at once; the other buttons are matched by identity against
            // the views found in findViews.
            if (v == btn_back_music_player) {
                finish();
                return;
            }
            if (v == playOrPause) {
                try {
                    // Debounce: a tap less than 500 ms after the previous one is dropped and also
                    // restarts the window, so a steady run of quick taps is ignored entirely.
                    // Example: after an accepted tap at 0, taps at 300 and 700 give deltas of 300
                    // and 400, and both are dropped.
                    delta = System.currentTimeMillis() - timeClickPause;
                    Log.e("test_click", "delta : " + delta + "   start time = " + timeClickPause);
                    if (delta < 500) {
                        timeClickPause = System.currentTimeMillis();
                        return;
                    }
                    // mSongsStructArrayList is filled by showSongs, so before the list loads this
                    // branch only shows the toast.
                    if (mSongsStructArrayList.isEmpty()) {
                        ToastUtil.showToast(this, "No Media");
                    } else {
                        musicPlayerService = MusicPlayerService.getInstance();
                        // The very first play, with no song started yet, begins at index 0 of
                        // Constant.mListSongPlaylist.
                        if (!Constant.isPlayingFirst) {
                            /*Mean: It is the first to music player*/
                            Constant.isPlayingFirst = true;
                            Constant.positionInAlbum = 0;
                            layoutNameSong.setVisibility(View.VISIBLE);
                            musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getSongpath(),
                                                        Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameSong(),
                                                        Constant.mListSongPlaylist.get(Constant.positionInAlbum).getNameArtist());
                        } else {
                            // Without a player in the service nothing happens; otherwise the
                            // service's clickPlayMusic handles the tap.
                            if (musicPlayerService.getMediaPlayer() != null) {
                                Constant.isPlayingFirst = true;
                                /*With the second or more times to play*/
                                musicPlayerService.clickPlayMusic();
                            }
                        }
                    }
                    // Reached only by taps that passed the debounce; if an exception is thrown
                    // above, this line is skipped and the old timestamp stays.
                    timeClickPause = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v == previous) {
                // Posted before the service is told to move; getEventBus here has no case for it.
                EventBus.getDefault().post(new MessageEvent(Constant.ACTION_PRE));
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.clickPreMusic();
            } else if (v == next) {
                EventBus.getDefault().post(new MessageEvent(Constant.ACTION_NEXT));
                musicPlayerService = MusicPlayerService.getInstance();
                musicPlayerService.clickNextMusic();
            } else if (v == layoutListSong) {
                // List toggle debounce: taps within 800 ms of the last accepted toggle are
                // dropped. Unlike the play button, a dropped tap does not restart the window.
                delta = System.currentTimeMillis() - startTime;
                Log.e("test_click", "delta : " + delta + "   start time = " + startTime);
                if (delta < 800) {
                    return;
                }
                // If the list is hidden, bring it back scrolled to the playing song, hide the
                // visualizer, grow the list from zero over 800 ms and leave fullscreen.
                if (recycleView.getVisibility() == View.INVISIBLE) {
                    layoutTutsVisualizer.setVisibility(View.INVISIBLE);
                    recycleView.setVisibility(View.VISIBLE);
                    recycleView.scrollToPosition(Constant.positionInAlbum);
                    layoutManager.scrollToPositionWithOffset(Constant.positionInAlbum, 10);
                    mVisualizerView.setVisibility(View.INVISIBLE);
                    BaseCreative baseCreative = new BaseCreative();
                    ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(recycleView, BaseObjectAnimator.SCALE_X, 0.0F, 1.0F).setDuration(800);
                    ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(recycleView, BaseObjectAnimator.SCALE_Y, 0.0F, 1.0F).setDuration(800);
                    baseCreative.addAnimator(objectAnimatorX);
                    baseCreative.addAnimator(objectAnimatorY);
                    baseCreative.startAnimationTogether();
                    baseCreative.addListener(new RecycleViewAnimatorListener());
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    // If the list is shown, go fullscreen, hide the list and grow the visualizer;
                    // the tutorial overlay goes on top only while enableTuts is set.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    recycleView.setVisibility(View.INVISIBLE);
                    if (enableTuts) {
                        layoutTutsVisualizer.setVisibility(View.VISIBLE);
                    }
                    mVisualizerView.setVisibility(View.VISIBLE);
                    BaseCreative baseCreative = new BaseCreative();
                    ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mVisualizerView, BaseObjectAnimator.SCALE_X, 0.0F, 1.0F).setDuration(800);
                    ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mVisualizerView, BaseObjectAnimator.SCALE_Y, 0.0F, 1.0F).setDuration(800);
                    baseCreative.addAnimator(objectAnimatorX);
                    baseCreative.addAnimator(objectAnimatorY);
                    baseCreative.startAnimationTogether();
                    baseCreative.addListener(new VisualizerAnimatorListener());
                }
                startTime = System.currentTimeMillis();
            } else if (v == btnUnderstand) {
                // Fades the overlay out and stores the flag, so the tutorial starts off on later
                // visits.
                hideTuts();
                sharedPreferencesUtil1.setTuts(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades the tutorial overlay from opaque to clear over one second; its visibility setting is
     * left as it was.
     */
    private void hideTuts() {
        try {
            BaseCreative baseCreative = new BaseCreative();
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(layoutTutsVisualizer, BaseObjectAnimator.ALPHA, 1.0F, 0.0F);
            baseCreative.addAnimator(animatorAlpha);
            baseCreative.setDuration(1000);
            baseCreative.startAnimationTogether();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflating with a null parent means the root layout parameters in tips_view are not applied
     * until the view is added to a parent.
     */
    private View createTipsView() {
        return LayoutInflater.from(this).inflate(R.layout.tips_view, null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("seekbar1", "onProgressChanged");
    }

    /**
     * When drag seekbar , it describe at here
     *
     * @param seekBar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("seekbar1", "onStartTrackingTouch");
        // getEventBus in this screen has no case for this message.
        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_START_CHANGE_SEEKBAR));
    }

    /**
     * @param seekBar : Seekbar whose progress is applied to the player
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("seekbar1", "onStopTrackingTouch");
        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_STOP_CHANGE_SEEKBAR));
        // Before any song was started there is nothing to seek in.
        if (!Constant.isPlayingFirst) {
            return;
        }
        /*Mean: Update value is played*/
        int totalDuration = MusicPlayerService.getInstance().getMediaPlayer().getDuration();
        int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), totalDuration);
        musicPlayerService = MusicPlayerService.getInstance();
        musicPlayerService.getMediaPlayer().seekTo(currentPosition);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads the song list off the main thread: onPreExecute resets the UI and the shared playlist,
     * doInBackground queries the media store, and showSongs installs the adapter back on the main
     * thread.
     */
    public class GetListAllListSongTask extends AsyncTask<Void, ArrayList<SongStruct>, ArrayList<SongStruct>> {
        Context context;
        ArrayList<SongStruct> songs;

        public GetListAllListSongTask(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            songs = new ArrayList<>();
            // The spinner shows and the no-content text hides while loading.
            loadingView.setVisibility(View.VISIBLE);
            textNoContent.setVisibility(View.GONE);
            // The static playlist is empty from here until showSongs refills it; the play button's
            // empty check on mSongsStructArrayList keeps it from indexing this list meanwhile.
            Constant.mListSongPlaylist.clear();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<SongStruct> doInBackground(Void... params) {
            // Runs on a worker thread; only the query happens here, and no views are touched.
            songs = ImusicQueryFromMediaStore.getAllListSong(context);

            return songs;
        }

        @Override
        protected void onPostExecute(ArrayList<SongStruct> listSongStructs) {
            showSongs(listSongStructs);
        }

        protected void showSongs(ArrayList<SongStruct> listSongStructs) {
            // AsyncTask's own onPostExecute does nothing, so this call only keeps the chain.
            super.onPostExecute(listSongStructs);
            // A null result shows the no-content text; an empty result also hides the spinner.
            if (listSongStructs == null) {
                textNoContent.setVisibility(View.VISIBLE);
            } else if (listSongStructs.isEmpty()) {
                textNoContent.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                // Points the playlist at the field list, which is still empty at this moment; both
                // branches below replace it.
                Constant.mListSongPlaylist = mSongsStructArrayList;
                loadingView.setVisibility(View.GONE);
                // MainActivity.loadOK picks the branch, but both set up the list the same way and
                // differ only in the log text and the listener class.
                if (MainActivity.loadOK) {
                    Log.e("test_ads", "đã có ads cho list nhạc");
                    // The adapter shows listSongStructs, while playback indexes
                    // Constant.mListSongPlaylist from getdatawithoutads, so each adapter position
                    // must also be a valid index there.
                    mMusicFragmentAdapter = new SongListAdapterRcv(context, listSongStructs, MusicPlayerActivity.this);
                    layoutManager = new LinearLayoutManager(MusicPlayerActivity.this, LinearLayoutManager.VERTICAL, false);
                    recycleView.setLayoutManager(layoutManager);
                    // Starts at the first row, 10 pixels from the top.
                    layoutManager.scrollToPositionWithOffset(0, 10);
                    // Tells the RecyclerView that its own size does not depend on adapter content,
                    // so data changes need no relayout of the view itself.
                    recycleView.setHasFixedSize(true);
                    // From here on the play button stops showing No Media.
                    mSongsStructArrayList = songs;
                    Constant.mListSongPlaylist = ImusicQueryFromMediaStore.getdatawithoutads();
                    mMusicFragmentAdapter.setListener(new AdsSongClickListener());
                    recycleView.setAdapter(mMusicFragmentAdapter);
                    mMusicFragmentAdapter.notifyDataSetChanged();
                } else {
                    Log.e("test_ads", "không có ads cho list nhạc");
                    mMusicFragmentAdapter = new SongListAdapterRcv(context, listSongStructs, MusicPlayerActivity.this);
                    layoutManager = new LinearLayoutManager(MusicPlayerActivity.this, LinearLayoutManager.VERTICAL, false);
                    recycleView.setLayoutManager(layoutManager);
                    layoutManager.scrollToPositionWithOffset(0, 10);
                    recycleView.setHasFixedSize(true);
                    mSongsStructArrayList = songs;
                    Constant.mListSongPlaylist = ImusicQueryFromMediaStore.getdatawithoutads();
                    mMusicFragmentAdapter.setListener(new AdsFreeSongClickListener());
                    recycleView.setAdapter(mMusicFragmentAdapter);
                    mMusicFragmentAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Both listeners pass the tapped adapter position unchanged to XuLyTuongTacItem.
         */
        class AdsFreeSongClickListener implements SongListAdapterRcv.CommucationListSong {
            @Override
            public void clickSong(int position) {
                XuLyTuongTacItem(position);
            }
        }

        class AdsSongClickListener implements SongListAdapterRcv.CommucationListSong {
            @Override
            public void clickSong(int position) {
                XuLyTuongTacItem(position);
            }
        }
    }

    /**
     * All callbacks are empty because the list toggle sets visibility before it animates, so
     * nothing has to happen when the grow ends.
     */
    class RecycleViewAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Empty for the same reason as RecycleViewAnimatorListener: the visualizer is made visible
     * before its grow starts.
     */
    class VisualizerAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Completes a song tap once the shrink-and-fade set ends.
     */
    class ItemAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The shrunken list is hidden and the visualizer shown only at the end, so the list
            // stays laid out while it animates.
            recycleView.setVisibility(View.INVISIBLE);
            mVisualizerView.setVisibility(View.VISIBLE);
            if (enableTuts) {
                layoutTutsVisualizer.setVisibility(View.VISIBLE);
            }
            initForVisulizer();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    class GiftClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Pick a number 0..9 not drawn yet; reset after all ten were drawn
            int x = random.nextInt(10);
            // Rejection sampling: with k numbers already drawn, a try succeeds with chance (10 -
            // k)/10, so the last number of a round takes about ten tries on average.
            while (arrRandomNum.contains(x)) {
                x = random.nextInt(10);
            }
            Log.e("test_gift", "x = " + x);
            arrRandomNum.add(x);
            // Clearing on the tenth draw starts a new round, so every ten taps give each of 0..9
            // exactly once.
            if (arrRandomNum.size() == 10) {
                arrRandomNum.clear();
            }
        }
    }
}
