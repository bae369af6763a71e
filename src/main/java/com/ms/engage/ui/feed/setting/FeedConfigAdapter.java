/*
 * Lists feed configuration keys as rows and lets the user move one key between the primary and
 * secondary tab lists kept in EngageCache. Tapping a row calls showMenu, which records that row's
 * key in selectedKey and opens a popup whose move item is titled according to the secondaryTab
 * flag. MenuClickListener then reads selectedKey and that title to decide which way the key moves.
 * After a move, the key leaves this adapter's own list and selectedKey goes back to empty. The
 * listener, when present, then gets onItemRemoved followed by onConfigChanged(true).
 */
package com.ms.engage.ui.feed.setting;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.FontRes;
import com.ms.engage.R;
import com.ms.engage.MenuRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.widget.IconDrawable2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import android.support.v4.content.ContextCompat;

public final class FeedConfigAdapter extends RecyclerView.Adapter<FeedConfigAdapter.ConfigViewHolder> {
    private Context context;
    private ArrayList<String> configList;
    private FeedSettingListener listener;
    private IconDrawable2 iconDrawable;
    /**
     * Key of the row whose popup was opened last. The empty string means no row is pending, and
     * the menu handler ignores clicks while it is empty.
     */
    private String selectedKey;
    /**
     * Chooses the popup title: true offers a move to the secondary tab, false a move to the
     * primary tab. It is read each time a menu opens, so a change takes effect on the next popup.
     */
    private boolean secondaryTab;
    private PopupWindow popupWindow;

    public FeedConfigAdapter(@NotNull Context context, @NotNull ArrayList<String> configList, FeedSettingListener listener) {
        this.context = context;
        // The list is kept by reference, so removals made after a move also change the caller's
        // list.
        this.configList = configList;
        this.listener = listener;

        // One drawable is built here and set as the icon background on every row, not one per
        // bind.
        IconDrawable2.Builder builder = new IconDrawable2.Builder(context, (char) 0xf111, android.support.v4.content.res.ResourcesCompat.getFont(context, FontRes.fa_regular_400));
        builder.color(ContextCompat.getColor(this.context, ColorResources.gray_holo_light));
        builder.sizeDp(25);
        this.iconDrawable = builder.build();

        this.selectedKey = "";

    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final FeedSettingListener getListener() {
        return this.listener;
    }

    @NotNull
    public final String getSelectedKey() {
        return this.selectedKey;
    }

    public final void setSecondaryTab(boolean secondaryTab) {
        this.secondaryTab = secondaryTab;
    }

    public final void setSelectedKey(@NotNull String str) {
        this.selectedKey = str;
    }

    @Override
    public int getItemCount() {
        return this.configList.size();
    }

    @Override
    public void onBindViewHolder(final ConfigViewHolder holder, final int index) {
        TextView textView = holder.itemView.findViewById(ViewIds.name);
        textView.setText(this.configList.get(index));
        TextView iconTextView = holder.itemView.findViewById(ViewIds.icon);
        iconTextView.setBackground(this.iconDrawable);
        // The listener captures the bound index and reads the key from configList again when the
        // click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FeedConfigAdapter adapter = FeedConfigAdapter.this;
                TextView iconTextview = holder.itemView.findViewById(ViewIds.icon);
                String configKey = FeedConfigAdapter.this.configList.get(index);
                adapter.showMenu(iconTextview, configKey);
            }
        });
    }

    @NotNull
    @Override
    public ConfigViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.feed_config_item, viewGroup, false);
        return new ConfigViewHolder(view);
    }

    /**
     * The key is stored before the popup shows because the menu callback has no other way to know
     * which row it belongs to.
     */
    private final void showMenu(View view, String str) {
        this.selectedKey = str;
        PopupMenu popup = new PopupMenu(view.getContext(), view, Gravity.END);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(MenuRes.todo_details_menu, popup.getMenu());
        // The same delete_todo item is retitled for each popup, so its title alone carries the
        // direction of the move.
        if (this.secondaryTab) {
            popup.getMenu().findItem(ViewIds.delete_todo).setTitle(StringResourceIds.str_move_secondary_tab);
        } else {
            popup.getMenu().findItem(ViewIds.delete_todo).setTitle(StringResourceIds.str_move_primary_tab);
        }
        popup.setOnMenuItemClickListener(new MenuClickListener());
        popup.show();
    }

    public final class ConfigViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        public ConfigViewHolder(@NotNull View view) {
            super(view);
            this.rootView = view;
        }
    }

    public final class MenuClickListener implements PopupMenu.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(@NotNull MenuItem menuItem) {
            // Acts only on the delete_todo item and only while a key is pending. Any other item,
            // or an empty selectedKey, falls through to the return.
            if (menuItem.getItemId() == ViewIds.delete_todo && selectedKey.length() > 0) {
                // The direction is read back from the item title. If it equals
                // str_move_secondary_tab, the key goes to index 0 of secondaryTabItems and leaves
                // primaryTabItems; any other title moves it the opposite way. List.remove drops
                // only the first equal entry.
                if (menuItem.getTitle().toString().equals(context.getString(StringResourceIds.str_move_secondary_tab))) {
                    EngageCache.secondaryTabItems.add(0, selectedKey);
                    EngageCache.primaryTabItems.remove(selectedKey);
                } else {
                    EngageCache.primaryTabItems.add(0, selectedKey);
                    EngageCache.secondaryTabItems.remove(selectedKey);
                }
                // Every row is redrawn because each position after the removed key shifts down by
                // one.
                configList.remove(FeedConfigAdapter.this.selectedKey);
                notifyDataSetChanged();
                // Cleared so that a later menu click cannot repeat the move without a new
                // showMenu.
                selectedKey = "";
                PopupWindow popupWindow2 = popupWindow;
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
                {
                    // The listener is optional; each callback is skipped when none was given.
                    FeedSettingListener listener = FeedConfigAdapter.this.getListener();
                    if (listener != null) {
                        listener.onItemRemoved();
                    }
                }
                {
                    FeedSettingListener listener = FeedConfigAdapter.this.getListener();
                    if (listener != null) {
                        listener.onConfigChanged(true);
                    }
                }
            }
            // False is returned for every item, whether handled or not.
            return false;
        }
    }
}
