/*
 * Supplies a view for the visualizer screen: onCreateView picks a DrawingPanel by the host's
 * static Visualizer_fragment.randno and returns it with a touch listener attached. A tap toggles
 * Visualizer_fragment.isVisible, shows or hides the host's static button and buttonpre, and
 * removes any pending mRunnable from Visualizer_fragment.mHandler. All of those host fields are
 * read directly, so they must already be assigned before a panel is touched.
 */
package music.volumebooster.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds a DrawingPanel whose first numeric argument is chosen from randno. The panel itself is
 * the fragment's view.
 */
public class DrawingPanelFragment extends Fragment {
	boolean enabled = true;

	@SuppressWarnings("deprecation")
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		DrawingPanel panel = null;
		// Each randno from 2 to 7 maps to a distinct first argument. Any other value leaves panel
		// null.
		if (Visualizer_fragment.randno == 2) {
			// For example randno 2 passes 10; every branch passes the same last three arguments,
			// so only the first one differs.
			panel = new DrawingPanel(getActivity(), 10, 0, 0, true);
		} else if (Visualizer_fragment.randno == 3) {
			panel = new DrawingPanel(getActivity(), 16, 0, 0, true);
		} else if (Visualizer_fragment.randno == 4) {
			panel = new DrawingPanel(getActivity(), 13, 0, 0, true);
		} else if (Visualizer_fragment.randno == 5) {
			panel = new DrawingPanel(getActivity(), 15, 0, 0, true);
		} else if (Visualizer_fragment.randno == 6) {
			panel = new DrawingPanel(getActivity(), 12, 0, 0, true);
		} else if (Visualizer_fragment.randno == 7) {
			panel = new DrawingPanel(getActivity(), 17, 0, 0, true);
		} else if (Visualizer_fragment.randno == 8) {
			panel = new DrawingPanel(getActivity(), 18, 0, 0, true);
		}

		// With a null panel the listener is skipped and onCreateView returns null, so the fragment
		// has no view.
		try {
			panel.setOnTouchListener(new DrawingPanelTouchListener());
		}
		catch (NullPointerException ne) {

		}

		return panel;
	}
	/**
	 * Same toggle as the host's touch listener, applied through the host's static fields, because
	 * the panel consumes taps before they reach the host's root view.
	 */
	public class DrawingPanelTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.e("onTouch11", "ontouch");
			// Only ACTION_DOWN toggles, so one tap flips the state once even though the MOVE and
			// UP events of the gesture also arrive here.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (Visualizer_fragment.isVisible) {
					Visualizer_fragment.isVisible = false;
					Visualizer_fragment.button.setVisibility(View.GONE);
					Visualizer_fragment.buttonpre.setVisibility(View.GONE);
					// The pending mRunnable is removed in both branches, so after any tap nothing
					// already posted on mHandler runs.
					Visualizer_fragment.mHandler.removeCallbacks(Visualizer_fragment.mRunnable);

				} else {
					Visualizer_fragment.isVisible = true;
					Visualizer_fragment.button.setVisibility(View.VISIBLE);
					Visualizer_fragment.buttonpre.setVisibility(View.VISIBLE);
					Visualizer_fragment.mHandler.removeCallbacks(Visualizer_fragment.mRunnable);
				}
			}
			// Returning true consumes every event, including the later MOVE and UP of the same
			// gesture.
			return true;
		}
	}

}
