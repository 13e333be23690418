/*
 * Drives the app from its launch screen as a JUnit test. Each round prints the visible texts of
 * the current activity's window and saves a PNG of it. It then idles the main looper and starts
 * whatever activity was requested; if none was, it clicks the guide's skip view and looks again.
 * The walk stops after five screens or when no next activity turns up. Every round writes the same
 * file, so the PNG shows the last screen reached.
 */
package com.obreno.itodo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obreno.itodo.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): runs the launcher under Robolectric, follows the screens it opens (a
 * user's tap on the guide's skip), prints each screen's texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() runs the activity through create, start and resume and makes it visible, so the
        // decor view is laid out and can be printed and drawn.
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At most five rounds, which bounds a chain of screens that keep opening one another.
        for (int i = 0; i < 5 && activity != null; i++) {
            System.out.println("== " + activity.getClass().getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            screenshot(activity);
            Activity next = next(activity);
            if (next == null) {
                // Reached only when the screen started nothing by itself within the idle time; a
                // click on this view is then looked at for a started activity.
                View skip = activity.findViewById(R.id.guide_pager_cancel);
                if (skip != null) {
                    skip.performClick();
                    next = next(activity);
                }
            }
            activity = next;
        }
    }

    /** Lets the main looper run a few seconds and starts the activity the current one opened. */
    static Activity next(Activity current) {
        // Three seconds of simulated looper time let messages posted with delays up to that long
        // run before the started intents are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // The intent is resolved through the package manager to a concrete activity class, and
        // that activity is built with the same intent so its extras reach it.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void printTexts(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree, so texts under hidden or
        // gone branches are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; in NATIVE graphics mode the draw
        // produces real pixels for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create parent
        // folders.
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
