/*
 * Draws a copy of the first visible row's section header over the list's rows, so the current
 * section title stays pinned at the top. It works only with an AdvancedRecyclerViewAdapter, which
 * supplies each row's section title, the header layout and whether a row is a section header. The
 * header view is inflated and sized here, never attached to the list, and cached with its title
 * across frames.
 */
package com.priverix.sportlinked.util.ui;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;

/**
 * Keeps the header of the section at the top of the list drawn over it while its rows scroll by.
 * Lists whose adapter has no sections are left as they are.
 */
public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private View header;
    private String headerTitle;

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof AdvancedRecyclerViewAdapter) || parent.getChildCount() == 0)
            return;
        AdvancedRecyclerViewAdapter<?, ?> adapter = (AdvancedRecyclerViewAdapter<?, ?>) parent.getAdapter();
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        String title = position == RecyclerView.NO_POSITION ? null : adapter.getSectionTitle(position);
        if (title == null)
            return;
        // The header is rebuilt only when the title or the list width changes. Otherwise the
        // cached view is drawn again unchanged.
        if (header == null || !title.equals(headerTitle) || header.getWidth() != parent.getWidth()) {
            header = LayoutInflater.from(parent.getContext()).inflate(adapter.getSectionHeaderLayout(), parent, false);
            ((TextView) header.findViewById(R.id.header)).setText(title);
            // The width is fixed to the list's width, and the height is whatever the content
            // needs.
            header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Because the view is never attached to the list, it must be laid out by hand to get
            // bounds before draw can render it.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerTitle = title;
        }
        // the next section's header pushes this one up
        View next = parent.getChildAt(1);
        int offset = 0;
        // When the second child is a section header, the pinned header moves up by the overlap.
        // For a 40 px header: next top 25 gives offset -15, and next top 60 gives min(0, 20) = 0.
        if (next != null && parent.getChildAdapterPosition(next) != RecyclerView.NO_POSITION
                && adapter.isSectionHeader(parent.getChildAdapterPosition(next)))
            offset = Math.min(0, next.getTop() - header.getHeight());
        canvas.save();
        canvas.translate(0, offset);
        header.draw(canvas);
        canvas.restore();
    }
}
