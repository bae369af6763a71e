/*
 * Shows the acknowledgement report for one chat message: a preview of the message at the top, and
 * below it the members split into a read group and a not-read group. onCreate takes the message
 * and conversation ids from the launching intent and renders the preview from the cached
 * conversation. It then either builds the groups from the conversation's sections or asks the
 * server for the report. Network replies arrive in intercept, which fills memberGroups or posts
 * message 2 so that handleMessage can fill it. restoreOcState then turns memberGroups into a
 * sectioned list with one MemberAdapter per group, and tapping a member row opens the compose
 * screen for that colleague.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.BaseApp;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.CustomImageView;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.SectionedAdapter;

import app.chat.Book;
import app.chat.Section;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Registered both as the list's item listener and as a view click listener. onItemClick is empty
 * because each row sets its own click listener in MemberAdapter.
 */
public class MessageAckMembersList extends ActivityBase
		implements AdapterView.OnItemClickListener, View.OnClickListener{
	/**
	 * Index 0 holds members who read or acknowledged the message, and index 1 holds those who have
	 * not. Every path that fills this list adds both entries, even when one of them is empty,
	 * because restoreOcState reads both indexes.
	 */
	private ArrayList<ArrayList<Member>> memberGroups = new ArrayList<>();
	private SectionedAdapter sectionAdapter;
	private ListView membersListView;
	/**
	 * Read from the "msgId" and "convId" intent extras. They locate the conversation in the caches
	 * and the message inside it.
	 */
	private String messageId, conversationId;
	private String logTag = "MessageAckMembersList";
	private HeaderBarManager headerHelper;
	/**
	 * Found by trying inactive conversations first, then active ones, then teams.
	 */
	private Book conversation;
	/**
	 * Set once the conversation is found. Its retryCount picks the preview style, and it also
	 * decides whether the member list can be built without a request.
	 */
	private ChatMessage message;
	// soft reference to this activity, handed to adapters and requests
	private SoftReference<MessageAckMembersList> activityRef;
	/**
	 * Without extras there are no ids to look up, so the activity finishes at once. The steps must
	 * run in this order: the toolbar is set up first, then showPrivacyPolicyIfNeeded resolves
	 * conversation and message, which the retryCount test needs. restoreOcState draws a list only
	 * if the step before it filled memberGroups right away; otherwise the list is drawn later from
	 * handleMessage.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ack_members_list_layout);
		// Must be set before the helpers below, since each of them reads activityRef.get().
		activityRef = new SoftReference<>(this);
		final Bundle bundle = getIntent().getExtras();

		if (null != bundle)
		{
			messageId	   = bundle.getString("msgId");
			conversationId = bundle.getString("convId");

			openGalleryPicker();

			showPrivacyPolicyIfNeeded();
			// A message with retryCount 3 may have its groups built from cached data. Every other
			// message, and a missing one, goes straight to the acknowledgement request.
			if(null != message && message.retryCount==3)
				restoreRecentModels();
			else
				storeRecentModels();
			restoreOcState();
		}
		else
		{
			isExternalLaunch = true;
			finish();
		}
	}	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	/**
	 * Builds the sectioned list from memberGroups with one header per non-empty group. Read
	 * members are sorted newest first and not-read members by name. With no groups nothing is
	 * drawn, which is the state while a request is still pending. Any exception thrown while
	 * building is printed, and the list view is left as it was.
	 */
	private void restoreOcState() {
		Log.d(logTag, "buildColleaguesListView() - BEGIN");
		if ((null != memberGroups && memberGroups.size() > 0)) {
			membersListView = findViewById(ViewIds.members_list);
			try {
				String[] members = { };
				// Labels are picked in the same order in which the sections are added below, so
				// finalSections[index] matches the section index. For example, 0 read and 2
				// not-read members give a single label at index 0: the plural not-read text.
				if (memberGroups.get(1).size() > 0 && memberGroups.get(0).size() > 0) {
					members = new String[] { getReadLabel(memberGroups.get(0)),
							getNotReadLabel(memberGroups.get(1)) };
				} else if (memberGroups.get(1).size() > 0 && memberGroups.get(0).size() == 0) {
					members = new String[] { getNotReadLabel(memberGroups.get(1)) };
				} else if (memberGroups.get(1).size() == 0 && memberGroups.get(0).size() > 0) {
					members = new String[] { getReadLabel(memberGroups.get(0)) };
				}

				final String[] finalSections = members;
				// Header rows reuse convertView through the holder stored in its tag. The
				// select-all button in the shared header layout is always hidden on this screen.
				sectionAdapter = new SectionedAdapter() {
					@Override
					protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent, Integer currentPos) {
						BaseActivity.HeaderViewHolder holder;
						if (convertView == null) {
							holder = MessageAckMembersList.this.new HeaderViewHolder();
							convertView = (RelativeLayout) getLayoutInflater().inflate(R.layout.header_item, null);
							holder.titleView = convertView.findViewById(ViewIds.headerTitle);
						} else {
							holder = (BaseActivity.HeaderViewHolder) convertView.getTag();
							holder.count = currentPos;
						}
						convertView.setTag(holder);
						holder.titleView.setPadding(10, 10, 0, 10);
						convertView.findViewById(ViewIds.select_all_btn).setVisibility(View.GONE);
						final SectionedAdapter.SectionItem section = sections.get(index);
						// The caption is the section label followed by the adapter's row count in
						// parentheses; a read label with 4 members becomes "label (4)".
						caption = ((!finalSections[index].equals(getResources().getString(StringResourceIds.have_read_it)) && !finalSections[index].equals(getResources().getString(StringResourceIds.has_read_it))) ? finalSections[index] + " (" + section.getAdapter().getCount() + ")" : finalSections[index] + " (" + section.getAdapter().getCount() + ")");
						section.setTitle(caption);
						holder.titleView.setText(caption);
						convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						convertView.setVisibility(View.VISIBLE);

						return convertView;
					}
				};

				// Section titles get a leading space. Each group's MemberAdapter holds the same
				// list object that is sorted just before, so the sort order is what the rows show.
				if (memberGroups.get(1).size() > 0 && memberGroups.get(0).size() > 0) {
					sortByTime(memberGroups.get(0));
					sectionAdapter.addSection(" " + members[0], new MemberAdapter(activityRef.get(), activityRef.get(), memberGroups.get(0), sectionAdapter), 1);
					sortByName(memberGroups.get(1));
					sectionAdapter.addSection(" " + members[1], new MemberAdapter(activityRef.get(), activityRef.get(), memberGroups.get(1), sectionAdapter), 2);
				} else if (memberGroups.get(1).size() > 0 && memberGroups.get(0).size() == 0) {
					sortByName(memberGroups.get(1));
					sectionAdapter.addSection(" " + members[0], new MemberAdapter(activityRef.get(), activityRef.get(), memberGroups.get(1), sectionAdapter), 1);
				} else if (memberGroups.get(1).size() == 0 && memberGroups.get(0).size() > 0) {
					sortByTime(memberGroups.get(0));
					sectionAdapter.addSection(" " + members[0], new MemberAdapter(activityRef.get(), activityRef.get(), memberGroups.get(0), sectionAdapter), 1);
				}
				// Made visible here because the request paths hide the list while the spinner
				// runs.
				findViewById(ViewIds.members_list).setVisibility(View.VISIBLE);
				membersListView.setAdapter(sectionAdapter);
				membersListView.setOnItemClickListener(activityRef.get());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * One row of the report. Members built from conversation sections carry the profile headline
	 * as imageUrl, a single space as profileKey and a zero timestamp. A zero timestamp makes the
	 * row show the sent text or no time at all.
	 */
	public static class Member {
		public String felixId;
		public String name;
		public String profileKey;
		public String imageUrl;
		public long timestamp;
		public Member(String felixId, String imageUrl, String profileKey, String name, long timestamp) {
			this.felixId = felixId;
			this.name = name;
			this.profileKey = profileKey;
			this.imageUrl = imageUrl;
			this.timestamp = timestamp;
		}
	}
	/**
	 * Decides whether the report can be built from cached state. If the conversation is locked and
	 * its progress equals the message's position, every other participant counts as a reader. If
	 * it is unlocked and the position is non-zero, the one other participant is the reader. Any
	 * other case fetches the report. Example: after a report of 3 read and 2 not read, position is
	 * 3 and progress is 5, so a locked conversation still fetches.
	 */
	private void restoreRecentModels() {
		// Same lookup chain as in showPrivacyPolicyIfNeeded. The message is looked up again only
		// if that earlier call did not find it.
		conversation = ConversationCache.getInstance ().findInactiveConversation(conversationId);
		if (conversation == null)
			conversation = ConversationCache.getInstance ().getConversation (conversationId);
		if (conversation == null)
			conversation = TeamsCache.getTeam(conversationId);
		if (conversation != null) {
			if (message == null)
				message = (ChatMessage) conversation.findRequest(messageId);
			if (message != null) {
				if (conversation.locked && message.position == conversation.progress) {
					addDataToDb();
				} else if (!conversation.locked && message.position != 0) {
					// the participant other than the current user is listed as the only reader
					if (conversation.sections != null && !conversation.sections.isEmpty() && conversation.sections.size() >= 2) {
						// Takes the first section unless it belongs to the current user, in which
						// case the second section is used. With fewer than two sections no groups
						// are added and the list stays empty.
						Section sec = conversation.sections.get(0);
						UserProfile profile = (UserProfile) ((sec.series.key.equals(Engage.currentUserKey)) ? conversation.sections.get(1) : sec).series;
						Member member = new Member(profile.key,
								profile.headline, " ",
								profile.name, 0);
						ArrayList<Member> newArrayList = new ArrayList<>();
						newArrayList.add(member);
						memberGroups.add(newArrayList);
						// An empty not-read list is still added because restoreOcState reads index
						// 1.
						memberGroups.add(new ArrayList<>());
					}
				} else {
					storeRecentModels();
				}
			}
		}
	}

	/**
	 * Puts the user of every section except the current user into the read group, and adds an
	 * empty not-read group. If the conversation has no sections yet, it shows the spinner and asks
	 * for the members instead; the reply is handled in intercept and handleMessage.
	 */
	private void addDataToDb(){
		if (conversation.sections != null && !conversation.sections.isEmpty() ) {
			ArrayList<Section> sectionList = new ArrayList<>(conversation.sections);
			ArrayList<Member> list = new ArrayList<>();
			for (int x = 0; x < sectionList.size(); x++) {
				if (!sectionList.get(x).series.key.equals(Engage.currentUserKey)) {
					UserProfile profile = (UserProfile) (sectionList.get(x)).series;
					Member member = new Member(profile.key,
							profile.headline, " ",
							profile.name, 0);
					list.add(member);
				}
			}
			memberGroups.add(list);
			memberGroups.add(new ArrayList<>());
		} else {
			findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
			findViewById(ViewIds.members_list).setVisibility(View.GONE);
			//fetch members
			ApiRequests.getConversationMembers(activityRef.get(),activityRef.get(),conversation, EngageCache.communicator);
		}
	}

	/**
	 * The spinner replaces the list until intercept receives a reply and swaps them back.
	 */
	private void storeRecentModels() {
		findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
		findViewById(ViewIds.members_list).setVisibility(View.GONE);

		//get acknowledgement
		ApiRequests.getAcknowledgeReport (conversationId, messageId, activityRef.get());

	}

	/**
	 * Sets the toolbar title to the acknowledgement-report string. App type 6 uses the shared
	 * toolbar setup; other types clear the actions and set an HTML title and its color.
	 */
	private void openGalleryPicker(){
		Toolbar toolbar = findViewById(ViewIds.headerBar);
		headerHelper = new HeaderBarManager(activityRef.get(), toolbar);
		String accept = activityRef.get().getString(StringResourceIds.str_ack_report);
		if(BaseApp.getAppType()==6){
			EngageUtils.setupToolbar(headerHelper,accept,activityRef.get());
		}
		else {
			headerHelper.clearAllActions();
			headerHelper.setHtmlTitle(accept,activityRef.get(), true);
			headerHelper.setTitleColor(ColorResources.header_bar_title_txt_color);
		}
	}
	/**
	 * Sets a result only when forHandle is true, then finishes with a slide-out transition.
	 * intercept calls it with code 10 when the message was deleted.
	 */
	private void finishWithResult(boolean forHandle,int resultCode, Intent data) {
		isExternalLaunch = true;
		if(forHandle) {
			setResult(resultCode,data);
		}
		finish();
		EngageUiUtils.slideRightOut(activityRef.get());
	}

	/**
	 * Renders the message preview. retryCount 3 and 5 use the bubble layout, and retryCount 1 uses
	 * the important layout with a status icon. Inside the bubble, viewType 9 or 18 picks the image
	 * layout, 14 or 16 the file layout, and any other value the text layout. Any other retryCount
	 * leaves the preview as laid out.
	 */
	private void showPrivacyPolicyIfNeeded(){

		conversation = ConversationCache.getInstance ().findInactiveConversation(conversationId);
		if (conversation == null)
			conversation = ConversationCache.getInstance ().getConversation (conversationId);
		if (conversation == null)
			conversation = TeamsCache.getTeam(conversationId);
		if (conversation != null) {
			message=(ChatMessage)conversation.findRequest(messageId);
			if(message!=null){
				int style = message.retryCount;
				if(style == 3){
					findViewById(ViewIds.right_bubble_main_layout).setVisibility(View.VISIBLE);
					findViewById(ViewIds.important_layout).setVisibility(View.GONE);
					// Locked conversations test position == progress and unlocked ones test
					// position != 0, the same test restoreRecentModels uses to build the list
					// locally.
					if(conversation.locked?message.position == conversation.progress:message.position != 0)
						findViewById(ViewIds.txt_next_delete).setVisibility(View.VISIBLE);
					else
						findViewById(ViewIds.txt_next_delete).setVisibility(View.GONE);
					// Only the chosen attachment layout stays visible; the other two are hidden,
					// so the bubble shows one variant.
					if(message.viewType==9||message.viewType==18)
					{
						View imageAttachLayout   	  = findViewById(ViewIds.with_image_attachment);
						findViewById(ViewIds.with_file_attach_layout).setVisibility(View.GONE);
						findViewById(ViewIds.without_attach_layout).setVisibility(View.GONE);

						imageAttachLayout.setVisibility(View.VISIBLE);
						CustomImageView attPreview   	  = imageAttachLayout.findViewById(ViewIds.attachment_preview);
						// This placeholder is shown only when the attachment has no thumbnail.
						Drawable b = new BitmapDrawable(activityRef.get().getResources(),EngageCache.getChatImagePlaceholder (activityRef.get()));
						imageAttachLayout.findViewById(ViewIds.play_image).setVisibility(View.GONE);
						attPreview.setVisibility(View.VISIBLE);
						((TextView)imageAttachLayout.findViewById(ViewIds.time_txt)).setText(DateTimeUtils.getRelativeTime (message.timestamp6));
						String content = EngageUtils.unescapeHtmlFully(message.toString());
						// Type 2 shows the unescaped text as the caption and type 16 clears it.
						// Other types keep the layout's existing text.
						if (message.type == 2)
						{
							((TextView)imageAttachLayout.findViewById(ViewIds.msg_txt)).setText(content);
						} else if (message.type == 16) {
							((TextView)imageAttachLayout.findViewById(ViewIds.msg_txt)).setText("");
						}
						if (message.sender.mimeType != null && message.sender.mimeType.startsWith("video")){
							// A non-empty local path shows the play icon over the thumbnail; an
							// empty one shows the conversion text instead.
							if(message.sender.localPath.length()!=0){
								imageAttachLayout.findViewById(ViewIds.video_conversion_txt_view).setVisibility(View.GONE);
								imageAttachLayout.findViewById(ViewIds.play_image).setVisibility(View.VISIBLE);
								attPreview.setImageDrawable(message.sender.thumbnail);
							} else {
								imageAttachLayout.findViewById(ViewIds.video_conversion_txt_view).setVisibility(View.VISIBLE);
								imageAttachLayout.findViewById(ViewIds.play_image).setVisibility(View.GONE);
								attPreview.setImageDrawable(message.sender.thumbnail);
							}
						}
						else{
							imageAttachLayout.findViewById(ViewIds.play_image).setVisibility(View.GONE);
							imageAttachLayout.findViewById(ViewIds.video_conversion_txt_view).setVisibility(View.GONE);
							if(message.sender.thumbnail!=null)
								attPreview.setImageDrawable (message.sender.thumbnail);
							else
								attPreview.setImageDrawable (b);
	
						}
					}
					else if (message.viewType==14||message.viewType==16) {
						View fileAttachlayout   	  = findViewById(ViewIds.with_file_attach_layout);
						findViewById(ViewIds.with_image_attachment).setVisibility(View.GONE);
						findViewById(ViewIds.without_attach_layout).setVisibility(View.GONE);
						fileAttachlayout.setVisibility(View.VISIBLE);
						String content = EngageUtils.unescapeHtmlFully(message.toString());
						if (message.type == 2)
						{
							((TextView)fileAttachlayout.findViewById(ViewIds.msg_txt)).setText(content);
						} else if (message.type == 16) {
							((TextView)fileAttachlayout.findViewById(ViewIds.msg_txt)).setText("");
						}
						((TextView)fileAttachlayout.findViewById(ViewIds.time_txt)).setText(DateTimeUtils.getRelativeTime (message.timestamp6));
						CustomImageView attPreview   	  = fileAttachlayout.findViewById(ViewIds.attachment_preview);
						// Audio files show a fixed 180 by 50 dp waveform with a play button and no
						// file name. Other files show the name, the formatted size and a type
						// icon.
						if(message.sender!=null&&message.sender.mimeType!=null&&message.sender.mimeType.contains("audio"))
						{
							attPreview.setImageResource (R.drawable.small_wave);
							attPreview.getLayoutParams().height = EngageUiUtils.dpToPx(activityRef.get(), 50);
							attPreview.getLayoutParams().width=EngageUiUtils.dpToPx(activityRef.get(), 180);
							fileAttachlayout.findViewById(ViewIds.audio_play_btn).setVisibility(View.VISIBLE);
							fileAttachlayout.findViewById(ViewIds.file_layout).setVisibility(View.GONE);
							attPreview.setPadding(0, 0, 0, 0);
						}
						else{
							String size = FileUtility.formatFileSize(message.sender.size);
							((TextView)fileAttachlayout.findViewById(ViewIds.file_name_txt)).setText(message.sender.fileName);
							((TextView)fileAttachlayout.findViewById(ViewIds.file_size_txt)).setText("(" + size + ")");
							fileAttachlayout.findViewById(ViewIds.file_layout).setVisibility(View.VISIBLE);
							attPreview.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
							attPreview.getLayoutParams().width=ViewGroup.LayoutParams.WRAP_CONTENT;
							attPreview.setPadding(60, 0, 60, 0);
							fileAttachlayout.findViewById(ViewIds.audio_play_btn).setVisibility(View.GONE);
							// A missing icon resource is printed, and the preview keeps its
							// previous image.
							try{
								attPreview.setImageDrawable(getResources().getDrawable(FileUtility.getDocIconForFile(message.sender.fileName)));
							}catch (Resources.NotFoundException e) {
								e.printStackTrace();
							}
						}
					} else {
						// Messages without an attachment render the unescaped content as HTML.
						View withoutAttachlayout   	  = findViewById(ViewIds.without_attach_layout);
						findViewById(ViewIds.with_file_attach_layout).setVisibility(View.GONE);
						findViewById(ViewIds.with_image_attachment).setVisibility(View.GONE);
						withoutAttachlayout.setVisibility(View.VISIBLE);
						String content = EngageUtils.unescapeHtmlFully(message.toString());
						TextView t =  findViewById(ViewIds.txt_file_name);
						((TextView)withoutAttachlayout.findViewById(ViewIds.msg_txt)).setText(Html.fromHtml(content));
						((TextView)withoutAttachlayout.findViewById(ViewIds.time_txt)).setText(DateTimeUtils.getRelativeTime (message.timestamp6));
					}
				}
				else if(style == 1)
				{
					View fineMainLayout  = findViewById(ViewIds.right_bubble_main_layout);
					fineMainLayout.setVisibility(View.GONE);
					findViewById(ViewIds.important_layout).setVisibility(View.VISIBLE);
					String content = EngageUtils.unescapeHtmlFully(message.toString());
					ImageView textIconView =  findViewById(ViewIds.acknowledge);
					// retryCount2 picks the status icon: 3 gives the delivered drawable and 2 the
					// sent one. Any other value leaves the icon as laid out.
					if(message.retryCount2==3){
						textIconView.setImageDrawable(activityRef.get().getResources().getDrawable(R.drawable.delivered));
					}else if(message.retryCount2==2) {
						boolean locked = conversation.locked;
						textIconView.setImageDrawable(activityRef.get().getResources().getDrawable(R.drawable.sent));
					}
					TextView t =  findViewById(ViewIds.txt_msg);
					TextView fileNameView =  findViewById(ViewIds.txt_file_name);
					// Types 2 and 16 carry a file. The name is shown with an attach icon, and
					// tapping the layout opens the attachment path through isPasscodeExpired.
					// Other types show HTML text with links made clickable.
					if (message.type != 2 && message.type != 16)
					{
						t.setText(Html.fromHtml(content));
						fileNameView.setVisibility(View.GONE);
						Linkify.addLinks(t, Linkify.ALL);
					} else {
						fileNameView.setText(message.sender.fileName);
						fileNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_attach, 0, 0, 0);
						fileNameView.setVisibility(View.VISIBLE);
						findViewById(ViewIds.important_layout).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								isPasscodeExpired(message.attachmentPath);
							}
						});
						t.setText(Html.fromHtml(content));
					}
					((TextView)findViewById(ViewIds.important_time_txt)).setText(DateTimeUtils.getRelativeTime (message.timestamp6));
				}
				else if(style == 5){
					View fineMainLayout  = findViewById(ViewIds.right_bubble_main_layout);
					fineMainLayout.setVisibility(View.VISIBLE);
					findViewById(ViewIds.important_layout).setVisibility(View.GONE);
					// Unlike style 3, style 5 always hides txt_next_delete. The rest of this
					// branch renders the bubble the same way as style 3.
					findViewById(ViewIds.txt_next_delete).setVisibility(View.GONE);
					if(message.viewType==9||message.viewType==18)
					{
						View imageAttachLayout   	  = findViewById(ViewIds.with_image_attachment);
						findViewById(ViewIds.with_file_attach_layout).setVisibility(View.GONE);
						findViewById(ViewIds.without_attach_layout).setVisibility(View.GONE);

						imageAttachLayout.setVisibility(View.VISIBLE);
						CustomImageView attPreview   	  = imageAttachLayout.findViewById(ViewIds.attachment_preview);
						Drawable b = new BitmapDrawable(activityRef.get().getResources(),EngageCache.getChatImagePlaceholder (activityRef.get()));
						imageAttachLayout.findViewById(ViewIds.play_image).setVisibility(View.GONE);
						attPreview.setVisibility(View.VISIBLE);
						((TextView)imageAttachLayout.findViewById(ViewIds.time_txt)).setText(DateTimeUtils.getRelativeTime (message.timestamp6));
					
						String content = EngageUtils.unescapeHtmlFully(message.toString());
						if (message.type == 2)
						{
							((TextView)imageAttachLayout.findViewById(ViewIds.msg_txt)).setText(content);
						} else if (message.type == 16) {
							((TextView)imageAttachLayout.findViewById(ViewIds.msg_txt)).setText("");
						}
						if (message.sender.mimeType != null && message.sender.mimeType.startsWith("video")){
							if(message.sender.localPath.length()!=0){
								imageAttachLayout.findViewById(ViewIds.video_conversion_txt_view).setVisibility(View.GONE);
								imageAttachLayout.findViewById(ViewIds.play_image).setVisibility(View.VISIBLE);
								attPreview.setImageDrawable(message.sender.thumbnail);
							} else {
								imageAttachLayout.findViewById(ViewIds.video_conversion_txt_view).setVisibility(View.VISIBLE);
								imageAttachLayout.findViewById(ViewIds.play_image).setVisibility(View.GONE);
								attPreview.setImageDrawable(message.sender.thumbnail);
							}
						}
						else{
							imageAttachLayout.findViewById(ViewIds.play_image).setVisibility(View.GONE);
							imageAttachLayout.findViewById(ViewIds.video_conversion_txt_view).setVisibility(View.GONE);
							if(message.sender.thumbnail!=null)
								attPreview.setImageDrawable (message.sender.thumbnail);
							else
								attPreview.setImageDrawable (b);
	
						}
					}
					else if (message.viewType==14||message.viewType==16) {
						View fileAttachlayout   	  = findViewById(ViewIds.with_file_attach_layout);
						findViewById(ViewIds.with_image_attachment).setVisibility(View.GONE);
						findViewById(ViewIds.without_attach_layout).setVisibility(View.GONE);
						fileAttachlayout.setVisibility(View.VISIBLE);
						String content = EngageUtils.unescapeHtmlFully(message.toString());
						if (message.type == 2)
						{
							((TextView)fileAttachlayout.findViewById(ViewIds.msg_txt)).setText(content);
						} else if (message.type == 16) {
							((TextView)fileAttachlayout.findViewById(ViewIds.msg_txt)).setText("");
						}
						((TextView)fileAttachlayout.findViewById(ViewIds.time_txt)).setText(DateTimeUtils.getRelativeTime (message.timestamp6));
						CustomImageView attPreview   	  = fileAttachlayout.findViewById(ViewIds.attachment_preview);
						if(message.sender!=null&&message.sender.mimeType!=null&&message.sender.mimeType.contains("audio"))
						{
							attPreview.setImageResource (R.drawable.small_wave);
							attPreview.getLayoutParams().height = EngageUiUtils.dpToPx(activityRef.get(), 50);
							attPreview.getLayoutParams().width=EngageUiUtils.dpToPx(activityRef.get(), 180);
							fileAttachlayout.findViewById(ViewIds.audio_play_btn).setVisibility(View.VISIBLE);
							fileAttachlayout.findViewById(ViewIds.file_layout).setVisibility(View.GONE);
							attPreview.setPadding(0, 0, 0, 0);
						}
						else{
							String size = FileUtility.formatFileSize(message.sender.size);
							((TextView)fileAttachlayout.findViewById(ViewIds.file_name_txt)).setText(message.sender.fileName);
							((TextView)fileAttachlayout.findViewById(ViewIds.file_size_txt)).setText("(" + size + ")");
							fileAttachlayout.findViewById(ViewIds.file_layout).setVisibility(View.VISIBLE);
							attPreview.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
							attPreview.getLayoutParams().width=ViewGroup.LayoutParams.WRAP_CONTENT;
							attPreview.setPadding(60, 0, 60, 0);
							fileAttachlayout.findViewById(ViewIds.audio_play_btn).setVisibility(View.GONE);
							try{
								attPreview.setImageDrawable(getResources().getDrawable(FileUtility.getDocIconForFile(message.sender.fileName)));
							}catch (Resources.NotFoundException e) {
								e.printStackTrace();
							}
						}
					} else {
						View withoutAttachlayout   	  = findViewById(ViewIds.without_attach_layout);
						findViewById(ViewIds.with_file_attach_layout).setVisibility(View.GONE);
						findViewById(ViewIds.with_image_attachment).setVisibility(View.GONE);
						withoutAttachlayout.setVisibility(View.VISIBLE);
						String content = EngageUtils.unescapeHtmlFully(message.toString());
						TextView t =  findViewById(ViewIds.txt_file_name);
						((TextView)withoutAttachlayout.findViewById(ViewIds.msg_txt)).setText(Html.fromHtml(content));
						((TextView)withoutAttachlayout.findViewById(ViewIds.time_txt)).setText(DateTimeUtils.getRelativeTime (message.timestamp6));
					}
				}
			}
		}
	}

	/**
	 * Opens the given string as a URI with ACTION_VIEW. The ActivityNotFoundException thrown
	 * when no app can handle it is logged.
	 */
	private void isPasscodeExpired(String name){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(name));
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Back finishes with a slide-out and no result, the same as tapping a header logo.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
        		finishWithResult(false,-1, null);
        		return true;
	        }
	    return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shows a dialog that cannot be cancelled; its only button closes it and finishes the
	 * activity, so the screen does not stay open after the error. The dialog is built on whatever
	 * activity BaseActivity.activityReference holds.
	 */
	private void showServerMessage(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.activityReference.get(),R.style.customMaterialDialogNoTiitle);
		builder.setMessage(msg);
		builder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finishWithResult(false,-1, null);
			}
		});
		builder.setCancelable(false);
		Dialog od = builder.create();
		od.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		od.show();
		
	}
	/**
	 * The toolbar home button finishes without the slide-out transition that finishWithResult
	 * adds.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId ()) {
			case android.R.id.home:
				isExternalLaunch = true;
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	
	}
	/**
	 * request.requestType carries the request code switched on here. Cached responses only hide the
	 * spinner. Without isError, code 268 or 280 posts message 2 for handleMessage. With
	 * it, only an error header is acted on.
	 */
	@Override
	public Response2 intercept(Request2 request) {
		// The base class handles the response first. The spinner is then hidden and the list shown
		// for every reply, cached or not, error or not.
		Log.d(logTag, "cacheModified() - BEGIN ");
		Response2 response = super.intercept(request);
		Log.d(logTag, "cacheModified() - transaction.mResponse.isHandled "+ request.response.fromCache);
		findViewById(ViewIds.progress_large).setVisibility(View.GONE);
		findViewById(ViewIds.members_list).setVisibility(View.VISIBLE);
		if(!request.response.fromCache){
			if(!request.response.isError){
				Message msg;
				switch (request.requestType) {
					case 268:
						// arg1 carries 268, so handleMessage rebuilds the groups from the
						// conversation's sections.
						msg = handler.obtainMessage(2, request.requestType, 3);
						break;
					case 280:
						// The report replaces any groups built earlier instead of appending to
						// them.
						memberGroups=new ArrayList<>();
						HashMap<String,Object>data=(HashMap<String,Object>)response.responseMap.get("data");
						Log.d(logTag, "cacheModified() - data "+ data);
						// The response data is expected to hold ready lists of Member under these
						// two keys. The first becomes the read group and the second the not-read
						// group.
						memberGroups.add((ArrayList<Member>) data.get("acknowledge_users"));
						memberGroups.add((ArrayList<Member>) data.get("not_acknowledge_users"));
						if(message!=null&&!memberGroups.isEmpty()){
							// These counts are what restoreRecentModels checks next time. For
							// example, 4 acknowledged and 0 not acknowledged set position 4 and
							// progress 4, so a locked conversation can then be built locally.
							message.position=memberGroups.get(0).size(); // acknowledge user
							if(conversation!=null)
								conversation.progress=message.position+memberGroups.get(1).size(); // not acknowledge user
						}
						// arg1 stays 0, so handleMessage goes straight to restoreOcState.
						msg = handler.obtainMessage(2);
						break;
					default:
						// Other request types return without posting a message.
						return response;
				}
				handler.sendMessage(msg);
			}else{
				if(response.responseMap!=null&&response.responseMap.get("error")!=null){
					switch (request.requestType) {
						case 280: {
							// String concatenation turns a missing status into the text "null".
							// That text matches neither case below, so the method returns.
							String status = "" + ((HashMap) response.responseMap.get("error")).get("status");
							if(status==null||status.trim().length()==0) return response;
							if(status.equals("MSG_DELETED")) {
								Intent data = new Intent();
								data.putExtra("error", response.body);
								// A deleted message closes the screen with result code 10 and the
								// raw response body under "error".
								finishWithResult(true,10, data);
								return response;
							}
							// Any other status ends here without a dialog.
							if(!status.equals("INVALID_MESSAGE")) return response;
						}
						// an invalid message is reported like a failed member fetch
						case 268:
							showServerMessage(getString(StringResourceIds.str_no_ack_report));
							break;
					}
				}
			}
		}
		return response;
	}

	

	/**
	 * Runs the UI work posted by intercept. For request 268 the current user is filtered out of
	 * the conversation's sections and the remaining users become the read group; an empty section
	 * list shows the no-report dialog instead. Every message 2 that gets past that check ends in
	 * restoreOcState.
	 */
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==2){
			if(msg.arg1 == 268){
				if(conversation.sections.isEmpty() || conversation.sections.size() == 0){
					showServerMessage(getString(StringResourceIds.str_no_ack_report));
					return;
				}
				ArrayList<Section> sectionList = new ArrayList<>(conversation.sections);
				ArrayList<Member> list = new ArrayList<>();
				for (int x = 0; x < sectionList.size(); x++) {
					if (!sectionList.get(x).series.key.equals(Engage.currentUserKey)) {
						UserProfile profile = (UserProfile) (sectionList.get(x)).series;
						Member member = new Member(profile.key,
								profile.headline, " ",
								profile.name, 0);
						list.add(member);
					}
				}
				// Appended rather than replaced. restoreOcState reads indexes 0 and 1, so those
				// must be the groups meant to be shown.
				memberGroups.add(list);
				memberGroups.add(new ArrayList<>());
			}

			restoreOcState();
		}
	}

	/**
	 * Opens the compose screen for the tapped member with request code 100 and a slide-left
	 * transition. The cached profile's phoneticName, when present, is sent as "conv_id".
	 * "FROM_NOTIFICATION" is set only when the conversation is known and not read-only.
	 */
	public void showComposeScreen(Member member) {
		Log.d(logTag, "showComposeScreen() : BEGIN");
		isExternalLaunch = true;
		Intent newIntent = newComposeIntent(activityRef.get());
		newIntent.putExtra("isNewConversation", false);
		newIntent.putExtra("fromInfo", false);
		newIntent.putExtra("colleague_felix_id", member.felixId);
		ColleagueCache.getInstance();
		UserProfile profile=ColleagueCache.getColleague(member.felixId);
		if(profile!=null&&profile.phoneticName!=null){
			newIntent.putExtra("conv_id", profile.phoneticName);
		}
		if (conversation != null && !conversation.readOnly) {
			newIntent.putExtra("FROM_NOTIFICATION", true);
		}
		startActivityForResult(newIntent, 100);
		EngageUiUtils.slideLeftTransition(activityRef.get());

		Log.d(logTag, "showComposeScreen() : END");
	}
	
	/**
	 * Protected, so a subclass can override it to open another screen.
	 */
	protected Intent newComposeIntent(Context paramContext) {
		return new Intent(paramContext, MAComposeScreen.class);
	}
	// orders members by name, ignoring case
	public class NameComparator implements Comparator<Member> {
		@Override
		public int compare(Member lhs, Member rhs) {
			// Both names are lower-cased first, so "alice" sorts before "Bob".
			return lhs.name.toLowerCase().compareTo(rhs.name.toLowerCase());
		}
	}
	// orders members with the newest timestamp first

	public class TimeComparator implements Comparator<Member> {
		@Override
		public int compare(Member lhs, Member rhs) {
			if (lhs.timestamp == rhs.timestamp) {
				return 0;
			}
			// Larger timestamps sort first, for example 200, 150, 100. Equal times keep their
			// order because Collections.sort is stable.
			return lhs.timestamp > rhs.timestamp ? -1 : 1;
		}
	}

	/**
	 * Returns the plural text for more than one member and the singular text otherwise.
	 * restoreOcState calls it only with a non-empty list.
	 */
	public String getNotReadLabel(ArrayList<Member> list){
		return list.size() > 1 ? getResources().getString(
				StringResourceIds.have_not_read_it_yet) : getResources()
				.getString(StringResourceIds.has_not_read_it_yet);
	}
	public String getReadLabel(ArrayList<Member> list){
		return list.size() > 1 ? getResources().getString(
				StringResourceIds.have_read_it) : getResources()
				.getString(StringResourceIds.has_read_it);
	}
	/**
	 * Any exception thrown by the sort is printed, and the list is shown in whatever order it ends
	 * up.
	 */
	public void sortByName(ArrayList<Member> list){
		try {
			Collections.sort(list, new NameComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void sortByTime(ArrayList<Member> list){
		try {
			Collections.sort(list, new TimeComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adapter over one group's list. It keeps the list object itself rather than a copy. It
	 * ignores data-set observers, so the list view is never told of changes; restoreOcState builds
	 * new adapters instead.
	 */
	public class MemberAdapter extends BaseAdapter {
		private ArrayList members;
		private View rowView = null;
		/**
		 * Soft reference to the context used to inflate rows and build avatars.
		 */
		private SoftReference<Context> contextRef;

		public MemberAdapter(Activity activity, Context contextReference, ArrayList<Member> memberlist, SectionedAdapter sectionAdapter) {
			contextRef = new SoftReference<Context>(contextReference);
			this.members = memberlist;
		}

		/**
		 * Loads the member's avatar into a Fresco view. If a cached profile exists without pending
		 * changes, the URL is that profile's headline and the profile's name is overwritten with
		 * the member's name; with no cached profile, the member's own imageUrl is used. A cached
		 * profile with changes, or a member without an imageUrl, gets only a contact placeholder
		 * and an empty URI.
		 */
		public void bindAvatar(SimpleDraweeView view, Object data) {
			if (view != null) {
				Member colleague = (Member) data;
				ColleagueCache.getInstance();
				final UserProfile profile = ColleagueCache.getColleague (colleague.felixId);
				// Photo shape 2 rounds the avatar into a circle, but only when the hierarchy
				// already has rounding parameters.
				if(EngageUtils.getPhotoShape(activityRef.get())==2){
					RoundingParams roundingParams = view.getHierarchy().getRoundingParams();
					if (roundingParams != null) {
						roundingParams.setRoundAsCircle(true);
						view.getHierarchy().setRoundingParams(roundingParams);
					}
				}
				Uri uri;
				if (colleague.imageUrl != null && (profile == null || !profile.hasChanges)) {
					view.setVisibility (View.VISIBLE);
					String photo = colleague.imageUrl;
					if(profile != null) {
						profile.name = colleague.name;
						photo = profile.headline;
						GenericDraweeHierarchy hierarchy = view.getHierarchy();
						EngageCache.getInstance();
						hierarchy.setPlaceholderImage(EngageCache.createContactAvatar(contextRef.get(), profile));
					}else{
						GenericDraweeHierarchy hierarchy = view.getHierarchy();
						EngageCache.getInstance();
						hierarchy.setPlaceholderImage(EngageCache.createPlaceholderAvatar(contextRef.get(), colleague.name));
					}
					// Spaces are encoded as %20 before parsing, so "a b.png" becomes "a%20b.png".
					// An empty or missing URL loads nothing over the placeholder.
					if (photo != null && photo.length() != 0)
						uri = Uri.parse (photo.replaceAll (" ", "%20"));
					else
						uri = Uri.EMPTY;

				} else {
					view.setVisibility (View.VISIBLE);
					GenericDraweeHierarchy hierarchy = view.getHierarchy();
					EngageCache.getInstance();
					hierarchy.setPlaceholderImage(EngageCache.createContactAvatar(contextRef.get(), profile));
					uri = Uri.EMPTY;
				}
				view.setImageURI(uri);
			}
		}
		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int arg0) {
			return 0;
		}
		/**
		 * Reports non-empty even when the list is empty.
		 */
		@Override
		public boolean isEmpty() {
			return false;
		}

		/**
		 * Rows are recycled through convertView. The text under the name depends on the message's
		 * retryCount and on whether the member has a read time.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(logTag, "getView() - BIGIN ");

			rowView = convertView;
			Member member = (Member) getItem(position);
			if (convertView == null) {

				rowView = ((LayoutInflater) contextRef.get().getSystemService(
						Activity.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.msg_ack_member_item_layout, parent, false);
				// A newly inflated row with no member is returned without binding anything.
				if (member == null) return rowView;
			} else {
				rowView = convertView;
			}
			final SimpleDraweeView memberImageView = rowView
					.findViewById(ViewIds.rprofile_img);
			String name = "";
			final TextView memberName =  rowView.findViewById(ViewIds.name);
			 TextView timeStamp =  rowView.findViewById(ViewIds.time);
			final TextView nameInit =  rowView.findViewById(ViewIds.initials);
			if (member != null){
				name = member.name;
				// Styles 1, 3 and 5 label the time as read-at, on two lines; other styles show the
				// time alone. When there is no time, those three styles show the sent text and the
				// others hide the time view.
				int style = message != null ? message.retryCount : 0;
				if(member.timestamp != 0) {
					timeStamp.setVisibility(View.VISIBLE);
					timeStamp.setText((style!=1 &&
							style!=5 &&
							style!=3 )?
							DateTimeUtils.formatChatTimestamp(member.timestamp)
							:contextRef.get().getString(StringResourceIds.str_read)+" "
							+contextRef.get().getString(StringResourceIds.str_at)
							+"\n" + DateTimeUtils.formatChatTimestamp(member.timestamp));
				} else {
					if(style==1
							||style==5
							||style==3){
						timeStamp.setVisibility(View.VISIBLE);
						timeStamp.setText(contextRef.get().getString(StringResourceIds.str_sent_msg));
					} else {
						timeStamp.setVisibility(View.GONE);
					}
				}
				bindAvatar(memberImageView, member);				

				rowView.setTag(member);
				// The row handles taps itself, using the Member stored in its tag, which is why
				// onItemClick does nothing.
				rowView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showComposeScreen((Member) v.getTag());
					}
				});
			}
			memberName.setText(name);
			memberName.setTag (member.profileKey);
			return rowView;
		}

		/**
		 * Observers are not kept, so change notifications from this adapter reach nobody.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return members.size();
		}
	}

	/**
	 * Either header logo finishes the screen with a slide-out and no result; other views do
	 * nothing here.
	 */
	@Override
	public void onClick(View v) {
		isExternalLaunch = true;
		int id = v.getId();
		if (id == ViewIds.activity_title_logo || id == ViewIds.app_header_logo) {
			finishWithResult(false,-1, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
			
}
