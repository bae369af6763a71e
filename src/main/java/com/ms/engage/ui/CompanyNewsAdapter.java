/*
 * Feeds a RecyclerView with post cards plus an optional trailing footer row that drives paging.
 * Positions below items.size() are posts (view type 1), and the position equal to items.size() is
 * the footer (type 2), which exists only while hasMoreItems is true. Binding a post fills its
 * title, author, relative time, avatar, tile image and reaction counts, and wires taps to post
 * detail or draft editing, the viewer list, the author's profile and audio playback. Binding the
 * footer either ends paging, by clearing hasMoreItems and refreshing 200 ms later, or calls the
 * LoadMoreListener. The activity is held weakly and the context softly.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.PostItem;
import com.ms.engage.model.UserProfile;
import com.ms.engage.service.AudioExoService;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.DontPressWithParentTextView;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CompanyNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private LayoutInflater inflater;
	/**
	 * Read only in NewsViewHolder's constructor, so it affects only holders created after it is
	 * set.
	 */
	public boolean		hideActions;
	/**
	 * Shared across binds; bindReactions resets it so each card's first visible reaction icon gets
	 * no negative margin.
	 */
	private boolean firstReactionShown;
	/**
	 * Controls whether getItemCount adds the footer row.
	 */
	private boolean hasMoreItems = false;

	protected SoftReference<Context> contextRef;
	private WeakReference<BaseActivity> activityRef;
	private ArrayList<PostItem> items;
	private LoadMoreListener loadMoreListener;
	private EmptyRecyclerView recyclerView;
	/**
	 * 280 dp converted to pixels, used as the tile height by setImagePlaceholder.
	 */
	private int imageHeight;
	private View.OnClickListener clickListener;
	/**
	 * Items are copied, so later changes to the caller's list do not reach the adapter.
	 */
	public CompanyNewsAdapter(BaseActivity activity, Context context,ArrayList<PostItem> items, EmptyRecyclerView recyclerView, LoadMoreListener loadMoreListener,View.OnClickListener clickListener) {
		activityRef = new WeakReference<>(activity);
		this.contextRef = new SoftReference<>(context);
		this.items = new ArrayList<>(items);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.recyclerView = recyclerView;
		this.loadMoreListener = loadMoreListener;
		this.clickListener = clickListener;
		// The footer starts enabled only when the list is strictly longer than
		// AppConstants.pageSize.
		if(items.size()>AppConstants.pageSize){
			hasMoreItems = true;
		}
		imageHeight =   EngageUiUtils.dpToPx(activity, 280.0f);
	}



	/**
	 * Stores the given list itself, not a copy, and does not notify the RecyclerView.
	 */
	public void setItems(ArrayList<PostItem> items){
		this.items = items;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only 1 and 2 are returned by getItemViewType, so anything other than 1 is the footer.
		if (viewType == 1) {
			return new NewsViewHolder(inflater.inflate(R.layout.company_news_item, parent, false));
		} else {
			View inflate = inflater.inflate(R.layout.old_feeds_footer_layout, parent, false);
			return new FooterViewHolder(inflate);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		if (holder.getItemViewType() == 1) {
			final NewsViewHolder newsViewHolder = (NewsViewHolder) holder;

			final PostItem postItem = getItem(position);
			newsViewHolder.titleView.setText(Html.fromHtml(postItem.name));
			String createName = "<b>" + postItem.nickname + "</b>";
			// A deleted or synced post that has a non-empty sourceUrl and is unread gets sourceUrl
			// formatted in next to the bold author name.
			if((postItem.isDeleted || postItem.isSynced) && !postItem.sourceUrl.isEmpty() && !postItem.isRead){
				String roomName = String.format(contextRef.get().getString(R.string.in_formatted_font_color), createName, postItem.sourceUrl);
				createName = roomName;
			}
			newsViewHolder.createdByView.setText(Html.fromHtml(createName));
			// phone must be a decimal number string, since Long.parseLong throws
			// NumberFormatException on anything else.
			newsViewHolder.createdAtView.setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(postItem.phone)));
			loadTileImage(newsViewHolder.profileImage, postItem);
			bindImage(newsViewHolder,postItem);
			// Opens the post detail when the activity is a PostView; from any other activity the
			// tap opens the post as a draft.
			newsViewHolder.itemView.setOnClickListener(v -> {
				if(activityRef.get() instanceof  PostView)
				{
					((PostView)activityRef.get()).openPostDetail(postItem);
				}else
				{
					openDraftPost(postItem);
				}
			});
			// The shared click listener finds the post through the view's tag, set just below.
			newsViewHolder.likeTxt.setOnClickListener(clickListener);
			PressFeedback.enable(newsViewHolder.likeTxt);
			newsViewHolder.likeTxt.setTag(postItem);
			// pageSize is shown as the view count and is also passed as totalCount to the viewer
			// list.
			String content = "" + postItem.pageSize;
			newsViewHolder.viewCountView.setText(content);

			bindReactions(holder, postItem);
			newsViewHolder.viewLayout.setOnClickListener(v -> {
				// Opens the list of viewers with request code 2001; isExternalLaunch is set on the
				// activity before it starts.
				Intent intent = new Intent(activityRef.get(), WikiUserViewList.class);
				intent.putExtra("wikiID", postItem.postId);
				intent.putExtra("totalCount", ""+postItem.pageSize);
				intent.putExtra("fromPost", true);
				activityRef.get().isExternalLaunch = true;
				activityRef.get().startActivityForResult(intent,2001);
			});

			// The announcement badge shows for pinned or hidden posts, and the must-read badge for
			// locked or starred ones.
			if (postItem.isPinnedItem || postItem.isHiddenItem) {
				newsViewHolder.announcementTxt.setVisibility(View.VISIBLE);
			} else {
				newsViewHolder.announcementTxt.setVisibility(View.GONE);
			}

			if (postItem.isLocked || postItem.isStarred) {
				newsViewHolder.mustReadTxt.setVisibility(View.VISIBLE);
			} else {
				newsViewHolder.mustReadTxt.setVisibility(View.GONE);
			}

			// The podcast icon plays contentText as the audio URL, titled with fullName.
			if (postItem.hasContent) {
				newsViewHolder.podcastIconView.setVisibility(View.VISIBLE);
				newsViewHolder.podcastIconView.setOnClickListener(view -> playAudio(postItem.contentText, postItem.fullName));
			} else {
				newsViewHolder.podcastIconView.setVisibility(View.GONE);
			}
			// Dark colours are applied only in this branch; nothing here restores the light
			// colours.
			if(AppSettings.themeName.equalsIgnoreCase("dark")){
				  int darkText = android.support.v4.content.ContextCompat.getColor(contextRef.get(), R.color.white);
				newsViewHolder.titleView.setTextColor(darkText);
				newsViewHolder.likeTxt.setTextColor(darkText);
				((TextView)newsViewHolder.itemView.findViewById(R.id.like_icon_view)).setTextColor(darkText);
				newsViewHolder.createdByView.setTextColor(android.support.v4.content.ContextCompat.getColor(contextRef.get(), R.color.time_stamp_color));
				newsViewHolder.viewCountView.setTextColor(darkText);
				((TextView)newsViewHolder.itemView.findViewById(R.id.imageView2)).setTextColor(darkText);
				((TextView)newsViewHolder.itemView.findViewById(R.id.like_icon_view)).setTextColor(darkText);
				((TextView)newsViewHolder.itemView.findViewById(R.id.reaction_count_total)).setTextColor(darkText);
				newsViewHolder.itemView.findViewById(R.id.parent).setBackgroundColor(  android.support.v4.content.ContextCompat.getColor(contextRef.get(), R.color.post_dark_mode));

			}
		} else {
			//bind load more section of list and trigger load more callback
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			// With no posts the footer does nothing, neither ending paging nor loading more.
			if (items.size() == 0) return;
			// Paging stops once layoutManager.findLastCompletelyVisibleItemPosition() + 1 reaches the post count. hasMoreItems turns
			// false so e() drops the footer, and h() runs 200 ms later on a new Handler. The
			// return skips loadMore.
			if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition()+1 >= items.size()) {
				hasMoreItems = false;
				new Handler().postDelayed(() -> notifyDataSetChanged(), 200);
				return;
			}
			// Loads more once the footer is the next position after the last visible one; with 10
			// posts the footer is at 10, so last visible position 9 triggers loadMore.
			if (layoutManager != null && layoutManager.findLastVisibleItemPosition()+1 == position) {
				if (loadMoreListener != null) loadMoreListener.loadMore();
			}
		}
	}

	/**
	 * Replaces the contents of the adapter's own list in place and redraws every row.
	 */
	public void replaceItems(ArrayList<PostItem> newItems) {
		items.clear();
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public void setHasMoreItems(boolean hasMoreItems) {
		this.hasMoreItems = hasMoreItems;
	}

	@Override
	public int getItemCount() {
		// With 10 posts and more to fetch, the count is 11 so the footer takes the last position.
		return hasMoreItems ? items.size() + 1 : items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the position just past the last post is the footer.
		return position == items.size() ? 2 : 1;
	}

	public PostItem getItem(int position) {
		return  items.get(position);
	}

	/**
	 * Looks up the card's subviews once per inflated row so binds can reuse them.
	 */
	class NewsViewHolder extends RecyclerView.ViewHolder {

		View  mustReadTxt;
		View  announcementTxt;
		TextView descriptionView;
		TextView createdAtView;
		TextView createdByView;
		TextView titleView;
		SimpleDraweeView tileImage;
		LinearLayout imageLayout;
		RelativeLayout infoLayout;
		View viewLayout;
		TextView viewCountView;
		TextView podcastIconView;
		SimpleDraweeView profileImage;
		DontPressWithParentTextView likeTxt;
		View pinItBtnParent;
		public NewsViewHolder(View itemView) {
			super(itemView);
			announcementTxt = itemView.findViewById(R.id.announcement_txt);
			mustReadTxt = itemView.findViewById(R.id.mustread_txt);
			descriptionView = (TextView) itemView.findViewById(R.id.company_description);
			createdAtView = (TextView) itemView.findViewById(R.id.created_at);
			createdByView = (TextView) itemView.findViewById(R.id.created_by);
			titleView = (TextView) itemView.findViewById(R.id.company_title);
			tileImage = (SimpleDraweeView) itemView.findViewById(R.id.tile_image);
			profileImage = (SimpleDraweeView) itemView.findViewById(R.id.profile_img);
			imageLayout = (LinearLayout) itemView.findViewById(R.id.lyt_img);
			infoLayout = (RelativeLayout) itemView.findViewById(R.id.lyt_info);
			likeTxt = (DontPressWithParentTextView) itemView.findViewById(R.id.like_txt);
			viewLayout = itemView.findViewById(R.id.view_layout);
			viewCountView = (TextView) itemView.findViewById(R.id.view_count);
			pinItBtnParent = itemView.findViewById(R.id.pin_it_btn_parent);
			podcastIconView = itemView.findViewById(R.id.podcastIcon);
			if (AppSettings.themeName.equalsIgnoreCase("dark")) {

			}
			// Hides likes, reactions and view count for every card this holder binds.
			if(hideActions){
				itemView.findViewById(R.id.like_layout).setVisibility(View.GONE);
				itemView.findViewById(R.id.imageView2).setVisibility(View.GONE);
				itemView.findViewById(R.id.reaction_layout).setVisibility(View.GONE);
				viewCountView.setVisibility(View.GONE);

			}

		}
	}
	/**
	 * Shows the fetching-older text, centred with a 100 px left margin and 10 px on the other
	 * sides.
	 */
	class FooterViewHolder extends RecyclerView.ViewHolder {
		final TextView titleView;

		public FooterViewHolder(View view) {
			super(view);
			titleView = view.findViewById(R.id.old_feeds_id);
			titleView.setText(activityRef.get().getString(R.string.fetching_older) + " " +contextRef.get().getString(R.string.str_posts));
			LinearLayout.LayoutParams layoutParams = new
					LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(100, 10, 10, 10);
			layoutParams.gravity = Gravity.CENTER;
			titleView.setLayoutParams(layoutParams);
		}
	}
	/**
	 * A count above zero shows the icon with the shared listener and the post as its tag; the
	 * first shown icon has no margin and each later one overlaps the previous by 20 px.
	 */
	private void setReactionVisibility(int reactionCount, View reactionImg, PostItem postItem) {
		if (reactionCount > 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) reactionImg.getLayoutParams();
			if (firstReactionShown == false) {
				params.setMargins(0, 0, 0, 0);
				firstReactionShown = true;
			} else {
				params.setMargins(-20, 0, 0, 0);
			}
			reactionImg.setVisibility(View.VISIBLE);
			reactionImg.setOnClickListener(clickListener);
			reactionImg.setLayoutParams(params);
			reactionImg.setTag(postItem);
		} else {
			reactionImg.setVisibility(View.GONE);
		}
	}
	/**
	 * The call order fixes which icon counts as first: with like 0, superlike 3 and haha 1,
	 * superlike gets margin 0 and haha gets -20.
	 */
	private void bindReactions(RecyclerView.ViewHolder holder, PostItem fItem) {
		firstReactionShown = false;
		setReactionVisibility(fItem.itemType, holder.itemView.findViewById(R.id.reaction_like_img), fItem);
		setReactionVisibility(fItem.sectionCount, holder.itemView.findViewById(R.id.reaction_superlike_img), fItem);
		setReactionVisibility(fItem.sectionIndex, holder.itemView.findViewById(R.id.reaction_haha_img), fItem);
		setReactionVisibility(fItem.sectionOffset, holder.itemView.findViewById(R.id.reaction_yay_img), fItem);
		setReactionVisibility(fItem.sectionLimit, holder.itemView.findViewById(R.id.reaction_wow_img), fItem);
		setReactionVisibility(fItem.sectionTotal, holder.itemView.findViewById(R.id.reaction_sad_img), fItem);


		// Sums the same six counts passed above; the label is hidden when the sum is 0.
		int reactionTotal = fItem.itemType + fItem.sectionCount +
				fItem.sectionTotal +
				fItem.sectionLimit +
				fItem.sectionOffset +
				fItem.sectionIndex;
		TextView reactionCountTotal=(TextView) holder.itemView.findViewById(R.id.reaction_count_total);
		reactionCountTotal.setTag(fItem);
		reactionCountTotal.setOnClickListener(clickListener);
		reactionCountTotal.setText(EngageUtils.formatCount(reactionTotal));
		if (reactionTotal == 0) {
			reactionCountTotal.setVisibility(View.GONE);
		} else {
			reactionCountTotal.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * When website is null or empty, only clears the image and click listener left by a previous post.
	 */
	private void loadTileImage(SimpleDraweeView photoView, PostItem postItem) {
		// website carries the author's avatar URL.
		if (postItem.website != null && postItem.website.length() > 0) {
			photoView.setVisibility(View.VISIBLE);
			// Builds a profile for the author from the post, with the avatar URL as headline, and
			// caches it through ColleagueCache.
			UserProfile profile = new UserProfile(postItem.email, postItem.nickname);
			profile.profileType = 1;
			profile.profileTag = "";
			profile.namePrefix = "";
			profile.headline = postItem.website;
			profile.avatar = null;
			ColleagueCache.cacheColleague(profile);
			// Worked out after caching; a default image path leaves the URI empty so only the name
			// placeholder shows.
			profile.hasChanges = EngageUtils.isDefaultImagePath(profile.headline);
			// Only photo shape 2 alters the hierarchy's RoundingParams settings. This is skipped when c()
			// returns null.
			if (EngageUtils.getPhotoShape(contextRef.get()) == 2) {
				RoundingParams h = photoView.getHierarchy().getRoundingParams();
				if (h != null) {
					h.setRoundAsCircle(true);
					photoView.getHierarchy().setRoundingParams(h);
				}
			}
			photoView.getHierarchy().setPlaceholderImage(EngageCache.getNamePlaceholder(contextRef.get(), postItem.nickname));
			Uri uri=Uri.EMPTY;
			// Spaces in the URL are encoded as %20 before parsing.
			if (!profile.hasChanges&&postItem.website!=null)
				uri=Uri.parse(postItem.website.replaceAll(" ", "%20"));
			photoView.setImageURI(uri);
			// Tapping the avatar opens the author's profile by email.
			photoView.setOnClickListener(view -> openProfile(postItem.email));
		} else {
			photoView.getHierarchy().setPlaceholderImage(EngageCache.getNamePlaceholder(contextRef.get(), postItem.nickname));
			photoView.setImageURI(Uri.EMPTY);
			photoView.setOnClickListener(null);
		}
	}

	/**
	 * Opens ShareScreen in draft mode for this post, with the write-a-post text as FILTER_STRING.
	 */
	private void openDraftPost(PostItem dItem) {
		Intent postIntent = new Intent(activityRef.get(), ShareScreen.class);
		postIntent.putExtra("postId", dItem.postId);
		postIntent.putExtra("isDraftPost", true);
		String text = activityRef.get().getString(R.string.str_write_a_post);
		postIntent.putExtra("FILTER_STRING", text);
		activityRef.get().isExternalLaunch  = true;
		activityRef.get().startActivity(postIntent);
	}

	private void bindImage(final NewsViewHolder holder,PostItem postItem) {
		// department carries the tile image URL; when it is null or empty the default placeholder
		// is shown instead.
		if ( (postItem.department != null && !postItem.department.isEmpty()) ) {
			holder.tileImage.setVisibility(View.VISIBLE);
			// Both the intermediate and final image reset the tile's aspect ratio to the real
			// image's shape.
			com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener() {
				@Override
				public void onIntermediateImageSet(String id, Object imageInfo) {
					super.onIntermediateImageSet(id, imageInfo);
					adjustAspectRatio(holder.tileImage, (ImageInfo) imageInfo);
				}

				@Override
				public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
					super.onFinalImageSet(id, imageInfo, animatable);
					adjustAspectRatio(holder.tileImage, (ImageInfo) imageInfo);
				}
			};
			com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder request = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
			// A bundled placeholder drawable is shown as the low-resolution image until the full
			// image arrives.
			request.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(EngageUiUtils.getResourceUri(contextRef.get(), R.drawable.placeholder_1)));
			request.setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(postItem.department));
			// Passing the old controller lets Fresco reuse it when the holder is recycled.
			request.setOldController(holder.tileImage.getController());
			request.setAutoPlayAnimations(true);
			request.setTapToRetryEnabled(true);
			request.setControllerListener(controllerListener);
			AbstractDraweeController controller = request.build();

			if (controller != null)
				holder.tileImage.setController(controller);

			holder.tileImage.setBackgroundResource(R.color.post_bg_color);
		} else {
			setImagePlaceholder(holder, true);
		}
	}
	/**
	 * Either branch forces the tile to imageHeight pixels high, full width (-1 is MATCH_PARENT)
	 * and aspect ratio 1.2.
	 */
	private void setImagePlaceholder(NewsViewHolder holder, boolean showDefaultPlaceholder) {
		if (showDefaultPlaceholder) {
			holder.tileImage.setImageURI(Uri.EMPTY);
			holder.tileImage.setBackgroundResource(R.color.news_background);
		}else{
			holder.tileImage.setBackgroundResource(R.color.white);
		}

		holder.tileImage.getLayoutParams().height = imageHeight;
		holder.tileImage.getLayoutParams().width = -1;
		holder.tileImage.setAspectRatio(1.2f);
	}
	/**
	 * Opens SelfProfileView for the signed-in user's own id and ColleagueProfileView for anyone
	 * else; when disableProfileView is set nothing opens.
	 */
	private void openProfile(String felixId) {
		// The cache is initialised with the context before either profile screen is started.
		EngageCache.getInstance().init(contextRef.get());
		Intent intent = null;
		if (felixId.equals(Engage.felixId)) {
			if (!Engage.disableProfileView) {
				intent = new Intent(activityRef.get(), SelfProfileView.class);
			}
		} else {
			if (!Engage.disableProfileView) {
				intent = new Intent(activityRef.get(), ColleagueProfileView.class);
			}
		}
		if(intent != null) {
			intent.putExtra("felixId", felixId);
			intent.putExtra("following", "");
			intent.putExtra("currentTabNumber", 1);
			activityRef.get().isExternalLaunch = true;
			activityRef.get().startActivity(intent);
		}
	}

	/**
	 * Starts the audio service in the foreground with the URL and title as extras.
	 */
	private void playAudio(String url,String mediaTitle) {
		Intent audioIntent = new Intent(contextRef.get(), AudioExoService.class);
		audioIntent.putExtra("url",  url);
		audioIntent.putExtra("name", mediaTitle);
		android.support.v4.content.ContextCompat.startForegroundService(contextRef.get(), audioIntent);
		// The bottom player is shown only when the service reports no player yet at this moment.
		if(AudioExoService.Companion.getPlayer() == null) {
			if (BaseActivity.activityReference.get() != null) {
				BaseActivity.activityReference.get().showExoPlayerBottom();
			}
		}
	}

	/**
	 * Width over height, so a 1200 by 800 image gives 1.5; null info leaves the ratio unchanged.
	 */
	void adjustAspectRatio(SimpleDraweeView imageView, ImageInfo imageInfo) {
		if (imageInfo != null) {
			float width = (float) imageInfo.getWidth();
			float height = (float) imageInfo.getHeight();
			imageView.setAspectRatio(width / height);
		}
	}

}
