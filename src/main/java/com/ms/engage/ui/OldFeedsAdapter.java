/*
 * Lists DetailItem entries in a RecyclerView with an optional trailing footer that reads
 * fetching_older, and showing that footer calls loadMore on the LoadMoreListener. View type 2 is
 * an item bound through AwardViewHolder. View type 1 is the footer, which sits at position
 * items.size().
 */
package com.ms.engage.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.model2.DetailItem;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OldFeedsAdapter extends RecyclerView.Adapter {

    private List<DetailItem> items = new ArrayList<>();
    private View.OnClickListener itemClickListener;
    private boolean showFooter = true;
    LoadMoreListener loadMoreListener;

    /**
     * Copies the given list. A null or empty list starts with the footer off, so loadMore does not
     * fire before there is content.
     */
    public OldFeedsAdapter(List<DetailItem> items, View.OnClickListener itemClickListener, LoadMoreListener loadMoreListener) {
        this.itemClickListener = itemClickListener;
        this.loadMoreListener = loadMoreListener;
        if (items != null) {
            this.items.addAll(items);
        }
        if (items == null || items.isEmpty()) {
            showFooter = false;
        }
    }

    /**
     * Keeps the caller's list by reference rather than copying it, and leaves showFooter
     * unchanged.
     */
    public void setItems(List<DetailItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 2) {
            View view = LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.awardlist_simple_itemview, parent, false);
            return new AwardViewHolder(view, itemClickListener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.old_feeds_footer_layout, parent, false);
            TextView textview = view.findViewById(R.id.old_feeds_id);
            textview.setText(R.string.fetching_older);
            return new FooterViewHolder(view);
        }
    }

    // Reaching the footer asks for more items
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Fires each time a footer view is attached, so scrolling the footer back into view asks
        // for more again.
        if (holder instanceof FooterViewHolder) {
            if (loadMoreListener != null)
                loadMoreListener.loadMore();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers need no binding because their text is set once in onCreateViewHolder.
        if(holder.getItemViewType() == 2) {
            AwardViewHolder awardViewHolder = (AwardViewHolder) holder;
            awardViewHolder.bind(items.get(position));
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerText;
        FooterViewHolder(View itemView) {
            super(itemView);
            this.footerText = itemView.findViewById(R.id.old_feeds_id);
        } }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        // With 3 items and the footer on, the count is 4 and position 3 is the footer.
        if (showFooter)
            return items.size() + 1;
        else
            return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == items.size()) ? (1) : 2; }
}
