/*
 * RecyclerView adapter for a warning list, with a private WarningItemHolder that just wraps an
 * item view. As written, getItemCount returns zero and onBindViewHolder binds nothing.
 */
package com.obreno.itodo.warning;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class WarningListAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    private class WarningItemHolder extends RecyclerView.ViewHolder {

        public WarningItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
