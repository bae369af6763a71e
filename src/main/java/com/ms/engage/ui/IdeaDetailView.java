/*
 * Shows one idea from a ConversationItem, taken from EngageCache.ideas or loaded on demand.
 * onCreate reads the "id" and "title" extras and then either renders at once or shows a loader and
 * calls ApiRequests.loadIdea. intercept stores the answer of a mode 362 request through
 * IdeaListView.readIdeas and posts messages to the shared handler. handleMessage then reloads the
 * idea from the cache and runs restoreRecentModels, which fills the title, the web body, the vote
 * bar, the comment count and the header action. Votes, comment results and server-error signals
 * change the idea object in place and then re-bind the same views.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FileItem;
import com.ms.engage.model2.ConversationItem;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.MultiSwipeRefreshLayout;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.ToastUtil;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class IdeaDetailView extends HomeScreen implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Key into EngageCache.ideas and the id sent to loadIdea and voteIdea; onCreate finishes the
	 * screen when the "id" extra is absent.
	 */
	private String ideaId;
	/**
	 * Null until found in EngageCache.ideas; restoreRecentModels, uploadProfileImage and
	 * onActivityResult read it without a null check, so they must run only after it is set.
	 */
	private ConversationItem idea;
	private PopupWindow optionsPopup;
	private LinearLayout attachmentsLayout;
	NestedScrollView scroller;
	/**
	 * Used wherever a Context or a click listener is needed, including inside the WebView
	 * callbacks and the popup listener.
	 */
	private WeakReference<IdeaDetailView> activityRef;
	private WebView webView;
	/**
	 * Filled from the "title" extra; an empty value makes restoreRecentModels fall back to
	 * idea.text.
	 */
	private String title = "";
	private MultiSwipeRefreshLayout swipeRefreshLayout;
	private HeaderBarManager headerBarHelper;

	/**
	 * The order matters: title is settled before showPrivacyPolicyIfNeeded writes it, and
	 * bindVoteViews sets attachment_count visibility before uploadProfileImage reads it to decide
	 * on the dot separator.
	 */
	private void restoreRecentModels() {
		// A title given by the extras wins, and once filled from idea.text it is kept on later
		// reloads.
		if(title.isEmpty()) {
			title = idea.text;
		}
		showPrivacyPolicyIfNeeded();
		addDataToDb();
		bindVoteViews();
		uploadProfileImage();
		openGalleryPicker();
	}

	/**
	 * Sets up webView with JavaScript and the session cookie, then loads idea.category as the page
	 * URL; attachments are rendered only from onPageFinished.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void addDataToDb() {
		webView = findViewById(ViewIds.idea_web_view);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		CookieSyncManager.createInstance(this).startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		String sessionKey = EngageUtils.getSessionCookie();
		String url = idea.category;
		// Cookies are set only when both the session key and the URL exist; otherwise the page
		// loads without them.
		if(sessionKey != null && url != null) {
			cookieManager.setCookie(url, sessionKey);
			// Also set the session cookie for the site root and for the whole domain
			cookieManager.setCookie("https://" + Engage.subDomain+"."+Engage.domain + "/", sessionKey);
			cookieManager.setCookie(Engage.domain, sessionKey+ "  Domain="+Engage.domain);
			// Before API 21 CookieSyncManager pushes the cookies, from API 21 on
			// CookieManager.flush persists them.
			if(Build.VERSION.SDK_INT < 21)
				CookieSyncManager.getInstance().sync();
			else          CookieManager.getInstance().flush();
		}
		// accept third-party cookies
		if(Build.VERSION.SDK_INT >= 21) {
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}
		// Remote WebView debugging is turned on only for debuggable builds on KitKat or newer.
		if ((EngageUtils.isDebuggable(activityRef.get())) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Each finished load swaps the spinner for the web view and then re-renders
				// idea.members below it.
				findViewById(ViewIds.progress_loading_web).setVisibility(View.GONE);
				findViewById(ViewIds.idea_web_view).setVisibility(View.VISIBLE);
				showAttachments(idea.members);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Every page start hides the web view and the attachments until onPageFinished
				// shows them again.
				findViewById(ViewIds.progress_loading_web).setVisibility(View.VISIBLE);
				findViewById(ViewIds.idea_web_view).setVisibility(View.GONE);
				findViewById(ViewIds.attachments_layout).setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Even after an error the loader is hidden and the web view and bottom bar are
				// shown, with the error description in a toast.
				setLoading(false);
				ToastUtil.showToast(IdeaDetailView.this,description,0);
				((NestedScrollView)findViewById(ViewIds.scroller)).fullScroll(View.FOCUS_UP);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When the screen was opened from the menu drawer, tapping any link closes it
				// before the link is handed on.
				if(getIntent()!=null&&getIntent().hasExtra("from_menu_drawer")) {
					isExternalLaunch=true;
					finish();
				}
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(url));
				DeepLinkHandler dp=new DeepLinkHandler(activityRef.get(),intent);
				// The WebView loads the URL itself only when handleLink returns false; true means
				// the link was handled here.
				return dp.handleLink();
			}
		});
		webView.setWebChromeClient(new CustomViewChromeClient());
		webView.loadUrl(idea.category);
	}

	/**
	 * Scrolls so that the attachments block is centred in the scroller; for example top 800,
	 * bottom 1200 and height 600 give (2000-600)/2 = 700, putting the block's midpoint 1000 at 700
	 * + 300, the middle of the window.
	 */
	private void storeRecentModels() {
		if (attachmentsLayout!=null&&attachmentsLayout.getVisibility()==View.VISIBLE) {
			// Posted to the handler so the positions are read after the pending layout pass.
			handler.post(() -> {
				int top = attachmentsLayout.getTop(); int bottom = attachmentsLayout.getBottom();
				int window = scroller.getHeight();
				scroller.smoothScrollTo(0, (top+bottom-window)/2);					});
		}
	}

	/**
	 * Rebuilds the header from scratch with an empty title; the more-options icon is added only
	 * once idea is loaded, so the options popup, which reads idea, cannot open before then.
	 */
	private void openGalleryPicker() {
		headerBarHelper.clearAllActions();
		headerBarHelper.setHtmlTitle("",activityRef.get(),true);
		if(idea!=null) {
			headerBarHelper.addIconAction(R.drawable.more_action, StringResourceIds.far_fa_ellipsis_v, activityRef.get());
		}
	}

	/**
	 * Each row's tag holds the string resource id it was built from, matching optionIDs in
	 * showTermsOfServiceIfNeeded.
	 */
	private class OptionClickListener implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> listView, View view, int pos,
				long arg3) {
			if(listView.getId() == ViewIds.more_option_list){
				int id = (Integer) view.getTag();
				if(id == StringResourceIds.str_get_link) {
					optionsPopup.dismiss();
					if(idea!=null) {
						// The link embeds the idea's feedId, encoded as Base64 of its
						// default-charset bytes, without a line break.
						EngageUtils.copyToClipboard("https://"+ Engage.subDomain+"."+Engage.domain+"/mlink/idea/"
								+ Base64.encodeToString(idea.feedId.getBytes(), Base64.NO_WRAP),
								activityRef.get());
						ToastUtil.showToast(activityRef.get(),getString(StringResourceIds.copy_to_clipboard), 0);
					}
				}else if(id == StringResourceIds.write_comment) {
					// Uses request code 2002, the same as the comments list, so onActivityResult
					// updates the comment count after either screen.
					optionsPopup.dismiss();
					Intent shareScreenIntent = new Intent(activityRef.get(), ShareScreen.class);
					shareScreenIntent.putExtra("shareValue", 207);
					shareScreenIntent.putExtra("feedId", idea.feedId!=null?idea.feedId:"");
					shareScreenIntent.putExtra("fromReader", true);
					isExternalLaunch=true;
					startActivityForResult(shareScreenIntent,2002);
				}
			}
		}
	}

	/**
	 * Writes the up- or down-vote label followed by the count, coloured mt_hyperlink_color when
	 * the count is above 0 and post_by_and_time when it is 0.
	 */
	private void setVoteCount(TextView txtView, int count, boolean yesVote){
		txtView.setText((yesVote?getString(StringResourceIds.ppl_who_u_vote):getString(StringResourceIds.ppl_who_d_vote))+" "+count);
		txtView.setVisibility(View.VISIBLE);
		txtView.setTextColor((count>0?android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.mt_hyperlink_color):android.support.v4.content.ContextCompat.getColor(activityRef.get(),ColorResources.post_by_and_time)));
	}
	
	/**
	 * A null list leaves the layout untouched and an empty list hides it; otherwise
	 * EngageCache.attachmentParentId is set to this idea before the sorted list is drawn.
	 */
	private void showAttachments(ArrayList<FileItem> fileItems) {
		if(fileItems!=null) {
			attachmentsLayout = findViewById(ViewIds.attachments_layout);
			if(fileItems.size()<=0) {
				attachmentsLayout.setVisibility(View.GONE);
			}else {
				attachmentsLayout.setVisibility(View.VISIBLE);
				findViewById(ViewIds.attachments_arrow).setVisibility(View.GONE);
				EngageCache.attachmentParentId = ideaId;
				EngageUtils.showSortedAttachments(attachmentsLayout, fileItems, activityRef.get(), handler, ideaId,null);

			}
		}
	}
	/**
	 * Writes title into the idea_title view.
	 */
	private void showPrivacyPolicyIfNeeded() {
		TextView customTittleTextView = findViewById(ViewIds.idea_title);
		customTittleTextView.setText(title);
	}
	/**
	 * Opens the info dialog; each row is filled only when its idea field is non-empty, and the
	 * campaign row (start_date) is hidden when messageId is empty.
	 */
	private void showUpgradeDialog(){
		View imageView = findViewById(ViewIds.idea_info);
		Dialog alertDialog = new Dialog(this);

		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.post_info);

		if (alertDialog.getWindow() != null) {
			alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		alertDialog.setCanceledOnTouchOutside(true);
		if(idea!=null) {
			if (idea.timestamp8 != null && !idea.timestamp8.isEmpty()) {
				String sub = getString(StringResourceIds.submmtted_by) + " <b>"+ idea.timestamp8+" </b>";
				TextView textView = alertDialog.findViewById(ViewIds.last_updated);
				textView.setText(Html.fromHtml(sub));
			}
			if(idea.getTimestamp()!=0) {
				String updatedOn = DateTimeUtils.getShortRelativeTime(idea.getTimestamp());
				TextView updatedBy = alertDialog.findViewById(ViewIds.updated_by);
				updatedBy.setText(updatedOn);
			}
			if (idea.attachmentName != null && !idea.attachmentName.isEmpty()) {
				alertDialog.findViewById(ViewIds.conversation_name_view).setVisibility(View.VISIBLE);
				String sub = getString(StringResourceIds.str_In) + " <b>"+ idea.attachmentName+" </b>";
				TextView textView = alertDialog.findViewById(ViewIds.conversation_name_view);
				textView.setText(Html.fromHtml(sub));
			}
			if (idea.senderName != null && !idea.senderName.isEmpty()) {
				String status = getString(StringResourceIds.str_status) + " <b>" + idea.senderName + "</b>";
				alertDialog.findViewById(ViewIds.status).setVisibility(View.VISIBLE);
				TextView tv = alertDialog.findViewById(ViewIds.status);
				tv.setText(Html.fromHtml(status));
			}
			if (idea.messageId != null && !idea.messageId.isEmpty()) {
				String campaign = getString(StringResourceIds.str_campaign) + " <b>" + idea.messageId + "</b>";
				TextView txt = alertDialog.findViewById(ViewIds.start_date);
				txt.setText(Html.fromHtml(campaign));
				alertDialog.findViewById(ViewIds.start_date).setVisibility(View.VISIBLE);
			} else {
				alertDialog.findViewById(ViewIds.start_date).setVisibility(View.GONE);
			}
		}
		// With BOTTOM|END gravity, x and y are offsets from the bottom-right corner; an idea_info
		// height of 120 gives y = 100, and a 150-high bottom navigation raises it to 250.
		WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
		wmlp.gravity= Gravity.BOTTOM | Gravity.END;
		wmlp.x = 20;   //x position
		wmlp.y = imageView.getHeight() - 20; //y position

		if(BaseActivity.isBottomNavigation&&findViewById(ViewIds.bottomNavigation)!=null){
			int bottomHeight=findViewById(ViewIds.bottomNavigation).getHeight();
			wmlp.y=imageView.getHeight() - 20 +bottomHeight;//y position
		}
		alertDialog.setOnDismissListener((DialogInterface::dismiss));
		alertDialog.show();
	}
	/**
	 * Builds a fresh popup on every tap and places it at the top-end; for example arrow_padding 8
	 * and headerbar_height 56 give a y offset of 28 + 8 = 36.
	 */
	private void showTermsOfServiceIfNeeded() {
		int[] optionIDs = { StringResourceIds.str_get_link, StringResourceIds.write_comment};
		optionsPopup = EngageUiUtils.createMoreOptionPopup(optionIDs, activityRef.get(), new OptionClickListener(), getString(StringResourceIds.str_mark_all_as_read));
		View view = findViewById(ViewIds.image_action_btn);

		int arrowpadding = (int) getResources().getDimension(R.dimen.arrow_padding);
		int headerbar_height = (int) (getResources().getDimension(R.dimen.headerbar_height)/2);
		optionsPopup.showAtLocation(view, Gravity.TOP|Gravity.END, arrowpadding, (headerbar_height+arrowpadding));
	}

	/**
	 * Does nothing when offline. When online, the counts and flags change locally right after the
	 * request is sent, without waiting for its answer.
	 */
	private void vote(boolean up) {
		if(EngageUtils.isNetworkConnected(activityRef.get())){
			ApiRequests.voteIdea(ideaId!=null?ideaId:"", activityRef.get(), up);
			if(up) {
				// upvoteCount is the upvote total and hasUpvoted marks the user's upvote.
				// downvoteCount and hasDownvoted are the downvote pair, as bindVoteViews reads them.
				idea.upvoteCount += 1;
				idea.hasUpvoted = true;
			} else {
				idea.downvoteCount += 1;
				idea.hasDownvoted = true;
			}
			// After hasUpvoted or hasDownvoted is set, bindVoteViews hides both vote icons, so the
			// same user cannot vote again from this screen.
			bindVoteViews();
			openGalleryPicker();
		}
	}

	/**
	 * Shows idea.status7 as the comment count, for example 1 gives "1 " plus one_comment_str and 3
	 * adds an "s"; 0 hides the label.
	 */
	private void uploadProfileImage() {
		TextView txtComment = findViewById(ViewIds.comment_count);
		PressFeedback.enable(txtComment);
		txtComment.setOnClickListener(activityRef.get());
		if(idea.status7 == 0) {
			txtComment.setVisibility(View.GONE);
		} else {
			txtComment.setText(idea.status7 + " "+getString(StringResourceIds.one_comment_str)+""+(idea.status7==1?"":"s"));
			txtComment.setVisibility(View.VISIBLE);
		}
		// The dot separator appears only when both the comment count and attachment_count are
		// visible, so it depends on bindVoteViews having run first.
		if(txtComment.getVisibility()==View.VISIBLE&&findViewById(ViewIds.attachment_count).getVisibility()==View.VISIBLE) {
			findViewById(ViewIds.dot_txt).setVisibility(View.VISIBLE);
		}else {
			findViewById(ViewIds.dot_txt).setVisibility(View.GONE);
		}
	}

	/**
	 * The loading state hides the web view and the bottom bar, and clearing it shows both.
	 */
	private void setLoading(boolean isLoading){
		if(isLoading){
			findViewById(ViewIds.progress_loading).setVisibility(View.VISIBLE);
			findViewById(ViewIds.idea_web_view).setVisibility(View.GONE);
			findViewById(ViewIds.bottom_opt).setVisibility(View.GONE);
		}else{
			findViewById(ViewIds.progress_loading).setVisibility(View.GONE);
			findViewById(ViewIds.idea_web_view).setVisibility(View.VISIBLE);
			findViewById(ViewIds.bottom_opt).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Voting counts as closed when the user has voted, the status in senderName is implemented, or
	 * the idea is archived; then both vote icons are hidden. Otherwise the icons are shown and
	 * clickable.
	 */
	private void bindVoteViews() {
		TextView upvotes = findViewById(ViewIds.upvote_count);
		TextView downvotes = findViewById(ViewIds.downvote_count);
		TextView vote_close = findViewById(ViewIds.voteing_close);
		TextView attachment_count = findViewById(ViewIds.attachment_count);
		ImageView upvote_icon = findViewById(ViewIds.upvote_icon);
		ImageView downvote_icon = findViewById(ViewIds.downvote_icon);
		ImageView ic_info = findViewById(ViewIds.idea_info);
		vote_close.setVisibility(View.GONE);
		PressFeedback.enable(ic_info);
		ic_info.setOnClickListener(activityRef.get());
		if(idea!=null) {
			// Labels the "your vote" row and puts the matching circle icon after it; with no vote
			// of the user's own the row is hidden, unless the status is implemented or archived.
			if(idea.hasUpvoted || idea.hasDownvoted || EngageUtils.isImplementedStatus(idea.senderName) || idea.archived){
				((TextView)findViewById(ViewIds.idea_vote_status)).setText(Html.fromHtml("<b>"+getString(StringResourceIds.idea_your_vote_str)+"</b>:"));
				if(idea.hasUpvoted) {
					((TextView)findViewById(ViewIds.idea_vote_status)).setCompoundDrawablesWithIntrinsicBounds(null,null,android.support.v4.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.upvote_circle),null);
				} else if (idea.hasDownvoted) {
					((TextView)findViewById(ViewIds.idea_vote_status)).setCompoundDrawablesWithIntrinsicBounds(null,null,android.support.v4.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.downvote_circle),null);
				} else if(!EngageUtils.isImplementedStatus(idea.senderName) && !idea.archived){
					findViewById(ViewIds.idea_vote_status).setVisibility(View.GONE);
				}
				upvote_icon.setVisibility(View.GONE);
				downvote_icon.setVisibility(View.GONE);
				// For implemented or archived ideas the closed notice is shown, and the "your
				// vote" row stays only if the user voted.
				if(EngageUtils.isImplementedStatus(idea.senderName) || idea.archived) {
					vote_close.setVisibility(View.VISIBLE);
					if(idea.hasUpvoted || idea.hasDownvoted)
						findViewById(ViewIds.idea_vote_status).setVisibility(View.VISIBLE);
					else findViewById(ViewIds.idea_vote_status).setVisibility(View.GONE);
				}
			}else{
				// Open voting: both icons are shown with press feedback, and the icon after the
				// vote status is cleared.
				upvote_icon.setOnClickListener(activityRef.get());
				downvote_icon.setOnClickListener(activityRef.get());
				upvote_icon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.upvote_circle));
				downvote_icon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.downvote_circle));
				upvote_icon.setVisibility(View.VISIBLE);
				downvote_icon.setVisibility(View.VISIBLE);
				PressFeedback.enable(upvote_icon);
				PressFeedback.enable(downvote_icon);
				vote_close.setVisibility(View.GONE);
				((TextView)findViewById(ViewIds.idea_vote_status)).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			}
			// Vote counts are refreshed in both branches, so a local vote shows its new total at
			// once.
			setVoteCount(upvotes, idea.upvoteCount, true);
			setVoteCount(downvotes, idea.downvoteCount, false);
			findViewById(ViewIds.idea_counts).setOnClickListener(activityRef.get());
			// idea.members must be non-null here; for example 2 items give "2 " plus
			// str_attachment and "s", and tapping the count scrolls to the list.
			if(idea.members.size() == 0)
				attachment_count.setVisibility(View.GONE);
			else{
				attachment_count.setText(idea.members.size() + " " +getString(StringResourceIds.str_attachment)+""+(idea.members.size()==1?"":"s"));
				attachment_count.setVisibility(View.VISIBLE);
				attachment_count.setOnClickListener(activityRef.get());
			}
		}else{
			upvotes.setVisibility(View.GONE);
			downvotes.setVisibility(View.GONE);
		}
	}


	/**
	 * Keeps view work out of this method: results go to the handler, and handleMessage applies
	 * them.
	 */
	@Override
	public Response2 intercept(Request2 request) {
		// responseMap is read before super.intercept runs, and it is passed on only when a
		// mode 362 request succeeds.
		HashMap<String, Object> responseMap = request.response.responseMap;
		Response2 response = super.intercept(request);
		int mode = request.requestType;
		Message msg = handler.obtainMessage(2, -149, -149);
		handler.sendMessage(msg);
		// Cached responses only get the what=2 message above. A non-cached error posts the body
		// (arg1 4) and then closes this screen. A non-cached answer posts anything only for mode
		// 362 (arg1 3), once its idea is kept in EngageCache.ideas, from which handleMessage
		// reloads the idea.
		if(!response.fromCache) {
			if(response.isError){
				String response1 = response.body;
				Message msg1 = handler.obtainMessage(1, 4, 4, response1);
				handler.sendMessage(msg1);

				isExternalLaunch=true;
				finish();

			}else if(mode==362) {
				// The answer ({"idea": {...}}) is read as a one-idea list.
				HashMap<String, Object> answer = new HashMap<String, Object>();
				// If "data" is not a map, the list holds a single null entry and is passed on as
				// it is.
				answer.put("ideas", Collections.singletonList(responseMap.get("data") instanceof HashMap ? ((HashMap) responseMap.get("data")).get("idea") : null));
				IdeaListView.readIdeas(answer);
				// Sent only after readIdeas, so handleMessage finds the idea in EngageCache.ideas.
				msg = handler.obtainMessage(1, 3, mode, responseMap);
				handler.sendMessage(msg);
			}
		}
		return response;
	}

	/**
	 * what 1 carries request results, with arg1 4 for an error body and 3 for a loaded idea; what
	 * 2 carries the codes from onServerError.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				// Stops the pull-to-refresh spinner for both errors and successes.
				swipeRefreshLayout.setRefreshing(false);
				if (msg.arg1 == 4) {
					String response = (String) msg.obj;
					if (response != null && response.trim().length() > 0) {
						ToastUtil.showToast(activityRef.get(), response ,0);
					}
					bindVoteViews();
					openGalleryPicker();
				} else {
					Object responseData = msg.obj;
					if(responseData != null){
						// The idea is re-read from the cache rather than from msg.obj; a missing
						// entry gives the not-found toast and the loader stays.
						idea = EngageCache.ideas.get(ideaId);
						if(idea != null) {
							restoreRecentModels();
							setLoading(false);
						} else {
							ToastUtil.showToast(IdeaDetailView.this,StringResourceIds.str_idea_not_found,0);
						}
					}
				}
				break;
			}
			case 2:{
				int mode = msg.arg1;
				// -129 comes from server error 8 and re-binds the vote bar and comment count,
				// while 403 re-renders a non-empty attachment list.
				if(mode==-129){
					if(idea != null) {
						bindVoteViews();
						uploadProfileImage();
					}
				}else if(mode==403){
					if(idea!=null&&idea.members!=null&&idea.members.size()>0) {
						showAttachments(idea.members);
					}
				}
				break;
			}
		}
	}

	/**
	 * Turns error code 8 into arg1 -129 and 403 into 403, both posted as what 2; any other code is
	 * ignored.
	 */
	@Override
	public void onServerError(int errorCode) {
		Handler handler;
		int arg1;
		switch (errorCode) {
			case 8:
				handler = this.handler;
				arg1 = -129;
				break;
			case 403:
				handler = this.handler;
				arg1 = 403;
				break;
			default:
				return;
		}
		Message msg = handler.obtainMessage(2, arg1, arg1);
		handler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both ShareScreen and PostCommentListView return through 2002; a missing "comment_count"
		// extra gives 0, which hides the label.
		if(requestCode==2002 && resultCode==RESULT_OK){
			idea.status7 =data.getIntExtra("comment_count",0) ;
			uploadProfileImage();
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id ==ViewIds.image_action_btn){
			showTermsOfServiceIfNeeded();
		}else if(id ==ViewIds.idea_counts){
			if(idea!=null) {
				// The like-members cache is emptied before the vote list opens with the "yes_vote"
				// type.
				EngageCache.likeMembers.clear();
				Intent likeMembersListIntent = new Intent(activityRef.get(), LikeMembersListView.class);
				likeMembersListIntent.putExtra("feedId", idea.feedId);
				likeMembersListIntent.putExtra("isPost", true);
				likeMembersListIntent.putExtra("isIdea", true);
				likeMembersListIntent.putExtra("type", "yes_vote");
				isExternalLaunch=true;
				startActivity(likeMembersListIntent);
			}
		}else if(id ==ViewIds.upvote_icon) {
			vote(true);
		}else if(id ==ViewIds.downvote_icon) {
			vote(false);
		}else if(id ==ViewIds.comment_count) {
			Intent postCommentsIntent = new Intent(activityRef.get(), PostCommentListView.class);
			// idea.body is passed as the creator image URL, and idea.timestamp8 as both the
			// creator name and the title.
			postCommentsIntent.putExtra("feedId", idea.feedId);
			postCommentsIntent.putExtra("creatorImageURL", idea.body);
			postCommentsIntent.putExtra("creatorName", idea.timestamp8);
			postCommentsIntent.putExtra("title", idea.timestamp8);
			postCommentsIntent.putExtra("canComment", true);
			postCommentsIntent.putExtra("commentCount", idea.status7);
			isExternalLaunch=true;
			startActivityForResult(postCommentsIntent,2002);
		}else if(id ==ViewIds.idea_info) {
			showUpgradeDialog();
		}else if(id ==ViewIds.attachment_count) {
			storeRecentModels();
		}
	}

	/**
	 * activityRef is set before anything else, because the header, the refresh layout and the
	 * requests below all take activityRef.get().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRef = new WeakReference<>(this);
		// With bottom navigation the layout goes inside the menu drawer; otherwise it becomes the
		// whole content view.
		if(BaseActivity.isBottomNavigation){
			setupMenuDrawer(R.layout.idea_details);
		}else{
			setContentView(R.layout.idea_details);
		}
		Bundle b = getIntent().getExtras();
		if(b!=null) {
			if(b.containsKey("title"))
				title = b.getString("title","");
			if(b.containsKey("id"))
				ideaId = b.getString("id","");
		}

		Toolbar toolbar = findViewById(ViewIds.headerBar);
		headerBarHelper = new HeaderBarManager(activityRef.get(), toolbar);
		swipeRefreshLayout = findViewById(ViewIds.mSwipeView);
		scroller = findViewById(ViewIds.scroller);
		swipeRefreshLayout.setSwipeableChildren(ViewIds.scroller);
		swipeRefreshLayout.setOnRefreshListener(activityRef.get());
		EngageUiUtils.styleSwipeRefresh(swipeRefreshLayout, activityRef.get());

		// Without an id the screen closes at once with isExternalLaunch false.
		if(ideaId != null) {
			idea = EngageCache.ideas.get(ideaId);
			if(idea != null) {
				restoreRecentModels();
			}else{
				// On a cache miss the loader is shown and the header is built without the options
				// icon until the loaded idea arrives.
				setLoading(true);
				openGalleryPicker();
				ApiRequests.loadIdea(activityRef.get(), ideaId,true);
			}
		}else{
			isExternalLaunch = false;
			finish();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
				case android.R.id.home:
					isExternalLaunch = true;
					finish();
					return true;
				default:
					return super.onOptionsItemSelected(item);
			}
	}
	@Override
	protected void onPause() {
		// webView stays null until addDataToDb runs, so the pause and resume calls are guarded.
		if(webView != null)
			webView.onPause();

		super.onPause();
	}

	@Override
	protected void onResume() {
		if(webView != null)
			webView.onResume();
		super.onResume();
	}

	/**
	 * Passes true as the last argument when idea is null or not in EngageCache.ideaSet, and false
	 * otherwise.
	 */
	@Override
	public void onRefresh()
	{
		ApiRequests.loadIdea(activityRef.get(), ideaId,idea == null || !EngageCache.ideaSet.contains(idea));
	}
	/**
	 * Full-screen content requested by the page goes into layout_custom_view_container, while the
	 * refresh layout and the action bar are hidden; onHideCustomView shows them again.
	 */
	class CustomViewChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			findViewById(ViewIds.layout_custom_view_container).setVisibility(View.VISIBLE);
			swipeRefreshLayout.setVisibility(View.GONE);
			((FrameLayout) findViewById(ViewIds.layout_custom_view_container)).addView(view);
			super.onShowCustomView(view, callback);
			headerBarHelper.hideActionBar();
		}

		@Override
		public void onHideCustomView() {
			findViewById(ViewIds.layout_custom_view_container).setVisibility(View.GONE);
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			super.onHideCustomView();
			headerBarHelper.showActionBar();
		}
	}

}
