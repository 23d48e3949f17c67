/*
 * Inflates the player pager and, when Visualizer_fragment.randno is 1 or less, starts an
 * android.media.audiofx.Visualizer on MusicPlayerService.mMediaPlayer's audio session. A delayed
 * runnable finds the tagged SeaBreathVisualizerView in the pager and passes it to
 * updateVisualizer, whose capture listener hands every waveform to that view. The Visualizer and
 * the pager live in static fields shared by the runnable and updateVisualizer, and onDestroyView
 * releases the Visualizer.
 */
package music.volumebooster.com.fragment;

import android.app.Activity;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import music.volumebooster.com.R;
import music.volumebooster.com.constant.Constant;
import music.volumebooster.com.service.MusicPlayerService;

/**
 * Shows the pager whose page tagged "vv_sea" is fed waveform bytes from the player's audio
 * session.
 */
public class SeaVisualizerFragment extends Fragment {
	/**
	 * Static so the static runnable and updateVisualizer can reach them; each onCreateView
	 * overwrites them.
	 */
	public static Activity activity;
	public static StaticViewPager playerPager;
	public static PlayerPagerAdapter playerPagerAdapter;
	public static Visualizer visualizer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment1, container, false);
		Log.e("count0", "ghnfhfg");
		activity = getActivity();
		playerPager = rootView
				.findViewById(R.id.player_view_pager);
		playerPagerAdapter = new PlayerPagerAdapter(getActivity());
		playerPager.setAdapter(playerPagerAdapter);

		// Hooks up the visualizer only when the host picked 0 or 1. flag counts those creations.
		if (Visualizer_fragment.randno <= 1) {
			Visualizer_fragment.flag++;
			Handler mHandler = new Handler();
			// Posted 50 ms later rather than run inline, giving the pager time to create its pages
			// before findViewWithTag looks for "vv_sea".
			mHandler.postDelayed(new RunnableUpdateVisualizer(), 50);
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulled after release so a later updateVisualizer does not release the same instance a
		// second time.
		if (visualizer != null) {
			visualizer.release();
			visualizer = null;
		}
	}

	private static class RunnableUpdateVisualizer implements Runnable {

		@Override
		public void run() {
			Log.e("count0", String.valueOf(Visualizer_fragment.randno));
			// findViewWithTag returns null if the page is not there yet; the null view then only
			// meets the NullPointerException catch in the capture listener.
			SeaBreathVisualizerView seaBreathView = playerPager
					.findViewWithTag(Constant.SEA_PAGE_TAG);
			updateVisualizer(seaBreathView);
		}
	}

	/**
	 * Releases any previous Visualizer first, since only one static instance is kept. Nothing is
	 * attached when MusicPlayerService.mMediaPlayer is null.
	 */
	public static void updateVisualizer(final VisualizerView visualizerView) {
		if (visualizer != null) {
			Log.e("visualizer12", "visualizer");
			visualizer.release();
		}
		// Any exception from creating, sizing or enabling the Visualizer is dropped, so the view
		// simply receives no data.
		try {
			if (MusicPlayerService.mMediaPlayer != null) {

				Log.e("visualizer", "visualizer");
				visualizer = new Visualizer(
						MusicPlayerService.mMediaPlayer.getAudioSessionId());
				// Index 1 of getCaptureSizeRange is the largest capture size the device supports.
				visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
				// Waveform only (true, false) at half the maximum capture rate. The FFT callback
				// is left empty.
				visualizer.setDataCaptureListener(
						new Visualizer.OnDataCaptureListener() {
							@Override
							public void onWaveFormDataCapture(
									Visualizer visualizer, byte[] bytes,
									int samplingRate) {
								try {
									// A NullPointerException here is swallowed, for example when
									// the tag lookup found no view.
									visualizerView.updateVisualizer(bytes);
								} catch (NullPointerException er) {

								}
							}

							@Override
							public void onFftDataCapture(Visualizer visualizer,
									byte[] bytes, int samplingRate) {

							}
						}, Visualizer.getMaxCaptureRate() / 2, true, false);
				// A Visualizer's capture size can only be changed while it is disabled, so
				// enabling comes after setCaptureSize.
				visualizer.setEnabled(true);
			}
		} catch (Exception e) {

		}
	}
}
