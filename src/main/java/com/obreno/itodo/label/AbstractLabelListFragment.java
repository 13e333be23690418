/*
 * Base fragment for a list of labels with an empty-state placeholder. onCreateView inflates the
 * layout and tints its top bar with the theme color, and onViewCreated then wires the list to the
 * adapter from getListAdapter. Each onResume calls refresh, which reloads the adapter and shows
 * the placeholder only when showEmptyView says so. Subclasses supply the title, empty text,
 * adapter, empty test and add action.
 */
package com.obreno.itodo.label;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoItemDecoration;
import com.obreno.library.fragment.BaseFragment;
import com.obreno.library.utils.ChangeColorThemeManager;

/**
 * desc: 标签列表页
 *
 */
public abstract class AbstractLabelListFragment extends BaseFragment {

    private RecyclerView mLabelList;
    protected ALabelListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_label_list, null);
        View topBarContainer = rootView.findViewById(R.id.top_bar_container);
        // The theme color is read once here, so the bar keeps this color until the view is created
        // again.
        topBarContainer.setBackgroundColor(ChangeColorThemeManager.newInstance().getThemeBGColor());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up through getView(), which is only available once onCreateView has
        // returned, so the lookup happens here.
        initViews();
    }

    private void initToolBar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setTitle(getLabelTitle());
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appCompatActivity.finish();
            }
        });
    }

    protected abstract String getLabelTitle();

    private void initViews() {
        mLabelList = getView().findViewById(R.id.score_exchange_list);
        mLabelList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = getListAdapter();
        mLabelList.setAdapter(mAdapter);
        mLabelList.addItemDecoration(new ToDoItemDecoration(getContext()));

        // The empty text is set once; refresh only changes the visibility of its container.
        TextView emptyView = getView().findViewById(R.id.empty_textview);
        emptyView.setText(getEmptyText());
    }

    protected abstract String getEmptyText();

    protected abstract ALabelListAdapter getListAdapter();

    protected void refreshEmptyView() {
        boolean showEmptyView = showEmptyView();
        // Toggles the whole empty container, not just the text view, between VISIBLE and GONE.
        getView().findViewById(R.id.empty_container).setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
    }

    protected abstract boolean showEmptyView();

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void refresh() {
        // mAdapter is assigned in initViews, so refresh needs the view to have been created first.
        mAdapter.refresh();
        refreshEmptyView();
    }

    public abstract void onClickAdd();

}
