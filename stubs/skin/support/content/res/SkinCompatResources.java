// Stand-in for skin.support.content.res.SkinCompatResources (Android-skin-support): app
// resources, with the colours a user theme set through SkinCompatUserThemeManager in place.
package skin.support.content.res;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class SkinCompatResources {
    private static final SkinCompatResources INSTANCE = new SkinCompatResources();

    public static SkinCompatResources getInstance() {
        return INSTANCE;
    }

    /**
     * Only a user theme colour can replace the app's colour here. The library also reads a loaded
     * skin package, which this stub lacks, so getSkinResources always gives the app's resources.
     */
    public static int getColor(Context context, int resId) {
        Context app = appContext(context);
        Integer user = SkinCompatUserThemeManager.get().getColor(app, resId);
        return user != null ? user : ContextCompat.getColor(context != null ? context : app, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        Context app = appContext(context);
        if (isColor(app, resId)) {
            Integer user = SkinCompatUserThemeManager.get().getColor(app, resId);
            if (user != null) {
                return new ColorDrawable(user);
            }
        }
        return ContextCompat.getDrawable(context != null ? context : app, resId);
    }

    public int getColor(int resId) {
        return getColor(null, resId);
    }

    public Resources getSkinResources() {
        return appContext(null).getResources();
    }

    static boolean isColor(Context context, int resId) {
        try {
            return "color".equals(context.getResources().getResourceTypeName(resId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /** The application context: from the given context, else the running application's. */
    static Context appContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            return context.getApplicationContext();
        }
        return context != null ? context : ActivityThread.currentApplication();
    }
}
