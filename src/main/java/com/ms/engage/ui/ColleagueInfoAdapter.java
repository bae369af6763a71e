/*
 * Backs an expandable list of profile sections. headers gives one group per section, and labels
 * and values hold, for each group, parallel vectors of TreeNode entries whose toString text fills
 * the child rows. getGroupView shows a header's label in bold. getChildView compares the header's
 * name with AppConstants keys to choose a child layout: a single label/value pair, a phone entry
 * split into number and extension, or up to four tilde-split label/value pairs for experience and
 * education. Child counts come from labels. setData refills all four vectors in place after
 * construction.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.TreeNode;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.SoftReference;
import java.util.Vector;

public class ColleagueInfoAdapter extends BaseExpandableListAdapter {
	/**
	 * Held softly, so the context is fetched through get() at each inflate and string lookup
	 * rather than kept strongly by the adapter.
	 */
	private final SoftReference<Context> contextRef;
	/**
	 * One inner vector per group, in the same order as headers; each entry's toString is the text
	 * shown, and in some sections it is several parts joined by the tilde separator.
	 */
	private Vector<Vector<TreeNode>> values;
	/**
	 * Parallel to values: labels.get(g).get(c) names values.get(g).get(c), and each group's size
	 * here sets that group's child count.
	 */
	private Vector<Vector<TreeNode>> labels;
	/**
	 * Group order; each node's name selects the child layout mode, and its label is the header
	 * text.
	 */
	private Vector<TreeNode> headers;
	/**
	 * An outer copy of values, taken at construction and again in setData; the inner group vectors
	 * are the same objects as in values, not copies.
	 */
	private Vector<Vector<TreeNode>> originalValues;

	public ColleagueInfoAdapter(Activity parentActivity, Context context, Vector<Vector<TreeNode>> values_list,
			Vector group, Vector<Vector<TreeNode>> labels_list) {
		super();
		contextRef = new SoftReference<>(context);
		// Each argument is copied into a new outer Vector, so later adds or removes on the
		// caller's outer vectors do not reach the adapter, though the inner group vectors are
		// shared.
		values = new Vector<Vector<TreeNode>>(values_list);
		labels = new Vector<Vector<TreeNode>>(labels_list);
		headers = new Vector<>(group);
		// Copied from the adapter's own values after they are built, so both start with the same
		// group entries.
		originalValues = new Vector<Vector<TreeNode>>(values);
	}

	/**
	 * Clears and refills the existing vectors instead of assigning new ones, creating any that are
	 * still null. No change notification is sent here, so a caller that wants the list redrawn has
	 * to trigger it.
	 */
	public void setData(Vector<Vector<TreeNode>> values_list, Vector group, Vector<Vector<TreeNode>> labels_list) {
		if (values != null) {
			values.clear();
		} else {
			values = new Vector<Vector<TreeNode>>();
		}
		values.addAll(values_list);

		if (labels != null) {
			labels.clear();
		} else {
			labels = new Vector<Vector<TreeNode>>();
		}
		labels.addAll(labels_list);

		if (headers == null) {
			headers = new Vector<>();
		} else {
			headers.clear();
		}
		headers.addAll(group);

		if (originalValues == null) {
			originalValues = new Vector<Vector<TreeNode>>();
		} else {
			originalValues.clear();
		}
		// Filled only after values holds the new data, so it mirrors the new groups rather than
		// the old ones.
		originalValues.addAll(values);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null instead of throwing when either index is out of range, for example group 3
		// of a two-group list or child 5 of a three-item group.
		if (!values.isEmpty() && groupPosition < values.size()) {
			Vector<TreeNode> obj = values.get(groupPosition);
			if (!obj.isEmpty() && obj.size() > childPosition) {
				return obj.get(childPosition);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the child's position within its group, so children in different groups
		// share ids.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		View childView;

		// A ChildViewHolder with its eight TextViews is built only for a new row; a recycled row
		// reuses the holder in its tag, so each branch below has to set every view's visibility
		// itself.
		if (convertView == null) {
			holder = new ChildViewHolder();

			childView = LayoutInflater.from(contextRef.get()).inflate(R.layout.colleague_info_expandable_child_layout,
					parent, false);
			holder.labelView1 = (TextView) childView.findViewById(ViewIds.exp_edu_label_1);
			holder.labelView2 = (TextView) childView.findViewById(ViewIds.exp_edu_label_2);
			holder.labelView3 = (TextView) childView.findViewById(ViewIds.exp_edu_label_3);
			holder.labelView4 = (TextView) childView.findViewById(ViewIds.exp_edu_label_4);

			holder.valueView1 = (TextView) childView.findViewById(ViewIds.exp_edu_1);
			holder.valueView2 = (TextView) childView.findViewById(ViewIds.exp_edu_2);
			holder.valueView3 = (TextView) childView.findViewById(ViewIds.exp_edu_3);
			holder.valueView4 = (TextView) childView.findViewById(ViewIds.exp_edu_4);

			childView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
			childView = convertView;
		}

		// Single-pair sections show one label and one value. Indexes past the end of either group
		// vector give empty text instead of an exception, which matters because the child count
		// follows labels and values may be shorter.
		if (headers.get(groupPosition).name.equals(AppConstants.additionalInfoKey)
				|| headers.get(groupPosition).name.equals(AppConstants.aboutMeKey)
				|| headers.get(groupPosition).name.equals(AppConstants.summaryKey)
				|| headers.get(groupPosition).name.equals(AppConstants.personalDetailsKey)) {

			holder.labelView1.setVisibility(View.VISIBLE);
			holder.valueView1.setVisibility(View.VISIBLE);

			if (labels.get(groupPosition).size() > childPosition) {
				holder.labelView1.setText(labels.get(groupPosition).get(childPosition).toString());
			} else {
				holder.labelView1.setText("");
			}

			if (values.get(groupPosition).size() > childPosition) {
				holder.valueView1.setText(values.get(groupPosition).get(childPosition).toString());
			} else {
				holder.valueView1.setText("");
			}

			holder.labelView2.setVisibility(View.GONE);
			holder.labelView3.setVisibility(View.GONE);
			holder.labelView4.setVisibility(View.GONE);
			holder.valueView2.setVisibility(View.GONE);
			holder.valueView3.setVisibility(View.GONE);
			holder.valueView4.setVisibility(View.GONE);

		} else if (headers.get(groupPosition).name.equals(AppConstants.overviewKey)
				|| headers.get(groupPosition).name.equals(AppConstants.contactDetailsKey)) {

			// Only the phone entry gets special handling; it is found by its label node's name at
			// the same child index.
			if (labels.get(groupPosition).get(childPosition).name.equals(AppConstants.phoneNumberKey)) {
				// Setting visibility
				holder.labelView1.setVisibility(View.VISIBLE);
				holder.valueView1.setVisibility(View.VISIBLE);

				holder.labelView2.setVisibility(View.GONE);
				holder.labelView3.setVisibility(View.GONE);
				holder.labelView4.setVisibility(View.GONE);
				holder.valueView2.setVisibility(View.GONE);
				holder.valueView3.setVisibility(View.GONE);
				holder.valueView4.setVisibility(View.GONE);

				// The phone value holds a number and an extension as tilde-separated parts. If
				// splitString gives ["555", "12"], valueView1 shows 555 and valueView2 shows the
				// desk-extension string followed by 12. A part equal to the literal "NULL" hides
				// its view instead.
				Vector labelKeys = EngageUtils.splitString(values.get(groupPosition).get(childPosition).toString(),
						AppConstants.separatorTilde);
				holder.labelView1.setText(labels.get(groupPosition).get(childPosition).toString());

				if (labelKeys != null && labelKeys.size() > 0) {
					if (labelKeys.get(0) != null) {
						if (!labelKeys.get(0).equals("NULL")) {
							holder.valueView1.setText((String) labelKeys.get(0));
						} else {
							holder.valueView1.setVisibility(View.GONE);
						}
					}
					if (labelKeys.size() > 1 && labelKeys.get(1) != null) {
						if (!labelKeys.get(1).equals("NULL")) {
							holder.valueView2.setVisibility(View.VISIBLE);
							String extensionLabel = contextRef.get().getString(StringResourceIds.str_desk_extn)
									+ labelKeys.get(1);
							holder.valueView2.setText(extensionLabel);
						} else {
							holder.valueView2.setVisibility(View.GONE);
						}
					}

				}
			} else {
				holder.labelView1.setVisibility(View.VISIBLE);
				holder.valueView1.setVisibility(View.VISIBLE);
				// Every other entry in these two sections shows its label and value text
				// unchanged.
				holder.labelView1.setText(labels.get(groupPosition).get(childPosition).toString());
				holder.valueView1.setText(values.get(groupPosition).get(childPosition).toString());

				holder.labelView2.setVisibility(View.GONE);
				holder.labelView3.setVisibility(View.GONE);
				holder.labelView4.setVisibility(View.GONE);
				holder.valueView2.setVisibility(View.GONE);
				holder.valueView3.setVisibility(View.GONE);
				holder.valueView4.setVisibility(View.GONE);
			}
		} else if (headers.get(groupPosition).name.equals(AppConstants.experienceKey)) {
			// An experience entry packs up to four facts into one label string and one value
			// string, both split on the tilde separator; part i of the labels names part i of the
			// values.
			Vector labelKeys = EngageUtils.splitString(labels.get(groupPosition).get(childPosition).toString(),
					AppConstants.separatorTilde);
			Vector valueKeys = EngageUtils.splitString(values.get(groupPosition).get(childPosition).toString(),
					AppConstants.separatorTilde);

			holder.labelView1.setVisibility(View.VISIBLE);
			holder.valueView1.setVisibility(View.VISIBLE);
			holder.labelView2.setVisibility(View.VISIBLE);
			holder.labelView3.setVisibility(View.VISIBLE);
			holder.labelView4.setVisibility(View.VISIBLE);

			holder.valueView2.setVisibility(View.VISIBLE);
			holder.valueView3.setVisibility(View.VISIBLE);
			holder.valueView4.setVisibility(View.VISIBLE);

			// A pair is shown only if its value part exists and is not the literal "NULL". The
			// label part at the same index is then read without a size check, so the labels need
			// at least as many parts as the values. For example, values "A~NULL~C" show pairs 1
			// and 3 and hide pairs 2 and 4.
			int valuekeysCount = valueKeys.size();
			if (valuekeysCount > 0 && valueKeys.get(0) != null && !valueKeys.get(0).equals("NULL")) {
				holder.valueView1.setText((String) valueKeys.get(0));
				holder.labelView1.setText((String) labelKeys.get(0));
			} else {
				holder.labelView1.setVisibility(View.GONE);
				holder.valueView1.setVisibility(View.GONE);
			}
			if (valuekeysCount > 1 && valueKeys.get(1) != null && !valueKeys.get(1).equals("NULL")) {
				holder.valueView2.setText((String) valueKeys.get(1));
				holder.labelView2.setText((String) labelKeys.get(1));
			} else {
				holder.labelView2.setVisibility(View.GONE);
				holder.valueView2.setVisibility(View.GONE);
			}
			if (valuekeysCount > 2 && valueKeys.get(2) != null && !valueKeys.get(2).equals("NULL")) {
				holder.valueView3.setText((String) valueKeys.get(2));
				holder.labelView3.setText((String) labelKeys.get(2));
			} else {
				holder.labelView3.setVisibility(View.GONE);
				holder.valueView3.setVisibility(View.GONE);
			}
			if (valuekeysCount > 3 && valueKeys.get(3) != null && !valueKeys.get(3).equals("NULL")) {
				holder.valueView4.setText((String) valueKeys.get(3));
				holder.labelView4.setText((String) labelKeys.get(3));
			} else {
				holder.labelView4.setVisibility(View.GONE);
				holder.valueView4.setVisibility(View.GONE);
			}
		} else if (headers.get(groupPosition).name.equals(AppConstants.educationKey)) {
			// Education uses the same split-and-hide scheme with three pairs; the fourth label and
			// value stay hidden.
			Vector labelKeys = EngageUtils.splitString(labels.get(groupPosition).get(childPosition).toString(),
					AppConstants.separatorTilde);
			Vector valueKeys = EngageUtils.splitString(values.get(groupPosition).get(childPosition).toString(),
					AppConstants.separatorTilde);

			holder.labelView1.setVisibility(View.VISIBLE);
			holder.valueView1.setVisibility(View.VISIBLE);
			holder.labelView2.setVisibility(View.VISIBLE);
			holder.labelView3.setVisibility(View.VISIBLE);
			holder.labelView4.setVisibility(View.GONE);

			holder.valueView2.setVisibility(View.VISIBLE);
			holder.valueView3.setVisibility(View.VISIBLE);
			holder.valueView4.setVisibility(View.GONE);

			int valuekeysCount = valueKeys.size();
			if (valuekeysCount > 0 && valueKeys.get(0) != null && !valueKeys.get(0).equals("NULL")) {
				holder.valueView1.setText((String) valueKeys.get(0));
				holder.labelView1.setText((String) labelKeys.get(0));
			} else {
				holder.labelView1.setVisibility(View.GONE);
				holder.valueView1.setVisibility(View.GONE);
			}
			if (valuekeysCount > 1 && valueKeys.get(1) != null && !valueKeys.get(1).equals("NULL")) {
				holder.valueView2.setText((String) valueKeys.get(1));
				holder.labelView2.setText((String) labelKeys.get(1));
			} else {
				holder.labelView2.setVisibility(View.GONE);
				holder.valueView2.setVisibility(View.GONE);
			}
			if (valuekeysCount > 2 && valueKeys.get(2) != null && !valueKeys.get(2).equals("NULL")) {
				holder.valueView3.setText((String) valueKeys.get(2));
				holder.labelView3.setText((String) labelKeys.get(2));
			} else {
				holder.labelView3.setVisibility(View.GONE);
				holder.valueView3.setVisibility(View.GONE);
			}
		}

		return childView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The row count follows labels, not values.
		return labels.get(groupPosition).size();
	}

	@Override
	public Vector getGroup(int groupPosition) {
		// Returns the group's value vector, not its header node.
		return values.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return headers.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new header view is inflated only when no recycled view is given; either way the
		// header's label is then set in bold.
		View groupView = null;

		if (convertView == null) {
			groupView = LayoutInflater.from(contextRef.get()).inflate(R.layout.colleague_info_expandable_header_layout,
					parent, false);
		} else {
			groupView = convertView;
		}

		TextView texView = (TextView) groupView.findViewById(ViewIds.header_label);
		texView.setTypeface(null, Typeface.BOLD);
		texView.setText(headers.get(groupPosition).label);

		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the four label/value TextView pairs of a child row so getChildView skips findViewById
	 * on reuse; pair n is labelViewN with valueViewN.
	 */
	public class ChildViewHolder {
		public TextView labelView1;
		public TextView labelView2;
		public TextView labelView3;
		public TextView labelView4;

		public TextView valueView1;
		public TextView valueView2;
		public TextView valueView3;
		public TextView valueView4;
	}
}
