/*
 * A screen with no layout: on creation it logs, stores false for the FIRSTMISS flag through
 * SharedPreferencesUtil and finishes at once, so opening it only clears that flag.
 */
package music.volumebooster.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import music.volumebooster.com.utils.SharedPreferencesUtil;

public class NoneActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("test_noti", "dimiss noty");
        SharedPreferencesUtil.setTagEnable(this, "FIRSTMISS", false);
        finish();
    }
}
