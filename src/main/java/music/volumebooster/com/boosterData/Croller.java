/*
 * A tappable booster knob. progress is clamped to 0..15 and is drawn as a ring arc that starts at
 * the top. A percent label steps toward progress*100/15, driven by PercentRunnable, which reposts
 * itself every mPostDelayed ms. A touch release goes through performClick, which calls
 * ComucationCroller.clickBooster().
 */
package music.volumebooster.com.boosterData;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The booster knob: a ring filled by progress/15 around an inner circle, with a percent label
 * that counts toward progress*100/15. A tap calls ComucationCroller.clickBooster().
 */
public class Croller extends View {

    private static final int MAX = 15;

    private int progress;
    /**
     * The percent currently shown. It lags behind progress while the runnable catches up.
     */
    private int mPercent;
    /**
     * Each runnable tick moves the label by this many percent.
     */
    private int mPercentOffset = 5;
    /**
     * The delay in milliseconds between label steps.
     */
    private int mPostDelayed = 30;
    /**
     * Extra pixels taken off the radius of the inner circle.
     */
    private int sizeOffsetMain2;
    private ComucationCroller mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private Runnable mPercentRunnable = new PercentRunnable();

    public interface ComucationCroller {
        void clickBooster();
    }

    public Croller(Context context) {
        super(context);
    }

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps the value, so -3 becomes 0 and 20 becomes 15.
        this.progress = Math.max(0, Math.min(MAX, progress));
        // Removing any pending tick first keeps a single counting chain running.
        removeCallbacks(mPercentRunnable);
        postDelayed(mPercentRunnable, mPostDelayed);
        invalidate();
    }

    public void setmPercentOffset(int percentOffset) {
        // Kept at least 1 so that every tick moves the label and the counting stops.
        mPercentOffset = Math.max(1, percentOffset);
    }

    public void setmPostDelayed(int postDelayed) {
        mPostDelayed = postDelayed;
    }

    public void setSizeOffsetMain2(int sizeOffsetMain2) {
        this.sizeOffsetMain2 = sizeOffsetMain2;
        invalidate();
    }

    public void setListenerCroller(ComucationCroller listener) {
        mListener = listener;
    }

    class PercentRunnable implements Runnable {
        @Override
        public void run() {
            // For example, progress 6 gives a target of 6*100/15 = 40. Counting up from 0 in steps
            // of 5 then takes 8 ticks, about 240 ms at a 30 ms delay.
            int target = progress * 100 / MAX;
            if (mPercent < target) {
                // The min/max clamp lands exactly on the target, so the loop ends even when the
                // offset does not divide the gap.
                mPercent = Math.min(target, mPercent + mPercentOffset);
            } else {
                mPercent = Math.max(target, mPercent - mPercentOffset);
            }
            invalidate();
            // Stops reposting once the target is reached.
            if (mPercent != target) {
                postDelayed(this, mPostDelayed);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // On a 400x400 view this gives cx = 200, a stroke of 25 and a radius of 175, so the ring
        // stays inside the view.
        float stroke = Math.min(cx, cy) / 8f;
        float radius = Math.min(cx, cy) - stroke;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.DKGRAY);
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(Color.CYAN);
        // Starts at the top and sweeps clockwise; progress 6 sweeps 360*6/15 = 144 degrees.
        canvas.drawArc(mOval, -90, 360f * progress / MAX, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        // Covers the inner half of the stroke, and is clamped at 0 so that a large sizeOffsetMain2
        // cannot give a negative radius.
        canvas.drawCircle(cx, cy, Math.max(0, radius - stroke / 2 - sizeOffsetMain2), mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(radius / 3);
        // Moving the baseline by half of (descent + ascent) centres the text vertically on cy.
        canvas.drawText(mPercent + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true for every event keeps the gesture coming here, so the ACTION_UP arrives.
        return true;
    }

    @Override
    public boolean performClick() {
        // The base call runs any OnClickListener and accessibility handling before the booster
        // callback.
        super.performClick();
        if (mListener != null) {
            mListener.clickBooster();
        }
        return true;
    }
}
