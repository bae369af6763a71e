/*
 * Backs a filterable contact list with two lists: visibleItems is what the rows show, and allItems
 * is a shallow copy that every search runs against. ContactFilter builds a new visible list from
 * allItems and swaps it in when results are published. updateItems replaces both lists only while
 * no search is active; during a search it just refreshes the rows. Each row shows department and
 * name, a photo with a per-contact placeholder, and a badge chosen from namePrefix.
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
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.EngageUtils;

import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactsAdapter extends ArrayAdapter<UserProfile> implements Filterable {

    /**
     * When true, a query matches only at the start of the name or right after a space in it (see
     * performFiltering).
     */
    boolean matchPrefixOnly = false;
    private final LayoutInflater inflater;
    /**
     * Holds the list passed in, not a copy, and is replaced by each published filter result.
     */
    private ArrayList<UserProfile> visibleItems;
    /**
     * A shallow clone, so a published filter result never changes the list that later searches run
     * over.
     */
    private ArrayList<UserProfile> allItems;
    private final Context context;
    private final int itemLayoutRes;

    public ContactFilter contactFilter;

    public ContactsAdapter(Context ctx, int layoutResourceId,
                           ArrayList<UserProfile> objects, int itemLayout) {
        // Only the context and layout reach the superclass. This adapter keeps its own lists and
        // overrides getCount and getItem, so ArrayAdapter's own storage stays empty.
        super(ctx, layoutResourceId);
        this.visibleItems = objects;
        this.context = ctx;
        this.allItems = (ArrayList<UserProfile>) objects.clone();
        this.itemLayoutRes = itemLayout;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateItems(ArrayList<UserProfile> objects) {
        // contactFilter is created only by getFilter, so getFilter must have run before this
        // method. While a non-empty query is shown, the new list is dropped and only the rows
        // refresh.
        if (!contactFilter.isFiltered()) {
            this.visibleItems = objects;
            this.allItems = (ArrayList<UserProfile>) objects.clone();
        }
        notifyDataSetChanged();
    }

    public void setMatchPrefixOnly(boolean val) {
        matchPrefixOnly = val;
    }

    public static class ViewHolder {
        public TextView primaryText;
        public TextView nameView;
        public ImageView badgeView;
        public TextView defaultImgView;
        public SimpleDraweeView photoView;
    }

    public int getCount() {
        return visibleItems.size();
    }

    public ContactFilter getFilter() {
        // Each call makes a new ContactFilter and replaces the field, so the filtered flag starts
        // again at false.
        contactFilter = new ContactFilter();
        return contactFilter;
    }

    public UserProfile getItem(int index) {
        return visibleItems.get(index);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutRes, null);
            holder = new ViewHolder();
            // The checkbox view is hidden but kept as primaryText, and the department is written
            // into it.
            convertView.findViewById(ViewIds.checkbox_btn).setVisibility(View.GONE);
            holder.primaryText = convertView.findViewById(ViewIds.checkbox_btn);
            holder.nameView = convertView.findViewById(ViewIds.contact_name);
            holder.photoView = convertView.findViewById(ViewIds.contact_item_image);
            convertView.findViewById(ViewIds.bottom_imageview).setVisibility(View.VISIBLE);
            holder.badgeView = convertView.findViewById(ViewIds.bottom_imageview);
            holder.defaultImgView = convertView.findViewById(ViewIds.default_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserProfile contact = getItem(position);
        holder.primaryText.setText(contact.department);
        holder.nameView.setText(contact.name);

        holder.photoView.setVisibility(View.VISIBLE);
        // Only shape value 2 turns on circular photos, and only when the hierarchy already has
        // rounding params.
        if (EngageUtils.getPhotoShape(context) == 2) {
            RoundingParams hierarchy = holder.photoView.getHierarchy().getRoundingParams();
            if (hierarchy != null) {
                hierarchy.setRoundAsCircle(true);
                holder.photoView.getHierarchy().setRoundingParams(hierarchy);
            }
        }
        holder.photoView.getHierarchy().setPlaceholderImage(EngageCache.getDefaultAvatar(context, contact));

        // headline holds the photo address, and its spaces become %20 before parsing. A contact
        // with hasChanges set, or with no address, gets Uri.EMPTY instead, so its placeholder
        // avatar shows rather than the image of the contact the row last held.
        if (!contact.hasChanges && (contact.headline != null)) {
            String url = contact.headline.replaceAll(" ", "%20");
            holder.photoView.setImageURI(Uri.parse(url));
        } else {
            holder.photoView.setImageURI(Uri.EMPTY);
        }
        // namePrefix picks the badge by exact, case-sensitive match: "Google" and "linkedin" show
        // their icons, while "Addressbook", any other value and null hide it.
        if (contact.namePrefix != null) {
            if (contact.namePrefix.equals("Google")) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setImageResource(R.drawable.google_contact_icon);
            } else if (contact.namePrefix.equals("Addressbook")) {
                holder.badgeView.setVisibility(View.GONE);
            } else if (contact.namePrefix.equals("linkedin")) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setImageResource(R.drawable.linkedin_contact_icon);
            } else
                holder.badgeView.setVisibility(View.GONE);

        } else
            holder.badgeView.setVisibility(View.GONE);

        return convertView;
    }

    public class ContactFilter extends Filter {
        public boolean filtered = false;

        public boolean isFiltered() {
            return filtered;
        }

        /**
         * Gives the contact's name as the text of a chosen result.
         */
        public CharSequence convertResultToString(Object paramObject) {
            UserProfile localContact = (UserProfile) paramObject;
            return localContact.name;
        }

        protected Filter.FilterResults performFiltering(CharSequence paramCharSequence) {
            String filterString;
            // A null query becomes empty. The query is lowercased and trimmed and names are
            // lowercased, so matching ignores case.
            if (paramCharSequence == null)
                filterString = "";
            else
                filterString = paramCharSequence.toString().toLowerCase().trim();
            Filter.FilterResults filterResults = new Filter.FilterResults();

            ArrayList<UserProfile> filteredItems = null;
            int size = 0;
            // An empty query returns allItems itself rather than a copy, and publishResults then
            // makes it the visible list.
            if (TextUtils.isEmpty(filterString)) {
                filteredItems = allItems;
                size = allItems.size();
            } else if (matchPrefixOnly) {
                filteredItems = new ArrayList<UserProfile>();
                Iterator<UserProfile> iter = allItems.iterator();
                while (iter.hasNext()) {
                    UserProfile item = iter.next();
                    // The query must start the name or one of its words; "unn" does not match
                    // "Dave Dunn".
                    String name = item.name.toLowerCase();
                    if (name.startsWith(filterString) || name.contains(" " + filterString)) {
                        filteredItems.add(item);
                    }
                }
                size = filteredItems.size();
            } else {
                filteredItems = new ArrayList<UserProfile>();
                Iterator<UserProfile> iter = allItems.iterator();
                while (iter.hasNext()) {
                    UserProfile item = iter.next();
                    // A contact matches if any space-separated word of its name starts with the
                    // query, or if the query appears after a space once one is put before the
                    // name. For example, "an" matches "red annex" on its second word, and "red an"
                    // matches it through the last test. The break adds each contact only once.
                    String[] names = item.name.toLowerCase().split(" ");
                    for (String name : names) {
                        if (name.startsWith(filterString) || name.equalsIgnoreCase(filterString)
                                || (" " + item.name.toLowerCase()).contains(" " + filterString)) {
                            filteredItems.add(item);
                            break;
                        }
                    }
                }
                size = filteredItems.size();

            }
            filterResults.values = filteredItems;
            filterResults.count = size;
            return filterResults;
        }

        protected void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults) {
            // performFiltering never returns null values. Only a non-empty query marks the adapter
            // as filtered. While it is filtered, updateItems ignores new lists.
            if (paramFilterResults.values != null) {
                filtered = paramCharSequence != null && !TextUtils.isEmpty(paramCharSequence.toString().trim());
                visibleItems = (ArrayList<UserProfile>) paramFilterResults.values;
                notifyDataSetChanged();
            } else {
                filtered = false;
            }
        }
    }
}
