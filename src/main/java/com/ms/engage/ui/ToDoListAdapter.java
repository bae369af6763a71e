package com.ms.engage.ui;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.TodoItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ToDoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * get() is dereferenced with no null check in both create and bind.
	 */
	private final WeakReference<ToDoListActivityOld> activityRef;
	private final View.OnClickListener clickListener;
	protected ArrayList<Object> items;
	private final StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
	private static int TYPE_PRIORITY = 1;
	private static int TYPE_ITEM = 2;

	public ToDoListAdapter(final ArrayList<Object> items, final WeakReference<ToDoListActivityOld> activityRef,
			final View.OnClickListener clickListener) {
		this.items = items;
		Log.d("ToDoListAdapter", " itemList "+this.items);
		this.activityRef = activityRef;
		this.clickListener = clickListener;
	}

	/**
	 * Replaces only the list reference; the caller must notify the adapter.
	 */
	public void setItems(final ArrayList<Object> items) {
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType == TYPE_PRIORITY){
			return new PriorityViewHolder(
					LayoutInflater.from(activityRef.get().getApplicationContext()).inflate(R.layout.todos_list_row_layout, parent, false));
		}
		else
			return new TodoViewHolder(LayoutInflater.from(activityRef.get().getApplicationContext()).inflate(R.layout.todo_item_layout, parent, false));
	}



	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder.getItemViewType() == TYPE_ITEM){

			TodoViewHolder itemHolder = (TodoViewHolder) holder;
			final TodoItem item = (TodoItem)items.get(position);


			holder.itemView.setOnClickListener(clickListener);
			holder.itemView.setTag(itemHolder.textView);
			holder.itemView.setTag(itemHolder);
			holder.itemView.findViewById(ViewIds.todo_list_item_id).setTag(itemHolder.textView);

			// fromHtml strips markup, so "<b>Buy</b> milk " becomes "Buy milk". The SPANNABLE
			// buffer lets getText be cast to Spannable for the strike below. Each setText builds
			// new text, so a strike from the row's previous item does not carry over.
			final String text = Html.fromHtml(item.text).toString().trim();
			itemHolder.textView.setText(text,
					TextView.BufferType.SPANNABLE);
			// The text view holds the item key, and the checkbox and child view point to the text
			// view, so handlers reach the key through it.
			itemHolder.textView.setTag(item.key);

			// Detached before setChecked so rebinding a recycled row does not report a change to
			// the activity; it is reattached afterwards.
			itemHolder.checkBox.setOnCheckedChangeListener(null);
			if (item.completed) {
				((Spannable) itemHolder.textView.getText()).setSpan(strikethroughSpan, 0, text.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				itemHolder.checkBox.setChecked(true);
				itemHolder.textView.setTextColor(activityRef.get().getResources().getColor(ColorResources.grey_about));
			} else {
				itemHolder.checkBox.setChecked(false);
				itemHolder.textView.setTextColor(activityRef.get().getResources().getColor(ColorResources.black));
			}


			itemHolder.checkBox.setOnCheckedChangeListener(activityRef.get());
			itemHolder.checkBox.setTag(itemHolder.textView);
		}
		else{
			TodoItem.TodoHeader header = (TodoItem.TodoHeader)items.get(position);
			PriorityViewHolder priorityViewHolder = (PriorityViewHolder) holder;
			// Priorities outside 1 to 3 fall through to the "none" label and icon.
			switch (header.priority) {
				case 3:
					priorityViewHolder.labelView.setText(activityRef.get().getString(
							StringResourceIds.todos_priority_high));
					priorityViewHolder.priorityIcon.setImageResource(R.drawable.todo_priority_high);
					break;
				case 2:
					priorityViewHolder.labelView.setText(activityRef.get().getString(
							StringResourceIds.todos_priority_medium));
					priorityViewHolder.priorityIcon.setImageResource(R.drawable.todo_priority_medium);
					break;
				case 1:
					priorityViewHolder.labelView.setText(activityRef.get().getString(
							StringResourceIds.todos_priority_low));
					priorityViewHolder.priorityIcon.setImageResource(R.drawable.todo_priority_low);
					break;
				default:
					priorityViewHolder.labelView.setText(activityRef.get().getString(
							StringResourceIds.str_none));
					priorityViewHolder.priorityIcon.setImageResource(R.drawable.todo_priority_none);
					break;
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getItemViewType(int position) {

		// Anything that is not a header, including null, is treated as an entry row.
		if(items.get(position)!=null && items.get(position) instanceof TodoItem.TodoHeader){
			return TYPE_PRIORITY;
		}
			return TYPE_ITEM;
	}

	class PriorityViewHolder extends RecyclerView.ViewHolder {
		TextView labelView;
		ImageView priorityIcon;
		public PriorityViewHolder(View itemView) {
			super(itemView);

			labelView = (TextView)itemView.findViewById(ViewIds.todo_label_item);
			priorityIcon = (ImageView)itemView.findViewById(ViewIds.todo_priority_img);

		}
	}

	class TodoViewHolder extends RecyclerView.ViewHolder{
		TextView textView;
		CheckBox checkBox;

		public TodoViewHolder(View itemView) {
			super(itemView);

			textView = (TextView)itemView.findViewById(ViewIds.todo_txt_item);
			checkBox = (CheckBox)itemView.findViewById(ViewIds.todo_item);
		}
	}
}
