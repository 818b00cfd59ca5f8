/*
 * ItemTouchHelper callback that allows up and down drags only for holders that are instances of
 * draggableClass, and drops only over holders of that class. Each move is handed to the adapter,
 * which may refuse it. When a drag starts, refreshView is disabled and the listener is told. When
 * the row is released, clearView undoes both and calls itemReorderEnded only if some move in that
 * drag was accepted.
 */
package com.priverix.sportlinked.util.ui.recycleviewsorting;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the user drag rows of one kind (their holder class) up and down after a long press, over
 * other rows of that kind only. While a row is dragged, pull-to-refresh (the given view) is off.
 */
public class ReorderItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /** Told when a drag starts (true) and ends (false). */
    public interface DragListener {
        void onDragging(boolean dragging);
    }

    private final ReorderItemTouchHelperAdapter adapter;
    private final View refreshView;
    private final Class<?> draggableClass;
    private DragListener dragListener;
    /**
     * True once any move in the current drag has been accepted by the adapter.
     */
    private boolean moved;

    public ReorderItemTouchHelperCallback(ReorderItemTouchHelperAdapter adapter, View refreshView, Class<?> draggableClass) {
        this.adapter = adapter;
        this.refreshView = refreshView;
        this.draggableClass = draggableClass;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so swiping never starts. Holders of any other class get 0 and cannot
        // be dragged at all.
        return draggableClass.isInstance(viewHolder) ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        return draggableClass.isInstance(target);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // A refused move returns false, so ItemTouchHelper does not treat the row as moved.
        boolean move = adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // OR-ing keeps the flag true once set, so a later refused move in the same drag cannot
        // clear it.
        moved |= move;
        return move;
    }

    /**
     * Left empty because the swipe flags above are always 0.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag is handled here. The release arrives through clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            moved = false;
            setDragging(true);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Re-enables refresh and tells the listener before reporting the reorder. A drag with no
        // accepted move ends without itemReorderEnded.
        setDragging(false);
        if (moved)
            adapter.itemReorderEnded();
        moved = false;
    }

    private void setDragging(boolean dragging) {
        // Both the refresh view and the listener may be null, and each is skipped then.
        if (refreshView != null)
            refreshView.setEnabled(!dragging);
        if (dragListener != null)
            dragListener.onDragging(dragging);
    }
}
