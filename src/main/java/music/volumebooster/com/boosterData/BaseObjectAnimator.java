/*
 * Names of view properties, meant for use as the property argument of ObjectAnimator.
 */
package music.volumebooster.com.boosterData;

/**
 * View property names for ObjectAnimator.
 */
public class BaseObjectAnimator {

    public static final String SCALE_X = "scaleX";
    public static final String SCALE_Y = "scaleY";
    public static final String ALPHA = "alpha";
    public static final String TRANSLATION_X = "translationX";
}
