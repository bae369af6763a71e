/*
 * Backs an expandable contact list whose groups are vectors of records. Records with status 0 are
 * colleague profiles and status 1 are teams, each drawn with an avatar, a name, a presence icon,
 * an about line and, on some tabs, a selection checkbox. The constructor keeps the caller's vector
 * as both the unfiltered and the shown groups. ContactFilter builds new group vectors on a worker
 * thread, storing match positions in each record's indexes and the query in searchText, then swaps
 * the groups in and may ask the server for more colleagues. getChildView reads those positions
 * back through highlightName, which writes into the holder that the same call has just bound.
 */
package com.ms.engage.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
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
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.PinnedHeaderExpandableListView;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

import app.chat.Book;
import app.chat.Record;
import app.network.Interceptor2;

public class ContactListAdapter3 extends BaseExpandableListAdapter implements Filterable {

	/**
	 * Layout inflated for each child row; it must contain the checkbox, avatar, name, status icon
	 * and about views that getChildView looks up.
	 */
	private int itemLayoutRes;
	/**
	 * Row being bound by the current getChildView call, and the view that call returns.
	 */
	private View itemView;

	/**
	 * Header text for each group, read by group position, so it needs an entry for every group the
	 * adapter shows.
	 */
	private ArrayList<String> groupTitles=null;
	/**
	 * Unfiltered groups that the filter searches. This is the same vector the constructor
	 * receives, so changes made through groups before any filtering land here too.
	 */
	private Vector<Vector<Record>> originalGroups;
	/**
	 * Groups currently shown: the constructor's vector at first, then whatever publishResults
	 * receives from the filter.
	 */
	private Vector<Vector<Record>> groups;
	private PinnedHeaderExpandableListView listView;

	/**
	 * Holder of the row most recently bound; highlightName writes into it, so getChildView must
	 * set it before calling that method.
	 */
	public ViewHolder holder;
	public ContactFilter filter;
	/**
	 * Trimmed, lower-cased query of the last filtering pass, or empty; its length sets how many
	 * characters each highlight covers.
	 */
	private String searchText = "";
	private SoftReference<Context> contextRef;
	/**
	 * Tab this list serves: "teamTab" and "conversationTab" turn on selection checkboxes, and
	 * "tab2" changes how avatar URLs are handled.
	 */
	private String tabType;

	private Interceptor2 listener;
	/**
	 * Read once from Engage.showDetails when the adapter is built; when true, the department and
	 * company lines are hidden.
	 */
	boolean hideDetails = false;

	/**
	 * Takes the grouped records, one header title per group, the row layout and the tab type; the
	 * record vector and title list are kept as given.
	 */
	public ContactListAdapter3(final Activity activity, final Context context, final int layoutRes,
							   final Vector<Vector<Record>> records, final ArrayList<String> groupTitle, final String type){
		// The context is held through a soft reference, and every later contextRef.get() expects
		// it to still be there.
		contextRef = new SoftReference<>(context);
		itemLayoutRes = layoutRes;
		groups = records;
		originalGroups = new Vector<>();
		// Both fields now point to the caller's vector, which is why the filter can hand it back
		// unchanged for an empty query.
		originalGroups = groups;
		groupTitles=groupTitle;

		new WeakReference<>(activity);
		tabType = type;
		hideDetails = ! Engage.showDetails;
	}
	
	/**
	 * Binds the avatar for the record at the given position. Colleagues and teams always get a
	 * generated placeholder from EngageCache, and their photo URL is loaded only when it is
	 * non-blank; otherwise Uri.EMPTY leaves just the placeholder. When EngageUtils reports photo
	 * shape 2, the existing rounding params are switched to a circle.
	 */
	public void loadAvatar(SimpleDraweeView imageView, int groupPos, int childPos) {
		
		Record record;
		Uri uri = Uri.EMPTY;
		
		// Rows without an avatar view are left untouched.
		if(imageView == null) return;
		
		record = getChild(groupPos, childPos);
		String imageURL = null;

		imageView.setVisibility(View.VISIBLE);
		if(record != null) {
			if (record.status == 0) { //colleague
				imageURL = ((UserProfile)record).photoUrl;
				String colleagueKey = ((UserProfile)record).key;

				int photoShape = EngageUtils.getPhotoShape(contextRef.get());
				if(photoShape == 2)
				{
					GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
					RoundingParams rp = hierarchy.getRoundingParams();
					if(rp != null)
					{
						rp.setRoundAsCircle(true);
						hierarchy.setRoundingParams(rp);
					}
				}

				// Second-tab rows and address book entries keep their URL unescaped but lose a
				// trailing photo segment, e.g. "a/b/photo" becomes "a/b/"; the cut is made at the
				// first "/photo" in the string.
				if (tabType!=null && (tabType.equals("tab2") || (((UserProfile)record).namePrefix!=null && ((UserProfile)record).namePrefix.equals("Addressbook"))))
				{
					imageView.setVisibility(View.VISIBLE);
					imageView.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(contextRef.get(),(UserProfile)record));
					if(imageURL != null && imageURL.trim().length() != 0) {
						if(imageURL.endsWith("/photo"))
							imageURL = imageURL.substring(0, imageURL.indexOf("/photo")+1);
						uri = Uri.parse(imageURL);

					} else {
						uri = Uri.EMPTY;
					}
				}
				else {
					imageView.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(contextRef.get(),(UserProfile)record));
					// Other colleagues load their photo only when the profile has no pending
					// changes, with spaces escaped as %20.
					if(imageURL != null && imageURL.trim().length() != 0 && !((UserProfile)record).hasChanges) {
						imageURL = imageURL.replaceAll(" ", "%20");
						uri = Uri.parse(imageURL);
					} else
						uri = Uri.EMPTY;
				}
			} else if (record.status == 1) { //group
				imageURL = ((MediaAlbum)record).imageUrl;
				String channelKey = ((MediaAlbum)record).key;

				int photoShape = EngageUtils.getPhotoShape(contextRef.get());
				if(photoShape == 2)
				{
					GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
					RoundingParams rp = hierarchy.getRoundingParams();
					if(rp != null)
					{
						rp.setRoundAsCircle(true);
						hierarchy.setRoundingParams(rp);
					}
				}

				imageView.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(contextRef.get(),(Book)(MediaAlbum)record));
				// Archived teams show only the placeholder.
				if(imageURL != null && imageURL.trim().length() != 0 && !((MediaAlbum)record).archived) {
					imageURL = imageURL.replaceAll(" ", "%20");
					uri = Uri.parse(imageURL);
				} else
					uri = Uri.EMPTY;
			}
		}
		
		// A null record, or one with another status, still reaches this call with Uri.EMPTY.
		imageView.setImageURI(uri);
	}
	
	public void setListView(PinnedHeaderExpandableListView lv) {
		listView = lv;
	}
	
	/**
	 * Replaces the second group's records with the given profiles and redraws, and does nothing
	 * when there is only one group. Before any filtering, groups is the caller's vector, so this
	 * also changes what the filter searches.
	 */
	protected void updateChildren(ArrayList<UserProfile> results) {
		if(groups.size() > 1)
		{
			groups.get(1).clear();
			groups.get(1).addAll(results);
			notifyDataSetChanged();
		}
	}

	public void setListener(Interceptor2 listener){
		this.listener = listener;
	}

	/**
	 * Picks the icon from the user's own saved presence. While that is "Offline", which is also
	 * the default when nothing is saved, every colleague shows the offline bullet.
	 */
	private void setPresenceIcon(ImageView imagView, int imageResourceId, UserProfile colleague) {
		imagView.setVisibility(View.VISIBLE);
		SharedPreferences prefs = contextRef.get().getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		String presencestatus ;
		presencestatus = prefs.getString("self_presence", "Offline");
		String styleStr = colleague.presenceText;
		if (!presencestatus.equalsIgnoreCase("Offline")) {
			imagView.setImageResource(EngageUiUtils.getPresenceIcon(colleague));
			//Set on_mobile_bullet if user has set status "On mobile"
			if((styleStr.length()!=0) && (styleStr.equalsIgnoreCase("On mobile") || styleStr.equalsIgnoreCase("Online on mobile"))){
				imagView.setImageResource(R.drawable.onmobile_bullet);
				colleague.presenceCode = 3;
			}
		} else {
			imagView.setImageResource(R.drawable.offline_bullet);
		}
	}

	/**
	 * Selects the filter mode: true matches the query anywhere in the name, while false matches
	 * only at the start of a space-separated word.
	 */
	boolean containsMatch = false;
	public void setContainsMatch(boolean containsMatch){
		this.containsMatch = containsMatch;
	}
	
	/**
	 * Returns null instead of throwing when the group or child position is past the end;
	 * getChildView and loadAvatar treat that as a blank row.
	 */
	public Record getChild(int groupPos, int childPos) {
		if(groups.isEmpty() || groupPos >= groups.size())	return null;
		
		Vector<Record> childRecords = groups.get(groupPos);
		
		if(childRecords.isEmpty() || childRecords.size() <= childPos)
			return null;
		
		return childRecords.get(childPos);
	}

	public long getChildId(int groupPos, int childPos) {
		return childPos;
	}
	
	/**
	 * Binds one contact or team row, reusing convertView when it is a RelativeLayout. The shared
	 * holder field is set to this row's holder before highlightName runs.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView,
                             ViewGroup parent) {
		itemView = convertView;
		Record record = getChild(groupPos, childPos);
		
		// A fresh row gets a ViewHolder stored as its tag. Only "teamTab" shows the checkbox at
		// this point, while conversation rows have theirs made visible further down, per record.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			itemView = inflater.inflate(itemLayoutRes, parent, false);
			holder.checkBox= ((CheckBox) itemView.findViewById(ViewIds.checkbox_btn));
			if(EngageApp.getDeviceType() != 6){

				holder.checkBox.setButtonDrawable(R.drawable.abc_btn_check_material);
				// setButtonTintList exists only from Lollipop on, hence the version check.
				if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
					holder.checkBox.setButtonTintList(contextRef.get().getResources().getColorStateList(ColorResources.theme_color));
				}
			}
			if(tabType!= null && tabType.equalsIgnoreCase("teamTab")) {
				holder.checkBox.setTag(record);
				holder.checkBox.setVisibility(View.VISIBLE);
			}else{
				holder.checkBox.setVisibility(View.GONE);
			}
			holder.avatar = ((SimpleDraweeView)itemView.findViewById(ViewIds.contact_item_image));
			holder.nameView = ((TextView)itemView.findViewById(ViewIds.contact_name));
			holder.statusIcon = ((ImageView)itemView.findViewById(ViewIds.bottom_imageview));
			holder.aboutView = ((TextView)itemView.findViewById(ViewIds.contact_item_about_txt));
			itemView.setTag(holder);
			holder = (ViewHolder)itemView.getTag();

			// A missing record leaves the freshly inflated row blank.
			if(record==null) {
				return itemView;
			}
		}
		else{
			try {
				// The cast only tests the recycled view's type; a ClassCastException sends control
				// to the catch, which builds a new row.
				RelativeLayout relativeLayout = (RelativeLayout)convertView;
			} catch (Throwable t) {
				// The recycled view is not a contact row; inflate a fresh one
				t.printStackTrace();
				LayoutInflater inflater = (LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new ViewHolder();
				itemView = inflater.inflate(itemLayoutRes, parent, false);
				holder.checkBox= ((CheckBox)itemView.findViewById(ViewIds.checkbox_btn));
				if(tabType!= null && (tabType.equalsIgnoreCase("teamTab") ||tabType.equalsIgnoreCase("conversationTab"))) {

					holder.checkBox.setTag(record);
					holder.checkBox.setVisibility(View.VISIBLE);
				}else{
					holder.checkBox.setVisibility(View.GONE);
				}
				holder.avatar = ((SimpleDraweeView)itemView.findViewById(ViewIds.contact_item_image));
				holder.nameView = ((TextView)itemView.findViewById(ViewIds.contact_name));
				holder.statusIcon = ((ImageView)itemView.findViewById(ViewIds.bottom_imageview));
				holder.aboutView = ((TextView)itemView.findViewById(ViewIds.contact_item_about_txt));
				itemView.setTag(holder);
				holder = (ViewHolder)itemView.getTag();
				if(record==null) {
					return itemView;
				}
			}
			// Reuses the holder stored on the recycled row.
			holder = (ViewHolder)itemView.getTag();
			holder.checkBox.setTag(record); // the tag would have changed as a part of recycling
		}
		// Checkbox state mirrors the selections in EngageCache: colleagues are looked up by
		// department and teams by key, so every row sharing a department shows the same checked
		// state.
		if (tabType.equals("teamTab")) {
			if(EngageCache.selectedUsers.get(((UserProfile)record).department)==null)
				holder.checkBox.setChecked(false);
			else
				holder.checkBox.setChecked(true);
		} else if (tabType.equalsIgnoreCase("conversationTab") && record != null) {
			if (record.status == 0) {
				holder.checkBox.setVisibility(View.VISIBLE);
				if(EngageCache.selectedUsers.get(((UserProfile)record).department)==null)
					holder.checkBox.setChecked(false);
				else
					holder.checkBox.setChecked(true);
			} else if (record.status == 1) {
				holder.checkBox.setVisibility(View.VISIBLE);
				if(EngageCache.selectedGroups.get(((MediaAlbum)record).key)==null)
					holder.checkBox.setChecked(false);
				else
					holder.checkBox.setChecked(true);
			}

		}
		if(record != null)
		{
			String name = null;

			if(record.status == 0) {
				UserProfile user = (UserProfile)record;
				ColleagueCache.getInstance();
				String key = user.key;
				// Name, department and presence come from the cached colleague rather than the
				// row's record. If the key is not cached, the row's name, avatar and texts are
				// left as they were.
				UserProfile colleague = ColleagueCache.getColleague(key);
				if (colleague!=null) {
					name = colleague.displayName;
					String dept = colleague.department;
					loadAvatar(holder.avatar, groupPos, childPos);

					if(colleague.namePrefix!=null && colleague.namePrefix.equals("Google")) {
						holder.statusIcon.setImageResource(R.drawable.google_contact_icon);
						holder.statusIcon.setVisibility(View.VISIBLE);
						holder.aboutView.setVisibility(View.VISIBLE);
					}
					else {
						ColleagueCache.getInstance();
						// A cached profile that is missing from the colleagues list shows its
						// department and no presence icon.
						if (!ColleagueCache.colleagues.contains(colleague)) {
							if (hideDetails) {
								holder.aboutView.setVisibility(View.GONE);
							} else {
								holder.aboutView.setVisibility(View.VISIBLE);
								holder.aboutView.setText(dept);
							}
							holder.statusIcon.setVisibility(View.GONE);
						}

						else {
							holder.statusIcon.setVisibility(View.VISIBLE);
							setPresenceIcon(holder.statusIcon, colleague.presenceCode, colleague);
							if (hideDetails) {
								holder.aboutView.setVisibility(View.GONE);
							} else {
								holder.aboutView.setVisibility(View.VISIBLE);
							}

						}
					}

					String aboutText;
					// With version 1302 or later, non-address-book colleagues show a status line.
					// A profile section builds it from its status text plus a do-not-disturb note
					// with an optional until time; e.g. status "Away" without do-not-disturb gives
					// "Away ", trimmed to "Away".
					if (EngageUtils.isVersion1302OrLater(contextRef.get()) && colleague.namePrefix != null && !colleague.namePrefix.equals("Addressbook")) {
						aboutText = colleague.statusMessage;
						if (colleague.profileSection != null) {
							aboutText = (colleague.profileSection.getStatusText() + " " + (colleague.profileSection.isDoNotDisturb() ?
									("| " + contextRef.get().getString(StringResourceIds.str_do_not_distrub_until) + ((colleague.profileSection.getUntilTime() != 0) ? (" " + String.format(contextRef.get().getString(StringResourceIds.str_until_format),
											DateTimeUtils.formatChatTimestamp(colleague.profileSection.getUntilTime()))) : "")) : "")).trim();
						}
						holder.aboutView.setTextColor(ContextCompat.getColor(contextRef.get(), ColorResources.grey_about));
						// A non-empty status line is shown even when hideDetails is set. An empty
						// one falls back to the company, unless the company looks like an email,
						// and then to the department.
						if (aboutText!=null && !aboutText.isEmpty()){
							holder.aboutView.setVisibility(View.VISIBLE);
						} else {
							aboutText = (user.company != null && !EngageUtils.isValidEmail(user.company)) ? user.company : dept;
							holder.aboutView.setTextColor(ContextCompat.getColor(contextRef.get(), ColorResources.pull_to_refresh));
							if (hideDetails) {
								holder.aboutView.setVisibility(View.GONE);
							} else {
								holder.aboutView.setVisibility(View.VISIBLE);
							}
						}

					}
					else {
						holder.aboutView.setTextColor(ContextCompat.getColor(contextRef.get(), ColorResources.pull_to_refresh));
						if (user.company != null && !EngageUtils.isValidEmail(user.company))
							aboutText = user.company;
						else
							aboutText = dept;

						if (hideDetails) {
							holder.aboutView.setVisibility(View.GONE);
						} else {
							holder.aboutView.setVisibility(View.VISIBLE);
						}
					}
					// The text is set even when the view is hidden.
					holder.aboutView.setText(aboutText);
					highlightName(name, record);
				}
			} else if(record.status == 1) {
				// Teams take their label from TeamsCache; a team not found there leaves the row as
				// it was.
				Book group = TeamsCache.getTeamById(((MediaAlbum)record).key);

				if(group != null) {
					name = group.label;
					holder.aboutView.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					loadAvatar(holder.avatar, groupPos, childPos);
					highlightName(name, record);
				}
			} else {
				// Records of any other kind lose their match positions.
				record.indexes=null;
			}
		}

		return itemView;

	}

	/**
	 * Underlines each stored match position over searchText's length, skipping any that would run
	 * past the name; e.g. name "Ann Lee", search "le" and indexes [4] underline "Le". Positions
	 * come from the lower-cased name the filter searched, so the length check guards against a
	 * shown name shorter than that one.
	 */
	private void highlightName(String name, Record record) {
		SpannableString nameSpanData = new SpannableString(name);
		UnderlineSpan underlineSpan = null;
		// The filter's worker thread rewrites searchText and the indexes, so both are read once
		// and the indexes are walked in a copy.
		String text = searchText;
		ArrayList<Integer> indexes = record.indexes;
		if (text != null && text.length() > 0) {

			if(indexes !=null) {
				for(int i : new ArrayList<Integer>(indexes)) {
					if(name.length() >= i + text.length()) {
						underlineSpan = new UnderlineSpan();
					nameSpanData.setSpan(underlineSpan, i, i + text.length(), 0);
					}
				}
			}
		} else {
			// With no query, old match positions are dropped so the next highlight starts clean.
			record.indexes = null;
		}
		holder.nameView.setText(nameSpanData);
    }
	
	/**
	 * A bad group position is logged and counts as zero children.
	 */
	public int getChildrenCount(int groupPos) {
		try {
			return groups.get(groupPos).size();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Created on first use and then reused, so lastQuery carries over from one search to the next.
	 */
	public ContactFilter getFilter() {
		if (filter == null) {
			filter = new ContactFilter();
		}
		return filter;
	}

	public Vector getGroup(int groupPosition)
	{
		return 	groups.get(groupPosition);
	}
	public int getGroupCount()
	{
		return groups.size();
	}
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}
	
	/**
	 * Group headers are inflated without a parent and always hide the refresh icon; the title
	 * comes from groupTitles at the same position.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
		View view;
		
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.group_view_layout, null);
		} else {
			view = convertView;
		}
		
		((TextView)view.findViewById(ViewIds.group_label)).setText(groupTitles.get(groupPosition));
		((ImageView)view.findViewById(ViewIds.group_refresh)).setVisibility(View.GONE);

		return view;
	}
	
	
	public boolean hasStableIds() {
		return true;
	}
	
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

/**
 * Following android.widget.Filter, performFiltering runs on a worker thread and publishResults
 * runs on the UI thread.
 */
public class ContactFilter extends Filter {

	/**
	 * Query of the last publish that reached the server-search check; repeating it, ignoring case,
	 * does not start another server search.
	 */
	CharSequence lastQuery = "";

		@Override
		protected void publishResults(CharSequence query, FilterResults results) {
			// Null values keep the current groups but still redraw.
			if (results.values != null)
				groups = (Vector<Vector<Record>>) results.values;
			notifyDataSetChanged();
			// A new, non-empty query that leaves three or fewer records in the second group asks
			// ApiRequests.searchColleagues for more, with replies going to listener. This check
			// and the lastQuery update are skipped on device type 6 or when there is only one
			// group.
			if (EngageApp.getDeviceType() != 6 && groups.size() > 1) {
				if (groups.get(1).size() <= 3 && lastQuery != null && query.length() > 0 && !lastQuery.toString().equalsIgnoreCase(query.toString()))
					ApiRequests.searchColleagues(query.toString(), listener, contextRef.get(), true, "");
				lastQuery = query;
			}
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Matching compares the trimmed, lower-cased query against lower-cased names.
			String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();

			FilterResults oReturn = new FilterResults();
			if (!TextUtils.isEmpty(query)) {
				Vector<Record> childRecord = new Vector<Record>();
				Vector<Record> colleagues = new Vector<Record>();
				Vector<Record> teams = new Vector<Record>();
				Vector<Record> teamUsers = new Vector<Record>();
				Vector<Vector<Record>> groupsOrg = new Vector<Vector<Record>>();
				// Result groups mirror the original count when there are two to four groups, and
				// the first result always holds matches from the first group.
				groupsOrg.add(childRecord);
				int count = originalGroups.size();

				if (count == 2) {
					groupsOrg.add(colleagues);
				} else if (count == 3) {
					groupsOrg.add(colleagues);
					groupsOrg.add(teams);
				} else if (count == 4) {
					groupsOrg.add(colleagues);
					groupsOrg.add(teams);
					groupsOrg.add(teamUsers);
				}

				// Matches from group 0 go to the first result and group 1 to the second, while
				// every later group feeds the third, so a fourth result group stays empty.
				for (int j = 0; j < count; j++) {
					Vector<Record> records = originalGroups.get(j);
					if (!records.isEmpty()) {
						int size = records.size();
						Record r = null;
						String name;
						for (int i = 0; i < size; i++) {
							r = records.get(i);
							// Match positions are rebuilt from scratch on every pass.
							r.indexes = null;
							// A colleague is searched by the name its row shows; its label holds the job title.
							name = (r instanceof UserProfile && ((UserProfile) r).displayName != null ? ((UserProfile) r).displayName : r.getLabel()).toLowerCase();
							// Contains mode stores position 0 rather than where the match really
							// lies, so the highlight covers the first query-length characters of
							// the name.
							if (containsMatch) {
								if (query != null && name.contains(query.trim())) {
									if (r.indexes == null) {
										r.indexes = new ArrayList<Integer>();
									}
									r.indexes.add(0);
									if (j == 0) {
										if (!childRecord.contains(r))
											childRecord.add(r);
									} else if (j == 1) {
										if (!colleagues.contains(r))
											colleagues.add(r);
									} else {
										if (!teams.contains(r))
											teams.add(r);
									}
								}
							} else {
								// In word mode, each space-separated word that starts with the
								// query adds one position: the start of that word within the name.
								String[] parts = name.split(" ");
								for (int k = 0; k < parts.length; k++) {
									if (parts[k].startsWith(query) || parts[k].equalsIgnoreCase(query) ) {
										String toSearch = parts[k];
										int index = name.indexOf(toSearch, 0);

										// Move to an occurrence of the matched word that starts at a word boundary
										if (r.indexes == null) {

											// On a record's first match, an occurrence that sits
											// inside another word is skipped for one preceded by a
											// space; e.g. in "jolee lee" the word "lee" is first
											// found at 2, after 'o', and moves to 6.
											if (index > 0) {
												int searchFrom = 0;
												while (name.charAt(index - 1) != ' ') {
													searchFrom = index + 1;
													index = name.indexOf(toSearch, searchFrom);
												}
											} else if (index < 0) {
												index = 0;
											}
										} else {
											// Later matches search past the last stored position
											// so a repeated word gets its own position; e.g. "lee
											// ann lee" with query "le" stores 0 for the first
											// word, then searches from 1 and stores 8.
											int searchFrom = 0;
											index = r.indexes.get(r.indexes.size() - 1);
											if (index > 0) {

												do {
													searchFrom = index + 1;
													index = name.indexOf(toSearch, searchFrom);
												} while (name.charAt(index - 1) != ' ');

											} else {
												index = name.indexOf(toSearch, 1);
												if (name.charAt(index - 1) != ' ') {
													searchFrom = 1;
													while (name.charAt(index - 1) != ' ') {
														searchFrom = index + 1;
														index = name.indexOf(toSearch, searchFrom);
													}

												}
											}
										}
										if (r.indexes == null) {
											r.indexes = new ArrayList<Integer>();
										}
										r.indexes.add(index);
										// A record enters its result group once, however many of
										// its words match.
										if (j == 0) {
											if (!childRecord.contains(r))
												childRecord.add(r);
										} else if (j == 1) {
											if (!colleagues.contains(r))
												colleagues.add(r);
										} else {
											if (!teams.contains(r))
												teams.add(r);
										}
									}
								}
							}
						}
					}
				}

				// Set before the results are published, so highlightName uses this pass's query
				// length.
				searchText = query.trim();
				oReturn.values = groupsOrg;
				// count holds the number of groups, not the number of matched records.
				oReturn.count = groupsOrg.size();
			} else {
				searchText = "";
				// An empty query restores the original groups and clears every record's positions
				// so nothing stays underlined.
				oReturn.values = originalGroups;
				oReturn.count = originalGroups.size();
				int count = originalGroups.size();

				for (int i = 0; i < count; i++) {
					Vector<Record> records = originalGroups.get(i);
					for (Record r : records) {
						r.indexes = null;
					}
				}
			}

			return oReturn;
		}
}
	
/**
 * Views of one child row, looked up once and kept as the row's tag so recycled rows skip
 * findViewById.
 */
public class ViewHolder {
	public SimpleDraweeView avatar;
	public TextView aboutView;
	public ImageView statusIcon;
	public TextView nameView;
	public CheckBox checkBox;
	 
	 }
}
