/*
 * A RecyclerView adapter that shows important chat messages, each with the sender's avatar, first
 * name, HTML text, time and a mark-as-read control. setMessages replaces the rows by way of the
 * RecyclerView's post queue. onBindViewHolder fills each row and wires its clicks. Tapping
 * mark-as-read greys the row and, when the device is online and the message is unread, sends an
 * acknowledgement through ApiRequests with listener.key and the hosting Activity as the
 * Interceptor2. Rows of type 2 or 16 with a sender open their attachmentPath when tapped. Every
 * row uses view type 1.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import java.util.ArrayList;

import app.chat.Book;
import app.chat.Page;
import app.network.Interceptor2;

public class ImportantMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * context and activity both hold the same Activity passed to the constructor.
	 */
	private Activity	context;
	private LayoutInflater	inflater;
	protected Book listener;
	/**
	 * Declared as a list of Page, yet it receives ChatMessage elements from setMessages, and
	 * onBindViewHolder casts each element back to ChatMessage.
	 */
	protected ArrayList<Page> messages = new ArrayList<>();
	private EmptyRecyclerView recyclerView;
	protected Activity activity;
	protected Interceptor2 host;

	public ImportantMessagesAdapter(Activity context, EmptyRecyclerView recyclerView, Book listener, Handler handler){
		this.context 	= 	context;
		this.activity 	= 	context;
		inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.listener  	=   listener;
		this.recyclerView= recyclerView;
		// Throws ClassCastException at construction if the Activity does not implement
		// Interceptor2.
		host = (Interceptor2) context;
	}

	/**
	 * Holds the row's views so that binding does not repeat findViewById.
	 */
	public static class MessageViewHolder extends RecyclerView.ViewHolder
	{
		SimpleDraweeView avatar;
		TextView messageText;
		TextView timeText;
		TextView nameText;
		LinearLayout markAsRead;
		ProgressBar progressBar;
		TextView fileNameText;
		View rootView;
		LinearLayout contentLayout;

		public MessageViewHolder(View view)
		{
			super(view);
			this.rootView = view;
			avatar  	=   (SimpleDraweeView) view.findViewById(ViewIds.profile_img);
			messageText =   (TextView) 	  view.findViewById(ViewIds.msg_txt);
			timeText    =   (TextView)    view.findViewById(ViewIds.msg_time_txt);
			nameText  	=   (TextView)    view.findViewById(ViewIds.name_txt);
			markAsRead	=	(LinearLayout) 		  view.findViewById(ViewIds.mark_as_read);
			progressBar  =  (ProgressBar)  view.findViewById(ViewIds.progress_bar);
			fileNameText = (TextView) 		view.findViewById(ViewIds.file_name);
			contentLayout= (LinearLayout)	view.findViewById(ViewIds.content);
		}
	}

	private void setTimeText(TextView view, long timestamp){
		view.setText(DateTimeUtils.formatChatTimestamp(timestamp));
	}
	private void openMessage(ChatMessage msg){
		ApiRequests.acknowledgeMessage(listener.key, msg, "", host);
	}

	/**
	 * A cached colleague supplies the placeholder, and its headline is used as the image URL
	 * unless hasChanges is set. With no cached colleague, a UserProfile is built from the
	 * message's sender and stored in ColleagueCache, and the message's avatarUrl is used unless it
	 * is a default image path. Spaces become %20, so "a b.png" turns into "a%20b.png". Uri.EMPTY
	 * clears any image left over from a recycled row.
	 */
	private void setAvatar(ChatMessage msg, SimpleDraweeView imageView, UserProfile colleague){
		Uri imageUri;
		if(colleague != null) {
			imageView.getHierarchy().setPlaceholderImage( EngageCache.createContactAvatar( context, colleague));
			if(!colleague.hasChanges && colleague.headline != null) {
				imageUri = Uri.parse(colleague.headline.replaceAll(" ", "%20"));
			}else{
				imageUri = Uri.EMPTY;
			}
		}else{
			UserProfile userProfile = new UserProfile(msg.senderId, msg.senderName);
			ColleagueCache.getInstance().storeColleague(userProfile);
			imageView.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(context, userProfile));
			if (msg.avatarUrl != null && !EngageUtils.isDefaultImagePath(msg.avatarUrl)) {
				// The assignment inside parse also writes the encoded URL back into msg.avatarUrl.
				// Later binds therefore see a value that has no spaces left to replace.
				imageUri = Uri.parse(msg.avatarUrl = msg.avatarUrl.replaceAll(" ", "%20"));
			}else{
				imageUri = Uri.EMPTY;
			}
		}
		imageView.setImageURI(imageUri);
	}

	/**
	 * A null URL does nothing. If no app can handle the intent, the exception is swallowed and the
	 * user sees nothing.
	 */
	private void openUrl(String url){
		if(url == null){
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// no app can open this link
		}
	}

	/**
	 * A null list is ignored and the current rows stay. Otherwise the update runs later on the
	 * RecyclerView's queue and is skipped if isComputingLayout() is true at that time. The elements are copied
	 * into messages, so later changes to the caller's list do not show.
	 */
	public void setMessages(final ArrayList<ChatMessage> list) {
		if(list==null){
			return;
		}
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				// RecyclerView throws IllegalStateException if the adapter is notified during a
				// layout pass, so the update is dropped instead.
				if(!recyclerView.isComputingLayout()){
					if(messages==null){
						messages = new ArrayList<>();
					}
					messages.clear();
					messages.addAll(list);
					notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Builds a MessageViewHolder only for type 1. Any other type would return null.
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case 1:
				View v1 = inflater.inflate(R.layout.important_messenger_list_item, parent, false);
				holder = new MessageViewHolder(v1);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		// Only type 1 rows are bound, which is the only type getItemViewType reports.
		if(holder.getItemViewType()==1){
			final MessageViewHolder messageHolder = (MessageViewHolder)holder;
			final ChatMessage message = (ChatMessage) messages.get(position);
			
			if(message.senderId!=null){
				UserProfile colleague = ColleagueCache.getInstance().getColleague(message.senderId);
				setAvatar(message,messageHolder.avatar, colleague);
			}else{
				messageHolder.avatar.getHierarchy().setPlaceholderImage(null);
				messageHolder.avatar.setImageURI(Uri.EMPTY);
			}
			
			if(message.senderName!=null && message.senderName.length()!=0){
				String senderName = message.senderName;
				// For example, "Ana Lee" is shown as "Ana", and a name with no space is shown
				// whole.
				int index = message.senderName.indexOf(" ");
				if(index!=-1) {
					senderName = senderName.substring(0, index);
				}
				messageHolder.nameText.setText(senderName);
			}else{
				messageHolder.nameText.setText(context.getString(StringResourceIds.unknown));
			}
			
			// The row text comes from message.toString(). It is fully unescaped and then rendered
			// as HTML.
			String escapedMessageString = EngageUtils.unescapeHtmlFully(message.toString());
			messageHolder.messageText.setText(Html.fromHtml(escapedMessageString));
			setTimeText(messageHolder.timeText,message.timestamp);
			// The click listener reads the message from this tag rather than from the bound
			// variable, and every bind refreshes the tag for the recycled row.
			messageHolder.markAsRead.setTag(message);
			messageHolder.progressBar.setVisibility(View.GONE);
			
			// Resets the normal background and full opacity, because a recycled row may still be
			// greyed from an earlier mark-as-read tap.
			messageHolder.contentLayout.setBackgroundColor(context.getResources().getColor(ColorResources.about_screen_bg_color));
			messageHolder.contentLayout.setAlpha(1);

			messageHolder.markAsRead.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view)
				{
					// make entire background grey
					messageHolder.contentLayout.setBackgroundColor(context.getResources().getColor(ColorResources.white));
					messageHolder.contentLayout.setAlpha(0.5f);

					ChatMessage message = (ChatMessage) view.getTag();  //message kept as the view's tag
					// Offline, or with an already-read message, the row still greys but nothing is
					// sent. The progress bar stays visible until the row is bound again.
					if(EngageUtils.isNetworkAvailable(context)){
						if(!message.isRead) {
							messageHolder.progressBar.setVisibility(View.VISIBLE);
							EngageUtils.hideKeyboard(activity);
							openMessage(message);
						}
					}
				}
			});
			
			// Types 2 and 16 both show sender.name as a file label and open attachmentPath when
			// the row is tapped. Every other row clears the row listener and hides the label, so a
			// recycled row does not keep them.
			if (message.type == 2 && message.sender != null)//if message is attach file type then set name and open the link on the same
			{
				messageHolder.fileNameText.setVisibility(View.VISIBLE);
				messageHolder.fileNameText.setText(message.sender.name);
				messageHolder.rootView.setTag(message);
				messageHolder.rootView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						ChatMessage m = (ChatMessage) v.getTag();
						openUrl(m.attachmentPath);
					}
				});
				messageHolder.messageText.setLinkTextColor(context.getResources().getColor(ColorResources.blue_capture));
			}else if (message.type == 16 && message.sender != null )
			{
				messageHolder.messageText.setLinkTextColor(context.getResources().getColor(ColorResources.blue_capture));
				messageHolder.fileNameText.setVisibility(View.VISIBLE);
				messageHolder.fileNameText.setText(message.sender.name);
				messageHolder.rootView.setTag(message);
				messageHolder.rootView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						ChatMessage m = (ChatMessage) v.getTag();
						openUrl(m.attachmentPath);
					}
				});
			}
			else
			{
				messageHolder.messageText.setLinkTextColor(context.getResources().getColor(ColorResources.theme_color));
				messageHolder.rootView.setOnClickListener(null);
				messageHolder.fileNameText.setVisibility(View.GONE);
				// Linkify.ALL turns web addresses, email addresses, phone numbers and map
				// addresses in the text into clickable links.
				Linkify.addLinks(messageHolder.messageText,Linkify.ALL);
			}
		}
	}

	@Override
	public int getItemCount() {
		return messages.size();
	}
	
	@Override
	public long getItemId(int position){
	    // A position past the end gives 0. Any other position is used as its own ID.
	    if(messages==null || position>=messages.size()){
	        return 0;
        }
	    return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		return 1;
	}
}
