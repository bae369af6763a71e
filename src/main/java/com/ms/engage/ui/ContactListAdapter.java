/*
 * Shows a filterable list of MediaAlbum entries as contact rows, each with a name and an avatar
 * image. setItems stores the shown list in items and a copy in allItems. ContactFilter searches
 * allItems by the words of each label and swaps the matches into items, which getCount, getItem
 * and getView read. setItems checks the current filter's hasResults, so getFilter must have
 * created a filter before setItems is called. While a non-empty query is shown, new lists passed
 * to setItems are not stored.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppLocks;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.utils.EngageUtils;

import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactListAdapter extends ArrayAdapter<MediaAlbum> implements Filterable {
    private Context context;
    private int itemLayoutRes;
    private LayoutInflater inflater;

    /**
     * Full list that every query searches; only setItems replaces it.
     */
    private ArrayList<MediaAlbum> allItems;
    /**
     * Set by getFilter, and each call replaces it with a fresh ContactFilter whose hasResults
     * starts false.
     */
    public ContactFilter filter;
    /**
     * Rows currently shown: the list from setItems, a filter result list, or allItems itself after
     * an empty query.
     */
    private ArrayList<MediaAlbum> items;

    public void setItems(ArrayList<MediaAlbum> newItems) {
        // While a filter result is shown, keep the filtered lists untouched
        if (!filter.getHasResults()) {
            this.items = newItems;
            // clone gives a separate list holding the same MediaAlbum objects, so filter results
            // later assigned to items never change the list being searched.
            allItems = (ArrayList<MediaAlbum>) items.clone();

        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MediaAlbum getItem(int position) {
        return items.get(position);
    }

    @Override
    public ContactFilter getFilter() {
        // Replacing the filter resets hasResults to false, so the next setItems call stores its
        // list even if an earlier filter had an active query.
        filter = new ContactFilter();
        return filter;
    }

    @Override
    public View getView(int position, View view, ViewGroup parentViewGroup) {
        ViewHolder holder;

        // Only a freshly inflated row looks up its views; a recycled row reuses the ViewHolder
        // kept in its tag.
        if (view == null) {
            // Inflated without a parent, so the row is not attached here; the list adds it.
            view = inflater.inflate(itemLayoutRes, null);

            holder = new ViewHolder();
            view.findViewById(ViewIds.checkbox_btn).setVisibility(View.GONE);
            holder.checkbox = (TextView)view.findViewById(ViewIds.checkbox_btn);
            holder.nameText = (TextView) view.findViewById(ViewIds.contact_name);
            holder.image = (SimpleDraweeView) view.findViewById(ViewIds.contact_item_image);
            view.findViewById(ViewIds.bottom_imageview).setVisibility(View.VISIBLE);

            holder.bottomImage = (ImageView) view.findViewById(ViewIds.bottom_imageview);
            holder.defaultImage = (TextView) view.findViewById(ViewIds.default_img);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MediaAlbum item = getItem(position);
        // Hidden on every bind as well as at inflation, so a recycled row never shows the
        // checkbox.
        holder.checkbox.setVisibility(View.GONE);
        holder.nameText.setText(item.label);

        holder.image.setVisibility(View.VISIBLE);
        // Photo shape 2 turns on rounding of the avatar
        if (EngageUtils.getPhotoShape(context) == 2) {
            RoundingParams c = holder.image.getHierarchy().getRoundingParams();
            if (c != null) {
                c.setRoundAsCircle(true);
                holder.image.getHierarchy().setRoundingParams(c);
            }
        }
        // The placeholder shows while the image loads and whenever no image is set below.
        holder.image.getHierarchy().setPlaceholderImage(AppLocks.getContactAvatar(context,item));

        // Archived items and items without a tag get Uri.EMPTY, which clears an image left from
        // the row's earlier item. Example: a tag "my pic.png" becomes "my%20pic.png".
        if(!item.archived && item.tag != null){
            // Encode spaces so the image address parses as a URI
            final String imageUrl = item.tag.replaceAll(" ", "%20");
            holder.image.setImageURI(Uri.parse(imageUrl));
        } else {
            holder.image.setImageURI(Uri.EMPTY);
        }
        // Made visible at inflation but hidden on every bind, so a bound row never shows it.
        holder.bottomImage.setVisibility(View.GONE);


        return view;
    }

    public static class ViewHolder {

        public SimpleDraweeView image;
        public TextView nameText;
        public TextView checkbox;
        public ImageView bottomImage;
        public TextView defaultImage;
    }

    protected ContactListAdapter(Context context, int itemLayoutRes) {
        super(context, itemLayoutRes);
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        inflater = LayoutInflater.from(context);
    }

    public class ContactFilter extends Filter {
        public boolean hasResults = false;
         public boolean getHasResults(){
             return hasResults;
         }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filteredString;

            // A null query is treated as empty and returns every item.
            if (constraint == null) {
                filteredString = "";
            }else {
                // Both sides are lowercased, so matching ignores case. Example: "Jo" matches "Mary
                // Johnson" through the word "johnson". A query holding a space matches a run of
                // words, as "mary jo" does.
                filteredString = constraint.toString().toLowerCase().trim();
            }
            FilterResults results = new FilterResults();

            int count;

            if (!TextUtils.isEmpty(filteredString)) {
                ArrayList<MediaAlbum> list = new ArrayList<MediaAlbum>();

                // Searches allItems rather than items, so narrowing or widening a query always
                // starts from the full list.
                Iterator<MediaAlbum> iterator = allItems.iterator();
                while (iterator.hasNext()) {
                    MediaAlbum item = iterator.next();
                    String itemName = item.label.toLowerCase();
                    String[] names = itemName.split(" ");

                    // An item matches when any word of its name starts with the query
                    for (String name : names) {
                        // The third test looks at the whole label rather than the current word;
                        // break adds each item at most once even when several of its words match.
                        if (name.startsWith(filteredString) || name.equalsIgnoreCase(filteredString)
                                || (" " + itemName).contains(" " + filteredString)) {
                            list.add(item);
                            break;
                        }

                    }
                }

                results.values = list;
                count = list.size();
            } else {
                // An empty query publishes allItems itself, so items and allItems become the same
                // list object.
                results.values = allItems;
                count = allItems.size();
            }

            results.count = count;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering here always sets values, so hasResults follows whether the query
            // is non-empty after trimming.
            if (results.values != null) {
                hasResults = constraint != null && !TextUtils.isEmpty(constraint.toString().trim());
                items = (ArrayList<MediaAlbum>) results.values;
                notifyDataSetChanged();
            }else{
                hasResults = false;
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Used when a widget turns a picked result into text; gives the album's label.
            return ((MediaAlbum) resultValue).label;
        }

    }

}
