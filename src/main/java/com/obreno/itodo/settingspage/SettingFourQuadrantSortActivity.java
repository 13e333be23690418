/*
 * Lets the user choose which quadrant goes into each of the four grid positions, asking for one
 * position at a time in a dialog. onResume clears the picks and opens the dialog for the top-left
 * position. Each tap in a dialog appends that quadrant to mFourQuadrantSortList, and
 * doAfterClickSettingItem then opens the dialog for the next position, where quadrants already
 * picked are hidden. After the fourth pick, a read-only two-column preview of the chosen order
 * appears. Reset, from the menu or the top bar, starts the picks over; OK hands the list to
 * SharedPreferencesManager and closes; cancelling a dialog closes the screen without saving.
 */
package com.obreno.itodo.settingspage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.mainpage.MainRecyclerDivider;
import com.obreno.itodo.mainpage.fourquadrantpage.FourQuadrantRecyclerViewAdapter;
import com.obreno.library.anim.MasOverviewAnimationController;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.widget.SingleTopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 四象限排序设置界面
 */

public class SettingFourQuadrantSortActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Dialog currently on screen. Each call to showFourQuadrantSortSettingDialog replaces it with
     * a new one, so the dismiss checks elsewhere only ever reach the latest dialog.
     */
    private AlertDialog mAlertDialog;

    private List<Integer> mFourQuadrantSortList = new ArrayList<>();

    /**
     * Preview grid of the chosen order, made visible only once all four quadrants are picked.
     */
    private RecyclerView mFourQuadrantSortShow;

    /**
     * Slot numbers passed to showFourQuadrantSortSettingDialog: 1 top-left, 2 top-right, 3
     * bottom-left, 4 bottom-right, matching the labels set there. When a slot is requested, its
     * number equals the current list size plus one.
     */
    private static final int LOCATION_ONE = 1;

    private static final int LOCATION_TWO = 2;

    private static final int LOCATION_THREE = 3;

    private static final int LOCATION_FOUR = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_four_quadrant_sort);
        initToolBar();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the same menu resource that initToolBar inflates as a plain view for the custom
        // top bar.
        getMenuInflater().inflate(R.menu.menu_setting_four_quadrant_sort, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Reset and OK here do the same work as the top bar buttons in initToolBar. Any other item
        // id falls through and still returns true, so it is reported as handled.
        switch (id) {
            case R.id.action_refresh: //重置
                // A new list is made instead of clearing the old one, so the list object already
                // handed to the preview adapter is not altered. Picking then restarts at the
                // top-left slot.
                mFourQuadrantSortShow.setVisibility(View.INVISIBLE);
                mFourQuadrantSortList = new ArrayList<>();
                showFourQuadrantSortSettingDialog(LOCATION_ONE);
                break;
            case R.id.action_ok:
                // Stores the list as it stands, whatever its length; right after a reset, before
                // anything is picked, that is an empty list.
                SharedPreferencesManager.setSettingFourQuadrantSort(mFourQuadrantSortList);
                finish();
                break;
        }
        return true;
    }

    private void initToolBar() {

        SingleTopBarView topBarView = findViewById(R.id.toolBarView);
        // The menu layout becomes the top bar's content. Its refresh and ok views get listeners
        // that mirror onOptionsItemSelected.
        View topView = getLayoutInflater().inflate(R.layout.menu_setting_four_quadrant_sort, topBarView, false);
        topBarView.setMenu(topView);
        topView.findViewById(R.id.refresh).setOnClickListener(v -> {
            mFourQuadrantSortShow.setVisibility(View.INVISIBLE);
            mFourQuadrantSortList = new ArrayList<>();
            showFourQuadrantSortSettingDialog(LOCATION_ONE);
        });
        topView.findViewById(R.id.ok).setOnClickListener(v -> {
            SharedPreferencesManager.setSettingFourQuadrantSort(mFourQuadrantSortList);
            finish();
        });
    }

    private void initViews() {
        mFourQuadrantSortShow = findViewById(R.id.four_quadrant_sort_show);
        // Consuming every touch makes the preview display-only: it cannot be scrolled and its
        // items cannot be tapped.
        mFourQuadrantSortShow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any dialog left from before is dismissed and the picks are dropped, so each time the
        // screen returns to the front the user starts again from slot one. This is also where the
        // first dialog appears after onCreate.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mFourQuadrantSortList.clear();
        showFourQuadrantSortSettingDialog(LOCATION_ONE);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showFourQuadrantSortSettingDialog(int type) {

        // A fresh dialog is built for every slot; the callers dismiss the previous one first.
        mAlertDialog = new AlertDialog.Builder(SettingFourQuadrantSortActivity.this).create();
        // Taps outside are ignored, but a cancel such as Back while the dialog shows finishes the
        // whole screen without storing the picks.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        View dialogContent = getLayoutInflater().inflate(R.layout.dialog_four_quadrant_setting, null);

        //四个方位的背景
        View bgOne = dialogContent.findViewById(R.id.bg_one);
        View bgTwo = dialogContent.findViewById(R.id.bg_two);
        View bgThree = dialogContent.findViewById(R.id.bg_three);
        View bgFour = dialogContent.findViewById(R.id.bg_four);

        ViewGroup settingContainer = dialogContent.findViewById(R.id.setting_container);

        TextView titleTop = dialogContent.findViewById(R.id.setting_title_top);
        TextView titleBottom = dialogContent.findViewById(R.id.setting_title_bottom);

        //四个象限
        TextView importantUrgent = dialogContent.findViewById(R.id.setting_important_urgent);
        TextView importantNotUrgent = dialogContent.findViewById(R.id.setting_important_noturgent);
        TextView unimportantUrgent = dialogContent.findViewById(R.id.setting_unimportant_urgent);
        TextView unimportantNotUrgent = dialogContent.findViewById(R.id.setting_unimportant_noturgent);

        mAlertDialog.setView(dialogContent);
        importantUrgent.setText(IToDoConfig.getFirstQuadrantTitle());
        importantNotUrgent.setText(IToDoConfig.getSecondQuadrantTitle());
        unimportantUrgent.setText(IToDoConfig.getThirdQuadrantTitle());
        unimportantNotUrgent.setText(IToDoConfig.getFourthQuadrantTitle());
        importantUrgent.setOnClickListener(this);
        importantNotUrgent.setOnClickListener(this);
        unimportantUrgent.setOnClickListener(this);
        unimportantNotUrgent.setOnClickListener(this);

        // Highlights the background of the slot being chosen and shows a single label: the top one
        // for slots 1 and 2, the bottom one for 3 and 4. For example, with two picks made, type is
        // 3, so bgThree is coloured and only the bottom title shows 左下, aligned left. Any other
        // type highlights nothing and leaves both titles as the layout has them.
        switch (type) { //设置默认文本和每次只显示一个标签
            case LOCATION_ONE:
                bgOne.setBackgroundColor(getResources().getColor(R.color.setting_four_quadrant_sort_current));
                titleTop.setVisibility(View.VISIBLE);
                titleBottom.setVisibility(View.INVISIBLE);
                titleTop.setText("左上");
                titleTop.setGravity(Gravity.LEFT);
                break;
            case LOCATION_TWO:
                bgTwo.setBackgroundColor(getResources().getColor(R.color.setting_four_quadrant_sort_current));
                titleTop.setVisibility(View.VISIBLE);
                titleBottom.setVisibility(View.INVISIBLE);
                titleTop.setText("右上");
                titleTop.setGravity(Gravity.RIGHT);
                break;
            case LOCATION_THREE:
                bgThree.setBackgroundColor(getResources().getColor(R.color.setting_four_quadrant_sort_current));
                titleTop.setVisibility(View.INVISIBLE);
                titleBottom.setVisibility(View.VISIBLE);
                titleBottom.setText("左下");
                titleBottom.setGravity(Gravity.LEFT);
                break;
            case LOCATION_FOUR:
                bgFour.setBackgroundColor(getResources().getColor(R.color.setting_four_quadrant_sort_current));
                titleTop.setVisibility(View.INVISIBLE);
                titleBottom.setVisibility(View.VISIBLE);
                titleBottom.setText("右下");
                titleBottom.setGravity(Gravity.RIGHT);
                break;
        }

        //已选过的象限不再显示
        if (mFourQuadrantSortList.contains(ToDoItem.IMPORTANTANDURGENT)) {
            importantUrgent.setVisibility(View.INVISIBLE);
        } else {
            importantUrgent.setVisibility(View.VISIBLE);
        }

        if (mFourQuadrantSortList.contains(ToDoItem.IMPORTANT)) {
            importantNotUrgent.setVisibility(View.INVISIBLE);
        } else {
            importantNotUrgent.setVisibility(View.VISIBLE);
        }

        if (mFourQuadrantSortList.contains(ToDoItem.URGENT)) {
            unimportantUrgent.setVisibility(View.INVISIBLE);
        } else {
            unimportantUrgent.setVisibility(View.VISIBLE);
        }

        if (mFourQuadrantSortList.contains(ToDoItem.NONE)) {
            unimportantNotUrgent.setVisibility(View.INVISIBLE);
        } else {
            unimportantNotUrgent.setVisibility(View.VISIBLE);
        }

        mAlertDialog.show();

        // Runs after show(). The container is measured without limits, and the window height is
        // set to that measured height plus BaseConfig.dp2px of 60, with the width wrapping the
        // content.
        settingContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, settingContainer.getMeasuredHeight() + BaseConfig.dp2px(SettingFourQuadrantSortActivity.this, 60));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() follows the default back handling, so leaving this way never stores the picks.
        finish();
    }

    //象限选项的单击事件
    @Override
    public void onClick(View v) {
        // Appends the tapped quadrant's constant, so the order of taps becomes the order of slots.
        // Views with other ids add nothing.
        if (v.getId() == R.id.setting_important_urgent) {//重要且紧急
            mFourQuadrantSortList.add(ToDoItem.IMPORTANTANDURGENT);
            doAfterClickSettingItem();
        } else if (v.getId() == R.id.setting_important_noturgent) { //重要不紧急
            mFourQuadrantSortList.add(ToDoItem.IMPORTANT);
            doAfterClickSettingItem();
        } else if (v.getId() == R.id.setting_unimportant_urgent) { //不重要且紧急
            mFourQuadrantSortList.add(ToDoItem.URGENT);
            doAfterClickSettingItem();
        } else if (v.getId() == R.id.setting_unimportant_noturgent) { //不重要不紧急
            mFourQuadrantSortList.add(ToDoItem.NONE);
            doAfterClickSettingItem();
        }
    }

    private void doAfterClickSettingItem() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }

        // With fewer than four picks, the next dialog asks for slot size + 1; for example, after
        // the first pick the size is 1, so slot 2 (top-right) comes next. At four picks the
        // dialogs stop, and the preview and the tip toast appear.
        if (mFourQuadrantSortList.size() < 4) {
            showFourQuadrantSortSettingDialog(mFourQuadrantSortList.size() + 1);
        } else {
            showPreviewView(mFourQuadrantSortShow);
            Toast.makeText(this, getResources().getString(R.string.setting_four_quadrant_sort_tips), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a two-column grid from an item map with one empty list per quadrant constant. The
     * adapter is given the picked order, so the user sees the quadrant layout that order produces
     * without any items.
     */
    private void showPreviewView(RecyclerView fourQuadrantSortShow) {
        fourQuadrantSortShow.setVisibility(View.VISIBLE);
        fourQuadrantSortShow.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));

        Map<Integer, List<ToDoItem>> itemsMap = new HashMap<>();
        itemsMap.put(ToDoItem.IMPORTANTANDURGENT, new ArrayList<>());
        itemsMap.put(ToDoItem.IMPORTANT, new ArrayList<>());
        itemsMap.put(ToDoItem.URGENT, new ArrayList<>());
        itemsMap.put(ToDoItem.NONE, new ArrayList<>());

        FourQuadrantRecyclerViewAdapter adapter = new FourQuadrantRecyclerViewAdapter(SettingFourQuadrantSortActivity.this, itemsMap, new MasOverviewAnimationController());
        adapter.setQuadrantSortList(mFourQuadrantSortList);
        fourQuadrantSortShow.setAdapter(adapter);

        //给RecyclerView设置上分割线
        RecyclerView.ItemDecoration itemDecoration = null;
        // Only the decoration at index 0 is removed before a new divider is added. This keeps
        // repeated previews, such as after a reset and a new round of picks, from stacking
        // dividers.
        if (fourQuadrantSortShow.getItemDecorationCount() > 0) {
            itemDecoration = fourQuadrantSortShow.getItemDecorationAt(0);
        }
        //在已经存在分割线的时候,先移除原有的自定义的分割线
        if (itemDecoration != null) {
            fourQuadrantSortShow.removeItemDecoration(itemDecoration);
        }
        //新建一个自定义的分割线并加到RecyclerView中
        RecyclerView.ItemDecoration mainRecyclerDivider = new MainRecyclerDivider(SettingFourQuadrantSortActivity.this);
        fourQuadrantSortShow.addItemDecoration(mainRecyclerDivider);
    }
}
