/*
 * Runs the app's main screen: three page fragments with icons and titles hosted by a base activity
 * that supplies the toolbar, the navigation drawer and the current fragment, plus a drawer with
 * links and a daily sign-in header. onCreate starts up: a cloud pull for a verified login, a loop
 * check, the warning service, analytics checks, the privacy dialog and permission tips, then it
 * fills the page arrays. Each onResume rebuilds the drawer menu and header, writes the user's
 * avatar, name and tips into the new header, and registers the drawer guide listener again. When
 * an add-item or show-item screen returns, or a cloud pull finishes, the current page is refreshed
 * if it is a BaseFragment.
 */
package com.obreno.itodo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVUser;
import com.google.android.material.navigation.NavigationView;
import com.obreno.itodo.achievement.AchievementManager;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.check.CloudCheck;
import com.obreno.itodo.check.ToDoCheck;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.guide.GuideManager;
import com.obreno.itodo.live.onepixel.ScreenBroadcastListener;
import com.obreno.itodo.live.onepixel.ScreenManager;
import com.obreno.itodo.mainpage.calendarpage.CalendarFragment;
import com.obreno.itodo.mainpage.fourquadrantpage.FourQuadrantFragment;
import com.obreno.itodo.mainpage.timeaxispage.TimeAxisFragment;
import com.obreno.itodo.score.SignInManager;
import com.obreno.itodo.user.UserUtils;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.itodo.utils.ReportUtils;
import com.obreno.itodo.utils.UserEditUtils;
import com.obreno.itodo.warning.WarningService;
import com.obreno.itodo.wxapi.ShareManager;
import com.obreno.library.activity.BaseMainNoScrollActivity;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.base.BaseIntentKeys;
import com.obreno.library.base.BaseSharedPreferencesManager;
import com.obreno.library.fragment.BaseFragment;
import com.obreno.library.permission.CheckPermissionUtils;
import com.obreno.library.permission.PrivacyDialog;
import com.obreno.library.permission.RomUtil;
import com.obreno.library.utils.AppUtils;
import com.obreno.library.utils.ReviewUtils;
import com.obreno.library.widget.CircleImageView;
import com.obreno.library.widget.GifView;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.umeng.socialize.UMShareAPI;

/**
 * toolbar, navigationView, mCurrentFragment and the page arrays are not declared here and come
 * from BaseMainNoScrollActivity; this activity also answers drawer item clicks itself.
 */
public class MainActivity extends BaseMainNoScrollActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPullWithLoginUser();
        ToDoCheck.checkToDoLoop();

        // Three parallel arrays: index i holds the icon, title and fragment of page i, so all
        // three must keep the same length and order.
        pageIcons = new int[3];
        pageTitles = new String[3];
        pageFragments = new Fragment[3];
        pageIcons[0] = R.drawable.ic_four_quadrant;
        pageTitles[0] = "四象限";
        pageIcons[1] = R.drawable.ic_time_axis;
        pageTitles[1] = "时间轴";
        pageIcons[2] = R.drawable.ic_calendar;
        pageTitles[2] = "日历";
        pageFragments[0] = FourQuadrantFragment.newInstance();
        pageFragments[1] = TimeAxisFragment.newInstance();
        pageFragments[2] = CalendarFragment.newInstance();
        // The guide is posted to the toolbar, so it is placed only after the toolbar has its
        // layout values.
        checkShowFQMenuGuide();
        AppUtils.startService(this, new Intent(this, WarningService.class));
        // Any Throwable from the live setup is printed and swallowed, so it cannot stop the rest
        // of onCreate.
        try {
            initNoNoticeMusicLive();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Hands the launch intent to ReportUtils, which decides from it whether to show a report
        // view.
        ReportUtils.checkReportView(getIntent());
        AchievementManager.newInstance().checkStartMainActivityTenTimes(this);
        // The privacy dialog shows until the user agrees; 同意 sets the stored flag.
        if (!SharedPreferencesManager.getHasShowPrivacy()) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setOnConfirmListener(new PrivacyDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    SharedPreferencesManager.setHasShowPrivacy(true);
                }
            });
            privacyDialog.show();
        }

        checkShowMainTips();
    }

    /**
     * Shows at most one tip. The notification tip takes priority. The MIUI lock-screen tip appears
     * only when notifications are enabled, the ROM is MIUI and the stored permission flag is
     * false. Each tip's click opens the matching settings screen.
     */
    private void checkShowMainTips() {
        if (!CheckPermissionUtils.isNotificationEnabled(this)) {
            showMainTips(getString(R.string.rights_warning_tips), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckPermissionUtils.openPush(MainActivity.this);
                }
            });
        } else if (RomUtil.isMiui() && !BaseSharedPreferencesManager.getHasMiuiLockScreenPermission()) {
            showMainTips(getString(R.string.rights_check_lock_screen_tips), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckPermissionUtils.jumpToMiuiLockScreenPermission(MainActivity.this);
                }
            });
        }
    }

    /**
     * Builds a square as tall as the toolbar at its left edge, moved down by the status bar
     * height. For example, left 0, top 0, height 56 and status bar 24 give the rect
     * (0,24)-(56,80), which anchors the menu guide.
     */
    private void checkShowFQMenuGuide() {
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                RectF rectF = new RectF();
                rectF.left = toolbar.getLeft();
                rectF.right = rectF.left + toolbar.getHeight();
                rectF.top = toolbar.getTop() + BaseConfig.statusBarHeight;
                rectF.bottom = rectF.top + toolbar.getHeight();
                GuideManager.newInstance().showFQMenuGuide(MainActivity.this, rectF);
            }
        });
    }

    /**
     * One listener is kept for the activity's life so that repeated onResume calls can remove it
     * before adding it again.
     */
    DrawerLayout.DrawerListener mDrawerListener;

    /**
     * Called from every onResume. The first call creates the listener, and later calls remove the
     * old registration first, so the drawer never holds it twice. Only opening the drawer does
     * anything: it shows the guide on the header view fetched at that moment, since
     * updateNavigationView replaces the header on each resume.
     */
    private void registerShowDrawerGuide() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (mDrawerListener != null) {
            drawer.removeDrawerListener(mDrawerListener);
        } else {
            mDrawerListener = new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                    GuideManager.newInstance().showDrawerGuide(MainActivity.this, navigationView.getHeaderView(0));
                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {

                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            };
        }
        drawer.addDrawerListener(mDrawerListener);
    }

    /**
     * Shows the widget steps once. The dialog cannot be cancelled, and only its positive button
     * stores the flag that makes later calls return early.
     */
    private void checkGuideWidget() {
        if (SharedPreferencesManager.getGuideWidget()) return;
        new AlertDialog.Builder(this)
                .setTitle("桌面微件功能重磅上线，功能强大。添加步骤如下：")
                .setMessage("1、请回到手机桌面\n" +
                        "2、长按空白处\n" +
                        "3、选择微件（名称可能为插件等）\n" +
                        "4、找到iToDo微件\n" +
                        "5、拖动到桌面上")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesManager.setGuideWidget();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Lays the guide_fq layout over the whole window by adding it to the decor view. Its OK button
     * stores the shown flag and removes the overlay, so the guide returns until it is
     * acknowledged.
     */
    private void showGuideFQ() {
        if (SharedPreferencesManager.getHasGuideShowed()) return;
        ViewGroup decorView = ((ViewGroup) getWindow().getDecorView());
        View view = getLayoutInflater().inflate(R.layout.guide_fq, decorView, false);
        decorView.addView(view);
        view.findViewById(R.id.guide_fq_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesManager.setHasGuideShowed(true);
                view.setVisibility(View.GONE);
                decorView.removeView(view);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from another activity also rechecks the global
        // config.
        IToDoConfig.checkGlobalConfig();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the AVAnalytics.onResume call in onResume.
        AVAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReviewUtils.getReviewValueHuawei220();
        // Asks ScreenManager to finish its activity, the same call initOnePixelLive makes when the
        // screen turns on.
        ScreenManager.getInstance(getApplicationContext()).finishActivity();
        AVAnalytics.onResume(this);
        // Must come before filling the header: updateNavigationView inflates a new header, so any
        // view fetched earlier would belong to the removed one.
        this.updateNavigationView();
        View headView = navigationView.getHeaderView(0);

        // A logged-in user gets the stored icon (skipped when null), the realUserName field and
        // userTips when it is non-empty; otherwise the layout's own description stays. A
        // logged-out user gets the app icon, app name and welcome text.
        if (AVUser.getCurrentUser() != null) {
            Bitmap icon = IToDoConfig.getUserIcon();
            if (icon != null) {
                CircleImageView imageView = headView.findViewById(com.obreno.library.R.id.imageView);
                imageView.setImageBitmap(icon);
            }
            ((TextView) headView.findViewById(R.id.user_name))
                    .setText((String) AVUser.getCurrentUser().get("realUserName"));
            String userTips = (String) AVUser.getCurrentUser().get("userTips");
            if (!TextUtils.isEmpty(userTips)) {
                ((TextView) headView.findViewById(R.id.user_desc))
                        .setText(userTips);
            }
        } else {
            ((CircleImageView) headView.findViewById(com.obreno.library.R.id.imageView)).setImageResource(R.drawable.ic_fqtd_round);
            ((TextView) headView.findViewById(R.id.user_name))
                    .setText(getResources().getString(R.string.app_name));
            ((TextView) headView.findViewById(R.id.user_desc))
                    .setText(getResources().getString(R.string.welcome_text));
        }

        // Registered again after the header rebuild; see registerShowDrawerGuide.
        registerShowDrawerGuide();
    }

    /**
     * Pulls all cloud data only when a user is logged in, has a non-empty email and UserUtils
     * reports the email verified. On a pull it flags the list UI for refresh and refreshes the
     * current page if that page is a BaseFragment. Upload results are ignored here.
     */
    private void checkPullWithLoginUser() {
        if (AVUser.getCurrentUser() == null || TextUtils
                .isEmpty(AVUser.getCurrentUser().getEmail()) || !UserUtils.isEmailVerify()) return;
        CloudCheck.checkPullAll(new CloudCheck.OnCloudCallBack() {
            @Override
            public void onPulled(String result) {
                IToDoConfig.setNeedToRefreshListUI(true);
                if (mCurrentFragment instanceof BaseFragment) {
                    ((BaseFragment) mCurrentFragment).refresh();
                }
            }

            @Override
            public void onUploaded(String result) {

            }
        });
    }

    /**
     * Ties a helper activity to the screen state: screen off asks ScreenManager to start it, and
     * screen on asks it to finish.
     */
    private void initOnePixelLive() {
        final ScreenManager screenManager = ScreenManager.getInstance(getApplicationContext());
        final ScreenBroadcastListener listener = new ScreenBroadcastListener(getApplicationContext());
        listener.registerListener(new ScreenBroadcastListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                Log.d("screenManager", "finish");
                screenManager.finishActivity();
            }

            @Override
            public void onScreenOff() {
                Log.d("screenManager", "start");
                screenManager.startActivity();
            }
        });
    }

    private void initNoNoticeMusicLive() {
    }

    /**
     * Rebuilds the drawer from scratch. Clearing the menu and removing header 0 before inflating
     * both keeps repeated calls from stacking items or headers. It then wires the new header's
     * sign-in streak, avatar GIF and profile links, and sets this activity as the item listener.
     */
    private void updateNavigationView() {//刷新菜单
        navigationView.getMenu().clear();
        navigationView.removeHeaderView(navigationView.getHeaderView(0));
        navigationView.inflateMenu(R.menu.menu_main_drawer);
        navigationView.inflateHeaderView(R.layout.nav_header);

        final GifView gifView = navigationView.getHeaderView(0).findViewById(R.id.user_avatar_gif);
        final TextView signInDays = navigationView.getHeaderView(0).findViewById(R.id.sign_in_days);
        // Shows the streak count from SignInManager; a count of 5, for example, becomes 连续5天.
        signInDays.setText("连续"+SignInManager.getSignedDays()+"天");
        final ShineButton shineSignIn = navigationView.getHeaderView(0).findViewById(R.id.shine_sign_in);
        shineSignIn.init(this);
        gifView.setMovieResource(IToDoConfig.getUserBackgroundGifId());
        // A button already checked for today sends later clicks to the toast branch below.
        if (SignInManager.isSignedToday()) {
            shineSignIn.setChecked(true, false);
        }

        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEditUtils.showGifChooseDialog(getFragmentManager(), gifView);
            }
        });

        // The whole card forwards its clicks to the shine button, so both share one handler.
        navigationView.getHeaderView(0).findViewById(R.id.sign_in_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shineSignIn.callOnClick();
            }
        });

        // Signs in only while the button is unchecked. signIn runs before the days text is read
        // again, so the new count includes today, and super.onClick lets the library handle the
        // button's own click. A checked button shows a toast instead and feeds the repeated-click
        // achievement check.
        shineSignIn.setOnClickListener(shineSignIn.new OnButtonClickListener(null) {
            @Override
            public void onClick(View v) {
                if (!shineSignIn.isChecked()) {
                    SignInManager.signIn();
                    super.onClick(v);
                    signInDays.setText("连续"+SignInManager.getSignedDays()+"天");
                    AchievementManager.newInstance().checkSignIn(MainActivity.this);
                } else {
                    Toast.makeText(MainActivity.this, "今天已经签到过了，明天再来吧~", Toast.LENGTH_SHORT).show();
                    AchievementManager.newInstance().checkClickSignInTenTimes(MainActivity.this);
                }
            }
        });

        // Avatar, name and description share one listener. It opens login for a logged-out user
        // and profile editing otherwise.
        View.OnClickListener toUserEditListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AVUser.getCurrentUser() == null) {
                    JumpUtils.jumpToLoginActivity(MainActivity.this);
                } else {
                    JumpUtils.jumpToUserEditActivity(MainActivity.this);
                }
            }
        };
        View headerView = navigationView.getHeaderView(0);
        headerView.findViewById(com.obreno.library.R.id.imageView).setOnClickListener(toUserEditListener);
        headerView.findViewById(R.id.user_name).setOnClickListener(toUserEditListener);
        headerView.findViewById(R.id.user_desc).setOnClickListener(toUserEditListener);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI so its callbacks receive it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Only add-item and show-item results trigger a refresh, and only when the current page is
        // a BaseFragment.
        if (requestCode == BaseIntentKeys.AddItem.requestCode || requestCode == Intentkeys.ShowItem
                .requestCode) {//进入编辑或者回来
            if (mCurrentFragment instanceof BaseFragment) {
                ((BaseFragment) mCurrentFragment).refresh();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each known id opens one screen or the share sheet. Unknown ids do nothing but still close
     * the drawer, and returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_label) {
            JumpUtils.jumpToLabelListActivity(this);
        } else if (id == R.id.nav_project) {
            JumpUtils.jumpToProjectListActivity(this);
        } else if (id == R.id.nav_data) {
            JumpUtils.jumpToMyDataActivity(this);
        } else if (id == R.id.nav_score) {
            JumpUtils.jumpToMyScoreActivity(this);
        } else if (id == R.id.nav_about) {
            JumpUtils.jumpToAboutActivity(this);
        } else if (id == R.id.nav_warning) {
            JumpUtils.jumpToWarningActivity(this);
        } else if (id == R.id.nav_settings) {
            JumpUtils.jumpToSettingsActivity(this);
        } else if (id == R.id.nav_cloud) {
            JumpUtils.jumpToCloudActivity(this);
        } else if (id == R.id.nav_share) {
            ShareManager.getInstance().share(this);
        } else if (id == R.id.nav_help) {
            JumpUtils.jumpToHelpActivity(this);
        } else if (id == R.id.nav_bottom_navigation) {
            // The host's 待办 tab shows the same page singletons, so this screen lets them go first.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Pages that were never attached have a null getActivity and are skipped. commitNow
            // removes the attached ones synchronously, before the new activity starts and this one
            // finishes.
            for (Fragment page : pageFragments) {
                if (page.getActivity() != null) {
                    ft.remove(page);
                }
            }
            ft.commitNow();
            JumpUtils.jumpToBottomNavigationActivity(this);
            finish();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
