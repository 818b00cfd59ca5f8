package com.priverix.sportlinked.util.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.ad.model.AdCellModel;
import com.priverix.sportlinked.ad.viewholder.AdViewHolder;
import com.priverix.sportlinked.viewholder.AddViewHolder;
import com.priverix.sportlinked.viewholder.HeaderViewHolder;
import com.priverix.sportlinked.viewholder.NoResultsViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over sections: a header row above all when the list has one, then for
 * each section a row with its title (when it has one) followed by a content row for each item.
 * Once sections are set and all are empty, a no-results row shows instead. Ad rows go in at the
 * positions of the ad cells set after the sections. Content rows may be of several view types
 * (getContentItemViewType). A section may end with a row to add an item.
 */
public abstract class AdvancedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_HEADER = 1;
    protected static final int TYPE_SECTION_HEADER = 2;
    protected static final int TYPE_NO_RESULTS = 3;
    protected static final int TYPE_CONTENT = 4;
    protected static final int TYPE_AD = 5;
    protected static final int TYPE_ADD = 6;
    /** The view type of a content row is this plus its content view type. */
    private static final int CONTENT_VIEW_TYPES = 100;
    private static final int DEFAULT_CONTENT_VIEW_TYPE = -1;

    protected final boolean hasHeader;
    private final List<Object> rows = new ArrayList<>();
    private final List<Integer> rowTypes = new ArrayList<>();
    private boolean scrolling = false;

    public AdvancedRecyclerViewAdapter(boolean hasHeader) {
        this.hasHeader = hasHeader;
        if (hasHeader)
            addRow(TYPE_HEADER, null);
    }

    public abstract void onBindContentViewHolder(VH holder, T data);

    public abstract VH onCreateContentViewHolder(ViewGroup parent);

    public int getSectionHeaderLayout() {
        return R.layout.row_section_header;
    }

    public int getNoResultsLayout() {
        return R.layout.row_no_results;
    }

    public int getHeaderLayout() {
        return 0;
    }

    public int getAddLayout() {
        return R.layout.row_add;
    }

    public void onBindAddViewHolder(AddViewHolder holder) {
    }

    public void onBindHeaderViewHolder(HeaderViewHolder holder) {
    }

    public void onBindNoResultsViewHolder(NoResultsViewHolder holder) {
    }

    /** The view type of an item's row, when the list has several. */
    public int getContentItemViewType(T item) {
        return DEFAULT_CONTENT_VIEW_TYPE;
    }

    /** The row holder of a content view type other than the default one. */
    public RecyclerView.ViewHolder onCreateCustomContentViewHolder(ViewGroup parent, int contentViewType) {
        return onCreateContentViewHolder(parent);
    }

    public long getItemId(T item) {
        return RecyclerView.NO_ID;
    }

    /** True while the list scrolls, so rows can leave out slow work such as loading images. */
    public boolean isScrolling() {
        return scrolling;
    }

    private void addRow(int type, Object row) {
        rowTypes.add(type);
        rows.add(row);
    }

    public void setSections(List<? extends AdapterSection<? extends T>> sections) {
        rows.clear();
        rowTypes.clear();
        if (hasHeader)
            addRow(TYPE_HEADER, null);
        int start = rows.size();
        for (AdapterSection<? extends T> section : sections) {
            if (section.title != null && (section.showWhenEmpty || !section.items.isEmpty()))
                addRow(TYPE_SECTION_HEADER, section.title);
            // a content row reads its section's list when shown, so a list reordered in place
            // (notifyItemMoved) shows its new order
            for (int i = 0; i < section.items.size(); i++)
                addRow(TYPE_CONTENT, new ItemRef(section.items, i));
            if (section.hasAddRow)
                addRow(TYPE_ADD, null);
        }
        if (!rowTypes.subList(start, rowTypes.size()).contains(TYPE_CONTENT) && !rowTypes.contains(TYPE_ADD)) {
            rows.subList(start, rows.size()).clear();
            rowTypes.subList(start, rowTypes.size()).clear();
            addRow(TYPE_NO_RESULTS, null);
        }
        notifyDataSetChanged();
    }

    /** Puts an ad row at each cell's position (after the rows above it), in place of earlier ones. */
    public void setAds(AdCellModel[] ads) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rowTypes.get(i) == TYPE_AD) {
                rows.remove(i);
                rowTypes.remove(i);
            }
        }
        for (AdCellModel ad : ads) {
            int position = Math.min(ad.getPosition(), rows.size());
            rows.add(position, ad);
            rowTypes.add(position, TYPE_AD);
        }
        notifyDataSetChanged();
    }

    /** Shows the ads again, as when the screen comes back. */
    public void reloadAds() {
        for (int i = 0; i < rows.size(); i++) {
            if (rowTypes.get(i) == TYPE_AD)
                notifyItemChanged(i);
        }
    }

    /** The title of the section that the row at this position belongs to, or null. */
    public String getSectionTitle(int position) {
        for (int i = Math.min(position, rows.size() - 1); i >= 0; i--) {
            if (rowTypes.get(i) == TYPE_SECTION_HEADER)
                return (String) rows.get(i);
        }
        return null;
    }

    public boolean isSectionHeader(int position) {
        return rowTypes.get(position) == TYPE_SECTION_HEADER;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                boolean wasScrolling = scrolling;
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (wasScrolling && !scrolling)
                    notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemViewType(int position) {
        int type = rowTypes.get(position);
        return type == TYPE_CONTENT ? CONTENT_VIEW_TYPES + getContentItemViewType(item(position)) : type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public long getItemId(int position) {
        return rowTypes.get(position) == TYPE_CONTENT ? getItemId(item(position)) : RecyclerView.NO_ID;
    }

    private static View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(inflate(parent, getHeaderLayout()));
            case TYPE_SECTION_HEADER:
                return new RecyclerView.ViewHolder(inflate(parent, getSectionHeaderLayout())) {
                };
            case TYPE_NO_RESULTS:
                return new NoResultsViewHolder(inflate(parent, getNoResultsLayout()));
            case TYPE_AD:
                return new AdRowViewHolder(new AdViewHolder(parent));
            case TYPE_ADD:
                return new AddViewHolder(inflate(parent, getAddLayout()));
            case CONTENT_VIEW_TYPES + DEFAULT_CONTENT_VIEW_TYPE:
                return onCreateContentViewHolder(parent);
            default:
                return onCreateCustomContentViewHolder(parent, viewType - CONTENT_VIEW_TYPES);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (rowTypes.get(position)) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder);
                break;
            case TYPE_SECTION_HEADER:
                ((TextView) holder.itemView.findViewById(R.id.header)).setText((String) rows.get(position));
                break;
            case TYPE_NO_RESULTS:
                onBindNoResultsViewHolder((NoResultsViewHolder) holder);
                break;
            case TYPE_AD:
                ((AdRowViewHolder) holder).ad.fillWith(((AdCellModel) rows.get(position)).getAd());
                break;
            case TYPE_ADD:
                onBindAddViewHolder((AddViewHolder) holder);
                break;
            default:
                onBindContentViewHolder((VH) holder, item(position));
        }
    }

    @SuppressWarnings("unchecked")
    private T item(int position) {
        ItemRef ref = (ItemRef) rows.get(position);
        return (T) ref.list.get(ref.index);
    }

    private static class ItemRef {
        final List<?> list;
        final int index;

        ItemRef(List<?> list, int index) {
            this.list = list;
            this.index = index;
        }
    }

    private static class AdRowViewHolder extends RecyclerView.ViewHolder {
        final AdViewHolder ad;

        AdRowViewHolder(AdViewHolder ad) {
            super(ad.itemView);
            this.ad = ad;
        }
    }
}
