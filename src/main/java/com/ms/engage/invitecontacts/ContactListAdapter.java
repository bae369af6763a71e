/*
 * Backs the colleague picker list. Each row shows a checkbox, an avatar, a name and, depending on
 * the tab name, presence, department or birthday for a UserProfile. Tick state lives in
 * checkedItems, keyed by the row object, and the checkbox tag carries that object so the click
 * handler knows which profile was tapped. filteredItems holds the full list that searches run
 * over, while items holds what getCount and getView show and is replaced by ContactFilter's result
 * after each search. Profile details are read again from ColleagueCache by key at bind time
 * instead of being taken from the list entry.
 */
package com.ms.engage.invitecontacts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import app.chat.Record;
import app.chat.Series;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Vector;

public class ContactListAdapter extends BaseAdapter implements Filterable {

    /**
     * Ticks are keyed by the row object itself, so a tick follows the profile rather than its
     * position; an absent key counts as unticked.
     */
    public HashMap<Object, Boolean> checkedItems = new HashMap<>();
    public ContactFilter filter;
    /**
     * Dereferenced at bind time for preferences, the inflater and the avatar helpers.
     */
    private SoftReference<Context> contextRef;
    private int itemLayoutId;
    /**
     * The row being bound by the current getView call; it has no meaning outside that call.
     */
    private View currentView;
    /**
     * Index 0 is the checkbox, 1 the avatar, 2 the name and 3 the presence icon; the other row
     * views are found by fixed ids.
     */
    private int[] viewIds;
    /**
     * items may hold a search result, while filteredItems stays the list that every search starts
     * from.
     */
    private Vector<UserProfile> items, filteredItems;
    private String tabName="";

    /**
     * The given vector is held rather than copied, so the owner's later changes to it show up
     * here. Both vectors start as the same instance.
     */
    public ContactListAdapter(Activity act, Context context, int itemLayoutId,
                              int[] viewIds, Vector<UserProfile> listItems,String tabName) {
        contextRef = new SoftReference<>(context);
        this.itemLayoutId = itemLayoutId;
        this.viewIds = viewIds;
        items = listItems;
        filteredItems = new Vector<>();
        filteredItems = items;
        this.tabName =tabName;
        new WeakReference<>(act);
    }

    /**
     * When the user's own stored presence is Offline, which is also the default, every colleague
     * gets the offline bullet. Otherwise the icon comes from EngageUiUtils, and a status of "On
     * mobile" or "Online on mobile" replaces it with the mobile bullet and sets presenceCode to 3
     * on the profile.
     */
    private void updatePresenceIcon(
            ImageView presenceImg, int presence,
            UserProfile colleague) {
        SharedPreferences settings = contextRef.get()
                .getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        String myPresence = settings.getString("self_presence", "Offline");
        String otherPresence = colleague.presenceStatus;
        if (!myPresence
                .equalsIgnoreCase("Offline")) {
            presenceImg.setVisibility(View.VISIBLE);

            presenceImg.setImageResource(EngageUiUtils.getPresenceIcon(colleague));
            if (otherPresence.length() != 0) {
                if (otherPresence
                        .equalsIgnoreCase("On mobile")
                        || otherPresence
                        .equalsIgnoreCase("Online on mobile")) {
                    presenceImg.setVisibility(View.VISIBLE);
                    presenceImg.setImageResource((R.drawable.onmobile_bullet));
                    colleague.presenceCode = 3;
                }
            }
        } else {
            presenceImg.setVisibility(View.VISIBLE);
            presenceImg.setImageResource(
                    R.drawable.offline_bullet);
        }
    }

    /**
     * Sets the contact placeholder first and loads the photo from headline over it. With photo
     * shape 2, the image is rounded as a circle when the hierarchy has rounding params.
     */
    public void bindAvatar(SimpleDraweeView imageView, Object object) {
        UserProfile user = (UserProfile) object;
        if (user != null) {
            imageView.setVisibility(View.VISIBLE);
            if(EngageUtils.getPhotoShape(contextRef.get()) == 2)
            {
                com.facebook.drawee.generic.RoundingParams hierarchy = imageView.getHierarchy().getRoundingParams();
                if(hierarchy != null) {
                    hierarchy.setRoundAsCircle(true);
                    imageView.getHierarchy().setRoundingParams(hierarchy);
                }
            }

            imageView.getHierarchy().setPlaceholderImage(EngageCache.buildContactAvatar(contextRef.get(),user));
            Uri imageUri = Uri.EMPTY;
            // A profile with pending changes or no headline gets Uri.EMPTY, which replaces any URI
            // left on a recycled view. Spaces become %20 so the URL parses; for example "a b.png"
            // becomes "a%20b.png".
            if (!(user.hasChanges) && user.headline != null) {
                imageUri =  Uri.parse(user.headline.replaceAll(" ", "%20"));
            }
            imageView.setImageURI(imageUri);
        }
    }

    /**
     * Replaces the shown list and the search base with the contents of vector; null is ignored.
     * Afterwards both fields point to the same vector, so any earlier search result is gone until
     * the filter runs again.
     */
    public void setItems(Vector<UserProfile> vector) {
        if (vector != null) {
            // copied first, as the given vector may be the same instance as items
            Vector<UserProfile> source = new Vector<>(vector);
            if (items == null) {
                items = new Vector<>();
            }
            synchronized (items) {
                items.clear();
                items.addAll(source);
            }
            filteredItems = items;
        }
    }

    /**
     * Counts items, the list currently shown, not filteredItems.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserProfile getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The id comes from the profile's hashCode, not from its position.
        return items.get(id).hashCode();
    }

    @Override
    public ContactFilter getFilter() {
        // One filter is created on first use and reused for all later searches.
        if (filter == null) {
            filter = new ContactFilter();
        }
        return filter;
    }

    /**
     * Reuses convertView when it is a RelativeLayout; otherwise it inflates a row and builds its
     * ViewHolder. A freshly inflated row with a null entry is returned unbound. The checkbox is
     * tagged with the current entry on each bind, and its tick is set from checkedItems in both
     * cases, so a recycled row never keeps another profile's tick.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        currentView = convertView;
        Record itemListData = getItem(pos);
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) contextRef.get()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            currentView = inflater.inflate(itemLayoutId, parent, false);
            holder.checkBox = (CheckBox) currentView.findViewById(viewIds[0]);
            holder.checkBox.setTag(itemListData);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.avatar = (SimpleDraweeView) currentView.findViewById(viewIds[1]);
            holder.nameText = (TextView) currentView.findViewById(viewIds[2]);
            holder.additionalInfoText = (TextView) currentView.findViewById(ViewIds.additional_info_about_item);
            holder.presenceIcon = (ImageView) currentView.findViewById(viewIds[3]);
            holder.bottomIcon = (ImageView) currentView.findViewById(ViewIds.bottom_imageview);
            holder.aboutText = (TextView) currentView.findViewById(ViewIds.contact_item_about_txt);
            holder.defaultImageText=(TextView)currentView.findViewById(ViewIds.default_img);
            currentView.findViewById(ViewIds.contact_item_divider).setVisibility(View.VISIBLE);

            currentView.setTag(holder);
            holder = (ViewHolder) currentView.getTag();
            if (itemListData == null) {
                return currentView;
            }
        } else {
            // If the recycled view cannot be cast to RelativeLayout, the cast throws and a fresh
            // row is inflated in its place.
            try {
                RelativeLayout newConvItemView = (RelativeLayout) convertView;
            } catch (Throwable e) {
                e.printStackTrace();
                LayoutInflater inflater = (LayoutInflater) contextRef.get()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                currentView = inflater.inflate(itemLayoutId, parent, false);
                holder.checkBox = (CheckBox) currentView.findViewById(viewIds[0]);
                holder.checkBox.setTag(itemListData);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.avatar = (SimpleDraweeView) currentView.findViewById(viewIds[1]);
                Log.d("","newly created holder.img "+holder.avatar);
                holder.nameText = (TextView) currentView.findViewById(viewIds[2]);
                holder.additionalInfoText = (TextView) currentView.findViewById(ViewIds.additional_info_about_item);
                holder.presenceIcon = (ImageView) currentView.findViewById(viewIds[3]);
                holder.bottomIcon = (ImageView) currentView.findViewById(ViewIds.bottom_imageview);
                holder.aboutText = (TextView) currentView.findViewById(ViewIds.contact_item_about_txt);
                holder.defaultImageText=(TextView)currentView.findViewById(ViewIds.default_img);
                currentView.findViewById(ViewIds.contact_item_divider).setVisibility(View.VISIBLE);

                currentView.setTag(holder);
                holder = (ViewHolder) currentView.getTag();
                if (itemListData == null) {
                    return currentView;
                }
            }
            // Reads the holder from currentView, which is either the recycled row or the one just
            // inflated.
            holder = (ViewHolder) currentView.getTag();
            holder.checkBox.setTag(itemListData);
        }

        if (checkedItems.get(itemListData) != null && checkedItems.get(itemListData)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        String string = null;

        if (itemListData instanceof UserProfile) {
            UserProfile colleague;
            // Details come from ColleagueCache by key. If the key is not cached, the name is set
            // to null and the other views keep whatever the recycled row showed.
            colleague = ColleagueCache.getInstance().getColleague(itemListData.key);
            if (colleague != null) {
                String designation = null;
                // A non-empty remoteId is shown in the additional info line; otherwise that line
                // is hidden.
                if(colleague.remoteId != null && !colleague.remoteId.isEmpty()) {
                    holder.additionalInfoText.setText(colleague.remoteId);
                    holder.additionalInfoText.setVisibility(View.VISIBLE);
                } else {
                    holder.additionalInfoText.setVisibility(View.GONE);
                }
                string = colleague.displayName;
                designation = colleague.department;

                int presence = colleague.presenceCode;
                bindAvatar(holder.avatar, colleague);
                // tab1 shows presence when FeatureFlags allows it, plus the department. tab3 shows
                // the bottom icon with whatever image it already had and hides the about line.
                // tab4 shows the linkedin_contact_icon drawable and the birthday. Any other or
                // null tab hides both icons and the about line.
                if((tabName!=null)&&tabName.equals("tab1")) {
                    if(FeatureFlags.presenceEnabled) {
                        updatePresenceIcon(holder.bottomIcon, presence, colleague);
                    } else {
                        holder.bottomIcon.setVisibility(View.GONE);
                    }
                    holder.aboutText.setVisibility(View.VISIBLE);
                    holder.aboutText.setText(designation);
                }
                else if((tabName!=null)&&tabName.equals("tab3")) {
                    holder.bottomIcon.setVisibility(View.VISIBLE);
                    holder.aboutText.setVisibility(View.GONE);

                }
                else if((tabName!=null)&&tabName.equals("tab4")) {
                    holder.bottomIcon.setVisibility(View.VISIBLE);
                    holder.bottomIcon.setImageResource(R.drawable.linkedin_contact_icon);
                    holder.aboutText.setVisibility(View.VISIBLE);
                    holder.aboutText.setText(colleague.birthday);
                }
                else {
                    holder.bottomIcon.setVisibility(View.GONE);
                    holder.presenceIcon.setVisibility(View.GONE);
                    holder.aboutText.setVisibility(View.GONE);
                }
            }
        }
        holder.nameText.setText(string);

        return currentView;
    }

    /**
     * Holds a row's child views in the row tag so that getView avoids repeated findViewById calls.
     */
    public class ViewHolder {
        public CheckBox checkBox;
        public TextView nameText;
        public TextView additionalInfoText;
        public SimpleDraweeView avatar;
        public ImageView presenceIcon;
        public TextView aboutText;
        public ImageView bottomIcon;
        public TextView defaultImageText;
    }


    public class ContactFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null or blank constraint both mean no search.
            String prefix = constraint == null ? "" : constraint.toString()
                    .trim().toLowerCase();
            FilterResults retVal = new FilterResults();

            // Runs on the filter's worker thread, so it iterates over a copy of filteredItems. A
            // profile is kept when any space-separated word of its lower-cased label starts with
            // the prefix. Example: label "Anna Berg" with prefix "be" gives the words "anna" and
            // "berg", and "berg" matches; prefix "nb" matches neither word.
            if (!TextUtils.isEmpty(prefix)) {
                Vector<Series> newVec = new Vector<>();
                Vector<UserProfile> snapshot = new Vector<>(filteredItems);
                int vecsize = snapshot.size();
                for (int i = 0; i < vecsize; i++) {
                    Series item = snapshot.get(i);
                    if (item != null) {
                        String itemlabel = item.getLabel()
                                .toLowerCase();
                        String word[] = itemlabel.split(" ");
                        int c = word.length;
                        for (int wn = 0; wn < c; wn++) {
                            if (word[wn].startsWith(prefix)
                                    || word[wn].equalsIgnoreCase(prefix)) {
                                newVec.add(item);
                                break;
                            }
                        }
                    }
                }
                retVal.values = newVec;
            } else {
                // No search restores the full list instance itself, not a copy.
                retVal.values = filteredItems;
            }
            return retVal;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The result becomes items, which getCount and getView read, while filteredItems keeps
            // the full list for the next search.
            if (results.values != null) {
                // "this.items" have already been filtered, so simply notify
                // the observers.
                items = (Vector<UserProfile>) results.values;
            }
            notifyDataSetChanged();
        }
    }
}
