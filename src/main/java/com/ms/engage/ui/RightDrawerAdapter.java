/*
 * Fills a drawer list with one row per label, each showing the label, the icon at the same index
 * of iconCodes and an arrow. The row at selectedIndex gets a highlighted background and colours
 * chosen by two boolean resources read once in the constructor. Every other row gets the matching
 * plain background. Separately, a row whose label equals selectedText, ignoring case, is tinted
 * with the theme colour. Rows are recycled through a DrawerItemHolder kept in each view's tag.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.BoolRes;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.widget.TextAwesome;

import java.util.ArrayList;

public class RightDrawerAdapter extends BaseAdapter
{
	private final ArrayList<String> labels;
	/**
	 * getView reads this list at the same position as labels, so it must hold at least as many
	 * entries.
	 */
	private final ArrayList<Integer> iconCodes;
	int selectedIndex = 0;
	String selectedText = "";
	private Context context;
	boolean lightDrawerStyle;
	boolean slidingMenuStyle;
	private DrawerItemHolder holder;

	public RightDrawerAdapter(ArrayList<String> labels, ArrayList<Integer> iconCodes, int selectedId, Context context)
	{
		super();
		this.labels = labels;
		this.iconCodes = iconCodes;
		// Although the parameter is named as an id, it is compared with row positions in getView.
		this.selectedIndex = selectedId;
		this.context = context;
		// If both resource flags are true, the light drawer style wins, because getView checks it
		// first.
		lightDrawerStyle = context.getResources().getBoolean(BoolRes.isCBHAPulse);
		slidingMenuStyle = context.getResources().getBoolean(BoolRes.isYard4App);
	}

    public void setSelectedText(String s) {
    }

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (null == view)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			holder = new DrawerItemHolder();
			view = inflater.inflate(R.layout.team_modules_right_drawer_item, parent, false);

			holder.labelView = (TextView) view.findViewById(ViewIds.option_text_id);
			holder.iconView = view.findViewById(ViewIds.option_icon_id);
			holder.arrowView = (ImageView) view.findViewById(ViewIds.arrow);
			holder.spaceView = (ImageView) view.findViewById(ViewIds.space_view_id);
			view.setTag(holder);
		}

		// The holder is read back from the tag for new and recycled rows alike. The field always
		// refers to the holder of the row bound last.
		holder = (DrawerItemHolder) view.getTag();
		String label = labels.get(position);
		holder.labelView.setText(label);
        holder.iconView.setText(iconCodes.get(position));

        // For the row at selectedIndex, these colours are set again in the style branch below, and
        // those later colours win.
        if (this.selectedText.equalsIgnoreCase(label)) {
            holder.labelView.setTextColor(context.getResources().getColor(ColorResources.theme_color));
        } else {
            holder.labelView.setTextColor(context.getResources().getColorStateList(ColorResources.list_item_text_selector));
        }

        if (this.selectedText.equalsIgnoreCase(label)) {
            holder.iconView.setTextColor(context.getResources().getColor(ColorResources.theme_color));
        } else {
            holder.iconView.setTextColor(context.getResources().getColorStateList(ColorResources.list_item_text_selector));
        }

		// Visibilities are reset on every bind because a recycled row keeps whatever its previous
		// binding left.
		holder.iconView.setVisibility(View.VISIBLE);
		holder.spaceView.setVisibility(View.GONE);
		holder.arrowView.setVisibility(View.VISIBLE);

		if(selectedIndex == position) {
			if (lightDrawerStyle) {
				view.setBackgroundResource(ColorResources.white);
				holder.labelView.setTextColor(context.getResources().getColor(ColorResources.slide_unread_count_bg_color));
				holder.iconView.setTextColor(context.getResources().getColor(ColorResources.slide_unread_count_bg_color));
			} else if(slidingMenuStyle) {
				view.setBackgroundResource(ColorResources.sliding_menu_list_item_bg_selected);
				holder.labelView.setTextColor(context.getResources().getColor(ColorResources.white));
				holder.iconView.setTextColor(context.getResources().getColor(ColorResources.white));
			}else{
				view.setBackgroundResource(ColorResources.menu_list_item_end_color);
				holder.labelView.setTextColor(context.getResources().getColor(ColorResources.list_item_text_selector));
				holder.iconView.setTextColor(context.getResources().getColor(ColorResources.list_item_text_selector));
			}
		}else{
			if (lightDrawerStyle){
				view.setBackgroundResource(ColorResources.poll_background);
			}
			else if(slidingMenuStyle){
				view.setBackgroundResource(ColorResources.sliding_menu_list_item_bg_default);
			}
			else{
				// Resource 0 removes the background, so a recycled row does not keep a selected
				// background from earlier.
				view.setBackgroundResource(0);
			}
		}
		return view;
	}

	public class DrawerItemHolder
	{
        public TextView labelView;
        public TextAwesome iconView;
		public ImageView arrowView;
		public ImageView spaceView;

		@Override
		public String toString()
		{
			// Gives the row's current label text, or an empty string before labelView is assigned.
			return labelView != null ? labelView.getText().toString() : "";
		}
	}
}
