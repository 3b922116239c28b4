package com.renbevo.wula.basic.recyclerview.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of spacing px between the cells of a grid with spanCount columns. With includeEdge the
 * outer edges get the same gap too; without it only the gaps between cells are added.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION while the item is being removed: the offsets are left as they are.
        if (position < 0) {
            return;
        }
        // Each item must take one span for this column to be right.
        int column = position % spanCount;
        // Each cell gives up the same total width, so the columns stay equal: e.g. 3 columns and
        // 12px without edges give left/right 0/8, 4/4, 8/0.
        if (includeEdge) {
            // With edges, 3 columns and 12px give left/right 12/4, 8/8, 4/12, every cell 16px in
            // total.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap, so the grid's top edge stays flush.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
