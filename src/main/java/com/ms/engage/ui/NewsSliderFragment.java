/*
 * Shows one slide of the company news slider for the FeedItem at its position in
 * FeedCache.sentItems. A slide has a title, a header image, reaction icons with a total count, and
 * announcement and must-read labels. The image request pairs the item's share URL with one of five
 * placeholders picked by position, and a tap opens the post's detail screen for result.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.AnimationIds;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
/**
 * The position is also stored under "pos" and read back in onCreateView, which overwrites the constructor's
 * value.
 */
@SuppressLint("ValidFragment")
public class NewsSliderFragment extends Fragment 
{
	SimpleDraweeView tileImage;
	TextView titleView;
	View announcementView;
	View mustReadView;
	int position;
	/**
	 * Default height in px; onCreateView replaces it with 300 dp converted to pixels before any
	 * image is bound.
	 */
	int imageHeight=300;
	/**
	 * bindImage picks the placeholder by slide position, so positions must lie between 0 and 4.
	 */
	static int[] placeholderIds={R.drawable.placeholder_1,
			R.drawable.placeholder_2,
			R.drawable.placeholder_3,
			R.drawable.placeholder_4,
			R.drawable.placeholder_5};
	View parentView;
	
	/**
	 * The framework uses this constructor when it recreates the fragment; the position then comes
	 * only from the "pos" argument.
	 */
	public NewsSliderFragment()
	{
		super();
	}

	public NewsSliderFragment(int position,Context context,BaseActivity baseActivity,View view)
	{
		super();
		this.position = position;	
		Bundle args=new Bundle();
		args.putInt("pos", position);
		setArguments(args);
		this.parentView = view;
	}

	/**
	 * Tracks whether an icon has already been shown in the current bindReactions pass;
	 * bindReactions resets it before placing the icons.
	 */
	private boolean firstReactionVisible;
	private void setReactionVisibility(int count, View view) {
		if (count > 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			// The first visible icon sits flush, and each later one gets a -20 left margin so the
			// icons overlap. Example: when only the second and fourth counts are positive, the
			// second icon is flush and the fourth overlaps it.
			if (!firstReactionVisible) {
				params.setMargins(0, 0, 0, 0);
				firstReactionVisible = true;
			} else {
				params.setMargins(-20, 0, 0, 0);
			}
			view.setVisibility(View.VISIBLE);
			view.setLayoutParams(params);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	private void bindReactions(LinearLayout container, final FeedItem item) {

		// The reaction row is hidden only when all six counts are zero.
		if (item.count == 0
				&& item.listId == 0
				&& item.replyCount == 0
				&& item.likeCount == 0
				&& item.viewCount == 0
				&& item.pageIndex == 0) {
			container.setVisibility(View.GONE);
		} else {
			container.setVisibility(View.VISIBLE);
			firstReactionVisible = false;

			// The icons are placed in this order, which decides which visible icon comes first and
			// sits flush.
			setReactionVisibility(item.count,container.findViewById(ViewIds.reaction_like_img));
			setReactionVisibility(item.replyCount,container.findViewById(ViewIds.reaction_haha_img));
			setReactionVisibility(item.likeCount,container.findViewById(ViewIds.reaction_yay_img));
			setReactionVisibility(item.viewCount,container.findViewById(ViewIds.reaction_wow_img));
			setReactionVisibility(item.listId,container.findViewById(ViewIds.reaction_superlike_img));
			setReactionVisibility(item.pageIndex,container.findViewById(ViewIds.reaction_sad_img));
			
			// Example: counts of 2, 0, 1, 0, 3 and 0 give a total of 6, which
			// EngageUtils.formatCount turns into the label.
			int total =  item.count 
					+ item.listId + item.pageIndex 
					+ item.viewCount + item.likeCount 
					+ item.replyCount;
			
			TextView reaction_count_total =(TextView)container.findViewById(ViewIds.reaction_count_total);
			reaction_count_total.setTag(item);
			reaction_count_total.setText(EngageUtils.formatCount(total));
			
		}

	}
	
	private void bindImage(SimpleDraweeView uriImage,FeedItem item,int position) {

		// Without a share URL only the background changes, and the image view's visibility is left
		// as it was.
		if (item.shareUrl != null && !item.shareUrl.isEmpty()) {

			AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
			// The position's placeholder shows as the low-resolution image until shareUrl loads;
			// passing the old controller lets Fresco swap requests on the same view.
			controllerBuilder.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(EngageUiUtils.getResourceUri(getContext(),placeholderIds[position])));
			controllerBuilder.setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(item.shareUrl));
			controllerBuilder.setOldController(uriImage.getController());
			controllerBuilder.setAutoPlayAnimations(true);
			AbstractDraweeController controller = controllerBuilder.build();
			if (controller != null) {
				uriImage.setController(controller);
			}

			uriImage.setVisibility(View.VISIBLE);
			uriImage.getLayoutParams().height=imageHeight;
			uriImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			uriImage.setBackgroundResource(ColorResources.white);
			}else{
			uriImage.setBackgroundResource(ColorResources.news_background);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout=LayoutInflater.from(getContext()).inflate(R.layout.company_news_slider_item, container, false);
		tileImage=(SimpleDraweeView)layout.findViewById(ViewIds.tile_image);
		titleView=(TextView)layout.findViewById(ViewIds.company_title);
		announcementView = layout.findViewById(ViewIds.announcement_txt);
		mustReadView = layout.findViewById(ViewIds.mustread_txt);
		// Reading the position back from the arguments lets a recreated fragment find it.
		position=getArguments().getInt("pos");
		imageHeight = EngageUiUtils.dpToPx(getContext(), 300.0F);

		// With no cached items the bare layout is returned; otherwise position must be a valid
		// index into sentItems.
		if(FeedCache.sentItems.isEmpty()){
			return layout; 
		}

		final FeedItem item=FeedCache.sentItems.get(position);
		// The title is parsed as HTML from isAnonymous, or left empty when that is null.
		titleView.setText(Html.fromHtml(item.isAnonymous==null?"":item.isAnonymous));
		titleView.setText(Html.fromHtml(item.isAnonymous==null?"":item.isAnonymous));
		bindImage(tileImage,item,position);
		bindReactions((LinearLayout)layout.findViewById(ViewIds.reaction_view),item);

		// The announcement label shows when isAnswered or isReported is set; the must-read label
		// below shows when isTrusted or isFavorite is set.
		if(item.isAnswered || item.isReported){
			announcementView.setVisibility(View.VISIBLE);
		}else{
			announcementView.setVisibility(View.GONE);
		}

		if(item.isTrusted || item.isFavorite){
			mustReadView.setVisibility(View.VISIBLE);
		}else{
			mustReadView.setVisibility(View.GONE);
		}

		layout.findViewById(ViewIds.content_main).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String itemUrl = item.mobileUrl;
				// typeIndex 15 opens PageDetailActivity; any other value opens
				// NewReaderPostDetailActivity.
				Intent intent =  new Intent(NewsSliderFragment.this.getContext(),
						item.typeIndex == 15
								? PageDetailActivity.class : NewReaderPostDetailActivity.class);

				// mobileUrl is used when present, otherwise url. The "id" extra is the text after
				// the last "/": ".../posts/42" gives "42", and a URL with no "/" gives the whole
				// string.
				itemUrl = item.mobileUrl  == null ? item.url : item.mobileUrl;
				intent.putExtra("url",itemUrl);
				intent.putExtra("feed_id", item.feedId);
				intent.putExtra("id", itemUrl.substring(itemUrl.lastIndexOf("/")+1, itemUrl.length()));
				intent.putExtra("projectID", item.ownerId2);
				intent.putExtra("post_type", item.kindCode);
				intent.putExtra("headertitle", item.isAnonymous==null?"":item.isAnonymous);
				intent.putExtra("showHeaderBar", true);
				// The host is flagged only when it is a BaseActivity; the launch uses request code
				// 1000 with a fast slide-in transition.
				if(NewsSliderFragment.this.getActivity() instanceof BaseActivity) {
					((BaseActivity) getActivity()).isExternalLaunch = true;
				}
				NewsSliderFragment.this.getActivity().startActivityForResult(intent, 1000);
				NewsSliderFragment.this.getActivity().overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
			}
		});
		return layout;
	}

}
