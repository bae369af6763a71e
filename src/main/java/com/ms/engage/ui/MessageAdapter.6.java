package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.imagecache.ImageCallback;
import com.ms.engage.imagecache.ImageTarget;
import com.ms.engage.model.CacheManager;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.Conversation;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.ListenerRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.PermissionUtils;
import com.ms.engage.widget.CustomImageView;
import com.ms.engage.widget.exoplyer2.StreamingView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import e.c.a.a.w;
import app.chat.Book;
import app.chat.Page;
import app.network.Interceptor2;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

// Binds chat message rows to their views and handles selection, audio visualisation
// and attachment download callbacks.
public class MessageAdapter extends RecyclerView.g_2<RecyclerView.d0> implements RequestCallback, ResultCallback, ImageCallback

{
	protected static final String TAG;
	Rect visibleRect;
	public int selectedPosition=0;
	private MessageListListener callback;

	private boolean selectionMode =false;
	private boolean deleteMode=false;

    private ArrayList<ChatMessage> messages;
    private boolean autoPlay= false;
	private boolean stateFlag = false;
	private SoftReference<CustomImageView> imageRef;
	private LayoutInflater inflater;
    private static w exoPlayer;
	private boolean longPressed;
	View currentView;
	TextView currentTextView;
	int currentIndex;
	Timer progressTimer;
	protected Vector<Page> items = new Vector<>(1, 100);
	Drawable defaultDrawable = null;
	Handler handler;
	protected Context context;
	protected Book callback2;
	EmptyRecyclerView recyclerView;
	protected View.OnClickListener clickListener;
	protected Activity activity;
	protected Handler handler2;
	protected RequestCallback callback3;
	protected Interceptor2 imageLoader;
	protected String chatId;
	protected String cacheDirectory;
	protected int viewType;
	private SoftReference<ImageCallback> imageCallbackRef;
	private LinearLayoutManager layoutManager;

	@Override
	public void onFileHandled2(Object tag, String errorCode) {
		Log.d(TAG, "onFileHandled()  BEGIN");
		Object []obj=(Object[]) tag;
		ChatMessage engageMessage=(ChatMessage)obj[0];
		Log.d(TAG, "onFileHandled() engageMessage: "+engageMessage);
		if(errorCode!=null) {
			try {
				int nErrorCode = Integer.parseInt(errorCode);
				// Code 2 marks success. 3, 1 and 1003 mark failure, 4 and -1 mark cancel, and 5
				// marks opened. Each is written to sender.endIndex as the same number.
				if (nErrorCode == 2) {
					Log.d(TAG, "onFileHandled()  set engageMessage.mfile.fileDownloadStatus as success ");
					engageMessage.sender.endIndex = 2;
					if(obj[1]!=null) {
						SoftReference<CustomImageView> softRef = (SoftReference<CustomImageView>) obj[1];
						// The reference is cleared once the row's view has been collected, and
						// then only the status and analytics are updated.
						if (softRef != null && softRef.get() != null) {
                            CustomImageView imageView = softRef.get();
							if (engageMessage.sender!= null) {
							    imageView.setImageDrawable(engageMessage.sender.drawable);
							}
							// The click handlers read the message back from the view tag.
							imageView.setTag(engageMessage);
						}
					}
					if(engageMessage.conversation!=null){
						if(engageMessage.conversation.locked){
							AnalyticsTracker.trackEvent("a_team_conversation", "attachment",
									"server_response_success", "attachment_download_success");
						}else {
							AnalyticsTracker.trackEvent("a_coworker_conversation", "attachment",
									"server_response_success", "attachment_download_success");
						}
					}
				}
				if (nErrorCode == 3 || nErrorCode == 1 || nErrorCode == 1003) {
					Log.d(TAG, "onFileHandled()  set engageMessage.mfile.fileDownloadStatus as failure ");
					engageMessage.sender.endIndex = 3;
					if(engageMessage.conversation!=null){
						if(engageMessage.conversation.locked){
							AnalyticsTracker.trackEvent("a_team_conversation", "attachment",
									"server_response_failure", "attachment_download_failure");
						}else {
							AnalyticsTracker.trackEvent("a_coworker_conversation", "attachment",
									"server_response_failure", "attachment_download_failure");
						}
					}
					// Only 1003 and 3 raise a user-visible error. Code 1 only records the failure.
					if(errorCode.equals("1003")) {
						final Message msg = handler2.obtainMessage(-1, -162, 0,
								context.getString(StringResourceIds.EXP_MALFORMED_URL));
						handler2.sendMessage(msg);
					} else if(errorCode.equalsIgnoreCase("3")) {
						final Message msg = handler2.obtainMessage(-1, -162, 0,
								context.getString(StringResourceIds.str_ssl_exception));
						handler2.sendMessage(msg);
					}
				}
				if (nErrorCode == 4 || nErrorCode == -1) {
					Log.d(TAG, "onFileHandled()  set engageMessage.mfile.fileDownloadStatus as cancel");
					engageMessage.sender.endIndex= 4;
				}
				if (nErrorCode == 5) {
					Log.d(TAG, "onFileHandled()  set engageMessage.mfile.fileDownloadStatus as fileOpened");
					engageMessage.sender.endIndex= 5;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		sendMessageRequest(engageMessage);
	}

	private void startVisualizer(final MediaPlayer mediaPlayer){
		final Visualizer visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
		visualizer.setScalingMode(1);
		// The capture size may only be changed while the visualizer is disabled, so it is turned
		// off first and re-enabled after.
		visualizer.setEnabled(false);
		// The smallest supported capture size keeps each FFT buffer short.
		int captureSize = Visualizer.getCaptureSizeRange()[0];
		visualizer.setCaptureSize(captureSize);

		visualizer.setEnabled(true);
		progressTimer = new java.util.Timer();
		// Runs every 100 ms on the Timer's thread, starting at once. Results reach the UI only
		// through handler.
		progressTimer.scheduleAtFixedRate(new java.util.TimerTask() {
			@Override
			public void run() {
				byte[] data = new byte[Visualizer.getMaxCaptureRate()];
				visualizer.getFft(data);
				// For example, data[0]=3 and data[3]=4 give a magnitude of 5, which is posted as
				// 750.
				float magnitude = (float) Math.sqrt(Math.pow(data[0], 2) + Math.pow(data[3], 2));
				Message msg = new Message();
				msg.obj = magnitude*150;
				handler.sendMessage(msg);
			}
		}, 0, 100);
	}
	public void addSelected(ChatMessage msg){
		messages.add(msg);
	}

	public void bindDeleteNote(ChatMessage engageMessage, TextView deleteNoteTxtView, TextView subject, View separationLine) {
		String msgStr = EngageUtils.unescapeHtmlFully(engageMessage.toString());
		// Only autoDelete 3 shows the note. The subject then drops to 2 lines to make room for it.
		if(engageMessage.autoDelete == 3){
			deleteNoteTxtView.setVisibility(View.VISIBLE);
			deleteNoteTxtView.setText(context.getString(StringResourceIds.auto_delete_when_all_recipients_read_it_txt));
			subject.setMaxLines(2);
			// The separator is shown only when there is message text to separate, and never for
			// category 16.
			if(msgStr == null || msgStr.length()==0 || engageMessage.category==16){
				separationLine.setVisibility(View.GONE);
			}else{
				separationLine.setVisibility(View.VISIBLE);
			}
		}else{
			deleteNoteTxtView.setVisibility(View.GONE);
			separationLine.setVisibility(View.GONE);
			subject.setMaxLines(3);
		}
	}

	public void bindDeleteNoteWithLayout(ChatMessage engageMessage, TextView deleteNoteTxtView, TextView subject, View separationLine,LinearLayout layoutText) {
		String msgStr = EngageUtils.unescapeHtmlFully(engageMessage.toString());
		// Auto-delete that is disabled, or set to 0, hides the note and restores 3 subject lines.
		if(!engageMessage.autoDeleteEnabled || engageMessage.autoDelete == 0){
			deleteNoteTxtView.setVisibility(View.GONE);
			separationLine.setVisibility(View.GONE);
			subject.setMaxLines(3);
		}else {
			subject.setMaxLines(2);
			if (engageMessage.autoDelete == 3) {
				deleteNoteTxtView.setVisibility(View.VISIBLE);
				deleteNoteTxtView.setText(context.getString(StringResourceIds.auto_delete_when_recipients_read_it_txt));

				fitContentWidth(engageMessage, layoutText, subject, deleteNoteTxtView);
				if (msgStr == null || msgStr.length() == 0 || engageMessage.category == 16) {
					separationLine.setVisibility(View.GONE);
				} else {
					separationLine.setVisibility(View.VISIBLE);
				}
			} else if (engageMessage.autoDelete == 1) {
				layoutText.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				deleteNoteTxtView.setVisibility(View.GONE);
				separationLine.setVisibility(View.GONE);
			} else {
				deleteNoteTxtView.setVisibility(View.GONE);
				separationLine.setVisibility(View.GONE);
				subject.setMaxLines(3);
			}
		}
	}



	/**
	 * The messages list acts as the selection set. contains/remove depend on ChatMessage equality.
	 * The activity must be a MAComposeScreen or the cast throws.
	 */
	private void toggleSelection(ChatMessage engageMessage){

		if(messages.contains(engageMessage)){
			messages.remove(engageMessage);
			((MAComposeScreen)activity).updateContextMenu();
		}else{
			messages.add(engageMessage);
			((MAComposeScreen)activity).updateContextMenu(engageMessage);
		}
		sendRefreshMessage();
	}

	private void toggleQuickSelection(ChatMessage engageMessage){
		// Only messages whose retryCount2 is 1, 2 or 3 can be quick-selected. Others are still
		// refreshed.
		if(engageMessage.retryCount2 == 2 || engageMessage.retryCount2 == 3 || engageMessage.retryCount2 == 1){
			if(messages.contains(engageMessage)){
				messages.remove(engageMessage);
			}else{
				messages.add(engageMessage);
			}
		}
		refreshMessageItem(engageMessage);
		sendRefreshMessage();
	}

	// A call link counts as expired one hour after the given time in millis.
	private boolean isExpired(String startTime){
		long timeInMillis = Calendar.getInstance().getTimeInMillis();
		// startTime must parse as a long or this throws NumberFormatException. For example, a
		// start of 1,000,000 is expired from 4,600,000 onward.
		return Long.valueOf(startTime) + 3600000L <= timeInMillis;
	}

	/**
	 * visibleRect must already be filled. A bottom of 0, or one at or past height, counts as not
	 * partially hidden.
	 */
	private boolean isPartiallyHiddenBottom(int height){
		Log.e("", "viewIsPartiallyHiddenBottom: viewIsPartiallyHiddenBottom");
		int bottom = visibleRect.bottom;
		return bottom > 0 && bottom < height;
	}

	private void bindTextMessage(ChatMessage engageMessage,TextView messageText){
		String msgText = EngageUtils.unescapeHtmlFully(engageMessage.toString());
		// Category 16 and viewType 3 rows show no body text.
		if(msgText == null || engageMessage.category==16 || engageMessage.viewType==3){
			msgText="";
		}
		if(msgText.length()==0){
			messageText.setText("");
			messageText.setVisibility(View.GONE);
		}else if(engageMessage.kind == 21){
			// For kind 21 the messageId is read as the call's start time in millis.
			if(isExpired(engageMessage.messageId)){
				messageText.setText("Call Started at "+formatDate(engageMessage.messageId));
			}else{
				messageText.setText(StringResourceIds.str_video_call_msg);
			}
			messageText.setVisibility(View.VISIBLE);
		}else if(msgText.contains(("https://"+Engage.serverPrefix+"."+ Engage.serverDomain).toLowerCase()+"/ss/") || msgText.contains(("https://"+Engage.serverPrefix+"."+ Engage.serverDomain).toLowerCase()+"/vc/")){
			Spanned text = Html.fromHtml(EngageUiUtils.replaceSessionLinks(context,msgText,false));
			// SPANNABLE is needed so getText() can be cast to Spannable and spans added in place.
			messageText.setText(text, TextView.BufferType.SPANNABLE);
			Spannable spannableStringBuilder = (Spannable) messageText.getText();
			URLSpan[] urls = spannableStringBuilder.getSpans(0, messageText.getText().length(), URLSpan.class);

			for (URLSpan span : urls) {
				if(span.getURL().contains("/ss/") || span.getURL().contains("/vc/")) {
					int start = spannableStringBuilder.getSpanStart(span);
					int end = spannableStringBuilder.getSpanEnd(span);
					EngageUtils.DrawableSpan drawableSpan = new EngageUtils.DrawableSpan(
							c.b.i.a.a.c(context, DrawableRes.black_border_bg), 12,
							c.b.i.a.a.a(activity, ColorResources.theme_color));
					spannableStringBuilder.setSpan(drawableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}
			}
			messageText.setLinksClickable(true);
			messageText.setMovementMethod(LinkMovementMethod.getInstance());
		}else{
			messageText.setText(msgText);
			Linkify.addLinks(messageText, Linkify.ALL);
		}
		messageText.setVisibility(View.VISIBLE);
		messageText.setTag(engageMessage);

		messageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatMessage engageMessage=(ChatMessage)v.getTag();
				if(selectionMode){
					toggleSelection(engageMessage);
					refreshMessageItem(engageMessage);
				}else if(deleteMode){
					toggleQuickSelection(engageMessage);
				}
			}
		});

		// Returning false lets the long press reach other handlers. The flag makes the touch
		// listener swallow the ACTION_UP that follows, so no click fires after a long press.
		// ACTION_DOWN clears the flag for the next gesture.
		messageText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longPressed = true;
				return false;
			}
		});
		messageText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && longPressed) {
					longPressed = false;
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					longPressed = false;
				}
				return v.onTouchEvent(event);
			}
		});
	}

	private void bindImageMessage(IntegrationHolder holder,ChatMessage engageMessage){
		// Replaces the two-character sequence backslash-n, not real newlines, before HTML parsing.
		String lValue = engageMessage.toString().replace("\\n", "<br>");
		holder.msgText.setText(Html.fromHtml(lValue));
		holder.timeText.setText(DateTimeUtils.formatTimeOfDayFromMillis(engageMessage.sentTime));
		bindSenderName(holder.senderNameText, engageMessage);
		if (EngageUtils.getPhotoShape(context) == 2) {
			e.b.e0.g.e_2 roundingParams = holder.profileImage.getHierarchy().c();
			if (roundingParams != null) {
				roundingParams.a(true);
				holder.profileImage.getHierarchy().a(roundingParams);
			}
		}
		holder.profileImage.setVisibility(View.VISIBLE);

		BitmapDrawable lPlaceHolder=new BitmapDrawable(context.getResources(), EngageCache.getDefaultBitmap(context));

		if(engageMessage.location!=null && engageMessage.location.hint!=null && engageMessage.location.hint.length()!=0) {
			// Spaces are encoded in place on the message, so later binds find none left to
			// replace.
			engageMessage.location.hint = engageMessage.location.hint.replaceAll(" ", "%20");
			holder.profileImage.getHierarchy().c(lPlaceHolder);
			holder.profileImage.setImageURI(Uri.parse(engageMessage.location.hint));
		}else{
			holder.profileImage.getHierarchy().c(lPlaceHolder);
			// Clears any image left from a recycled row, leaving the placeholder.
			holder.profileImage.setImageURI(Uri.EMPTY);
		}

		// Without a link text the row has no arrow and no click action.
		if (engageMessage.location == null || engageMessage.location.text == null
				|| engageMessage.location.text.length() == 0) {
			holder.arrowImage.setVisibility(View.GONE);
			holder.rootView.setOnClickListener(null);
		} else {
			holder.arrowImage.setVisibility(View.VISIBLE);
			if (engageMessage.location != null) {
				holder.integrationInnerLayout.setTag(engageMessage);
				holder.integrationInnerLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatMessage engageMessage = (ChatMessage) v.getTag();
						// In selection mode deleteMode takes precedence here. Outside selection
						// mode a tap opens the link.
						if (selectionMode) {
							if (deleteMode) {
								toggleQuickSelection(engageMessage);
							} else {
								toggleSelection(engageMessage);
								refreshMessageItem(engageMessage);
							}
						} else {
							openLink(engageMessage);
						}

					}
				});

				holder.msgText.setTag(engageMessage);
				holder.msgText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatMessage engageMessage = (ChatMessage) v.getTag();
						if (selectionMode) {
							if (deleteMode) {
								toggleQuickSelection(engageMessage);
							} else {
								toggleSelection(engageMessage);
								refreshMessageItem(engageMessage);
							}
						} else {
							openLink(engageMessage);
						}

					}
				});

				holder.msgText.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						longPressed = true;
						return false;
					}
				});
				holder.msgText.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP && longPressed) {
							longPressed = false;
							return true;
						} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
							longPressed = false;
						}
						return v.onTouchEvent(event);
					}
				});
				holder.integrationInnerLayout.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						longPressed = true;
						return false;
					}
				});
				holder.integrationInnerLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP && longPressed) {
							longPressed = false;
							return true;
						} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
							longPressed = false;
						}
						return v.onTouchEvent(event);
					}
				});
			}
		}
	}

	private void setSelectionListeners(View view,ChatMessage engageMessage){

		// Handlers are attached only while selecting or deleting.
		if(selectionMode ||deleteMode){
			view.setTag(engageMessage);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatMessage engageMessage=(ChatMessage)v.getTag();
					if(selectionMode){
						toggleSelection(engageMessage);
						refreshMessageItem(engageMessage);
					}else if(deleteMode){
						toggleQuickSelection(engageMessage);
					}
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatMessage engageMessage=(ChatMessage)v.getTag();
					if(selectionMode){
						toggleSelection(engageMessage);
						refreshMessageItem(engageMessage);
					}else if(deleteMode){
						toggleQuickSelection(engageMessage);
					}
				}
			});

			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					longPressed = true;
					return false;
				}
			});
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP && longPressed) {
						longPressed = false;
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						longPressed = false;
					}
					return v.onTouchEvent(event);
				}
			});
		}else{
			// Otherwise all handlers are removed and the view made non-clickable, so a recycled
			// row keeps none from an earlier bind.
			view.setOnClickListener(null);
			view.setClickable(false);
			view.setOnClickListener(null);
			view.setOnTouchListener(null);
			view.setOnLongClickListener(null);
		}
	}

	public void setDataSource(final Book entity){
		resetAudioFlags();
		callback2 = null;
		callback2 =entity;
		// items is replaced inside a post to recyclerView rather than at once. This is skipped
		// when n() returns true.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				if(!recyclerView.n()) {
					if (MessageAdapter.this.items == null)
						MessageAdapter.this.items = new Vector<Page>();
					MessageAdapter.this.items.clear();
					MessageAdapter.this.items.addAll(entity.pages);
					h();
				}
			}
		});
	}

	/**
	 * Cancels the pending download for the ChatMessage tagged on the view. Views without such a
	 * tag are ignored.
	 */
	protected void openTaggedMessage(View view){
		if(view.getTag()!=null && view.getTag() instanceof ChatMessage){
			ChatMessage engageMessage=(ChatMessage)view.getTag();
			TransactionQManager.getInstance().cancelDownloadAsync(engageMessage);
		}
	}

	protected void openProfileImage(Context mcontext, ChatMessage engageMessage){
		if(recyclerView!=null){
			layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			((MAComposeScreen)activity).firstVisiblePosition = layoutManager.H();
		}
		Intent intent =((MAComposeScreen)activity).createImageViewerIntent(this.context);
		intent.putExtra("name", "");
		// The message's toString() is passed as the image URL.
		intent.putExtra("image_url",engageMessage.toString());
		intent.putExtra("fromChat",true);
		if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null)
			BaseActivity.activityReference.get().isExternalLaunch = true;
		this.context.startActivity(intent);
	}

	/**
	 * conversation and sender must be non-null, since both are dereferenced.
	 */
	private void openVideo(ChatMessage engageMessage){
        engageMessage.errorCode=0;
		Intent intent = new Intent(activity.getApplicationContext(), StreamingView.class);
		intent.putExtra("videoURL", engageMessage.sender.folderName);
		intent.putExtra("url", engageMessage.sender.url);
		intent.putExtra("content_type", engageMessage.sender.contentType);
		intent.putExtra("file_name", engageMessage.sender.fileName);
		intent.putExtra("streamingUrl", engageMessage.sender.subject);
		intent.putExtra("convId", engageMessage.conversation.id);
		intent.putExtra("messageId",engageMessage.messageId);
		intent.putExtra("previewURL",engageMessage.sender.previewUrl);
		final w player = exoPlayer;
		if (player != null) {
			int seekWindowIndex = player.j();
			// Long.MIN_VALUE + 1 marks an unset position
			long seekTimeToMilli = player.g() ? Math.max(0, player.getCurrentPosition())
					: -9223372036854775807L;
			intent.putExtra("seekTo", seekTimeToMilli);
			intent.putExtra("seekWindow", seekWindowIndex);
			intent.putExtra("image", engageMessage.sender.previewUrl);
		}

		if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null)
			BaseActivity.activityReference.get().isExternalLaunch = true;
		// The result arrives in the activity with request code 4000.
		activity.startActivityForResult(intent, 4000);
		onAfterReset();
	}

	private void refreshListAsync(){
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				if(!recyclerView.n()) {
					h();
				}
			}
		});
	}

	/**
	 * what 2 with arg1/arg2 -211 asks handler2 to refresh. -132 and -214 below mark a cancel and a
	 * single-message update.
	 */
	private void sendRefreshMessage(){
		final Message msg = handler2.obtainMessage(2, -211, -211);
		handler2.sendMessage(msg);
	}
	
	private void sendCancelMessage(){
		final Message msg = handler2.obtainMessage(2, -132, -132);
		handler2.sendMessage(msg);
	}

	private void sendMessageRequest(ChatMessage engageMessage){
		String messageId = engageMessage.messageId;
		// Re-reads the message by id from the current Book, so handler2 receives that instance
		// rather than the one from the tag.
		engageMessage= (ChatMessage)callback2.getMessage(messageId);
		final Message msg = handler2.obtainMessage(2, -214, -214, engageMessage);
		handler2.sendMessage(msg);
	}

	private void requestMessageDelete(ChatMessage engageMessage){
		ApiRequests.acknowledgeMessage(callback2.id,engageMessage,"",imageLoader);
	}

	@Override
	public void onDownloadCancel() {
		Log.d(TAG,"OnDownloadCancel() BEGIN");
		sendCancelMessage();
		Log.d(TAG,"OnDownloadCancel() END");
	}

	protected ListenerRequest createImageRequest(ChatMessage engageMessage, SoftReference<CustomImageView> softReference, boolean downloadRequired) {
		String[] str = new String[]{chatId,cacheDirectory};
		boolean[] flagArray = new boolean[]{false,false ,true,false,downloadRequired};
		// This layout is what onFileHandled2 unpacks: [0] message, [1] soft view reference.
		Object[] data=new Object[]{engageMessage,softReference};
		return new ListenerRequest(284, str, callback3, data,flagArray);
	}

	public void onMediaPlayerReady(MediaPlayer mediaPlayer) {
		// Without the permissions the visualizer is not started here; only the request is made.
		if(PermissionUtils.hasAudioAndStorageAccess(context)){
			startVisualizer(mediaPlayer);
		}else{
			PermissionUtils.requestRecordAudioAndStorage((BaseActivity)activity);
		}
	}

	@Override
	public void onImageLoaded(ImageTarget target, Drawable drawable) {
		// Index -1 marks avatar or conversation-icon targets.
		if (target != null && target.index == -1) {
			// While the colleague cache has entries and the tag is set, the tag is read as a
			// colleague id and the conversation branch is never reached.
			if(ColleagueCache.getInstance().colleagues !=null && ColleagueCache.getInstance().colleagues.size()>0 && target!=null && target.tag!=null) {
				UserProfile usr = ColleagueCache.getInstance().getColleague(target.tag);
				if (usr != null) {
					usr.avatar = drawable;
					if (usr.userId.equals(Engage.currentUserId) && Engage.currentUser != null) {
						Engage.currentUser.avatar = drawable;
					}
				} else {
					// An unknown colleague returns without a list refresh.
					return;
				}
			}else{
				if (target== null || target.path==null) {
					return;
				}

				Book cnv = ConversationCache.getInstance().conversations.get(target.path);
				// Locked conversations never take the loaded icon.
				if (cnv==null || cnv.locked) {
					return;
				}
				((Conversation) cnv).icon = drawable;
			}
			refreshListAsync();
		}
	}

	@Override
	public void onImagePathSaved(ImageTarget target, String path) {
		// Index -100 marks mail-message thumbnails. viewType serves as both the width and the
		// height.
		if(target!=null && target.index== -100){
			MailMessage mailMessage = (MailMessage) CacheManager.mailMessages.get(target.tag);
			if(mailMessage!=null && path!=null){
				Bitmap bitmap = FileUtility.decodeSampledFile(path,this.viewType,this.viewType);

				if(bitmap != null){
					Bitmap bitmap1= FileUtility.cropToBox(bitmap,this.viewType,this.viewType);
					mailMessage.drawable = new BitmapDrawable(context.getResources(), bitmap1);
					// The decoded source is recycled once the cropped copy backs the drawable.
					bitmap.recycle();
					refreshListAsync();
				}
			}
		}
	}


}
