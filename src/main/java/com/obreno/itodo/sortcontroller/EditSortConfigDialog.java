/*
 * Lets the user edit one sort configuration in a dialog and saves it only on confirm. onCreate
 * finds the views, then initConfig copies every stored value from the given AbstractSortSPManager
 * into fields and paints the selection state. Each option click goes through a setter that updates
 * both the field and the selected state of its group. The click is also reported, with a prefix
 * taken from the manager's concrete type. Confirm writes all working fields back to the manager
 * before it notifies the callback and dismisses; cancel notifies and dismisses without writing
 * anything.
 */
package com.obreno.itodo.sortcontroller;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.itodo.sortcontroller.quadrantsort.CalendarSortSPManager;
import com.obreno.itodo.sortcontroller.quadrantsort.QuadrantSortSPManager;
import com.obreno.itodo.sortcontroller.quadrantsort.TimeAxisSortSPManager;
import com.obreno.itodo.utils.ReportUtils;
import com.obreno.library.base.BaseDialog;
import com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton;
import com.mixiaoxiao.smoothcompoundbutton.SmoothSwitch;

public class EditSortConfigDialog extends BaseDialog implements View.OnClickListener {
    private AbstractSortSPManager mSortSPManager;
    private OnClickCallback mOnClickCallback;

    /**
     * Both arguments are only stored here. The manager is called from onCreate on, so it must be
     * non-null; the callback may be null.
     */
    public EditSortConfigDialog(Context context, AbstractSortSPManager sortSPManager, OnClickCallback callback) {
        super(context);

        mSortSPManager = sortSPManager;
        mOnClickCallback = callback;
    }

    /**
     * Working copies of the stored settings, filled by initConfig and changed by clicks; nothing
     * reaches preferences until confirm.
     */
    private int mShowTimeType;
    private int mNoWarningTimeType;
    private int mNoFinishTimeType;
    private boolean mShowFinish;
    private int mSortType;
    private boolean mTodayOnly;
    private int mShowLoopType;

    /**
     * 是否在 ListHeader 显示配置信息
     */
    private boolean mShowSortConfigLabel;

    /**
     * View references stay null until initViews runs in onCreate.
     */
    TextView mSortConfigTitle;

    SmoothSwitch mShowSortConfigLabelSwitch;

    TextView mShowTimeCreated;
    TextView mShowTimeWarning;
    TextView mShowTimeFinish;

    View mNoWarningTimeContainer;
    TextView mNoWarningTimeCreated;
    TextView mNoWarningTimeLast;
    TextView mNoWarningTimeMiss;

    View mNoFinishTimeContainer;
    TextView mNoFinishTimeCreated;
    TextView mNoFinishTimeLast;
    TextView mNoFinishTimeMiss;

    TextView mSortAsc;
    TextView mSortDesc;

    // 显示已完成事件的按钮
    View mShowFinishContainer;
    TextView mShowFinishTrue;
    TextView mShowFinishFalse;

    TextView mTodayTrue;
    TextView mTodayFalse;

    TextView mShowLoopBoth;
    TextView mShowLoopOnly;
    TextView mShowNormalOnly;


    TextView mConfirm;
    TextView mCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_edit_sort_config);

        // initViews must run before initConfig, since initConfig ends by updating the selected
        // state of the views that initViews finds.
        initViews();
        initConfig();
    }

    /**
     * Looks up every view in the dialog_edit_sort_config layout and routes every option and button
     * to this dialog's onClick. If an id were missing from the layout, the following
     * setOnClickListener calls would throw a NullPointerException.
     */
    private void initViews() {
        mSortConfigTitle = findViewById(R.id.sort_config_title);
        mShowSortConfigLabelSwitch = findViewById(R.id.show_sort_config_label);
        mShowTimeCreated = findViewById(R.id.show_time_created);
        mShowTimeWarning = findViewById(R.id.show_time_warning);
        mShowTimeFinish = findViewById(R.id.show_time_finish);
        mNoWarningTimeContainer = findViewById(R.id.no_warning_time_container);
        mNoWarningTimeCreated = findViewById(R.id.no_warning_time_created);
        mNoWarningTimeLast = findViewById(R.id.no_warning_time_last);
        mNoWarningTimeMiss = findViewById(R.id.no_warning_time_miss);
        mNoFinishTimeContainer = findViewById(R.id.no_finish_time_container);
        mNoFinishTimeCreated = findViewById(R.id.no_finish_time_created);
        mNoFinishTimeLast = findViewById(R.id.no_finish_time_last);
        mNoFinishTimeMiss = findViewById(R.id.no_finish_time_miss);
        mSortAsc = findViewById(R.id.sort_asc);
        mSortDesc = findViewById(R.id.sort_desc);
        mShowFinishContainer = findViewById(R.id.show_finish_container);
        mShowFinishTrue = findViewById(R.id.show_finish_true);
        mShowFinishFalse = findViewById(R.id.show_finish_false);
        mTodayTrue = findViewById(R.id.only_today_true);
        mTodayFalse = findViewById(R.id.only_today_false);
        mShowLoopBoth = findViewById(R.id.show_loop_all);
        mShowLoopOnly = findViewById(R.id.show_loop_only);
        mShowNormalOnly = findViewById(R.id.show_normal_only);
        mConfirm = findViewById(R.id.dialog_confirm);
        mCancel = findViewById(R.id.dialog_cancel);

        mShowTimeCreated.setOnClickListener(this);
        mShowTimeWarning.setOnClickListener(this);
        mShowTimeFinish.setOnClickListener(this);
        mNoWarningTimeCreated.setOnClickListener(this);
        mNoWarningTimeLast.setOnClickListener(this);
        mNoWarningTimeMiss.setOnClickListener(this);
        mNoFinishTimeCreated.setOnClickListener(this);
        mNoFinishTimeLast.setOnClickListener(this);
        mNoFinishTimeMiss.setOnClickListener(this);
        mShowFinishTrue.setOnClickListener(this);
        mShowFinishFalse.setOnClickListener(this);
        mSortAsc.setOnClickListener(this);
        mSortDesc.setOnClickListener(this);
        mTodayTrue.setOnClickListener(this);
        mTodayFalse.setOnClickListener(this);
        mShowLoopBoth.setOnClickListener(this);
        mShowLoopOnly.setOnClickListener(this);
        mShowNormalOnly.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);


        // The switch has no branch in onClick; its state is copied straight into the working field
        // and saved with the rest on confirm.
        mShowSortConfigLabelSwitch.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton view, boolean isChecked) {
                mShowSortConfigLabel = isChecked;
            }
        });
    }

    private void initConfig() {
        // Reads all eight stored values, including ones whose rows may end up hidden, so confirm
        // writes them back unchanged if the user never touches them.
        mShowTimeType = mSortSPManager.getShowTimeType();
        mNoWarningTimeType = mSortSPManager.getShowWhileNoWarningTimeType();
        mNoFinishTimeType = mSortSPManager.getShowWhileNoFinishTimeType();
        mSortType = mSortSPManager.getSortType();
        mTodayOnly = mSortSPManager.getShowToday();
        mShowFinish = mSortSPManager.getShowFinish();
        mShowLoopType = mSortSPManager.getShowLoopType();
        mShowSortConfigLabel = mSortSPManager.getShowSortConfigLabel();

        initViewStatusWithConfig();
    }

    private void initViewStatusWithConfig() {
        // Reapplies each working value through its setter, which rewrites the same field and marks
        // the matching option as selected.
        setTitle();
        setShowTimeType(mShowTimeType);
        setNoWarningTimeType(mNoWarningTimeType);
        setNoFinishTimeType(mNoFinishTimeType);
        setShowFinish(mShowFinish);
        setSortType(mSortType);
        setTodayOnly(mTodayOnly);
        setShowLoopType(mShowLoopType);
        mShowSortConfigLabelSwitch.setChecked(mShowSortConfigLabel);
    }

    private void setTitle() {
        // A null or empty title leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(mSortSPManager.getTitle())) {
            mSortConfigTitle.setText(mSortSPManager.getTitle());
        }
    }

    /**
     * 0, 1 and 2 select created, warning and finish time. Warning shows the no-warning-time row.
     * Finish shows the no-finish-time row and hides the show-finished row. Any other value is
     * stored, but every view is left as it was.
     */
    private void setShowTimeType(int newShowTimeType) {
        mShowTimeType = newShowTimeType;

        if (newShowTimeType == 0) {
            mNoWarningTimeContainer.setVisibility(View.GONE);
            mNoFinishTimeContainer.setVisibility(View.GONE);

            mShowTimeCreated.setSelected(true);
            mShowTimeWarning.setSelected(false);
            mShowTimeFinish.setSelected(false);

            mShowFinishContainer.setVisibility(View.VISIBLE);

        } else if (newShowTimeType == 1) {
            mNoWarningTimeContainer.setVisibility(View.VISIBLE);
            mNoFinishTimeContainer.setVisibility(View.GONE);

            mShowTimeCreated.setSelected(false);
            mShowTimeWarning.setSelected(true);
            mShowTimeFinish.setSelected(false);

            mShowFinishContainer.setVisibility(View.VISIBLE);

        } else if (newShowTimeType == 2) {
            mNoWarningTimeContainer.setVisibility(View.GONE);
            mNoFinishTimeContainer.setVisibility(View.VISIBLE);

            mShowTimeCreated.setSelected(false);
            mShowTimeWarning.setSelected(false);
            mShowTimeFinish.setSelected(true);

            // 隐藏该项
            mShowFinishContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 0, 1 and 2 select created, last and miss. The value is kept even while its container is
     * hidden, and other values change no view.
     */
    private void setNoWarningTimeType(int newNoWarningTimeType){
        mNoWarningTimeType = newNoWarningTimeType;

        if (newNoWarningTimeType == 0) {
            mNoWarningTimeCreated.setSelected(true);
            mNoWarningTimeLast.setSelected(false);
            mNoWarningTimeMiss.setSelected(false);

        } else if (newNoWarningTimeType == 1) {
            mNoWarningTimeCreated.setSelected(false);
            mNoWarningTimeLast.setSelected(true);
            mNoWarningTimeMiss.setSelected(false);

        } else if (newNoWarningTimeType == 2) {
            mNoWarningTimeCreated.setSelected(false);
            mNoWarningTimeLast.setSelected(false);
            mNoWarningTimeMiss.setSelected(true);

        }
    }

    /**
     * Same scheme as setNoWarningTimeType, applied to the row that is shown when finish time is
     * chosen.
     */
    private void setNoFinishTimeType(int newNoFinishTimeType){
        mNoFinishTimeType = newNoFinishTimeType;

        if (newNoFinishTimeType == 0) {
            mNoFinishTimeCreated.setSelected(true);
            mNoFinishTimeLast.setSelected(false);
            mNoFinishTimeMiss.setSelected(false);
        } else if (newNoFinishTimeType == 1) {
            mNoFinishTimeCreated.setSelected(false);
            mNoFinishTimeLast.setSelected(true);
            mNoFinishTimeMiss.setSelected(false);
        } else if (newNoFinishTimeType == 2) {
            mNoFinishTimeCreated.setSelected(false);
            mNoFinishTimeLast.setSelected(false);
            mNoFinishTimeMiss.setSelected(true);
        }
    }

    /**
     * Exactly one of the two options ends up selected; the value is still saved on confirm while
     * its row is hidden by finish time.
     */
    private void setShowFinish(boolean newShowFinish) {
        mShowFinish = newShowFinish;

        if (newShowFinish) {
            mShowFinishTrue.setSelected(true);
            mShowFinishFalse.setSelected(false);
        } else {
            mShowFinishTrue.setSelected(false);
            mShowFinishFalse.setSelected(true);
        }
    }

    /**
     * Marks exactly one of the two today-only options, in the same way as setShowFinish.
     */
    private void setTodayOnly(boolean newTodayOnly) {
        mTodayOnly = newTodayOnly;

        if (newTodayOnly) {
            mTodayTrue.setSelected(true);
            mTodayFalse.setSelected(false);
        } else {
            mTodayTrue.setSelected(false);
            mTodayFalse.setSelected(true);
        }
    }

    /**
     * 0 marks ascending and 1 descending; any other value is stored but leaves both options as
     * they were.
     */
    private void setSortType(int newSortType){
        mSortType = newSortType;

        if (newSortType == 0) {
            mSortAsc.setSelected(true);
            mSortDesc.setSelected(false);
        } else if (newSortType == 1) {
            mSortAsc.setSelected(false);
            mSortDesc.setSelected(true);
        }
    }

    /**
     * 0 marks both, 1 loop only and 2 normal only, matching the labels "both", "loop" and "none"
     * that onClick reports.
     */
    private void setShowLoopType(int newShowLoopType){
        mShowLoopType = newShowLoopType;

        if (newShowLoopType == 0) {
            mShowLoopBoth.setSelected(true);
            mShowLoopOnly.setSelected(false);
            mShowNormalOnly.setSelected(false);
        } else if (newShowLoopType == 1) {
            mShowLoopBoth.setSelected(false);
            mShowLoopOnly.setSelected(true);
            mShowNormalOnly.setSelected(false);
        } else if (newShowLoopType == 2) {
            mShowLoopBoth.setSelected(false);
            mShowLoopOnly.setSelected(false);
            mShowNormalOnly.setSelected(true);
        }
    }

    @Override
    public void show() {
        super.show();

        // Clears the window's elevation after showing, skipping a null window and API levels below
        // 22.
        Window window = getWindow();
        if (window != null && Build.VERSION.SDK_INT >= 22) {
            window.setElevation(0);
        }
    }

    @Override
    public void onClick(View v) {
        // The prefix tags every report with the view this configuration belongs to, and stays
        // empty for any other manager type. For example, with a TimeAxisSortSPManager a tap on
        // descending reports "time_desc".
        String prefix = "";
        if (mSortSPManager instanceof QuadrantSortSPManager) {
            prefix = "quadrant_";
        } else if (mSortSPManager instanceof TimeAxisSortSPManager) {
            prefix = "time_";
        } else if (mSortSPManager instanceof CalendarSortSPManager) {
            prefix = "calendar_";
        }
        // Option taps only change working fields and report the choice; they neither save nor
        // close the dialog.
        if (v == mShowTimeCreated) {
            setShowTimeType(0);
            ReportUtils.reportSortConfigShowTime(prefix + "created");
        } else if (v == mShowTimeWarning) {
            setShowTimeType(1);
            ReportUtils.reportSortConfigShowTime(prefix + "warning");
        } else if (v == mShowTimeFinish) {
            setShowTimeType(2);
            ReportUtils.reportSortConfigShowTime(prefix + "finish");
        } else if (v == mNoWarningTimeCreated) {
            setNoWarningTimeType(0);
            ReportUtils.reportSortConfigShowNoWarningTime(prefix + "created");
        } else if (v == mNoWarningTimeLast) {
            setNoWarningTimeType(1);
            ReportUtils.reportSortConfigShowNoWarningTime(prefix + "last");
        } else if (v == mNoWarningTimeMiss) {
            setNoWarningTimeType(2);
            ReportUtils.reportSortConfigShowNoWarningTime(prefix + "miss");
        } else if (v == mNoFinishTimeCreated) {
            setNoFinishTimeType(0);
            ReportUtils.reportSortConfigShowNoFinishTime(prefix + "created");
        } else if (v == mNoFinishTimeLast) {
            setNoFinishTimeType(1);
            ReportUtils.reportSortConfigShowNoFinishTime(prefix + "last");
        } else if (v == mNoFinishTimeMiss) {
            setNoFinishTimeType(2);
            ReportUtils.reportSortConfigShowNoFinishTime(prefix + "miss");
        } else if (v == mShowFinishTrue) {
            setShowFinish(true);
            ReportUtils.reportSortConfigShowFinish(prefix + "true");
        } else if (v == mShowFinishFalse) {
            setShowFinish(false);
            ReportUtils.reportSortConfigShowFinish(prefix + "false");
        } else if (v == mTodayTrue) {
            setTodayOnly(true);
            ReportUtils.reportSortConfigShowToday(prefix + "true");
        } else if (v == mTodayFalse) {
            setTodayOnly(false);
            ReportUtils.reportSortConfigShowToday(prefix + "false");
        } else if (v == mSortAsc) {
            setSortType(0);
            ReportUtils.reportSortConfigSortType(prefix + "asc");
        } else if (v == mSortDesc) {
            setSortType(1);
            ReportUtils.reportSortConfigSortType(prefix + "desc");
        } else if (v == mShowLoopBoth) {
            setShowLoopType(0);
            ReportUtils.reportSortConfigShowLoopType(prefix + "both");
        } else if (v == mShowLoopOnly) {
            setShowLoopType(1);
            ReportUtils.reportSortConfigShowLoopType(prefix + "loop");
        } else if (v == mShowNormalOnly) {
            setShowLoopType(2);
            ReportUtils.reportSortConfigShowLoopType(prefix + "none");
        } else if (v == mConfirm) {
            // All eight values are written even if unchanged, and before onConfirm. Because
            // apply() updates the in-memory preferences at once, a callback that rereads the
            // manager already sees the new settings.
            mSortSPManager.setShowTimeType(mShowTimeType);
            mSortSPManager.setShowWhileNoWarningTimeType(mNoWarningTimeType);
            mSortSPManager.setShowWhileNoFinishTimeType(mNoFinishTimeType);
            mSortSPManager.setShowToday(mTodayOnly);
            mSortSPManager.setShowFinish(mShowFinish);
            mSortSPManager.setSortType(mSortType);
            mSortSPManager.setShowLoopType(mShowLoopType);
            mSortSPManager.setShowSortConfigLabel(mShowSortConfigLabel);

            if (mOnClickCallback != null) {
                mOnClickCallback.onConfirm();
            }
            ReportUtils.reportClickConfirmEditSortConfig(prefix);
            dismiss();
        } else if (v == mCancel) {
            // No value is written, so stored preferences keep what they held when the dialog
            // loaded them.
            if (mOnClickCallback != null) {
                mOnClickCallback.onCancel();
            }
            dismiss();
        }

    }

    /**
     * Both methods run just before dismiss(); onConfirm runs only after every working value has
     * been written to the manager.
     */
    public interface OnClickCallback {
        void onConfirm();

        void onCancel();
    }
}
