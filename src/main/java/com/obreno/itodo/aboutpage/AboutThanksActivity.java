/*
 * Shows the thanks screen as a vertical RecyclerView filled by AboutThanksListAdapter.
 */
package com.obreno.itodo.aboutpage;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.library.base.BaseActivity;

/**
 * 致谢页面: the versions and the users thanked in each, from AboutThanksListAdapter.
 */
public class AboutThanksActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_thanks);
        RecyclerView list = findViewById(R.id.about_thanks_list);
        // A RecyclerView lays out no rows without a layout manager; LinearLayoutManager gives a
        // single vertical list.
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AboutThanksListAdapter(this));
    }
}
