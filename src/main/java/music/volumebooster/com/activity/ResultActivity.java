/*
 * Reads the boost amount from the "PERCENT" int extra and shows it as "Boosted N%".
 */
package music.volumebooster.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import music.volumebooster.com.R;

/**
 * Shows how much the booster raised the volume: the "PERCENT" extra (0 when absent).
 */
public class ResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // An absent extra gives 0, so the screen then reads "Boosted 0%".
        int percent = getIntent().getIntExtra("PERCENT", 0);
        ((TextView) findViewById(R.id.txv_percent)).setText("Boosted " + percent + "%");
    }
}
