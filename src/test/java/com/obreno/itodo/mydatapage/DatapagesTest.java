/*
 * Robolectric tests that fill the to-do database with a fixed set of items, open the data screens,
 * and check their numbers, bar charts and pie charts against counts worked out from that set.
 * storeToDos runs before each test and wipes the database first, so both tests start from the same
 * 45 to-dos. assertBars and num read chart data sets and summary cells so the tests can compare
 * them. The first test covers the data activity and its popup switch to loop types. The second
 * stores two tomato clock history records, mounts the data container fragment, switches a chart to
 * pie and then moves to the tomato clock page.
 */
package com.obreno.itodo.mydatapage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.bean.TomatoClockHistoryItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.DBControllerNew;
import com.obreno.itodo.newui.MyDataContainerFragment;
import com.obreno.itodo.utils.DataTransformUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatapagesTest {

    /**
     * Index i here lines up with the i-th title in quadrantTitles, so the counts seeded through t
     * % 4 land on bar i of every quadrant chart.
     */
    private static final int[] QUADRANTS = {ToDoItem.IMPORTANTANDURGENT, ToDoItem.IMPORTANT, ToDoItem.URGENT, ToDoItem.NONE};

    /**
     * For each loop type t (0-8): one unfinished to-do and t finished ones, all in quadrant
     * QUADRANTS[t % 4]. So 45 to-dos, 36 finished; by quadrant 15/12, 8/6, 10/8, 12/10
     * (all/finished) and 3, 2, 2, 2 unfinished.
     */
    @Before
    public void storeToDos() {
        // The database is emptied before seeding because every count asserted later assumes it
        // holds only these 45 rows.
        DBController db = DBController.newInstance();
        db.deleteAll();
        // Loop type t adds t + 1 items, so types 0 to 8 add 1 + 2 + ... + 9 = 45 in all.
        for (int t = 0; t <= 8; t++) {
            for (int n = 0; n <= t; n++) {
                ToDoItem item = new ToDoItem();
                item.setLocalId("data-" + t + "-" + n);
                item.setTitle("待办" + t + "-" + n);
                // Example: the first quadrant gets types 0, 4 and 8, which is 1 + 5 + 9 = 15
                // items, and 0 + 4 + 8 = 12 of them are finished.
                item.setIu(QUADRANTS[t % 4]);
                item.setLoopType(t);
                // Only n == 0 stays unfinished, which gives one unfinished item per loop type: 9
                // unfinished and 36 finished.
                item.setHasFinished(n > 0);
                db.insertToDoItem(item);
            }
        }
    }

    /**
     * The order matches QUADRANTS, so it can serve as the expected labels of any quadrant bar
     * chart.
     */
    private static String[] quadrantTitles() {
        return new String[]{IToDoConfig.getFirstQuadrantTitle(), IToDoConfig.getSecondQuadrantTitle(),
                IToDoConfig.getThirdQuadrantTitle(), IToDoConfig.getFourthQuadrantTitle()};
    }

    /** One bar per label, in order, with the label under it unless the labels are off. */
    private static void assertBars(BarChart chart, String[] labels, float... values) {
        // Each bar is its own data set with a single entry, and the order of the sets is the order
        // the labels are expected in.
        List<BarDataSet> sets = chart.getData().getDataSets();
        assertEquals(labels.length, sets.size());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], sets.get(i).getLabel());
            // The label is passed as the failure message, and the 0.01 tolerance absorbs rounded
            // shares such as 10 / 12 = 83.33.
            assertEquals(labels[i], values[i], sets.get(i).getEntryForIndex(0).getY(), 0.01f);
            // The x-axis label is only checked when the chart draws axis labels; charts with
            // labels turned off are checked through their set labels alone.
            if (chart.getXAxis().isDrawLabelsEnabled()) {
                assertEquals(labels[i], chart.getXAxis().getFormattedLabel(sets.get(i).getEntryForIndex(0).getX()));
            }
        }
    }

    /**
     * Each summary cell is a view group whose number sits in a child TextView with id num.
     */
    private static String num(View parent, int dataNumViewId) {
        return ((TextView) parent.findViewById(dataNumViewId).findViewById(R.id.num)).getText().toString();
    }

    @Test
    public void myDataActivityShowsTotalsAndSwitchesToLoopTypes() {
        MyDataActivity activity = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        // 45 items in all, 36 of them finished, and 36 / 45 is shown as 80.00%.
        assertEquals("总数 45", ((TextView) activity.findViewById(R.id.my_data_all)).getText().toString());
        assertEquals("完成 36", ((TextView) activity.findViewById(R.id.my_data_finished)).getText().toString());
        assertEquals("完成率 80.00%", ((TextView) activity.findViewById(R.id.my_data_finished_percent)).getText().toString());
        BarChart bar = activity.findViewById(R.id.my_data_finished_percent_bar);
        // Finished share per quadrant: 12/15 = 80, 6/8 = 75, 8/10 = 80, 10/12 = 83.33.
        assertBars(bar, quadrantTitles(), 80f, 75f, 80f, 83.33f);
        PieChart created = activity.findViewById(R.id.my_data_created_pie);
        // The first slice is the first quadrant's share of all created items: 15 / 45 = 33.33%.
        assertEquals(15f / 45 * 100, created.getData().getDataSet().getEntryForIndex(0).getY(), 0.01f);

        // Pending main-looper work runs before the toolbar menu and its action view are looked up.
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View more = toolbar.getMenu().findItem(R.id.action_more).getActionView();
        more.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the loop-type item, which does what
        // tapping that row would do.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.my_data_loop_type));

        assertEquals("循环类型", ((TextView) more.findViewById(R.id.more_text)).getText().toString());
        // Loop types 0-5: t finished of t + 1.
        assertBars(bar, new String[]{"普通", "每日", "每工作日", "每周", "每月", "每年"}, 0f, 50f, 66.67f, 75f, 80f, 83.33f);
        // Slice 3 is loop type 3, which has 4 items: 4 / 45 = 8.89%.
        PieEntry weekly = created.getData().getDataSet().getEntryForIndex(3);
        assertEquals("每周", weekly.getLabel());
        assertEquals(4f / 45 * 100, weekly.getValue(), 0.01f);
    }

    @Test
    public void dataTabShowsToDoAndTomatoClockPages() {
        // Existing tomato history is cleared so the two records stored below are the only ones
        // counted; the delete callback does nothing.
        DBController.newInstance().clearTomatoHistoryListData(new com.avos.avoscloud.DeleteCallback() {
            @Override
            public void done(com.avos.avoscloud.AVException e) {
            }
        });
        long now = System.currentTimeMillis();
        // h1 lasts 25 minutes, belongs to to-do data-0-0 (first quadrant, loop type 0) and ends
        // now.
        DBControllerNew.newInstance().insertOrReplaceTomatoClockHistoryItem(history("h1", "data-0-0", now - 1500000L, 1500000L));
        // h2 lasts 10 minutes and belongs to no to-do, so the two records add up to 25 + 10 = 35
        // minutes.
        DBControllerNew.newInstance().insertOrReplaceTomatoClockHistoryItem(history("h2", null, now - 600000L, 600000L));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyDataContainerFragment container = MyDataContainerFragment.newInstance();
        // commitNow attaches the fragment at once, so its view exists before the idle below and
        // the reads after it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        ShadowLooper.idleMainLooper();
        View root = container.getView();
        assertEquals("36", ((TextView) root.findViewById(R.id.total_finish_todo_num)).getText().toString());
        // 35 equals the 25 + 10 minutes of the two stored history records.
        assertEquals("35", ((TextView) root.findViewById(R.id.total_tomato_num)).getText().toString());

        assertEquals("45", num(root.findViewById(R.id.data_sum), R.id.sum_created));
        assertEquals("36", num(root.findViewById(R.id.data_sum), R.id.sum_finished));
        // 36 / 45 finished gives 80.
        assertEquals("80", num(root.findViewById(R.id.data_sum), R.id.sum_finished_percent));
        // Unfinished items per quadrant: types 0, 4 and 8 give 3; types 1 and 5, 2 and 6, and 3
        // and 7 give 2 each.
        assertBars((BarChart) root.findViewById(R.id.my_data_not_finished_iu_bar), quadrantTitles(), 3f, 2f, 2f, 2f);
        assertBars((BarChart) root.findViewById(R.id.my_data_finished_iu_bar), quadrantTitles(), 12f, 6f, 8f, 10f);

        // Finished by loop type: bar i is type i, named after type i (labels under the bars are off,
        // the legend names them).
        String[] typeNames = new String[9];
        // Loop type t has t finished items and one unfinished, so the finished bars read 0 to 8
        // and the unfinished bars all read 1.
        float[] finished = new float[9];
        for (int t = 0; t <= 8; t++) {
            typeNames[t] = DataTransformUtils.getTextWithLoopType(activity, t);
            finished[t] = t;
        }
        BarChart loopBar = root.findViewById(R.id.my_data_finished_loop_type_bar);
        assertBars(loopBar, typeNames, finished);
        // With axis labels off, the names come from the legend's custom entries; entry 6 must
        // match type 6.
        assertEquals(typeNames[6], loopBar.getLegend().getCustom().get(6).label);
        assertBars((BarChart) root.findViewById(R.id.my_data_un_finished_loop_type_bar), typeNames, 1, 1, 1, 1, 1, 1, 1, 1, 1);

        // The bar/pie switch of the finished-by-quadrant view: shares of the 36 finished.
        View finishedIU = root.findViewById(R.id.data_finished_iu);
        ((android.view.ViewGroup) finishedIU.findViewById(R.id.my_data_finished_iu_switch)).getChildAt(2).performClick();
        // After the third child of the switch is tapped, the pie must be visible, and its first
        // slice is 12 of the 36 finished: 33.33%.
        PieChart pie = finishedIU.findViewById(R.id.my_data_finished_iu_pie);
        assertEquals(View.VISIBLE, pie.getVisibility());
        assertEquals(12f / 36 * 100, pie.getData().getDataSet().getEntryForIndex(0).getY(), 0.01f);

        root.findViewById(R.id.switch_tomato_clock).performClick();
        ShadowLooper.idleMainLooper();
        View tomato = MyTomatoClockDataFragmentV2.newInstance().getView();
        // Two records mean two starts, and their 25 + 10 minutes give the 35-minute sum.
        assertEquals("2", num(tomato.findViewById(R.id.data_sum), R.id.sum_start));
        assertEquals("35", num(tomato.findViewById(R.id.data_sum), R.id.sum_minutes));
        // The standing-clock bar holds h2's 10 minutes, which have no to-do, and the to-do bar
        // holds h1's 25 minutes.
        assertBars((BarChart) tomato.findViewById(R.id.parent_type_bar), new String[]{"常驻番茄钟", "待办番茄钟"}, 10f, 25f);
        // Only h1 has a to-do, and it sits in the first quadrant, so 25 lands there and every
        // other quadrant shows 0.
        assertBars((BarChart) tomato.findViewById(R.id.iu_bar), quadrantTitles(), 25f, 0f, 0f, 0f);
    }

    private static TomatoClockHistoryItem history(String id, String toDoId, long start, long duration) {
        TomatoClockHistoryItem item = new TomatoClockHistoryItem();
        item.setLocalId(id);
        item.setTodoLocalId(toDoId);
        item.setStartTime(start);
        // The end is start plus duration, and the callers set start to now minus duration, so each
        // record ends at the current time.
        item.setEndTime(start + duration);
        item.setDuration(duration);
        return item;
    }
}
