package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.Volume;

import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.TextAwesome;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;

/**
 * Binds bottom sub-menu entries; each row carries its Volume as a tag so the one shared click
 * listener can tell rows apart.
 */
public final class BottomSubMenuAdapter extends RecyclerView.Adapter<BottomSubMenuAdapter.ViewHolder> {
    private ArrayList<Volume> items;
    private Context context;
    private View.OnClickListener clickListener;
    private boolean showCounts;

    public BottomSubMenuAdapter(ArrayList<Volume> arrayList, Context context, View.OnClickListener clickListener) {
        this.items = arrayList;
        this.context = context;
        this.clickListener = clickListener;

        // Read once here; a later change to the count setting needs a new adapter.
        this.showCounts = EngageUtils.shouldShowCount(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Volume volume = this.items.get(position);
        TextView nameView = (TextView) viewHolder.itemView.findViewById(ViewIds.name);
        nameView.setText(volume.title);

        Bundle bundle = volume.extras;
        // The brand font is used only when extras exist and carry brandFont true.
        if (bundle != null && bundle.getBoolean("brandFont")) {
            ((TextAwesome) viewHolder.itemView.findViewById(ViewIds.menuIcon)).setFont("fab");
        }

        TextAwesome textAwesome = (TextAwesome) viewHolder.itemView.findViewById(ViewIds.menuIcon);
        textAwesome.setText(volume.icon);
        // The shared click listener reads the Volume back from this tag.
        viewHolder.itemView.setTag(volume);
        viewHolder.itemView.setOnClickListener(this.clickListener);
        // Selected when the item's activity is the current parent, or it is CompanyInfoActivity
        // while the parent is the landing page. The name must also match alias or title, or be
        // null. Two items on one activity are told apart by name.
        boolean selected = (Intrinsics.areEqual((Object) BaseActivity.parentClass, (Object) volume.activityClass) || (Intrinsics.areEqual(volume.activityClass, CompanyInfoActivity.class) && Intrinsics.areEqual(BaseActivity.parentClass, NewReaderPostDetailActivityAsLandingPage.class)))
                && (Intrinsics.areEqual((Object) BaseActivity.parentName, (Object) volume.alias) || Intrinsics.areEqual((Object) BaseActivity.parentName, (Object) volume.title) || BaseActivity.parentName == null);
        viewHolder.itemView.setSelected(selected);
        TextView countView = (TextView) viewHolder.itemView.findViewById(ViewIds.count);
        // Hidden first so a recycled row never keeps another item's badge; the branches below only
        // reveal it.
        countView.setVisibility(View.GONE);
        // Badges stay hidden for app type 7.
        if (EngageApp.getAppType() != 7) {
            String key = volume.key;
            // Keys are compared ignoring case.
            if (StringsKt.equals(key, "Messages", true)) {
                if (EngageCache.unreadMessageCount > 0) {
                    viewHolder.itemView.findViewById(ViewIds.count).setVisibility(View.VISIBLE);
                    // With counts on the number is shown, otherwise a generic new label.
                    if (this.showCounts) {
                        ((TextView) viewHolder.itemView.findViewById(ViewIds.count)).setText(String.valueOf(EngageCache.unreadMessageCount));
                    } else {
                        ((TextView) viewHolder.itemView.findViewById(ViewIds.count)).setText(StringResourceIds.str_new);
                    }
                } else {
                    viewHolder.itemView.findViewById(ViewIds.count).setVisibility(View.GONE);
                }
            } else if (StringsKt.equals(key, "DirectMessage", true)) {
                // The new-message flag alone raises the badge, but with counts on and a zero count
                // it is hidden again. So the flag shows only the new label, and only when counts
                // are off.
                if (EngageCache.unreadDirectMessageCount > 0 || EngageCache.hasNewDirectMessage) {
                    viewHolder.itemView.findViewById(ViewIds.count).setVisibility(View.VISIBLE);
                    if (this.showCounts) {
                        if (EngageCache.unreadDirectMessageCount > 0) {
                            ((TextView) viewHolder.itemView.findViewById(ViewIds.count)).setText(String.valueOf(EngageCache.unreadDirectMessageCount));
                        } else {
                            viewHolder.itemView.findViewById(ViewIds.count).setVisibility(View.GONE);
                        }
                    } else {
                        ((TextView) viewHolder.itemView.findViewById(ViewIds.count)).setText(StringResourceIds.str_new);
                    }
                } else {
                    viewHolder.itemView.findViewById(ViewIds.count).setVisibility(View.GONE);
                }
            } else if (StringsKt.equals(key, "Chat", true)) {
                // Same rule as direct messages, using ConversationCache.counter and the new-chat
                // flag.
                if (ConversationCache.counter > 0 || EngageCache.hasNewChat) {
                    viewHolder.itemView.findViewById(ViewIds.count).setVisibility(View.VISIBLE);
                    if (this.showCounts) {
                        if (ConversationCache.counter > 0) {
                            ((TextView) viewHolder.itemView.findViewById(ViewIds.count)).setText(String.valueOf(ConversationCache.counter));
                        } else {
                            viewHolder.itemView.findViewById(ViewIds.count).setVisibility(View.GONE);
                        }
                    } else {
                        ((TextView) viewHolder.itemView.findViewById(ViewIds.count)).setText(StringResourceIds.str_new);
                    }
                } else {
                    viewHolder.itemView.findViewById(ViewIds.count).setVisibility(View.GONE);
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.bottom_sub_menu_item, null, false);
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
