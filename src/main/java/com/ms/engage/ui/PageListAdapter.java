/*
 * Lists feed items as subpage rows, each with a title, an icon and a visible arrow. An item with a
 * category gets a font icon named by that category and coloured by its sortOrder. An item without
 * one gets a fixed drawable instead. The icon colours of the first inflated row are saved so later
 * rows can be reset to them.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.EngageApp;
import com.ms.engage.ViewIds;
import com.ms.engage.model2.FeedItem;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.TextAwesome;

import java.util.ArrayList;

public class PageListAdapter extends BaseAdapter {

    private final ArrayList<FeedItem> items;
    private final Context context;
    private ColorStateList defaultIconColors;

    public PageListAdapter(ArrayList<FeedItem> items) {
        // Keeps the application context from EngageApp rather than an activity.
        context = EngageApp.appContext.get().getApplicationContext();
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder is made on each call and the views are looked up again; nothing is stored
        // in the row's tag.
        ViewHolder holder = new ViewHolder();
        if (view==null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.intranet_subpages_list_item, null);
            // Saved from a freshly inflated row before any item colour is applied, so it holds the
            // layout's own colours.
            if (defaultIconColors == null) {
                TextView freshIcon = view.findViewById(ViewIds.icon);
                defaultIconColors = freshIcon.getTextColors();
            }
        }
        holder.title = view.findViewById(ViewIds.title);
        holder.icon = view.findViewById(ViewIds.icon);
        view.findViewById(ViewIds.arrow_img).setVisibility(View.VISIBLE);
        FeedItem item = items.get(i);
        holder.title.setText(item.title);
        if (item.category != null) {
            // Clears a drawable left behind by a recycled row whose item had no category.
            holder.icon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            EngageUtils.setIconFromResource(context, item.category, holder.icon);
            // The category's prefix picks the font: "fa " passes an empty font name, "fab" passes
            // "fab", and anything else uses the default font.
            if(item.category.startsWith("fa ")) {
                holder.icon.setFont("");

            } else if(item.category.startsWith("fab")) {
                holder.icon.setFont("fab");
            } else {

                holder.icon.setDefaultFont();
            }

            // sortOrder is used as the text color, and zero keeps the layout's default color.
            if (item.sortOrder!=0)
                holder.icon.setTextColor(item.sortOrder);
            else
                holder.icon.setTextColor(defaultIconColors);

        } else {
            // The text is cleared so a recycled row does not keep its glyph next to the drawable.
            holder.icon.setText("");
            Drawable img = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.subpages_list_icon);
            holder.icon.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        }
        return view;
    }

    class ViewHolder {
        TextView title;
        TextAwesome icon;
    }

}
