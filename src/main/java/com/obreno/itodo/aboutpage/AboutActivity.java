/*
 * Shows the about screen: app name and version, contact and reward dialogs, links to other about
 * pages, a privacy dialog, and account and data actions. initViews looks up the views and routes
 * their taps to the single onClick, which branches on the view id. The repair, clear, write-off
 * and logout actions each run only from the OK callback of a confirmation dialog. Excel export
 * checks write permission, asks for confirmation, then has getRecordData build one row per to-do
 * item before ExcelUtil writes the rows to a timestamped file. Login state is read from
 * AVUser.getCurrentUser at the moment of each tap.
 */
package com.obreno.itodo.aboutpage;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.avos.avoscloud.AVUser;
import com.obreno.itodo.R;
import com.obreno.itodo.achievement.AchievementManager;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.DBControllerNew;
import com.obreno.itodo.guide.GuideManager;
import com.obreno.itodo.label.LabelManager;
import com.obreno.itodo.project.ProjectManager;
import com.obreno.itodo.user.UserUtils;
import com.obreno.itodo.utils.ExcelUtil;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.itodo.utils.ReportUtils;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.permission.PrivacyDialog;
import com.obreno.library.utils.AppUtils;
import com.obreno.library.utils.ViewUtils;
import com.obreno.library.widget.DialogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 关于页界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references filled in by initViews; the generic View fields only need click listeners,
     * while the TextView fields also get text or a long-press handler.
     */
    ImageView mLogo;
    TextView mVersionTV;
    TextView mWebTV;

    View mContactTV;
    View mWordsTV;
    View mThanksTV;
    View mFamilyTV;
    View mPrivacyTV;
    View mFixDataTV;
    View mClearTV;
    View mWriteOffTV;
    View mLogoutTV;

    //导出excel
    TextView mExcelOutTV;
    //打赏
    TextView mRewardTV;

    /**
     * Layout must be set before initViews, since every findViewById there looks up ids in
     * activity_about.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }

    /**
     * Makes the toolbar the action bar and closes this screen from its up arrow, without going
     * through the parent activity.
     */
    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutActivity.this.finish();
            }
        });
    }

    /**
     * Binds the views, attaches this activity as the shared click listener, and writes the version
     * line; a view id missing from the layout would make the matching setOnClickListener call
     * throw.
     */
    private void initViews() {
        mLogo = findViewById(R.id.logo);
        mVersionTV = findViewById(R.id.about_app_version);
        mWebTV = findViewById(R.id.about_web_title);

        mContactTV = findViewById(R.id.about_contact);
        mWordsTV = findViewById(R.id.about_words);
        mThanksTV = findViewById(R.id.about_thanks);
        mFamilyTV = findViewById(R.id.about_family);
        mPrivacyTV = findViewById(R.id.about_privacy);
        mFixDataTV = findViewById(R.id.about_fix_data);
        mClearTV = findViewById(R.id.about_clear);
        mWriteOffTV = findViewById(R.id.about_write_off);
        mLogoutTV = findViewById(R.id.about_logout);

        mLogo.setOnClickListener(this);
        mContactTV.setOnClickListener(this);
        mWordsTV.setOnClickListener(this);
        mThanksTV.setOnClickListener(this);
        mFamilyTV.setOnClickListener(this);
        mPrivacyTV.setOnClickListener(this);
        mFixDataTV.setOnClickListener(this);
        mClearTV.setOnClickListener(this);
        mWriteOffTV.setOnClickListener(this);
        mLogoutTV.setOnClickListener(this);

        // A long press, not a tap, copies the web address, so the text stays selectable by tap
        // without side effects.
        mWebTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将内容放到系统剪贴板里。
                cm.setText("about-page.example/web");
                Toast.makeText(AboutActivity.this, R.string.toast_about_contact_already_copy, Toast.LENGTH_SHORT).show();
                // Returning false reports the long press as not consumed by this listener.
                return false;
            }
        });

        //app名称与版本号
        String appName = getString(R.string.app_name);
        String versionName = BaseConfig.getVersionName(this);
        String versionShowStr = appName;
        if (!TextUtils.isEmpty(versionName)) {
            versionShowStr = appName + " v" + versionName;
        }
        mVersionTV.setText(versionShowStr);
    }

    /**
     * Waits for a layout pass via post so the visibility check and the guide's anchor position
     * reflect the laid-out view.
     */
    private void showAboutRewardGuide() {
        mRewardTV.post(new Runnable() {
            @Override
            public void run() {
                if (mRewardTV.getVisibility() == View.VISIBLE) {
                    GuideManager.newInstance().showAboutRewardGuide(AboutActivity.this, mRewardTV);
                }
            }
        });

    }

    /**
     * Single entry point for every registered view; it compares the id against each known id in
     * turn, and an id that matches none does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logo) {
            Toast.makeText(this, "点击这里没有效果", Toast.LENGTH_SHORT).show();
            // AchievementManager receives every logo tap and keeps its own count toward the
            // ten-tap achievement.
            AchievementManager.newInstance().checkClickLogoTenTimes(this);
        } else if (v.getId() == R.id.about_contact) {
            View dialogViewAboutContact = View.inflate(this, R.layout.dialog_about_contact, null);
            TextView contact_copy = dialogViewAboutContact.findViewById(R.id.contact_copy);
            TextView contact_ok = dialogViewAboutContact.findViewById(R.id.contact_ok);
            // The dialog is final so the OK button's listener below can dismiss it.
            final AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this).setView(dialogViewAboutContact).create();
            dialog.show();

            // The rounded background is applied after show(), when the dialog's window exists; the
            // null checks skip styling rather than crash if it does not.
            if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
                dialog.getWindow().setBackgroundDrawable(AppUtils.getDrawable(R.drawable.bg_dialog_corners));
            }

            contact_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将内容放到系统剪贴板里。
                    cm.setText(getString(R.string.dialog_about_contact_number));
                    Toast.makeText(AboutActivity.this, R.string.toast_about_contact_already_copy, Toast.LENGTH_SHORT).show();
                }
            });

            contact_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (v.getId() == R.id.about_words) {
            JumpUtils.jumpToAboutWordsActivity(this);
        } else if (v.getId() == R.id.about_thanks) {
            JumpUtils.jumpToAboutThanksActivity(this);
        } else if (v.getId() == R.id.about_family) {
            JumpUtils.jumpToAboutFamilyActivity(this);
        } else if (v.getId() == R.id.about_excel_out) {
            try {
                // Without write permission the tap only triggers the system request; once it is
                // granted, the user must tap again to reach the confirmation dialog.
                int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    //没有写的权限，去申请写的权限
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                } else {

                    DialogUtils.showSingleDialog(this, "确定导出为Excel吗？", new DialogUtils.OnSingleDialogCallback() {
                        @Override
                        public void onOk() {
                            // Export runs on the thread that delivers the dialog callback, reading
                            // the database and writing the file synchronously.
                            exportExcel();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            } catch (Exception e) {
                // Any exception from the permission check or dialog setup is printed and
                // swallowed, so a failed tap just does nothing.
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.about_reward) {
            try {
                // Unlike the Excel branch, a missing permission or an exception returns early, so
                // the reward dialog opens only when write permission is already held.
                int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    //没有写的权限，去申请写的权限
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            View dialogViewAboutReward = View.inflate(this, R.layout.dialog_about_reward, null);
            TextView contact_ok = dialogViewAboutReward.findViewById(R.id.contact_ok);
            final AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this).setView(dialogViewAboutReward).create();
            // Listener is attached before show() here; either order works because the view exists
            // once inflated.
            contact_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
                dialog.getWindow().setBackgroundDrawable(AppUtils.getDrawable(R.drawable.bg_dialog_corners));
            }
        } else if (v.getId() == R.id.about_privacy) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.show();
        } else if (v.getId() == R.id.about_fix_data) {//修复数据
            // Rebuilds project and label lists from the to-do data rather than from the managers'
            // stored lists.
            DialogUtils.showSingleDialog(AboutActivity.this, "根据待办数据，自动生成项目、标签，可能会改变顺序，是否修复？", new DialogUtils.OnSingleDialogCallback() {
                @Override
                public void onOk() {
                    // Two separate queries: items having a project and items having labels, so an
                    // item with both appears in each list.
                    List<ToDoItem> projectDB = DBControllerNew.Companion.newInstance().queryAllContainsProject();
                    List<ToDoItem> labelDB = DBControllerNew.Companion.newInstance().queryAllContainsLabel();

                    for (ToDoItem toDoItem : projectDB) {
                        // Called once per item, so a project shared by several items is passed
                        // several times; ProjectManager's setProject decides how repeats are
                        // handled.
                        ProjectManager.getInstance().setProject(toDoItem.getProject());
                    }

                    for (ToDoItem toDoItem : labelDB) {
                        LabelManager.getInstance().setLabelList(toDoItem.getLabelList());
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (v.getId() == R.id.about_clear) {//清空
            DialogUtils.showSingleDialog(AboutActivity.this, "清空数据不可恢复，确定现在清空吗？", new DialogUtils.OnSingleDialogCallback() {
                @Override
                public void onOk() {
                    // Irreversible wipe; the dialog text is the only guard against an accidental
                    // tap.
                    UserUtils.clearData(AboutActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (v.getId() == R.id.about_write_off) {//注销
            // A null current user means no one is logged in, so the tap offers the login screen
            // instead of the write-off.
            if (AVUser.getCurrentUser() == null) {
                DialogUtils.showSingleDialog(AboutActivity.this, "您还未登录，是否现在去登录？", new DialogUtils.OnSingleDialogCallback() {
                    @Override
                    public void onOk() {
                        JumpUtils.jumpToLoginActivity(AboutActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            } else {
                DialogUtils.showSingleDialog(AboutActivity.this, "注销账号不可恢复，确定现在注销吗？", new DialogUtils.OnSingleDialogCallback() {
                    @Override
                    public void onOk() {
                        UserUtils.writeOff(AboutActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } else if (v.getId() == R.id.about_logout) {//退出登录
            if (AVUser.getCurrentUser() == null) {
                // Same not-logged-in handling as write-off: logout is only offered when a session
                // exists.
                DialogUtils.showSingleDialog(AboutActivity.this, "您还未登录，是否现在去登录？", new DialogUtils.OnSingleDialogCallback() {
                    @Override
                    public void onOk() {
                        JumpUtils.jumpToLoginActivity(AboutActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                DialogUtils.showSingleDialog(AboutActivity.this, "温馨提示：请确保已经在【云备份与恢复】中将数据备份到服务器，避免数据丢失。\n是否现在退出登录？", new DialogUtils.OnSingleDialogCallback() {
                    @Override
                    public void onOk() {
                        // Local user data is cleared before the session is ended, and the loading
                        // view is hidden again within this same callback.
                        ViewUtils.showLoadingView(AboutActivity.this, "退出登录中...");
                        UserUtils.clearDataWhenLogout();
                        AVUser.logOut();
                        ViewUtils.hideLoadingView(AboutActivity.this);
                        Toast.makeText(AboutActivity.this, "您已退出登录", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * Builds the header row, picks a file path under the app's external files directory, then
     * creates the workbook with the titles and appends the data rows.
     */
    public void exportExcel() {
        String[] title = {"标题", "象限", "循环类型", "标签", "项目", "创建时间",
                "开始时间", "提醒时间", "结束时间", "完成时间", "子任务"};
        String fileName = "itodo";
        // Files go to this app's own folder on shared storage, which takes writes without a
        // permission on every version.
        File appDir = getExternalFilesDir(null);
        // The directory is created if absent before ExcelUtil also ensures it; appDir is used
        // directly, so a null result from getExternalFilesDir would throw here.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        ExcelUtil.makeDir(appDir);

        // Names look like "itodo-yyyy-MM-dd-HH-mm-ss.xls", as shared storage takes no colon. Two
        // exports within the same second share a file path.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String saveTime = simpleDateFormat.format(new Date());
        // Path is the directory, the fixed "itodo" prefix, the timestamp and the .xls extension.
        String filePath = appDir.toString() + "/" + fileName + "-" + saveTime + ".xls";

        // initExcel must run first to create the file with the header row; writeObjListToExcel
        // then adds the records to that same path.
        ExcelUtil.initExcel(filePath, title);
        ExcelUtil.writeObjListToExcel(getRecordData(), filePath, this);
    }

    /**
     * Returns one string list per to-do item, ordered as in queryAll, with cells meant to line up
     * with the title array in exportExcel.
     */
    private ArrayList<ArrayList<String>> getRecordData() {
        ArrayList<ArrayList<String>> recordList = new ArrayList();

        List<ToDoItem> ToDoItems = DBController.newInstance().queryAll();

        // No items yields an empty list, so the exported file holds only the header row.
        if (CollectionUtils.isEmpty(ToDoItems)) {
            return recordList;
        }

        for (int i = 0; i < ToDoItems.size(); i++) {
            ArrayList<String> beanList = new ArrayList();
            ToDoItem todoitem = ToDoItems.get(i);

            beanList.add(todoitem.getTitle());
            //象限
            if (todoitem.getIu() == ToDoItem.IMPORTANTANDURGENT) {
                beanList.add(IToDoConfig.getFirstQuadrantTitle());
            } else if (todoitem.getIu() == ToDoItem.IMPORTANT) {
                beanList.add(IToDoConfig.getSecondQuadrantTitle());
            } else if (todoitem.getIu() == ToDoItem.URGENT) {
                beanList.add(IToDoConfig.getThirdQuadrantTitle());
            } else if (todoitem.getIu() == ToDoItem.NONE) {
                beanList.add(IToDoConfig.getFourthQuadrantTitle());
            }

            beanList.add(ToDoItemUtils.getLoopStrWithLoop(todoitem.getLoopNumber(), todoitem.getLoopType(), todoitem.getLoopTimesList()));
            // Labels use getLabelShowText only when the list is non-empty, so null and empty both
            // export as an empty cell.
            beanList.add(CollectionUtils.isEmpty(todoitem.getLabelList()) ? "" : todoitem.getLabelShowText());
            // Concatenating with "" turns the project into text, writing an empty cell when it is
            // null.
            beanList.add("" + (todoitem.getProject() == null ? "" : todoitem.getProject()));

            // A time of 0 is treated as unset and exported as an empty cell; any other value goes
            // through BaseTimeUtils.formatTime.
            beanList.add("" + (todoitem.getCreateTime() == 0 ? "" : BaseTimeUtils.formatTime(todoitem.getCreateTime())));
            beanList.add("" + (todoitem.getStartTime() == 0 ? "" : BaseTimeUtils.formatTime(todoitem.getStartTime())));
            beanList.add("" + (todoitem.getWarningTime() == 0 ? "" : BaseTimeUtils.formatTime(todoitem.getWarningTime())));
            beanList.add("" + (todoitem.getEndTime() == 0 ? "" : BaseTimeUtils.formatTime(todoitem.getEndTime())));
            beanList.add("" + (todoitem.getFinishTime() == 0 ? "" : BaseTimeUtils.formatTime(todoitem.getFinishTime())));
            // Sub-tasks are written via the list's string form, not one cell per sub-task.
            beanList.add("" + (todoitem.getSubToDoItems() == null ? "" : todoitem.getSubToDoItems()));

            recordList.add(beanList);
        }

        return recordList;
    }

    /**
     * Request code passed with the storage permission request in both the Excel and reward
     * branches.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /*
     *@Description 申请写权限
     * */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Public with a View parameter, the form used for a click handler named in a layout's onClick
     * attribute; it opens the reward list and logs the click.
     */
    public void clickRewardList(View view) {
        JumpUtils.jumpToAboutRewardListActivity(this);
        ReportUtils.reportAboutRewardListClick();
    }
}
