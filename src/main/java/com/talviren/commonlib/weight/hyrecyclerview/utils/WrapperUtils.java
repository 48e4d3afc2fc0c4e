/*
 * Helps an adapter that wraps another. It forwards attachment to the inner adapter and, for grids,
 * replaces the span lookup with one that defers to a callback.
 */
package com.talviren.commonlib.weight.hyrecyclerview.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class WrapperUtils {
    /**
     * The callback gets the grid and its previous lookup. With 3 spans, returning getSpanCount()
     * for a header fills the whole row, while oldLookup keeps the original spans of inner rows.
     */
    public interface SpanSizeCallback {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    /**
     * Tells the inner adapter it is attached and, in a grid, lets the callback decide each
     * position's span (the old lookup is passed along for the inner rows).
     */
    public static void onAttachedToRecyclerView(RecyclerView.Adapter innerAdapter, RecyclerView recyclerView,
                                                final SpanSizeCallback callback) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Captured before it is replaced, so calling this twice makes the older wrapper the
            // new oldLookup.
            final GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.getSpanSize(gridLayoutManager, oldLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }
}
