/*
 * Fragment base whose whole view is one inflated recycler-view layout, kept in mRootView for
 * subclasses to look up their own children; refresh does nothing here and is left for subclasses
 * to override.
 */
package com.obreno.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obreno.library.R;

public class BaseRecyclerViewFragment extends BaseFragment {
    protected View mRootView;

    @Override
    public void refresh() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.base_fragment_recycler_view, null);
        return mRootView;
    }
}
