package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.RawRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.ChatOptions;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.model2.CallbackRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import app.chat.Book;
import app.chat.Page;
import app.network.Request2;
import app.network.Response2;

/**
 * The chat conversation screen: the messages of one conversation (one-to-one, group or team chat)
 * in a list with the newest at the bottom, and a box to write and send a message. Callers start
 * it with the extras conv_id (the conversation), colleague_felix_id (the other person of a
 * one-to-one chat), isNewConversation, fromInfo, fromProject, FROM_NOTIFICATION, SCROLL_TO_END
 * and show_rename. A team page also hosts it in its messenger tab.
 */
public class MAComposeScreen extends ProjectBaseActivity implements MessageAdapter.MessageCallback {

	private static final String TAG = "MAComposeScreen";
	/** Request type of the chat history page (ApiRequests.getChatHistory). */
	private static final int CHAT_HISTORY = 258;
	private static final int HISTORY_PAGE_SIZE = 30;
	/** Request type of leaving a conversation (ApiRequests.leaveConversation). */
	private static final int LEAVE_CONVERSATION = 269;
	/** Request code of the acknowledgement kinds (CreateAckMsgScreen: the index picked, 100 on back). */
	private static final int CREATE_ACK = 2001;

	/** The conversation shown; PushService and the download tasks compare its id with a message's. */
	public Book conversation;
	/** Ids of the messages whose attachment or read state the adapter has already asked for. */
	public ArrayList<String> pendingMessageIds = new ArrayList<>();
	/** File keys of the video thumbnails already requested. */
	public ArrayList<String> thumbnailRequests = new ArrayList<>();
	/** True while an earlier page of the history is still to be loaded: the list shows the "load earlier" row. */
	public boolean isScrollPending;
	/** First visible row when an attachment was opened, and when the image viewer was opened. */
	public int scrollPosition, firstVisiblePosition;

	private String convId;
	private String colleagueId;
	private boolean scrollToEnd;
	private EmptyRecyclerView messageList;
	private EditText messageInput;
	private MessageAdapter adapter;
	/** The message picked (long press) for the message actions, or null. */
	private ChatMessage selectedMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the push service the cache is not loaded yet; the screen is built in
		// onServiceStartCompleted instead.
		if (PushService.running)
			restoreOcState();
	}

	@Override
	public void onServiceStartCompleted() {
		super.onServiceStartCompleted();
		if (messageList == null)
			restoreOcState();
	}

	/** Builds the screen from the intent: finds the conversation, fills the list and wires the send button. */
	protected void restoreOcState() {
		setContentLayout(R.layout.ma_compose_screen);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			convId = extras.getString("conv_id");
			colleagueId = extras.getString("colleague_felix_id");
			scrollToEnd = extras.getBoolean("SCROLL_TO_END", true);
		}
		conversation = findConversation();
		messageList = (EmptyRecyclerView) findViewById(ViewIds.chat_messages_list);
		messageInput = (EditText) findViewById(ViewIds.compose_msg);
		findViewById(ViewIds.send_im_btn).setOnClickListener(this);
		// A long press on Send previews the typed message's special effect first (its result sends it).
		findViewById(ViewIds.send_im_btn).setOnLongClickListener(v -> {
			SpecialEffectPreviewActivity.startPreviewForResult(this, messageInput.getText().toString().trim());
			return true;
		});
		findViewById(ViewIds.attachment_btn).setOnClickListener(this);
		findViewById(ViewIds.info_btn).setOnClickListener(this);
		findViewById(ViewIds.img_ack).setOnClickListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setStackFromEnd(true);
		messageList.setLayoutManager(layoutManager);
		if (conversation == null) {
			// Nothing to show: an unknown conversation id.
			ToastUtil.showToast(this, getString(StringResourceIds.network_error), Toast.LENGTH_LONG);
			finish();
			return;
		}
		showTitle();
		// A group chat's header offers its options: add people, rename, leave.
		findViewById(ViewIds.info_btn).setVisibility(conversation.isGroup ? View.VISIBLE : View.GONE);
		EngageCache.chatScreenOpen = true;
		adapter = new MessageAdapter(messageList, this, conversation, this, this, handler, new ChatOptions(), this);
		messageList.setAdapter(adapter);
		// An empty conversation asks the server for its latest page.
		if (conversation.requests.isEmpty())
			loadHistory(String.valueOf(System.currentTimeMillis()));
		if (scrollToEnd)
			scrollToLastMessage();
	}

	/** The header names the conversation as it is called now (a rename push changes it while the screen is open). */
	private void showTitle() {
		((TextView) findViewById(ViewIds.compose_title)).setText(conversation.name != null ? conversation.name : conversation.label);
	}

	/** In front, the screen is handed the chat messages that arrive (PushService's gotIM listener). */
	@Override
	protected void onResume() {
		super.onResume();
		if (conversation != null)
			showTitle();
		if (PushService.getInstance() != null) {
			PushService.getInstance().setGotIMListener2(this);
			PushService.getInstance().setMessageListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (PushService.getInstance() != null) {
			PushService.getInstance().setGotIMListener2(null);
			PushService.getInstance().removeMessageListener(this);
		}
	}

	/** The conversation of conv_id, or the one-to-one chat with colleague_felix_id, made if missing. */
	private Book findConversation() {
		Book conv = null;
		if (convId != null && convId.trim().length() != 0)
			conv = ConversationCache.getInstance().getConversation(convId);
		if (conv == null && convId != null && convId.trim().length() != 0 && colleagueId != null && colleagueId.trim().length() != 0)
			conv = ConversationCache.getInstance().createChat(convId, new String[]{EngageUtils.getFelixId(this), colleagueId}, this, false, false, null);
		return conv;
	}

	/** Asks for the page of messages before the given time (milliseconds). */
	private void loadHistory(String before) {
		isScrollPending = false;
		ApiRequests.getChatHistory(this, conversation.id, before, HISTORY_PAGE_SIZE, this, getNetworkCallback());
	}

	/** Shows the conversation's messages again and keeps the newest in view. */
	private void refreshMessages() {
		if (adapter == null)
			return;
		adapter.setConversation(conversation);
		adapter.notifyDataSetChanged();
		scrollToLastMessage();
	}

	private void scrollToLastMessage() {
		if (adapter != null && adapter.getItemCount() > 0)
			messageList.scrollToPosition(adapter.getItemCount() - 1);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ViewIds.send_im_btn) {
			sendMessage(messageInput.getText().toString().trim());
		} else if (id == ViewIds.info_btn) {
			showConversationOptions();
		} else if (id == ViewIds.attachment_btn) {
			showAttachChoices();
		} else if (id == ViewIds.old_chat_message_id) {
			// The oldest message shown gives the time the earlier page ends at.
			String before = String.valueOf(System.currentTimeMillis());
			if (!conversation.requests.isEmpty() && conversation.requests.get(0) instanceof ChatMessage)
				before = String.valueOf(conversation.requests.get(0).timestamp6);
			loadHistory(before);
		} else if (id == ViewIds.img_ack) {
			startActivityForResult(new Intent(this, CreateAckMsgScreen.class), CREATE_ACK);
		} else if (view.getTag() instanceof String) {
			// A message's acknowledgement row (tagged with its id): who acknowledged it.
			startActivity(new Intent(this, MessageAckMembersList.class).putExtra("msgId", (String) view.getTag()).putExtra("convId", conversation.id));
		} else if (view.getTag() instanceof ChatMessage && ((ChatMessage) view.getTag()).messageText != null) {
			// A failed message's retry view: it is sent again.
			ChatMessage failed = (ChatMessage) view.getTag();
			if (EngageUtils.isNetworkConnected(getApplicationContext()))
				conversation.requests.remove(failed);
			sendMessage(failed.messageText);
		} else {
			super.onClick(view);
		}
	}

	private void sendMessage(String text) {
		sendMessage(text, "", false);
	}

	/**
	 * Sends a text message, with its special effect ("" for none), or a GIF's address as a GIF
	 * (kind 20): it joins the conversation at once (so it is listed while it is on its way) and
	 * goes to the server over the messaging channel.
	 */
	private void sendMessage(String text, String effect, boolean gif) {
		if (text == null || text.length() == 0)
			return;
		if (!EngageUtils.isNetworkConnected(getApplicationContext())) {
			ToastUtil.showToast(this, getString(StringResourceIds.network_error), Toast.LENGTH_LONG);
			return;
		}
		long now = System.currentTimeMillis();
		ChatMessage chatMessage = new ChatMessage(Engage.currentUserId, "" + now, text.getBytes(), (byte) 0,
				(byte) 1, now, Engage.userName);
		chatMessage.conversation = conversation;
		chatMessage.messageText = text;
		chatMessage.sentTime = now;
		// the acknowledgement kind picked for it (T 1, S 2, D 3, R 5, as ConversationCache reads them)
		chatMessage.ackState = chatMessage.retryCount = EngageCache.ackMode;
		chatMessage.effect = effect;
		if (gif) {
			chatMessage.viewType = 12;
			chatMessage.kind = 20;
		}
		conversation.lastMessage = conversation.currentRequest = chatMessage;
		conversation.addMessage(chatMessage);
		conversation.setLastActivityTime(String.valueOf(now));
		pendingMessageIds.add(chatMessage.id);
		String[] params = new String[gif ? 12 : 11];
		params[0] = Engage.userId;
		params[1] = conversation.id;
		params[2] = Engage.userName;
		// "chat" for one-to-one, "groupchat" for groups and teams.
		params[3] = !conversation.isGroup ? "chat" : "groupchat";
		params[4] = chatMessage.id;
		params[5] = Engage.userEmail;
		params[6] = text;
		params[7] = String.valueOf(EngageCache.ackMode != 0);
		params[8] = EngageCache.ackMode != 0 ? String.valueOf("TSD R".charAt(EngageCache.ackMode - 1)) : "";
		params[9] = "";
		params[10] = effect;
		if (gif)
			params[11] = "GIF";
		EngageUtils.sendChatMessage(params, chatMessage, this);
		EngageCache.ackMode = 0;
		messageInput.setText("");
		refreshMessages();
	}

	/**
	 * The group chat's options: add people (MAAddInviteColleagueScreen for this conversation),
	 * rename (MAEditConvDetailsActivity) and leave (the screen closes once the server agrees).
	 */
	private void showConversationOptions() {
		final String[] options = {getString(StringResourceIds.add_member), getString(StringResourceIds.str_rename),
				getString(StringResourceIds.str_leave_conv)};
		new android.support.v7.app.AlertDialog.Builder(this).setItems(options, (dialog, which) -> {
			if (which == 0) {
				Intent intent = new Intent(this, MAAddInviteColleagueScreen.class);
				intent.putExtra("conv_id", conversation.id);
				intent.putExtra("is_add_coll", true);
				startActivity(intent);
			} else if (which == 1) {
				startActivity(new Intent(this, MAEditConvDetailsActivity.class).putExtra("convId", conversation.id));
			} else {
				ApiRequests.leaveConversation(this, this, conversation, getNetworkCallback());
			}
		}).show();
	}

	/** The chat's attach choices: a photo, the gallery, a voice message, a file, a GIF. */
	private void showAttachChoices() {
		View choices = getLayoutInflater().inflate(R.layout.chat_attach_choices, null);
		android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setView(choices).show();
		for (int id : new int[]{ViewIds.camera_dialog_btn, ViewIds.gallery_dialog_btn, ViewIds.record_audio_dialog_btn,
				ViewIds.attach_file_dialog_btn, ViewIds.attach_gif_dialog_btn})
			choices.findViewById(id).setOnClickListener(v -> {
				dialog.dismiss();
				startAttachScreen(v.getId());
			});
	}

	/**
	 * Opens the screen of an attach choice for this conversation: the camera, gallery, recorder and
	 * file chooser show the chat's files in AttachmentPreviewActivity, whose Send hands them back
	 * here (sendAttachments); the GIF picker hands back the GIF picked. Both as "captured_list".
	 */
	private void startAttachScreen(int choice) {
		Intent intent;
		int requestCode;
		if (choice == ViewIds.camera_dialog_btn) {
			intent = new Intent(this, CameraActivity.class);
			requestCode = 2;
		} else if (choice == ViewIds.gallery_dialog_btn) {
			intent = new Intent(this, CustomGalleryActivity.class).putExtra("mediatType", "gallery").putExtra("selected_list", new ArrayList<SortableEntry>());
			requestCode = 8;
		} else if (choice == ViewIds.record_audio_dialog_btn) {
			intent = new Intent(this, AudioRecordingForAttachment.class).putExtra("isChat", true).putExtra("defaultMessage", "");
			requestCode = 6;
		} else if (choice == ViewIds.attach_file_dialog_btn) {
			intent = new Intent(this, FileChooserView.class);
			requestCode = 103;
		} else {
			intent = new Intent(this, GifListActivity.class);
			requestCode = 10001;
		}
		isExternalLaunch = true;
		startActivityForResult(intent.putExtra("convId", conversation.id).putExtra("fromChat", true), requestCode);
	}

	/**
	 * The files an attach screen's preview hands back (path subject, name location, size title):
	 * each joins the conversation as a message of its kind (picture 9, video 18, audio 16, file 14)
	 * and is uploaded into it (/fu with conversation_id).
	 */
	private void sendAttachments(ArrayList<SortableEntry> files) {
		for (SortableEntry file : files) {
			long now = System.currentTimeMillis() + files.indexOf(file);
			ChatMessage chatMessage = new ChatMessage(Engage.currentUserId, "" + now, new byte[0], (byte) 2, (byte) 1, now, Engage.userName);
			MailMessage attachment = new MailMessage("" + now, file.location);
			attachment.filePath = attachment.localPath = file.subject;
			attachment.displayName = file.location;
			attachment.fileSize = file.title;
			attachment.contentType = FileUtility.getMimeType(file);
			String extension = FileUtility.getExtension(file.subject);
			if (FileUtility.isImage(extension)) {
				int size = (int) getResources().getDimension(R.dimen.chat_image_max_width);
				android.graphics.Bitmap picture = FileUtility.decodeSampledBitmap(file.subject, size, size);
				if (picture != null)
					attachment.thumbnail = new android.graphics.drawable.BitmapDrawable(getResources(), FileUtility.scaleBitmap(picture, size, size));
				attachment.mediaType = "image";
				chatMessage.viewType = 9;
			} else if (FileUtility.isVideo(extension)) {
				attachment.mediaType = "video";
				chatMessage.viewType = 18;
			} else if (FileUtility.isAudio(extension)) {
				attachment.mediaType = "audio";
				chatMessage.viewType = 16;
			} else {
				attachment.thumbnail = (android.graphics.drawable.BitmapDrawable) getResources().getDrawable(FileUtility.getChatFileIcon(file.subject));
				chatMessage.viewType = 14;
			}
			chatMessage.sender = attachment;
			chatMessage.conversation = conversation;
			conversation.addMessage(chatMessage);
			conversation.lastMessage = chatMessage;
			try {
				String url = "https://" + Engage.subdomain + "." + Engage.baseDomain + "/fu?attachment_type=IM&felix_id=" + Engage.felixId
						+ "&user_name=" + java.net.URLEncoder.encode(Engage.userName, "UTF-8") + "&upload_type=UFO&get_response=Y&conversation_id=" + conversation.id;
				TransactionQManager.getInstance().addUploadAttachment(new CallbackRequest(32, new String[]{url, file.subject, "DEADBEEF", file.location}, this, chatMessage));
				chatMessage.sendState = 0;
			} catch (java.io.UnsupportedEncodingException e) {
				Log.e(TAG, "sendAttachments", e);
			}
		}
		refreshMessages();
	}

	@Override
	public Response2 intercept(Request2 request) {
		Response2 response = super.intercept(request);
		int type = request.requestType;
		if (type == LEAVE_CONVERSATION && response != null && !response.isError) {
			ConversationCache.getInstance().deleteConversation(conversation.key, this);
			handler.post(this::finish);
		}
		if (type == CHAT_HISTORY && response != null && !response.isError && conversation != null)
			addHistory(response);
		if (type == CHAT_HISTORY || (request.data instanceof ChatMessage && ((ChatMessage) request.data).conversation == conversation)) {
			Message message = handler.obtainMessage(2, type, response != null && response.isError ? 3 : 4);
			handler.sendMessage(message);
		}
		return response;
	}

	/**
	 * A history page (data "messages": id, text, sender_id, sender_name, created_at in ms, oldest
	 * first) joins the conversation; messages it already holds are kept.
	 */
	private void addHistory(Response2 response) {
		Object data = response.responseMap.get("data");
		Object messages = data instanceof HashMap ? ((HashMap) data).get("messages") : null;
		if (!(messages instanceof ArrayList))
			return;
		for (Object item : (ArrayList) messages) {
			HashMap map = (HashMap) item;
			String text = String.valueOf(map.get("text"));
			long at = map.get("created_at") instanceof Number ? ((Number) map.get("created_at")).longValue() : System.currentTimeMillis();
			ChatMessage message = new ChatMessage(String.valueOf(map.get("sender_id")), String.valueOf(map.get("id")),
					text.getBytes(), (byte) 0, (byte) 1, at, String.valueOf(map.get("sender_name")));
			message.conversation = conversation;
			message.messageText = text;
			if (conversation.getMessage(message.key) == null)
				conversation.addMessage(message);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2 && (msg.arg1 == CHAT_HISTORY || msg.arg2 == 3 || msg.arg2 == 4)) {
			// A sent message or a history page came back (arg2 3 failed, 4 done).
			if (msg.arg1 != CHAT_HISTORY && msg.arg2 == 3)
				ToastUtil.showToast(this, getString(StringResourceIds.network_error), Toast.LENGTH_SHORT);
			refreshMessages();
			return;
		}
		super.handleMessage(msg);
	}

	/** A message arrived: one of this conversation is listed at once (a pushed one names it as its book). */
	@Override
	public void onChatMessage(final ChatMessage chatMessage) {
		super.onChatMessage(chatMessage);
		Book of = chatMessage == null ? null : chatMessage.conversation != null ? chatMessage.conversation : chatMessage.book;
		if (of != null && conversation != null && conversation.id != null && conversation.id.equals(of.id)) {
			if (conversation.getMessage(chatMessage.id) == null)
				conversation.addMessage(chatMessage);
			handler.post(() -> {
				showTitle();
				refreshMessages();
			});
		}
	}

	/** A delivery status (pushType 9) or acknowledgement count (12) of one of this conversation's messages shows at once. */
	@Override
	public void onPush(HashMap<String, Object> map) {
		if (conversation != null && (Integer.valueOf(9).equals(map.get("pushType")) && conversation.id.equals(map.get("conversation_id"))
				|| Integer.valueOf(12).equals(map.get("pushType")) && conversation.id.equals(map.get("to"))))
			handler.post(this::refreshMessages);
	}

	/**
	 * The adapter asks for a message's special effect: with a message id (a new message shown for
	 * the first time) or with the effect name (the replay button). The effect plays over the list.
	 */
	@Override
	public void accept(String messageIdOrEffect) {
		String effect = messageIdOrEffect;
		Page page = conversation != null ? conversation.getMessage(messageIdOrEffect) : null;
		if (page instanceof ChatMessage)
			// the sender's own send keeps it as effect, a pushed message as checksum (its anim)
			effect = ((ChatMessage) page).effect != null ? ((ChatMessage) page).effect : page.checksum;
		if (effect == null)
			return;
		LottieAnimationView effectView = (LottieAnimationView) findViewById(ViewIds.lottie_view);
		if ("effectBalloons".equals(effect))
			effectView.setAnimation(RawRes.balloons_animation);
		else if ("effectConfetti".equals(effect))
			effectView.setAnimation(RawRes.party_popper_confetti);
		else
			return;
		effectView.setVisibility(View.VISIBLE);
		effectView.playAnimation();
	}

	/** Called before an attachment reply is sent: the box is cleared and the newest message kept in view. */
	public void onBeforeReply() {
		if (messageInput != null)
			messageInput.setText("");
		scrollToLastMessage();
	}

	/** No message is picked any more: the message actions are hidden. */
	public void updateContextMenu() {
		selectedMessage = null;
		invalidateOptionsMenu();
	}

	/** A message was picked: the message actions apply to it. */
	public void updateContextMenu(ChatMessage message) {
		selectedMessage = message;
		invalidateOptionsMenu();
	}

	/** The screen that shows a chat image full size. */
	public Intent createImageViewerIntent(Context context) {
		return new Intent(context, ImagePageViewerActivity.class);
	}

	/** Public: the team page passes on the results of the screens this tab started. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult() " + requestCode + " " + resultCode);
		if (requestCode == CREATE_ACK && resultCode != 100) {
			EngageCache.ackMode = resultCode + 1;
			// who is to acknowledge it: the conversation's other members
			ApiRequests.getConversationMembers(this, this, conversation, getNetworkCallback());
		} else if (requestCode == 3001 && resultCode == 3001 && data != null) {
			// The effect picked in the preview: the typed message goes with it, and plays here.
			sendMessage(messageInput.getText().toString().trim(), data.getStringExtra("selectedEffect"), false);
			accept(data.getStringExtra("selectedEffect"));
		} else if (requestCode == 10001 && resultCode == RESULT_OK && data != null) {
			for (SortableEntry gif : (ArrayList<SortableEntry>) data.getSerializableExtra("captured_list"))
				sendMessage(gif.subject, "", true);
		} else if (resultCode == RESULT_OK && data != null && data.hasExtra("captured_list")) {
			sendAttachments((ArrayList<SortableEntry>) data.getSerializableExtra("captured_list"));
		} else if (resultCode == RESULT_OK)
			refreshMessages();
	}

	@Override
	protected void onDestroy() {
		EngageCache.chatScreenOpen = false;
		if (adapter != null)
			adapter.stopAudioPlayback(false);
		super.onDestroy();
	}
}
