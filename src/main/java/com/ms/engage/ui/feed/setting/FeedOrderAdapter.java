/*
 * Shows FeedOrderItem rows, each with a name and an on/off switch, and writes switch changes
 * directly into the item objects. Items that are not enabled get a half-transparent switch that is
 * not clickable. Enabled items get a listener that sets the item's active flag and then calls
 * OnDirtyListener.onDirty, so the owner learns that something changed.
 */
package com.ms.engage.ui.feed.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.ViewIds;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class FeedOrderAdapter extends RecyclerView.Adapter<FeedOrderAdapter.OrderViewHolder> {
    private Context context;
    private ArrayList<FeedOrderItem> items;
    private OnDirtyListener dirtyListener;

    public FeedOrderAdapter(Context context, ArrayList<FeedOrderItem> feedOrderList, OnDirtyListener onDirty) {
        super();

        this.context = context;
        // Kept by reference, and getItems returns this same list, so the active flags set through
        // the switches are visible to whoever holds it.
        this.items = feedOrderList;
        this.dirtyListener = onDirty;
    }

    public final ArrayList<FeedOrderItem> getItems() {
        return items;
    }

    public final OnDirtyListener getDirtyListener() {
        return dirtyListener;
    }

    @NotNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.feed_order_item, viewGroup, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull OrderViewHolder orderViewHolder, int i) {
        final FeedOrderItem item = items.get(i);

        TextView nameTextView = orderViewHolder.itemView.findViewById(ViewIds.name);
        nameTextView.setText(item.getName());

        SwitchCompat switchView = orderViewHolder.itemView.findViewById(ViewIds.swtich);
        // A recycled row still carries the listener of the item it showed before. Clearing it
        // before setChecked stops the new state from flipping that old item and reporting a false
        // dirty change.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(item.isActive());
        if (item.isEnabled()) {
            SwitchCompat switchCompat = orderViewHolder.itemView.findViewById(ViewIds.swtich);
            switchCompat.setAlpha(1f);
            switchCompat.setClickable(true);
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    item.setActive(isChecked);
                    // Called without a null check, so a non-null listener is needed before any
                    // enabled row is toggled.
                    dirtyListener.onDirty();
                }
            });
        } else {
            // Disabled rows get no listener, since it was cleared above; only their look and
            // clickability change.
            SwitchCompat switchCompat = orderViewHolder.itemView.findViewById(ViewIds.swtich);
            switchCompat.setAlpha(.5f);
            switchCompat = orderViewHolder.itemView.findViewById(ViewIds.swtich);
            switchCompat.setClickable(false);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class OrderViewHolder extends RecyclerView.ViewHolder {


        public OrderViewHolder(@NotNull View view) {
            super(view);

        }
    }
}
