/*
 * Collects a duration as days, hours and minutes in three text fields and reports it in
 * milliseconds. onCreate inflates the layout and wires the views; watchers on the hour and minute
 * fields roll back any value at or above 24 or 60 and show a toast. show() sizes the window once
 * it exists. The confirm button parses all three fields and passes their sum to the callback set
 * through setOnClickCallback, cancel reports only the click, and both then close the dialog.
 */
package com.obreno.library.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obreno.library.R;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.base.BaseDialog;

public class DayHourMinuteDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Receives the confirm or cancel result; it may stay null, and the buttons then only close the
     * dialog.
     */
    private OnClickCallback mOnClickCallback;

    public DayHourMinuteDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DayHourMinuteDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Kept for the toasts that the hour and minute watchers show.
     */
    Context mContext;
    EditText mDay;
    EditText mHour;
    EditText mMinute;
    TextView mConfirm;
    TextView mCancel;

    /**
     * onOK gets the whole duration in milliseconds; onCancel runs only for the cancel button.
     */
    public interface OnClickCallback{
        void onOK(long millis);
        void onCancel();
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        mOnClickCallback = onClickCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold the five ids looked up in initViews, or the findViewById results
        // are null and wiring them fails.
        setContentView(R.layout.dialog_day_hour_minute_picker);
        initViews();
    }


    private void initViews() {
        mDay = findViewById(R.id.picker_day);
        mHour = findViewById(R.id.picker_hour);
        mMinute = findViewById(R.id.picker_minute);
        mConfirm = findViewById(R.id.confirm);
        mCancel = findViewById(R.id.cancel);

        mDay.addTextChangedListener(new TextWatcher() {
            String before;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null) {
                    before = charSequence.toString();
                }else{
                    before = "";
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                try {
                    Integer.valueOf(content);
                }catch (Exception e) {

                }
            }
        });
        mHour.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before the current edit, so afterTextChanged can put it
            // back.
            String before;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null) {
                    before = charSequence.toString();
                }else{
                    before = "";
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Text that fails to parse, such as a number too large for int, leaves 0 here and
                // is kept as typed.
                Integer number = 0;
                try {
                    number = Integer.valueOf(content);
                }catch (Exception e) {

                }
                // For example, typing "5" after "2" gives "25", which is at least 24, so the field
                // goes back to "2".
                if (number >= 24) {
                    // setText runs this watcher again, but the restored text was accepted before,
                    // so the second pass changes nothing.
                    mHour.setText(before);
                    // Moves the cursor to the end, because setText would otherwise leave it at the
                    // start.
                    mHour.setSelection(before.length());
                    Toast.makeText(mContext, "todo星的表上面，好像没有这个时间呢~", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mMinute.addTextChangedListener(new TextWatcher() {
            String before;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null) {
                    before = charSequence.toString();
                }else{
                    before = "";
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Integer number = 0;
                try {
                    number = Integer.valueOf(content);
                }catch (Exception e) {

                }
                // Same rollback as the hour field with a limit of 60: "59" is kept, and typing "0"
                // after "6" restores "6".
                if (number >= 60) {
                    mMinute.setText(before);
                    mMinute.setSelection(before.length());
                    Toast.makeText(mContext, "todo星的表上面，好像没有这个时间呢~", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show(), so they apply to the window that is
        // already showing.
        if (getWindow() != null){
            if (Build.VERSION.SDK_INT >= 22) {
                // An elevation of 0 takes the shadow away from the dialog window.
                getWindow().setElevation(0f);
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Multiplies before dividing, so a BaseConfig.width of 1080 gives 1080 * 4 / 5 = 864
            // pixels.
            params.width = BaseConfig.width * 4 / 5;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            // A field that is empty or does not parse counts as 0, so confirming with all fields
            // empty reports 0 milliseconds.
            int day = 0;
            try{
                day = Integer.valueOf(mDay.getText().toString());
            }catch (Exception e){

            }
            int hour = 0;
            try{
                hour = Integer.valueOf(mHour.getText().toString());
            }catch (Exception e){

            }
            int minute = 0;
            try{
                minute = Integer.valueOf(mMinute.getText().toString());
            }catch (Exception e){
            }
            if (mOnClickCallback != null) {
                // The long literals make each product long before it can overflow int; 1 day, 2
                // hours and 30 minutes give 86400000 + 7200000 + 1800000 = 95400000.
                mOnClickCallback.onOK(
                        day * 24L * 60 * 60 * 1000 +
                                hour * 60L * 60 * 1000 +
                                minute * 60L * 1000
                );
            }
        }else if (v.getId() == R.id.cancel) {
            if (mOnClickCallback != null) {
                mOnClickCallback.onCancel();
            }
        }
        // Runs after either button and after any other click routed here, so the dialog always
        // closes.
        dismiss();
    }
}
