/*
 * Holds the app's shared string action keys, page indices with their fragment tags, and mutable
 * static state that other classes read and write directly, such as the playlist, counters and UI
 * flags. The static block runs once when the class loads, giving an empty playlist, item_count 20
 * and positionInAlbum 0. No instance is ever needed.
 */
package music.volumebooster.com.constant;

import android.util.Log;

import java.util.ArrayList;

import music.volumebooster.com.equilizer.SongStruct;

public class Constant  {

    public static final String ACTION_PLAY = "volume_booster_play";
    public static final String ACTION_PRE = "volume_booster_pre";
    public static final String ACTION_NEXT = "volume_booster_next";
    public static final String ACTION_PAUSE = "volume_booster_pause";

    public static final String ACTION_STOP_CHANGE_SEEKBAR = "volum_booster_stop_change_seekbar";
    public static final String ACTION_START_CHANGE_SEEKBAR = "volum_booster_start_change_seekbar";

    public static final String ACTION_CLICK_NOTIFICATION = "volum_booster_click_notification";
    public static final String ACTION_CLOSE_NOTIFICATION = "volum_booster_close_noti";
    public static final String ACTION_UPDATE_TIME = "volum_booster_update_currentime";
    public static final String ACTION_UPDATE_SONG_INFO = "volum_booster_update_song_info";

    public static final String IS_RATE = "is_rate";
    public static final String GETDATA_COUNT = "getdata_count";



    /**
     * Page indices run 0 to 4; the tags on the next line cover only the first four pages, and
     * PULSE_PAGE has no tag.
     */
    public static final int COVER_PAGE = 0, BAR_PAGE = 1,GD_PAGE = 2, SEA_PAGE=3, PULSE_PAGE=4;
    public static final String COVER_PAGE_TAG = "siv", BAR_PAGE_TAG = "vv_bar", GD_PAGE_TAG = "vv_gd", SEA_PAGE_TAG ="vv_sea";

    public static boolean canClickMenu;

    public static boolean editing;

    public static int fromToMain;

    /**
     * Changed only by checkAndShowAdsSwipe, so it always stays between 0 and 30.
     */
    private static int count;

    public static ArrayList<SongStruct> mListSongPlaylist;

    public static int item_count;

    public static int positionInAlbum;

    public static int currentPos;

    public static boolean isPlayingFirst;

    static {
        mListSongPlaylist = new ArrayList<>();
        item_count = 20;
        positionInAlbum = 0;
    }

    /**
     * Increments and logs the counter, then wraps at 30. The logged values cycle 1, 2, … 30: the
     * 30th call logs 30 and then sets the counter back to 0.
     */
    public static void checkAndShowAdsSwipe() {
        count++;
        Log.e("test_swipe", "hehehe : " + count);
        if(count == 30) {
            count = 0;
        }
    }


}
