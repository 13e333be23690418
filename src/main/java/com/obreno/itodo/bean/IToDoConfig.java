/*
 * Static app-wide settings helper. It saves and loads the user avatar as a JPEG in the app's
 * external files directory, keeps per-index list refresh flags, and caches the current skin name
 * in a static field that mirrors SharedPreferencesManager. Background ids and quadrant titles are
 * read from SharedPreferencesManager with fallbacks: a stored raw resource id is used only if it
 * still opens, otherwise a skin-dependent default; an empty stored title falls back to a string
 * resource. checkGlobalConfig queries global_config in the background and merges its
 * hideVipPromotion flag into the stored GlobalConfig.
 */
package com.obreno.itodo.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.obreno.itodo.R;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.library.base.BaseBusinessConfig;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.utils.AppUtils;
import com.obreno.library.utils.NetCheckUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public final class IToDoConfig extends BaseBusinessConfig {
    /**
     * Read once when the class loads, so SharedPreferencesManager must be usable by then. Only
     * setCurrentSkin keeps this cache in step; a skin written directly through
     * SharedPreferencesManager is not seen by getCurrentSkin.
     */
    private static String currentSkin = SharedPreferencesManager.getCurrentSkin();
    public static final String SKIN_RED = "red";
    public static final String SKIN_PINK = "pink";
    public static final String SKIN_BLUE = "blue";
    public static final String SKIN_DEFAULT = "dafault";
    /**
     * Three flags, indexed 0 to 2. setNeedToRefreshListUI sets all of them together, and
     * getNeedToRefreshListUIForUse consumes them one index at a time.
     */
    private static boolean[] needToRefreshListUI = new boolean[3];
    public static final String USER_TIPS = "userTips";
    public static final String REAL_USER_NAME = "realUserName";
    public static final String SIGN_IN_DAYS = "signInDays";
    public static final String LAST_SIGN_IN_TIME = "lastSignInTime";

    /**
     * 获得头像
     */
    public static Bitmap getUserIcon() {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            // Reads userIcon.jpg from the app's external files directory. A missing file or an
            // exception while reading is caught and yields null, so callers must handle a null
            // bitmap.
            fis = new FileInputStream(AppUtils.getApplicationContext().getExternalFilesDir(null) + "/userIcon.jpg");
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 保存头像
     */
    public static void saveUserIcon(Bitmap bitmap) {
        FileOutputStream fos = null;
        Environment.getExternalStorageDirectory();
        File dir = AppUtils.getApplicationContext().getExternalFilesDir(null);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            // Overwrites userIcon.jpg at JPEG quality 90, the same path getUserIcon reads. Write
            // failures are only logged, so the caller gets no signal.
            fos = new FileOutputStream(new File(dir, "userIcon.jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-and-clear: returns the flag and resets it to false, so after
     * setNeedToRefreshListUI(true) only the first call for a given index sees true. An index
     * outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public static boolean getNeedToRefreshListUIForUse(int index) {
        boolean need = needToRefreshListUI[index];
        needToRefreshListUI[index] = false;
        return need;
    }

    /**
     * Sets all three flags at once, so each index reports the value once through
     * getNeedToRefreshListUIForUse.
     */
    public static void setNeedToRefreshListUI(boolean flag) {
        for (int i = 0; i < needToRefreshListUI.length; ++i) {
            needToRefreshListUI[i] = flag;
        }
    }

    public static Resources getSkinsResources() {
        return SkinCompatResources.getInstance().getSkinResources();

    }

    /**
     * Compares against the stored skin rather than the cached field. It returns false with no
     * write when the skin is unchanged, and true after persisting the new skin and updating the
     * cache. A null skinName throws NullPointerException.
     */
    public static boolean setCurrentSkin(String skinName) {
        if (skinName.equals(SharedPreferencesManager.getCurrentSkin())) {
            return false;
        } else {
            SharedPreferencesManager.setCurrentSkin(skinName);
            currentSkin = skinName;
            return true;
        }

    }

    public static String getCurrentSkin() {
        return currentSkin;
    }

    /**
     * A stored value of 0 means no choice has been saved. For example, a saved id that no longer
     * names a raw resource makes openRawResource throw; the exception is caught, the id becomes 0,
     * and the skin default is returned instead.
     */
    public static int getUserBackgroundGifId() {
        int id = SharedPreferencesManager.getCurrentUserBackground();
        // check id
        if (id != 0) {
            try {
                // Opening and immediately closing the stream only probes that the id still
                // resolves; any Throwable marks the id invalid.
                AppUtils.getApplicationContext().getResources().openRawResource(id).close();
            } catch (Throwable e) {
                id = 0;
            }
        }
        // split by theme
        if (id != 0) {
            return id;
        } else {
            return getDefaultUserBackgroundGifId();
        }
    }

    /**
     * Only the pink skin has its own default; red, blue, the default name and any other string all
     * map to bg_dark_star. A null skin name would make the string switch throw
     * NullPointerException.
     */
    public static int getDefaultUserBackgroundGifId() {
        String theme = getCurrentSkin();
        switch (theme) {
            case SKIN_PINK:
                return R.raw.bg_pink_star;
            default:
                return R.raw.bg_dark_star;
        }
    }

    /**
     * Stores 0 so that the next getUserBackgroundGifId falls back to the new skin's default.
     */
    public static void resetUserBackgroundGifIdWhenThemeChanged() {
        SharedPreferencesManager.setCurrentUserBackground(0);
    }

    /**
     * A stored title is used unless it is null or empty; otherwise the localized default string is
     * returned. The other three quadrant getters follow the same pattern.
     */
    public static String getFirstQuadrantTitle() {
        String title = SharedPreferencesManager.getFirstQuadrantTitle();
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return AppUtils.getApplicationContext().getString(R.string.add_item_important_urgent);
    }

    /**
     * Storing an empty title makes the getter fall back to the default string again.
     */
    public static void setFirstQuadrantTitle(String title) {
        SharedPreferencesManager.setFirstQuadrantTitle(title);
    }

    public static String getSecondQuadrantTitle() {
        String title = SharedPreferencesManager.getSecondQuadrantTitle();
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return AppUtils.getApplicationContext().getString(R.string.add_item_important_noturgent);
    }

    public static void setSecondQuadrantTitle(String title) {
        SharedPreferencesManager.setSecondQuadrantTitle(title);
    }

    public static String getThirdQuadrantTitle() {
        String title = SharedPreferencesManager.getThirdQuadrantTitle();
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return AppUtils.getApplicationContext().getString(R.string.add_item_unimportant_urgent);
    }

    public static void setThirdQuadrantTitle(String title) {
        SharedPreferencesManager.setThirdQuadrantTitle(title);
    }

    public static String getFourthQuadrantTitle() {
        String title = SharedPreferencesManager.getFourthQuadrantTitle();
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return AppUtils.getApplicationContext().getString(R.string.add_item_unimportant_noturgent);
    }

    public static void setFourthQuadrantTitle(String title) {
        SharedPreferencesManager.setFourthQuadrantTitle(title);
    }

    /**
     * Returns silently when there is no network. The callback runs after this method returns, on
     * completion of the background query.
     */
    public static void checkGlobalConfig() {
        if (!NetCheckUtil.checkNet(AppUtils.getApplicationContext())) {
            return;
        }
        AVQuery<AVObject> query = new AVQuery<>("global_config");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null && !CollectionUtils.isEmpty(list)) {
                    // Only the first returned row is used. On error or an empty result, the stored
                    // config is left unchanged.
                    AVObject avObject = list.get(0);
                    // Loads the stored config, overwrites hideVipPromotion from the row, then
                    // saves it back.
                    GlobalConfig globalConfig = SharedPreferencesManager.getGlobalConfig();
                    globalConfig.hideVipPromotion = avObject.getBoolean("hideVipPromotion");

                    SharedPreferencesManager.setGlobalConfig(globalConfig);
                }
            }
        });
    }
}
