package br.com.quatazo.poker.app.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts halfSpacing between the columns and spacing between the rows of a grid, so each card is
 * (width - halfSpacing * (columns - 1)) / columns wide.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    int spacing;
    int halfSpacing;

    public GridSpacingItemDecoration(int spacing, int halfSpacing) {
        setSpacing(spacing, halfSpacing);
    }

    public void setSpacing(int spacing, int halfSpacing) {
        this.spacing = spacing;
        this.halfSpacing = halfSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = params.getSpanIndex();
        // Each gap is shared out so that every cell gives up the same width.
        outRect.left = column * halfSpacing / columns;
        outRect.right = halfSpacing - (column + 1) * halfSpacing / columns;
        outRect.top = params.getViewLayoutPosition() >= columns ? spacing : 0;
        outRect.bottom = 0;
    }
}
