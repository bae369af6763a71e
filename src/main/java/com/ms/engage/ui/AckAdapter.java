/*
 * Binds a vector of CreateAckMsgScreen.AckOption entries to list rows, each showing the option's
 * title, its summary and a check mark that is visible only when the option is checked. getView
 * inflates a row only when the list passes no recycled view, stores the title and check-mark views
 * in an AckHolder set as the row's tag, and reads that holder back for recycled rows.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ViewIds;

import java.util.Vector;

public class AckAdapter extends BaseAdapter
{
	private final LayoutInflater inflater;
	private final int layoutRes;
	private final Vector<CreateAckMsgScreen.AckOption> items;

	public AckAdapter(Context context, int layoutResource, Vector<CreateAckMsgScreen.AckOption> items)
	{
		layoutRes = layoutResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int i) {
		return items.get(i).title;
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so callers get no distinct id per row.
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup)
	{
		View view = convertView;
		AckHolder holder;

		if(null == view)
		{
			view = inflater.inflate(layoutRes, null);
			holder = new AckHolder();
			view.findViewById(ViewIds.ack_type_view).setVisibility(View.VISIBLE);
			view.findViewById(ViewIds.ack_summary_view).setVisibility(View.VISIBLE);
			holder.typeView = view.findViewById(ViewIds.ack_type_view);
			view.findViewById(ViewIds.custom_status_checked_view).setVisibility(View.VISIBLE);
			holder.checkedView = view.findViewById(ViewIds.custom_status_checked_view);
			view.setTag(holder);
		}
		else
		{
			holder = (AckHolder) view.getTag();
		}

		String ackType = getItem(i);
		holder.typeView.setText(ackType);
		// The summary view is not cached in the holder, so it is looked up again on every bind.
		TextView ackSummary = view.findViewById(ViewIds.ack_summary_view);
		ackSummary.setText(items.get(i).summary);
		
		// Both branches set the visibility because a recycled row may still show the check mark of
		// the option it displayed before.
		if(items.get(i).checked)
		{
			holder.checkedView.setVisibility(View.VISIBLE);
			holder.checked = true;
		}
		else
		{
			holder.checkedView.setVisibility(View.GONE);
			holder.checked = false;
		}

		return view;
	}

	public class AckHolder
	{
		public TextView typeView;
		public ImageView checkedView;
		public boolean checked;
	}
}
