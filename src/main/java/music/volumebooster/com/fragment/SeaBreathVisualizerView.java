/*
 * Turns each waveform capture kept by VisualizerView into a closed path from the bottom-left
 * corner, along the samples, to the bottom-right corner, and fills it.
 */
package music.volumebooster.com.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Draws the kept waveform as a filled, semi-transparent wave across the view's width.
 */
public class SeaBreathVisualizerView extends VisualizerView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public SeaBreathVisualizerView(Context context) {
        this(context, null);
    }

    public SeaBreathVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x8033B5E5);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The x step divides by mBytes.length - 1, so at least two samples are needed to spread
        // points across the width.
        if (mBytes == null || mBytes.length < 2) {
            return;
        }
        float w = getWidth(), h = getHeight();
        mPath.reset();
        mPath.moveTo(0, h);
        for (int i = 0; i < mBytes.length; i++) {
            // Samples are read unsigned (0..255): 255 lands at the top, 0 at the bottom. With 3
            // samples the x values are 0, w/2 and w.
            mPath.lineTo(w * i / (mBytes.length - 1), h - h * (mBytes[i] & 0xff) / 255f);
        }
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
