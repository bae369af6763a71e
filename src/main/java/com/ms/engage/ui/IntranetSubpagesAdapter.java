/*
 * Supplies ListView rows for a list of ContactItem entries shown as drive folders, each row
 * holding a title and an image. Rows are recycled through a SubpageViewHolder stored as the view's
 * tag, and the first row is styled differently from all later rows.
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
import com.ms.engage.model.ContactItem;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.TextAwesome;

import java.util.ArrayList;

public class IntranetSubpagesAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private final ArrayList<ContactItem> items;
    private final Context context;

    /**
     * Keeps the caller's list by reference, so later changes to it appear on the next redraw;
     * inflation, colors and strings use the application context, not an activity.
     */
    public IntranetSubpagesAdapter(ArrayList<ContactItem> list) {
        context = EngageApp.appContext.get().getApplicationContext();
        this.items = list;
        inflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ContactItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SubpageViewHolder subpageViewHolder ;
        View rowView = convertView;
        // A new row is inflated once and its child views are cached in the tag; a recycled row
        // reuses the cached views without calling findViewById again.
        if (convertView == null){
            subpageViewHolder = new SubpageViewHolder();
            rowView = inflater.inflate(R.layout.intranet_subpages_list_item, parent,false);
            subpageViewHolder.titleView = (TextView) rowView.findViewById(ViewIds.title);
            subpageViewHolder.iconView = (TextAwesome) rowView.findViewById(ViewIds.icon);
            subpageViewHolder.logoView = (ImageView) rowView.findViewById(ViewIds.logo);
            rowView.setTag(subpageViewHolder);
        }
        else{
            subpageViewHolder = (SubpageViewHolder) convertView.getTag();
        }
        ContactItem item = items.get(position);
        // Visibility and color are reset on every bind, because a recycled row can come from any
        // position.
        subpageViewHolder.iconView.setVisibility(View.GONE);
        subpageViewHolder.logoView.setVisibility(View.VISIBLE);
        subpageViewHolder.titleView.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(context, ColorResources.event_text_color_selector));
        // Row 0 gets the folder image, and its title is a fixed string resource when its key is
        // "0", otherwise the drive folder title; every later row uses the folder title with the
        // hierarchy arrow.
        if(position == 0)
        {
            String driveTitle = item.key.equalsIgnoreCase("0") ? context.getString(StringResourceIds.mango_docs_cloud) : EngageUiUtils.getDriveFolderTitle(item,context);
            subpageViewHolder.titleView.setText(driveTitle);

            subpageViewHolder.logoView.setImageResource(R.drawable.hollow_files_folder);
        }
        else {
            subpageViewHolder.titleView.setText(EngageUiUtils.getDriveFolderTitle(item,context));
            subpageViewHolder.logoView.setImageResource(R.drawable.hierarchy_arrow);
        }

        return rowView;
    }

    class SubpageViewHolder{
        TextView titleView;
        TextAwesome iconView;
        ImageView logoView;
    }
}
