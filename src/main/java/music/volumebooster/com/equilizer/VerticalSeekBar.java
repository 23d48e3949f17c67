/*
 * A SeekBar that is rotated so its track runs vertically, with 0 at the bottom. Measuring and
 * sizing are done with the width and height swapped, and drawing rotates the canvas by -90
 * degrees. Touches are tracked by hand from the Y coordinate, and changes go to a listener kept in
 * this class.
 */
package music.volumebooster.com.equilizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn rotated by -90 degrees and dragged vertically (bottom is 0).
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * The listener is kept here and never passed to SeekBar, so only the calls made in this class
     * reach it.
     */
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping the sizes lets the base class lay out a horizontal track as long as the view is
        // tall.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Turns the swapped measurement back into the on-screen width and height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After the rotation, this shift brings the track back into the visible area.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Reports the change with fromUser false.
        updateProgress(progress, false);
    }

    private void updateProgress(int progress, boolean fromUser) {
        int old = getProgress();
        super.setProgress(progress);
        // Calling this again makes the base class recompute the thumb position for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        // Notifies only on a real change, judged after the base class has clamped the value.
        if (mListener != null && getProgress() != old) {
            mListener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar does not consume the touch, so the touch can go to its parent.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the drag, as SeekBar does, so a scrolling parent does not take it over.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                setPressed(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        int height = getHeight();
        if (height > 0) {
            // Measures from the bottom; for example, with max 100 and height 400, y = 100 gives
            // 100 - 25 = 75.
            int progress = getMax() - (int) (getMax() * event.getY() / height);
            // Clamped because touches above or below the view give values outside 0..max.
            updateProgress(Math.max(0, Math.min(getMax(), progress)), true);
        }
    }
}
