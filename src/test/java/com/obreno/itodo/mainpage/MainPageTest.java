/*
 * Robolectric tests of the app's start and its main screen at a fixed phone size. fromTheLauncher
 * is the shared entry point: it runs the welcome screen, skips the guide if one is started, checks
 * that the next intent resolves to MainActivity and builds that activity. The tests then store
 * to-dos through DBController, switch tabs and read the visible texts with ViewTexts. They also
 * drive the overlay first-run guide, the toolbar actions, the privacy dialog and the settings
 * screens. After every step, idle advances the paused main looper by one second so that delayed
 * posts run too.
 */
package com.obreno.itodo.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obreno.itodo.MainActivity;
import com.obreno.itodo.R;
import com.obreno.itodo.ViewTexts;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.check.TodoTest;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.guide.GuideActivity;
import com.obreno.itodo.newui.additem.AddItemActivityV2;
import com.obreno.itodo.settingspage.SettingFourQuadrantSortActivity;
import com.obreno.itodo.settingspage.SettingsActivity;
import com.obreno.itodo.utils.DataTransformUtils;
import com.obreno.itodo.welcome.WelcomeActivity;
import com.obreno.library.permission.PrivacyDialog;
import com.obreno.library.vip.VipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The start reaches the main screen, whose three pages show a stored to-do in its quadrant, at its time and on its day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainPageTest {

    /**
     * Depth-first walk that adds every view with the given id whose own visibility, and that of
     * every ancestor, is VISIBLE. A hidden or gone view cuts off its whole subtree, so dots inside
     * hidden cells are not counted.
     */
    private static void collect(View view, int id, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, views);
            }
        }
    }

    private static List<View> visible(View root, int id) {
        List<View> views = new ArrayList<>();
        collect(root, id, views);
        return views;
    }

    private static void idle() {
        // Moves the looper clock forward a full second instead of only running tasks already due,
        // so work posted with a delay of up to that long also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The start: the launcher opens the guide on a first run, whose skip opens the main screen. */
    private static ActivityController<MainActivity> fromTheLauncher() {
        // After idling, the screen that the welcome screen chose is read from the application's
        // queue of started activities.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null component counts as "not the guide", so only an explicit intent to GuideActivity
        // takes this branch.
        if (GuideActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            Robolectric.buildActivity(GuideActivity.class, next).setup().get().findViewById(R.id.guide_pager_cancel).performClick();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Resolving through the package manager accepts an explicit or an implicit intent, as long
        // as it lands on MainActivity.
        ResolveInfo main = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        assertEquals(MainActivity.class.getName(), main.activityInfo.name);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return controller;
    }

    @Test
    public void theThreePagesShowAStoredToDo() {
        // Today at 10:30 in local time, so the time axis must show "10:30" and the calendar
        // today's day of the month.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 30);
        ToDoItem item = new ToDoItem();
        item.setTitle("写周报");
        item.setIu(ToDoItem.URGENT);
        item.setStartTime(start.getTimeInMillis());
        item.setCreateTime(System.currentTimeMillis());
        DBController.newInstance().insertToDoItem(item);

        MainActivity activity = fromTheLauncher().get();
        View page = activity.findViewById(R.id.main_fragment_container);

        // 四象限: four cards, the to-do only in the urgent one.
        RecyclerView cards = activity.findViewById(R.id.main_recycler_view);
        assertEquals(4, cards.getChildCount());
        for (int i = 0; i < 4; i++) {
            List<String> card = ViewTexts.of(cards.getChildAt(i));
            // The first text of each card is its title. The to-do must appear exactly when that
            // title is the third quadrant's, which is where the URGENT item is expected. The title
            // doubles as the failure message, so a failure names the card.
            assertEquals(card.get(0), card.get(0).equals(IToDoConfig.getThirdQuadrantTitle()), card.contains("写周报"));
        }

        // 时间轴: the to-do at its start time, today.
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        tabs.getTabAt(1).select();
        idle();
        List<String> axis = ViewTexts.of(page);
        assertTrue(axis.toString(), axis.contains("写周报") && axis.contains("10:30") && axis.contains("今天"));

        // 日历: today's cell has the urgent quadrant's dot only, and today's list shows the to-do.
        tabs.getTabAt(2).select();
        idle();
        // Exactly one dot_three may be visible in the calendar. The cell is taken as the dot's
        // grandparent, which depends on that nesting in the cell layout.
        List<View> dots = visible(page, R.id.dot_three);
        assertEquals(1, dots.size());
        View cell = (View) dots.get(0).getParent().getParent();
        assertEquals(String.valueOf(start.get(Calendar.DAY_OF_MONTH)), ((TextView) cell.findViewById(R.id.text)).getText());
        // No stored to-do belongs to the quadrant that dot_one marks, so none may be visible.
        assertTrue(visible(page, R.id.dot_one).isEmpty());
        assertTrue(ViewTexts.of(activity.findViewById(R.id.list)).contains("写周报"));
    }

    /**
     * The title doubles as the local id so stored items can be told apart. A start time of now
     * puts them on today. createTime fixes the creation order that the sort compares.
     */
    private static ToDoItem stored(String title, int quadrant, long createTime) {
        ToDoItem item = new ToDoItem();
        item.setLocalId(title);
        item.setTitle(title);
        item.setIu(quadrant);
        item.setCreateTime(createTime);
        item.setStartTime(System.currentTimeMillis());
        return item;
    }

    /** The card whose title is the given quadrant title. */
    private static List<String> card(MainActivity activity, String title) {
        // Throws with the title as its message when no card matches, so a wrong title fails the
        // test clearly.
        RecyclerView cards = activity.findViewById(R.id.main_recycler_view);
        for (int i = 0; i < cards.getChildCount(); i++) {
            List<String> card = ViewTexts.of(cards.getChildAt(i));
            if (card.get(0).equals(title)) return card;
        }
        throw new AssertionError(title);
    }

    /** The ids of the actions the main toolbar shows. */
    private static List<Integer> actions(MainActivity activity) {
        // Hidden items are skipped, so the list holds only what the current page offers, in menu
        // order.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) ids.add(menu.getItem(i).getItemId());
        }
        return ids;
    }

    /** The first-run guide over the screen, or null. */
    private static ViewGroup guide(MainActivity activity) {
        // The guide is looked for only as the topmost child of the decor view and is recognized by
        // the simple class name GuideLayout. Any other top view counts as no guide.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top.getClass().getSimpleName().equals("GuideLayout") ? (ViewGroup) top : null;
    }

    /** A tap on the guide where it leaves the view clear. */
    private static void tapGuideOver(MainActivity activity, View view) {
        // Converts the view's centre from screen to guide-local coordinates and sends only an
        // ACTION_UP there. For example, a 200x80 view at screen (100,400) under a guide at (0,24)
        // gets the tap at (200,416).
        int[] at = new int[2];
        int[] guideAt = new int[2];
        view.getLocationOnScreen(at);
        guide(activity).getLocationOnScreen(guideAt);
        guide(activity).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                at[0] - guideAt[0] + view.getWidth() / 2f, at[1] - guideAt[1] + view.getHeight() / 2f, 0));
        idle();
    }

    @Test
    public void eachPageShowsItsOwnActionsAndTheFirstRunGuideReachesItsEnd() throws InterruptedException {
        // A logged-in member (made one here, in the test), so refresh is offered.
        AVUser user = new AVUser();
        user.setEmail("main@example.com");
        user.setPassword("secret");
        // The VIP-valid field is set on the user object right after sign-up, so the screen treats
        // the user as a member.
        user.signUpInBackground((SignUpCallback) null);
        user.put(VipManager.Companion.getUSER_VIP_VALID(), true);
        // createTime 1000 against 2000 makes "写周报" the older of the two urgent to-dos.
        DBController.newInstance().insertToDoItem(stored("写周报", ToDoItem.URGENT, 1000));
        DBController.newInstance().insertToDoItem(stored("买牛奶", ToDoItem.URGENT, 2000));
        MainActivity activity = fromTheLauncher().get();

        // The guide: menu, add, a quadrant, back to the four quadrants, then the sort config.
        guide(activity).findViewById(R.id.ok).performClick();
        idle();
        guide(activity).findViewById(R.id.ok).performClick();
        idle();
        // The first card's title area is tapped twice: once for the quadrant step and once for the
        // way back. That leaves the sort-config step showing.
        View firstTitle = ((RecyclerView) activity.findViewById(R.id.main_recycler_view)).getChildAt(0)
                .findViewById(R.id.main_recycler_title_text_container);
        tapGuideOver(activity, firstTitle);
        tapGuideOver(activity, firstTitle);
        assertTrue(ViewTexts.of(guide(activity)).contains(activity.getString(R.string.guide_fq_sort_config)));
        guide(activity).findViewById(R.id.ok).performClick();
        assertNull(guide(activity));

        // 四象限: refresh and sort; 降序 puts the newer to-do first.
        assertEquals(Arrays.asList(R.id.refresh, R.id.sort), actions(activity));
        List<String> urgent = card(activity, IToDoConfig.getThirdQuadrantTitle());
        // In the starting order, the older to-do (createTime 1000) is listed above the newer one.
        assertTrue(urgent.indexOf("写周报") < urgent.indexOf("买牛奶"));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.sort).getActionView()
                .findViewById(R.id.action_layout_sort_config).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        // Choosing descending and confirming should put the newer to-do (2000) first.
        sort.findViewById(R.id.sort_desc).performClick();
        sort.findViewById(R.id.dialog_confirm).performClick();
        idle();
        urgent = card(activity, IToDoConfig.getThirdQuadrantTitle());
        assertTrue(urgent.indexOf("买牛奶") < urgent.indexOf("写周报"));

        // 时间轴: add, refresh and sort. Add opens the add screen; refresh pulls a to-do from the cloud.
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        tabs.getTabAt(1).select();
        idle();
        assertEquals(Arrays.asList(R.id.add_item, R.id.refresh, R.id.sort), actions(activity));
        // Only the class name of the started intent is checked; the add screen itself is not
        // built.
        shadowOf(activity).clickMenuItem(R.id.add_item);
        assertEquals(AddItemActivityV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A to-do saved only in the cloud under the signed-up user's email. Only a refresh that
        // pulls that user's to-dos can make it appear on the page.
        ToDoItem cloud = stored("云端待办", ToDoItem.NONE, System.currentTimeMillis());
        cloud.setUserEmail("main@example.com");
        DataTransformUtils.transformToDoItemToAVObject(cloud).saveInBackground();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh).getActionView()
                .findViewById(R.id.action_layout_refresh).performClick();
        idle();
        assertTrue(ViewTexts.of(activity.findViewById(R.id.main_fragment_container)).contains("云端待办"));

        // 日历 has no actions of its own; back on 四象限 its own come back.
        tabs.getTabAt(2).select();
        idle();
        // The calendar page shows no toolbar actions at all, and switching back to the first tab
        // must restore refresh and sort.
        assertEquals(Collections.emptyList(), actions(activity));
        tabs.getTabAt(0).select();
        idle();
        assertEquals(Arrays.asList(R.id.refresh, R.id.sort), actions(activity));
        // The start's loop check is recorded from a thread; waiting keeps it off the next test's user.
        TodoTest.recordedLoopCheck();
    }

    @Test
    public void privacyAgreedToIsNotAskedAgain() {
        // The first start must show exactly one privacy dialog. Agreeing and destroying the screen
        // should persist that choice.
        ActivityController<MainActivity> first = fromTheLauncher();
        assertEquals(1, privacyDialogs());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        first.pause().stop().destroy();

        fromTheLauncher();
        // getShownDialogs keeps every dialog shown during the test, so a count still at 1 means
        // the second start showed none.
        assertEquals(1, privacyDialogs());
    }

    /**
     * Counts every PrivacyDialog shown so far in this test, including ones already dismissed.
     */
    private static int privacyDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PrivacyDialog) count++;
        }
        return count;
    }

    @Test
    public void afterReorderingEachCardListsItsOwnQuadrant() {
        // One to-do each for the first and the fourth quadrant, so a card that lists another
        // card's quadrant would show the wrong title.
        DBController.newInstance().insertToDoItem(stored("第一象限事", ToDoItem.IMPORTANTANDURGENT, 1000));
        DBController.newInstance().insertToDoItem(stored("第四象限事", ToDoItem.NONE, 1000));
        ActivityController<MainActivity> controller = fromTheLauncher();
        MainActivity activity = controller.get();

        // Drawer -> 设置 -> 四象限排版: neither, urgent, important, then important and urgent.
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        controller.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.four_quadrant_sort_container).performClick();
        SettingFourQuadrantSortActivity sort = Robolectric.buildActivity(SettingFourQuadrantSortActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Each click in the latest dialog picks the quadrant for the next card position, from the
        // first position to the last.
        for (int option : new int[]{R.id.setting_unimportant_noturgent, R.id.setting_unimportant_urgent,
                R.id.setting_important_noturgent, R.id.setting_important_urgent}) {
            ShadowDialog.getLatestDialog().findViewById(option).performClick();
        }
        // Restarting and resuming the main screen afterwards brings it back so it can show the new
        // order.
        sort.findViewById(R.id.ok).performClick();
        controller.restart().resume();
        idle();

        RecyclerView cards = activity.findViewById(R.id.main_recycler_view);
        // The first card now carries the fourth quadrant's title, the option chosen first.
        assertEquals(IToDoConfig.getFourthQuadrantTitle(), ViewTexts.of(cards.getChildAt(0)).get(0));
        List<String> first = card(activity, IToDoConfig.getFirstQuadrantTitle());
        List<String> fourth = card(activity, IToDoConfig.getFourthQuadrantTitle());
        // Each to-do stays under its own quadrant's title, wherever that card now sits.
        assertTrue(first.contains("第一象限事") && !first.contains("第四象限事"));
        assertTrue(fourth.contains("第四象限事") && !fourth.contains("第一象限事"));
    }
}
