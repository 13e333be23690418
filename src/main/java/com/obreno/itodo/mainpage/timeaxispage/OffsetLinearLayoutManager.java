package com.obreno.itodo.mainpage.timeaxispage;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-column list (a GridLayoutManager, as the time axis casts it) whose vertical scroll offset
 * is the real pixel distance scrolled: the heights of the rows above the first visible one, as
 * last laid out, less that row's top. It needs no State of its own, so callers may pass a new one.
 */
public class OffsetLinearLayoutManager extends GridLayoutManager {

    private final SparseIntArray mHeights = new SparseIntArray();

    public OffsetLinearLayoutManager(Context context) {
        super(context, 1);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        recordHeights();
    }

    /** Rows scrolled into view are measured here too, since scrolling lays out no whole pass. */
    private void recordHeights() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            mHeights.put(getPosition(child), child.getHeight());
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        recordHeights();
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        if (firstView == null) {
            return 0;
        }
        int offset = -firstView.getTop();
        for (int i = 0; i < first; i++) {
            offset += mHeights.get(i);
        }
        return offset;
    }
}
