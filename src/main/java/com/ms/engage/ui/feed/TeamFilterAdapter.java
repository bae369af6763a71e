/*
 * Lists the teams from TeamsCache.teamList as tappable rows with an avatar and name, and keeps the
 * shared EngageCache.selectedTeamKeys in step with taps. Each tap toggles the team's key, tells
 * the host through onTeamSelectionChanged and redraws that row. A row's styling is decided at bind
 * time from whether its key is in selectedTeamKeys. Rows come from a snapshot taken by
 * reloadItems, so later changes to teamList appear only after another reload and a notify call.
 */
package com.ms.engage.ui.feed;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;

import app.chat.Book;

public class TeamFilterAdapter extends RecyclerView.Adapter<TeamFilterAdapter.TeamFilterViewHolder> {

	/**
	 * Supplies colours, the photo shape and the selection callback. It is assigned after
	 * reloadItems in the constructor, which does not use it.
	 */
	BaseFeedListActivity activity;
	
	/**
	 * Initialised at declaration so the constructor's reloadItems can fill it.
	 */
	ArrayList<MediaAlbum> items = new ArrayList<>();
	
	public TeamFilterAdapter(BaseFeedListActivity activity) {
		super();
		reloadItems();
		this.activity = activity;
	}

	class TeamFilterViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView avatar;
		TextView nameText;
		View container;
		View checkIcon;

		public TeamFilterViewHolder(View itemView) {
			super(itemView);

			avatar = (SimpleDraweeView) itemView.findViewById(ViewIds.team_img);
			nameText = (TextView) itemView.findViewById(ViewIds.team_name);
			container = itemView.findViewById(ViewIds.container);
			checkIcon = itemView.findViewById(ViewIds.check_img);
		}
	}

	public void bindAvatar(SimpleDraweeView photo, MediaAlbum book) {
		// Returns without change if the view or the album is null.
		if(photo==null || book==null)
			return;

		photo.setVisibility(View.VISIBLE);

		// shape 2 draws the avatar as a circle
		if(EngageUtils.getPhotoShape(activity) == 2){
			RoundingParams hierarchy = photo.getHierarchy().getRoundingParams();
			if(hierarchy != null) {
				hierarchy.setRoundAsCircle(true);
				photo.getHierarchy().setRoundingParams(hierarchy);
			}
			// A zero rating is replaced once with the next background colour, on the shared album
			// object, so later binds keep that colour.
			if(book.rating==0) {
				book.rating = EngageUiUtils.nextBackgroundColor();
			}
		}

		photo.getHierarchy().setPlaceholderImage(EngageCache.createBookAvatar((Context) activity, (Book) book));
		// Archived albums and those without a tag get an empty URI. Spaces are percent-encoded
		// first, so "a b.png" becomes "a%20b.png".
		photo.setImageURI((book.archived || book.tag == null) ? Uri.EMPTY : Uri.parse(book.tag.replaceAll(" ", Uri.encode(" "))));
	}

	@Override
	public void onBindViewHolder(final TeamFilterViewHolder holder,
			final int position) {
		final MediaAlbum album = items.get(position);
		holder.nameText.setText(album.title);

		bindAvatar(holder.avatar, album);

		// Both branches set the text colour, typeface, background and check icon, because holders
		// are recycled and must not keep another row's styling.
		if(!EngageCache.selectedTeamKeys.contains(album.key)) {
			holder.nameText.setTextColor(ContextCompat.getColor(activity, ColorResources.black));
			holder.nameText.setTypeface(Typeface.DEFAULT);
			holder.container.setBackgroundResource(0);
			holder.checkIcon.setVisibility(View.GONE);
		} else {
			holder.nameText.setTextColor(ContextCompat.getColor(activity, ColorResources.theme_selector));
			holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
			if(EngageUtils.getPhotoShape(activity) == 2) {
				holder.container.setBackgroundResource(R.drawable.compose_item_circle_bg);
			} else {
				holder.container.setBackgroundResource(R.drawable.compose_item_round_bg);
			}
			holder.checkIcon.setVisibility(View.VISIBLE);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds the key if absent and removes it if present.
				if(!EngageCache.selectedTeamKeys.contains(album.key)) {
					EngageCache.selectedTeamKeys.add(album.key);
				} else {
					EngageCache.selectedTeamKeys.remove(album.key);
				}
				if(activity!=null){
					activity.onTeamSelectionChanged();
				}
				// Only this row is redrawn, using the position captured at bind time.
				TeamFilterAdapter.this.notifyItemChanged(position);
			}
		});
	}

	@Override
	public TeamFilterViewHolder onCreateViewHolder(ViewGroup group,
			int position) {
		return new TeamFilterViewHolder(LayoutInflater.from(activity).inflate(R.layout.team_filter_item, group, false));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * Does not notify the adapter, so RecyclerView shows the new rows only after a notify call.
	 */
	public void reloadItems() {
		items.clear();
		items.addAll(TeamsCache.teamList);
	}

}
