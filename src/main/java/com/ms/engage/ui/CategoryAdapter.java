/*
 * Supplies list rows for an array of category labels, inflating the given layout once per new row
 * and keeping its subviews in a ViewHolder stored as the row's tag. Each bind compares the label,
 * ignoring case, with the str_unwatch string. That label is shown as a title with no radio button;
 * every other label is shown as plain text with a radio button. An icon from
 * EngageUiUtils.getPriorityDrawable appears when one exists, and only the row at selectedPosition
 * has its radio button checked.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.SoftReference;

public class CategoryAdapter extends BaseAdapter {
	
	private final String[] items;
	/**
	 * Held as a SoftReference, and each use below calls get() directly on it.
	 */
	private final SoftReference<Context> contextRef;
	private final int layoutId;
	/**
	 * Final and only compared in getView, so checking a different row needs a new adapter.
	 */
	private final int selectedPosition;
	
	public CategoryAdapter (Context context, int layout, String[] items, int selectedPosition) {
		
		this.layoutId = layout;
		contextRef =  new SoftReference<Context> ( context );
		this.items = items;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount () {
		return items.length;
	}

	@Override
	public String getItem (int position) {
		return items[ position ];
	}

	@Override
	public long getItemId (int position) {
		// The position doubles as the id, so ids simply follow array order.
		return position;
	}
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Only a fresh row is inflated and searched with findViewById; a recycled row takes its
		// holder back from the tag.
		if ( convertView == null ) {
			convertView = LayoutInflater.from ( contextRef.get () ).inflate ( layoutId, parent, false );
			holder = new ViewHolder ();
			
			holder.text = (TextView) convertView.findViewById ( ViewIds.category_txt );
			holder.textLayout = convertView.findViewById ( ViewIds.category_txt_layout );
			holder.radioButton = (RadioButton) convertView.findViewById ( ViewIds.category_selection_btn );		
			holder.title = (TextView) convertView.findViewById ( ViewIds.category_txt_title );
			holder.icon = (ImageView) convertView.findViewById ( ViewIds.category_icon );
			
			//set layout param and left margin for icon
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// The 12dp left margin, converted to pixels, and the vertical centering are set once
			// at creation, because recycled rows keep these params.
			layoutParams.setMargins ( EngageUtils.dpToPx ( 12, contextRef.get () ), 0, 0, 0);
			layoutParams.addRule ( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			holder.icon.setLayoutParams ( layoutParams );
			//end of layout param code
					
			
					
			convertView.setTag ( holder );
			
		} else {
			holder = (ViewHolder) convertView.getTag ();
			
		}
		
		// Both branches set the visibility of every affected view, because a recycled row may
		// still show the other style.
		if (items[position].equalsIgnoreCase( contextRef.get ().getString ( StringResourceIds.str_unwatch ))) {
			holder.text.setVisibility ( View.GONE );
			holder.textLayout.findViewById ( ViewIds.category_txt_layout ).setVisibility ( View.VISIBLE );
			holder.title.setText ( items[ position ] );
			holder.radioButton.setVisibility ( View.GONE );
		} else {
			holder.text.setVisibility ( View.VISIBLE );
			holder.textLayout.findViewById ( ViewIds.category_txt_layout ).setVisibility ( View.GONE );
			holder.text.setText ( items[ position ] );
			holder.radioButton.setVisibility ( View.VISIBLE );
		}
		
		
		//load icon
		Drawable icon = EngageUiUtils.getPriorityDrawable ( contextRef.get (), items[ position ]);
		if ( icon != null ) {
			holder.icon.setVisibility ( View.VISIBLE );
			holder.icon.setImageDrawable ( icon );
		} else {
			// INVISIBLE rather than GONE keeps the icon's space in the layout.
			holder.icon.setVisibility ( View.INVISIBLE );
		}
		
		// Set in both branches so a recycled row never carries over the checked state from another
		// position.
		if ( position == this.selectedPosition ) {
			holder.radioButton.setChecked ( true );
			
		} else {
			holder.radioButton.setChecked ( false );
			
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView text;
		RadioButton radioButton;
		View textLayout;
		TextView title;
		ImageView icon;
	}

}
