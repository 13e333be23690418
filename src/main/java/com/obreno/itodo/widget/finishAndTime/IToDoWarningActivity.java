/*
 * Shows the add-item layout as a floating window. onCreate sizes the window to the screen minus
 * the status bar, then initWindowSize paints a transparent window background whose insets pull the
 * visible area in from each edge. The toolbar's navigation button closes the activity. Screen
 * sizes come from the static BaseConfig fields, which must already be filled when onCreate runs.
 */
package com.obreno.itodo.widget.finishAndTime;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.base.BaseConfig;
import com.mixiaoxiao.smoothcompoundbutton.SmoothCheckBox;

public class IToDoWarningActivity extends BaseActivity {

    private SmoothCheckBox mImportantCheck;
    private SmoothCheckBox mUrgentCheck;

    private TextView mLoopTypeTV;

    private TextView mTimePickerTV;

    private ValueAnimator mFullScreenAnimator;
    private boolean mToFullScreen;
    private MenuItem mChangeSize;

    private EditText mTitleEdit;// 标题
    private EditText mContentEdit;// 内容
    ToDoItem mToDoItem;
    long mId = -1;
    boolean isFull = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        // Fixes the window to the full screen width and to the height left below the status bar;
        // the insets from initWindowSize are measured against these same BaseConfig sizes.
        getWindow().setLayout(BaseConfig.width, BaseConfig.height - BaseConfig.statusBarHeight);
        initWindowSize(false);
        initToolBar();
        initViews();
    }


    private void initToolBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.add_item_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the up arrow and the navigation click end the activity without setting a
                // result.
                finish();
            }
        });
    }



    /**
     * Builds a transparent rectangle, wraps it in an InsetDrawable and sets it as the window
     * background. With full true the insets are zero; otherwise each side is inset by a fifth of
     * its screen dimension.
     */
    private void initWindowSize(boolean full) {
        // Integer math runs left to right, so an odd size loses a pixel before the scaling: width
        // 1081 gives 1081/2 = 540, then *2 = 1080, then /5 = 216.
        int w = BaseConfig.width / 2 * 2 / 5;
        int h = BaseConfig.width / 2 * 2 / 5;
        // Vertical insets use the height below the status bar: for height 2340 and a status bar of
        // 60, the result is (2280/2)*2/5 = 456.
        int hs = (BaseConfig.height - BaseConfig.statusBarHeight) / 2 * 2 / 5;
        int vs = (BaseConfig.height - BaseConfig.statusBarHeight) / 2 * 2 / 5;

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(getResources().getColor(android.R.color.transparent));
        if (full) {
            InsetDrawable insetDrawable = new InsetDrawable(background, 0, 0, 0, 0);
            getWindow().setBackgroundDrawable(insetDrawable);
        } else {
            InsetDrawable insetDrawable = new InsetDrawable(background, w, hs, h, vs);
            getWindow().setBackgroundDrawable(insetDrawable);
        }
    }

    private void initViews() {

    }

}
