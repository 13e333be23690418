/*
 * Exercises the home-screen widgets and the lock-screen receiver under Robolectric. Two tests
 * store an item marked important through DBController and read it back through the four-quadrant
 * widget's list services, whose factories turn stored items into RemoteViews rows; titles inflates
 * those rows to read their text. The third test switches the lock-screen preference, re-registers
 * the screen-off receiver and sends ACTION_SCREEN_OFF to see whether an activity is started.
 */
package com.obreno.itodo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;


import com.obreno.itodo.R;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.widget.finishAndTime.LockScreenActivity;
import com.obreno.itodo.widget.fq.FQOneListService;
import com.obreno.itodo.widget.fq.FQTwoListService;
import com.obreno.itodo.widget.fq.IToDoFQWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    /**
     * Set when JUnit creates the instance for each test, so it is the application Robolectric
     * prepared for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFourQuadrantWidgetListsAStoredToDoInItsQuadrant() {
        ToDoItem item = new ToDoItem();
        item.setLocalId("notify-widget");
        item.setTitle("写方案");
        item.setIu(ToDoItem.IMPORTANT);
        DBController.newInstance().insertToDoItem(item);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(IToDoFQWidget.class, R.layout.ito_do_fq_widget_horizontal);
        // Runs after the widget is bound so that the update reaches its view before the quadrant
        // title is read.
        WidgetUtils.updateWidgets();
        TextView title = widgets.getViewFor(id).findViewById(R.id.fq_two_title);
        assertEquals(IToDoConfig.getSecondQuadrantTitle(), title.getText().toString());

        // Each setupService call creates a new service, and titles asks it for a fresh factory.
        assertTrue(titles(Robolectric.setupService(FQTwoListService.class)).contains("写方案"));
        assertFalse(titles(Robolectric.setupService(FQOneListService.class)).contains("写方案"));
    }

    @Test
    public void aWidgetListKeepsItsRowsWhenAnotherListOfTheSameQuadrantCloses() {
        ToDoItem item = new ToDoItem();
        item.setLocalId("notify-two-lists");
        item.setTitle("订机票");
        item.setIu(ToDoItem.IMPORTANT);
        DBController.newInstance().insertToDoItem(item);
        FQTwoListService service = Robolectric.setupService(FQTwoListService.class);
        RemoteViewsService.RemoteViewsFactory first = service.onGetViewFactory(new Intent());
        // Two factories from one service stand for two open lists of the same quadrant.
        RemoteViewsService.RemoteViewsFactory second = service.onGetViewFactory(new Intent());

        first.onDestroy();

        // The count of 1 assumes the item stored above is the only one this quadrant shows in this
        // test.
        assertEquals(1, second.getCount());
    }

    /** The titles on the rows a list service's factory builds. */
    private List<String> titles(RemoteViewsService service) {
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // getViewAt gives RemoteViews, so apply inflates them into real views under a
            // throwaway FrameLayout parent to read the title TextView.
            TextView title = factory.getViewAt(i).apply(app, new FrameLayout(app)).findViewById(R.id.item_to_do_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void screenOffStartsTheLockScreenOnlyWhileTheSwitchIsOn() {
        // Makes the shadow KeyguardManager report restricted input mode before either broadcast is
        // sent.
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);

        SharedPreferencesManager.setLockScreen(false);
        // Called after each preference change so that the receiver registration follows the
        // switch.
        LockScreenActivity.updateKeyguardReceiver(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Robolectric delivers the broadcast on the main looper, so it must be idled before
        // checking for a started activity.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        SharedPreferencesManager.setLockScreen(true);
        LockScreenActivity.updateKeyguardReceiver(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.obreno.itodo.lockscreen", started.getAction());
        // Resolving the implicit intent confirms that the manifest maps this action to
        // LockScreenActivity.
        assertEquals(LockScreenActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // create() alone is enough to inflate the layout and find the time line view.
        LockScreenActivity lockScreen = Robolectric.buildActivity(LockScreenActivity.class, started).create().get();
        assertNotNull(lockScreen.findViewById(R.id.time_line));
    }
}
