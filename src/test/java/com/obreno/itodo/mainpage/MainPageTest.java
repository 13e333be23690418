package com.obreno.itodo.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obreno.itodo.MainActivity;
import com.obreno.itodo.R;
import com.obreno.itodo.ViewTexts;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.guide.GuideActivity;
import com.obreno.itodo.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The start reaches the main screen, whose three pages show a stored to-do in its quadrant, at its time and on its day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainPageTest {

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theThreePagesShowAStoredToDo() {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 30);
        ToDoItem item = new ToDoItem();
        item.setTitle("写周报");
        item.setIu(ToDoItem.URGENT);
        item.setStartTime(start.getTimeInMillis());
        item.setCreateTime(System.currentTimeMillis());
        DBController.newInstance().insertToDoItem(item);

        // The start: the launcher opens the guide on a first run, whose skip opens the main screen.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (GuideActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            Robolectric.buildActivity(GuideActivity.class, next).setup().get().findViewById(R.id.guide_pager_cancel).performClick();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        ResolveInfo main = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        assertEquals(MainActivity.class.getName(), main.activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        View page = activity.findViewById(R.id.main_fragment_container);

        // 四象限: four cards, the to-do only in the urgent one.
        RecyclerView cards = activity.findViewById(R.id.main_recycler_view);
        assertEquals(4, cards.getChildCount());
        for (int i = 0; i < 4; i++) {
            List<String> card = ViewTexts.of(cards.getChildAt(i));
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
        List<View> dots = visible(page, R.id.dot_three);
        assertEquals(1, dots.size());
        View cell = (View) dots.get(0).getParent().getParent();
        assertEquals(String.valueOf(start.get(Calendar.DAY_OF_MONTH)), ((TextView) cell.findViewById(R.id.text)).getText());
        assertTrue(visible(page, R.id.dot_one).isEmpty());
        assertTrue(ViewTexts.of(activity.findViewById(R.id.list)).contains("写周报"));
    }
}
