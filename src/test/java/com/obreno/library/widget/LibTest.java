/*
 * Tests two library widgets under Robolectric. SingleBigTextTopBarView must show its
 * singleBigTextTopBarTitle attribute in its title view. DialogUtils.showWarningDialog, called from
 * a worker thread, must end up with a shown and laid-out dialog whose confirm area calls onOk and
 * closes it.
 */
package com.obreno.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obreno.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibTest {
    @Test
    public void bigTextTopBarShowsTheTitleAttribute() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.singleBigTextTopBarTitle, "我的数据")
                .build();
        SingleBigTextTopBarView view = new SingleBigTextTopBarView(activity, attrs);
        assertEquals("我的数据", ((TextView) view.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aWarningAskedForFromAWorkerThreadIsShownAndAnswers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback set the flag, since a captured local
        // must stay effectively final.
        final boolean[] ok = {false};
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showWarningDialog(activity, "导出失败", new DialogUtils.OnWarningDialogCallback() {
                    @Override
                    public void onOk() {
                        ok[0] = true;
                    }
                });
            }
        });
        worker.start();
        worker.join();
        // The worker has finished, but the dialog is expected only after the main looper runs its
        // pending work, so it is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // isLaidOut confirms that a layout pass ran on the shown dialog, not only that it was
        // created.
        assertTrue(dialog.findViewById(R.id.tv_normal).isLaidOut());
        dialog.findViewById(R.id.confirm_container).performClick();
        assertTrue(ok[0]);
        assertTrue(!dialog.isShowing());
    }
}
