/*
 * Builds an editable form for one profile section and turns the edited views back into JSON
 * fragments. onCreateView copies the host EditProfileScreen's selected section fields into
 * profileFields and calls buildFields, which picks a row layout for each node it recognises from
 * the node's flags, name and description, and inserts it into containerLayout at the node's own
 * index. buildProfileJson later walks the same nodes and fetches each row by that index. It
 * validates the row, writes the values back into the node and returns one fragment per field, or
 * null on the first failure. Grouped nodes are edited on a separate EditProfileScreen, and user
 * picker fields go to AddCoworkerScreen, whose result comes back through onActivityResult into
 * selectedColleagues and activeEditText; any non-OK result rebuilds the whole form.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.ArrayRes;
import com.ms.engage.BoolRes;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.datetimepicker.DatePickerDialogs;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.TreeNode;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.StringPair;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.spans.LabelBackgroundSpan;

import app.chat.Series;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

public class EditProfileFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Log tag; buildProfileJson logs the assembled social handles fragment under it.
	 */
	public static String TAG = EditProfileFragment.class.getSimpleName();
	View rootView;
	/**
	 * Copy of the host section's field nodes. Index j ties each node to the row buildFields
	 * inserts at position j of containerLayout, and buildProfileJson reads that row back with
	 * getChildAt(j), so rows have to be inserted in the same order as the nodes for the read-back
	 * casts to line up.
	 */
	public ArrayList<TreeNode> profileFields;
	/**
	 * Vertical parent for the field rows; the form is rebuilt by clearing it and calling
	 * buildFields again.
	 */
	public LinearLayout containerLayout;
	/**
	 * Colleagues chosen for user picker fields. One list serves every user_typeahead field in the
	 * form: collectColleagueIds seeds it from node items, onActivityResult replaces it with the
	 * picker result, and buildProfileJson writes its ids out.
	 */
	ArrayList<UserProfile> selectedColleagues=new ArrayList<>();
	/**
	 * The user picker input tapped last; onActivityResult writes the chosen names into it, so it
	 * has to be set before the picker opens, which the input's click listener does.
	 */
	private EditText activeEditText;

	/**
	 * Returns the ids of the selected colleagues for the picker. When selectedColleagues is empty
	 * it is first seeded from itemList, skipping items with an empty name, so a later call keeps
	 * the earlier picks. Example: items ("u1","A") and ("","~~typed") seed one profile from the
	 * first item, and the result holds that profile's colleagueId.
	 */
	private ArrayList<String> collectColleagueIds(ArrayList<TreeNode> itemList)
	{
		ArrayList<String> values=new ArrayList<>();
		if(selectedColleagues.isEmpty()){
			for(TreeNode item:itemList){
				if(!item.name.isEmpty())
					selectedColleagues.add(new UserProfile(item.name, item.label));
			}
		}
		for(UserProfile obj:selectedColleagues){
			values.add(obj.colleagueId);
		}

		return values;
	}
	/**
	 * Adds an end-side delete icon to a row's input that removes the whole row from parentLayout
	 * when tapped. hasChanges is set at once, including for rows built from saved values, so
	 * calling this marks the form as changed. The row removed is the TextInputLayout's parent,
	 * which must be a RelativeLayout inside parentLayout, as the edit_field rows are.
	 */
	private void setupClearableField(final TextInputLayout til, final LinearLayout parentLayout)
	{
		hasChanges = true;
		final Drawable x = getResources().getDrawable(R.drawable.delete_grey);
		x.setColorFilter(getResources().getColor(ColorResources.dark_gray), PorterDuff.Mode.SRC_IN);
		til.getEditText().setCompoundDrawablesWithIntrinsicBounds(null, null, x, null);
		til.getEditText().setCompoundDrawablePadding(15);
		til.getEditText().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Index 2 of getCompoundDrawables is the end drawable set above. A release
					// counts as a tap on it when its raw X is at or past the input's right edge
					// minus the icon width; for a right edge of 1000 and a 48-pixel icon, any
					// release from 952 on removes the row.
					if (event.getRawX() >= (til.getEditText().getRight() - til.getEditText().getCompoundDrawables()[2].getBounds()
							.width())) {
						if(v.getParent()!=null) {
							RelativeLayout rel = (RelativeLayout)til.getParent();
							parentLayout.removeView(rel);
							// Both the kid list and the outer form are invalidated so the
							// shortened list is laid out again.
							parentLayout.invalidate();
							containerLayout.invalidate();
						}
						// Consuming the release keeps the input from handling the icon tap as a
						// normal tap; every other touch returns false so typing and cursor
						// placement still work.
						return true;
					}
				}
				return false;
			}
		});
	}
	/**
	 * Text color span that also carries a click callback. ClickableLinkMovementMethod finds spans
	 * of this type under the finger and calls onSpanClicked on release, so any span meant to be
	 * clickable that way has to extend this class.
	 */
	public abstract class ActionSpan extends ForegroundColorSpan {
		public ActionSpan(int color) {
			super(color);
		}
		public abstract void onSpanClicked(View v);
	}
	/**
	 * Opens AddCoworkerScreen with the current colleague ids. The result arrives in
	 * onActivityResult under request code 42, the only code that method reads returned data for.
	 */
	private void openCoworkerPicker(String name, ArrayList<TreeNode> itemList){
		Intent intent = new Intent(getActivity(), AddCoworkerScreen.class);

		if(selectedColleagues!=null){
			intent.putStringArrayListExtra("colleague_id_list", collectColleagueIds(itemList));
		}

		// The action extra is 0 only when the app-flavor boolean resource is set and the field
		// caption is Supervisor in any case; every other field sends 1.
		if(getResources().getBoolean(BoolRes.isYMCAApp) && name.equalsIgnoreCase("Supervisor")){
			intent.putExtra("action", 0);
		} else {
			intent.putExtra("action", 1);
		}
		intent.putExtra("isDirectMessage", true);
		intent.putExtra("canServerSearch", true);
		startActivityForResult(intent, 42);
	}

	/**
	 * Main method for inflating profile fields
	 * It inflates different types of view for showing various node types
	 * Add different listeners to views.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void buildFields()
	{
		// Each node yields at most one row, inserted at index j. Branches that set view fall
		// through to the shared addView at the end; the grouped card adds itself and continues,
		// and an unknown description continues without adding a row.
		for(int j=0; j<profileFields.size(); j++)
		{
			View view;
			TreeNode node = profileFields.get(j);

			// Grouped nodes become read-only cards: the header shows the node code and the list
			// holds one child view per group. Editing happens on a separate screen opened from the
			// card's click listener.
			if(node.hidden || node.marked || node.favorite )
			{
				view = LayoutInflater.from(getContext()).inflate(R.layout.colleague_info_expandable_header_layout, null,false);
				((TextView)view.findViewById(ViewIds.header_label)).setText(node.code);
				view.findViewById(ViewIds.header_label).setVisibility(View.VISIBLE);
				view.findViewById(ViewIds.edit).setVisibility(View.VISIBLE);
				view.findViewById(ViewIds.list).setVisibility(View.VISIBLE);

				if(node.hidden)
				{
					// Hidden nodes show each group as an address block whose entries have fixed
					// positions: 0 the type, 1 and 2 the first two lines, 3 to 5 a combined third
					// line, 6 the country and 7 the primary flag. Each check tests the size first,
					// so short groups just leave the later lines unset.
					for(ArrayList<TreeNode> groupNode: node.childGroups)
					{
						View childView = LayoutInflater.from(getContext()).inflate(R.layout.colleague_info_expandable_child_layout, null);
						childView.findViewById(ViewIds.parentLayout).setVisibility(View.GONE);
						childView.findViewById(ViewIds.address_layout).setVisibility(View.VISIBLE);

						if(groupNode.size() >=1 && !groupNode.get(0).label.isEmpty())
						{
							((TextView)childView.findViewById(ViewIds.address_type)).setText(groupNode.get(0).label);
							childView.findViewById(ViewIds.address_type).setVisibility(View.VISIBLE);
						}
						if(groupNode.size() >=2 && !groupNode.get(1).label.isEmpty())
						{
							((TextView)childView.findViewById(ViewIds.address_line1)).setText(groupNode.get(1).label);
							childView.findViewById(ViewIds.address_line1).setVisibility(View.VISIBLE);
						}
						else
						{
							childView.findViewById(ViewIds.address_type).setVisibility(View.VISIBLE);
							childView.findViewById(ViewIds.address_line1).setVisibility(View.GONE);
							childView.setPadding(0, 0, 0, 0);
							childView.findViewById(ViewIds.divider).setVisibility(View.GONE);
						}
						if(groupNode.size() >=3 && !groupNode.get(2).label.isEmpty())
						{
							((TextView)childView.findViewById(ViewIds.address_line2)).setText(groupNode.get(2).label);
							childView.findViewById(ViewIds.address_line2).setVisibility(View.VISIBLE);
						}
						else
							childView.findViewById(ViewIds.address_line2).setVisibility(View.GONE);

						if(groupNode.size()>=4 && !groupNode.get(3).label.isEmpty())
						{
							// The third line joins entry 3, a comma and space, entry 4 with a
							// trailing space, and entry 5. Entry 4 passes through resolveAlias
							// with entry 6 when the group has seven or more entries. Example:
							// entries "A", "B", "C" give "A, B C" when resolveAlias returns "B";
							// an empty entry 4 gives "A, C".
							String line3 = groupNode.get(3).label+", ";

							if(groupNode.size() >=5 && !groupNode.get(4).label.isEmpty())
							{
								line3 += (groupNode.size() >= 7 ? EngageUtils.resolveAlias(groupNode.get(4).label, groupNode.get(6).label) : groupNode.get(4).label)+" ";
							}
							if(groupNode.size() >=6 && !groupNode.get(5).label.isEmpty())
							{
								line3+= groupNode.get(5).label;
							}
							((TextView)childView.findViewById(ViewIds.address_line3)).setText(line3);
							childView.findViewById(ViewIds.address_line3).setVisibility(View.VISIBLE);
						}
						if(groupNode.size() >= 7 && !groupNode.get(6).label.isEmpty())
						{
							((TextView)childView.findViewById(ViewIds.address_country)).setText(EngageUtils.getDisplayName(groupNode.get(6).label));
							childView.findViewById(ViewIds.address_country).setVisibility(View.VISIBLE);
						}
						if(groupNode.size() >= 8 && !groupNode.get(7).label.isEmpty())
						{
							// Only the exact value "1" shows the primary label; any other
							// non-empty value clears and hides it, and an empty or missing entry
							// leaves the view as inflated.
							if("1".equals(groupNode.get(7).label))
							{
								((TextView)childView.findViewById(ViewIds.address_primary)).setText(getString(StringResourceIds.str_primary_address));
								childView.findViewById(ViewIds.address_primary).setVisibility(View.VISIBLE);
							}
							else
							{
								((TextView)childView.findViewById(ViewIds.address_primary)).setText("");
								childView.findViewById(ViewIds.address_primary).setVisibility(View.GONE);
							}
						}

						((LinearLayout)view.findViewById(ViewIds.list)).addView(childView);
					}
				}
				else
				{
					for(ArrayList<TreeNode> groupNode: node.childGroups)
					{
						// itemIndex counts every item, skipped ones too, and the divider shows
						// only when it equals itemCount. So a group shows a divider under its last
						// item only when that item has a label; if the last item is empty the
						// group shows none.
						int itemCount=groupNode.size(), itemIndex=0;
						for(TreeNode item: groupNode)
						{
							itemIndex++;
							if(item.label != null && !item.label.isEmpty())
							{
								View childView = LayoutInflater.from(getContext()).inflate(R.layout.profile_child_item, null);
								((TextView)childView.findViewById(ViewIds.label)).setText(item.code);
								if(item.description.equals("date"))
								{
									// A label of "0" leaves the date unshown. Labels of at most 10
									// characters are treated as seconds and get "000" to become
									// milliseconds: "1600000000" becomes "1600000000000". The
									// label is changed in place, so a rebuild finds 13 characters
									// and does not append again.
									if(!item.label.equals("0"))
									{
										if(item.label.length()<=10)
											item.label+="000";
										try
										{
											String date = DateTimeUtils.formatDate(Long.parseLong(item.label));
											// A date in the year 1910 is shown without its year,
											// and the formatted date replaces the caption in the
											// label view.
											if(date.contains(", 1910"))
												date = date.replace(", 1910", "");
											((TextView)childView.findViewById(ViewIds.label)).setText(date);
										}
										catch (Exception e) {
											// On a parse failure the raw label is shown instead of
											// a date.
											e.printStackTrace();
											((TextView)childView.findViewById(ViewIds.label)).setText(item.label);
										}
									}
								}
								else if(item.name.equals("kid"))
								{
									// Kid items show their non-blank child labels one per line,
									// and the trailing separator is cut off. Example: children
									// "A", " " and "B" give "A<br>B". With no non-blank child the
									// row keeps only its caption.
									if(item.children.size() > 0)
									{
										String s="";
										for(TreeNode kidChild: item.children)
										{
											if(kidChild.label.trim().isEmpty())
												continue;
											s+=kidChild.label+"<br>";
										}
										if(!s.isEmpty())
										{
											s = s.substring(0, s.length()-"<br>".length());
											((TextView)childView.findViewById(ViewIds.label)).setText(Html.fromHtml(s));
										}
									}
								}
								else
								{
									((TextView)childView.findViewById(ViewIds.summary)).setText(Html.fromHtml(item.label));
								}
								childView.findViewById(ViewIds.dividerView).setVisibility(itemCount == itemIndex ? View.VISIBLE : View.GONE);
								((LinearLayout)view.findViewById(ViewIds.list)).addView(childView);
							}
						}
					}
				}
				// Tapping a card opens EditProfileScreen for this sub-section, passing the section
				// key, the node name and node.expandable as the mandatory flag, after setting
				// isExternalLaunch on the host. Request code 1515 gets no own handling in
				// onActivityResult: a non-OK result rebuilds the form and an OK one leaves it as
				// is.
				view.setOnClickListener(view1 -> {
					Intent intent = new Intent(getActivity(), EditProfileScreen.class);
					intent.putExtra("key", ((EditProfileScreen)getActivity()).selectedSection.sectionKey);
					intent.putExtra("subkey", node.name);
					intent.putExtra("mandatory", node.expandable);
					((EditProfileScreen)getActivity()).isExternalLaunch=true;
					startActivityForResult(intent,1515);
				});
				// The card is added here and the loop continues, so the shared addView at the end
				// is skipped.
				containerLayout.addView(view, j);
				continue;
			}
			else if(node.description.equals("text")
					|| node.description.equals("multi_line")
					|| node.description.isEmpty())
			{
				// Kid editor: one editable row per existing kid in kid_child_view, plus an add
				// button that appends empty rows. All rows go through setupClearableField, so each
				// can be deleted, and buildProfileJson later reads the kids from the rows in the
				// container, not from node.items.
				if(node.name.equals("kid"))
				{
					RelativeLayout kidMainLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.kid_edit_layout, null, false);
					final LinearLayout kidContainerView = (LinearLayout) kidMainLayout.findViewById(ViewIds.kid_child_view);
					((TextView)kidMainLayout.findViewById(ViewIds.label)).setText(node.code);
					if(node.iconUrl!=null && !node.iconUrl.isEmpty())
					{
						View infoView=kidMainLayout.findViewById(ViewIds.infoIcon);
						infoView.setTag(node.iconUrl);
						infoView.setVisibility(View.VISIBLE);
						infoView.setOnClickListener(this);
					}
					else 
						kidMainLayout.findViewById(ViewIds.infoIcon).setVisibility(View.GONE);

					// The privacy switch is shown only for nodes with selected set, starting at
					// node.checkable; buildProfileJson reads the switch back only in that case and
					// otherwise keeps node.checkable. Every other row type repeats this rule.
					if(node.selected){
						SwitchCompat mypvt = (SwitchCompat) kidMainLayout.findViewById(ViewIds.isPrivate);
						mypvt.setVisibility(View.VISIBLE);
						mypvt.setChecked(node.checkable);
					}else{
						kidMainLayout.findViewById(ViewIds.isPrivate).setVisibility(View.GONE);
					}

					PressFeedback.enable(kidMainLayout.findViewById(ViewIds.add_kid));
					kidMainLayout.findViewById(ViewIds.add_kid).setOnClickListener(view1 -> {
						hasChanges = true;
						// The new row is named from the current row count and captioned with that
						// count plus one, so with two rows present the caption is the child string
						// followed by 3. A red asterisk is appended to the hint for mandatory
						// nodes, here and in every other hint.
						TreeNode kidNode = new TreeNode(getString(StringResourceIds.child)+kidContainerView.getChildCount(), "");
						kidNode.code = getString(StringResourceIds.child)+" "+(kidContainerView.getChildCount()+1);//child 1, 2, 3...

						RelativeLayout kidChildLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.edit_field, null, false);
						TextInputLayout childTil =(TextInputLayout) kidChildLayout.findViewById(ViewIds.edit_field);
						childTil.setHint(Html.fromHtml(kidNode.code
								+ (node.expandable?"<span style=\"color:red;\">*</span>":"")));
						childTil.setPadding(40, 10, 10, 10);
						EngageUtils.setMaxInputLength(childTil.getEditText(), kidNode.position);

						setupClearableField(childTil, kidContainerView);

						childTil.requestFocus();
						childTil.getEditText().addTextChangedListener(textWatcher);
						// Appending at the end keeps the caption numbers in step with row
						// positions until a row is deleted; buildProfileJson renumbers the kids
						// from row order anyway.
						kidContainerView.addView(kidChildLayout, kidContainerView.getChildCount());
						kidContainerView.invalidate();
						containerLayout.invalidate();
					});

					for(int i=0;i<node.items.size();i++)
					{
						TreeNode kidItemNode = node.items.get(i);
						RelativeLayout kidItemLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.edit_field, null, false);
						TextInputLayout kidItemTil =(TextInputLayout) kidItemLayout.findViewById(ViewIds.edit_field);
						kidItemTil.setHint(Html.fromHtml(kidItemNode.code
								+ (node.expandable?"<span style=\"color:red;\">*</span>":"")));
						if(!TextUtils.isEmpty(kidItemNode.label))
							kidItemTil.getEditText().setText(kidItemNode.label);
						// The tag records the kid's original index, and the row is inserted at
						// that index so the stored order is kept.
						kidItemTil.setTag(i);
						kidItemTil.setPadding(40, 10, 10, 10);
						kidItemTil.getEditText().addTextChangedListener(textWatcher);

						setupClearableField(kidItemTil, kidContainerView);

						kidContainerView.addView(kidItemLayout, i);
					}
					// The container takes the hash of the node name as its id, the same id scheme
					// the other fields use for their input layouts.
					kidContainerView.setId(node.name.hashCode());
					view = kidMainLayout;
				}
				else if(node.name.equals("work_fax")
						|| node.name.equals("work_landline")
						|| node.name.equals("work_mobile"))
				{
					// Phone row: a country code picker beside a number input. Their values are
					// joined again in buildProfileJson.
					LinearLayout PhoneNumberedit = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.phone_field_edit, null,false);

					if(node.iconUrl!=null && !node.iconUrl.isEmpty()){
						View infoView=PhoneNumberedit.findViewById(ViewIds.infoIcon);
						infoView.setTag(node.iconUrl);
						infoView.setVisibility(View.VISIBLE);
						infoView.setOnClickListener(this);
					} else
						PhoneNumberedit.findViewById(ViewIds.infoIcon).setVisibility(View.GONE);

					if(node.selected){
						SwitchCompat mypvt = (SwitchCompat) PhoneNumberedit.findViewById(ViewIds.isPrivate);
						mypvt.setVisibility(View.VISIBLE);
						mypvt.setChecked(node.checkable);
					}else{
						PhoneNumberedit.findViewById(ViewIds.isPrivate).setVisibility(View.GONE);
					}

					TextInputLayout numberTil = (TextInputLayout)PhoneNumberedit.findViewById(ViewIds.number);
					numberTil.setHint(Html.fromHtml(node.code
							+ (node.expandable?" <span style=\"color:red;\">*</span>":"")));
					numberTil.setEnabled(node.enabled);
					EditText workLandLine = numberTil.getEditText();

					workLandLine.setMaxLines(1);
					EngageUtils.setMaxInputLength(workLandLine, node.position);

					numberTil.setId(node.name.hashCode());

					final TextInputLayout countryCodeTil = (TextInputLayout) PhoneNumberedit.findViewById(ViewIds.country_code);
					String workPhone = "";
					String countryCode = "";

					// The stored label is split into code and number. With a ")" the code is
					// everything before the first ")" and the number everything after:
					// "(+44)2071234567" gives "(+44" and "2071234567". Without ")" but with a
					// space it splits at the first space; with neither, the whole label is the
					// number.
					if(!TextUtils.isEmpty(node.label))
					{
						if(node.label.contains(")"))
						{
							workPhone = node.label.substring(node.label.indexOf(")")+1, node.label.length());
							countryCode = node.label.substring(0, node.label.indexOf(")"));
							workLandLine.setText(workPhone);
							countryCodeTil.getEditText().setText(countryCode);
						}
						else if(!node.label.contains(" "))
						{
							workLandLine.setText(node.label);
							countryCodeTil.getEditText().setText("");
						}
						else
						{
							workPhone = node.label.substring(node.label.indexOf(" ")+1, node.label.length());
							countryCode = node.label.substring(0, node.label.indexOf(" "));
							workLandLine.setText(workPhone);
							countryCodeTil.getEditText().setText(countryCode);	
						}
					}
					// The code input is not focusable, so it changes only through the dialog
					// below.
					countryCodeTil.getEditText().setFocusable(false);
					countryCodeTil.getEditText().addTextChangedListener(textWatcher);
					workLandLine.addTextChangedListener(textWatcher);

					boolean test=false;
					final String[] keys = getResources().getStringArray(ArrayRes.country_code);

					// A parsed code is replaced by the first country_code entry that contains it,
					// and that entry's index goes into the tag to preselect it in the dialog. If
					// no entry matches, or no code was parsed, test stays false and the lines
					// below put the whole raw label back in the number input and clear the code.
					if(!countryCode.isEmpty()){
						countryCode = countryCodeTil.getEditText().getText().toString();

						for(int i=0; i<keys.length; i++)
						{
							if(keys[i].contains(countryCode))
							{
								countryCodeTil.getEditText().setText(keys[i]);
								countryCodeTil.getEditText().setTag(i);
								test=true;
								break;
							}
						}
					}
					if(!test){
						workLandLine.setText(node.label);
						countryCodeTil.getEditText().setText("");
					}
					final TreeNode finalNode = node;
					countryCodeTil.getEditText().setOnClickListener(new View.OnClickListener() {
						// Without a tag the dialog preselects the fixed index 189 of country_code;
						// otherwise the tag holds the index matched or chosen last.
						int countryCodeIndex = 189;
						@Override
						public void onClick(View v) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
							builder.setTitle(finalNode.code);
							builder.setIcon(0);
							builder.setCancelable(true);
							if(v.getTag() != null)
								countryCodeIndex = (Integer) v.getTag();
							else countryCodeIndex = 189;
							final String[] countryCodes = getResources().getStringArray(ArrayRes.country_code);
							builder.setNegativeButton(StringResourceIds.str_clear, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									countryCodeTil.getEditText().setText("");
									// Clearing sets the tag to -1, which setSingleChoiceItems
									// takes as no preselected entry on the next open.
									v.setTag(-1);
								}
							});
							builder.setSingleChoiceItems(countryCodes, countryCodeIndex, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String selectedCode = countryCodes[which];
									// The chosen index is stored on the input so reopening the
									// dialog shows it checked.
									v.setTag(which);
									countryCodeTil.getEditText().setText(selectedCode);
									dialog.dismiss();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
						}
					});
					view = PhoneNumberedit;
				}
				else if(node.name.equals("social_media_handles")){
					// Social handles show only when the node is locked; otherwise the field gets
					// an empty placeholder row.
					if(node.locked){
						View expandableHeader = LayoutInflater.from(getContext()).inflate(R.layout.colleague_info_expandable_header_layout, null, false);
						if(node.iconUrl!=null && !node.iconUrl.isEmpty()){
							View infoView=expandableHeader.findViewById(ViewIds.infoIcon);
							infoView.setTag(node.iconUrl);
							infoView.setVisibility(View.VISIBLE);
							infoView.setOnClickListener(this);
						} else
							expandableHeader.findViewById(ViewIds.infoIcon).setVisibility(View.GONE);

						if(node.selected){
							SwitchCompat mypvt = (SwitchCompat) expandableHeader.findViewById(ViewIds.isPrivate);
							mypvt.setVisibility(View.VISIBLE);
							mypvt.setChecked(node.checkable);
						}else{
							expandableHeader.findViewById(ViewIds.isPrivate).setVisibility(View.GONE);
						}

						expandableHeader.findViewById(ViewIds.header_label).setVisibility(View.VISIBLE);
						((TextView)expandableHeader.findViewById(ViewIds.header_label)).setText(node.code);
						expandableHeader.findViewById(ViewIds.edit).setVisibility(View.GONE);
						expandableHeader.findViewById(ViewIds.list).setVisibility(View.VISIBLE);
						LinearLayout list = (LinearLayout) expandableHeader.findViewById(ViewIds.list);
						// Each handle gets its own row inside the card. The row tag is the handle
						// name, which buildProfileJson uses as the JSON key. Names containing
						// facebook, twitter, instagram or snapchat get a brand glyph; other names
						// show the icon view with its inflated text.
						for(TreeNode socialHandleNodeTag: node.items)
						{
							RelativeLayout simpleEditText = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.edit_field, null,false);
							TextView editTextSocialMedia = (TextView) simpleEditText.findViewById(ViewIds.brandIcon);
							int iconCode;
							if(socialHandleNodeTag.name.contains("facebook"))
							{
								iconCode=StringResourceIds.fab_fa_facebook_f;
								editTextSocialMedia.setText(iconCode);
							}
							else if(socialHandleNodeTag.name.contains("twitter"))
							{
								iconCode=StringResourceIds.fab_fa_twitter;
								editTextSocialMedia.setText(iconCode);
							}
							else if(socialHandleNodeTag.name.contains("instagram"))
							{
								iconCode=StringResourceIds.fab_fa_instagram;
								editTextSocialMedia.setText(iconCode);
							}
							else if(socialHandleNodeTag.name.contains("snapchat"))
							{
								iconCode=StringResourceIds.fab_fa_snapchat_ghost;
								editTextSocialMedia.setText(iconCode);
							}
							editTextSocialMedia.setVisibility(View.VISIBLE);

							TextInputLayout socialHandleTil = (TextInputLayout) simpleEditText
									.findViewById(ViewIds.edit_field);
							// The hint is the formatted handle name with underscores turned into
							// spaces.
							socialHandleTil.setHint(Html.fromHtml(EngageUtils
									.formatDisplayText(socialHandleNodeTag.name).toString()
									.replace("_", " ")
									+ (node.expandable?" <span style=\"color:red;\">*</span>":"")));
							socialHandleTil.setEnabled(node.enabled);
							socialHandleTil.setTag(socialHandleNodeTag.name);
							socialHandleTil.setPadding(15, 10, 10, 10);
							if(socialHandleNodeTag.label != null && !socialHandleNodeTag.label.isEmpty())
								socialHandleTil.getEditText().setText(socialHandleNodeTag.label);
							list.addView(simpleEditText);
						}
						view = expandableHeader;
					}
					else
						view = new RelativeLayout(getContext());
				}
				else
				{
					// Plain input row for every other text field.
					RelativeLayout simpleEditText = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.edit_field, null,false);
					if(node.iconUrl!=null && !node.iconUrl.isEmpty()){
						View infoView=simpleEditText.findViewById(ViewIds.infoIcon);
						infoView.setTag(node.iconUrl);
						infoView.setVisibility(View.VISIBLE);
						infoView.setOnClickListener(this);
					} else
						simpleEditText.findViewById(ViewIds.infoIcon).setVisibility(View.GONE);

					if(node.selected){
						SwitchCompat mypvt = (SwitchCompat) simpleEditText.findViewById(ViewIds.isPrivate);
						mypvt.setVisibility(View.VISIBLE);
						mypvt.setChecked(node.checkable);
					}else{
						simpleEditText.findViewById(ViewIds.isPrivate).setVisibility(View.GONE);
					}

					// Only in the app flavor set by the boolean resource does the email field show
					// a clickable change-email link below the input.
					if(node.name.equalsIgnoreCase("email_id") && getResources().getBoolean(BoolRes.isYMCAApp)){
						simpleEditText.findViewById(ViewIds.changeEmailid).setVisibility(View.VISIBLE);
						TextView changeEmailid = (TextView) simpleEditText.findViewById(ViewIds.changeEmailid);
						changeEmailid.setMovementMethod(LinkMovementMethod.getInstance());
						changeEmailid.setText(Html.fromHtml("<a href=\"https://accounts.example/Home/ChangeAccountEmail\">Change Email</a>"));
					}

					TextInputLayout simpleTil = (TextInputLayout) simpleEditText.findViewById(ViewIds.edit_field);
					simpleTil.setHint(Html.fromHtml(node.code
							+ (node.expandable?" <span style=\"color:red;\">*</span>":"")));
					simpleTil.setEnabled(node.enabled);
					simpleTil.setPadding(15, 10, 10, 10);

					EditText editText = simpleTil.getEditText();
					if(node.iconUrl!=null && !node.iconUrl.isEmpty()){
						View infoView=simpleEditText.findViewById(ViewIds.infoIcon);
						infoView.setTag(node.iconUrl);
						infoView.setVisibility(View.VISIBLE);
						infoView.setOnClickListener(this);
					} else
						simpleEditText.findViewById(ViewIds.infoIcon).setVisibility(View.GONE);

					if(node.selected){
						SwitchCompat mypvt = (SwitchCompat) simpleEditText.findViewById(ViewIds.isPrivate);
						mypvt.setVisibility(View.VISIBLE);
						mypvt.setChecked(node.checkable);
					}else{
						simpleEditText.findViewById(ViewIds.isPrivate).setVisibility(View.GONE);
					}

					// A stored value is set with the cursor at its end. multi_line allows up to 8
					// lines, and when the value is empty it also reserves 4 lines with text
					// starting at the top left; every other field is one line.
					if(!TextUtils.isEmpty(node.label))
					{
						editText.setText(node.label);
						editText.setSelection(node.label.length());
						if(node.description.equals("multi_line"))
							editText.setMaxLines(8);
						else editText.setMaxLines(1);
					}
					else {
						if(node.description.equals("multi_line")){
							editText.setMinLines(4);
							editText.setMaxLines(8);
							editText.setGravity(Gravity.TOP|Gravity.LEFT);
						}else editText.setMaxLines(1);
					}
					editText.addTextChangedListener(textWatcher);
					// The desk extension gets a number keyboard; buildProfileJson checks its
					// format again when the field is mandatory.
					if(node.name.equalsIgnoreCase("desk_extn")){
						editText.setInputType(InputType.TYPE_CLASS_NUMBER);
					}
					simpleTil.setId(node.name.hashCode());
					EngageUtils.setMaxInputLength(simpleTil.getEditText(), node.position);
					// With the skill picker enabled the input shows the chosen skills' values
					// joined by commas, for example "Java,SQL", and can no longer be typed in; a
					// tap opens the host's showUpdateDialog instead. The chosen skills come from
					// the fragment arguments.
					if(node.name.equalsIgnoreCase("Skill") && EngageUtils.isSkillPickerEnabled(getContext())){
						if(getArguments()!=null && getArguments().containsKey("selectedSkills")){
							StringBuilder skillBuilder = new StringBuilder();
							ArrayList<StringPair> selectedSkills = getArguments().getParcelableArrayList("selectedSkills");
							// When the arguments don't mark the launch as coming from the skill
							// screen and the list is empty, it is seeded from node.items, name as
							// key and label as value.
							if(!getArguments().getBoolean("fromSkill") && selectedSkills.isEmpty() && !node.items.isEmpty()){
								for(TreeNode obj:node.items ){
									selectedSkills.add(new StringPair(obj.name , obj.label));
								}
							}
							for(int i = 0;i<selectedSkills.size();i++){
								skillBuilder.append(selectedSkills.get(i).value);
								if(i != selectedSkills.size()-1)
									skillBuilder.append(",");
							}
							editText.setText(skillBuilder.toString());
							editText.setFocusable(false);
							editText.setMaxLines(5);
						}
						editText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								((EditProfileScreen)getActivity()).showUpdateDialog(node.name, node.code);
							}
						});
					}
					view = simpleEditText;
				}
			}
			else if(node.description.equals("date"))
			{
				// Date row: the input is read-only and tapping it opens a date picker. til's plain
				// tag holds the chosen Date for buildProfileJson, while the keyed tag fa_key holds
				// the label used to preselect the picker.
				RelativeLayout editField = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.edit_field, null,false);
				if(node.iconUrl!=null && !node.iconUrl.isEmpty()){
					View infoView=editField.findViewById(ViewIds.infoIcon);
					infoView.setTag(node.iconUrl);
					infoView.setVisibility(View.VISIBLE);
					infoView.setOnClickListener(this);
				} else
					editField.findViewById(ViewIds.infoIcon).setVisibility(View.GONE);

				if(node.selected){
					SwitchCompat mypvt = (SwitchCompat) editField.findViewById(ViewIds.isPrivate);
					mypvt.setVisibility(View.VISIBLE);
					mypvt.setChecked(node.checkable);
				}else{
					editField.findViewById(ViewIds.isPrivate).setVisibility(View.GONE);
				}

				final TextInputLayout til = (TextInputLayout)editField.findViewById(ViewIds.edit_field);
				til.setHint(Html.fromHtml(node.code
						+ (node.expandable?" <span style=\"color:red;\">*</span>":"")));
				til.setEnabled(node.enabled);
				til.getEditText().setFocusable(false);
				if(node.iconUrl!=null && !node.iconUrl.isEmpty()){
					View infoView=editField.findViewById(ViewIds.infoIcon);
					infoView.setTag(node.iconUrl);
					infoView.setVisibility(View.VISIBLE);
					infoView.setOnClickListener(this);
				} else
					editField.findViewById(ViewIds.infoIcon).setVisibility(View.GONE);

				if(node.selected){
					SwitchCompat mypvt = (SwitchCompat) editField.findViewById(ViewIds.isPrivate);
					mypvt.setVisibility(View.VISIBLE);
					mypvt.setChecked(node.checkable);
				}else{
					editField.findViewById(ViewIds.isPrivate).setVisibility(View.GONE);
				}

				til.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.project_calendar, 0);
				til.setPadding(15, 10, 10, 10);

				// true when the stored date carries the placeholder year 1910, i.e. no year was given
				boolean year = true;
				// Seconds become milliseconds by appending "000" to labels of up to 10 characters,
				// or up to 11 when negative to allow for the sign: "631152000" becomes
				// "631152000000". Null, empty and "0" labels skip parsing and leave the field
				// blank.
				if (node.label != null && !node.label.isEmpty() && !node.label.equals("0"))  {
					if( (node.label.startsWith("-") && node.label.length()<=11) || node.label.length()<=10)
						node.label+="000";
					try
					{
						String date = DateTimeUtils.formatDate(Long.parseLong(node.label));
						// year stays true only when the formatted date shows 1910; any other year
						// sets it false.
						if(date.contains(", 1910"))
						{
							date = date.replace(", 1910", "");
						}
						else year = false;
						try
						{
							// The year is left out both for dates saved without one and for nodes
							// whose visible flag is off.
							if(year || !node.visible)
							{
								date = DateTimeUtils.formatDateWithoutYear(Long.parseLong(node.label));
							}
							til.getEditText().setText(date);
							til.getEditText().setSelection(date.length());
							long ddd = Long.parseLong(node.label);
							Date dd = new Date(ddd);
							// The Date built from the milliseconds goes into the plain tag;
							// buildProfileJson divides it by 1000 to send seconds again.
							til.setTag(dd);
						}
						catch (Exception e) {
							e.printStackTrace();
							til.getEditText().setText(node.label);
						}
					}
					catch (Exception e) {
						// If parsing fails the raw label is shown, year is false and the plain tag
						// stays unset, so buildProfileJson treats the field as having no date.
						year = false;
						e.printStackTrace();
						til.getEditText().setText(node.label);
					}
				}
				else year = false;
				til.getEditText().addTextChangedListener(textWatcher);

				final boolean finalYear = year;
				// The keyed tag holds the label after any "000" was appended, so it is already in
				// milliseconds when the picker parses it.
				til.setTag(StringResourceIds.fa_key , node.label);
				til.getEditText().setOnClickListener(view12 -> {
					DatePickerDialogs.Builder builder1 = new DatePickerDialogs.Builder(getFragmentManager());
					builder1.setOnDateSetListener(new InputDateCallback(EditProfileFragment.this, finalYear, node, til));

					Date cDate = new Date();
					// A null or empty keyed tag preselects today; a label of "0" is not empty, so
					// it preselects the start of the epoch.
					if (til.getTag( StringResourceIds.fa_key) != null && !til.getTag(StringResourceIds.fa_key).toString().isEmpty()) {
						long ddd = Long.parseLong("" + til.getTag( StringResourceIds.fa_key));
						cDate = new Date(ddd);
					}

					builder1.setSelectedDate(cDate);
					Date endDate = null;
					// date_of_joining, my_birthday and my_sother_bday cannot be set after today;
					// every other date has no upper limit.
					if(node.name.equalsIgnoreCase("date_of_joining") || node.name.equalsIgnoreCase("my_birthday") || node.name.equalsIgnoreCase("my_sother_bday")){
						endDate = new Date();
					}
					builder1.setMaxDate(endDate);
					// Clear is offered only when the input has text, and the year column is hidden
					// under the same rule used for display.
					builder1.setClearEnabled(til.getEditText().length()>0);
					builder1.setCancelable(true);
					builder1.setYearHidden(finalYear ? true : !node.visible);
					builder1.build().show();
				});
				til.setId(node.name.hashCode());
				view = editField;
			}
			else if(node.description.equals("select") && ((EditProfileScreen)getActivity()).selectedSection.sectionKey.equalsIgnoreCase("additional_information"))
			{
				RelativeLayout selectField = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.edit_field, null,false);
				final TextInputLayout til = (TextInputLayout) selectField.findViewById(ViewIds.edit_field);
				til.setHint(Html.fromHtml(node.code
						+ (node.expandable?" <span style=\"color:red;\">*</span>":"")));

				if(node.iconUrl!=null && !node.iconUrl.isEmpty()){
					View infoView=selectField.findViewById(ViewIds.infoIcon);
					infoView.setTag(node.iconUrl);
					infoView.setVisibility(View.VISIBLE);
					infoView.setOnClickListener(this);
				} else
					selectField.findViewById(ViewIds.infoIcon).setVisibility(View.GONE);

				if(node.selected){
					SwitchCompat mypvt = (SwitchCompat) selectField.findViewById(ViewIds.isPrivate);
					mypvt.setVisibility(View.VISIBLE);
					mypvt.setChecked(node.checkable);
				}else{
					selectField.findViewById(ViewIds.isPrivate).setVisibility(View.GONE);
				}

				if(!TextUtils.isEmpty(node.label))
				{
					til.getEditText().setText(EngageUtils.formatDisplayText(node.label));
				}
				til.setEnabled(node.enabled);
				til.getEditText().setFocusable(false);
				til.setPadding(15, 10, 10, 10);
				til.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_menu, 0);
				til.getEditText().addTextChangedListener(textWatcher);
				til.getEditText().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
						builder.setTitle(node.code);
						builder.setIcon(0);
						builder.setCancelable(true);

						ArrayList<String> locationList;
						if(node.archived)
						{
							Set<String> keys = node.properties.keySet();
							locationList = new ArrayList<>();
							for(String key:keys)
							locationList.add(node.properties.get(key));
						}
						else
						{
							Set<String> keys = node.attributes.keySet();
							locationList = new ArrayList<>(keys);
						}

						// The preselected option is the last one equal, ignoring case, to the
						// current text, compared before that option is formatted; with no match
						// itemIndex stays -1 and nothing is checked.
						int itemIndex=-1;
						for(int i=0; i<locationList.size(); i++) 
						{
							if (til.getEditText().getText().toString().equalsIgnoreCase(locationList.get(i).toString())) 
							{
								itemIndex = i;
							}
							locationList.set(i, EngageUtils.formatDisplayText(locationList.get(i)).toString());
						}

						// Clear empties the input; buildProfileJson then sends an empty value or,
						// for a mandatory node, stops with a toast.
						builder.setNegativeButton(StringResourceIds.str_clear, new DialogInterface.OnClickListener() {	
							@Override
							public void onClick(DialogInterface dialog, int which) {
								til.getEditText().setText("");
							}
						});

						final String[] items = locationList.toArray(new String[locationList.size()]);
						builder.setSingleChoiceItems(items, itemIndex,
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String item = items[which];
								til.getEditText().setText(EngageUtils.formatDisplayText(item));
								dialog.dismiss();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
				til.setId(node.name.hashCode());
				view = selectField;
			}
			else if(node.description.equals("select"))
			{
				RelativeLayout selectField = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.edit_field, null,false);
				final TextInputLayout til = (TextInputLayout) selectField.findViewById(ViewIds.edit_field);
				til.setHint(Html.fromHtml(node.code
						+ (node.expandable?" <span style=\"color:red;\">*</span>":"")));

				if(node.iconUrl!=null && !node.iconUrl.isEmpty()){
					View infoView=selectField.findViewById(ViewIds.infoIcon);
					infoView.setTag(node.iconUrl);
					infoView.setVisibility(View.VISIBLE);
					infoView.setOnClickListener(this);
				} else
					selectField.findViewById(ViewIds.infoIcon).setVisibility(View.GONE);

				if(node.selected){
					SwitchCompat mypvt = (SwitchCompat) selectField.findViewById(ViewIds.isPrivate);
					mypvt.setVisibility(View.VISIBLE);
					mypvt.setChecked(node.checkable);
				}else{
					selectField.findViewById(ViewIds.isPrivate).setVisibility(View.GONE);
				}

				if(!TextUtils.isEmpty(node.label)){
					til.getEditText().setText(EngageUtils.formatDisplayText(node.label));
					til.getEditText().setText(node.label);
				}
				til.setEnabled(node.enabled);
				til.getEditText().setFocusable(false);
				til.setPadding(15, 10, 10, 10);
				til.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_menu, 0);
				til.getEditText().addTextChangedListener(textWatcher);
				til.getEditText().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
						builder.setTitle(EngageUtils.formatDisplayText(node.code));
						builder.setIcon(0);
						builder.setCancelable(true);
						final String[] items;
						if(node.archived)
						{
							Set<String> keys = node.properties.keySet();
							ArrayList<String> locationList = new ArrayList<>();
							for(String key:keys)
								locationList.add(node.properties.get(key));
							items = locationList.toArray(new String[keys.size()]);
						}
						else
						{
							items = node.hint.split(",");
						}
						int itemIndex=-1;
						for(int i=0; i<items.length; i++) 
						{
							if (til.getEditText().getText().toString().equalsIgnoreCase(items[i].trim())) 
							{
								itemIndex = i;
							}
							items[i] = EngageUtils.formatDisplayText(items[i]).toString();
						}

						builder.setNegativeButton(StringResourceIds.str_clear, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								til.getEditText().setText("");
							}
						});
						builder.setSingleChoiceItems(items, itemIndex,
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String item = items[which];
								til.getEditText().setText(item);
								dialog.dismiss();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
				til.setId(node.name.hashCode());
				view = selectField;
			}
			else if(node.description.equals("multi_select") && ((EditProfileScreen)getActivity()).selectedSection.sectionKey.equalsIgnoreCase("additional_information"))
			{
				RelativeLayout editField = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.edit_field, null,false);
				final TextInputLayout til = (TextInputLayout) editField.findViewById(ViewIds.edit_field);
				til.setHint(Html.fromHtml(node.code
						+ (node.expandable?" <span style=\"color:red;\">*</span>":"")));

				if(node.iconUrl!=null && !node.iconUrl.isEmpty()){
					View infoView=editField.findViewById(ViewIds.infoIcon);
					infoView.setTag(node.iconUrl);
					infoView.setVisibility(View.VISIBLE);
					infoView.setOnClickListener(this);
				} else
					editField.findViewById(ViewIds.infoIcon).setVisibility(View.GONE);

				if(node.selected){
					SwitchCompat mypvt = (SwitchCompat) editField.findViewById(ViewIds.isPrivate);
					mypvt.setVisibility(View.VISIBLE);
					mypvt.setChecked(node.checkable);
				}else{
					editField.findViewById(ViewIds.isPrivate).setVisibility(View.GONE);
				}

				if(!TextUtils.isEmpty(node.label.trim()))
				{
					til.getEditText().setText(EngageUtils.formatDisplayText(node.label));
					til.getEditText().setText(node.label);
				}
				til.setEnabled(node.enabled);
				til.getEditText().setFocusable(false);
				til.setPadding(15, 10, 10, 10);
				til.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_menu, 0);
				til.getEditText().addTextChangedListener(textWatcher);
				til.getEditText().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
								R.style.AppCompatAlertDialogStyle);
						builder.setTitle(node.code);
						builder.setIcon(0);
						builder.setCancelable(true);
						ArrayList<String> locationList;
						if(node.archived)
						{
							Set<String> keys = node.properties.keySet();
							locationList = new ArrayList<>();
							for(String key:keys)
							locationList.add(node.properties.get(key));
						}
						else
						{
							Set<String> keys = node.attributes.keySet();
							locationList = new ArrayList<>(keys);
						}
						boolean[] locationListCheckList = new boolean[locationList.size()];
						final String prevText=til.getEditText().getText().toString();
						// An option starts checked when its text appears anywhere in the current
						// value, ignoring case; an empty value leaves all options unchecked.
						if(!TextUtils.isEmpty(prevText)){
							for(int i=0;i<locationList.size();i++){
								if(prevText.toLowerCase().contains(locationList.get(i).toLowerCase())){
									locationListCheckList[i] = true;
								}else{
									locationListCheckList[i] = false;
								}
							}
						}
						til.setTag(locationListCheckList);
						final String[] items = locationList.toArray(new String[locationList.size()]);
						// OK joins the checked options as " A , B ," and drops the last character,
						// giving " A , B ". buildProfileJson later matches options in this text by
						// substring, so the spacing does not matter there.
						builder.setPositiveButton(getString(StringResourceIds.ok), (dialog, which) -> {
							boolean[] checkList = (boolean[]) til.getTag();
							String selectedItems = "";
							for(int index=0; index<checkList.length; index++)
							{
								if(checkList[index])
									selectedItems += " "+items[index]+" ,";
							}
							if (selectedItems.length() > 0)
								selectedItems = selectedItems.substring(0,selectedItems.length() - 1);

							til.getEditText().setText(selectedItems);
							dialog.dismiss();
						});
						// Each toggle updates the shared array. Cancelling leaves the input text
						// as it was, and the next open builds a fresh array from that text.
						builder.setMultiChoiceItems(items, locationListCheckList, (dialog, which, isChecked) -> {
							boolean[] checkList = (boolean[]) til.getTag();
							if (isChecked)
								checkList[which]=true;
							else checkList[which]=false;
							til.setTag(checkList);
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
				til.setId(node.name.hashCode());
				view = editField;
			}
			else if(node.description.equals("multi_select"))
			{
				RelativeLayout editField = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.edit_field, null,false);
				final TextInputLayout til = (TextInputLayout) editField.findViewById(ViewIds.edit_field);
				til.setHint(Html.fromHtml(node.code
						+ (node.expandable?" <span style=\"color:red;\">*</span>":"")));
				if(node.code.equalsIgnoreCase("YMCA Areas of Interest") && getResources().getBoolean(BoolRes.isYMCAApp)) {
					editField.findViewById(ViewIds.changeEmailid).setVisibility(View.VISIBLE);
					TextView actionLink = (TextView) editField.findViewById(ViewIds.changeEmailid);
					actionLink.setMovementMethod(LinkMovementMethod.getInstance());
					actionLink.setText(Html.fromHtml("<a href=\"https://advocacy.example/action_center\">Advocacy Center</a>"));
				}
				if(node.iconUrl!=null && !node.iconUrl.isEmpty()){
					View infoView=editField.findViewById(ViewIds.infoIcon);
					infoView.setTag(node.iconUrl);
					infoView.setVisibility(View.VISIBLE);
					infoView.setOnClickListener(this);
				} else
					editField.findViewById(ViewIds.infoIcon).setVisibility(View.GONE);

				if(node.selected){
					SwitchCompat mypvt = (SwitchCompat) editField.findViewById(ViewIds.isPrivate);
					mypvt.setVisibility(View.VISIBLE);
					mypvt.setChecked(node.checkable);
				}else{
					editField.findViewById(ViewIds.isPrivate).setVisibility(View.GONE);
				}

				if(!TextUtils.isEmpty(node.label)){
					til.getEditText().setText(node.label);
				}
				til.setEnabled(node.enabled);
				til.getEditText().setFocusable(false);
				til.setPadding(15, 10, 10, 10);
				til.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_menu, 0);
				til.getEditText().addTextChangedListener(textWatcher);
				til.getEditText().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
								R.style.AppCompatAlertDialogStyle);
						builder.setTitle(node.code);
						builder.setIcon(0);
						builder.setCancelable(true);
						final String[] items;
						if(node.archived)
						{
							Set<String> keys = node.properties.keySet();
							ArrayList<String> locationList = new ArrayList<>();
							for(String key:keys)
							locationList.add(node.properties.get(key));
							items = locationList.toArray(new String[keys.size()]);
						}
						else
						{
							items = node.hint.split(",");
						}

						boolean[] locationListCheckList = new boolean[items.length];

						final String prevText=til.getEditText().getText().toString();
						for(int i=0;i<items.length;i++){
							if(prevText.toLowerCase().contains(items[i].toLowerCase())){
								locationListCheckList[i] = true;
							}else{
								locationListCheckList[i] = false;
							}
						}
						til.setTag(locationListCheckList);
						// OK joins the checked options as " A, B," and cuts the final comma,
						// giving " A, B"; with nothing checked the input becomes empty.
						builder.setPositiveButton(getString(StringResourceIds.ok), (dialog, which) -> {
							boolean[] checkList = (boolean[]) til.getTag();
							String selectedItems = "";
							for(int index=0; index<checkList.length; index++)
							{
								if(checkList[index])
									selectedItems += " "+items[index]+",";
							}
							if (selectedItems.length() > 0)
								selectedItems = selectedItems.substring(0,selectedItems.length() - 1);

							til.getEditText().setText(selectedItems);
							dialog.dismiss();
						});
						builder.setMultiChoiceItems(items, locationListCheckList, (dialog, which, isChecked) -> {
							boolean[] checkList = (boolean[]) til.getTag();
							if (isChecked)
								checkList[which]=true;
							else checkList[which]=false;
							til.setTag(checkList);
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
				til.setId(node.name.hashCode());
				view = editField;
			}
			else if(node.description.equals("user_typeahead")){
				RelativeLayout editField = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.edit_field, null,false);
				final TextInputLayout til = (TextInputLayout) editField.findViewById(ViewIds.edit_field);
				til.setHint(Html.fromHtml(node.code + (node.expandable ? " <span style=\"color:red;\">*</span>" : "")));
				til.setEnabled(node.enabled);
				til.setPadding(15, 10, 10, 10);

				if (node.iconUrl != null && !node.iconUrl.isEmpty()) {
					View infoView = editField.findViewById(ViewIds.infoIcon);
					infoView.setTag(node.iconUrl);
					infoView.setVisibility(View.VISIBLE);
					infoView.setOnClickListener(this);
				} else
					editField.findViewById(ViewIds.infoIcon).setVisibility(View.GONE);

				if (node.selected) {
					SwitchCompat mypvt = (SwitchCompat) editField.findViewById(ViewIds.isPrivate);
					mypvt.setVisibility(View.VISIBLE);
					mypvt.setChecked(node.checkable);
				} else {
					editField.findViewById(ViewIds.isPrivate).setVisibility(View.GONE);
				}

				til.getEditText().setOnClickListener(v -> {
					activeEditText= (EditText) v;
					openCoworkerPicker(node.code,node.items);
				});
				til.getEditText().setFocusable(node.pinned);

				// A locked node with items shows its users as chips in the input. Each label loses
				// its "~~" markers; items with a name use the theme color and open
				// ColleagueProfileView for that name on tap, while unnamed items are black and do
				// nothing on tap.
				if(node.locked && !node.items.isEmpty()){
					new SpannableStringBuilder();
					View label = LayoutInflater.from(getContext()).inflate(R.layout.user_fields, null, false);
					TextView text = (TextView)label.findViewById(ViewIds.field);

					// This movement method dispatches the chip taps; EmptyActionSpan gives a no-op
					// default that each chip overrides.
					text.setMovementMethod(ClickableLinkMovementMethod.getInstance());
					LabelBackgroundSpan.Builder labelBuilder = new LabelBackgroundSpan.Builder(getContext());

					labelBuilder.setCornerRadius(5F);
					labelBuilder.setGravity(0);
					labelBuilder.setSpacing(20F);

					for(final TreeNode items:node.items){
						String linkText = items.label.replace("~~","");
						SpannableString link  = new SpannableString(linkText);
						int colorId=items.name== null || items.name.isEmpty()? getResources().getColor(ColorResources.black): getResources().getColor(ColorResources.theme_color);
						link.setSpan(new EmptyActionSpan(colorId) {
							@Override
							public void onSpanClicked(View widget) {
								super.onSpanClicked(widget);
								widget.invalidate();
								Intent intent = new Intent(getContext(), ColleagueProfileView.class);
								if(items.name != null && !items.name.isEmpty() ){
									intent.putExtra("felixId", items.name);
									intent.putExtra("FROM_LINK", true);
									((BaseActivity)getActivity()).isExternalLaunch = true;
									getContext().startActivity(intent);
								}
							}
						}, 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						labelBuilder.append(link);
					}
					til.getEditText().setText(labelBuilder.build());
				}
				view = editField;
			}
			else if(node.description.equals("media"))
			{
				// Media nodes get an empty placeholder so indices stay aligned; buildProfileJson
				// reads their files from node.files.
				RelativeLayout rel = new RelativeLayout(getContext());
				view = rel;
			}
			else
			{
				// Any other description adds no row at this index.
				continue;
			}
			containerLayout.addView(view, j);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) 
	{
		super.onCreateView(inflater, container, bundle);
		rootView = inflater.inflate(R.layout.edit_profile_fragment, container, false);
		containerLayout = (LinearLayout)rootView.findViewById(ViewIds.parent);

		// The field list is copied into a new ArrayList, but the nodes themselves are shared with
		// the host's section, so changes buildProfileJson makes to them are seen there too.
		profileFields = new ArrayList<>(((EditProfileScreen)getActivity()).selectedSection.fields);

		buildFields();
		return rootView;
	}


	/**
	 * Span with a no-op click, used as the base for the user chips.
	 */
	public class EmptyActionSpan extends ActionSpan {
		public EmptyActionSpan(int color) {
			super(color);
		}
		@Override
		public void onSpanClicked(View v) { }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);


		// Only a picker result under request code 42 with RESULT_OK is read. Any result other than
		// RESULT_OK, whatever the request, clears the form and builds it again from profileFields,
		// so text typed since the last build and not yet written into the nodes is replaced.
		if(resultCode == Activity.RESULT_OK)
		{
			if(requestCode==42){
				// The result's "data" list holds colleague ids. selectedColleagues is cleared
				// first, so a null list leaves the selection empty while the input text stays
				// unchanged.
				ArrayList<String> memberlist = data.getExtras().getStringArrayList("data");
				selectedColleagues.clear();
				if(memberlist!=null) {
					if (memberlist.size() != 0) {
						ArrayList<String> items = new ArrayList<>();

						// Each id is looked up in ColleagueCache; its title is shown and the cache
						// entry itself goes into selectedColleagues through a raw-typed cast. Two
						// picks titled A and B show as "A,B", joined without a space.
						for (String sString : memberlist) {
							ColleagueCache.getInstance();
							Series member = ColleagueCache.getColleague(sString);
							items.add(member.title);
							((ArrayList) selectedColleagues).add(member);
						}

						CharSequence coCharSequence = TextUtils.join(",", items);
						activeEditText.setText(coCharSequence);
					} else {
						// An empty list clears the input.
						activeEditText.setText("");
					}
				}
			}
		}
		else
		{
			containerLayout.removeAllViews();
			buildFields();
		}
	}

	@Override
	public void onClick(View view) {
		// Only info icons are handled; the dialog shows the tag, which buildFields set to the
		// node's iconUrl, as its message.
		if(view.getId()==ViewIds.infoIcon){
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.customMaterialDialogNoTiitle);
			builder.setMessage((String) view.getTag());
			builder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Restores the saved child groups of the grouped fields.
	 */
	@Override
	public void restoreFieldValues()
	{
		// Each grouped node gets its working childGroups replaced by the contents of
		// sectionGroups; other nodes are untouched.
		for(int j=0; j<profileFields.size(); j++)
		{
			TreeNode node = profileFields.get(j);

			if(node.hidden || node.favorite || node.marked)
			{
				node.childGroups.clear();
				node.childGroups.addAll(node.sectionGroups);
			}
		}
	}

	/**
	 * Collects the edited values as JSON fragments, one per field.
	 * Returns null when a field fails validation.
	 */
	public ArrayList<String> buildProfileJson()
	{
		// Fragments have the form "name": {...} with no enclosing braces or separators, so the
		// caller joins them. Besides building JSON the method writes edited values back into the
		// nodes (label, checkable, items, children). Rows are fetched with getChildAt(j) and cast
		// by fixed child positions of each layout, so changing a row layout needs matching changes
		// here.
		ArrayList<String> fields = new ArrayList<>();
		boolean additionalFlag = false;

		for(int j=0; j<profileFields.size(); j++)
		{
			TreeNode node = profileFields.get(j);
			String label = "";
			additionalFlag = false;

			// additionalFlag is the same for every node in the section; it adds a type key to most
			// fragments and changes how choice values are mapped.
			if(((EditProfileScreen)getActivity()).selectedSection.sectionKey.equalsIgnoreCase("additional_information"))
				additionalFlag = true;

			if(node.name.equals("kid"))
			{
				RelativeLayout mainRow = (RelativeLayout) containerLayout.getChildAt(j);
				// The kid row's fourth child is the kid container. Both node lists are cleared
				// here and rebuilt from the rows below.
				LinearLayout childContainer = (LinearLayout) mainRow.getChildAt(3);
				node.children.clear();
				node.items.clear();

				// With no kid rows, a mandatory node stops with a toast and null; an optional one
				// sends an empty array and moves on.
				if(childContainer == null || (childContainer != null && childContainer.getChildCount() <= 0) )
				{
					if(node.expandable)
					{
						ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[] {node.code}),0);
						return null;
					}
					else
					{
						label = " \""+EngageUtils.escapeJson(node.name)+"\": {\"value\":[]}";
						fields.add(label);
					}
					continue;
				}

				// Each kid row keeps its TextInputLayout as child 1. Mandatory nodes reject any
				// blank row and optional ones skip blank rows. Children are numbered from the row
				// index, so rows "A", "" and "B" on an optional node give children 1 and 3 and the
				// values "A","B".
				for(int i=0;i<childContainer.getChildCount();i++)
				{
					RelativeLayout relativeLayout = (RelativeLayout) childContainer.getChildAt(i);
					TextInputLayout kidTil = (TextInputLayout) relativeLayout.getChildAt(1);
					String kidValue = kidTil.getEditText().getText().toString().trim();

					if(node.expandable)
					{
						if(TextUtils.isEmpty(kidValue))
						{
							ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[] {node.code}),0);
							return null;
						}
						else
						{
							label += "\""+EngageUtils.escapeJson(kidValue)+"\",";
							TreeNode kidChild = new TreeNode(getString(StringResourceIds.child)+(i+1), kidValue);
							kidChild.code = getString(StringResourceIds.child)+(i+1);
							node.children.add(kidChild);
							node.items.add(kidChild);
						}
					}
					else if(!TextUtils.isEmpty(kidValue))
					{
						label += "\""+EngageUtils.escapeJson(kidValue)+"\",";
						TreeNode kidChild = new TreeNode(getString(StringResourceIds.child)+(i+1), kidValue);
						kidChild.code = getString(StringResourceIds.child)+(i+1);
						node.children.add(kidChild);
						node.items.add(kidChild);
					}
				}
				if(!label.isEmpty())
					label = label.substring(0, label.length()-1);
				boolean isPrivate = node.checkable;
				if(node.selected){
					RelativeLayout rel = (RelativeLayout)containerLayout.getChildAt(j);
					SwitchCompat pvt = (SwitchCompat)rel.getChildAt(3).findViewById(ViewIds.isPrivate);
					isPrivate = pvt.isChecked() ;
				}
				// For those rows the result is "kid": {"value":["A","B"],"private":false}.
				label = " \""+EngageUtils.escapeJson(node.name)+"\": {\"value\":["+label+"],\"private\":"+isPrivate+"}";
				fields.add(label);
			}
			else if(node.name.equals("work_fax") || node.name.equals("work_landline") || node.name.equals("work_mobile"))
			{
				// The phone row's second child holds the code and number inputs, the number layout
				// being its child 1.
				LinearLayout selectorLayout = (LinearLayout) containerLayout.getChildAt(j);
				TextInputLayout countryTil = (TextInputLayout) ((LinearLayout)selectorLayout.getChildAt(1)).findViewById(ViewIds.country_code);
				TextInputLayout numTil = (TextInputLayout) ((LinearLayout)selectorLayout.getChildAt(1)).getChildAt(1);

				String workphoneCode = countryTil.getEditText().getText().toString().trim();
				String workphoneNumber = numTil.getEditText().getText().toString().trim();

				// A mandatory phone needs both parts. A number without a code fails for any node
				// and focuses the code input; a code without a number is accepted.
				if((TextUtils.isEmpty(workphoneNumber) || TextUtils.isEmpty(workphoneCode)) && node.expandable)
				{
					ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[] {node.code}),0);
					return null;
				}
				else if(!TextUtils.isEmpty(workphoneNumber) && TextUtils.isEmpty(workphoneCode))
				{
					ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[] {getString(StringResourceIds.country_code)}),0);
					countryTil.requestFocus();
					return null;
				}
				else
				{
					if(TextUtils.isEmpty(workphoneCode))
					{
						workphoneCode = "";
					}
					else
					{
						// Text before the first "(" is dropped from the code, so a code of "Foo
						// (+44)" and a number of "2071234567" are sent as "(+44)2071234567", which
						// buildFields splits again at the first ")". Without "(" the whole code is
						// kept.
						int index = workphoneCode.contains("(") ? workphoneCode.indexOf("(") : 0;
						workphoneCode = workphoneCode.substring(index, workphoneCode.length());
					}
					workphoneCode = workphoneCode+workphoneNumber;

					boolean isPrivate = node.checkable;
					if(node.selected){
						LinearLayout rel = (LinearLayout)containerLayout.getChildAt(j);
						SwitchCompat pvt = (SwitchCompat)rel.getChildAt(0).findViewById(ViewIds.isPrivate);
						isPrivate = pvt.isChecked() ;
					}
					node.checkable = isPrivate;
					node.label = workphoneCode;
					label = " \""+EngageUtils.escapeJson(node.name)+"\": {\"value\":\""+EngageUtils.escapeJson(workphoneCode)+"\""+(additionalFlag==false?"":",\"type\":\""+node.description+"\"")+",\"private\":"+isPrivate+"}";
					fields.add(label);
					continue;
				}
			}
			else if(node.name.equals("skill")){
				// The skill value comes from the keys of the host's selectedSkills, not from the
				// input; the input text only becomes node.label. With no skills selected both
				// label and items are cleared, though the empty value is still sent.
				RelativeLayout skillLayout = (RelativeLayout) containerLayout.getChildAt(j);
				TextInputLayout skillEditText = (TextInputLayout) skillLayout.getChildAt(1);
				ArrayList<StringPair> selectedSkillsItems = ((EditProfileScreen)getActivity()).selectedSkills ;
				ArrayList<String> items = new ArrayList<>() ;
				node.items.clear();
				for(StringPair item:selectedSkillsItems){
					items.add(item.key);
					node.items.add(new TreeNode(item.key, item.value));
				}
				boolean isPrivate = node.checkable;

				if(node.selected){
					RelativeLayout rel = (RelativeLayout)containerLayout.getChildAt(j);
					SwitchCompat pvt = (SwitchCompat)rel.findViewById(ViewIds.isPrivate);
					isPrivate = pvt.isChecked() ;
				}
				node.checkable = isPrivate;
				label = " \""+EngageUtils.escapeJson(node.name)+"\": {\"value\":\""+TextUtils.join(",",items)+"\",\"private\":"+isPrivate+"}";
				fields.add(label);
				node.label = skillEditText.getEditText().getText().toString();
				if(items.isEmpty()){
					node.items.clear();
					node.label = "";
				}
			}
			else if(node.description.equals("user_typeahead")){
				// Ids come from selectedColleagues and become node.items with their display names.
				// With none selected, a pinned input with text sends that text prefixed with "~~"
				// and stores it as an unnamed item; otherwise an empty value is sent.
				RelativeLayout userFieldLayout = (RelativeLayout) containerLayout.getChildAt(j);
				TextInputLayout userFieldEditText = (TextInputLayout) userFieldLayout.getChildAt(1);
				ArrayList<String> items = new ArrayList<>();
				node.items.clear();
				if(!selectedColleagues.isEmpty()){
					for(UserProfile userProfile:selectedColleagues){
						items.add(userProfile.colleagueId);
						node.items.add(new TreeNode(userProfile.colleagueId,userProfile.displayName));
					}
				}
				boolean isPrivate = node.checkable;

				if(node.selected){
					RelativeLayout rel = (RelativeLayout)containerLayout.getChildAt(j);
					SwitchCompat pvt = (SwitchCompat)rel.findViewById(ViewIds.isPrivate);
					isPrivate = pvt.isChecked() ;
				}
				if (!items.isEmpty()) {
					label = " \""+EngageUtils.escapeJson(node.name)+"\": {\"value\":\""+TextUtils.join(",",items)+"\",\"private\":"+isPrivate+"}";
					fields.add(label);
				} else {
					if(userFieldEditText.getEditText().getText().length()!=0 && node.pinned){
						label = " \""+EngageUtils.escapeJson(node.name)+"\": {\"value\":\"~~"
								+EngageUtils.escapeJson(userFieldEditText.getEditText().getText().toString().trim())+"\",\"private\":"+isPrivate+"}";
						fields.add(label);
						node.items.add(new TreeNode("","~~".concat(userFieldEditText.getEditText().getText().toString().trim())));
					}else {
						label = " \"" + EngageUtils.escapeJson(node.name) + "\": {\"value\":\"" + "" + "\",\"private\":" + isPrivate + "}";
						fields.add(label);
					}
				}
				node.checkable = isPrivate;
			}
			else if(node.description.equals("media"))
			{
				// Media fragments list the ids of node.files joined by commas, always with the
				// type key; with no files nothing is sent for the node.
				ArrayList<String> fileIds = new ArrayList<>();

				for (FileItem fileItem : node.files)
					fileIds.add(fileItem.fileId);

				boolean isPrivate = node.checkable;
				final String profile_fields = EngageUtils.escapeJson(node.name);
				final String description = node.description;

				if (!fileIds.isEmpty()) {
					label = " \"" + profile_fields + "\": {\"value\":\"" + TextUtils.join(",", fileIds)
							+ "\",\"private\":"+ isPrivate +",\"type\":\"" + description + "\"}";
					fields.add(label);
				}

				node.checkable = isPrivate;
			}
			else if(node.name.equals("social_media_handles")){
				// An unlocked handles node has only the placeholder row, so nothing is sent for
				// it.
				if(!node.locked)
					continue;
				LinearLayout socialMediaLL = (LinearLayout) ((RelativeLayout)containerLayout.getChildAt(j)).findViewById(ViewIds.list);
				boolean isPrivate = node.checkable;
				if(node.selected){
					RelativeLayout rel = (RelativeLayout)containerLayout.getChildAt(j);
					SwitchCompat pvt = (SwitchCompat)rel.getChildAt(2).findViewById(ViewIds.isPrivate);
					isPrivate = pvt.isChecked() ;
				}
				node.checkable = isPrivate;
				int count = socialMediaLL.getChildCount();
				StringBuilder socialMediaEdittexts = new StringBuilder();
				ArrayList<String> socialMediaFields = new ArrayList<>();
				// Each non-empty handle must match Patterns.WEB_URL, or the method stops with a
				// toast and focuses that input. Pairs are written as "key":"value" separated by
				// commas, then the privacy flag: two handles give
				// {"facebook":"x","twitter":"","private":true}, and no handles give
				// {"private":false}.
				for (int i=0;i<count;i++) {

					if(i != 0)
						socialMediaEdittexts.append(",");

					TextInputLayout socialTil = (TextInputLayout) ((RelativeLayout)socialMediaLL.getChildAt(i)).getChildAt(1);
					String socialMediaKey = (String) socialTil.getTag();
					String socialMediaPathValue = socialTil.getEditText().getText().toString();
					if(socialMediaPathValue.length()!=0 && !Patterns.WEB_URL.matcher(socialMediaPathValue).matches()){
						ToastUtil.showToast(getContext(), getString(StringResourceIds.str_enter_valid_email), 0);
						socialTil.getEditText().requestFocus();
						return null;
					}
					socialMediaEdittexts.append("\"").append(EngageUtils.escapeJson(socialMediaKey)).append("\":").append("\"").append(EngageUtils.escapeJson(socialMediaPathValue)).append("\"");
				}
				socialMediaEdittexts.append(count != 0 ? ",\"" : "\"").append("private\":").append(node.checkable);
				Log.d(TAG, "social_media_handles: "+ socialMediaEdittexts.toString());
				label = " \""+EngageUtils.escapeJson(node.name)+"\": {"+socialMediaEdittexts.toString()+"}";
				fields.add(label);
			}
			else if(node.favorite || node.marked || node.hidden)
			{
				// Grouped nodes prefer the pre-built string the host keeps for each kind,
				// educationData for marked, experienceData for favorite and addressData for
				// hidden, wrapped as "name":[...] without the leading space other fragments have.
				if(node.marked)
				{
					String childs = ((EditProfileScreen)getActivity()).educationData;
					if(childs != null && !childs.isEmpty())
						childs = "\""+EngageUtils.escapeJson(node.name)+"\":["+childs+"]";
					else
					{
						// Without that string the array is built from childGroups: each group
						// becomes an object mapping child names to value and the node's privacy
						// flag, so one group with children a and b gives "name":[{ "a":
						// {"value":"1","private":false}, "b": {"value":"","private":false}}].
						ArrayList<String> values = new ArrayList<>();
						
						for(ArrayList<TreeNode> itemLevel2: node.childGroups)
						{
							ArrayList<String> value = new ArrayList<>();
							for(TreeNode childItem: itemLevel2)
							{
								String finalString = " \""+EngageUtils.escapeJson(childItem.name)+"\": {\"value\":\""
										+ (childItem.label == null ? "" :EngageUtils.escapeJson(childItem.label)) +"\",\"private\":"+node.checkable+"}";
								value.add(finalString);
							}
							values.add("{"+TextUtils.join(",", value)+"}");
						}
						childs = "\""+EngageUtils.escapeJson(node.name)+"\":["+TextUtils.join(",", values)+"]";
					}
					label = childs;
					fields.add(label);
				}
				else if(node.favorite)
				{
					// Same fallback as for marked nodes, built from the same childGroups shape.
					String childs = ((EditProfileScreen)getActivity()).experienceData;
                    if(childs != null && !childs.isEmpty())
                        childs = "\""+EngageUtils.escapeJson(node.name)+"\":["+childs+"]";
                    else
                    {
                        ArrayList<String> values = new ArrayList<>();

                        for(ArrayList<TreeNode> itemLevel2: node.childGroups)
                        {
                            ArrayList<String> value = new ArrayList<>();
                            for(TreeNode childItem: itemLevel2)
                            {
                                String finalString = " \""+EngageUtils.escapeJson(childItem.name)+"\": {\"value\":\""
                                        + (childItem.label == null ? "" :EngageUtils.escapeJson(childItem.label)) +"\",\"private\":"+node.checkable+"}";
                                value.add(finalString);
                            }
                            values.add("{"+TextUtils.join(",", value)+"}");
                        }
                        childs = "\""+EngageUtils.escapeJson(node.name)+"\":["+TextUtils.join(",", values)+"]";
                    }
					label = childs;
					fields.add(label);
				}
				else if(node.hidden)
				{
					// Same fallback again, here for hidden nodes.
					String childs = ((EditProfileScreen)getActivity()).addressData;
					if(childs != null && !childs.isEmpty())
						childs = "\""+EngageUtils.escapeJson(node.name)+"\":["+childs+"]";
					else
					{
						ArrayList<String> values = new ArrayList<>();
						
						for(ArrayList<TreeNode> itemLevel2: node.childGroups)
						{
							ArrayList<String> value = new ArrayList<>();
							for(TreeNode childItem: itemLevel2)
							{
								String finalString = " \""+EngageUtils.escapeJson(childItem.name)+"\": {\"value\":\""
										+ (childItem.label == null ? "" :EngageUtils.escapeJson(childItem.label)) +"\",\"private\":"+node.checkable+"}";
								value.add(finalString);
							}
							values.add("{"+TextUtils.join(",", value)+"}");
						}
						childs = "\""+EngageUtils.escapeJson(node.name)+"\":["+TextUtils.join(",", values)+"]";
					}
					label = childs;
					fields.add(label);
				}
			}
			else
			{
				// Remaining nodes have their TextInputLayout as child 1 of the row. The privacy
				// switch is read when shown and stored in node.checkable before any validation
				// runs.
				TextInputLayout til = (TextInputLayout) ((RelativeLayout)containerLayout.getChildAt(j)).getChildAt(1);
				EditText editText = til.getEditText();
				boolean isPrivate = node.checkable;
				if(node.selected){
					RelativeLayout rel = (RelativeLayout)containerLayout.getChildAt(j);
					SwitchCompat pvt = (SwitchCompat)rel.findViewById(ViewIds.isPrivate);
					isPrivate = pvt.isChecked() ;
				}
				node.checkable = isPrivate;
				if(!node.expandable)
				{
					// Optional date: no Date tag sends an empty value; otherwise the milliseconds
					// are divided by 1000, so 1600000000123 is sent as "1600000000".
					if(node.description.equals("date"))
					{
						if(til.getTag() == null) {
							node.label="";
							label = " \""+EngageUtils.escapeJson(node.name)+"\": {\"value\":\"\"" +(additionalFlag==false?"":",\"type\":\""+node.description+"\"")+",\"private\":"+isPrivate+"}";
						} else {
							Date date = (Date) til.getTag();
							String timestamp = (Math.round(date.getTime()/1000))+"";
							node.label=timestamp;
							label = " \""+EngageUtils.escapeJson(node.name)+"\": {\"value\":\""+ Math.round(date.getTime()/1000) +"\""+(additionalFlag==false?"":",\"type\":\""+node.description+"\"")+",\"private\":"+isPrivate+"}";
						}
						fields.add(label);
						continue;
					}
					String prevText=editText.getText().toString().trim();
					node.label = prevText;
					// In the additional information section choice text is mapped back.
					// Non-archived nodes collect the attribute values whose keys appear in the
					// text, ignoring case; archived nodes collect the property keys whose values
					// appear in it. node.label keeps the shown text while the mapped list is sent:
					// attributes red→R1 and blue→B2 with text " red , blue " send both values
					// joined by a comma, in map order.
					if(additionalFlag && (node.description.equalsIgnoreCase("multi_select") || node.description.equalsIgnoreCase("select")))
					{
						String displayName = "";
						if(!node.archived){
							for (String attributeKey : node.attributes.keySet()) {
								if (prevText.toLowerCase().contains(attributeKey.trim().toLowerCase())) {
									displayName += node.attributes.get(attributeKey) + ",";
								}
							}
							if (displayName.length() > 0)
								displayName = displayName.substring(0, displayName.length() - 1);
							node.label = prevText;
							prevText = displayName;
						}else{
							for (String attributeKey : node.properties.keySet()) {
								String value = node.properties.get(attributeKey);
								if (prevText.toLowerCase().contains(value.trim().toLowerCase())) {
									displayName += attributeKey + ",";
								}
							}
							if (displayName.length() > 0)
								displayName = displayName.substring(0, displayName.length() - 1);
							node.label = prevText;
							prevText = displayName;
						}
					}
					else if(node.name.equalsIgnoreCase("work_email"))
					{
						// An optional work email is validated only when not empty.
						if(!prevText.trim().isEmpty() && !EngageUtils.isValidEmail(prevText))
						{
							ToastUtil.showToast(getContext(), getString(StringResourceIds.is_not_valid, new Object[] {node.code}),0);
							return null;
						}
					}
					else if(node.description.equalsIgnoreCase("multi_select") || node.description.equalsIgnoreCase("select"))
					{
						// Outside that section non-archived choice text is sent as shown,
						// lowercased for single choice; archived nodes map property values back to
						// keys as above.
						if(!node.archived){
							node.label = prevText;
							if(node.description.equalsIgnoreCase("select"))
								prevText = prevText.toLowerCase();
						}else{
							String displayName = "";
							for (String attributeKey : node.properties.keySet())
							{
								String replaceStr = node.properties.get(attributeKey);
								if (prevText.toLowerCase().contains(replaceStr.trim().toLowerCase()))
								{
									displayName += attributeKey + ",";
								}
							}

							if (displayName.length() > 0)
								displayName = displayName.substring(0, displayName.length() - 1);
							node.label = prevText;
							prevText = displayName;
						}
					}
					// The type key is added only in the additional information section.
					label = " \""+EngageUtils.escapeJson(node.name)+"\": {\"value\":\""+EngageUtils.escapeJson(prevText)+"\""+(additionalFlag==false?"":",\"type\":\""+node.description+"\"")+",\"private\":"+isPrivate+"}";
					fields.add(label);
				}
				else
				{
					// A mandatory date must carry a Date tag, or the method stops with a toast.
					if(node.description.equals("date"))
					{
						if(til.getTag() != null)
						{
							Date date = (Date) til.getTag();
							String timestamp = (Math.round(date.getTime()/1000))+"";
							node.label=timestamp;
							label = " \""+EngageUtils.escapeJson(node.name)+"\": {\"value\":\""+ Math.round(date.getTime()/1000) +"\""+(additionalFlag==false?"":",\"type\":\""+node.description+"\"")+",\"private\":"+isPrivate+"}";
							fields.add(label);
						}
						else
						{
							node.label="";
							ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[] {node.code}),0);
							return null;
						}
						continue;
					}
					else
					{
						String prevText = editText.getText().toString().trim();
						if(additionalFlag && (node.description.equalsIgnoreCase("multi_select") || node.description.equalsIgnoreCase("select")))
						{
							String displayName = "";
							if(!node.archived){
								for (String attributeKey : node.attributes.keySet()) {
									if (prevText.contains(attributeKey)) {
										displayName += node.attributes.get(attributeKey) + ",";
									}
								}
								if (displayName.length() > 0)
									displayName = displayName.substring(0, displayName.length() - 1);

								node.label=prevText;
								prevText = displayName;

							}else{
								for (String attributeKey : node.properties.keySet()) {
									String replaceStr = node.properties.get(attributeKey);
									if (prevText.toLowerCase().contains(replaceStr.trim().toLowerCase())) {
										displayName += attributeKey + ",";
									}
								}
								if (displayName.length() > 0)
									displayName = displayName.substring(0, displayName.length() - 1);
								node.label=prevText;

								// For archived single choice the mapped keys are lowercased.
								if(node.description.equalsIgnoreCase("select")) {
									prevText = displayName.toLowerCase();
								} else {
									prevText = displayName;
								}
							}
						}
						else if(node.name.equalsIgnoreCase("work_email"))
						{
							// A mandatory work email must be valid, so an empty one fails here.
							if(!EngageUtils.isValidEmail(prevText))
							{
								ToastUtil.showToast(getContext(), getString(StringResourceIds.is_not_valid, new Object[] {node.code}),0);
								return null;
							}
						}
						else if(node.name.equalsIgnoreCase("desk_extn"))
						{
							// A mandatory desk extension must be digits with an optional decimal
							// part: "12" and "12.5" pass, while "12." and "" fail.
							if(!prevText.matches("\\d+(?:\\.\\d+)?"))
							{
								ToastUtil.showToast(getContext(), getString(StringResourceIds.is_not_valid, new Object[] {node.code}),0);
								return null;
							}
						}
						else if(node.description.equalsIgnoreCase("multi_select") || node.description.equalsIgnoreCase("select"))
						{
							// Outside the section, mandatory non-archived choices are mapped
							// through node.attributes, lowercased for single choice, whereas the
							// optional branch sends the shown text.
							if(!node.archived){
								String displayName = "";
								for (String attributeKey : node.attributes.keySet())
								{
									if (prevText.contains(attributeKey))
									{
										displayName += node.attributes.get(attributeKey) + ",";
									}
								}

								if (displayName.length() > 0)
									displayName = displayName.substring(0, displayName.length() - 1);

								node.label=prevText;

								if(node.description.equalsIgnoreCase("select"))
									prevText = displayName.toLowerCase();
								else prevText = displayName;
							}else{
								String displayName = "";
								for (String attributeKey : node.properties.keySet())
								{
									String replaceStr = node.properties.get(attributeKey);
									if (prevText.toLowerCase().contains(replaceStr.trim().toLowerCase()))
									{
										displayName += attributeKey + ",";
									}
								}

								if (displayName.length() > 0)
									displayName = displayName.substring(0, displayName.length() - 1);

								node.label=prevText;
								prevText = displayName;
							}

						}
						// An empty result fails as missing, and that includes a choice whose text
						// matched no key.
						if(!TextUtils.isEmpty(prevText))
						{
							final String profile_fields = EngageUtils.escapeJson(node.name);
							final String description = (additionalFlag) ? ",\"type\":\""+node.description+"\"":"";
							final String finalString = EngageUtils.escapeJson(prevText);
							label = " \""+ profile_fields +"\": {\"value\":\""+ finalString +"\""+description;
							label += ",\"private\":"+isPrivate+"}";
							fields.add(label);
						}
						else
						{
							ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[] {node.code}),0);
							return null;
						}
					}
				}
			}
		}
		return fields;
	}

	/**
	 * Movement method that routes taps inside an {@link ActionSpan} to its handler
	 * and selects the span while it is pressed.
	 */
	public static class ClickableLinkMovementMethod extends LinkMovementMethod {
		/**
		 * Lazily created single instance shared by every TextView that uses this movement method.
		 */
		private static ClickableLinkMovementMethod instance;

		public static ClickableLinkMovementMethod getInstance() {
			if (instance == null) {
				instance = new ClickableLinkMovementMethod();
			}
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			// Only press and release are examined; moves and cancels return false.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// The touch point goes from view to layout coordinates: padding is removed and
				// scroll added, then the line at y and the character offset at x are found.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();
				x += widget.getScrollX();
				y += widget.getScrollY();
				Layout layout = widget.getLayout();
				int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
				// When several action spans cover the offset only the first gets the event. Press
				// selects its text range as visual feedback and release fires onSpanClicked; both
				// return true to consume the touch.
				ActionSpan[] spans = buffer.getSpans(offset, offset, ActionSpan.class);
				if (spans.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						spans[0].onSpanClicked(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {
						Selection.setSelection(buffer, buffer.getSpanStart(spans[0]),
								buffer.getSpanEnd(spans[0]));
					}
					return true;
				}
				// Off any action span the selection is cleared and false is returned; the
				// superclass's own link handling is not called here, so other link spans in the
				// text do not react through this method.
				Selection.removeSelection(buffer);
			}
			return false;
		}
	}
}
