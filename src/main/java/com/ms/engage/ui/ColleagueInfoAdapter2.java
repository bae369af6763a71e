/*
 * Binds an expandable profile list in which each FeedSections group becomes a header row and each
 * of its children fills one shared child layout. The constructor decides once whether headers
 * offer editing by combining the caller's flag with a stored server version, and setEditable can
 * later replace that result without the version check. Each child row takes its shape from the
 * runtime type of the child object: a TreeNode gives one label/value pair, a TaskException up to
 * five pairs, an ItemHolder up to four pairs, and a MailException fills the address block instead.
 * When editing is off, isInfoEmpty walks the same lists to hide the header label of a section that
 * has no non-empty label.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedSections;
import com.ms.engage.model.ItemHolder;
import com.ms.engage.model.MailException;
import com.ms.engage.model.TaskException;
import com.ms.engage.model.TreeNode;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.expandable.adapter.ExpandableAdapter;
import com.ms.engage.widget.expandable.model.ListSource;
import com.ms.engage.widget.expandable.holder.ChildViewHolder;
import com.ms.engage.widget.expandable.holder.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ColleagueInfoAdapter2 extends ExpandableAdapter<ColleagueInfoAdapter2.HeaderViewHolder, ColleagueInfoAdapter2.ChildViewHolder> {

	public static final String TAG = "w9";
	/**
	 * Holds the same list that is handed to the base adapter as its groups.
	 */
	public ArrayList<FeedSections> colleagues;
	/**
	 * Used to inflate rows, read preferences and strings, and launch the edit screen; on a header
	 * click it is cast to BaseActivity, so it must be one whenever editable is true.
	 */
	public Context context;
	/**
	 * Read on every header bind; stays false when the single-list constructor is used.
	 */
	boolean editable = false;

	/**
	 * Sets only the base adapter's list; context and colleagues stay null here.
	 */
	public ColleagueInfoAdapter2(List<? extends ListSource> itemList) {
		super(itemList);
	}
	
	public ColleagueInfoAdapter2(ArrayList<FeedSections> colleagues, Context context, boolean editable){
		super(colleagues);
		this.colleagues = colleagues;
		this.context = context;
		// The loading-holder factory below returns null, so the base adapter's loading state is
		// switched off before any row is bound.
		showLoading = false;

		final SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		String versionName = sharedPreferences.getString("mangoapps_current_version", "0.0");
		// Compared with EngageUtils.compareVersions: true when the stored version is at or after 12.6. A missing key
		// falls back to "0.0", which is before it, so editing stays off.
		boolean result = EngageUtils.compareVersions(versionName, "12.6") > -1;
		this.editable = editable && result;

		Log.d(TAG, "ColleagueInfoRecyclerAdapter: "+colleagues.size());
	}

	@Override
	public ChildViewHolder onCreateChildViewHolder(ViewGroup parent) {
		// Inflates through the adapter's context rather than the parent's, with attachToRoot false
		// so the RecyclerView adds the view itself.
		final View itemView = LayoutInflater.from(context).inflate(R.layout.colleague_info_expandable_child_layout, parent, false);

		return new ChildViewHolder(itemView);
	}

	/**
	 * Returns false at the first TreeNode whose label is non-null and non-empty, and true
	 * otherwise, including when the lists are empty. Only one list is inspected, chosen by the
	 * first true flag in the order showWikis, showRecognitions, showTrackers, and otherwise
	 * defaultItems. For example, a section with showWikis set and labels "" and "x" returns false.
	 */
	private boolean isInfoEmpty(FeedSections feedSection) {
		
		if(feedSection.showWikis){
			List<TaskException> taskExceptionItems = feedSection.widgetItems;
			
			for (TaskException wikiItem : taskExceptionItems) {
				
				List<TreeNode> treeNodeItems = wikiItem.errors;
				
				for (TreeNode treeNode : treeNodeItems) {
					
					if(treeNode.label != null){
						
						if(!treeNode.label.isEmpty()) return false;
					}
				}
			}
			
		}else if(feedSection.showRecognitions){
			List<ItemHolder> recognitionItem = feedSection.recognitionItems;
			
			for (ItemHolder itemHolder : recognitionItem) {
				
				List<TreeNode> treeNodeItems = itemHolder.entries;
				
				for (TreeNode treeNode : treeNodeItems) {
					
					if(treeNode.label != null){
						
						if(!treeNode.label.isEmpty()) return false;
					}
				}
			}
			
		} else if(feedSection.showTrackers){

			List<MailException> trackerItems = feedSection.trackerItems;
			
			for (MailException trackerItem : trackerItems) {
				
				List<TreeNode> treeNodeItems = trackerItem.failures;
				
				for (TreeNode treeNode : treeNodeItems) {
					
					if(treeNode.label != null){
						
						if(!treeNode.label.isEmpty()) return false;
					}
				}
			}
				
		}else{
			List<TreeNode> treeNodeItems = feedSection.defaultItems;
			
			for (TreeNode treeNode : treeNodeItems) {
				
				if(treeNode.label != null){
					
					if(!treeNode.label.isEmpty()) return false;
				}
			}
		}
		
		return true;
	}

	@Override
	public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, Object childObject) {

		// Holders are recycled, so every optional view is hidden first; without this, a row that
		// once showed an address or five pairs would keep them when bound to a shorter item.
		holder.parentLayout.setVisibility(View.GONE);
		holder.addressLayout.setVisibility(View.GONE);
		holder.eduValue2.setVisibility(View.GONE);
		holder.eduValue3.setVisibility(View.GONE);
		holder.eduValue4.setVisibility(View.GONE);
		holder.eduValue5.setVisibility(View.GONE);
		holder.eduLabel2.setVisibility(View.GONE);
		holder.eduLabel3.setVisibility(View.GONE);
		holder.eduLabel4.setVisibility(View.GONE);
		holder.eduLabel5.setVisibility(View.GONE);
		holder.addressType.setVisibility(View.GONE);
		holder.addressLine3.setVisibility(View.GONE);
		holder.addressCountry.setVisibility(View.GONE);
		holder.addressPrimary.setVisibility(View.GONE);
		// Reset to visible because several branches below hide the divider for a collapsed row.
		holder.itemView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
		if(childObject instanceof TreeNode){
			
			holder.parentLayout.setVisibility(View.VISIBLE);
			holder.addressLayout.setVisibility(View.GONE);
			
			final TreeNode childItem = (TreeNode) childObject;
			
			// An empty or null label collapses the row (no padding, no divider), except for a node
			// named "kid", whose text comes from its children instead.
			if((childItem.label == null || childItem.label.isEmpty()) && !childItem.name.equals("kid")){
				
				holder.eduValue1.setVisibility(View.GONE);
				holder.eduLabel1.setVisibility(View.GONE);
				holder.itemView.setPadding(0, 0, 0, 0);
				holder.itemView.findViewById(ViewIds.divider).setVisibility(View.GONE);
				return;
				
			}else if(childItem.description.equals("date")){
				
				// A date label of "0" collapses the row in the same way as an empty label.
				if(childItem.label.equals("0")){
					
					holder.eduValue1.setVisibility(View.GONE);
					holder.eduLabel1.setVisibility(View.GONE);
					holder.itemView.setPadding(0, 0, 0, 0);
					holder.itemView.findViewById(ViewIds.divider).setVisibility(View.GONE);
					return;
				}			
				
				try{
					
					// A label of at most ten characters is multiplied by 1000 by appending digits,
					// so "1600000000" becomes "1600000000000". The new value is written back to
					// the node, so a later rebind sees 13 characters and does not append again.
					if(childItem.label.length() <= 10)
						childItem.label = childItem.label + "000";
					
					String dateWithoutTime = DateTimeUtils.formatEventDate(Long.parseLong(childItem.label));
					
					// Drop the year 1910 from the formatted date
					if(dateWithoutTime.contains(", 1910")){
						
						dateWithoutTime = dateWithoutTime.replace(", 1910", "");
					}
					
					holder.eduValue1.setText(dateWithoutTime);
					
				}catch(Exception e){
					// A non-numeric label throws NumberFormatException here and is shown as raw
					// text.
					e.printStackTrace();
					holder.eduValue1.setText(childItem.label);
				}
				
			}else if(childItem.name.equals("kid")){
				// Builds HTML from each child with a non-blank label: its code in bold, a break,
				// then its label and a closing break. For children (A,"x") and (B,"y") the result
				// is "<b>A </b> <br> x<br><b>B </b> <br> y<br>".
				String temp = "";
				if(childItem.children.size()>0){
					for(TreeNode treeNode : childItem.children){
						if(!treeNode.label.trim().isEmpty()){
							temp = temp+ "<b>"+ treeNode.code +" </b> <br> "+treeNode.label+"<br>";
						}
					}
					if(!temp.isEmpty()){
						// Cuts the last four characters, which are the trailing "<br>", so no
						// blank line follows the final entry.
						temp = temp.substring(0, temp.length()-4);
						holder.eduValue1.setText(Html.fromHtml(temp));
						holder.eduValue1.setVisibility(View.VISIBLE);
						holder.eduLabel1.setVisibility(View.GONE);
						return;
					}
				}
				
				// Runs when there are no children or every child label is blank; both views are
				// hidden but, unlike the empty-label case above, the divider stays visible.
				holder.eduValue1.setVisibility(View.GONE);
				holder.eduLabel1.setVisibility(View.GONE);
				holder.itemView.setPadding(0, 0, 0, 0);
				holder.itemView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
				
				return;
				
			}else
				
			holder.eduValue1.setText(childItem.label);
			
			// The bare else above covers only the setText that follows it. These three lines
			// therefore also run after a parsed date, putting the node's code in the label and
			// showing both views.
			holder.eduLabel1.setText(childItem.code);
			holder.eduValue1.setVisibility(View.VISIBLE);
			holder.eduLabel1.setVisibility(View.VISIBLE);
			
			
		}else if(childObject instanceof TaskException){
			
			final TaskException childItem = (TaskException) childObject;
			holder.parentLayout.setVisibility(View.VISIBLE);
			holder.addressLayout.setVisibility(View.GONE);
			
			// Entries 0 through 4 of errors map to pairs 1 through 5, and each is checked on its
			// own. An empty entry only leaves its pair hidden by the reset, so a blank entry 1
			// hides pair 2 while pair 3 can still show. Only an empty first entry also removes the
			// padding.
			if(childItem.errors.size() >= 1 && !childItem.errors.get(0).label.isEmpty()){
				holder.eduLabel1.setText(childItem.errors.get(0).code);
				holder.eduValue1.setText(childItem.errors.get(0).label);
				holder.eduLabel1.setVisibility(View.VISIBLE);
				holder.eduValue1.setVisibility(View.VISIBLE);
				
			}else{
				
				holder.eduValue1.setVisibility(View.GONE);
				holder.eduLabel1.setVisibility(View.GONE);
				holder.itemView.setPadding(0, 0, 0, 0);
				holder.itemView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
			}
			
			if(childItem.errors.size() >= 2 && !childItem.errors.get(1).label.isEmpty()){
				holder.eduLabel2.setText(childItem.errors.get(1).code);
				holder.eduValue2.setText(childItem.errors.get(1).label);
				holder.eduLabel2.setVisibility(View.VISIBLE);
				holder.eduValue2.setVisibility(View.VISIBLE);
			}
			
			if(childItem.errors.size() >= 3 && !childItem.errors.get(2).label.isEmpty()){
				holder.eduLabel3.setText(childItem.errors.get(2).code);
				holder.eduValue3.setText(childItem.errors.get(2).label);
				holder.eduLabel3.setVisibility(View.VISIBLE);
				holder.eduValue3.setVisibility(View.VISIBLE);
			}
			
			if(childItem.errors.size() >= 4 && !childItem.errors.get(3).label.isEmpty()){
				holder.eduLabel4.setText(childItem.errors.get(3).code);
				holder.eduValue4.setText(childItem.errors.get(3).label);
				holder.eduLabel4.setVisibility(View.VISIBLE);
				holder.eduValue4.setVisibility(View.VISIBLE);
			}
			
			if(childItem.errors.size() >= 5 && !childItem.errors.get(4).label.isEmpty()){
				holder.eduLabel5.setText(childItem.errors.get(4).code);
				holder.eduValue5.setText(childItem.errors.get(4).label);
				holder.eduLabel5.setVisibility(View.VISIBLE);
				holder.eduValue5.setVisibility(View.VISIBLE);
			}
			
		}else if(childObject instanceof MailException){	
			
			// Fills the address block from fixed positions in failures: 0 type, 1 first line, 2
			// second line, 3 to 5 joined into the third line, 6 country, and 7 the primary flag.
			final MailException childItem = (MailException) childObject;
			holder.parentLayout.setVisibility(View.GONE);
			holder.addressLayout.setVisibility(View.VISIBLE);
			
			if(childItem.failures.size() >= 1 && !childItem.failures.get(0).label.isEmpty()){
				holder.addressType.setText(childItem.failures.get(0).label);
				holder.addressType.setVisibility(View.VISIBLE);
			}
			
			// Without a first address line, the whole entry collapses and returns, hiding the type
			// even if it was just set.
			if(childItem.failures.size() >= 2 && !childItem.failures.get(1).label.isEmpty()){
				// addressLine1 and addressLine2 are not part of the reset at the top, so each
				// branch here sets their visibility explicitly.
				holder.addressLine1.setText(childItem.failures.get(1).label);
				holder.addressLine1.setVisibility(View.VISIBLE);
			}else{
				holder.addressType.setVisibility(View.GONE);
				holder.addressLine1.setVisibility(View.GONE);
				holder.itemView.setPadding(0, 0, 0, 0);
				holder.itemView.findViewById(ViewIds.divider).setVisibility(View.GONE);
				return;
			}
			
			if(childItem.failures.size() >= 3 && !childItem.failures.get(2).label.isEmpty()){
				holder.addressLine2.setText(childItem.failures.get(2).label);
				holder.addressLine2.setVisibility(View.VISIBLE);
			}else{
				holder.addressLine2.setVisibility(View.GONE);
			}
			
			if(childItem.failures.size() >= 4 && !childItem.failures.get(3).label.isEmpty()){
				
				// Joins city, region and code. For example "CityA", "ST" and "12345" give "CityA,
				// ST 12345". When seven or more entries exist, the region goes through
				// resolveAlias together with the country entry. If entries 4 and 5 are empty, the
				// text ends in ", ".
				String temp = childItem.failures.get(3).label+", ";
				
				if(childItem.failures.size() >= 5 && !childItem.failures.get(4).label.isEmpty())
					temp += (childItem.failures.size() >= 7 ? EngageUtils.resolveAlias(childItem.failures.get(4).label, childItem.failures.get(6).label) : childItem.failures.get(4).label)+ " ";
				
				if(childItem.failures.size() >= 6 && !childItem.failures.get(5).label.isEmpty())
					temp += childItem.failures.get(5).label;
				
				holder.addressLine3.setText(temp);
				holder.addressLine3.setVisibility(View.VISIBLE);
			}
			
			if(childItem.failures.size() >= 7 && !childItem.failures.get(6).label.isEmpty()){
				// Shows the country through EngageUtils.getDisplayName rather than as the raw
				// stored label.
				holder.addressCountry.setText(EngageUtils.getDisplayName(childItem.failures.get(6).label));
				holder.addressCountry.setVisibility(View.VISIBLE);
			}
			
			if(childItem.failures.size() >= 8 && !childItem.failures.get(7).label.isEmpty()){
				
				// Only the exact string "1" shows the primary-address text; any other non-empty
				// value hides it.
				if(childItem.failures.get(7).label.equals("1")){
					holder.addressPrimary.setText(context.getString(StringResourceIds.str_primary_address));
					holder.addressPrimary.setVisibility(View.VISIBLE);
				}else{
					holder.addressPrimary.setText("");
					holder.addressPrimary.setVisibility(View.GONE);
				}
			}
		}else{
			
			// Every child that is not one of the three types above is cast to ItemHolder, and any
			// other type throws ClassCastException. Pairs 1 to 4 follow the same per-entry rule as
			// the TaskException branch, while pair 5 stays hidden by the reset.
			final ItemHolder childItem = (ItemHolder) childObject;
			holder.parentLayout.setVisibility(View.VISIBLE);	
			holder.addressLayout.setVisibility(View.GONE);
			
			if(childItem.entries.size() >= 1 && !childItem.entries.get(0).label.isEmpty()){
				holder.eduLabel1.setText(childItem.entries.get(0).code);
				holder.eduValue1.setText(childItem.entries.get(0).label);
				holder.eduLabel1.setVisibility(View.VISIBLE);
				holder.eduValue1.setVisibility(View.VISIBLE);
				
			}else{
				
				holder.eduValue1.setVisibility(View.GONE);
				holder.eduLabel1.setVisibility(View.GONE);
				holder.itemView.setPadding(0, 0, 0, 0);
				holder.itemView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
			}
			
			if(childItem.entries.size() >= 2 && !childItem.entries.get(1).label.isEmpty()){
				holder.eduLabel2.setText(childItem.entries.get(1).code);
				holder.eduValue2.setText(childItem.entries.get(1).label);
				holder.eduLabel2.setVisibility(View.VISIBLE);
				holder.eduValue2.setVisibility(View.VISIBLE);
			}
			
			if(childItem.entries.size() >= 3 && !childItem.entries.get(2).label.isEmpty()){
				holder.eduLabel3.setText(childItem.entries.get(2).code);
				holder.eduValue3.setText(childItem.entries.get(2).label);
				holder.eduLabel3.setVisibility(View.VISIBLE);
				holder.eduValue3.setVisibility(View.VISIBLE);
			}
			
			if(childItem.entries.size() >= 4 && !childItem.entries.get(3).label.isEmpty()){
				holder.eduLabel4.setText(childItem.entries.get(3).code);
				holder.eduValue4.setText(childItem.entries.get(3).label);
				holder.eduLabel4.setVisibility(View.VISIBLE);
				holder.eduValue4.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
		
	}

	@Override
	protected void onBindLoadingViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
		
	}

	@Override
	public HeaderViewHolder onCreateGroupViewHolder(ViewGroup parent) {
		
		final View itemView = LayoutInflater.from(context).inflate(R.layout.colleague_info_expandable_header_layout, parent, false);

		return new HeaderViewHolder(itemView);
	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
		
		return null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateLoadingViewHolder(ViewGroup parent) {
		
		return null;
	}
	
	/**
	 * Skips the version check done in the constructor and calls no notify method, so the value
	 * only shows when headers are next bound.
	 */
	public void setEditable(boolean bool){
		this.editable = bool;
	}
	

	@Override
	public void onBindGroupViewHolder(HeaderViewHolder holder, int flatPosition, final ListSource group) {
		
		// The group must be a FeedSections; any other ListSource throws ClassCastException.
		final FeedSections feedSection = (FeedSections) group;
		
		Log.d(TAG, "position: "+flatPosition);
		holder.headerLabel.setText(feedSection.subtitle);
		
		// When editable, the header label is shown even for a section whose items are all empty.
		if(editable){

			holder.headerLabel.setVisibility(View.VISIBLE);

			holder.editButton.setVisibility(View.VISIBLE);
			final Drawable infoEdit = context.getResources().getDrawable(R.drawable.editinfo);
			// SRC_IN paints the theme colour inside the drawable's own opaque shape.
			infoEdit.setColorFilter(context.getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
			((ImageView) holder.editButton).setImageDrawable(infoEdit);
			// The whole header row is the click target. The section key tells the edit screen
			// which section to open, and isExternalLaunch is set on the activity before the
			// launch.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, EditProfileScreen.class);
					intent.putExtra("key", feedSection.sectionKey);
					((BaseActivity) context).isExternalLaunch = true;
					((BaseActivity) context).startActivityForResult(intent, 1515);
				}
			});
		}else{
			
			holder.editButton.setVisibility(View.GONE);
			
			// The header row itself stays in place; only its label and divider are hidden when the
			// section has nothing to show.
			if(isInfoEmpty(feedSection)){
				holder.headerLabel.setVisibility(View.GONE);
				holder.itemView.findViewById(ViewIds.divider).setVisibility(View.GONE);
			}else{
				holder.headerLabel.setVisibility(View.VISIBLE);
				holder.itemView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
			}
		}
	}
	
	class HeaderViewHolder extends ParentViewHolder{
		
		TextView headerLabel;
		View editButton;
		
		public HeaderViewHolder(View itemView) {
			super(itemView);
			headerLabel = (TextView) itemView.findViewById(ViewIds.header_label);
			editButton  = itemView.findViewById(ViewIds.edit);
		}
		
	}
	
	/**
	 * The superclass name is written out in full because inside this class the simple name
	 * ChildViewHolder means this nested class.
	 */
	class ChildViewHolder extends com.ms.engage.widget.expandable.holder.ChildViewHolder{

		View parentLayout;
		View addressLayout;
		
		TextView eduLabel1;
		TextView eduLabel2;
		TextView eduLabel3;
		TextView eduLabel4;
		TextView eduLabel5;
		
		TextView eduValue1;
		TextView eduValue2;
		TextView eduValue3;
		TextView eduValue4;
		TextView eduValue5;
		
		TextView addressType;
		TextView addressPrimary;
		TextView addressLine1;
		TextView addressLine2;
		TextView addressLine3;
		TextView addressCountry;
		
		public ChildViewHolder(View itemView) {
			
			super(itemView);
			
			parentLayout = itemView.findViewById(ViewIds.parentLayout);
			addressLayout = itemView.findViewById(ViewIds.address_layout);
			eduLabel1 = (TextView) itemView.findViewById(ViewIds.exp_edu_label_1);
			eduLabel2 = (TextView) itemView.findViewById(ViewIds.exp_edu_label_2);
			eduLabel3 = (TextView) itemView.findViewById(ViewIds.exp_edu_label_3);
			eduLabel4 = (TextView) itemView.findViewById(ViewIds.exp_edu_label_4);
			eduLabel5 = (TextView) itemView.findViewById(ViewIds.exp_edu_label_5);
			
			eduValue1 = (TextView) itemView.findViewById(ViewIds.exp_edu_1);
			eduValue2 = (TextView) itemView.findViewById(ViewIds.exp_edu_2);
			eduValue3 = (TextView) itemView.findViewById(ViewIds.exp_edu_3);
			eduValue4 = (TextView) itemView.findViewById(ViewIds.exp_edu_4);
			eduValue5 = (TextView) itemView.findViewById(ViewIds.exp_edu_5);
			
			addressType = (TextView) itemView.findViewById(ViewIds.address_type);
			addressPrimary = (TextView) itemView.findViewById(ViewIds.address_primary);
			addressLine1 = (TextView) itemView.findViewById(ViewIds.address_line1);
			addressLine2 = (TextView) itemView.findViewById(ViewIds.address_line2);
			addressLine3 = (TextView) itemView.findViewById(ViewIds.address_line3);
			addressCountry = (TextView) itemView.findViewById(ViewIds.address_country);
			
			// Sets only the initial state; every bind resets pairs 2 to 5 again. Padding is given
			// in pixels, and the collapsing branches in the bind method set it to 0.
			eduLabel2.setVisibility(View.GONE);
			eduLabel3.setVisibility(View.GONE);
			eduLabel4.setVisibility(View.GONE);
			
			eduValue2.setVisibility(View.GONE);
			eduValue3.setVisibility(View.GONE);
			eduValue4.setVisibility(View.GONE);
			
			itemView.setPadding(0, 10, 0, 0);
			itemView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
		}
	}
}
