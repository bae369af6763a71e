package com.ms.engage.widget.expandable.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The holder of a child row. (BaseChildViewHolder denotes this class.) */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
