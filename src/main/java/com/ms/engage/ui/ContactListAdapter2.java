/*
 * Backs a searchable contact list. The displayed vector `items` is paired with a copy `allItems`
 * that filtering reads from. getView binds each row with a section letter, avatar, presence icon,
 * guest marker and either a radio button or a check box, whose state is read from
 * EngageCache.selectedContacts keyed by department. ContactFilter builds a new vector on the
 * Filter worker thread, then publishResults swaps it into `items`, reallocates the per-row
 * `headerTypes` cache and may start a server search when few local matches remain. The flag
 * setters must run before filtering, because performFiltering reads them on each pass.
 */
package com.ms.engage.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import com.facebook.drawee.generic.RoundingParams;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Vector;

import app.chat.Record;
import app.network.Interceptor2;

public class ContactListAdapter2 extends BaseAdapter implements Filterable {

    /**
     * Held softly so the adapter does not keep the context strongly reachable; each use calls
     * get() at that moment.
     */
    private final SoftReference<Context> contextRef;
    private final int itemLayoutRes;
    /**
     * 0 means single choice with radio buttons; any other value shows check boxes.
     */
    private final int selectionMode;
    /**
     * When true, an empty query reloads contacts from the colleague cache or the source group
     * instead of `allItems`, and publishResults then makes that result the new `allItems`.
     */
    boolean showAll = false;
    /**
     * False matches word prefixes in the display name; true matches anywhere in it.
     */
    boolean matchSubstring = false;
    protected ContactFilter filter;
     /**
      * Read only on the empty-query showAll path with no source group and filterGuests off, where
      * it drops profiles whose namePrefix is "G".
      */
     boolean hideGuests=false;
    private Vector<UserProfile> items;
    private Vector<UserProfile> allItems;
    /**
     * One entry per position of `items`, so it must be reallocated whenever `items` is replaced.
     */
    private int[] headerTypes;
    private Interceptor2 actionHandler;
    private SectionedAdapter<String> alphaIndexer;

    /**
     * When set, an empty showAll query lists this group's contacts and server search goes through
     * searchMembers.
     */
    private MediaAlbum sourceGroup=null;
     private boolean excludeCurrentUser;
     /**
      * When true, an empty showAll query keeps only colleagues with a non-blank namePrefix other
      * than "G".
      */
     private boolean filterGuests;

    /**
     * The passed vector is used directly as the displayed list, while `allItems` gets its own copy
     * for filtering.
     */
    public ContactListAdapter2(final Context context, final int itemLayoutRes, final int selectionMode, final Vector<UserProfile> items) {
        contextRef = new SoftReference<Context>(context);
        this.itemLayoutRes = itemLayoutRes;
        this.selectionMode = selectionMode;
        this.items = items;
        // make a copy of the original list, for filtering
        allItems = new Vector<UserProfile>();
        allItems.addAll(items);
        // Starts all zeros, meaning no section decision has been cached yet.
        headerTypes = items == null ? null : new int[items.size()];
    }

    /**
     * Redraws the list and, when an indexer is attached, lets it rebuild its sections as well.
     */
    public void refresh() {
        notifyDataSetChanged();
        if (alphaIndexer != null)
            alphaIndexer.notifyDataSetChanged();
    }


    public void setSourceGroup(MediaAlbum sourceGroup){
        this.sourceGroup=sourceGroup;
    }
    public void setActionHandler(Interceptor2 actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setMatchSubstring(boolean match) {
        matchSubstring = match;
    }
    public void setShowAll(boolean all) {
        showAll = all;
    }

    public void setExcludeCurrentUser(boolean excludeCurrentUser) {
        this.excludeCurrentUser = excludeCurrentUser;
    }

    public void setFilterGuests(boolean filterGuests) {
        this.filterGuests = filterGuests;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ContactFilter getFilter() {
        if (filter == null)
            filter = new ContactFilter();
        return filter;
    }

    @Override
    public Record getItem(final int item) {
        // Returned as Record; getView casts it back to UserProfile.
        return items.get(item);
    }

    @Override
    public long getItemId(final int item) {
        // Uses the profile's hashCode as the row id.
        return items.get(item).hashCode();
    }
    
	/**
	 * Stored as the row's tag so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		public TextView sectionLabel;
		public SimpleDraweeView avatarView;
		public TextView nameText;
		public TextView aboutText;
		public TextView extraInfoText;
		public String sortKey;
		public CheckBox checkBox;
		public RadioButton radioButton;
		ImageView bottomImage;
	}

	/**
	 * TargetApi covers setButtonTintList, which is only reached behind the SDK_INT check.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row;
		ViewHolder holder = null;
		UserProfile profile = (UserProfile) getItem(position);

		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			holder = new ViewHolder();
			row = inflater.inflate(itemLayoutRes, parent, false);

			holder.sectionLabel = (TextView) row.findViewById(ViewIds.separator);
			holder.avatarView = (SimpleDraweeView) row.findViewById(ViewIds.contact_item_image);
			holder.bottomImage=(ImageView)row.findViewById(ViewIds.bottom_imageview);
			holder.nameText = (TextView) row.findViewById(ViewIds.contact_name);
			holder.aboutText = (TextView) row.findViewById(ViewIds.contact_item_about_txt);
			holder.extraInfoText = (TextView) row.findViewById(ViewIds.additional_info_about_item);

			// mode 0 shows radio buttons, any other mode shows check boxes
			if (selectionMode == 0)
			{
				holder.checkBox = (CheckBox) row.findViewById(ViewIds.checkbox_btn);
				holder.checkBox.setVisibility(View.GONE);
				holder.radioButton = (RadioButton) row.findViewById(ViewIds.radio_btn);
				holder.radioButton.setTag(profile);
				holder.radioButton.setVisibility(View.VISIBLE);
				// Build type 6 keeps the layout's own button drawable and tint.
				if (EngageApp.getBuildType() != 6) {
					holder.radioButton.setButtonDrawable(R.drawable.abc_btn_radio_material);
					if (Build.VERSION.SDK_INT > 19)
						holder.radioButton.setButtonTintList(contextRef.get().getResources().getColorStateList(ColorResources.theme_selector));
				}
			} else {

				holder.checkBox = (CheckBox) row.findViewById(ViewIds.checkbox_btn);
				holder.checkBox.setTag(profile);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.radioButton = (RadioButton) row.findViewById(ViewIds.radio_btn);
				holder.radioButton.setVisibility(View.GONE);
				if (EngageApp.getBuildType() != 6) {
					holder.checkBox.setButtonDrawable(R.drawable.abc_btn_check_material);
					if (Build.VERSION.SDK_INT > 19)
						holder.checkBox.setButtonTintList(contextRef.get().getResources().getColorStateList(ColorResources.theme_selector));
				}
			}

			row.setTag(holder);
		}
        else
        {
            // A recycled view is reused as a LinearLayout. If that cast throws, a fresh row is
            // built as in the first branch, but without the drawable or tint styling.
            try {

				row = (LinearLayout) convertView;

            }catch (Throwable e){
                e.printStackTrace();

				LayoutInflater inflater = (LayoutInflater)contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				holder = new ViewHolder();
				row = inflater.inflate(itemLayoutRes, parent, false);

				holder.sectionLabel = (TextView) row.findViewById(ViewIds.separator);
				holder.avatarView = (SimpleDraweeView) row.findViewById(ViewIds.contact_item_image);
				holder.bottomImage=(ImageView)row.findViewById(ViewIds.bottom_imageview);
				holder.nameText = (TextView) row.findViewById(ViewIds.contact_name);
				holder.aboutText = (TextView) row.findViewById(ViewIds.contact_item_about_txt);
				holder.extraInfoText = (TextView) row.findViewById(ViewIds.additional_info_about_item);

				if (selectionMode == 0)
				{
					holder.checkBox = (CheckBox) row.findViewById(ViewIds.checkbox_btn);
					holder.checkBox.setVisibility(View.GONE);
					holder.radioButton = (RadioButton) row.findViewById(ViewIds.radio_btn);
					holder.radioButton.setTag(profile);
					holder.radioButton.setVisibility(View.VISIBLE);
				} else {

					holder.checkBox = (CheckBox) row.findViewById(ViewIds.checkbox_btn);
					holder.checkBox.setTag(profile);
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.radioButton = (RadioButton) row.findViewById(ViewIds.radio_btn);
					holder.radioButton.setVisibility(View.GONE);
				}

				row.setTag(holder);
            }

		}

		// A null profile leaves the row unbound.
		if(profile == null)
			return row;

		holder = (ViewHolder)row.getTag();

		// The tag is reset on every bind because recycled rows still carry the previous profile.
		if (selectionMode == 0)
		{
			holder.radioButton.setTag(profile);
		}else
		{
			holder.checkBox.setTag(profile);
		}
		// Both branches set the checked state, because a recycled row would otherwise keep the
		// last row's tick.
		if (EngageCache.selectedContacts.get(profile.department) != null)
		{
			if (selectionMode == 0)
				holder.radioButton.setChecked(true);
			else
				holder.checkBox.setChecked(true);

		} else {
			if (selectionMode == 0)
				holder.radioButton.setChecked(false);
			else
				holder.checkBox.setChecked(false);

		}

		// Trimmed and upper-cased so that "alice" and "Alice" share the same section letter.
		holder.sortKey=profile.displayName.trim().toUpperCase();

		// cached per row: 1 starts a new section, 2 does not, 0 not computed yet
		int sectionSelectionType = headerTypes[position];
		boolean isSameSection = sectionSelectionType == 2;
		boolean isNewSection = sectionSelectionType == 1;

		// Example: "ALICE" followed by "ANNA" caches 2 (same letter), and "ALICE" followed by
		// "BOB" caches 1. "#DESK" followed by "ANNA" starts a section, but a name with a
		// non-letter first character never starts one unless it is at position 0. If either key is
		// empty, the row joins the previous section.
		if (!isSameSection && !isNewSection) {
		    if (position == 0) {
				isNewSection = true;
			} else {
				UserProfile lastIndexer = (UserProfile) getItem(position - 1);
				String previousKey =  (lastIndexer!=null && lastIndexer.displayName!=null)?lastIndexer.displayName.trim().toUpperCase():"";
				if (!TextUtils.isEmpty(holder.sortKey) && !TextUtils.isEmpty(previousKey)) {
					if (Character.isLetter(holder.sortKey.charAt(0)) && Character.isLetter(previousKey.charAt(0)))
						isNewSection = previousKey.charAt(0) != holder.sortKey.charAt(0);
					else if (Character.isLetter(holder.sortKey.charAt(0)) && !Character.isLetter(previousKey.charAt(0)))
						isNewSection = true;
				}
			}
			// Cached so that scrolling back does not recompute, or reread the previous item.
			headerTypes[position] = isNewSection ? 1 : 2;
		}

		if (isNewSection) {
			// A letter key shows its first character; anything else falls under "#".
			if(!TextUtils.isEmpty(holder.sortKey) && Character.isLetter(holder.sortKey.charAt(0)))
				holder.sectionLabel.setText(holder.sortKey.subSequence(0, 1));
			else
				holder.sectionLabel.setText("#");
			holder.sectionLabel.setVisibility(View.VISIBLE);
		} else {
			holder.sectionLabel.setVisibility(View.GONE);
		}

		if (profile != null)
		{
			holder.nameText.setText(profile.displayName);
            if(profile.remoteId != null && !profile.remoteId.isEmpty())
            {
                holder.extraInfoText.setText(profile.remoteId);
                holder.extraInfoText.setVisibility(View.VISIBLE);
            }
            else
                holder.extraInfoText.setVisibility(View.GONE);
			// A namePrefix of "G" marks a guest, which shows the guest label under the name.
			if(profile.namePrefix != null && profile.namePrefix.equalsIgnoreCase("G"))
			{
				holder.aboutText.setText(Html.fromHtml(contextRef.get().getString(StringResourceIds.str_guest)));
				holder.aboutText.setVisibility(View.VISIBLE);
			}else
				holder.aboutText.setVisibility(View.GONE);

			bindAvatar(holder.avatarView,holder.bottomImage, profile);
		}

		// The listener is only attached inside MAColleagueTeamShare. It records the choice under
		// the profile's department, and the redraw makes the check state follow.
		if(contextRef.get() instanceof MAColleagueTeamShare) {
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    ((MAColleagueTeamShare)contextRef.get()).updateSelection(profile);
					EngageCache.selectedContacts.put(profile.department, profile.displayName);
					notifyDataSetChanged();
				}
			});
		}
		return row;
	}

    /**
     * `data` must be a UserProfile. bottomImage is only touched when `photo` exists.
     */
    private void bindAvatar(final SimpleDraweeView photo,ImageView bottomImage, final Object data) {
        if (photo != null) {

            final UserProfile userData = (UserProfile) data;
            photo.setVisibility(View.VISIBLE);
			// Shape 2 draws the avatar as a circle, but only when the hierarchy already has
			// rounding params.
			if (EngageUtils.getPhotoShape(contextRef.get()) == 2) {
				RoundingParams roundingParams = photo.getHierarchy().getRoundingParams();
				if (roundingParams != null) {
					roundingParams.setRoundAsCircle(true);
					photo.getHierarchy().setRoundingParams(roundingParams);
				}
			}

			// The generated avatar shows until the remote image loads, or stays when the URI is
			// empty.
			photo.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(contextRef.get(), userData));
			// Uri.EMPTY is used when the profile has pending changes or no headline, leaving the
			// placeholder in place. Otherwise the headline is loaded as the image URL with spaces
			// escaped, so "a b.png" becomes "a%20b.png".
			photo.setImageURI((userData.hasChanges || userData.headline == null) ? Uri.EMPTY : Uri.parse(userData.headline.replaceAll(" ", "%20")));

			// The presence badge needs both the feature check and a presence other than -1.
			if (EngageUtils.isFeatureEnabled(userData))
			{

				if (userData.presence != -1) {
					bottomImage.setVisibility(View.VISIBLE);
					bottomImage.setImageResource(EngageUiUtils.getPresenceIcon(userData));
				} else bottomImage.setVisibility(View.GONE);

			} else bottomImage.setVisibility(View.GONE);
		}

	}


    /**
     * Runs performFiltering off the UI thread, then publishResults on it, so only publishResults
     * touches `items`.
     */
    public class ContactFilter extends Filter {
        /**
         * Remembers the last published query, so retyping the same text does not repeat a server
         * search.
         */
        String lastQuery = "";
        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {

            // A null query becomes "" and takes the empty-query path.
            final String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
            final FilterResults results = new FilterResults();
            final int count;

            if (!TextUtils.isEmpty(query)) {
                final Vector<UserProfile> filtered = new Vector<UserProfile>();
                for (int i = 0, size = allItems.size(); i < size; ++i) {
                    final UserProfile colleague = allItems.get(i);
                    boolean found = false;
                    // Prefix mode: a word starting with the query matches, and so does any run
                    // that starts at a word boundary. Example: for "Mary Ann Lee", "ann l" matches
                    // because " mary ann lee" contains " ann l", but "nn" does not match.
                    if (!matchSubstring) {
                        if (colleague != null) {
                            // search only 'prefixes' of tokens
                            final String[] tokens = colleague.displayName.toLowerCase().split(" ");
                            for (String token : tokens) {
                                if (token.startsWith(query) || token.equalsIgnoreCase(query)
                                        || (" " + colleague.displayName.toLowerCase()).contains(" " + query)) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        if (colleague.displayName.toLowerCase().contains(query.toLowerCase())) {
                            found = true;
                        }
                    }
                    // Matches keep the order of `allItems`.
                    if (found)
                        filtered.add(colleague);
                }
                results.values = filtered;
                count = filtered.size();

            } else {
                // With an empty query, showAll rebuilds the list from cached sources; otherwise
                // the full copy is restored.
                if (showAll) {

					if(filterGuests) {

						// Sorts the shared cache in place before copying from it, so the result
						// comes out in name order.
						EngageCache.sortContactsByName(ColleagueCache.selectedColleagues);
						Vector<UserProfile> tmpContacts = new Vector<>();
						for (UserProfile contacts : ColleagueCache.selectedColleagues) {

							if (filterGuests && contacts.namePrefix!= null &&contacts.namePrefix.trim().length()!=0 && !contacts.namePrefix.equalsIgnoreCase("G"))
							{
								// The current user is left out only when excludeCurrentUser is
								// set, with the match made on key ignoring case.
								if(!excludeCurrentUser || (excludeCurrentUser&&!contacts.key.equalsIgnoreCase(Engage.currentUserKey)))
								tmpContacts.add(contacts);
							}
						}
						results.values = tmpContacts;
						count = tmpContacts.size();

					}else {
						if (sourceGroup != null)
						{
							// The group's contacts are sorted, self is removed if requested, and
							// the result is copied into a new vector.
							Vector<UserProfile> groupCollaegues = EngageCache.getContactsForSource(sourceGroup);

							EngageCache.sortContactsByName(groupCollaegues);
							if(excludeCurrentUser && Engage.selfProfile!=null) {
								groupCollaegues.remove(Engage.selfProfile);
							}
							results.values = new Vector<UserProfile>(groupCollaegues);
							count = groupCollaegues.size();

						} else {

							EngageCache.sortContactsByName(ColleagueCache.selectedColleagues);

							// Guests are dropped here by namePrefix "G", the opposite of the
							// filterGuests rule, which also drops blank prefixes.
							if (hideGuests) {
								ArrayList<UserProfile> tmpList = new ArrayList<>();
								for (UserProfile user : ColleagueCache.selectedColleagues) {
									if (user.namePrefix != null && user.namePrefix.equalsIgnoreCase("G"))
										continue;
									else tmpList.add(user);
								}

								results.values = new Vector<UserProfile>(tmpList);
								count = tmpList.size();
							} else {
								results.values = new Vector<UserProfile>(ColleagueCache.selectedColleagues);
								count = ColleagueCache.selectedColleagues.size();
							}
						}
					}
                } else {
                    // The same `allItems` instance becomes `items`, so the displayed list and the
                    // filter source share one vector.
                    results.values = allItems;
                    count = allItems.size();
                }
            }
            results.count = count;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            // `items` is replaced only when there are values; the callback and refresh below run
            // either way.
            if (results.values != null) {
                items = (Vector<UserProfile>) results.values;
                // Under showAll, the fetched list becomes the new search base for later non-empty
                // queries.
                if (showAll) {
                    allItems = new Vector<UserProfile>();
                    allItems.addAll(items);
                }
                // A new zeroed cache sized to the new list discards stale section decisions.
                headerTypes = items == null ? null : new int[items.size()];
            }
            if(EngageCache.updateCallback!=null) {
                EngageCache.updateCallback.onUpdate();
            }
            // Asks the server for more only when there are 10 or fewer local results and the query
            // is non-empty and differs from the last one. Example: "jo" with 4 local hits after
            // "j" triggers a search. Share screens use getColleagues, showAll with a group uses
            // searchMembers, and plain showAll uses searchColleagues; otherwise nothing is
            // fetched.
            if (results.count <= 10 && lastQuery != null) {
                if (constraint.length() > 0) {
                    if (!lastQuery.toString().trim().equalsIgnoreCase(constraint.toString().trim())) {

						if(contextRef.get() instanceof MAColleagueTeamShare)
						ApiRequests.getColleagues(constraint.toString().trim(),actionHandler);
						else if(showAll && sourceGroup != null)
							ApiRequests.searchMembers(actionHandler,sourceGroup,constraint.toString().trim());
						else if(showAll)
							ApiRequests.searchColleagues(constraint.toString().trim(),actionHandler,contextRef.get(),false,"");


					}
                }
            }
            // Stored trimmed, to match the trimmed comparison above.
            lastQuery = constraint.toString().trim();
            // Redraws the rows and the indexer from the new `items`.
            refresh();
        }
    }
}
