/*
 * Binds one FeedEntry as a task row: an HTML title, hidden notes, and a colour swatch picked from
 * the status text held in the entry's comment field. There are two click paths. The container's
 * listener, set in the constructor, receives the task's link through the view tag. The row itself
 * opens the task details screen for result with request code 1, started from the parent activity's
 * own parent when it has one.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.ViewIds;
import com.ms.engage.StringResourceIds;
import com.ms.engage.model.FeedEntry;
import com.ms.engage.model.TaskCache;

public final class TaskViewHolder extends RecyclerView.ViewHolder {
	private View.OnClickListener clickListener;
	private final Context context;
	private ImageView profileImage;
	private TextView titleView;
	private TextView notesView;
	private View containerView;
	private TaskListNewScreen parentActivity;

	public TaskViewHolder(View itemView, View.OnClickListener listener, TaskListNewScreen parentActivity) {
		super(itemView);
		this.clickListener = listener;
		this.parentActivity = parentActivity;
		context = itemView.getContext();
		this.titleView = (TextView) itemView.findViewById(ViewIds.task_title);
		this.profileImage = (ImageView) itemView.findViewById(ViewIds.task_profile_img);
		this.notesView = (TextView) itemView.findViewById(ViewIds.notes_txt);
		this.containerView = itemView.findViewById(ViewIds.task_container);
		// The listener is attached once here; bind changes only the tag it reads.
		this.containerView.setOnClickListener(clickListener);

	}

	// Uses the second entry of the status' colour codes, or the colour of the "none" status.
	private void applyStatusColor(ImageView imageView, String statusText) {
		String color = "";
		if (statusText != null) {
			String[] colorCode = TaskCache.statusColors.get(statusText);
			if (colorCode != null && colorCode.length != 0) {
				// A status needs at least two colour codes here. Color.parseColor below throws
				// IllegalArgumentException if the chosen string is not a format it accepts, such
				// as "#RRGGBB".
				color = colorCode[1];
			} else {
				color = TaskCache.getStatusColor(context.getString(StringResourceIds.str_none));
			}
		} else {
			color = TaskCache.getStatusColor(context.getString(StringResourceIds.str_none));
		}

		imageView.setBackgroundColor(Color.parseColor(color));
	}

	public void bind(final FeedEntry viewModel) {
		String titleText = viewModel.title;
		this.titleView.setText(Html.fromHtml(titleText));
		this.notesView.setVisibility(View.GONE);
		String status = viewModel.comment;
		applyStatusColor(profileImage, status);
		// the container's listener opens the task's link
		containerView.setTag("https://" + Engage.domain + "." + Engage.serverUrl + "/mlink/task/" + Base64.encodeToString(viewModel.id.getBytes(), Base64.NO_WRAP));

		// The listener is replaced on each bind so a recycled holder opens the task it now shows.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTask(viewModel.id);
			}
		});
	}

	public static final TaskViewHolder.Companion Companion = new TaskViewHolder.Companion();

	public static final class Companion {
		private Companion() {
		}

	}

	private void openTask(String id) {
		parentActivity.ensureActivityRef();
		Intent intent = new Intent(parentActivity, AdvancedTaskDetails.class);
		// The id is passed as a string under "task_id"; a null id becomes the text "null".
		intent.putExtra("task_id", "" + id);

		// When the activity is embedded in a parent activity, the parent starts the details
		// screen, so the result reaches the parent's onActivityResult with request code 1.
		if (parentActivity.getParent() != null) {
			parentActivity.getParent().startActivityForResult(intent, 1);
		} else {
			parentActivity.startActivityForResult(intent, 1);
		}
	}
}
