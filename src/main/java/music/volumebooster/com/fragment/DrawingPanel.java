/*
 * A view that animates a pattern chosen by kind, and its own existing comment lists the kinds.
 * Each onDraw advances mPhase by 0.05, picks the colour from the phase, draws the chosen pattern,
 * and schedules the next frame 30 ms later. The animation therefore runs as long as the view keeps
 * being drawn.
 */
package music.volumebooster.com.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * An animated pattern picked by kind (10 circles, 12 spokes, 13 bars, 15 sine lines, 16 dot
 * spiral, 17 squares, 18 star), centred offsetX/offsetY px from the middle, filled or stroked.
 * Each draw advances the phase and asks for the next frame, so it animates while shown.
 */
public class DrawingPanel extends View {
    /**
     * These are fixed at construction, so changing the pattern or its position needs a new view.
     */
    private final int mKind, mOffsetX, mOffsetY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mPhase;

    public DrawingPanel(Context context, int kind, int offsetX, int offsetY, boolean fill) {
        super(context);
        mKind = kind;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        // The stroke width only applies in stroke mode.
        mPaint.setStrokeWidth(4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        float cx = w / 2f + mOffsetX, cy = h / 2f + mOffsetY, r = Math.min(w, h) / 2f;
        mPhase += 0.05f;
        // The hue moves 1 degree per frame (0.05 * 20), so a full cycle takes 360 frames, and
        // alpha 140 keeps the pattern translucent.
        mPaint.setColor(Color.HSVToColor(140, new float[]{(mPhase * 20) % 360, 0.8f, 1f}));
        switch (mKind) {
            case 10:
                // Drawn from largest to smallest, so with a fill the smaller circles stay visible
                // on top.
                for (int i = 5; i > 0; i--) {
                    canvas.drawCircle(cx, cy, r * i / 5 * (0.8f + 0.2f * (float) Math.sin(mPhase * 3 + i)), mPaint);
                }
                break;
            case 12:
                for (int i = 0; i < 12; i++) {
                    // Spaces the 12 spokes by PI/6 (30 degrees) and turns all of them with the
                    // phase.
                    double a = mPhase + i * Math.PI / 6;
                    canvas.drawLine(cx, cy, cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a), mPaint);
                }
                break;
            case 13:
                // The 16 bars split the full width; their x starts at mOffsetX instead of the
                // centre, and they grow both up and down from cy.
                float bw = w / 16f;
                for (int i = 0; i < 16; i++) {
                    // The height swings between 10% and 100% of h*0.45, and i*0.6 shifts each
                    // bar's phase to make a wave.
                    float bh = h * 0.45f * (0.55f + 0.45f * (float) Math.sin(mPhase * 3 + i * 0.6f));
                    canvas.drawRect(mOffsetX + i * bw + 2, cy - bh, mOffsetX + (i + 1) * bw - 2, cy + bh, mPaint);
                }
                break;
            case 15:
                for (int j = 0; j < 3; j++) {
                    for (int x = 0; x < w; x += 8) {
                        // Draws each line as 8 px segments; with w = 400 that is 50 segments for
                        // each of the 3 lines.
                        canvas.drawLine(x, sineY(x, w, cy, r, j), x + 8, sineY(x + 8, w, cy, r, j), mPaint);
                    }
                }
                break;
            case 16:
                for (int i = 0; i < 60; i++) {
                    double a = mPhase + i * 0.3;
                    // The dot's distance from the centre grows with i, and the next line grows its
                    // radius from 3 px up to about 10 px.
                    float d = r * i / 60;
                    canvas.drawCircle(cx + d * (float) Math.cos(a), cy + d * (float) Math.sin(a), 3 + i / 8f, mPaint);
                }
                break;
            case 17:
                // The rotations add up inside the loop, so the square for i = 4 turns once and the
                // one for i = 1 turns four times; restore then undoes all of them.
                canvas.save();
                for (int i = 4; i > 0; i--) {
                    float s = r * i / 5;
                    canvas.rotate(mPhase * 15, cx, cy);
                    canvas.drawRect(cx - s, cy - s, cx + s, cy + s, mPaint);
                }
                canvas.restore();
                break;
            // Kind 18 and every kind not listed above draw the star.
            default:
                float outer = r * (0.7f + 0.2f * (float) Math.sin(mPhase * 2));
                // The shared path is reset on each frame so that the stars do not pile up.
                mPath.reset();
                for (int i = 0; i < 10; i++) {
                    double a = mPhase + i * Math.PI / 5;
                    // Even points sit on the outer radius and odd ones on 40% of it, so 10 points
                    // make a five-pointed star.
                    float d = i % 2 == 0 ? outer : outer * 0.4f;
                    float x = cx + d * (float) Math.cos(a), y = cy + d * (float) Math.sin(a);
                    if (i == 0) {
                        mPath.moveTo(x, y);
                    } else {
                        mPath.lineTo(x, y);
                    }
                }
                mPath.close();
                canvas.drawPath(mPath, mPaint);
                break;
        }
        // Invalidating again from onDraw keeps the animation running at about 30 ms per frame.
        postInvalidateDelayed(30);
    }

    private float sineY(int x, int w, float cy, float r, int j) {
        // x*4*PI/w fits two full periods across the width, and line j gets its amplitude from
        // r*(0.3+0.2j) plus a phase shift of j.
        return cy + r * (0.3f + 0.2f * j) * (float) Math.sin(x * 4 * Math.PI / w + mPhase * 2 + j);
    }
}
