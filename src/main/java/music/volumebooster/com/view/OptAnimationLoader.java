/*
 * Passes straight to AnimationUtils.loadAnimation, which throws Resources.NotFoundException when
 * the id names no animation resource.
 */
package music.volumebooster.com.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads view animations from anim resources.
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
