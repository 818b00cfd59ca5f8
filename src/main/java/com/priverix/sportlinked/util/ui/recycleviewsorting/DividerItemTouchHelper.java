/*
 * Extends ItemTouchHelper so that attaching it to a list also installs a decoration drawing the
 * given divider under every row. The decoration reads the dragging flag on each draw and draws no
 * dividers at all while it is true.
 */
package com.priverix.sportlinked.util.ui.recycleviewsorting;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Drag to reorder, with a divider below each row that is left out while a row is dragged. */
public class DividerItemTouchHelper extends ItemTouchHelper {
    private final Drawable divider;
    /**
     * Nothing in this class sets this flag; it changes only through setDragging.
     */
    private boolean dragging;

    public DividerItemTouchHelper(ReorderItemTouchHelperCallback callback, Drawable divider) {
        super(callback);
        this.divider = divider;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // Each attach to a non-null list adds another decoration, and passing null adds none.
        if (recyclerView != null)
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (dragging)
                        return;
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i);
                        int top = child.getBottom();
                        // The divider is as tall as the drawable's intrinsic height and starts at
                        // the child's bottom, inside the list's horizontal padding. Unlike
                        // SimpleDividerItemDecoration, this loop includes the last child.
                        divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
                        divider.draw(c);
                    }
                }
            });
    }
}
