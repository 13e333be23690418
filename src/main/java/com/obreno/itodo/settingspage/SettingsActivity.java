/*
 * Main settings screen. Five switches each take their state from a SharedPreferencesManager getter
 * and write back through the matching setter whenever they change; the lock screen switch also
 * calls LockScreenActivity.updateKeyguardReceiver. Three rows open the quadrant sort, theme and
 * quadrant title screens through JumpUtils, and the time axis row toggles its switch. The
 * toolbar's back arrow closes the screen.
 */
package com.obreno.itodo.settingspage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.obreno.itodo.R;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.itodo.widget.finishAndTime.LockScreenActivity;
import com.obreno.library.base.BaseActivity;
import com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton;
import com.mixiaoxiao.smoothcompoundbutton.SmoothSwitch;

/**
 * 设置界面Activity
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    //四象限排序设置入口
    private LinearLayout mFourQuadrantSortContainer;
    /**
     * Row and switch for the time axis sort setting. Tapping the row toggles the switch rather
     * than storing anything directly.
     */
    private LinearLayout mTimeAxisSortContainer;
    private SmoothSwitch mTimeAxisSortSwitch;
    //主题切换
    private LinearLayout mThemeChangeContainer;

    //四象限名称设置
    private LinearLayout mFourQuadrantTitleSettingContainer;

    /**
     * Each of these switches mirrors one boolean from SharedPreferencesManager: it is loaded on
     * start and stored on every change.
     */
    private SmoothSwitch mLockScreenSwitch;

    private SmoothSwitch mDefaultLargeSwitch;

    private SmoothSwitch mDefaultToEditSwitch;

    private SmoothSwitch mDefaultToAddNextSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initToolBar();
        initViews();
    }

    //初始化ToolBar
    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the back arrow, whose click is routed to finish() below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 给左上角图标的左边加上一个返回的图标
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //初始化各Views
    private void initViews() {
        //四象限排序设置入口
        mFourQuadrantSortContainer = findViewById(R.id.four_quadrant_sort_container);
        mTimeAxisSortContainer = findViewById(R.id.time_axis_sort_container);
        mTimeAxisSortSwitch = findViewById(R.id.time_axis_sort_switch);
        //主题切换
        mThemeChangeContainer = findViewById(R.id.theme_change);

        //四象限名称设置
        mFourQuadrantTitleSettingContainer = findViewById(R.id.four_quadrant_title_setting_container);

        mLockScreenSwitch = findViewById(R.id.lock_screen_switch);

        mDefaultLargeSwitch = findViewById(R.id.default_large_switch);

        mDefaultToEditSwitch = findViewById(R.id.default_to_edit_switch);

        mDefaultToAddNextSwitch = findViewById(R.id.default_to_add_next_switch);

        //初始化时间轴排序开关
        mTimeAxisSortSwitch.setChecked(SharedPreferencesManager.getSettingTimeAxisSort());
        mDefaultToAddNextSwitch.setChecked(SharedPreferencesManager.getSettingToAddNext());
        //设置时间轴排序开关
        mTimeAxisSortSwitch.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton smoothCompoundButton, boolean isChecked) {
                // Stores the switch's own isChecked() rather than the callback argument. The
                // add-next, default-large and default-to-edit listeners below follow the same
                // pattern.
                SharedPreferencesManager.setSettingTimeAxisSort(mTimeAxisSortSwitch.isChecked());
            }
        });

        mDefaultToAddNextSwitch.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton smoothCompoundButton, boolean isChecked) {
                SharedPreferencesManager.setSettingToAddNext(mDefaultToAddNextSwitch.isChecked());
            }
        });

        mLockScreenSwitch.setChecked(SharedPreferencesManager.getLockScreen());

        mLockScreenSwitch.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton smoothCompoundButton, boolean isChecked) {
                // updateKeyguardReceiver is called only after the new value is stored. The two log
                // lines print the switch state and the stored value side by side.
                SharedPreferencesManager.setLockScreen(mLockScreenSwitch.isChecked());
                LockScreenActivity.updateKeyguardReceiver(SettingsActivity.this);
                Log.d("LockScreenLogSwitch", "" + mLockScreenSwitch.isChecked());
                Log.d("LockScreenLogSP", "" +  SharedPreferencesManager.getLockScreen());
            }
        });

        mDefaultLargeSwitch.setChecked(SharedPreferencesManager.getDefaultLarge());

        mDefaultLargeSwitch.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton smoothCompoundButton, boolean isChecked) {
                SharedPreferencesManager.setDefaultLarge(mDefaultLargeSwitch.isChecked());
            }
        });

        mDefaultToEditSwitch.setChecked(SharedPreferencesManager.getDefaultToEdit());

        mDefaultToEditSwitch.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton smoothCompoundButton, boolean isChecked) {
                SharedPreferencesManager.setDefaultToEdit(mDefaultToEditSwitch.isChecked());
            }
        });

        //四象限设置入口
        mFourQuadrantSortContainer.setOnClickListener(this);
        mTimeAxisSortContainer.setOnClickListener(this);
        //主题切换
        mThemeChangeContainer.setOnClickListener(this);
        //四象限名称设置
        mFourQuadrantTitleSettingContainer.setOnClickListener(this);

    }


    //设置项单击事件
    @Override
    public void onClick(View v) {
        // Chooses the action by the tapped row's id; any other id does nothing.
        if (v.getId() == R.id.four_quadrant_sort_container) { //四象限排序设置
            JumpUtils.jumpToSettingFourQuadrantSortActivity(SettingsActivity.this);
        } else if (v.getId() == R.id.time_axis_sort_container) {
            // Saving is left to the time axis switch's change listener set in initViews.
            mTimeAxisSortSwitch.toggle();
        } else if (v.getId() == R.id.theme_change) { //切换Theme
            JumpUtils.jumpToSettingThemeChangeActivity(SettingsActivity.this);
        } else if (v.getId() == R.id.four_quadrant_title_setting_container) { //跳转到四象限标题设置界面
            JumpUtils.jumpToSettingFourQuadrantTitleActivity(SettingsActivity.this);
        }
    }
}
