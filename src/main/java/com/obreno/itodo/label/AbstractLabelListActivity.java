/*
 * Builds a themed toolbar page around a list whose adapter and title come from a subclass.
 * onCreate wires the RecyclerView to the getListAdapter result, and onResume reloads that same
 * adapter and toggles the empty view. Both abstract methods are called inside this onCreate, so a
 * subclass must be able to answer them at that point.
 */
package com.obreno.itodo.label;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoItemDecoration;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.utils.ChangeColorThemeManager;

/**
 * desc: 标签/项目列表页（抽屉入口），列表与标题由子类提供；长按一行可编辑或删除
 */
public abstract class AbstractLabelListActivity extends BaseActivity {

    private ALabelListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_label_list);
        // The bar takes the theme colour once, on creation.
        findViewById(R.id.top_bar_container).setBackgroundColor(ChangeColorThemeManager.newInstance().getThemeBGColor());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getLabelTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow just closes this page, going back to whatever opened it.
                finish();
            }
        });

        RecyclerView labelList = findViewById(R.id.score_exchange_list);
        labelList.setLayoutManager(new LinearLayoutManager(this));
        // Created once and kept, because onResume refreshes this same instance.
        mAdapter = getListAdapter();
        labelList.setAdapter(mAdapter);
        labelList.addItemDecoration(new ToDoItemDecoration(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return, e.g. after a to-do added a new label.
        mAdapter.refresh();
        // Counted after refresh, so the empty view matches the reloaded data.
        findViewById(R.id.empty_container).setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    protected abstract ALabelListAdapter getListAdapter();

    protected abstract String getLabelTitle();
}
