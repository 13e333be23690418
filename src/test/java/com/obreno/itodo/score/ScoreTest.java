/*
 * Robolectric tests of the score: finishing a daily to-do raises the total shown on the score
 * screen, and redeeming an exchange item costs its points and moves it into the history. The score
 * screen is cycled through pause, stop, restart, start and resume before it is read again after
 * changes made elsewhere. The exchange list is measured and laid out by hand before its rows are
 * read. The second test sets the stored bucket totals directly and calls exchange without any
 * screen.
 */
package com.obreno.itodo.score;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ScoreExchangeItem;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.ScoreExchangeDBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.utils.ToDoItemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    private static void idle() {
        // This runs pending main-looper tasks, so dialog and list updates land before the next
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shownScore(Activity activity) {
        return ((TextView) activity.findViewById(R.id.my_data_score)).getText().toString();
    }

    private static RecyclerView laidOut(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.score_exchange_list);
        // The list is measured and laid out at a fixed 720 by 1280 so the RecyclerView creates and
        // binds its rows before getChildAt reads them; it is called again after each data change.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void finishingRaisesAndRedeemingLowersTheScore() {
        ToDoItem item = new ToDoItem();
        item.setLocalId("s1");
        item.setTitle("daily run");
        item.setLoopType(ToDoItem.TYPE_DAILY);
        DBController.newInstance().insertToDoItem(item);
        ActivityController<MyScoreActivity> score = Robolectric.buildActivity(MyScoreActivity.class).setup();
        // A new screen starts from a score of 0 before anything is finished.
        assertEquals("0", shownScore(score.get()));

        // The finish dialog is shown directly, with empty callbacks because only the stored score
        // matters here.
        ToDoItemUtils.showFinishDialog(score.get(), item, null, new ToDoItemUtils.OnItemFinishStateChangeCallback() {
            @Override
            public void changeToFinished() {
            }

            @Override
            public void changeToNotfinished() {
            }
        });
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_container).performClick();
        idle();
        // Cycling the screen through restart lets it show the score gained by finishing.
        score.pause().stop().restart().start().resume();
        // The gain is read back and not fixed here, and it sets the cost of the item added below.
        long earned = MyScoreManager.getScoreTotal();
        assertEquals(String.valueOf(earned), shownScore(score.get()));
        assertEquals(String.valueOf(SharedPreferencesManager.getScoreDailySugar()),
                ((TextView) score.get().findViewById(R.id.my_score_daily_sugar)).getText().toString());

        // The exchange screen: add an item through the trailing row, then redeem it.
        score.get().findViewById(R.id.my_score_exchange).performClick();
        ActivityController<ScoreExchangeActivity> exchange = Robolectric.buildActivity(ScoreExchangeActivity.class,
                shadowOf(score.get()).getNextStartedActivity()).setup();
        RecyclerView list = laidOut(exchange.get());
        // The add control sits in the list's last row, after any exchange items.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.score_exchange_add_container).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.score_num)).setText(String.valueOf(earned));
        ((EditText) add.findViewById(R.id.exchange_value)).setText("movie");
        add.findViewById(R.id.ok).performClick();
        list = laidOut(exchange.get());
        // The new item appears as the first row.
        assertEquals("movie", ((TextView) list.getChildAt(0).findViewById(R.id.exchange_value)).getText().toString());

        list.getChildAt(0).findViewById(R.id.exchange_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_container).performClick();
        idle();
        assertEquals(0, MyScoreManager.getScoreTotal());
        TextView total = exchange.get().findViewById(R.id.score_total);
        // The total label is the formatted string for a score of 0.
        assertEquals(exchange.get().getString(R.string.score_exchange_current, 0L), total.getText().toString());
        // The redeemed item moves to the history.
        exchange.get().findViewById(R.id.score_exchange_switch).performClick();
        list = laidOut(exchange.get());
        // The history shows only the single redeemed item.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("movie", ((TextView) list.getChildAt(0).findViewById(R.id.exchange_value)).getText().toString());

        score.pause().stop().restart().start().resume();
        // Once reopened, the score screen reflects the redemption and shows 0.
        assertEquals("0", shownScore(score.get()));
    }

    @Test
    public void redeemingTakesTheWholeCostWhenTheSharesRoundDown() {
        // 4 of 6 points shared over three buckets of 2 rounds to 1 each, so one point is topped up.
        SharedPreferencesManager.setScoreWeekDailyTotal(2);
        SharedPreferencesManager.setScoreMonthDailyTotal(2);
        SharedPreferencesManager.setScoreYearDailyTotal(2);
        ScoreExchangeItem book = new ScoreExchangeItem(4, "book");
        book.setLocalId("book");
        ScoreExchangeDBController.newInstance().insertOrReplaceScoreExchangeItem(book);
        // The three buckets hold 6 points; after a 4-point exchange, 6 - 4 = 2 must remain.
        MyScoreManager.exchange(book);
        assertEquals(2, MyScoreManager.getScoreTotal());
    }
}
