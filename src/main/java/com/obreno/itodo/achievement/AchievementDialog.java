/*
 * Shows an achievement as a full-screen activity with a transparent background. onCreate runs
 * three steps in a fixed order: size the window and add fades, read the achievement key from the
 * launching intent, then fill in the title and description and launch three fireworks one second
 * apart. initViews has to run after initIntent because it reads the key that initIntent stores.
 */
package com.obreno.itodo.achievement;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.firework.FireworkView;
import com.obreno.library.utils.AppUtils;
import com.sackcentury.shinebuttonlib.ShineButton;

/**
 * 成就达成弹窗：显示成就标题与描述，并依次燃放烟花
 */
public class AchievementDialog extends BaseActivity {

    /**
     * Name of the intent extra that carries the achievement key; if the extra is absent, the
     * dialog still opens but shows the layout's own text.
     */
    public static String PARAM_KEY = "param_key";

    TextView mTitle;
    TextView mDesc;
    ShineButton mShineButton;

    /**
     * Achievement key from the intent, or null when the extra is missing; in that case initViews
     * leaves the title and description untouched.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before initViews calls findViewById, or the lookups find no
        // views.
        setContentView(R.layout.dialog_achievement);

        initWindowSize();
        initIntent();
        initViews();
    }

    private void initIntent() {
        // getExtras can be null when the intent has no extras, so both that and the key's presence
        // are checked before reading.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey(PARAM_KEY)){
            key = getIntent().getExtras().getString(PARAM_KEY);
        }
    }

    private void initWindowSize() {
        Window window = this.getWindow();
        // Window transitions exist only from API 21, so on older releases the dialog appears
        // without the half-second fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setEnterTransition(new Fade().setDuration(500));
            window.setExitTransition(new Fade().setDuration(500));
        }

        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int mScreenHeight = dm.heightPixels ;
        int mScreenWidth = dm.widthPixels ;
        // 窗口铺满屏幕
        getWindow().setLayout(-1, -1);
        // 背景透明
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    private void initViews() {

        mTitle = (TextView) findViewById(R.id.achievement_title);
        mDesc = (TextView) findViewById(R.id.achievement_desc);

        if(key != null){
            mTitle.setText(AchievementSpManager.getAchievementTitle(key));
            mDesc.setText(AchievementSpManager.getAchievementDesc(key));
        }

        // Three fireworks are posted at 500, 1500 and 2500 ms, so they burst one after another a
        // second apart; each runnable looks up its own view by id only when it runs.
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                FireworkView fireworkView = (FireworkView) findViewById(R.id.firework_one);
                fireworkView.lunchFireWork(100, 100,0,0,0);
            }
        },500);
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                FireworkView fireworkView = (FireworkView) findViewById(R.id.firework_two);
                fireworkView.lunchFireWork(100, 100,0,0,0);
            }
        },1500);
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                FireworkView fireworkView = (FireworkView) findViewById(R.id.firework_three);
                fireworkView.lunchFireWork(100, 100,0,0,0);
            }
        },2500);
    }


}
