/*
 * Resolves a view id from its resource name in the app's own package; getIdentifier returns 0 when
 * no such id exists.
 */
package music.volumebooster.com.view;

import android.content.Context;

/**
 * Looks up resources by name.
 */
public class ModUtils {

    public static int findViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
