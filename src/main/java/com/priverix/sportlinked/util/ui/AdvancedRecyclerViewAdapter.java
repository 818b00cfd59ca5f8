package com.priverix.sportlinked.util.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over sections: each section is a header row with its title (when it has
 * one) followed by a content row for each item.
 */
public abstract class AdvancedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_SECTION_HEADER = 1;
    protected static final int TYPE_CONTENT = 2;

    protected final boolean hasHeader;
    private final List<Object> rows = new ArrayList<>();
    private final List<Boolean> headerRows = new ArrayList<>();

    public AdvancedRecyclerViewAdapter(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public abstract void onBindContentViewHolder(VH holder, T data);

    public abstract VH onCreateContentViewHolder(ViewGroup parent);

    public int getSectionHeaderLayout() {
        return R.layout.row_section_header;
    }

    public void setSections(List<AdapterSection<T>> sections) {
        rows.clear();
        headerRows.clear();
        for (AdapterSection<T> section : sections) {
            if (section.title != null) {
                rows.add(section.title);
                headerRows.add(true);
            }
            for (T item : section.items) {
                rows.add(item);
                headerRows.add(false);
            }
        }
        notifyDataSetChanged();
    }

    /** The title of the section that the row at this position belongs to, or null. */
    public String getSectionTitle(int position) {
        for (int i = Math.min(position, rows.size() - 1); i >= 0; i--) {
            if (headerRows.get(i))
                return (String) rows.get(i);
        }
        return null;
    }

    public boolean isSectionHeader(int position) {
        return headerRows.get(position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return headerRows.get(position) ? TYPE_SECTION_HEADER : TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getSectionHeaderLayout(), parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return onCreateContentViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (headerRows.get(position))
            ((TextView) holder.itemView.findViewById(R.id.header)).setText((String) rows.get(position));
        else
            onBindContentViewHolder((VH) holder, (T) rows.get(position));
    }
}
