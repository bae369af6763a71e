/*
 * Supplies drop-down rows for a mention text field. It starts with a colleagues header and one row
 * per contact, then adds a teams header and one row per cached team when the version check passes.
 * allItems holds the full set and items holds the rows shown. MentionFilter rebuilds items from
 * allItems by word prefix after stripping "@", and starts a server search through
 * ApiRequests.searchColleagues when the text had an "@" and three or fewer rows result.
 * updateItems installs new rows only while the filter reports no live results. getView renders
 * loader, header and entry rows, each tagged with its MentionModel for the shared click listener.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.MentionMultiAutoCompleteTextView;

import app.collect.ItemList;
import app.network.Interceptor2;

import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;

public class MentionAdapter2 extends ArrayAdapter<MentionModel> implements Filterable {

	/**
	 * getView inflates a new row only when this is not -1.
	 */
	private int layoutResId = -1;
	private LayoutInflater inflater;
	private MentionMultiAutoCompleteTextView mentionEditText;
	private View.OnClickListener  clickListener;

	/**
	 * Created lazily by getFilter; updateItems reads it, so getFilter must have run before
	 * updateItems is called.
	 */
	public MentionFilter filter;

	/**
	 * Rows currently shown; getCount, getItem and getItemId all read this list.
	 */
	public ArrayList<MentionModel> items;
	public ArrayList<MentionModel> allItems;
	private Interceptor2 mentionListener;

	Context context;
	/**
	 * Controls the teams section of filter results and is passed to the server search;
	 * setShowTeams forces it off in restricted mode.
	 */
	private boolean showTeams = true;
	
	/**
	 * Row order is fixed: colleagues header, each contact in the order given, then the teams
	 * header and the teams. Header rows use a null object and an empty key.
	 */
	public MentionAdapter2(Context context, ArrayList<UserProfile> contacts, int resource, MentionMultiAutoCompleteTextView mentionEditText, Interceptor2 mentionListener, View.OnClickListener clickListener) {
		super(context, resource);
		
		items = new ArrayList<MentionModel>();

		items.add(new MentionModel(context.getString(StringResourceIds.colleague), false, false, "", null, true, ""));

		for (UserProfile userProfile : contacts) {
			// A contact counts as a guest when its userType equals "G", ignoring case.
			items.add(new MentionModel(userProfile.name, userProfile.hasDefaultPhoto, userProfile.userType!=null && userProfile.userType.equalsIgnoreCase("G"), userProfile.photoUrl, userProfile,
					false, userProfile.mentionKey));
		}


		// Teams are added only when EngageUtils.isVersion1301OrLater returns true; otherwise the
		// list holds colleagues only.
		if(EngageUtils.isVersion1301OrLater(context)) {
			items.add(new MentionModel(context.getString(StringResourceIds.str_header_teams), false, false, "", null, true, ""));
			for (MediaAlbum contactGroup : TeamsCache.getTeams()) {
				items.add(new MentionModel(contactGroup.name,
						contactGroup.hasDefaultPhoto, false, contactGroup.photoUrl, contactGroup, false, "ma"));
			}
		}
		this.context = context;
		// allItems is a shallow copy, so later filtering always starts from the full list while
		// items gets replaced. The MentionModel objects themselves are shared.
		allItems = (ArrayList<MentionModel>) items.clone();
		this.layoutResId = resource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mentionEditText = mentionEditText;
		this.mentionListener = mentionListener;
		this.clickListener = clickListener;
		// The teams copied into rows above were read before this refresh.
		TeamsCache.refresh();
		TeamsCache.searchResults.clear();
	}
	
	/**
	 * While getHasResults is true, the given rows are ignored, but the adapter is still notified.
	 * Otherwise the list becomes items itself and a shallow clone becomes allItems, so later
	 * filtering starts from these rows. Up to two rows make the drop-down wrap its content, more
	 * set it to 180 dp, and an empty list leaves the height unchanged.
	 */
	public void updateItems(ArrayList<MentionModel> contacts) {
			if (!filter.getHasResults()) {
				items = contacts;

				allItems = (ArrayList<MentionModel>) contacts.clone();

				if (contacts.size() > 0) {
					if (contacts.size() <= 2) {
						if (mentionEditText != null)
							mentionEditText.applyDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					} else {
						if (mentionEditText != null)
							mentionEditText.applyDropDownHeight(EngageUtils.dpToPx(context, 180));
					}
				}
			}
			notifyDataSetChanged();
	}

	/**
	 * Restricted mode overrides the argument, so teams stay off there whatever is passed.
	 */
	public void setShowTeams(boolean show){
		this.showTeams = show;
		if(Engage.restrictedMode){
			this.showTeams = false;
		}
	}

	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public MentionFilter getFilter() {
		if (filter == null) {
			filter = new MentionFilter();
		}
		return filter;
	}
	
	public class MentionFilter extends Filter {

		public boolean hasResults = false;
		/** Set with hasResults; the mention field clears it when the typed text changes. */
		public boolean suppressed = false;
		/**
		 * True only while both flags are set. publishResults sets both, and a publish with no
		 * values clears hasResults.
		 */
		public boolean getHasResults() {
			return hasResults && suppressed;
		}


		/**
		 * After a publish whose text had an "@", holds that text with the "@" removed.
		 */
		public CharSequence lastQuery = "";

		 @Override
		    public CharSequence convertResultToString(Object obj) {

			 // obj must be a MentionModel. The loader row inserts nothing, and any other row
			 // inserts its mention key.
			 MentionModel _item = (MentionModel) obj;

			 if (_item.getName().equals("-100"))
				 return "";

		        return _item.getMentionName();
		    }

		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			
			// Lowercases the text and removes every "@", so "@Jo" and "jo" filter the same way. An
			// empty result leaves values null, which publishResults treats as no results.
			String prefix = constraint == null ? "" : constraint.toString()
					.toLowerCase();

			if(prefix.contains("@"))
				prefix = prefix.replaceAll("@", "");

			
			if (!TextUtils.isEmpty(prefix)) {
				ItemList<MentionModel> filteredContacts = new ItemList<MentionModel>();
	  			ItemList<MentionModel> filteredContactEvents = new ItemList<MentionModel>();
				
				
					// Each row of the full list is checked word by word. A matching word keeps the
					// row only if its mention name is non-null, non-empty and not the text "null".
					// User rows go to filteredContacts and all other rows to
					// filteredContactEvents.
					for (MentionModel suggestionItem : allItems) {
						String contact = suggestionItem.getName();
						String[] strArr = contact.toLowerCase().split(" ");
						for (int i = 0; i < strArr.length; i++) {
							if (strArr[i].startsWith(prefix) || strArr[i].equalsIgnoreCase(prefix)) {
								if (suggestionItem.getMentionName() != null && !(suggestionItem.getMentionName().equalsIgnoreCase("null"))
										&& suggestionItem.getMentionName().length() > 0) {
									if (suggestionItem.getObj() instanceof UserProfile) {
										filteredContacts.add(suggestionItem);
									} else {
										filteredContactEvents.add(suggestionItem);
									}
									break;
								}
							}
						}
					}

				ArrayList<MentionModel> contactList = new ArrayList<MentionModel>();
				// With no user match the result is one loader row named "-100", even if teams
				// matched, and an empty list when allItems is empty. Example: "an" over Anna Lee,
				// Brian and team Sales Plan checks anna, lee, brian, sales and plan; only "anna"
				// matches, so the rows are the colleagues header and Anna Lee.
				if (!allItems.isEmpty())
					if (filteredContacts.isEmpty()){
						contactList.add(new MentionModel("-100", false, false, "", null, true, ""));
					}else {
						if (!filteredContacts.isEmpty()){
							contactList.add(new MentionModel(AppSettings.colleaguesPlural, false, false, "", null, true, ""));
					      contactList.addAll(filteredContacts);
						}
						// Team matches are listed only when showTeams is on.
						if (!filteredContactEvents.isEmpty() && showTeams){
							contactList.add(new MentionModel(context.getString(StringResourceIds.str_header_teams), false, false, "", null, true, ""));
					      contactList.addAll(filteredContactEvents);
						}
					}
				

				results.values = contactList;
				results.count = contactList.size();
			}

		
			return results;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Any non-null values marks live results, which stops updateItems from replacing rows
			// until suppressed is cleared.
			if (results.values != null) {
				this.hasResults = true;
				this.suppressed = true;
				items = (ArrayList<MentionModel>) results.values;

				// Up to two rows make the drop-down wrap its content and more rows fix it at 180
				// dp; an empty list invalidates the adapter instead.
				if (items.size() > 0) {
					if (items.size() <= 2) {
						if (mentionEditText != null)
							mentionEditText.applyDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					} else {
						if (mentionEditText != null)
							mentionEditText.applyDropDownHeight(EngageUtils.dpToPx(context, 180));
					}
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}


				int count = results.count;
				// constraint cannot be null here, because values is set only for a non-empty
				// query.
				if (constraint.toString().contains("@")) {
					CharSequence query = constraint.toString().replaceAll("@", "");
					this.lastQuery = query;
					// Few local matches: ask the server for more
					if (count <= 3 && query.length() > 0 ) {

									// Example: "@jo" matching no user yields only the loader row,
									// count 1, so the search runs with "jo" and the current
									// showTeams flag.
									String search_str = query.toString();
										ApiRequests.searchColleagues(search_str, mentionListener,
												context,showTeams,"");
						lastQuery = query.toString();
					}
				}
			} else
				this.hasResults = false;
		}
		
	}
	
	@Override
	public MentionModel getItem(int position) {
		return this.items.get(position);
	}
	
	/**
	 * Ids come from the row name's hash, so rows with equal names share an id.
	 */
	@Override
	public long getItemId(int position) {
		return this.items.get(position).getName().hashCode();
	}
	
	/**
	 * Rows are recycled through the MentionViewHolder stored in each view's tag; a row is inflated
	 * only when there is no view to reuse.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MentionViewHolder holder;
		if ((convertView == null) && (this.layoutResId != -1)) {
			convertView = this.inflater.inflate(this.layoutResId, null);
			holder = new MentionViewHolder();
			holder.mentionLayout = (LinearLayout) convertView.findViewById(ViewIds.mention_layout_id);
			holder.loaderLayout = (RelativeLayout) convertView.findViewById(ViewIds.loader_layout);
			holder.nameView = (TextView) convertView.findViewById(ViewIds.contact_name);
			holder.guestView = (TextView) convertView.findViewById(ViewIds.guest_text);
			holder.imageView = (SimpleDraweeView) convertView.findViewById(ViewIds.contact_item_image);
			holder.presenceView = (ImageView) convertView
					.findViewById(ViewIds.presence_bottom_imageview);

			convertView.setTag(holder);
		} else {
			holder = (MentionViewHolder) convertView.getTag();
		}

		MentionModel suggestionItem = getItem(position);

		// Loader row: shows only the loader area, with name and image hidden.
		if (suggestionItem.getName().equals("-100")){
			holder.mentionLayout.setBackgroundResource(R.drawable.mt_header_transparent);
			holder.loaderLayout.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
		}else if (!suggestionItem.isTitleView()) {
			holder.mentionLayout.setBackgroundResource(R.drawable.custom_header_action_btn);
			holder.loaderLayout.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setPaddingRelative(0, 0, 0, 0);
			holder.nameView.setText(suggestionItem.getName());

			if (suggestionItem.isGuestUser())
				holder.guestView.setVisibility(View.VISIBLE);
			else
				holder.guestView.setVisibility(View.GONE);


			holder.imageView.setVisibility(View.VISIBLE);
			// Shape 2 turns the view's existing rounding into a circle; without rounding params,
			// or for other shapes, the rounding stays as it was.
			if(EngageUtils.getPhotoShape(context) == 2){
				RoundingParams imageHierarchy = holder.imageView.getHierarchy().getRoundingParams();
				if(imageHierarchy != null){
					imageHierarchy.setRoundAsCircle(true);
					holder.imageView.getHierarchy().setRoundingParams(imageHierarchy);
				}
			}
			holder.presenceView.setVisibility(View.GONE);
			// Team rows with a cover name get an album placeholder, and user rows get an initials
			// placeholder and a presence icon. Other rows keep the previous placeholder.
			if (suggestionItem.getObj() instanceof MediaAlbum
					&& ((MediaAlbum) suggestionItem.getObj()).coverName != null
					&& !((MediaAlbum) suggestionItem.getObj()).coverName.isEmpty()) {


				holder.imageView.getHierarchy().setPlaceholderImage(EngageCache.createAlbumAvatar(context, ((MediaAlbum) suggestionItem.getObj())));

			} else if (suggestionItem.getObj() instanceof UserProfile) {

				holder.imageView.getHierarchy().setPlaceholderImage(EngageCache.createInitialsAvatar(context, suggestionItem.getName()));
				holder.presenceView.setImageResource(EngageUiUtils
						.getPresenceIcon((UserProfile) suggestionItem.getObj()));
				holder.presenceView.setVisibility(View.VISIBLE);
			}

			// Spaces in the URL become %20 before parsing. A default photo or a null URL loads
			// Uri.EMPTY, so only the placeholder shows.
			if(!suggestionItem.hasDefaultPhoto() && suggestionItem.getImageUrl() != null){
				String imageURL = suggestionItem.getImageUrl().replaceAll(" ", "%20");
				holder.imageView.setImageURI(Uri.parse(imageURL));
			}else{
				holder.imageView.setImageURI(Uri.EMPTY);
			}
		} else {
			// Header row: divider background, padded name, no image and no guest label.
			holder.mentionLayout.setBackgroundResource(ColorResources.main_menu_list_divider_bg);
			holder.loaderLayout.setVisibility(View.GONE);
			holder.guestView.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setPaddingRelative(10, 10, 10, 10);
			holder.nameView.setText(suggestionItem.getName());
			holder.imageView.setVisibility(View.GONE);
		}
		// Every row kind, headers and loader included, gets the listener and carries its
		// MentionModel as the tag.
		holder.mentionLayout.setOnClickListener(clickListener);
		holder.mentionLayout.setTag(suggestionItem);

		return convertView;
	}
	
	/**
	 * View cache that getView keeps in each row's tag.
	 */
	public static class MentionViewHolder {
		public LinearLayout mentionLayout;
		public TextView nameView;
		public TextView guestView;
		public SimpleDraweeView imageView;
		public RelativeLayout loaderLayout;
		public ImageView presenceView;

	}

}
