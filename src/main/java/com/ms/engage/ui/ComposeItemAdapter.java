/*
 * Feeds a list of compose-action rows, one per string in the given list. Each row shows a glyph
 * icon, chosen by matching the string against localized action titles, plus the action's display
 * text, and the row, icon and title all share one click listener. getView inflates a row once,
 * keeps its child views in a ViewHolder on the row's tag, and then has bindView fill the icon and
 * text for the current position. The raw item string is stored as the tag of the icon and the
 * title, so the shared listener can tell which action was tapped even when the shown text is
 * rewritten.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.TaskCache;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.TextAwesome;

import java.util.ArrayList;

public class ComposeItemAdapter extends BaseAdapter {

	/**
	 * Never null after construction: a null list passed in is replaced with an empty one, so
	 * getCount returns 0 instead of failing.
	 */
	private ArrayList<String> items;

	/**
	 * Cached child views of one inflated row, kept on the row's tag so a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		TextAwesome icon;
		RelativeLayout container;
		TextView title;
	}

	private final LayoutInflater inflater;
	private final View.OnClickListener clickListener;
	private final Context context;

	public ComposeItemAdapter(Context context, ArrayList<String> items, View.OnClickListener clickListener) {
		// The context is cast to Activity to get its inflater, so passing a context that is not an
		// Activity throws ClassCastException here.
		inflater = ((Activity) context).getLayoutInflater();

		this.items = items;
		if(this.items == null)
			this.items = new ArrayList<>();
		this.context = context;
		this.clickListener = clickListener;
	}

	/**
	 * Both title and position point at the same entry, because getView passes items.get(position)
	 * as the title. The title picks the icon, while the item read again at position supplies the
	 * text and the tags.
	 */
	private void bindView(String title, ViewHolder holder, int position) {
		holder.container.setVisibility(View.VISIBLE);
		holder.icon.setVisibility(View.VISIBLE);
		holder.title.setVisibility(View.VISIBLE);

		String t = items.get(position);

		// Starts with the question-circle glyph, so a title that matches no branch still gets an
		// icon.
		int icon = StringResourceIds.far_fa_question_circle;
		if(title.equals(context.getString(StringResourceIds.str_ask_a_question))){
			icon =  StringResourceIds.far_fa_question_circle;
		}else if(title.equals(context.getString(StringResourceIds.post_an_idea))){
			icon =  StringResourceIds.far_fa_lightbulb;
		}else if(title.equals(context.getString(StringResourceIds.send_direct_messages))){
			icon =  StringResourceIds.far_fa_envelope;
		}else if(title.equals(context.getString(StringResourceIds.start_chat))){
			icon =  StringResourceIds.far_fa_comments;
		}else if(title.equals(context.getString(StringResourceIds.str_create_a) + " " + TaskCache.singularLabel)){
			icon =  StringResourceIds.far_fa_tasks;
		}else if(title.equals(context.getString(StringResourceIds.str_create_a_poll))){
			icon =  StringResourceIds.far_fa_chart_bar;
		}else if(title.equals(context.getString(StringResourceIds.share_an_update))){
			icon =  StringResourceIds.far_fa_newspaper;
		}else if(title.equals(context.getString(StringResourceIds.str_write_a_post))){
			icon =  StringResourceIds.far_fa_quote_left;
		}else if(title.equals(context.getString(StringResourceIds.str_update_team))){
			icon =  StringResourceIds.far_fa_users;
		}else if(title.equals(context.getString(StringResourceIds.str_post_photo_video))){
			icon =  StringResourceIds.far_fa_file_upload;
		}else if(title.equals(context.getString(StringResourceIds.str_give_an_award))){
			icon =  StringResourceIds.far_fa_trophy;
		}else if(title.equals(context.getString(StringResourceIds.str_plan_an_event))){
			icon =  StringResourceIds.far_fa_calendar_check;
		}else if(title.equals(context.getString(StringResourceIds.str_greeting))){
			icon =  StringResourceIds.far_fa_gift_card;
		}else if(title.equals(context.getString(StringResourceIds.str_more))){
			icon =  StringResourceIds.far_fa_arrow_alt_circle_up;
		}else if(title.equals(context.getString(StringResourceIds.start_an_idea_compaign))){
			icon =  StringResourceIds.far_fa_lightbulb_exclamation;
		}else if(title.equals(context.getString(StringResourceIds.create_a_wiki)) || title.equals(context.getString(StringResourceIds.create_a_wiki))){
			icon =  StringResourceIds.far_fa_file_word;
		} else if (title.equals(context.getString(StringResourceIds.str_set_reminder))){
			icon =  StringResourceIds.far_fa_alarm_clock;
		} else if (title.equals(context.getString(StringResourceIds.create_a_note))){
			icon =  StringResourceIds.far_fa_pencil_alt;
		} else if (title.equals(context.getString(StringResourceIds.add_a_todo))){
			icon =  StringResourceIds.far_fa_list;
		} else if (title.equals(context.getString(StringResourceIds.add_to_media_lib))){
			icon =  StringResourceIds.far_fa_image;
		} else if (title.startsWith(context.getString(StringResourceIds.str_more))){
			icon =  StringResourceIds.far_fa_arrow_alt_circle_up;
		}
		holder.icon.setText(icon);
		holder.title.setText(t);
		// Tags are reset on every bind because a recycled row still carries the previous item's
		// string, and the click listener reads the tag.
		holder.icon.setTag(t);
		holder.title.setTag(t);

		// These matches ignore case and change only the visible text; the tags above keep the raw
		// item string.
		if(t.equalsIgnoreCase(context.getString(StringResourceIds.send_direct_messages))){
			holder.title.setText(EngageUtils.getSendMessageHint(context));
		} else if(t.equalsIgnoreCase(context.getString(StringResourceIds.str_greeting))) {
			holder.title.setText(String.format(context.getString(StringResourceIds.send_a_direct_messages), context.getString(StringResourceIds.str_greeting)));
		} else if (t.equalsIgnoreCase(context.getString(StringResourceIds.add_to_media_lib))) {
			holder.title.setText(String.format(context.getString(StringResourceIds.add_to_per), AppSettings.mediaGalleryLabel));
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Rows have no stable ids, so the position doubles as the id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		View view;

		// A new row gets its listeners once, here. A recycled row keeps the listeners it was
		// created with, so only bindView runs for it.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.compose_item, parent, false);

			holder.container = (RelativeLayout) view.findViewById(ViewIds.compose_item_container);

			holder.title = (TextView) view.findViewById(ViewIds.compose_title);
			holder.title.setOnClickListener(clickListener);
			holder.title.setTag(items.get(position));

			holder.icon = (TextAwesome) view.findViewById(ViewIds.compose_image);
			holder.icon.setOnClickListener(clickListener);
			holder.icon.setTag(items.get(position));

			holder.container.setOnClickListener(clickListener);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		bindView(items.get(position), holder, position);

		return view;
	}
}
