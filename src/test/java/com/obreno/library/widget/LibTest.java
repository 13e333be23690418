package com.obreno.library.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obreno.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibTest {
    @Test
    public void bigTextTopBarShowsTheTitleAttribute() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.singleBigTextTopBarTitle, "我的数据")
                .build();
        SingleBigTextTopBarView view = new SingleBigTextTopBarView(activity, attrs);
        assertEquals("我的数据", ((TextView) view.findViewById(R.id.title)).getText().toString());
    }
}
