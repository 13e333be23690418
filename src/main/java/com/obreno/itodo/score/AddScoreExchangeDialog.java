/*
 * Collects a score amount and an exchange value in a dialog, either for a new exchange item or for
 * editing one handed in beforehand, and reports the result through a callback. The item must be
 * set before the dialog is first shown, because the fields are filled only once, when onCreate
 * builds the views. On OK both fields must be non-blank and the score must parse as a long;
 * otherwise a toast is shown and the dialog stays open. Valid OK and Cancel notify the callback,
 * if one is set, and then close the dialog.
 */
package com.obreno.itodo.score;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ScoreExchangeItem;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.base.BaseDialog;

import skin.support.content.res.SkinCompatResources;

/**
 * 增加积分兑换项
 */

public class AddScoreExchangeDialog extends BaseDialog implements View.OnClickListener {

    private EditText mScoreNum;
    private EditText mExchangeValue;

    private TextView mOk;
    private TextView mCancel;

    private OnClickCallback mOnClickCallback;

    /**
     * Item being edited, or null for a new one; onClick creates one and keeps it here, so a second
     * OK after a failed parse reuses the same item and local id.
     */
    private ScoreExchangeItem mScoreExchangeItem;

    public AddScoreExchangeDialog(Context context) {
        super(context);
    }

    public AddScoreExchangeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnClickCallback {
        void onOK(ScoreExchangeItem scoreExchangeItem);

        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score_exchange_add);

        initViews();
    }

    private void initViews() {
        mScoreNum = (EditText) findViewById(R.id.score_num);
        mExchangeValue = (EditText) findViewById(R.id.exchange_value);
        mOk = (TextView) findViewById(R.id.ok);
        mCancel = (TextView) findViewById(R.id.cancel);

        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        mOk.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorMain));

        // Prefilling happens only here, so an item set after onCreate has run does not appear in
        // the fields.
        if (null != mScoreExchangeItem) {
            mScoreNum.setText(mScoreExchangeItem.scoreValue + "");

            mExchangeValue.setText(mScoreExchangeItem.exchangeValue + "");
        }
    }


    public void setOnClickCallback(OnClickCallback onClickCallback) {
        mOnClickCallback = onClickCallback;
    }

    /**
     * 设置积分兑换项，更新时使用
     */
    public void setScoreExchangeItem(ScoreExchangeItem scoreExchangeItem) {
        mScoreExchangeItem = scoreExchangeItem;
    }

    @Override
    public void show() {
        super.show();
        if (null != getWindow()) {
            if (Build.VERSION.SDK_INT >= 22) {
                getWindow().setElevation(0);
            }
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Width is four fifths of BaseConfig.width, e.g. 1080 gives 1080 * 4 / 5 = 864;
            // integer division drops any fraction.
            layoutParams.width = BaseConfig.width * 4 / 5;
            getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.ok == v.getId()) {
            //添加
            if (TextUtils.isEmpty(mScoreNum.getText().toString().trim())
                    || TextUtils.isEmpty(mExchangeValue.getText().toString().trim())) {
                Toast.makeText(getContext(), "输入不合法", Toast.LENGTH_LONG).show();
                return;
            }
            // A new item gets its local id from the current time; an existing item keeps its id
            // and is changed in place, so the caller's object is updated directly.
            if (null == mScoreExchangeItem) {
                mScoreExchangeItem = new ScoreExchangeItem();
                mScoreExchangeItem.setLocalId(ToDoItemUtils.generateLocalId(System.currentTimeMillis()));
            }

            // This parses the trimmed text, as the empty check above does. If parsing fails, the
            // user is told and the dialog stays open.
            String score = mScoreNum.getText().toString().trim();
            try {
                long scoreValue = Long.valueOf(score);
                mScoreExchangeItem.scoreValue = scoreValue;
            } catch (Exception e) {
                Toast.makeText(getContext(), "输入不合法", Toast.LENGTH_LONG).show();
                return;

            }

            // The exchange value is stored as typed, without the trim used in the empty check.
            mScoreExchangeItem.exchangeValue = mExchangeValue.getText().toString();

            if (mOnClickCallback != null) {
                mOnClickCallback.onOK(mScoreExchangeItem);
            }
        } else if (R.id.cancel == v.getId()) {
            if (mOnClickCallback != null) {
                mOnClickCallback.onCancel();
            }
        }
        // Reached for OK with valid input, for Cancel and for any other clicked view; the
        // invalid-input returns above skip it.
        AddScoreExchangeDialog.this.dismiss();
    }
}
