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
        Object obj = this.items.get(position);
        Volume volume = (Volume) obj;
        View view = viewHolder.itemView;
        TextView textView = (TextView) view.findViewById(ViewIds.name);
        textView.setText(volume.title);

        Bundle bundle = volume.extras;
        // The brand font is used only when extras exist and carry brandFont true.
        if (bundle != null && bundle.getBoolean("brandFont")) {
            View view2 = viewHolder.itemView;
            ((TextAwesome) view2.findViewById(ViewIds.menuIcon)).setFont("fab");
        }

        View view22 = viewHolder.itemView;
        TextAwesome textAwesome = (TextAwesome) view22.findViewById(ViewIds.menuIcon);
        textAwesome.setText(volume.icon);
        View view3 = viewHolder.itemView;
        // The shared click listener reads the Volume back from this tag.
        view3.setTag(volume);
        viewHolder.itemView.setOnClickListener(this.clickListener);
        View view4 = viewHolder.itemView;
        // Selected when the item's activity is the current parent, or it is CompanyInfoActivity
        // while the parent is the landing page. The name must also match alias or title, or be
        // null. Two items on one activity are told apart by name.
        boolean selected = (Intrinsics.areEqual((Object) BaseActivity.parentClass, (Object) volume.activityClass) || (Intrinsics.areEqual(volume.activityClass, CompanyInfoActivity.class) && Intrinsics.areEqual(BaseActivity.parentClass, NewReaderPostDetailActivityAsLandingPage.class)))
                && (Intrinsics.areEqual((Object) BaseActivity.parentName, (Object) volume.alias) || Intrinsics.areEqual((Object) BaseActivity.parentName, (Object) volume.title) || BaseActivity.parentName == null);
        view4.setSelected(selected);
        View view5 = viewHolder.itemView;
        TextView textView2 = (TextView) view5.findViewById(ViewIds.count);
        // Hidden first so a recycled row never keeps another item's badge; the branches below only
        // reveal it.
        textView2.setVisibility(8);
        // Badges stay hidden for app type 7.
        if (EngageApp.getAppType() != 7) {
            String str = volume.key;
            // Keys are compared ignoring case.
            if (StringsKt.equals(str, "Messages", true)) {
                if (EngageCache.unreadMessageCount > 0) {
                    View view31 = viewHolder.itemView;
                    TextView textView3 = (TextView) view31.findViewById(ViewIds.count);
                    textView3.setVisibility(0);
                    // With counts on the number is shown, otherwise a generic new label.
                    if (this.showCounts) {
                        View view6 = viewHolder.itemView;
                        TextView textView5 = (TextView) view6.findViewById(ViewIds.count);
                        textView5.setText(String.valueOf(EngageCache.unreadMessageCount));
                    } else {
                        View view7 = viewHolder.itemView;
                        TextView textView6 = (TextView) view7.findViewById(ViewIds.count);
                        textView6.setText(StringResourceIds.str_new);
                    }
                } else {
                    View view8 = viewHolder.itemView;
                    TextView textView7 = (TextView) view8.findViewById(ViewIds.count);
                    textView7.setVisibility(8);
                }
            } else if (StringsKt.equals(str, "DirectMessage", true)) {
                // The new-message flag alone raises the badge, but with counts on and a zero count
                // it is hidden again. So the flag shows only the new label, and only when counts
                // are off.
                if (EngageCache.unreadDirectMessageCount > 0 || EngageCache.hasNewDirectMessage) {
                    View view9 = viewHolder.itemView;
                    TextView textView8 = (TextView) view9.findViewById(ViewIds.count);
                    textView8.setVisibility(0);
                    if (this.showCounts) {
                        if (EngageCache.unreadDirectMessageCount > 0) {
                            View view10 = viewHolder.itemView;
                            TextView textView9 = (TextView) view10.findViewById(ViewIds.count);
                            textView9.setText(String.valueOf(EngageCache.unreadDirectMessageCount));
                        } else {
                            View view11 = viewHolder.itemView;
                            TextView textView10 = (TextView) view11.findViewById(ViewIds.count);
                            textView10.setVisibility(8);
                        }
                    } else {
                        View view12 = viewHolder.itemView;
                        TextView textView11 = (TextView) view12.findViewById(ViewIds.count);
                        textView11.setText(StringResourceIds.str_new);
                    }
                } else {
                    View view13 = viewHolder.itemView;
                    TextView textView12 = (TextView) view13.findViewById(ViewIds.count);
                    textView12.setVisibility(8);
                }
            } else if (StringsKt.equals(str, "Chat", true)) {
                // Same rule as direct messages, using ConversationCache.counter and the new-chat
                // flag.
                if (ConversationCache.counter > 0 || EngageCache.hasNewChat) {
                    View view14 = viewHolder.itemView;
                    TextView textView13 = (TextView) view14.findViewById(ViewIds.count);
                    textView13.setVisibility(0);
                    if (this.showCounts) {
                        if (ConversationCache.counter > 0) {
                            View view15 = viewHolder.itemView;
                            TextView textView14 = (TextView) view15.findViewById(ViewIds.count);
                            textView14.setText(String.valueOf(ConversationCache.counter));
                        } else {
                            View view16 = viewHolder.itemView;
                            TextView textView15 = (TextView) view16.findViewById(ViewIds.count);
                            textView15.setVisibility(8);
                        }
                    } else {
                        View view17 = viewHolder.itemView;
                        TextView textView16 = (TextView) view17.findViewById(ViewIds.count);
                        textView16.setText(StringResourceIds.str_new);
                    }
                } else {
                    View view18 = viewHolder.itemView;
                    TextView textView17 = (TextView) view18.findViewById(ViewIds.count);
                    textView17.setVisibility(8);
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
