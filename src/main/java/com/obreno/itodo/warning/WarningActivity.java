package com.obreno.itodo.warning;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.Comparators;
import com.obreno.itodo.R;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.mainpage.fourquadrantpage.QuadrantItemRecyclerViewAdapter;
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoItemDecoration;
import com.obreno.itodo.utils.ReportUtils;
import com.obreno.library.base.BaseActivity;

import java.util.Collections;
import java.util.List;

public class WarningActivity extends BaseActivity {

    private RecyclerView mWarnedList;
    private RecyclerView mToWarningList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initToolBar and initViews, since their findViewById lookups only find
        // views once this layout is inflated.
        setContentView(R.layout.activity_warning);
        initToolBar();
        initViews();
        ReportUtils.checkReportWarned(getIntent());
    }

    private void initToolBar() {
        Toolbar toolbarUpdate = findViewById(R.id.toolbar);
        // Has to come before the next line, because getSupportActionBar returns the toolbar
        // installed here.
        setSupportActionBar(toolbarUpdate);
        //显示back按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //back按钮点击动作
        toolbarUpdate.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to whatever launched it.
                finish();
            }
        });
    }

    private void initViews() {
        initWarnedList();
        initToWarningList();
    }

    private void initWarnedList() {
        mWarnedList = findViewById(R.id.warned_list);
        mWarnedList.setLayoutManager(new LinearLayoutManager(this));
        if (mWarnedList.getItemDecorationCount() > 0) {
            RecyclerView.ItemDecoration decoration = mWarnedList.getItemDecorationAt(0);
            if (decoration != null)
                mWarnedList.removeItemDecoration(decoration);
        }
        mWarnedList.addItemDecoration(new ToDoItemDecoration(this));
        List warnedList = DBController.newInstance().queryToDoWarned();
        // The sort happens in place on the queried list before the adapter receives it, so the
        // adapter shows items in this order.
        Collections.sort(warnedList, new Comparators.WarningTimeComparatorDesc());
        QuadrantItemRecyclerViewAdapter adapter = new QuadrantItemRecyclerViewAdapter(this, warnedList);
        mWarnedList.setAdapter(adapter);
    }

    private void initToWarningList() {
        mToWarningList = findViewById(R.id.to_warning_list);
        mToWarningList.setLayoutManager(new LinearLayoutManager(this));
        if (mToWarningList.getItemDecorationCount() > 0) {
            RecyclerView.ItemDecoration decoration = mToWarningList.getItemDecorationAt(0);
            if (decoration != null)
                mToWarningList.removeItemDecoration(decoration);
        }
        mToWarningList.addItemDecoration(new ToDoItemDecoration(this));
        // The raw list from the database is sorted ascending so the adapter shows upcoming items
        // in that order.
        List toWaringList = DBController.newInstance().queryToDoToWarning();
        Collections.sort(toWaringList, new Comparators.WarningTimeComparatorAsc());
        QuadrantItemRecyclerViewAdapter adapter = new QuadrantItemRecyclerViewAdapter(this, toWaringList);
        mToWarningList.setAdapter(adapter);
    }
}
