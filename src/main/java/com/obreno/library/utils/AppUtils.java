/*
 * Static helpers built around one cached Application: app and process lookup, main-thread posting,
 * package metadata, resource access, service start and running checks, and small text and stream
 * readers. Most helpers go through getApplicationContext, which falls back to reflection on
 * framework internals when setApplication was never called, so calling setApplication early in
 * application startup avoids that path. The process name and the main-process flag are computed
 * once and cached together in static fields. Posting uses a single handler bound to the main
 * looper, created when the class loads.
 */
package com.obreno.library.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.obreno.library.base.Reflect;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 简单封装App基础功能。
 *
 */
public final class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * Set by setApplication or filled lazily by reflection; stays null if that reflection fails.
     */
    private static Application sApplication;
    /**
     * Cached together with sIsMainProcess by getProcessName; an empty value means the name has not
     * been resolved yet.
     */
    private static String sProcessName;
    private static boolean sIsMainProcess;

    /**
     * Created at class load; the main looper exists from process start, so this works on whichever
     * thread first touches the class.
     */
    private static Handler sMainHandler = newMainHandler();


    private AppUtils() {
    }

    public static void setApplication(Application application) {
        AppUtils.sApplication = application;
    }

    public static Application getApplicationContext() {
        if (sApplication == null) {
            try {
                // Reflects into framework internals: the application object field of RuntimeInit,
                // then its enclosing object, then that object's initial application. Any failure
                // is logged and leaves the field null, which is then returned.
                Object currentActivityThread = Reflect.on("com.android.internal.os.RuntimeInit").get("mApplicationObject");
                Object mApplicationOjb = Reflect.on(currentActivityThread).getOuterObject();
                sApplication = Reflect.on(mApplicationOjb).get("mInitialApplication");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        return sApplication;
    }

    public static Handler newMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // Runs inline when already on the main thread, so the runnable finishes before this method
        // returns; otherwise it is queued and runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        sMainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        // The delay is in milliseconds, measured from this call.
        sMainHandler.postDelayed(runnable, delay);
    }


    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static boolean isMainProcess() {
        if (TextUtils.isEmpty(sProcessName)) {
            // Called for its side effect of setting sIsMainProcess together with the name; if no
            // process entry matches, the flag stays false.
            getProcessName();
        }
        return sIsMainProcess;
    }

    public static boolean isProcess(String processSuffix) {
        if (TextUtils.isEmpty(processSuffix)) {
            return isMainProcess();
        } else {
            // Builds package:suffix, the name the system gives a process declared with a leading
            // colon; for example, suffix push in package a.b gives a.b:push.
            final String mainProcessName = getPackageName() + ":" + processSuffix;
            return mainProcessName.equals(getProcessName());
        }
    }

    public static String getProcessName() {
        // Looks up the current pid in the running-process list once; if no entry matches, both
        // cache fields stay unset and the lookup repeats on the next call.
        if (TextUtils.isEmpty(sProcessName)) {
            final int pid = android.os.Process.myPid();
            final ActivityManager processManager = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (final ActivityManager.RunningAppProcessInfo info : processManager
                    .getRunningAppProcesses()) {
                if (info.pid == pid) {
                    sProcessName = info.processName;
                    sIsMainProcess = getApplicationContext().getPackageName().equals(sProcessName);
                    break;
                }
            }
        }
        return sProcessName;
    }

    public static boolean isUIForeground() {
        final ActivityManager systemService = (ActivityManager) AppUtils.getSystemService(Context.ACTIVITY_SERVICE);
        if (systemService == null) {
            return false;
        }
        // Checks only the first entry named exactly as the package; a process running under any
        // other name does not count.
        for (ActivityManager.RunningAppProcessInfo info : systemService.getRunningAppProcesses()) {
            if (info.processName.equals(AppUtils.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static int getAppVersionCode() {
        return getAppVersionCode(getPackageName());
    }

    public static String getAppVersionName() {
        return getAppVersionName(getPackageName());
    }

    /**
     * Any failure, including an unknown package, yields 0.
     */
    public static int getAppVersionCode(String packageName) {
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi.versionCode;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Lookup failures yield an empty string.
     */
    public static String getAppVersionName(String packageName) {
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi.versionName;
        } catch (Exception e) {
        }
        return "";
    }

    public static String getPackageName() {
        // Returns empty rather than null when no Application is available; getPackageInfo treats
        // an empty name as no package.
        if (getApplicationContext() != null) {
            return getApplicationContext().getPackageName();
        }
        return "";
    }

    public static Set<Activity> getActivities() {
        Set<Activity> set = new HashSet<>();
        try {
            // Reads the framework's activity-record map by reflection and takes each record's
            // activity field; on any failure, the set collected so far is returned.
            Object currentActivityThread = Reflect.on("com.android.internal.os.RuntimeInit").get("mApplicationObject");
            Object mApplicationOjb = Reflect.on(currentActivityThread).getOuterObject();
            Map mActivities = Reflect.on(mApplicationOjb).get("mActivities");
            Collection collection = mActivities.values();
            if (collection.size() == 0) {
                return set;
            }
            for (Object record : collection) {
                Activity activity = Reflect.on(record).get("activity");
                set.add(activity);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return set;
    }

    public static Activity getResumedActivity() {
        Set<Activity> activities = getActivities();
        if (activities == null || activities.isEmpty()) {
            return null;
        }

        for (Activity activity : activities) {
            boolean isResumed = false;
            try {
                // isResumed is called by reflection, and an activity whose call fails counts as
                // not resumed; the first resumed one found wins, in HashSet iteration order.
                isResumed = Reflect.on(activity).call("isResumed").get();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            if (isResumed) {
                return activity;
            }
        }

        return null;
    }

    public static Context getCurrentContext() {
        // Falls back to the application when no activity is resumed, so the result is null only if
        // both lookups fail.
        Context context = getResumedActivity();
        if (context == null) {
            context = getApplicationContext();
        }
        return context;
    }

    public static void finishActivities() {
        // The activity set is read when the posted task runs on the main thread, not when this
        // method is called.
        newMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (Activity activity : getActivities()) {
                    activity.finish();
                }
            }
        });
    }

    public static void killApp() {
        finishActivities();

        // Posted after the finish task to the same main looper queue, so every activity gets its
        // finish call before the process exits.
        post(new Runnable() {
            @Override
            public void run() {
                int pid = android.os.Process.myPid();
                System.exit(0);
                android.os.Process.killProcess(pid);
            }
        });
    }

    public static String getString(int resId, Object... formatArgs) {
        return getApplicationContext().getString(resId, formatArgs);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getApplicationContext(), id);
    }



    public static ColorStateList getColorStateList(int id) {
        return ContextCompat.getColorStateList(getApplicationContext(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getApplicationContext(), id);
    }

    public static Resources getResources() {
        return getApplicationContext().getResources();
    }

    /**
     * Unchecked cast: the caller's expected type must match the service registered under the name,
     * or a ClassCastException surfaces at the assignment.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSystemService(String name) {
        return (T) getApplicationContext().getSystemService(name);
    }

    /**
     * get app name
     *
     * @return CharSequence
     */
    public static CharSequence getAppName() {
        return getAppName(AppUtils.getPackageName());
    }

    /**
     * Returns null for an empty or unknown package; otherwise returns the label the package
     * manager resolves.
     */
    public static CharSequence getAppName(String packageName) {
        PackageInfo packageInfo = getPackageInfo(packageName);
        if (packageInfo == null) {
            return null;
        }

        PackageManager pm = getApplicationContext().getPackageManager();
        return pm.getApplicationLabel(packageInfo.applicationInfo);
    }

    public static Drawable getAppIcon(String packageName) {
        PackageInfo packageInfo = getPackageInfo(packageName);
        if (packageInfo == null) {
            return null;
        }

        PackageManager pm = getApplicationContext().getPackageManager();
        return pm.getApplicationIcon(packageInfo.applicationInfo);
    }

    private static PackageInfo getPackageInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Pads with leading zeros, or keeps only the lowest digits, to reach exactly length
     * characters: toHex(255, 4) gives 00FF, and toHex(0x12345, 4) gives 2345.
     */
    public static String toHex(int value, int length) {
        String data = Integer.toHexString(value).toUpperCase();
        if (data.length() < length) {
            while (data.length() < length) {
                data = "0" + data;
            }
        } else if (data.length() > length) {
            int l = data.length();
            data = data.substring(l - length);
        }

        return data;
    }


    /**
     * Reads the whole stream into memory in 1024-byte chunks and closes it once the end is
     * reached; a failure while closing is only logged.
     */
    public static byte[] streamToBytes(InputStream is) throws IOException, OutOfMemoryError {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read(buffer)) != -1) {
            bytestream.write(buffer, 0, ch);
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytestream.toByteArray();
    }

    // 低版本无后台启动限制；高版本有后台启动限制，需要使用startForegroundService
    public static void startService(Context context, Intent intent) {
        Log.d("startService.SDK", Build.VERSION.SDK_INT + "");
        // From Android 8.0, the started service must call startForeground soon afterwards, or the
        // system stops it with an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

    }

    /**
     * Walks the ContextWrapper chain to the first Activity; returns null when the chain ends
     * without one, as with an application context.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static boolean isServiceRunning(String className) {

        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 200 running services are examined, and matching is on the full class
        // name.
        List<ActivityManager.RunningServiceInfo> listServicesInfo = manager.getRunningServices(200);

        boolean isRunning = false;
        if (listServicesInfo.size() <= 0) {
            return false;
        }
        for (int i = 0; i < listServicesInfo.size(); i++) {
            if (listServicesInfo.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static String getPhoneBrand() {
        // Returns the manufacturer in lower case, or unknown when it is empty.
        String type = Build.MANUFACTURER;
        if (type != null && type.length() > 0) {
            return type.toLowerCase();
        } else {
            return "unknown";
        }
    }

    public static boolean isHuaWei() {
        String type = getPhoneBrand();
        if (type.contains("HUAWEI") || type.contains("OCE") || type.contains("huawei") || type.contains("honor")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getFileContent(String path, String filename) {
        String content = "";
        // Path and filename are joined as given, so the path must end with a separator.
        String str = path + filename;
        File file = new File(str);
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);


            String line = "";
            while ((line = buffreader.readLine()) != null) {
                // Each line gets a trailing newline, so a non-empty result ends with one even if
                // the file did not; read errors are logged and the text read so far is returned.
                content += line + "\n";
            }

            instream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getFileContent: content = " + content);
        return content;
    }

    /**
     * Applies the same line joining as getFileContent to a raw resource; for example, a two-line
     * resource becomes line1\nline2\n.
     */
    public static String getRawTxtFileContent(Context context, int resId) {
        String line = "";
        String result = "";
        try {
            InputStream in = context.getResources().openRawResource(resId);
            if (in != null) {
                InputStreamReader inputreader = new InputStreamReader(in);
                BufferedReader buff = new BufferedReader(inputreader);
                while ((line = buff.readLine()) != null) {
                    result += line + "\n";
                }

                in.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getFileContent: content = " + result);
        return result;
    }
}
