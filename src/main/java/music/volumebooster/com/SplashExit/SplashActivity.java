/*
 * Launcher screen that splits one fetched app list over two horizontal rows, each with its own
 * adapter and backing list. onCreate wires both rows and the start button, then asks the parser
 * for the "splash/" list. The parser reports back through OnAppListReceived, which refills both
 * lists in place and refreshes both adapters.
 */
package music.volumebooster.com.SplashExit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import music.volumebooster.com.R;
import music.volumebooster.com.SplashExit.adapter.FirstApplistAdapter;
import music.volumebooster.com.SplashExit.adapter.SecondApplistAdapter;
import music.volumebooster.com.SplashExit.modal.AppList;
import music.volumebooster.com.SplashExit.parser.AppListJSONParser;
import music.volumebooster.com.activity.MainActivity;

/**
 * Launcher screen: the splash app list split over two rows, and a start button to the main screen.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    /**
     * Each list is handed to its adapter in onCreate, so it must only be refilled and never
     * replaced.
     */
    ArrayList<AppList> firstList = new ArrayList<>();
    ArrayList<AppList> secondList = new ArrayList<>();
    FirstApplistAdapter firstApplistAdapter;
    SecondApplistAdapter secondApplistAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        RecyclerView rvFirst = findViewById(R.id.rv_first);
        rvFirst.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        firstApplistAdapter = new FirstApplistAdapter(this, firstList);
        rvFirst.setAdapter(firstApplistAdapter);
        RecyclerView rvSecond = findViewById(R.id.rv_second);
        rvSecond.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        secondApplistAdapter = new SecondApplistAdapter(this, secondList);
        rvSecond.setAdapter(secondApplistAdapter);
        findViewById(R.id.btn_start).setOnClickListener(new StartClickListener());
        // The false flag comes back as isExit in the callback.
        new AppListJSONParser().SelectAllApps(this, "splash/", false);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> list, boolean isExit) {
        if (list == null) {
            return;
        }
        // The first row gets the larger half; with 7 apps the rows get 4 and 3, with 1 app they
        // get 1 and 0, and with 0 apps both are empty.
        int half = (list.size() + 1) / 2;
        firstList.clear();
        // subList returns a view of the incoming list, and addAll copies its items so firstList
        // does not depend on that list afterwards.
        firstList.addAll(list.subList(0, half));
        secondList.clear();
        secondList.addAll(list.subList(half, list.size()));
        firstApplistAdapter.notifyDataSetChanged();
        secondApplistAdapter.notifyDataSetChanged();
    }

    class StartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            // Finishing the splash means back on the main screen does not come back here.
            finish();
        }
    }
}
