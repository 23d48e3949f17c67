/*
 * An immutable record of one song read from MediaStore: its path, title, artist, length in ms,
 * album id and album name.
 */
package music.volumebooster.com.equilizer;

/**
 * One song of the device: path, title, artist, length in ms, album id and album name.
 */
public class SongStruct {

    private String songpath;
    private String nameSong;
    private String nameArtist;
    private long durationSong;
    private long idAbum;
    private String album;

    /**
     * The arguments are stored as given; fields that were null in the query stay null.
     */
    public SongStruct(String songpath, String nameSong, String nameArtist, long durationSong, long idAbum, String album) {
        this.songpath = songpath;
        this.nameSong = nameSong;
        this.nameArtist = nameArtist;
        this.durationSong = durationSong;
        this.idAbum = idAbum;
        this.album = album;
    }

    public String getSongpath() {
        return songpath;
    }

    public String getNameSong() {
        return nameSong;
    }

    public String getNameArtist() {
        return nameArtist;
    }

    public long getDurationSong() {
        return durationSong;
    }

    public long getIdAbum() {
        return idAbum;
    }

    public String getAlbum() {
        return album;
    }
}
