/*
 * Edits the four quadrant titles in a window sized like a dialog. The rows start with the titles
 * read from IToDoConfig. Tapping a row opens an EditTextDialog; non-empty input replaces that
 * row's text and raises IToDoConfig's list-refresh flag. Only OK writes the texts back, one setter
 * per non-empty title, and then closes; cancel closes without writing.
 */
package com.obreno.itodo.settingspage;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.widget.EditTextDialog;
import com.obreno.library.widget.SingleDialogTopBarView;

/**
 * 设置界面-四象限标题设置
 */
public class SettingFourQuadrantTitleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views hold the working copy of the titles between edits; nothing is stored until OK
     * reads them back.
     */
    private TextView titleFirst;
    private TextView titleSecond;
    private TextView titleThird;
    private TextView titleFourth;
    /**
     * The tappable rows. Their ids tell onClick which title view an accepted edit belongs to.
     */
    private LinearLayout titleFirstContainer;
    private LinearLayout titleSecondContainer;
    private LinearLayout titleThirdContainer;
    private LinearLayout titleFourthContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_four_quadrant_title);
        initToolBar();
        initViews();
    }

    //初始化ToolBar
    private void initToolBar() {
        SingleDialogTopBarView topBarView = findViewById(R.id.toolBarView);
        topBarView.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the edited text back from the views. An empty text is skipped, so that
                // quadrant's stored title stays as it was.
                String titleFirstText = titleFirst.getText().toString();
                String titleSecondText = titleSecond.getText().toString();
                String titleThirdText = titleThird.getText().toString();
                String titleFourthText = titleFourth.getText().toString();
                if (!TextUtils.isEmpty(titleFirstText)) IToDoConfig.setFirstQuadrantTitle(titleFirstText);
                if (!TextUtils.isEmpty(titleSecondText)) IToDoConfig.setSecondQuadrantTitle(titleSecondText);
                if (!TextUtils.isEmpty(titleThirdText)) IToDoConfig.setThirdQuadrantTitle(titleThirdText);
                if (!TextUtils.isEmpty(titleFourthText)) IToDoConfig.setFourthQuadrantTitle(titleFourthText);
                finish();
            }
        });
    }

    //初始化各Views
    private void initViews() {
        // Sizes the window like a dialog: width is BaseConfig.width minus BaseConfig.dp2px of 60,
        // height wraps the content, and the decor background is fully transparent.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = BaseConfig.width - BaseConfig.dp2px(this, 60);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().getDecorView().setBackgroundColor(Color.argb(0, 0, 0, 0));

        titleFirstContainer = findViewById(R.id.title_first_container);
        titleSecondContainer = findViewById(R.id.title_second_container);
        titleThirdContainer = findViewById(R.id.title_third_container);
        titleFourthContainer = findViewById(R.id.title_fourth_container);

        titleFirst = findViewById(R.id.title_first);
        titleSecond = findViewById(R.id.title_second);
        titleThird = findViewById(R.id.title_third);
        titleFourth = findViewById(R.id.title_fourth);

        titleFirstContainer.setOnClickListener(this);
        titleSecondContainer.setOnClickListener(this);
        titleThirdContainer.setOnClickListener(this);
        titleFourthContainer.setOnClickListener(this);

        // Rows start from the stored titles, so a row the user never touches is written back
        // unchanged on OK.
        titleFirst.setText(IToDoConfig.getFirstQuadrantTitle());
        titleSecond.setText(IToDoConfig.getSecondQuadrantTitle());
        titleThird.setText(IToDoConfig.getThirdQuadrantTitle());
        titleFourth.setText(IToDoConfig.getFourthQuadrantTitle());
    }

    @Override
    public void onClick(View v) {
        // One handler serves all four rows. The tapped view v is captured, and its id is checked
        // only when the user confirms the dialog, to choose which title view to update.
        new EditTextDialog(this, "请输入标题", new EditTextDialog.OnEditTextDialogCallback() {
            @Override
            public void onOK(String title) {
                // Empty input leaves both the row text and the refresh flag untouched.
                if(TextUtils.isEmpty(title)){
                    return;
                }
                if (v.getId() == R.id.title_first_container) { //四象限第一个标题
                    titleFirst.setText(title);
                } else if (v.getId() == R.id.title_second_container) { //四象限第二个标题
                    titleSecond.setText(title);
                } else if (v.getId() == R.id.title_third_container) { //四象限第三个标题
                    titleThird.setText(title);
                } else if (v.getId() == R.id.title_fourth_container) { //四象限第四个标题
                    titleFourth.setText(title);
                }
                // The flag is raised as soon as one edit is accepted, although the titles are only
                // stored on OK. Cancelling afterwards leaves the flag set while the old titles
                // stay stored.
                IToDoConfig.setNeedToRefreshListUI(true);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }
}
