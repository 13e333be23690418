package com.obreno.itodo.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.cloud.CloudActivity;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.user.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private CloudActivity activity;

    @Before
    public void signUpWithAToDo() {
        AVUser user = new AVUser();
        user.setEmail("cloud@example.com");
        user.setPassword("secret");
        // The sign-up callback is null because only its effect, a current user, matters for the
        // uploads.
        user.signUpInBackground((SignUpCallback) null);
        ToDoItem item = new ToDoItem();
        item.setLocalId("todo-1");
        item.setTitle("买牛奶");
        item.setCreateTime(System.currentTimeMillis());
        item.setStartTime(System.currentTimeMillis());
        DBController.newInstance().insertOrReplaceToDoItem(item);
        // This one idle comes after both the sign-up and the insert and before the page is built,
        // so work they posted to the main looper has already run.
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(CloudActivity.class).setup().get();
    }

    /** Opens the upload or pull dialog from the cloud page and taps one of its entries. */
    private void choose(int entry, int item) {
        activity.findViewById(entry).performClick();
        // The latest dialog is the one the entry click just showed; the item id must exist in it,
        // or findViewById returns null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> cloudTitles() {
        final List<String> titles = new ArrayList<>();
        // The query answers through a callback posted to the main looper, so titles stays empty
        // until the idle below runs it.
        new AVQuery<>("ToDoItem").findInBackground(new com.avos.avoscloud.FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, com.avos.avoscloud.AVException e) {
                for (AVObject o : list) titles.add(o.getString("title"));
            }
        });
        // After this idle the callback has filled titles, so the returned list is complete.
        shadowOf(Looper.getMainLooper()).idle();
        return titles;
    }

    @Test
    public void sevenDayUploadThenPullAfterClearingLocalDataGivesTheToDosBack() throws InterruptedException {
        choose(R.id.cloud_upload, R.id.upload_seven);
        // The seven-day upload sent the one seeded to-do, so the server holds exactly that title.
        assertEquals(List.of("买牛奶"), cloudTitles());

        // Clears local data (the null lookup confirms it), so the to-do can only come back through
        // the pull.
        UserUtils.clearDataWhenLogout();
        assertNull(DBController.newInstance().queryToDoItemById("todo-1"));

        choose(R.id.cloud_pull, R.id.pull_seven);
        assertEquals("买牛奶", DBController.newInstance().queryToDoItemById("todo-1").getTitle());
        // The pull ends with a forced loop check, which the server records from a thread of its
        // own; waiting for it keeps that thread from reading the next test's user.
        TodoTest.recordedLoopCheck();
    }

    @Test
    public void allIsRefusedWithoutVip() {
        choose(R.id.cloud_upload, R.id.upload_all);
        // Choosing upload_all shows an alert dialog with the VIP tips text, and nothing reaches
        // the server.
        TextView tips = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_vip_tips);
        assertNotNull(tips);
        assertTrue(tips.getText().toString().startsWith("上传全部需要开通会员。"));
        assertTrue(cloudTitles().isEmpty());

        // Not through the page either: CloudCheck itself uploads and pulls nothing.
        final List<String> answers = new ArrayList<>();
        // Each callback records its answer; an empty list after idling means neither check called
        // back.
        CloudCheck.OnCloudCallBack callBack = new CloudCheck.OnCloudCallBack() {
            @Override
            public void onPulled(String error) {
                answers.add("pulled");
            }

            @Override
            public void onUploaded(String error) {
                answers.add("uploaded");
            }
        };
        // Called directly, outside the page, to show that CloudCheck itself refuses both the
        // upload and the pull.
        CloudCheck.checkUploadAll(callBack);
        CloudCheck.checkPullAll(callBack);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
        assertTrue(cloudTitles().isEmpty());
    }
}
