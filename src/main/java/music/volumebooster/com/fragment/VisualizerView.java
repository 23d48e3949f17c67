/*
 * Holds the latest waveform array passed to updateVisualizer, keeping the reference rather than a
 * copy, and invalidates so the subclass's onDraw renders it.
 */
package music.volumebooster.com.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view fed waveform bytes by the Visualizer; it keeps the latest capture and redraws.
 */
public class VisualizerView extends View {
    /**
     * Null until the first capture arrives, so subclasses must check it before drawing.
     */
    protected byte[] mBytes;

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateVisualizer(byte[] waveform) {
        mBytes = waveform;
        invalidate();
    }
}
