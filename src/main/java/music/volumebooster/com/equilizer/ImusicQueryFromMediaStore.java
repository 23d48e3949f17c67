/*
 * Queries MediaStore for the music files on external storage and builds one SongStruct per row.
 * Every query replaces a static list, so the last list read stays available through
 * getdatawithoutads.
 */
package music.volumebooster.com.equilizer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Reads the device's music from MediaStore and keeps the last list read.
 */
public class ImusicQueryFromMediaStore {

    private static ArrayList<SongStruct> mListSong = new ArrayList<>();

    public static ArrayList<SongStruct> getAllListSong(Context context) {
        ArrayList<SongStruct> songs = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM};
        // The selection with the argument "0" keeps only the rows marked as music.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The column indexes 0 to 5 follow the order of the projection above.
                songs.add(new SongStruct(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getLong(4), cursor.getString(5)));
            }
            cursor.close();
        }
        // Replaces the stored list instead of adding to it, so a new read drops the songs of the
        // earlier one.
        mListSong = songs;
        return songs;
    }

    public static ArrayList<SongStruct> getdatawithoutads() {
        // Returns an empty list until getAllListSong has run once.
        return mListSong;
    }

    public static Uri getAlbumartURI(Context context, long albumId) {
        // Appends the album id to the album-art content URI.
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}
