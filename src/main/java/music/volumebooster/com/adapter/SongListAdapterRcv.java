/*
 * Adapter that renders the song list, one row per SongStruct showing its name and artist. The row
 * whose position equals Constant.positionInAlbum gets an orange title, and every other row gets
 * the colours its title had when the holder was created. Row clicks are passed to the listener set
 * with setListener, by adapter position.
 */
package music.volumebooster.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import music.volumebooster.com.R;
import music.volumebooster.com.constant.Constant;
import music.volumebooster.com.equilizer.SongStruct;

/**
 * The player's song list: one row a song (name, artist); the playing row is coloured.
 */
public class SongListAdapterRcv extends RecyclerView.Adapter<SongListAdapterRcv.SongViewHolder> {

    private Context context;
    /**
     * This is the caller's list, held directly, so the caller must notify the adapter after
     * changing it.
     */
    private ArrayList<SongStruct> mListSong;
    private CommucationListSong mListener;

    public interface CommucationListSong {
        /**
         * Receives the adapter position of the row that was tapped.
         */
        void clickSong(int position);
    }

    public SongListAdapterRcv(Context context, ArrayList<SongStruct> listSong, Activity activity) {
        this.context = context;
        this.mListSong = listSong;
    }

    public void setListener(CommucationListSong listener) {
        mListener = listener;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        SongStruct song = mListSong.get(position);
        holder.txtSongName.setText(song.getNameSong());
        holder.txtSongArtist.setText(song.getNameArtist());
        // Recycled holders are bound again here, so the else branch is needed to clear the
        // highlight from a row that was previously the playing one.
        if (position == Constant.positionInAlbum) {
            holder.txtSongName.setTextColor(Color.rgb(255, 152, 0));
        } else {
            // Restores the colours captured when the holder was built.
            holder.txtSongName.setTextColor(holder.defaultColors);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size each time, so the count follows the shared list.
        return mListSong.size();
    }

    class SongViewHolder extends RecyclerView.ViewHolder {
        TextView txtSongName;
        TextView txtSongArtist;
        ColorStateList defaultColors;

        SongViewHolder(View itemView) {
            super(itemView);
            txtSongName = itemView.findViewById(R.id.txt_song_name);
            txtSongArtist = itemView.findViewById(R.id.txt_song_artist);
            // Captured before any binding changes the colour, so it keeps the layout's own text
            // colours for resetting rows.
            defaultColors = txtSongName.getTextColors();
            itemView.setOnClickListener(new RowClickListener());
        }

        class RowClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because a row's position can shift after
                // binding.
                int position = getAdapterPosition();
                // The position is NO_POSITION while the row is being removed or the data is
                // changing, and such clicks are dropped; clicks are also dropped when no listener
                // is set.
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.clickSong(position);
                }
            }
        }
    }
}
