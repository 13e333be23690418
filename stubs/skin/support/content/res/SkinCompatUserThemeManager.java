// Stand-in for skin.support.content.res.SkinCompatUserThemeManager (Android-skin-support):
// user theme colours, kept in the app's SharedPreferences by colour resource name.
package skin.support.content.res;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.LinkedHashMap;
import java.util.Map;

public class SkinCompatUserThemeManager {
    private static final String PREFS = "skin_user_theme";
    private static final SkinCompatUserThemeManager INSTANCE = new SkinCompatUserThemeManager();

    private final Map<Integer, String> pending = new LinkedHashMap<>();

    public static SkinCompatUserThemeManager get() {
        return INSTANCE;
    }

    /** Queues colour (e.g. "#FF3366") for the colour resource colorRes; apply() stores it. */
    public void addColorState(int colorRes, String colorName) {
        Color.parseColor(colorName);
        synchronized (pending) {
            pending.put(colorRes, colorName);
        }
    }

    /** Stores the queued colours; SkinCompatResources.getColor returns them from then on. */
    public void apply() {
        Context context = SkinCompatResources.appContext(null);
        SharedPreferences.Editor editor = prefs(context).edit();
        synchronized (pending) {
            for (Map.Entry<Integer, String> e : pending.entrySet()) {
                editor.putString(context.getResources().getResourceEntryName(e.getKey()), e.getValue());
            }
            pending.clear();
        }
        editor.apply();
    }

    /** The user colour set for colorRes, or null. */
    Integer getColor(Context context, int colorRes) {
        String name;
        try {
            name = context.getResources().getResourceEntryName(colorRes);
        } catch (RuntimeException e) {
            return null;
        }
        String value = prefs(context).getString(name, null);
        return value == null ? null : Color.parseColor(value);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
