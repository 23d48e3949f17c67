/*
 * Shows a horizontal-friendly list of promoted apps on the exit screen, one card per AppList
 * entry, and opens each app's link when its card is tapped. RecyclerView calls onCreateViewHolder
 * to inflate a row, whose holder sizes the card from the screen width and wires the click listener
 * once. onBindViewHolder then fills name and icon for the current position. The list passed to the
 * constructor is held by reference, so it is the single source for binding, item count and click
 * lookups.
 */
package music.volumebooster.com.SplashExit.adapter;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import music.volumebooster.com.R;
import music.volumebooster.com.SplashExit.Global.Globals;
import music.volumebooster.com.SplashExit.modal.AppList;

public class ExitApplistAdapter extends RecyclerView.Adapter<ExitApplistAdapter.AppListViewHolder> {

    /**
     * Overwritten by every onCreateViewHolder call, so it only ever refers to the most recently
     * inflated row.
     */
    View lastInflatedView;
    Context context;
    ArrayList<AppList> appList = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Filled in by each holder constructor with the current screen width in pixels before it is
     * used to size the card.
     */
    private int width;

    public ExitApplistAdapter(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        lastInflatedView = inflater.inflate(R.layout.exit_list_item, parent, false);
        return new AppListViewHolder(lastInflatedView);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final AppListViewHolder holder, final int position) {
        holder.nameText.setText(appList.get(position).getAppName());

        // Glide loads the icon asynchronously from the stored image string, showing the launcher
        // icon until it arrives and center-cropping to fill the ImageView.
        Glide.with(context).asBitmap().load(appList.get(position).getAppImage()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoImage);


    }

    @Override
    public int getItemCount() {
        return appList.size();
    }


    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView logoImage;
        FrameLayout cardMain, cardMainInner;
        LinearLayout clickableCard;

        public AppListViewHolder(View itemView) {
            super(itemView);
            // Read per holder, so a width change such as rotation is picked up by holders created
            // afterwards.
            width = context.getResources().getDisplayMetrics().widthPixels;
            cardMain = itemView.findViewById(R.id.cv_main);
            // Each card gets a fixed fraction of screen width, e.g. 1080 px / 3.2 = 337.5, cast
            // down to 337 px, so about three cards show at once.
            cardMain.setLayoutParams(new FrameLayout.LayoutParams((int) (width / 3.2), FrameLayout.LayoutParams.WRAP_CONTENT));
            cardMainInner = itemView.findViewById(R.id.cv_main2);
            nameText = itemView.findViewById(R.id.txtName);
            nameText.setTypeface(Globals.setFont(context));
            // A TextView only runs a marquee ellipsize while selected, so this lets long names
            // scroll if the layout enables marquee.
            nameText.setSelected(true);
            logoImage = itemView.findViewById(R.id.imgLogo);

            clickableCard = itemView.findViewById(R.id.cvApp);
            clickableCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The position is looked up at click time rather than in the constructor
                        // because a holder is rebound to different rows as it is recycled.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));

                    } catch (ActivityNotFoundException e) {
                        // Reached only when no installed app can handle the VIEW intent for the
                        // parsed link.
                        Toast.makeText(context,
                                "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }
    }
}
