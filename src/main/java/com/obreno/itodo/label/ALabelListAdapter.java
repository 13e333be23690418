/*
 * RecyclerView adapter base that adds refresh(), which AbstractLabelListFragment calls to reload
 * its label data.
 */
package com.obreno.itodo.label;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ALabelListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void refresh();

}
