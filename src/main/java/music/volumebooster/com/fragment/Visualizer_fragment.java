package music.volumebooster.com.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import music.volumebooster.com.R;

/**
 * Hosts one visualizer child fragment in R.id.frame and swaps it on a timer or with the two
 * buttons. The state is static so that SeaVisualizerFragment and DrawingPanelFragment can read
 * randno and toggle the buttons.
 */
public class Visualizer_fragment extends Fragment {

	View rootView;
	Activity activity;
	static Context appContext;
	public static Random rnd;
	public static Handler change_visualizer = new Handler();
	public static int randno;
	public static int flag = 0;
	FrameLayout frame;
	ScheduledExecutorService scheduler;
	public static ImageButton button, buttonpre;
	public static Fragment fragment = null;
	public static boolean fullscreen = false, isVisible = true;
	public static Handler mHandler = new Handler();
	public static Runnable mRunnable;
	Runnable changeTask;

	/**
	 * Runs 2 s after creation or after a "previous" click. It hides the buttons if isVisible is
	 * set and shows them otherwise, and flips isVisible to match.
	 */
	class AutoHideControlsTask implements Runnable {
		@SuppressWarnings("deprecation")
		public void run() {
			if (isVisible) {
				buttonpre.setVisibility(View.GONE);
				button.setVisibility(View.GONE);
				isVisible = false;
			} else {
				buttonpre.setVisibility(View.VISIBLE);
				button.setVisibility(View.VISIBLE);
				isVisible = true;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.visualizerfragment, container,
				false);
		activity = getActivity();
		init();
		click();
		return rootView;
	}

	public void init() {
		appContext = getActivity();
		button = rootView.findViewById(R.id.btnnext1);
		buttonpre = rootView.findViewById(R.id.btnPrevious);
		frame = rootView.findViewById(R.id.frame);
		rnd = new Random();
		// nextInt(8) yields 0..7. show_layout maps 0 and 1 to SeaVisualizerFragment and 2..7 to
		// DrawingPanelFragment, and DrawingPanelFragment reads randno again to pick its panel.
		randno = rnd.nextInt(8);
		Log.e("RandomNumber", String.valueOf(randno));
		// Must run after randno is set, because the child fragment reads randno in its own
		// onCreateView.
		show_layout();
		scheduler = Executors.newScheduledThreadPool(1);
		mRunnable = new AutoHideControlsTask();
		// The touch listeners clear this same static handler with removeCallbacks, so a tap within
		// 2 s cancels the auto-hide.
		mHandler.postDelayed(mRunnable, 2000);
		// Switch to a randomly chosen visualizer every 15 seconds
		change_visualizer.postDelayed(changeTask = new Runnable() {

			@Override
			public void run() {

				randno = rnd.nextInt(8);
				show_layout();
				// Re-posts itself, so the 15 s cycle keeps going until onDestroyView removes it
				// from change_visualizer.
				change_visualizer.postDelayed(this, 15000);

			}
		}, 15000);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		change_visualizer.removeCallbacks(changeTask);
	}

	public void show_layout() {

		// Exceptions from the transaction are logged or swallowed, so a failed swap leaves the
		// current visualizer showing.
		try {
			if (randno <= 1) {
				fragment = new SeaVisualizerFragment();
			} else {
				fragment = new DrawingPanelFragment();
			}
			if (fragment != null) {
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame, fragment).commit();
				Log.e("Fragment", "fragment");
			}
		} catch (NullPointerException e) {
			Log.e("AllSong_Fragment", "Error in creating fragment   " + e);
		} catch (IllegalStateException e) {
			Log.e("AllSong_Fragment12", "Error in creating fragment   " + e);
		} catch (Exception e) {

		}
	}

	public void click() {
		rootView.setOnTouchListener(new VisualizerTouchListener());

		button.setOnClickListener(new NextClickListener());

		buttonpre.setOnClickListener(new PreviousClickListener());

	}
	class VisualizerTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.e("onTouch", "ontouch");
			// Only ACTION_DOWN toggles. Returning true consumes the whole gesture, so moves and
			// ups do nothing.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (isVisible) {
					button.setVisibility(View.GONE);
					buttonpre.setVisibility(View.GONE);
					isVisible = false;
					// Cancels any pending auto-hide so it cannot undo the toggle just made.
					mHandler.removeCallbacks(mRunnable);

				} else {
					isVisible = true;
					button.setVisibility(View.VISIBLE);
					buttonpre.setVisibility(View.VISIBLE);
					mHandler.removeCallbacks(mRunnable);
				}
			}
			return true;
		}
	}
	class PreviousClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			randno = rnd.nextInt(8);
			// Re-arms the 2 s auto-hide task on each click.
			mHandler.postDelayed(mRunnable, 2000);
			// 0 and 1 give SeaVisualizerFragment and 2..7 give DrawingPanelFragment, as in
			// show_layout.
			if (randno >= 2) {
				flag = 1;
				Log.e("count........1", String.valueOf(randno));
				fragment = new DrawingPanelFragment();
			} else if (randno <= 1) {
				flag = 0;
				if (randno >= 0) {
					Log.e("count........", String.valueOf(randno));
					fragment = new SeaVisualizerFragment();
				}
			}
			if (fragment != null) {
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame, fragment).commit();
				Log.e("Fragment", "fragment");
			} else
				Log.e("AllSong_Fragment", "Error in creating fragment");

		}
	}
	
	class NextClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Log.e("count", String.valueOf(randno));
			randno = rnd.nextInt(8);
			// 0 and 1 give SeaVisualizerFragment and 2..7 give DrawingPanelFragment, as in
			// show_layout: DrawingPanelFragment has no panel for 1.
			if (randno <= 1) {
				fragment = new SeaVisualizerFragment();
			} else if (randno >= 1) {
				if (randno < 9) {
					Log.e("count?>>", String.valueOf(randno));
					fragment = new DrawingPanelFragment();
				} else {
					fragment = new SeaVisualizerFragment();
				}
			}
			if (fragment != null) {
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame, fragment).commit();
				Log.e("Fragment", "fragment");
			} else
				Log.e("AllSong_Fragment", "Error in creating fragment");

		}
	}
}
