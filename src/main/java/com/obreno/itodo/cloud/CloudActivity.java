/*
 * Shows the times of the last cloud upload and download and opens the matching dialog when either
 * button is tapped, sending a user who is not logged in to the log-in screen instead. The dialogs
 * do the transfer; when it ends, onPulled or onUploaded hides the loading view, refreshes the
 * shown times and shows the result in a dialog.
 */
package com.obreno.itodo.cloud;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.itodo.check.CloudCheck;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.user.UserUtils;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.utils.ViewUtils;
import com.obreno.library.widget.DialogUtils;

/**
 * 云备份与恢复: upload (VipUploadDialog) and download (VipPullDialog) of the user's data, the last
 * seven days for everyone and all of it for members. Without a logged-in user, either entry opens
 * the log-in screen. CloudCheck reports back here.
 */
public class CloudActivity extends BaseActivity implements CloudCheck.OnCloudCallBack, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);
        findViewById(R.id.cloud_upload).setOnClickListener(this);
        findViewById(R.id.cloud_pull).setOnClickListener(this);
        showTimes();
    }

    private void showTimes() {
        // A stored time of 0 or less means the transfer never happened and is shown as 无.
        long upload = SharedPreferencesManager.getLastUploadededTime();
        long pull = SharedPreferencesManager.getLastPulledTime();
        ((TextView) findViewById(R.id.cloud_times)).setText("上次上传：" + (upload > 0 ? BaseTimeUtils.getDateStrFromTimeMillis(upload) : "无")
                + "\n上次下载：" + (pull > 0 ? BaseTimeUtils.getDateStrFromTimeMillis(pull) : "无"));
    }

    @Override
    public void onClick(View v) {
        // The log-in check comes before the button check, so neither dialog opens without a user.
        if (!UserUtils.isLogin()) {
            JumpUtils.jumpToLoginActivity(this);
            return;
        }
        if (v.getId() == R.id.cloud_upload) {
            new VipUploadDialog(this).show();
        } else if (v.getId() == R.id.cloud_pull) {
            new VipPullDialog(this).show();
        }
    }

    @Override
    public void onPulled(String error) {
        ViewUtils.hideLoadingView(this);
        if (error == null) {
            // Only a successful download records a new pull time; on failure the old time stays
            // shown.
            SharedPreferencesManager.setLastPulledTime(System.currentTimeMillis());
            showTimes();
        }
        DialogUtils.showWarningDialog(this, error == null ? "下载成功" : "下载失败：" + error);
    }

    @Override
    public void onUploaded(String error) {
        ViewUtils.hideLoadingView(this);
        // Re-reads both times from SharedPreferencesManager whatever the result.
        showTimes();
        DialogUtils.showWarningDialog(this, error == null ? "上传成功" : "上传失败：" + error);
    }
}
