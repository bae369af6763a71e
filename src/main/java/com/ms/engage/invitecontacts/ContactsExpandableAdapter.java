/*
 * Feeds an ExpandableListView with groups of contact Records, each child row showing a checkbox,
 * avatar, name, department and a presence or source icon. Rows are read from the groups vector,
 * which starts as the same vector passed to the constructor; the filter swaps it for a narrowed
 * copy and restores the unfiltered vector when the constraint is empty. Checked state lives in
 * checkedStates, keyed by Record, which callers write and getChildView reads each time a row is
 * bound. tabKey changes behaviour per tab: "tab2" takes the address-book avatar path, "tab3" shows
 * the Google icon, and "tab5" hides the first header and pre-checks rows whose department is in
 * EngageCache.specialTabMap.
 */
package com.ms.engage.invitecontacts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Vector;

import app.chat.Record;

public class ContactsExpandableAdapter extends BaseExpandableListAdapter implements
		Filterable {

	/**
	 * Held softly, so every contextRef.get() call below assumes the context has not been cleared
	 * while the adapter is in use.
	 */
	private SoftReference<Context> contextRef;
	/**
	 * The vector the list currently shows. getGroupCount, getChild and getChildrenCount all read
	 * it, and publishResults replaces it.
	 */
	private Vector<Vector<Record>> groups = null;
	/**
	 * Indexed by group position in getGroupView, so it needs an entry for every group position
	 * being displayed.
	 */
	private String[] groupNames = null;
	private int itemLayoutId = 0;
	private View rootView;
	/**
	 * Positional ids resolved in getChildView: 0 checkbox, 1 avatar, 2 name, 3 presence icon, 4
	 * about text.
	 */
	private int[] viewIds;
	private String tabKey;
	/**
	 * Overwritten on every getChildView call, so it only refers to the row bound most recently.
	 */
	public ViewHolder holder;
	/**
	 * Keyed by the Record object that is also the checkbox tag, so lookups depend on Record
	 * equality. A missing entry counts as unchecked.
	 */
	public HashMap<Object, Boolean> checkedStates = new HashMap<Object, Boolean>();


	/**
	 * Caches the views of one inflated row and is stored as that row's tag, so reused rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		public CheckBox checkBox;
		public SimpleDraweeView avatar;
		public TextView nameText;
		public ImageView presenceIcon;
		public TextView aboutText;
		public TextView defaultImageText;
	}

	/**
	 * Groups are kept by reference, and originalGroups ends up as that same vector, so changes the
	 * caller makes to it appear after notifyDataSetChanged.
	 */
	public ContactsExpandableAdapter(Activity activity, Context context, int itemLayoutId,
	                                 int[] viewIds, Vector<Vector<Record>> groups, String[] groupNames, String tabKey) {
		this.contextRef = new SoftReference<>(context);
		this.itemLayoutId = itemLayoutId;
		this.viewIds = viewIds;
		this.groups = groups;
		originalGroups = new Vector<Vector<Record>>();
		this.originalGroups = this.groups;
		this.groupNames = groupNames;
		WeakReference<Activity> activityRef = new WeakReference<>(activity);
		this.tabKey = tabKey;
	}

	/**
	 * This method set presence status icon.
	 */
	private void setPresenceIcon(ImageView imageView, int status, UserProfile contact) {

		// The user's own presence comes from shared preferences and defaults to "Offline" when the
		// key is absent.
		final SharedPreferences settings = contextRef.get().getSharedPreferences(
				AppConstants.prefsName, android.content.Context.MODE_PRIVATE);
		String presence = settings.getString("self_presence", "Offline");
		String mPresenceNote = contact.statusText;

		imageView.setVisibility(View.VISIBLE);

		// While the user's own presence is Offline, every contact gets the offline bullet whatever
		// its own status is.
		if (!presence.equalsIgnoreCase("Offline")) {

			imageView.setImageResource(EngageUiUtils.getPresenceIcon(contact));
			// A status note of "On mobile" or "Online on mobile" overrides the icon and also
			// writes presenceCode 3 into the shared UserProfile.
			if (mPresenceNote.length() != 0
					&& (mPresenceNote.equalsIgnoreCase("On mobile") || mPresenceNote.equalsIgnoreCase("Online on mobile"))) {
				imageView.setImageResource(R.drawable.onmobile_bullet);
				contact.presenceCode = 3;
			}

		} else
			imageView.setImageResource(R.drawable.offline_bullet);
	}

	/**
	 * Builds a fresh 40dp-high, single-line header that is left-padded 40dp and ellipsized at the
	 * end. A new view is built on every call.
	 */
	public TextView createGroupTextView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				EngageUtils.dpToPx(contextRef.get(),40));

		TextView view = new TextView(contextRef.get());
		view.setLayoutParams(lp);
		view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setPadding(EngageUtils.dpToPx(contextRef.get(),40), 0, 0, 0);
		return view;
	}

	/**
	 * The second argument is passed to getChild as the group position. uri stays Uri.EMPTY unless
	 * a usable path is found, and it is always handed to setImageURI at the end.
	 */
	public void loadAvatar(SimpleDraweeView avatarView, int layoutId, int position) {

		if (avatarView != null) {

			Record obj = getChild(layoutId, position);

			Uri uri = Uri.EMPTY;

			avatarView.setVisibility(View.VISIBLE);

			// Only type 0 records are treated as UserProfile. Any other record, or null, is given
			// Uri.EMPTY and no placeholder.
			if (obj != null && obj.type == 0) {

				UserProfile user = (UserProfile) obj;

				Drawable fallbackAvatar = user.avatar;
				String path = user.headline;
				String islazyInitalFbImage = user.key;

				// 2 means round photos
				if (EngageUtils.getPhotoShape(contextRef.get()) == 2) {
					com.facebook.drawee.generic.RoundingParams hierarchy = avatarView.getHierarchy().getRoundingParams();
					// Circle rounding is applied only when the hierarchy already carries
					// RoundingParams. With none set, the avatar is left unrounded.
					if (hierarchy != null) {
						hierarchy.setRoundAsCircle(true);
						avatarView.getHierarchy().setRoundingParams(hierarchy);
					}
				}

				// Address-book entries are recognised by the tab or by the "Addressbook" name
				// prefix. For these, headline holds the photo path.
				if (tabKey != null && (tabKey.equals("tab2") || (user.namePrefix != null && user.namePrefix.equals("Addressbook")))) {

					avatarView.setVisibility(View.VISIBLE);
					avatarView.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(contextRef.get(), user));

					if (path != null && path.trim().length() != 0) {

						if (path.endsWith("/photo"))
							path = path.substring(0, path.indexOf("/photo") + 1);

						uri = Uri.parse(path);
					}

				} else {

					avatarView.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(contextRef.get(), user));

					// Other tabs encode spaces as %20. When user.hasChanges is true the URL is
					// skipped, leaving only the placeholder.
					if (path != null && path.trim().length() != 0 && !user.hasChanges)
						uri = Uri.parse(path.replaceAll(" ", "%20"));

				}

			}

			avatarView.setImageURI(uri);
		}

	}

	@Override
	public Record getChild(int groupPosition, int childPosition) {

		Object item = null;

		if (!groups.isEmpty() && groupPosition < groups.size()) {
			Vector<Record> childItems = groups.get(groupPosition);

			if (!childItems.isEmpty() && childItems.size() > childPosition)
				item = childItems.get(childPosition);
		}

		return (Record) item;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
	                         boolean isLastChild, View convertView, ViewGroup parent) {

		this.rootView = convertView;
		Record mAb = getChild(groupPosition, childPosition);

		String fn = null;
		String companyName = null;

		// A new row is inflated and its views cached in a holder. A null record returns that blank
		// row before any checkbox state is set.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) contextRef.get()
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			this.rootView = inflater.inflate(itemLayoutId, parent, false);
			holder.checkBox = rootView.findViewById(viewIds[0]);
			holder.checkBox.setTag(mAb);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.avatar =  rootView.findViewById(viewIds[1]);
			holder.nameText = rootView.findViewById(viewIds[2]);
			holder.presenceIcon = rootView.findViewById(viewIds[3]);
			holder.aboutText = rootView.findViewById(viewIds[4]);
			holder.defaultImageText = rootView.findViewById(ViewIds.default_img);
			rootView.setTag(holder);
			holder = (ViewHolder) rootView.getTag();

			if (mAb == null)
				return rootView;

		} else {
			// A recycled view that is not a contact row gets inflated again
			try {
				RelativeLayout layout = (RelativeLayout) convertView;
			} catch (Throwable t) {
				t.printStackTrace();
				LayoutInflater inflater = (LayoutInflater) contextRef.get()
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				holder = new ViewHolder();
				this.rootView = inflater.inflate(itemLayoutId, parent, false);
				holder.checkBox = rootView.findViewById(viewIds[0]);
				holder.checkBox.setTag(mAb);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.avatar = rootView.findViewById(viewIds[1]);
				holder.nameText = rootView.findViewById(viewIds[2]);
				holder.presenceIcon = rootView.findViewById(viewIds[3]);
				holder.aboutText = rootView.findViewById(viewIds[4]);
				holder.defaultImageText = rootView.findViewById(ViewIds.default_img);
				rootView.setTag(holder);
				holder = (ViewHolder) rootView.getTag();

				if (mAb == null)
					return rootView;

			}
			// Both a reused RelativeLayout and a freshly inflated row arrive here. The checkbox is
			// retagged because a recycled row still carries the previous row's record.
			holder = (ViewHolder) rootView.getTag();
			holder.checkBox.setTag(mAb);
		}

		// && binds tighter than ||, so a row is checked either when checkedStates holds true for
		// it, or when on "tab5" its department is a key in specialTabMap.
		if (checkedStates.get(mAb) != null && checkedStates.get(mAb) || (tabKey.equals("tab5")
				&& (EngageCache.specialTabMap.get(((UserProfile) mAb).department) != null))) {
			holder.checkBox.setChecked(true);
		} else
			holder.checkBox.setChecked(false);

		if (mAb != null && mAb.type == 0) {

			// Name, department and avatar come from the ColleagueCache entry for the record's key,
			// not from the record itself. With no entry, the avatar and presence icon are cleared.
			UserProfile mc = ColleagueCache.getInstance().getColleague(mAb.key);

			if (mc != null) {

				fn = mc.displayName;
				companyName = mc.department;
				holder.aboutText.setVisibility(View.VISIBLE);
				loadAvatar(holder.avatar, groupPosition, childPosition);

				if (tabKey != null) {

					// A Google source wins over presence. A contact present in the cached
					// colleagues list gets a presence icon, and any other contact has the icon
					// hidden. With a null tabKey the icon is left untouched.
					if (tabKey.equals("tab3") || (mc.namePrefix != null && mc.namePrefix.equals("Google"))) {
						holder.presenceIcon.setImageResource(R.drawable.google_contact_icon);
						holder.presenceIcon.setVisibility(View.VISIBLE);
					} else if (ColleagueCache.getInstance().colleagues.contains(mc)) {
						holder.presenceIcon.setVisibility(View.VISIBLE);
						setPresenceIcon(holder.presenceIcon, mc.presenceCode, mc);
					} else
						holder.presenceIcon.setVisibility(View.GONE);
				}
			} else {
				holder.avatar.getHierarchy().setPlaceholderImage((Drawable) null);
				holder.avatar.setImageURI(Uri.EMPTY);
				holder.presenceIcon.setVisibility(View.GONE);
			}

		}

		// fn and companyName stay null for null, non-type-0 or uncached records, which clears text
		// left over in a recycled row.
		holder.nameText.setText(fn);
		holder.aboutText.setText(companyName);
		return rootView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A position outside groups throws, and the exception is caught and reported as zero
		// children.
		try {
			Vector<Record> children = this.groups.get(groupPosition);
			return children.size();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * The unfiltered groups that performFiltering searches and that an empty constraint restores.
	 */
	private Vector<Vector<Record>> originalGroups;

	@Override
	public ContactFilter getFilter() {
		if (filter == null)
			filter = new ContactFilter();
		return filter;
	}

	public ContactFilter filter;

	public class ContactFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The constraint is trimmed and lowercased. When it is empty or null, the unfiltered
			// groups are published unchanged.
			String prefix = constraint == null ? "" : constraint.toString().trim().toLowerCase();

			FilterResults results = new FilterResults();

			if (!TextUtils.isEmpty(prefix)) {

				Vector<Record> ugroups = new Vector<Record>();
				Vector<Record> ogroups = new Vector<Record>();

				// The result has at most two groups. Matches from group 0 go into the first, and
				// matches from every later group are merged into a second one, which exists only
				// when there is more than one original group.
				Vector<Vector<Record>> pColleagues = new Vector<Vector<Record>>();

				pColleagues.add(ugroups);
				int size = originalGroups.size();

				if (size > 1)
					pColleagues.add(ogroups);


				for (int i = 0; i < size; i++) {

					Vector<Record> thisGroup = originalGroups.get(i);

					if (!thisGroup.isEmpty()) {

						for (int j = 0; j < thisGroup.size(); j++) {

							Record strContact = thisGroup.get(j);
							// Matching is by word prefix on the record's toString split at spaces.
							// For example, with "do", "Jane Doe" gives the words "jane" and "doe";
							// "doe" starts with "do", so the record matches once and break
							// prevents duplicates.
							String cname = strContact.toString().toLowerCase();
							String name[] = cname.split(" ");

							for (int n = 0; n < name.length; n++) {
								if (name[n].startsWith(prefix) || name[n].equalsIgnoreCase(prefix)) {
									if (i == 0)
										ugroups.add(strContact);
									else
										ogroups.add(strContact);
									break;
								}
							}
						}
					}
				}

				results.values = pColleagues;
			} else {
				results.values = originalGroups;
			}
			return results;
		}

		/**
		 * Filter calls this on the UI thread. Null values leave groups as they are, but the list
		 * is still refreshed.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			if (results.values != null)
				groups = (Vector<Vector<Record>>) results.values;
			notifyDataSetChanged();
		}
	}

	@Override
	public Vector getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
	                         View convertView, ViewGroup parent) {

		// On "tab5", group 0 gets an empty FrameLayout, so no header text is shown for it.
		if (groupPosition == 0 && tabKey.equals("tab5"))
			return new FrameLayout(contextRef.get());
		else {

			TextView textView;

			textView = createGroupTextView();
			textView.setTextColor(contextRef.get().getResources().getColor(ColorResources.black));
			textView.setBackgroundColor(contextRef.get().getResources().getColor(ColorResources.popup_list_color));

			// The label is the name plus the displayed, possibly filtered, size. For example,
			// "OTHER CONTACTS (12)".
			textView.setText(groupNames[groupPosition] + " (" + getGroup(groupPosition).size() + ")");
			return textView;
		}

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
