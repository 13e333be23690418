package com.obreno.library.fragment;

/**
 * A to-do page that shows the items of a time range.
 */
public abstract class BaseToDoFragment extends BaseFragment {
    public abstract void refresh(long start, long end);
}
