package com.obreno.itodo.live.onepixel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Keeps the app alive while the screen is off by showing a one-pixel activity: startActivity
 * opens it, finishActivity closes it again (a no-op when none is open).
 */
public final class ScreenManager {

    private static ScreenManager instance;

    private final Context mContext;

    private WeakReference<Activity> mActivityRef;

    private ScreenManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager(context);
        }
        return instance;
    }

    /** Called by the one-pixel activity once it is created. */
    void setActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public void startActivity() {
        mContext.startActivity(new Intent(mContext, SinglePixelActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void finishActivity() {
        Activity activity = mActivityRef == null ? null : mActivityRef.get();
        if (activity != null) {
            activity.finish();
        }
        mActivityRef = null;
    }
}
