/*
 * Shows the exit app list in a three-column grid and offers a button that closes the app. The grid
 * adapter is bound to exitList, and the same list object is later refilled in place. After the
 * views are wired, the parser is asked for the "exit/" list and reports back through
 * OnAppListReceived.
 */
package music.volumebooster.com.SplashExit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import music.volumebooster.com.R;
import music.volumebooster.com.SplashExit.adapter.ExitApplistAdapter;
import music.volumebooster.com.SplashExit.modal.AppList;
import music.volumebooster.com.SplashExit.parser.AppListJSONParser;

/**
 * Exit screen: the exit app list and a button that leaves the app; back returns.
 */
public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    /**
     * Owned by this activity and shared with the adapter, so it is refilled in place rather than
     * replaced.
     */
    ArrayList<AppList> exitList = new ArrayList<>();
    ExitApplistAdapter exitApplistAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        RecyclerView rvExit = findViewById(R.id.rv_exit);
        rvExit.setLayoutManager(new GridLayoutManager(this, 3));
        exitApplistAdapter = new ExitApplistAdapter(this, exitList);
        rvExit.setAdapter(exitApplistAdapter);
        findViewById(R.id.btn_exit).setOnClickListener(new ExitClickListener());
        // The true flag is passed back as isExit in the callback.
        new AppListJSONParser().SelectAllApps(this, "exit/", true);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> list, boolean isExit) {
        // A null list leaves the grid as it was.
        if (list != null) {
            exitList.clear();
            exitList.addAll(list);
            exitApplistAdapter.notifyDataSetChanged();
        }
    }

    class ExitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes this activity and the activities below it with the same affinity, so the app
            // leaves as a whole.
            finishAffinity();
        }
    }
}
