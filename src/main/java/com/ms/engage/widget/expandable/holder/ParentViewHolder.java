package com.ms.engage.widget.expandable.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The holder of a group row. (BaseGroupViewHolder denotes this class.) */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    private boolean expanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
