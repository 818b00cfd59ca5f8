package com.priverix.sportlinked.util.ui.recycleviewsorting;

/** An adapter whose rows the user reorders by dragging. */
public interface ReorderItemTouchHelperAdapter {
    /** Moves the row at fromPosition to toPosition; false refuses the move. */
    boolean onItemMove(int fromPosition, int toPosition);

    /** The user let go of a row after moving it. */
    void itemReorderEnded();
}
