/*
 * Gives the player ViewPager exactly one page, a new SeaBreathVisualizerView built from the stored
 * activity and tagged Constant.SEA_PAGE_TAG, which SeaVisualizerFragment later finds with
 * findViewWithTag to feed it waveform data.
 */
package music.volumebooster.com.fragment;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import music.volumebooster.com.constant.Constant;

/**
 * The player pager's single page: a SeaBreathVisualizerView tagged Constant.SEA_PAGE_TAG.
 */
public class PlayerPagerAdapter extends PagerAdapter {
    private final Activity activity;

    public PlayerPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SeaBreathVisualizerView view = new SeaBreathVisualizerView(activity);
        view.setTag(Constant.SEA_PAGE_TAG);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity is enough.
        return view == object;
    }
}
