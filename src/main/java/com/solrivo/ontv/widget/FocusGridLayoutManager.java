/*
 * Works out the target adapter position of each D-pad move from the focused item's position and
 * the span count. When that target falls outside the items, it returns the focused view itself,
 * which ends the search there.
 */
package com.solrivo.ontv.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

/**
 * A grid that keeps D-pad focus inside itself: a move past the first or last item, or past the
 * first or last row, leaves focus where it is instead of letting it leave the grid.
 */
public class FocusGridLayoutManager extends GridLayoutManager {

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Null when focus is not inside one of this grid's items; then the default search runs.
        View item = findContainingItemView(focused);
        if (item == null) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        int pos = getPosition(item);
        int next;
        switch (direction) {
            case View.FOCUS_LEFT:
                next = pos - 1;
                break;
            case View.FOCUS_RIGHT:
                next = pos + 1;
                break;
            case View.FOCUS_UP:
                // Example with spanCount 4: up from position 2 gives -2, so focus stays; with 10
                // items, down from 9 gives 13, which is also held.
                next = pos - getSpanCount();
                break;
            case View.FOCUS_DOWN:
                next = pos + getSpanCount();
                break;
            default:
                // Other directions, such as FOCUS_FORWARD, are not checked.
                return super.onInterceptFocusSearch(focused, direction);
        }
        // Left from a row's first column, or right from its last, stays in range, so such moves
        // are not held here.
        if (next < 0 || next >= getItemCount()) {
            return focused;
        }
        // An item not laid out yet is left to the normal search, which scrolls it into view.
        return super.onInterceptFocusSearch(focused, direction);
    }
}
