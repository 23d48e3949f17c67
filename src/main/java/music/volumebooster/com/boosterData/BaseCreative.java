/*
 * Collects animators one by one and then plays all of them at once in a single AnimatorSet. The
 * duration and listeners given to this class apply to that set, and therefore to the whole group.
 */
package music.volumebooster.com.boosterData;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;

/**
 * Collects animators and plays them together in one AnimatorSet.
 */
public class BaseCreative {

    private AnimatorSet mAnimatorSet = new AnimatorSet();
    private ArrayList<Animator> mAnimators = new ArrayList<>();

    public void addAnimator(Animator animator) {
        mAnimators.add(animator);
    }

    public void startAnimationTogether() {
        // Only the animators added before this call are played.
        mAnimatorSet.playTogether(mAnimators);
        mAnimatorSet.start();
    }

    public void addListener(Animator.AnimatorListener listener) {
        mAnimatorSet.addListener(listener);
    }

    public void setDuration(long duration) {
        // A duration set on the AnimatorSet overrides the duration of every child animator.
        mAnimatorSet.setDuration(duration);
    }
}
