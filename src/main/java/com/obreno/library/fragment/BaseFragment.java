package com.obreno.library.fragment;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Parent of the app's pages: keeps an inflater for the page's adapters and asks each page how it
 * reloads its data.
 */
public abstract class BaseFragment extends Fragment {
    protected LayoutInflater mLayoutInflater;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public abstract void refresh();
}
