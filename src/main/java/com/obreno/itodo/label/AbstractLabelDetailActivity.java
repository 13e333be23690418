/*
 * Base screen listing the to-do items that carry one label. onCreate reads the label from the
 * launching intent, then builds the toolbar and the list. Subclasses supply the items through
 * getList and the add action through onAddClick. The adapter is built once in initViews and
 * refilled from getList on every onResume, so items added on another screen appear on return.
 */
package com.obreno.itodo.label;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.mainpage.fourquadrantpage.QuadrantItemRecyclerViewAdapter;
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoItemDecoration;
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoItemLayout;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.widget.SingleTopBarView;

import java.util.List;

/**
 * desc: 标签详情页面
 *
 */
public abstract class AbstractLabelDetailActivity extends BaseActivity {
    /**
     * Created in initViews; onResume checks it for null before refilling it.
     */
    QuadrantItemRecyclerViewAdapter quadrantItemRecyclerViewAdapter;

    /**
     * Stays empty unless the intent carries a "label" extra; it is used as the toolbar title and
     * as the query key passed to getList.
     */
    protected String mLabel = "";
    private RecyclerView mLabelDetail;
    private TextView mLabelTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_detail);
        // Must run before initViews, which reads mLabel for the title and for the first getList
        // query.
        inflateIntent();
        initToolBar();
        initViews();
    }

    private void inflateIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("label")) {
                mLabel = intent.getStringExtra("label");
            }
        }
    }

    private void initToolBar() {

        SingleTopBarView singleTopBarView = findViewById(R.id.status_toolbar);
        // The inflated menu holds the add icon, and its clicks go to onAddClick so each subclass
        // decides what adding means.
        View view = LayoutInflater.from(this).inflate(R.layout.menu_view_md_container, null);

        view.findViewById(R.id.ic_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddClick();
            }
        });
        singleTopBarView.setMenu(view);
    }

    protected abstract void onAddClick();

    @Override
    protected void onResume() {
        super.onResume();
        if (quadrantItemRecyclerViewAdapter != null) {
            // Re-queries with the current label rather than only notifying, so rows added or
            // changed elsewhere are picked up.
            quadrantItemRecyclerViewAdapter.setData(getList(mLabel));
        }
    }

    private void initViews() {
        mLabelDetail = findViewById(R.id.label_detail);
        final SingleTopBarView singleTopBarView = findViewById(R.id.status_toolbar);
        singleTopBarView.setData(mLabel);
        mLabelDetail.setLayoutManager(new LinearLayoutManager(this));
        quadrantItemRecyclerViewAdapter = new QuadrantItemRecyclerViewAdapter(this, getList(mLabel));
        quadrantItemRecyclerViewAdapter.setItemFinishClickCallBack(new ToDoItemLayout.ItemFinishClickCallBack() {
            @Override
            public void onFinishClick(View view) {
                // A finish toggle only redraws the current rows without re-querying, so the set of
                // items stays the same until the next onResume.
                quadrantItemRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
        mLabelDetail.setAdapter(quadrantItemRecyclerViewAdapter);
        ToDoItemDecoration mDecoration = new ToDoItemDecoration(this);
        mLabelDetail.addItemDecoration(mDecoration);
    }

    protected abstract List<ToDoItem> getList(String mLabel);
}
