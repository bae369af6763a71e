package com.ms.engage.widget.expandable.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ms.engage.widget.expandable.holder.ChildViewHolder;
import com.ms.engage.widget.expandable.holder.ParentViewHolder;
import com.ms.engage.widget.expandable.model.ItemWrapper;
import com.ms.engage.widget.expandable.model.ListSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over groups (ListSource) that open to show their children, flattened
 * into flatItems: each available group as an ItemWrapper, followed by its children while it is
 * expanded, and a loading (load-more) row at the end while showLoading is set. Groups start
 * expanded.
 *
 * Subclasses name their hooks in one of two vocabularies, both served here: for groups
 * onCreateGroupViewHolder / createFeedCommentHolder and onBindGroupViewHolder /
 * onBindViewHolder(P, int, ListSource); for children onCreateChildViewHolder /
 * createCommentHolder; for the loading row onCreateLoadingViewHolder / onCreateLoadMoreHolder and
 * onBindLoadingViewHolder / bindLoadMoreHolder; for the footer onBindFooterViewHolder /
 * bindFooterHolder. Each default hands over to its partner, so a subclass overrides one of each
 * pair. (widget.text.adapter.ExpandableAdapter denotes this class.)
 */
public abstract class ExpandableAdapter<P extends ParentViewHolder, C extends ChildViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;
    public static final int TYPE_LOADING = 3;
    public static final int TYPE_FOOTER = 4;

    protected List<? extends ListSource> items;
    protected final List<Object> flatItems = new ArrayList<>();
    /** Set by subclasses that put a header row above the list; positions then shift by one. */
    protected boolean hasHeader;
    /** Whether the loading (load-more) row ends the list. */
    protected boolean showLoading = true;
    /** Whether a footer row ends the list (after the loading row). */
    protected boolean showFooter;

    public ExpandableAdapter(List<? extends ListSource> items) {
        setItems(items);
    }

    /** Takes the groups (kept by reference) and rebuilds the rows, all groups expanded. */
    public void setItems(List<? extends ListSource> items) {
        this.items = items != null ? items : new ArrayList<ListSource>();
        flatItems.clear();
        for (ListSource source : this.items) {
            if (source == null || !source.isAvailable())
                continue;
            ItemWrapper wrapper = new ItemWrapper(source);
            wrapper.setExpanded(true);
            flatItems.add(wrapper);
            flatItems.addAll(wrapper.getChildren());
        }
    }

    /** Rebuilds the rows from the groups, keeping which groups are closed, and redraws. */
    public void refreshItems() {
        List<ListSource> collapsed = new ArrayList<>();
        for (Object row : flatItems) {
            if (row instanceof ItemWrapper && !((ItemWrapper) row).isExpanded())
                collapsed.add(((ItemWrapper) row).getWrappedItem());
        }
        flatItems.clear();
        for (ListSource source : items) {
            if (source == null || !source.isAvailable())
                continue;
            ItemWrapper wrapper = new ItemWrapper(source);
            wrapper.setExpanded(!collapsed.contains(source));
            flatItems.add(wrapper);
            if (wrapper.isExpanded())
                flatItems.addAll(wrapper.getChildren());
        }
        notifyDataSetChanged();
    }

    private int rowIndex(int adapterPosition) {
        return hasHeader ? adapterPosition - 1 : adapterPosition;
    }

    /** Opens the group at adapterPosition (a header counted when present). */
    public void expandParent(int adapterPosition) {
        int index = rowIndex(adapterPosition);
        if (index < 0 || index >= flatItems.size() || !(flatItems.get(index) instanceof ItemWrapper))
            return;
        ItemWrapper wrapper = (ItemWrapper) flatItems.get(index);
        if (wrapper.isExpanded())
            return;
        wrapper.setExpanded(true);
        List<?> children = wrapper.getChildren();
        flatItems.addAll(index + 1, children);
        notifyItemChanged(adapterPosition);
        notifyItemRangeInserted(adapterPosition + 1, children.size());
    }

    /** Closes the group at adapterPosition (a header counted when present). */
    public void collapseParent(int adapterPosition) {
        int index = rowIndex(adapterPosition);
        if (index < 0 || index >= flatItems.size() || !(flatItems.get(index) instanceof ItemWrapper))
            return;
        ItemWrapper wrapper = (ItemWrapper) flatItems.get(index);
        if (!wrapper.isExpanded())
            return;
        wrapper.setExpanded(false);
        int count = wrapper.getChildren().size();
        for (int i = 0; i < count && index + 1 < flatItems.size(); i++)
            flatItems.remove(index + 1);
        notifyItemChanged(adapterPosition);
        notifyItemRangeRemoved(adapterPosition + 1, count);
    }

    private int extraRows() {
        return (showLoading && !flatItems.isEmpty() ? 1 : 0) + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return flatItems.size() + extraRows();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < flatItems.size())
            return flatItems.get(position) instanceof ItemWrapper ? TYPE_GROUP : TYPE_CHILD;
        if (showLoading && !flatItems.isEmpty() && position == flatItems.size())
            return TYPE_LOADING;
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_GROUP:
                return onCreateGroupViewHolder(parent);
            case TYPE_CHILD:
                return onCreateChildViewHolder(parent);
            case TYPE_LOADING:
                return onCreateLoadingViewHolder(parent);
            default:
                return onCreateFooterViewHolder(parent);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_GROUP: {
                ItemWrapper wrapper = (ItemWrapper) flatItems.get(position);
                ((P) holder).setExpanded(wrapper.isExpanded());
                onBindGroupViewHolder((P) holder, position, wrapper.getWrappedItem());
                break;
            }
            case TYPE_CHILD:
                onBindChildViewHolder((C) holder, position, flatItems.get(position));
                break;
            case TYPE_LOADING:
                onBindLoadingViewHolder(holder, position);
                break;
            default:
                onBindFooterViewHolder(holder, position);
                break;
        }
    }

    public abstract void onBindChildViewHolder(C holder, int flatPosition, Object child);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent);

    // ---- hooks under two names: a subclass overrides one of each pair ----

    public P onCreateGroupViewHolder(ViewGroup parent) {
        return createFeedCommentHolder(parent);
    }

    public P createFeedCommentHolder(ViewGroup parent) {
        return onCreateGroupViewHolder(parent);
    }

    public void onBindGroupViewHolder(P holder, int flatPosition, ListSource group) {
        onBindViewHolder(holder, flatPosition, group);
    }

    public void onBindViewHolder(P holder, int flatPosition, ListSource group) {
        onBindGroupViewHolder(holder, flatPosition, group);
    }

    public C onCreateChildViewHolder(ViewGroup parent) {
        return createCommentHolder(parent);
    }

    public C createCommentHolder(ViewGroup parent) {
        return onCreateChildViewHolder(parent);
    }

    public RecyclerView.ViewHolder onCreateLoadingViewHolder(ViewGroup parent) {
        return onCreateLoadMoreHolder(parent);
    }

    public RecyclerView.ViewHolder onCreateLoadMoreHolder(ViewGroup parent) {
        return onCreateLoadingViewHolder(parent);
    }

    protected void onBindLoadingViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        bindLoadMoreHolder(holder, flatPosition);
    }

    protected void bindLoadMoreHolder(RecyclerView.ViewHolder holder, int position) {
        onBindLoadingViewHolder(holder, position);
    }

    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFooterHolder(holder, position);
    }

    protected void bindFooterHolder(RecyclerView.ViewHolder holder, int position) {
        onBindFooterViewHolder(holder, position);
    }
}
