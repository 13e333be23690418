package com.obreno.itodo;

import androidx.core.content.FileProvider;

import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.DBControllerNew;
import com.obreno.itodo.database.ScoreExchangeDBController;
import com.obreno.itodo.label.LabelListFragment;
import com.obreno.itodo.mainpage.calendarpage.CalendarFragment;
import com.obreno.itodo.mainpage.fourquadrantpage.FourQuadrantFragment;
import com.obreno.itodo.mainpage.timeaxispage.TimeAxisFragment;
import com.obreno.itodo.newui.MultiDimensionContainerFragment;
import com.obreno.itodo.newui.MyDataContainerFragment;
import com.obreno.itodo.newui.todocontainer.ToDoContainerFragment;
import com.obreno.itodo.project.ProjectListFragment;

import com.obreno.stubserver.SyncServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric takes this in place of FourQuadrantApplication (by its name). Each test has a new
 * application and database, so the singletons that keep the DAOs or the views of the first
 * application they saw start afresh too, as in a new process.
 */
public class TestFourQuadrantApplication extends FourQuadrantApplication {

    static {
        // The sync server's stand-in on this machine, in place of the address in the code.
        try {
            System.setProperty("itodo.server", "127.0.0.1:" + SyncServer.start(0).getAddress().getPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        try {
            for (Class<?> c : new Class<?>[]{DBController.class, DBControllerNew.class,
                    ScoreExchangeDBController.class, ProjectListFragment.class,
                    ToDoContainerFragment.class, MultiDimensionContainerFragment.class,
                    MyDataContainerFragment.class}) {
                clear(c, "instance");
            }
            for (Class<?> c : new Class<?>[]{FourQuadrantFragment.class, TimeAxisFragment.class,
                    CalendarFragment.class, LabelListFragment.class}) {
                clear(c, "newInstance");
            }
            // FileProvider keeps each authority's folders, and each test has a new data folder.
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void clear(Class<?> c, String name) throws ReflectiveOperationException {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
