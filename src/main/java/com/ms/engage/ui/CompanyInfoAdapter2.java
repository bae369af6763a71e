package com.ms.engage.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ms.engage.model2.FeedItem;
import com.ms.engage.ui.video.BaseAttachmentHolder;

import java.util.ArrayList;

/**
 * The rows of company pages on servers 13.02 and later: one CompanyPageViewHolder a page, with
 * its sub-pages expandable inline. The list is the parent page's children, kept by reference, so
 * a notify after the cache changed shows the new children.
 */
public class CompanyInfoAdapter2 extends RecyclerView.Adapter<BaseAttachmentHolder> {

    private final CompanyInfoActivity activity;
    private ArrayList<FeedItem> items;
    private final View.OnClickListener clickListener;
    private final int listMode;
    /**
     * Set for a team's pages: a tap on the first row (the team's own page) closes the list instead
     * of opening the page again.
     */
    public boolean selectionMode;

    public CompanyInfoAdapter2(CompanyInfoActivity activity, ArrayList<FeedItem> items, int itemLayout,
                               View.OnClickListener clickListener, int listMode) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.listMode = listMode;
    }

    public void setInProject(boolean inProject) {
        selectionMode = inProject;
    }

    /** Shows the given pages instead. */
    public void updateItems(ArrayList<FeedItem> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public BaseAttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(CompanyPageViewHolder.layoutId, parent, false);
        CompanyPageViewHolder holder = new CompanyPageViewHolder(view, activity, this);
        holder.setActivity(activity);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseAttachmentHolder holder, int position) {
        holder.bind(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
