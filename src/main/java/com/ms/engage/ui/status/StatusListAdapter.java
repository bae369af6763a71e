/*
 * Binds a list of status models to rows built from one layout, in two forms.
 * CustomStatusHeaderModel entries become plain section headers with no clicks; all other entries
 * become selectable rows with an emoji, a name, a subtitle built from a do-not-disturb label and a
 * clear-after name, and a delete button. Taps go to the StatusItemListener; a delete first removes
 * the item from the adapter's own list, then reports it. setDataList swaps the backing list
 * without notifying, so the caller must trigger the refresh.
 */
package com.ms.engage.ui.status;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.ClearAfter;
import com.ms.engage.model2.CustomStatusHeaderModel;
import com.ms.engage.model2.StatusHeaderModel;
import com.ms.engage.utils.ViewExtensionsKt;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;

public final class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.StatusViewHolder> {

    private final Context context;
    private final StatusItemListener listner;
    private ArrayList<StatusHeaderModel> dataList;

    public StatusListAdapter(ArrayList<StatusHeaderModel> dataList, Context context, StatusItemListener listner) {
        this.dataList = dataList;
        this.context = context;
        this.listner = listner;
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int index) {
        StatusHeaderModel sHM = dataList.get(index);

        if (sHM instanceof CustomStatusHeaderModel) {
            ViewExtensionsKt.hide((RelativeLayout) holder.itemView.findViewById(ViewIds.main));
            ViewExtensionsKt.hide((RelativeLayout) holder.itemView.findViewById(ViewIds.deleteBtn));
            ViewExtensionsKt.show((RelativeLayout) holder.itemView.findViewById(ViewIds.header));
            ((TextView) holder.itemView.findViewById(ViewIds.headerName)).setText(sHM.getName());
            // Clears a listener a recycled view may still carry from a status row, so header taps
            // do nothing.
            holder.itemView.setOnClickListener(null);
        } else {
            ((EmojiTextView) holder.itemView.findViewById(ViewIds.emojiIcon)).setText(sHM.getEmoji());
            ((TextView) holder.itemView.findViewById(ViewIds.statusTxt)).setText(sHM.getName());
            ViewExtensionsKt.show((RelativeLayout) holder.itemView.findViewById(ViewIds.main));
            ViewExtensionsKt.hide((RelativeLayout) holder.itemView.findViewById(ViewIds.header));
            String dndClearAfter = "";

           

                // Subtitle example: an enabled status with priority 2 shows the do-not-disturb
                // text, " - ", and the name at index 2 of clearAftersMaster; a non-enabled one
                // shows just that name.
                if (sHM.isEnabled()) {
                    dndClearAfter = context.getString(StringResourceIds.str_do_not_distrub);
                }

                if (!EngageCache.clearAftersMaster.isEmpty()) {
                    if (dndClearAfter.length() == 0) {
                        // getPriority() is used as a list index, so it must be within the range of
                        // clearAftersMaster whenever that list is non-empty.
                        dndClearAfter = EngageCache.clearAftersMaster.get(sHM.getPriority()).getName();
                    } else {
                        dndClearAfter = dndClearAfter + " - " + EngageCache.clearAftersMaster.get(sHM.getPriority()).getName();
                    }
                }
         
            ((TextView) holder.itemView.findViewById(ViewIds.time)).setText(dndClearAfter);

            // The selected status hides its delete button, so it cannot be deleted from the list.
            if (sHM.isSelected()) {
                ViewExtensionsKt.hide((RelativeLayout) holder.itemView.findViewById(ViewIds.deleteBtn));
            } else {
                ViewExtensionsKt.show((RelativeLayout) holder.itemView.findViewById(ViewIds.deleteBtn));
                ((RelativeLayout) holder.itemView.findViewById(ViewIds.deleteBtn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The item is removed from the shared list before the listener runs; index
                        // is the position at bind time, which may differ from the item's current
                        // position if the list changed since.
                        dataList.remove(sHM);
                        notifyDataSetChanged();
                        listner.onDeleteClick(sHM, index);
                    }
                });
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    listner.onItemClick(sHM);
                }
            });
        }
    }

    /**
     * Only replaces the reference; call notifyDataSetChanged afterwards to redraw.
     */
    public final void setDataList(ArrayList<StatusHeaderModel> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    public final ArrayList<StatusHeaderModel> getDataList() {
        return dataList;
    }

    public final StatusItemListener getListner() {
        return listner;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; onBindViewHolder shows or hides its parts per entry.
        View view = LayoutInflater.from(this.context).inflate(R.layout.status_basic_list_item, parent, false);

        return new StatusViewHolder(view);
    }

    public final class StatusViewHolder extends RecyclerView.ViewHolder {


        public StatusViewHolder(View it) {
            super(it);
        }
    }
}
