/*
 * Shows a star-rating dialog. The five stars start hidden and are revealed in sequence by
 * BaseMultiView, after which the hand icon appears. Tapping a star shows a toast for about a
 * second, then plays the exit animations; four or five stars also store "rated" as true. When the
 * modal exit animation ends, the dialog is dismissed and the host activity is finished unless the
 * close came from cancel. The constructor loads the animations, onCreate finds the views and sets
 * mDialogView, and onStart then plays the entry animation on it.
 */
package music.volumebooster.com.constant;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import music.volumebooster.com.R;
import music.volumebooster.com.boosterData.BaseCreative;
import music.volumebooster.com.boosterData.BaseObjectAnimator;
import music.volumebooster.com.utils.SharedPreferencesUtil;
import music.volumebooster.com.view.BaseMultiView;
import music.volumebooster.com.view.ModUtils;
import music.volumebooster.com.view.OptAnimationLoader;

public class RateFiveStar extends Dialog {
    private View mDialogView;
    private Animation mOverlayOutAnim;
    private AnimationSet mModalOutAnim, mModalInAnim;
    BaseCreative animatorSet;
    private Activity activity;
    private Context context;
    /**
     * True when the close came from cancel(), false when it came from a star tap; it decides
     * whether the host activity is finished.
     */
    private boolean mCloseFromCancel;
    private ImageView star1, star2, star3, star4, star5, handIcon;

    private LinearLayout llListStar;

    /**
     * A theme id of 0 makes Dialog use its default theme. Only this constructor stores the
     * activity that a star tap later finishes.
     */
    public RateFiveStar(Activity activity) {
        this(activity, 0);
        this.activity = activity;
    }

    public RateFiveStar(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initRate();
        this.context = context;
    }

    /**
     * Runs from the constructor, before onCreate, so it sets up only animations and no views. The
     * overlay fade lasts 120 ms, and the modal exit animation's listener performs the real
     * dismiss.
     */
    public void initRate() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        animatorSet = new BaseCreative();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this.mDialogView, BaseObjectAnimator.ALPHA, 0.2f, 0.5f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this.mDialogView, BaseObjectAnimator.SCALE_X, 0.7f, 1.05f, 0.95f, 1.0f);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(this.mDialogView, BaseObjectAnimator.SCALE_Y, 0.7f, 1.05f, 0.95f, 1.0f);
        animatorSet.addAnimator(objectAnimator1);
        animatorSet.addAnimator(objectAnimator2);
        animatorSet.addAnimator(objectAnimator3);
        animatorSet.setDuration(50);
        this.mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        this.mModalOutAnim.setAnimationListener(new ModalOutAnimationListener());
        this.mOverlayOutAnim = new OverlayFadeOutAnimation();
        this.mOverlayOutAnim.setDuration(120);
    }

    /**
     * Back presses and outside touches call cancel(); routing them here plays the exit animations
     * with fromCancel true, so the host activity stays open.
     */
    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    /**
     * Uses llListStar and mDialogView, which are set in onCreate, so this may run only after the
     * dialog has been created.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        this.mCloseFromCancel = fromCancel;
        llListStar.startAnimation(this.mOverlayOutAnim);
        mDialogView.startAnimation(this.mModalOutAnim);
    }

    class EndListAnimationListener implements BaseMultiView.ListenNerBaseMultiView {
        public void onEndListAnimation() {
            startAnimationPoint();
        }
    }

    class ModalOutAnimationListener implements Animation.AnimationListener {
        /**
         * Dismisses the dialog, then finishes the activity only when the close came from a star
         * tap.
         */
        class FinishActivityRunnable implements Runnable {
            public void run() {
                dismiss();
                if (!mCloseFromCancel) {
                    activity.finish();
                }
            }
        }
        @Override
        public void onAnimationStart(Animation animation) {}
        /**
         * The dialog is dismissed when the out animation ends; the host activity is finished only
         * after a rating, not after a cancel.
         */
        public void onAnimationEnd(Animation animation) {
            mDialogView.setVisibility(View.GONE);
            // Posting runs the dismissal on a later pass of the view's message loop instead of
            // inside the animation callback.
            mDialogView.post(new FinishActivityRunnable());
        }
        @Override
        public void onAnimationRepeat(Animation animation) {}
    }

    /**
     * Fades the whole window, not just the view it runs on: alpha goes from 1 down to 0 over the
     * animation, so at interpolatedTime 0.25 the alpha is 0.75.
     */
    class OverlayFadeOutAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f - interpolatedTime;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * With a one-second total and a one-second interval, the timer ticks once to show the toast
     * and finishes about a second later. Each tap starts its own timer, so repeated taps each
     * schedule a dismissal.
     */
    class OneStarClickListener implements View.OnClickListener {
        public void onClick(View v) {
            new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    Toast.makeText(context, "I'm sorry to hear that", Toast.LENGTH_SHORT).show();
                }

                public void onFinish() {
                    // Passes false, so the host activity is finished after the exit animation even
                    // though no rating was stored.
                    dismissWithAnimation(false);
                }
            }.start();
        }
    }

    class TwoStarClickListener implements View.OnClickListener {
        public void onClick(View v) {
            new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    Toast.makeText(context, "I'm sorry to hear that", Toast.LENGTH_SHORT).show();
                }

                public void onFinish() {
                    dismissWithAnimation(false);
                }
            }.start();
        }
    }

    class ThreeStarClickListener implements View.OnClickListener {
        public void onClick(View v) {
            new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    Toast.makeText(context, "I'm sorry to hear that", Toast.LENGTH_SHORT).show();
                }

                public void onFinish() {
                    dismissWithAnimation(false);
                }
            }.start();
        }
    }

    /**
     * Same one-second toast-then-close timer, but the positive rating also sets the "rated" flag
     * before dismissing.
     */
    class FourStarClickListener implements View.OnClickListener {
        public void onClick(View v) {
            new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    Toast.makeText(context, "I'm happy to hear that", Toast.LENGTH_SHORT).show();
                }

                public void onFinish() {
                    SharedPreferencesUtil.setTagEnable(context, "rated", true);
                    dismissWithAnimation(false);
                }
            }.start();
        }
    }

    /**
     * Attached to the frame holding the fifth star rather than to star5 itself, so the whole frame
     * area accepts the tap.
     */
    class FiveStarFrameClickListener implements View.OnClickListener {
        public void onClick(View v) {
            new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    Toast.makeText(context, "I'm happy to hear that", Toast.LENGTH_SHORT).show();
                }

                public void onFinish() {
                    SharedPreferencesUtil.setTagEnable(context, "rated", true);
                    dismissWithAnimation(false);
                }
            }.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_5_star);
        star1 = findViewById(R.id.star_1);
        star2 = findViewById(R.id.star_2);
        star3 = findViewById(R.id.star_3);
        star4 = findViewById(R.id.star_4);
        star5 = findViewById(R.id.star_5);

        handIcon = findViewById(R.id.imv_hand);
        llListStar = findViewById(R.id.ll_list_star);
        // INVISIBLE keeps each star's layout space, so the row does not shift as BaseMultiView
        // reveals the stars one at a time.
        star1.setVisibility(View.INVISIBLE);
        star2.setVisibility(View.INVISIBLE);
        star3.setVisibility(View.INVISIBLE);
        star4.setVisibility(View.INVISIBLE);
        star5.setVisibility(View.INVISIBLE);
        // The frame id is looked up by its resource name through ModUtils instead of through an
        // R.id constant.
        FrameLayout fiveStarRly = findViewById(ModUtils.findViewId(context, "fr_star_5"));
        star1.setOnClickListener(new OneStarClickListener());
        star2.setOnClickListener(new TwoStarClickListener());
        star3.setOnClickListener(new ThreeStarClickListener());
        star4.setOnClickListener(new FourStarClickListener());
        fiveStarRly.setOnClickListener(new FiveStarFrameClickListener());
        BaseMultiView multiView = new BaseMultiView();
        multiView.addView(star1);
        multiView.addView(star2);
        multiView.addView(star3);
        multiView.addView(star4);
        multiView.addView(star5);
        // When the reveal sequence ends, the listener calls startAnimationPoint to show the hand
        // icon.
        multiView.setListenter(new EndListAnimationListener());
        multiView.startForMe();
        // The window's content view is assigned last; onStart, which runs after onCreate, plays
        // the entry animation on it, and the exit animations also target it.
        this.mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
    }
    /**
     * Runs only after BaseMultiView finishes revealing the stars, so the hand icon appears after
     * the last star.
     */
    public void startAnimationPoint() {
        handIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Replays the modal entry animation on the content view each time the dialog starts.
     */
    protected void onStart() {
        this.mDialogView.startAnimation(this.mModalInAnim);
    }
}
