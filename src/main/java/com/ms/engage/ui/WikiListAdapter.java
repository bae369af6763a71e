/*
 * A ListView adapter that shows PostItems in intranet_subpages_list_item rows. Row 0 is a header
 * with the wikis icon. Its title comes from mode and the listener's label. Every other row shows
 * the item's name with a hierarchy arrow. Rows are recycled through a ViewHolder kept in each
 * row's tag. Inflation and colours use the application context.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.BaseItem;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.PostItem;
import com.ms.engage.widget.TextAwesome;

import app.chat.Book;

import java.util.ArrayList;

public class WikiListAdapter extends BaseAdapter {
    private final Context context;
    LayoutInflater inflater;
    private final ArrayList<PostItem> items;
    MediaAlbum listener;
    int mode;

    public WikiListAdapter(ArrayList<PostItem> items, MediaAlbum listener, int mode) {
        this.context = EngageApp.AppContext.get().getApplicationContext();
        this.items = items;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public PostItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list contents shift.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // A new row is inflated only when there is no recycled row; otherwise the holder saved in
        // its tag gives back the same views without findViewById.
        if (row == null) {
            holder = new ViewHolder();
            row = this.inflater.inflate(R.layout.intranet_subpages_list_item, parent, false);
            holder.title = (TextView) row.findViewById(ViewIds.title);
            holder.icon = (TextAwesome) row.findViewById(ViewIds.icon);
            holder.logo = (ImageView) row.findViewById(ViewIds.logo);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        BaseItem item = this.items.get(position);
        // Visibility and colour are reset on every bind, because a recycled row may carry state
        // from an earlier position.
        holder.icon.setVisibility(View.GONE);
        holder.logo.setVisibility(View.VISIBLE);
        holder.title.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(this.context, ColorResources.event_text_color_selector));

        // Header title trace: mode 1 with the label "Docs" gives "Docs"; mode 1 with an empty
        // label gives item.name; mode 3 always gives the str_wikis string; other modes give the
        // label if set, else str_wikis.
        if(position == 0) {
            String name = context.getString(StringResourceIds.str_wikis);
            // mode 1 titles the first row with the item's own name
            if (this.mode == 1) {
                name = item.name;
            }
            // a non-empty listener label wins, except in mode 3
            if (this.mode != 3) {
                Book source = this.listener;
                if (source != null) {
                    String label = source.label;
                    if (label != null && !label.isEmpty()) {
                        name = this.listener.label;
                    }
                }
            }
            holder.title.setText(name);

            holder.logo.setImageResource(R.drawable.wikis_icon);
        } else {
            holder.title.setText(item.name);
            holder.logo.setImageResource(R.drawable.hierarchy_arrow);
        }
        return row;
    }

    /**
     * Holds the three child views of a row so that rebinding a recycled row needs no view lookups.
     */
    class ViewHolder {
        TextAwesome icon;

        ImageView logo;

        TextView title;

        ViewHolder() {
        }
    }
}
