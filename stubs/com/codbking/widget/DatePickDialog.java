// Stand-in for com.codbking.widget.DatePickDialog (codbking date picker): a dialog at the bottom
// of the screen with a title, the picked date written in the message format, a DatePicker, and
// cancel, reset (when shown) and confirm buttons.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {
    private DatePicker mPicker;
    private TextView mTitleView;
    private TextView mMessageView;
    private CharSequence mTitle = "";
    private DateType mType = DateType.TYPE_ALL;
    private String mMessageFormat = "yyyy-MM-dd HH:mm";
    private Date mStartDate = new Date();
    private int mYearLimit = 5;
    private boolean mShowReset;
    private OnChangeLisener mOnChangeLisener;
    private OnSureLisener mOnSureLisener;
    private OnResetLisener mOnResetLisener;

    public DatePickDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setYearLimt(int yearLimit) {
        mYearLimit = yearLimit;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title == null ? "" : title;
        if (mTitleView != null) {
            mTitleView.setText(mTitle);
        }
    }

    public void setType(DateType type) {
        mType = type;
    }

    public void setMessageFormat(String format) {
        mMessageFormat = format;
    }

    public void setOnChangeLisener(OnChangeLisener listener) {
        mOnChangeLisener = listener;
    }

    public void setStartDate(Date date) {
        mStartDate = date;
    }

    public void setOnSureLisener(OnSureLisener listener) {
        mOnSureLisener = listener;
    }

    public void setShowResetButton(boolean show) {
        mShowReset = show;
    }

    public void setOnResetLisener(OnResetLisener listener) {
        mOnResetLisener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(pad, pad, pad, pad);

        mTitleView = new TextView(c);
        mTitleView.setText(mTitle);
        mTitleView.setTextSize(16);
        mTitleView.setTextColor(0xFF333333);
        mTitleView.setGravity(Gravity.CENTER);
        root.addView(mTitleView);
        mMessageView = new TextView(c);
        mMessageView.setTextColor(0xFF666666);
        mMessageView.setGravity(Gravity.CENTER);
        root.addView(mMessageView);

        mPicker = new DatePicker(c);
        mPicker.setType(mType);
        mPicker.setYearLimt(mYearLimit);
        mPicker.setStartDate(mStartDate);
        mPicker.setOnChangeLisener(new OnChangeLisener() {
            @Override
            public void onChanged(Date date) {
                showMessage();
                if (mOnChangeLisener != null) {
                    mOnChangeLisener.onChanged(date);
                }
            }
        });
        mPicker.init();
        root.addView(mPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showMessage();

        LinearLayout buttons = new LinearLayout(c);
        buttons.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        if (mShowReset) {
            buttons.addView(button("重置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnResetLisener != null) {
                        mOnResetLisener.onReset();
                    }
                }
            }));
        }
        buttons.addView(button("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnSureLisener != null) {
                    mOnSureLisener.onSure(mPicker.getSelectDate());
                }
            }
        }));
        root.addView(buttons);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Button button(String text, View.OnClickListener listener) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(listener);
        b.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return b;
    }

    private void showMessage() {
        mMessageView.setText(new SimpleDateFormat(mMessageFormat, Locale.getDefault()).format(mPicker.getSelectDate()));
    }
}
