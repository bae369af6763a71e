/*
 * Binds a conversation's messages to RecyclerView rows: getItemViewType reads each ChatMessage's
 * viewType, onCreateViewHolder inflates the matching holder, and onBindViewHolder passes it to a
 * per-type bind method. Rows share state: items mirrors the Book's messages, messages holds rows
 * picked in selection or delete mode, and one MediaPlayer, Visualizer and Timer serve voice
 * playback, feeding amplitudes through handler. Transfer callbacks update the message's attachment
 * fields and post coded Messages to activityHandler. ExpiringItemTimer counts down auto-deleting
 * messages and removes them from the Book, the list, the database and the file cache, while video
 * holders play inline through ToroPlayer.
 */
package com.ms.engage.ui;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.database.MessageTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.imagecache.ImageCallback;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.utils.ChatOptions;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.CustomImageView;
import com.ms.engage.widget.WaveFormView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;

import app.chat.Book;
import app.chat.Page;
import app.network.Interceptor2;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;
import app.network.Response2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.ms.engage.callback.ResponseHandler;
import com.ms.engage.communication.HttpRequestThread;
import com.ms.engage.communication.PhotoTask;
import com.ms.engage.imagecache.ImageTarget;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.Conversation;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.ListenerRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.DottedProgressBar;
import com.ms.engage.widget.RoundedPhotoView;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.exoplyer2.StreamingView;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import android.support.v7.content.res.AppCompatResources;
import com.google.android.exoplayer2.Timeline;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.SimpleExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;
import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.TimerTask;

// Adapter that binds the messages of a chat conversation to their views.
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback, ResultCallback, ImageCallback {

	/**
	 * Log tag used by the transfer callbacks and by the video holders' error handling.
	 */
	protected static final String TAG = "tc";
	private static SimpleExoPlayer playerCache;

	static {
		new DefaultBandwidthMeter();
	}

	/**
	 * Counter shared by every adapter instance. Each new ExpiringItemTimer takes the next value as
	 * its timerId, so onTick and onFinish can check whether they are still the timer tagged on
	 * their TextView.
	 */
	public static int sIndex = 0;
	/**
	 * Filled by getVisiblePercent from currentView's local visible rectangle. hasScrolledTop and
	 * isPartiallyHiddenBottom read it afterwards, so they depend on getVisiblePercent having run
	 * first.
	 */
	Rect visibleRect;
	/**
	 * Soft reference to the preview view most recently handed to a download. buildImageRequest
	 * packs it into the request, and onFileHandled2 sets the downloaded drawable on it if the view
	 * has not been collected.
	 */
	private SoftReference<CustomImageView> imageRef;
	/**
	 * Set by the long-click listeners and cleared on ACTION_DOWN. If it is still set at ACTION_UP,
	 * the touch listeners consume the event, so the release that ends a long press does not also
	 * fire onClick.
	 */
	private boolean longPressed;
	/**
	 * Re-read from recyclerView before each use. The code casts it to LinearLayoutManager, so the
	 * list has to use that layout manager.
	 */
	private LinearLayoutManager layoutManager;
	/**
	 * Last transition built by bindSelection. A fresh one is created on every bind of a row.
	 */
	private LayoutTransition layoutTransition;
	/**
	 * Static wave image of the voice row that is playing. playVoiceMessage hides it, and
	 * stopAudioPlayback restores its drawable and tint and then drops the reference.
	 */
	private CustomImageView imageView;
	/**
	 * Message whose voice file is playing. The prepared listener seeks to its statusCode, and the
	 * completion listener may start its delete countdown.
	 */
	private ChatMessage pendingMessage;
	/**
	 * Play button of the playing voice row. stopAudioPlayback resets it to the play icon.
	 */
	private ImageView playButton;
	/**
	 * Wave-form view that receives amplitude updates from handler. playVoiceMessage sets it
	 * together with waveFormView.
	 */
	private WaveFormView waveForm;
	/**
	 * Adapter position of the voice row that bindAudio started. handler compares it with the
	 * visible range to stop playback once the row leaves the screen.
	 */
	private int playingPosition;
	/**
	 * Holder of the playing voice row. The completion listener starts the delete countdown on it
	 * when it is a LeftAudioViewHolder.
	 */
	private RecyclerView.ViewHolder activeHolder;
	private boolean pending;
    /**
     * When true, replay buttons are drawn at half alpha. requestRefresh sets it and
     * resetPendingRefresh clears it, and both follow the change with a full rebind.
     */
    private boolean dimmed = false;
	/**
	 * Position passed to notifyItemRemoved when an expired row is taken out of the list.
	 */
	private int pendingCount;
	MAComposeScreen composeHelper;
	/**
	 * Row of the video holder initialized most recently. getVisiblePercent measures how much of it
	 * is on screen.
	 */
	View currentView;
	/**
	 * Sender TextView of the row at position 0, kept so that the deferred binding in
	 * bindSenderClick measures that view.
	 */
	TextView headerText;
	/**
	 * Value handed to playVoiceMessage as its position argument; bindAudio passes msg.viewType.
	 * stopAudioPlayback compares it with RIGHT_ITEM_AUDIO to choose the tint of the restored wave
	 * image.
	 */
	int audioPosition;
	/**
	 * Timer that samples the Visualizer every 100 ms. It is cancelled before a new playback starts
	 * and in stopAudioPlayback.
	 */
	Timer progressTimer;
	/**
	 * Position of the video that bindVideoMessage started inline. The end-of-play handlers and the
	 * voice completion listener pass it to startCountdown as the row position.
	 */
	public int selectedPosition = 0;
	/**
	 * Rows in adapter order, not counting the load-earlier header. getItem subtracts one from the
	 * position when hasHeader is set. The vector starts with capacity 1 and grows by 100.
	 */
	protected Vector<Page> items = new Vector<>(1, 100);
	Drawable listViewBitmap = null;
	/**
	 * While true, a tap on a row adds it to or removes it from messages and updates the host's
	 * context menu. setAutoPlay assigns it.
	 */
	private boolean selectionMode = false;
	/**
	 * While true, a tap on a failed, sent or delivered row toggles it in messages without touching
	 * the context menu. setAtBottom assigns it.
	 */
	private boolean deleteMode = false;
	/**
	 * When true, position 0 is the load-earlier row and every message position shifts down by one.
	 * setHasLoadEarlier assigns it, and getItemCount adds one for the header.
	 */
	private boolean hasHeader = false;
	/**
	 * Switches bindVideoMessage between starting a video when its errorCode is 0 and starting it
	 * when its errorCode is 1. setUseSpeaker assigns it.
	 */
	private boolean autoPlay = false;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the adapter. The Visualizer timer thread sends samples here so the wave and list updates run
	 * on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// The amplitude computed in startVisualizer (FFT magnitude times 150), boxed as a
			// Float in message.obj.
			float intensity = (float) message.obj;

			if(waveForm != null) {
				waveForm.updateAmplitude(intensity, true);
			}
			if(recyclerView != null) {
				layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// Holds the first visible position. Together with the last visible position it
				// bounds the range the playing row must stay in. For example, with rows 5 to 12
				// visible and playingPosition 14, the last visible index is below 14 and playback
				// stops.
				int lastViewIndex = layoutManager.findFirstVisibleItemPosition();
				// stop playback once the playing item has scrolled out of view
				if(layoutManager.findLastVisibleItemPosition() < playingPosition || lastViewIndex > playingPosition) {
					// Clears errorCode and statusCode on every item before stopping, so the rebind
					// draws every voice row as idle.
					resetAudioFlags();
					stopAudioPlayback(false);
					// A full rebind lets bindAudio redraw the stopped row with its play icon.
					refreshListAsync();
				}
			}
			super.handleMessage(message);
		}
	};
	/**
	 * Used for resources, strings and starting screens. Bind code also casts it to Activity and
	 * BaseActivity, so it has to be the host activity.
	 */
	protected Context context;
	/**
	 * Inflates the row layouts in onCreateViewHolder.
	 */
	private LayoutInflater inflater;
	/**
	 * Book being shown. setDataSource and setConversation replace it. Its locked flag switches
	 * sender names, read-count styles and analytics labels.
	 */
	protected Book conversation;
	/**
	 * Receives a message id from onViewAttachedToWindow for the newest row, and the reply text
	 * when a replay button is tapped.
	 */
	private MessageCallback callback;
	/**
	 * List this adapter feeds. It is used to post deferred refreshes and to find holders for
	 * visible positions.
	 */
	EmptyRecyclerView recyclerView;
	/**
	 * Listener supplied by the host for retry, read-receipt, load-earlier, cancel and full-screen
	 * taps. The tapped view and its tag let the host tell them apart.
	 */
	protected View.OnClickListener clickListener;
	/**
	 * Host screen. The code casts it to MAComposeScreen for the pending video ids, scroll
	 * positions, the context menu and onBeforeReply.
	 */
	protected Activity activity;
	/**
	 * The host's handler. sendRefreshMessage, sendCancelMessage, sendMessageRequest and the
	 * download error paths post coded messages to it.
	 */
	protected Handler activityHandler;
	/**
	 * Points at this adapter, so transfers started from here report back to it through
	 * ListenerRequest.
	 */
	protected RequestCallback requestCallback;
	/**
	 * The host activity cast to Interceptor2. It is handed to ApiRequests and EngageUtils network
	 * helpers.
	 */
	protected Interceptor2 imageLoader;
	/**
	 * Holds the sdcard_docs_temp_path string. It is the first of the two paths in every request
	 * built by buildImageRequest.
	 */
	protected String chatId;
	/**
	 * Downloaded-documents path. Expired messages have their attachment file deleted from here.
	 */
	protected String cacheDirectory;
	/**
	 * The chat_image_max_width dimension in pixels. onImagePathSaved uses it as both the width and
	 * the height bound when it decodes and crops a saved thumbnail.
	 */
	protected int maxImageWidth;
	/**
	 * Soft reference to this adapter, passed to CustomImageView.loadImage as the ImageCallback for
	 * video thumbnails.
	 */
	private SoftReference<ImageCallback> listenerRef;
	public HashMap mapCache;
	/**
	 * Messages currently selected. toggleSelection, toggleQuickSelection and addSelected change
	 * it, bindSelection checks the box of members, and expired messages are removed from it.
	 */
	private ArrayList<ChatMessage> messages;
	/**
	 * Created in the constructor and recreated by playVoiceMessage. stopAudioPlayback releases it
	 * and sets it to null, so code that reads it checks for null.
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * Copies the Book's requests into items and keeps the host, its handler and the reply
	 * callback. The activity is cast to Interceptor2 and, when non-null, to MAComposeScreen, so it
	 * has to be both. checkServerUrl reads conversation.locked, so call must not be null.
	 */
	MessageAdapter(EmptyRecyclerView recyclerView, Context context, Book call, View.OnClickListener clickContainer, Activity activity, Handler handler, ChatOptions flags, MessageCallback callback) {
		new HashMap<>();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conversation = call;
		this.callback = callback;
		// A snapshot: later changes to the Book reach the list only through setDataSource or
		// setConversation.
		this.items.addAll(call.requests);
		this.recyclerView = recyclerView;
		clickListener = clickContainer;
		this.activity = activity;
		activityHandler = handler;
		requestCallback = this;
		imageLoader = (Interceptor2) activity;
		// The temp and downloaded-document paths become the string pair that buildImageRequest
		// puts into every transfer request.
		chatId = context.getString(StringResourceIds.sdcard_docs_temp_path);
		cacheDirectory = context.getString(StringResourceIds.sdcard_docs_downloaded_path);
		// Read once here; later decoding in onImagePathSaved reuses this pixel value.
		maxImageWidth = (int) context.getResources().getDimension(R.dimen.chat_image_max_width);
		context.getResources().getDimension(R.dimen.chat_image_min_width);
		context.getResources().getDimension(R.dimen.progressbar_max_width);
		context.getResources().getDimension(R.dimen.progressbar_min_width);
		// Empties the host's list of video keys already requested, so bindVideoMessage asks again
		// for the details of each video this adapter shows.
		if(this.activity != null) {
			((MAComposeScreen) this.activity).pendingMessageIds.clear();
		}
		// A soft reference, so an image load still pending does not keep the adapter alive.
		listenerRef = new SoftReference<>(this);
		mapCache = new HashMap<>();
		messages = new ArrayList<>();
		// Runs after conversation is assigned because it reads conversation.locked.
		checkServerUrl();
		// bindAudio and handleAttachmentClick can read this player before the first
		// playVoiceMessage call.
		mediaPlayer = new MediaPlayer();

	}

	/**
	 * True when the top of currentView is clipped, that is, the visible rectangle starts below the
	 * view's top edge. It reads visibleRect, so getVisiblePercent must have filled it first.
	 */
	private boolean hasScrolledTop() {
		return visibleRect.top > 0;
	}

	/**
	 * Turns a millisecond timestamp held in a string into text such as month, day, hour, minutes
	 * and AM/PM in the default locale. A non-numeric string throws NumberFormatException.
	 */
	private String formatDate(String dateString) {
		long date = Long.valueOf(dateString);
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, hh:mm aaa");
		Date resultdate = new Date(date);
		return sdf.format(resultdate);
	}

	/**
	 * Gives the bubble 12 dp rounded corners on Lollipop and later releases, and square corners on
	 * older ones.
	 */
	private void setCardRadius(CardView messageLayout) {
		messageLayout.setRadius(Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ? EngageUiUtils.dpToPx(context, 12.0f) : 0.0f);
	}

	/**
	 * Tags the view with msg and installs click, long-click and touch listeners. The click checks
	 * the mode when the tap happens, not when the row is bound: selection mode toggles selection
	 * and rebinds the row, delete mode toggles quick selection, and otherwise the attachment is
	 * opened.
	 */
	private void setClickListeners(View view, ChatMessage msg) {
		view.setTag(msg);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message comes from the tag at tap time, so a recycled view acts on the
				// message it was bound to most recently.
				ChatMessage currentMessage = (ChatMessage) v.getTag();
				if(selectionMode) {
					toggleSelection(currentMessage);
					refreshMessageItem(currentMessage);
				} else if(deleteMode) {
					toggleQuickSelection(currentMessage);
				} else {
					// When isBoxEnabled returns false, an alert is shown and the attachment is not
					// opened.
					if(!EngageUtils.isBoxEnabled(MessageAdapter.this.context)) {
						//dialog to show box is not configured
						EngageUiUtils.showAlertDialog(activity, context.getString(StringResourceIds.str_not_logged_into_box),
								context.getString(StringResourceIds.str_not_configured));
						return;
					}
					// handleAttachmentClick decides, from the tagged message, whether to play,
					// download or open the file.
					handleAttachmentClick(v);
				}
			}
		});
		// Returning false lets the long press go on to open the context menu registered by
		// bindSelection.
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				longPressed = true;

				return false;
			}
		});
		// Consumes the ACTION_UP that ends a long press so no click follows. Every other event
		// goes to the view's own onTouchEvent, so ordinary taps still reach onClick.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_UP && longPressed) {

					longPressed = false;

					return true;

				} else if(event.getAction() == MotionEvent.ACTION_DOWN) {

					longPressed = false;
				}

				return v.onTouchEvent(event);
			}
		});
	}

	/**
	 * The download icon cancels the tagged message's upload through cancelTransfer. The preview
	 * gets listeners only in selection or delete mode; in normal mode its existing listeners are
	 * left as they are.
	 */
	private void bindImageClicks(ImageView downloadIconView, CustomImageView circularImageView, ChatMessage msg) {
		downloadIconView.setTag(msg);
		downloadIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelTransfer(v);
			}
		});

		// The preview takes taps only while a mode is active, so in normal mode the listeners that
		// setClickListeners installed stay in force.
		if(selectionMode || deleteMode) {
			circularImageView.setTag(msg);
			circularImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatMessage currentMessage = (ChatMessage) v.getTag();
					// Selection mode wins over delete mode when both flags are set.
					if(selectionMode) {
						toggleSelection(currentMessage);
						refreshMessageItem(currentMessage);
						return;
					}
					if(deleteMode) {
						toggleQuickSelection(currentMessage);
					}
				}
			});
			// The same long-press and touch pair as in setClickListeners, so a long press on the
			// preview does not also toggle selection.
			circularImageView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					longPressed = true;

					return false;
				}
			});
			circularImageView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if(event.getAction() == MotionEvent.ACTION_UP && longPressed) {

						longPressed = false;

						return true;

					} else if(event.getAction() == MotionEvent.ACTION_DOWN) {

						longPressed = false;
					}

					return v.onTouchEvent(event);
				}
			});
		}
	}

	/**
	 * Installs only the long-press guard on the text. The click listener set by bindTextMessage
	 * stays in place.
	 */
	private void bindLongPressTouch(TextView messageText) {
		messageText.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				longPressed = true;

				return false;
			}
		});

		// An ACTION_UP right after a long press is eaten, so the text does not also take it as a
		// tap.
		messageText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_UP && longPressed) {

					longPressed = false;

					return true;

				} else if(event.getAction() == MotionEvent.ACTION_DOWN) {

					longPressed = false;
				}

				return v.onTouchEvent(event);
			}
		});
	}

	/**
	 * Shows a relative time such as minutes ago, computed by DateTimeUtils from the millisecond
	 * value.
	 */
	private void setTimeText(TextView timeTextView, long msgDate) {
		timeTextView.setText(DateTimeUtils.getRelativeTime(msgDate));
	}

	/**
	 * Makes the text and its time container open the full message in MessageViewScreen when the
	 * text wraps to two or more lines. Single-line text gets only selection handling. When the
	 * TextView has no Layout yet because it has not been laid out, the binding is repeated in a
	 * posted task.
	 */
	private void bindSenderClick(final TextView senderName, final View timeContainer, final int position) {
		// The tag holds the position until a message replaces it. The no-layout branch below reads
		// it back as an Integer.
		senderName.setTag(position);
		Layout layout = senderName.getLayout();
		if(layout != null) {
			// getItem applies the header offset, so this is the message of the bound row.
			final ChatMessage msg = getItem(position);
			senderName.setTag(msg);

			// Two or more lines means the bubble may cut the text off, so a tap opens the whole
			// message.
			if(layout.getLineCount() >= 2) {
				senderName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatMessage cmsg = (ChatMessage) v.getTag();
						if(selectionMode) {
							toggleSelection(cmsg);
							refreshMessageItem(cmsg);
							return;
						}
						if(deleteMode) {
							toggleQuickSelection(cmsg);
						} else {
							// The header of the opened screen is the attachment's file name, so
							// this path reads cmsg.sender.
							openMessageView(EngageUtils.unescapeHtmlFully(cmsg.toString()), cmsg.sender.fileName);
						}
					}
				});

				timeContainer.setTag(msg);
				// This listener has no delete-mode branch, so outside selection mode a tap on the
				// time container opens the message.
				timeContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatMessage cmsg = (ChatMessage) v.getTag();
						if(selectionMode) {
							toggleSelection(cmsg);
							refreshMessageItem(cmsg);
						} else {
							openMessageView(EngageUtils.unescapeHtmlFully(cmsg.toString()), cmsg.sender.fileName);
						}
					}
				});
			} else {
				// Single-line text has nothing to expand, so the sender view's click is cleared.
				senderName.setOnClickListener(null);
				// The time container becomes a selection target only while a mode is active;
				// otherwise its listener is cleared.
				if(selectionMode || deleteMode) {
					timeContainer.setTag(msg);
					timeContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ChatMessage cmsg = (ChatMessage) v.getTag();
							if(selectionMode) {
								toggleSelection(cmsg);
								refreshMessageItem(cmsg);
								return;
							}
							if(deleteMode) {
								toggleQuickSelection(cmsg);
							}
						}
					});
				} else {
					timeContainer.setOnClickListener(null);
				}
			}
		} else {
			// At position 0 the view is kept in headerText, and the posted task measures that
			// field. Other positions measure their own view.
			if(((Integer) senderName.getTag()) == 0) {
				headerText = senderName;
			}
			// the layout is not ready yet, so bind once the view has been laid out
			senderName.post(new Runnable() {
				@Override
				public void run() {
					final TextView view = position == 0 ? headerText : senderName;
					// items can change between posting and running. An empty list or a position
					// past its end skips the binding.
					if(items.size() <= 0) {
						return;
					}
					if(items.size() > position) {
						// Indexes items with the raw position, without the header offset that
						// getItem applies.
						final ChatMessage msg = (ChatMessage) items.get(position);
						Layout layout = view.getLayout();
						// The same two-line rule as the immediate branch, applied to the view
						// after it has been laid out.
						if(layout != null && layout.getLineCount() >= 2) {
							senderName.setTag(msg);
							senderName.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ChatMessage cmsg = (ChatMessage) v.getTag();
									if(selectionMode) {
										toggleSelection(cmsg);
										refreshMessageItem(cmsg);
										return;
									}
									if(deleteMode) {
										toggleQuickSelection(cmsg);
									} else {
										openMessageView(EngageUtils.unescapeHtmlFully(cmsg.toString()), cmsg.sender.fileName);
									}
								}
							});

							timeContainer.setTag(msg);
							// This deferred version also handles delete mode, unlike the immediate
							// one above.
							timeContainer.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ChatMessage cmsg = (ChatMessage) v.getTag();
									if(selectionMode) {
										toggleSelection(cmsg);
										refreshMessageItem(cmsg);
									} else if(deleteMode) {
										toggleQuickSelection(cmsg);
									} else {
										openMessageView(EngageUtils.unescapeHtmlFully(cmsg.toString()), cmsg.sender.fileName);
									}
								}
							});
						} else {
							senderName.setOnClickListener(null);
							// In a mode, single-line rows let the time container toggle selection;
							// otherwise the listener is cleared.
							if(selectionMode || deleteMode) {
								timeContainer.setTag(msg);
								timeContainer.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ChatMessage cmsg = (ChatMessage) v.getTag();
										if(selectionMode) {
											toggleSelection(cmsg);
											refreshMessageItem(cmsg);
										}
									}
								});
							} else {
								timeContainer.setOnClickListener(null);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * The color comes from ConversationCache.colorMap by senderId, falling back to blue_about. Own
	 * messages show the localized "you" in the message text color. Other senders show the first
	 * word of senderName, so "First Last" becomes "First", and an empty name shows the platform's
	 * unknownName string.
	 */
	private void bindSenderName(TextView senderTextView, ChatMessage msg) {
		// The sender name is shown only when conversation is locked. Otherwise it stays INVISIBLE,
		// which keeps its space in the layout.
		if(conversation != null && conversation.locked) {
			senderTextView.setVisibility(View.VISIBLE);
			int color;
			ConversationCache.getInstance();
			// colorMap is read as a static field; the getInstance call before it returns a value
			// that is not kept.
			if(ConversationCache.colorMap.containsKey(msg.senderId)) {
				ConversationCache.getInstance();
				color = ConversationCache.colorMap.get(msg.senderId);
			} else {
				color = context.getResources().getColor(ColorResources.blue_about);
			}
			senderTextView.setTextColor(color);
			if(msg.senderId != null && msg.senderId.equals(Engage.currentUserId)) {
				senderTextView.setText(context.getString(StringResourceIds.you_txt));
				senderTextView.setTextColor(context.getResources().getColor(ColorResources.chat_msg_text_color));
			} else {
				String sender = "";
				// A name with no space is shown whole.
				if(msg.senderName.length() > 0) {
					int firstSpaceIndex = msg.senderName.indexOf(" ");
					sender = msg.senderName;
					if(firstSpaceIndex != -1) {
						sender = sender.substring(0, firstSpaceIndex);
					}
				} else {
					sender = context.getResources().getString(android.R.string.unknownName);
				}
				senderTextView.setText(sender);
			}
		} else {
			senderTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Starts or resumes the countdown shown in recipientTextView, whose tag holds the timer bound
	 * to it. With no tag, a new timer starts from msg.ttl. With a tag for the same message, the
	 * running timer is left alone. With a tag for another message (a recycled view), the old timer
	 * is stopped and msg resumes from what is left of its ttl.
	 */
	private void startCountdown(TextView recipientTextView, ChatMessage msg, View countDown, int position) {
		Log.d("", "Countdown: mTextField.getTag() " + recipientTextView.getTag());
		if(recipientTextView.getTag() == null) {
			Log.d("", "Countdown: msg.countDownTime " + msg.ttl);
			// Ticks every 1000 ms. The constructor tags recipientTextView with the new timer,
			// which claims the view.
			ExpiringItemTimer countDownTimer = new ExpiringItemTimer(msg.ttl, 1000, recipientTextView, msg, countDown, position);
			countDownTimer.start();

		} else {
			ExpiringItemTimer cdt = (ExpiringItemTimer) recipientTextView.getTag();
			Log.d("", "else Countdown: cdt.messageDeleteType.id " + cdt.message.messageId + " msg.id " + msg.messageId);
			// Rebinding the same message must not restart its timer, or the countdown would jump
			// back.
			if(TextUtils.equals(cdt.message.messageId, msg.messageId)) {
				return;
			}
			// Marks when the old message stopped counting, so rebinding it later subtracts the
			// time it spent off screen.
			cdt.message.expiryTime = System.currentTimeMillis();
			Log.e("stop at for message", cdt.message.toString() + " value " + cdt.message.expiryTime);
			cdt.cancel();

			Log.d("", "else Countdown: msg.countDownStoppedAt " + msg.expiryTime);
			// An expiryTime of zero or less means the message never stopped counting, so it starts
			// fresh from ttl.
			if(msg.expiryTime <= 0) {
				ExpiringItemTimer countDownTimer = new ExpiringItemTimer(msg.ttl, 1000, recipientTextView, msg, countDown, position);
				countDownTimer.start();
			} else {
				Log.d("", "else Countdown: System.currentTimeMillis() " + System.currentTimeMillis());
				Log.e("calculation ", (System.currentTimeMillis() - msg.expiryTime) + "  msg.countDownTime==" + msg.ttl + "  main calculation" + (System.currentTimeMillis() - msg.expiryTime - msg.ttl) + " message" + msg.toString());
				// Time left is ttl minus the time since the countdown stopped. For example, a ttl
				// of 30,000 ms stopped 12,000 ms ago leaves 18,000 ms.
				long newCountDownTime = msg.ttl - (System.currentTimeMillis() - msg.expiryTime);
				// The time ran out while the row was off screen, so the message is removed at
				// once: from the Book and items, its cached file, and its database row.
				if(newCountDownTime <= 0) {
					Log.d("", "else Countdown: delete ");
					// Clearing the tag means no timer claims this view any more, so a later bind
					// starts clean.
					recipientTextView.setTag(null);
					msg.ttl = 0;
					msg.deleted = true;
					conversation.requests.remove(msg);
					items.remove(msg);
					refreshListAsync();
					try {
						// A missing file or a failed lookup is ignored; the database delete still
						// runs.
						File imgFile = FileUtility.getFile2(cacheDirectory, msg.sender.fileName);
						if(imgFile.exists()) {
							imgFile.delete();
						}
					} catch (Exception e) {

					}
					// A helper is opened for each deletion, and the database is closed in finally
					// even if the delete throws.
					SQLiteDatabase database = null; //get database
					try {
						PulseDatabaseHelper databaseHelper = new PulseDatabaseHelper(context);
						database = databaseHelper.getWritableDatabase();
						MessageTable.deleteMessage(database, msg.conversation.key, msg.messageId);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if(database != null) {
							database.close();
						}
					}
					conversation.requests.remove(msg.messageId);
					return;

				}
				// The shortened time is stored on the message, so the new timer and any later
				// rebind start from it.
				msg.ttl = newCountDownTime;
				ExpiringItemTimer countDownTimer = new ExpiringItemTimer(msg.ttl, 1000, recipientTextView, msg, countDown, position);
				countDownTimer.start();
			}
		}
	}

	/**
	 * Shows the inline player with its full-screen button tagged with msg. A tap calls openVideo,
	 * which hands the current playback position to StreamingView.
	 */
	private void bindVideoFullScreen(SimpleExoPlayerView videoPlayer, ChatMessage msg) {
		videoPlayer.setVisibility(View.VISIBLE);
		videoPlayer.requestFocus();
		videoPlayer.findViewById(ViewIds.exo_full_screen).setVisibility(View.VISIBLE);
		videoPlayer.findViewById(ViewIds.exo_full_screen).setTag(msg);
		videoPlayer.getVideoSurfaceView().setVisibility(View.VISIBLE);
		videoPlayer.findViewById(ViewIds.exo_full_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatMessage cmsg = (ChatMessage) v.getTag();
				openVideo(cmsg);
			}
		});
	}


	/**
	 * Sets up the auto-delete and acknowledgement area of an incoming media row. A deleteType of 0
	 * hides it all. For rows from other senders, deleteType 3 shows the delete note, with a
	 * running countdown in some attachment states, and deleteType 1 shows a retry control that
	 * sends the acknowledgement. For rows sent by the current user, the layouts are made visible
	 * and tagged but filled no further.
	 */
	private void bindDeleteStatus(final ChatMessage msg, final int position, final LinearLayout deleteMessageFirstLayout, final LinearLayout deleteMessageInfoLayout, final TextView deleteInfoDateTextView,
	                              TextView deleteNoteInfoTextView, final View timeContainer, TextView deleteAcknowledgeText, LinearLayout acknowledgmentLayout, ImageView uploadErrorIcon, final LinearLayout layoutRetry, final LinearLayout deleteMessageRetryInfo, final ProgressBar progressBar, final CardView chat_bubble_wrapper) {
		// The retry tap dims the bubble to half alpha, so a recycled row is restored to full alpha
		// first.
		chat_bubble_wrapper.setAlpha(1.0f);
		if(msg.deleteType != 0) {
			deleteMessageFirstLayout.setVisibility(View.VISIBLE);
			deleteMessageInfoLayout.setVisibility(View.VISIBLE);
			deleteMessageInfoLayout.setTag(msg.messageId);
			deleteInfoDateTextView.setTextColor(context.getResources().getColor(ColorResources.grey));
			if(msg.senderId != null && !msg.senderId.equals(Engage.currentUserId)) {
				if(msg.deleteType == 3) {

					// In the delete-3 state the acknowledgement layout is hidden; in the else
					// branch below it is hidden as well.
					acknowledgmentLayout.setVisibility(View.GONE);
					if(msg.sender != null) {

						// these message kinds count down before they are removed
						if((msg.viewType != LEFT_ITEM_AUDIO && msg.sender.endIndex == 2) ||
								msg.sender.endIndex == 5 ||
								((msg.viewType == LEFT_ITEM_AUDIO || msg.viewType == LEFT_VIDEO_ITEM) && msg.sender.endIndex == 6)) {
							// Reached by non-audio rows whose attachment endIndex is 2, by any row
							// with endIndex 5, and by audio or video rows with endIndex 6. The
							// voice completion listener sets endIndex 6 after playback.
							// timeContainer is the row view that the timer fades out when it
							// finishes.
							startCountdown(deleteInfoDateTextView, msg, timeContainer, position);
							deleteInfoDateTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_ack_delete, 0, 0);
							deleteInfoDateTextView.setVisibility(View.VISIBLE);
							deleteNoteInfoTextView.setText(context.getString(StringResourceIds.auto_delete_when_recipients_read_it_shortly_txt));
							deleteNoteInfoTextView.setVisibility(View.VISIBLE);

							deleteInfoDateTextView.setSelected(false);
							deleteInfoDateTextView.setVisibility(View.VISIBLE);

						} else {
							deleteNoteInfoTextView.setText(context.getString(StringResourceIds.auto_delete_when_recipients_read_it_txt));
							deleteNoteInfoTextView.setVisibility(View.VISIBLE);
							deleteInfoDateTextView.setVisibility(View.GONE);
						}
						// File rows keep their own width; other rows size the first layout to the
						// note or the text.
						if(msg.viewType != LEFT_FILE_ITEM) {
							fitContentWidth(msg, deleteMessageFirstLayout, deleteAcknowledgeText, deleteNoteInfoTextView);
						}
					}
					layoutRetry.setVisibility(View.GONE);
					deleteMessageRetryInfo.setVisibility(View.GONE);
				}

				else if(msg.deleteType == 1) {
					acknowledgmentLayout.setVisibility(View.GONE);
					deleteInfoDateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					deleteInfoDateTextView.setVisibility(View.GONE);
					deleteNoteInfoTextView.setVisibility(View.GONE);
					layoutRetry.setVisibility(View.VISIBLE);
					// The retry control shows only until a delete request has been made, so a
					// request is not sent twice.
					if(!msg.deleteRequested) {
						deleteMessageRetryInfo.setTag(msg);
						deleteMessageRetryInfo.setVisibility(View.VISIBLE);
						deleteMessageRetryInfo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								final ChatMessage message = (ChatMessage) v.getTag();
								// Offline taps do nothing. Online, the control hides, the bubble
								// dims to half alpha, the view is disabled, and the spinner shows
								// until the acknowledgement returns and the row is rebound.
								if(EngageUtils.isNetworkConnected(context) && !message.deleteRequested) {
									deleteMessageRetryInfo.setVisibility(View.GONE);
									chat_bubble_wrapper.setAlpha(0.5f);
									v.setEnabled(false);
									progressBar.setVisibility(View.VISIBLE);
									EngageUtils.hideKeyboard(activity);
									// requestMessageDelete sends the acknowledgement through
									// ApiRequests.acknowledgeMessage for this Book.
									requestMessageDelete(message);
								}
							}
						});
					} else {
						deleteMessageRetryInfo.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
					}


				}
				// Rows from other senders have no click on the info layout.
				deleteMessageInfoLayout.setOnClickListener(null);
			}
		} else {
			deleteMessageFirstLayout.setVisibility(View.GONE);
			deleteNoteInfoTextView.setVisibility(View.GONE);
			deleteMessageInfoLayout.setVisibility(View.GONE);
			deleteMessageRetryInfo.setVisibility(View.GONE);
			layoutRetry.setVisibility(View.GONE);
			// fitContentWidth may have set WRAP_CONTENT on a recycled view, so the full width is
			// restored.
			deleteMessageFirstLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			acknowledgmentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Registers the row for the context menu, gives it selection listeners, and shows or hides the
	 * checkbox. In selection mode the checkbox appears with a 300 ms animation and is checked when
	 * msg is in messages. Outside selection mode the checkbox is hidden, and the transitions of
	 * both the row and the list are cleared.
	 */
	private void bindSelection(final ChatMessage msg, final ViewGroup chatLayoutLeft, final CheckBox chkSelectionLeft) {
		((Activity) context).registerForContextMenu(chatLayoutLeft);
		setSelectionListeners(chatLayoutLeft, msg);
		if(selectionMode) {

			layoutTransition = new LayoutTransition();
			layoutTransition.setDuration(LayoutTransition.APPEARING, 300);
			layoutTransition
					.setStartDelay(LayoutTransition.APPEARING, 0);

			chatLayoutLeft.setLayoutTransition(layoutTransition);


			chkSelectionLeft.setVisibility(View.VISIBLE);
			// Checked state follows membership in messages, so recycled rows show the right state.
			if(messages.contains(msg)) {
				chkSelectionLeft.setChecked(true);
			} else {
				chkSelectionLeft.setChecked(false);
			}
			chkSelectionLeft.setTag(msg.messageId);
			chkSelectionLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String message = (String) v.getTag();
					// The click toggles msg as captured at bind time, and toggleSelection then
					// posts the refresh message to the host.
					toggleSelection(msg);
				}
			});

		} else {

			// The transition is set on the row and then replaced by null, and the list's
			// transition is cleared too, so hiding the checkbox is not animated.
			layoutTransition = new LayoutTransition();
			layoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 300);
			layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING,
					0);

			chatLayoutLeft.setLayoutTransition(layoutTransition);


			chkSelectionLeft.setVisibility(View.GONE);
			chatLayoutLeft.setLayoutTransition(null);
			recyclerView.setLayoutTransition(null);
			layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
				@Override
				public void startTransition(LayoutTransition transition,
				                            ViewGroup container, View view, int transitionType) {

				}

				@Override
				public void endTransition(LayoutTransition transition,
				                          ViewGroup container, View view, int transitionType) {

					container.setLayoutTransition(null);
				}
			});
		}
	}

	/**
	 * Turns the view into a cancel control. A tap calls openTaggedMessage, which asks
	 * TransactionQManager to cancel the tagged message's download.
	 */
	private void bindImageClick(final ChatMessage msg, ImageView imageViewMsg) {
		imageViewMsg.setVisibility(View.VISIBLE);
		imageViewMsg.setTag(msg);
		imageViewMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTaggedMessage(v);
			}
		});
	}

	/**
	 * Single-method sink supplied by the host. It receives reply texts from replay buttons and
	 * message ids of newly seen rows.
	 */
	interface MessageCallback {
		public void accept(String msg);
	}

    MAComposeScreen host;
    public int itemPosition = 0;
    Drawable cachedDrawable = null;

    /**
     * Sets the send-state icon and retry layout of an outgoing row from retryCount2. While
     * sending, audio and video bubbles are dimmed to half alpha until the sent or delivered state
     * restores them. The failed state clears the icon and shows the retry layout, tagged with the
     * message and wired to the host's clickListener.
     */
    private void setStatusIcon(ChatMessage msg, ImageView imageView, LinearLayout layout, CardView cardView) {
        // send status: 0 and 4 sending, 1 failed, 2 sent, 3 delivered
        switch (msg.retryCount2) {
            case 0:
            case 4:
                // Only audio and video attachments are dimmed while sending; text and other files
                // keep their alpha.
                if (msg.sender != null && msg.sender.mimeType != null
                        && (msg.sender.mimeType.contains("audio") || msg.sender.mimeType
                        .startsWith("video"))) {
                    cardView.setAlpha(0.5f);
                }
                layout.setVisibility(View.GONE);
                imageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.sending));
                break;
            case 1:
                // A resource id of 0 clears the icon, since the retry layout takes its place.
                imageView.setImageResource(0);
                layout.setTag(msg);
                layout.setVisibility(View.VISIBLE);
                layout.setOnClickListener(clickListener);
                break;
            case 3:
                layout.setVisibility(View.GONE);
                imageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.delivered));
                cardView.setAlpha(1.0f);
                break;
            case 2:
                cardView.setAlpha(1.0f);
                layout.setVisibility(View.GONE);
                // Both branches set the same drawable, so the value of conversation.locked makes no
                // visible difference in the sent state.
                if (conversation.locked) {
                    imageView.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.sent));
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.sent));
                }
                break;
            // Any other code leaves the views as the previous binding left them.
            default:
                break;
        }
    }

    /**
     * Measures the text and the ack layout unconstrained, takes the wider one with its margins,
     * and compares it with the container's own measured width plus margins. If the content fits,
     * the container wraps it; otherwise it fills the parent. For example, text 128, ack 150 and
     * container 200 give 150, which fits, so WRAP_CONTENT.
     */
    private void fitBubbleWidth(ChatMessage msg, LinearLayout linearLayout,
                                TextView textView, LinearLayout layout) {
        LayoutParams lParams;
        // A spec of 0 is MeasureSpec UNSPECIFIED with size 0, so each view reports its natural
        // width.
        textView.measure(0, 0);
        linearLayout.measure(0, 0);
        layout.measure(0, 0);
        MarginLayoutParams lp1 = (MarginLayoutParams) textView.getLayoutParams();
        MarginLayoutParams lp = (MarginLayoutParams) layout.getLayoutParams();
        MarginLayoutParams tlp = (MarginLayoutParams) linearLayout.getLayoutParams();
        float contentWidth = ((float) textView.getMeasuredWidth() + lp1.leftMargin
                + lp1.rightMargin);
        float layoutWidth = (float) layout.getMeasuredWidth() + lp.leftMargin
                + lp.rightMargin;
        if (contentWidth < layoutWidth) {
            contentWidth = layoutWidth;
        }
        float containerWidth = (float) linearLayout.getMeasuredWidth() + tlp.leftMargin
                + tlp.rightMargin;
        if (contentWidth <= containerWidth) {
            lParams = linearLayout.getLayoutParams();
            lParams.width = LayoutParams.WRAP_CONTENT;

        } else {
            lParams = linearLayout.getLayoutParams();
            lParams.width = LayoutParams.MATCH_PARENT;

        }
    }

    /**
     * Fills the read-receipt area of an outgoing image or video row. It is shown only for sent (2)
     * or delivered (3) messages with a non-zero receiptType. Locked conversations count readers
     * against conversation.progress. Others show a single reader from conversation.label, or the
     * sent, delivered or read time. receiptType 3 uses the auto-delete icons and note texts.
     */
    private void bindReadReceipt(ChatMessage msg, LinearLayout readAckLayout, TextView readAckTxt,
                                 LinearLayout readAckLinearLayout, TextView selfDeleteTextView,
                                 TextView messageView, ImageView image_icon, LinearLayout container, TextView tv_time) {
        // The tag is the message key, so the host's clickListener can tell which message's
        // receipts were tapped.
        readAckLinearLayout.setTag(msg.messageKey);

        // receipts are shown only for sent (2) or delivered (3) messages that request them
        if ((msg.receiptType != 0)
                && (msg.retryCount2 == 2 || msg.retryCount2 == 3)) {
            readAckLayout.setVisibility(View.VISIBLE);
            if (conversation.locked) {
                readAckLinearLayout.setOnClickListener(clickListener);
                // Nothing is shown until someone has read the message or progress is non-zero;
                // otherwise only the text is hidden.
                if (msg.readCount != 0 || conversation.progress != 0) {
                    readAckLinearLayout.setVisibility(View.VISIBLE);
                    readAckTxt.setVisibility(View.VISIBLE);

                    switch (msg.receiptType) {
                        case 5: {
                            readAckLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                            readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                    R.drawable.ic_read_receipt_selected_unfilled_attachment, 0, 0);
                            readAckTxt.setSelected(true);
                            // All readers done, for example 4 of 4, shows the read-by-all text.
                            // Some readers, for example 2 of 4, shows "Read by" and "2/4" on two
                            // lines. None with a sent time shows the sent label and timestamp.
                            // Otherwise the text keeps its previous value.
                            if (msg.readCount == conversation.progress) {
                                readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.ic_read_recipt_selected_attachment, 0, 0);
                                readAckTxt.setText(context.getString(R.string.str_read_by_all));
                            } else if (msg.readCount > 0) {
                                String label = context.getString(R.string.str_read_by) + "\n"
                                        + msg.readCount + "/" + conversation.progress;
                                readAckTxt.setText(label);
                            } else if (msg.sentTime != 0) {
                                readAckTxt.setText(context.getString(R.string.str_sent_at));
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText(DateTimeUtils.formatChatTimestamp(msg.sentTime));

                            }
                            // The auto-delete note belongs to type 3 only, so it is hidden for
                            // this type and the next.
                            selfDeleteTextView.setVisibility(View.GONE);
                            break;
                        }
                        case 1: {
                            readAckLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                            readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            if (msg.readCount == conversation.progress) {
                                readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.ack_read_receipt_selector, 0, 0);
                                String all = context.getString(R.string.str_read_by_all);
                                readAckTxt.setText(all);
                            } else if (msg.readCount > 0) {
                                String label = context.getString(R.string.str_read_by) + "\n"
                                        + msg.readCount + "/" + conversation.progress;
                                readAckTxt.setText(label);
                            } else if (msg.sentTime != 0) {
                                readAckTxt.setText(context.getString(R.string.str_sent_at));
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText(DateTimeUtils.formatChatTimestamp(msg.sentTime));
                            }
                            selfDeleteTextView.setVisibility(View.GONE);
                            break;
                        }
                        case 3: {
                            tv_time.setVisibility(View.GONE);
                            // For the auto-delete type, full reading swaps the note to the refresh
                            // text and marks the icon selected.
                            if (msg.readCount == conversation.progress) {
                                readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.ack_delete_selector, 0, 0);
                                readAckTxt.setSelected(true);
                                readAckTxt.setText(context.getString(R.string.str_read_by_all));
                                selfDeleteTextView.setText(context.getString(R.string.refresh_auto_delete_txt));
                                selfDeleteTextView.setVisibility(View.VISIBLE);
                            } else {
                                // A partial read uses the one-read delete icon; an unread message
                                // keeps the plain delete selector.
                                if (msg.readCount > 0) {
                                    readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                            R.drawable.icon_ack_one_read_delete, 0, 0);
                                    readAckTxt.setSelected(false);
                                } else {
                                    readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                            R.drawable.ack_delete_selector, 0, 0);
                                    readAckTxt.setSelected(false);
                                }
                                // Shows the bare count, for example "1/3", with the note that the
                                // message deletes once every recipient has read it.
                                readAckTxt.setText(msg.readCount + "/" + conversation.progress);
                                selfDeleteTextView.setText(context.getString(R.string.auto_delete_when_all_recipients_read_it_txt));

                            }
                            selfDeleteTextView.setVisibility(View.VISIBLE);
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    readAckTxt.setVisibility(View.GONE);
                }
            } else {
                // In a conversation that is not locked there is one recipient, so texts name that
                // reader or give a time rather than a count.
                readAckLinearLayout.setVisibility(View.VISIBLE);
                switch (msg.receiptType) {
                    case 5: {
                        readAckLinearLayout.setOnClickListener(null);
                        readAckLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                        selfDeleteTextView.setVisibility(View.GONE);
                        readAckTxt.setVisibility(View.VISIBLE);
                        readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.ic_read_receipt_selected_unfilled_attachment, 0, 0);
                        if (msg.readCount == 0) {
                            readAckTxt.setSelected(false);

                            // An unread message that is sent (2) shows its sent time; a delivered
                            // one shows its delivered time, parsed from the deliveredTime string.
                            // A missing time breaks out of the switch and leaves the text as it
                            // was.
                            if (msg.retryCount2 == 2) {
                                if (msg.sentTime != 0) {
                                    readAckTxt.setText(context.getString(R.string.str_sent_at));
                                    tv_time.setVisibility(View.VISIBLE);
                                    tv_time.setText(DateTimeUtils.formatChatTimestamp(msg.sentTime));

                                } else {
                                    break;
                                }
                            } else if (msg.deliveredTime == null
                                    || msg.deliveredTime.length() == 0) {
                                break;
                            } else {
                                readAckTxt.setText(context.getString(R.string.str_delivered_at));
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText(DateTimeUtils.formatChatTimestamp(Long.parseLong(msg.deliveredTime)));
                            }
                        } else {
                            // A read message without a received time leaves the text unchanged.
                            if (msg.receivedTime == 0)
                                break;
                            String selfName = context.getString(R.string.str_read_by);
                            // formatReaders turns conversation.label into the reader text shown
                            // under "Read by".
                            String label = selfName + "\n"
                                    + EngageUtils.formatReaders(conversation.label);
                            readAckTxt.setText(label);
                            readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                    R.drawable.ic_read_recipt_selected_attachment, 0, 0);
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText(DateTimeUtils.formatChatTimestamp(msg.receivedTime));
                        }
                        break;
                    }
                    case 1: {
                        readAckLinearLayout.setOnClickListener(null);
                        readAckLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                        selfDeleteTextView.setVisibility(View.GONE);
                        readAckTxt.setVisibility(View.VISIBLE);
                        readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        if (msg.readCount == 0) {
                            readAckTxt.setSelected(false);
                            if (msg.retryCount2 == 2) {
                                if (msg.sentTime != 0) {
                                    readAckTxt.setText(context.getString(R.string.str_sent_at));
                                    tv_time.setVisibility(View.VISIBLE);
                                    tv_time.setText(DateTimeUtils.formatChatTimestamp(msg.sentTime));
                                } else {
                                    break;
                                }
                            } else if (msg.deliveredTime == null
                                    || msg.deliveredTime.length() == 0) {
                                break;
                            } else {
                                readAckTxt.setText(context.getString(R.string.str_delivered_at));
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText(DateTimeUtils.formatChatTimestamp(Long.parseLong(msg.deliveredTime)));
                            }
                        } else {
                            if (msg.receivedTime == 0)
                                break;
                            String selfName = context.getString(R.string.str_read_by);
                            String label = selfName + "\n"
                                    + EngageUtils.formatReaders(conversation.label);
                            readAckTxt.setText(label);
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText(DateTimeUtils.formatChatTimestamp(msg.receivedTime));
                        }
                        break;
                    }
                    case 3: {
                        tv_time.setVisibility(View.GONE);
                        // The auto-delete row stays clickable so the host can show its details.
                        readAckLinearLayout.setOnClickListener(clickListener);
                        selfDeleteTextView.setVisibility(View.VISIBLE);
                        readAckTxt.setVisibility(View.VISIBLE);
                        readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.ack_delete_selector, 0, 0);

                        if (msg.readCount == 0) {
                            selfDeleteTextView.setText(context.getString(R.string.auto_delete_when_the_recipient_read_it_txt));
                            readAckTxt.setSelected(false);
                            selfDeleteTextView.setVisibility(View.VISIBLE);
                            // Shows "0/1", since this branch counts a single recipient.
                            readAckTxt.setText(msg.readCount + "/" + 1);
                        } else {
                            readAckTxt.setSelected(true);

                            // senderId must be non-null for this equals call. When it matches
                            // Engage.felixId, the readers are listed; otherwise the text reads as read
                            // by you.
                            if (msg.senderId.equals(Engage.felixId)) {
                                readAckTxt
                                        .setText(context.getString(R.string.str_read_by) + EngageUtils.formatReaders(conversation.label));
                            } else {
                                readAckTxt
                                        .setText(context.getString(R.string.str_read_by) + context.getString(R.string.you_txt));
                            }
                            selfDeleteTextView.setText(context.getString(R.string.refresh_auto_delete_txt));
                        }
                        selfDeleteTextView.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                        break;
                }

            }
        } else {
            tv_time.setVisibility(View.GONE);
            readAckLinearLayout.setOnClickListener(null);
            readAckLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            readAckLayout.setVisibility(View.GONE);
            readAckLinearLayout.setVisibility(View.GONE);
        }
        // Auto-delete rows size their receipt area to the text, except for file rows, which keep
        // their own layout.
        if (msg.receiptType == 3 && msg.viewType != RIGHT_FILE_ITEM && msg.viewType != LEFT_FILE_ITEM) {
            fitContentWidth(msg, readAckLayout, messageView, selfDeleteTextView);
        }
    }

    /**
     * Re-applies the 10 sp note and 14 sp message sizes and the message text, then measures both
     * unconstrained. When the message (with padding and margins) is no wider than the note, the
     * area wraps its content for text rows or rows without an attachment. In every other case it
     * fills the parent. For example, text 90 and note 140 wrap on a text row but not on an image
     * row.
     */
    private void fitContentWidth(ChatMessage msg, LinearLayout readAckLayout, TextView messageView, TextView selfDeleteTextView) {

        selfDeleteTextView.setTextSize(10);
        messageView.setTextSize(14);
        // The text is bound again so the measured width is that of the current text. This also
        // reinstalls the text's click and touch listeners.
        bindTextMessage(msg, messageView);
        messageView.measure(0, 0);
        selfDeleteTextView.measure(0, 0);
        MarginLayoutParams mlParams = (MarginLayoutParams) messageView.getLayoutParams();
        if ((float) (messageView.getMeasuredWidth() + messageView.getPaddingLeft()
                + messageView
                .getPaddingRight() + mlParams.leftMargin + mlParams.rightMargin)
                <= selfDeleteTextView.getMeasuredWidth() + selfDeleteTextView.getPaddingLeft() + selfDeleteTextView.getPaddingRight()) {
            // Without an attachment there is no media to align with, so the area wraps.
            if (msg.sender == null) {
                readAckLayout.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                return;
            }
            // these view types keep the full width even when the text is narrow
            if (msg.viewType != LEFT_ITEM_IMAGE && msg.viewType != RIGHT_IMAGE_ITEM && msg.viewType != LEFT_VIDEO_ITEM && msg.viewType != RIGHT_VIDEO_ITEM) {
                readAckLayout.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                return;
            }
        }
        readAckLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
    }

    /**
     * Chooses the width of the text container of a file row from three measured widths: the text,
     * the owner-name note and the inner layout. If the text is wider than the note, the container
     * fills the parent only when the layout is non-zero and at least as wide as the text.
     * Otherwise it fills the parent when the layout is zero or at least as wide as the note. Every
     * other case wraps.
     */
    private void fitLayoutWidth(ChatMessage msg, LinearLayout linearLayout,
                                TextView textView, TextView ownerNameView, LinearLayout layout) {
        LayoutParams lParams;

        ownerNameView.setTextSize(10);
        textView.setTextSize(14);
        bindTextMessage(msg, textView);
        textView.measure(0, 0);
        ownerNameView.measure(0, 0);
        MarginLayoutParams mlParams = (MarginLayoutParams) textView
                .getLayoutParams();
        float totalWidth = (float) textView.getMeasuredWidth()
                + textView.getPaddingLeft() + textView.getPaddingRight()
                + mlParams.leftMargin + mlParams.rightMargin;
        float ownerNameWidth = (float) ownerNameView.getMeasuredWidth()
                + ownerNameView.getPaddingLeft() + ownerNameView.getPaddingRight();
        layout.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        MarginLayoutParams mlt = (MarginLayoutParams) layout.getLayoutParams();

        float imgWidth = (float) layout.getMeasuredWidth() + layout.getPaddingLeft() + layout.getPaddingRight() + mlt.leftMargin + mlt.rightMargin;
        // For example, text 200, note 150 and layout 240 give MATCH_PARENT, while a layout of 180
        // would wrap.
        if (totalWidth > ownerNameWidth) {
            if (imgWidth != 0 && imgWidth >= totalWidth) {
                lParams = linearLayout.getLayoutParams();
                lParams.width = LayoutParams.MATCH_PARENT;
                return;
            }
        } else {
            if (imgWidth == 0 || imgWidth >= ownerNameWidth) {
                lParams = linearLayout.getLayoutParams();
                lParams.width = LayoutParams.MATCH_PARENT;
                return;
            }
        }
        lParams = linearLayout.getLayoutParams();
        lParams.width = LayoutParams.WRAP_CONTENT;

    }

    /**
     * kind 2 rows show the message text. kind 16 rows hide the view after setting a single space.
     * Every other kind shows the attachment's displayName, so those rows need a non-null sender.
     */
    private void bindStatusText(ChatMessage msg, TextView statusTextView) {
        if (msg.kind == 2) {
            bindTextMessage(msg, statusTextView);
        } else {
            if (msg.kind == 16) {
                statusTextView.setText(" ");
                statusTextView.setVisibility(View.GONE);
            } else {
                statusTextView.setText(msg.sender
                        .displayName);
                statusTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the attachment's displayName and its size in parentheses, for example "(2 MB)". A null
     * size hides the size view. Any exception, such as one from a missing sender, is caught, and
     * the views keep what they showed before.
     */
    private void bindFileInfo(ChatMessage msg, TextView senderView,
                                TextView sizeView) {
        try {
            String fileSize = FileUtility.formatFileSize(msg.sender.fileSize);
            senderView.setText(msg.sender.displayName);

            if (fileSize == null) {
                sizeView.setVisibility(View.GONE);
            } else {
                sizeView.setText("(" + fileSize + ")");
                sizeView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * With a cached profile, the placeholder is drawn from the profile and the image loads from
     * its headline URL, unless hasChanges is set or there is no headline, in which case Uri.EMPTY
     * leaves the placeholder. Without a profile, one is built from the sender's id and name and
     * stored in ColleagueCache so later rows find it, and the image loads from msg.attachmentUrl
     * unless that is a default path.
     */
    private void loadAvatar(ChatMessage msg, SimpleDraweeView imageView, UserProfile profile) {
        Uri uri;
        if (profile != null) {
            imageView.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(context, profile));
            if (!profile.hasChanges && profile.headline != null) {
                // Spaces become %20, so a URL containing a space parses into a usable Uri.
                uri = Uri.parse(profile.headline.replaceAll(" ", "%20"));
            } else {
                uri = Uri.EMPTY;
            }
        } else {
            UserProfile colleague = new UserProfile(msg.senderId, msg.senderName);
            ColleagueCache.getInstance();
            ColleagueCache.storeColleague(colleague);
            imageView.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(context, colleague));
            if (msg.attachmentUrl != null && !EngageUtils.isDefaultImagePath(msg.attachmentUrl)) {
                // The encoded URL is stored back on the message, so later binds find nothing left
                // to replace.
                msg.attachmentUrl = msg.attachmentUrl.replaceAll(" ", "%20");
                uri = Uri.parse(msg.attachmentUrl);
            } else {
                uri = Uri.EMPTY;
            }
        }

        imageView.setImageURI(uri);
    }

    /** Shows a message's display text (its sender or time label) in the given view. */
    private void setDisplayText(TextView textView, String text) {
        textView.setText(text != null ? text : "");
    }

    /**
     * Shows the ack layout, binds the text, and gives the row view a click listener only while
     * selection or delete mode is on, clearing it otherwise. The listener reads the row's tag at
     * tap time, so the setTag(msg) that callers make after this call is what it acts on.
     */
    private void bindSenderInfo(ChatMessage msg, UserProfile colleague, LinearLayout checkBoxImageView,
                               TextView textview, View view) {
        checkBoxImageView.setVisibility(View.VISIBLE);
        view.setOnClickListener(!selectionMode && !deleteMode
                ? null
                : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatMessage item = (ChatMessage) v.getTag();
                if (selectionMode) {
                    toggleSelection(item);
                    refreshMessageItem(item);
                } else if (deleteMode) {
                    toggleQuickSelection(item);
                }

            }
        });
        bindTextMessage(msg, textview);
    }

    /**
     * Asks HttpRequestThread for a redirect of the attachment's downloadUrl and reports to hd. A
     * null or empty URL does nothing. The video holders pass themselves as hd, and their response
     * methods store the returned stream address.
     */
    private void sendRequest(ChatMessage msg, ResponseHandler hd) {
        String url;
        if ((url = msg.sender.downloadUrl) != null && !url.isEmpty()) {

            HttpRequestThread httpThread = new HttpRequestThread();
            MailMessage attachment = msg.sender;
            httpThread.sendRedirectRequest(attachment.displayName,
                    attachment.mimeType, url, hd);
        }
    }
	private ArrayList<ChatMessage> chatMessageList;
    Rect rect;

    /**
     * Chat image placeholder, built on the first image bind and reused by later rows.
     */
    Drawable placeholder = null;

    /**
     * Holder of the header row at position 0 while hasHeader is set.
     */
    public class LoadEarlierViewHolder extends RecyclerView.ViewHolder {
        TextView loadEarlierText;
        View rootView;

        public LoadEarlierViewHolder(View itemView)
        {
            super(itemView);
            rootView = itemView;
            loadEarlierText = (TextView) itemView.findViewById(ViewIds.old_chat_message_id);
        }
    }

    /**
     * Fills the acknowledgement area of an incoming text row from ackState. State 0 hides it all.
     * Otherwise the note is shown, and rows by the current user or without a sender return at
     * once. State 3 starts the auto-delete countdown. State 1 offers a mark-as-read control until
     * the message isSent and then shows read counts. Other states hide the note.
     */
    private void bindOutgoingMessage(final ChatMessage message, LeftChatViewHolder holder, final int position) {
        // A mark-as-read tap dims the bubble, so a recycled row is restored to full alpha first.
        holder.bubbleLayout.setAlpha(1.0f);
        if (message.ackState == 0) {
            holder.ackProgressBar.setVisibility(View.GONE);
            holder.importantNotesLayout.setVisibility(View.GONE);
            holder.ackNoteLayout.setVisibility(View.GONE);
            holder.importantAckCountText.setVisibility(View.GONE);
            holder.ackVisibilityLayout.setVisibility(View.GONE);
            holder.ackCountText.setVisibility(View.GONE);
            holder.decisionLayout.setVisibility(View.GONE);
            holder.markAsReadLayout.setVisibility(View.GONE);
        } else {
            holder.ackNoteLayout.setVisibility(View.VISIBLE);
            holder.ackTimeText.setVisibility(View.GONE);
            holder.ackVisibilityLayout.setVisibility(View.VISIBLE);
            // The message id tag lets the host's clickListener tell which row's acknowledgements
            // were tapped.
            holder.ackVisibilityLayout.setTag(message.messageId);

            if (message.senderId != null) {
                if (message.senderId.equals(Engage.currentUserId)) {
                    // Messages from the current user keep the note visible but get none of the
                    // states below.
                    return;
                }

                if (message.ackState == 3) {
                    holder.ackProgressBar.setVisibility(View.GONE);
                    // The row view is the one the timer fades out when the countdown ends.
                    startCountdown(holder.ackCountText, message, holder.rootView, position);
                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_ack_delete, 0, 0);
                    holder.ackCountText.setVisibility(View.VISIBLE);
                    holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_recipients_read_it_shortly_txt));
                    holder.bottomText.setVisibility(View.VISIBLE);
                    // The bottom text changed above, so the note's width is fitted again to the
                    // message and the note.
                    fitContentWidth(message, holder.ackNoteLayout, holder.messageText, holder.bottomText);
                    holder.ackCountText.setSelected(false);
                    holder.decisionLayout.setVisibility(View.GONE);
                    holder.importantNotesLayout.setVisibility(View.GONE);
                    holder.markAsReadLayout.setVisibility(View.GONE);
                    holder.ackVisibilityLayout.setOnClickListener(null);
                    holder.importantAckCountText.setVisibility(View.GONE);
                } else if (message.ackState == 1) {
                    float messageTxtWidth, importantTxtWidth, ackTxtWidth;

                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.ackCountText.setVisibility(View.GONE);
                    holder.decisionLayout.setVisibility(View.GONE);
                    // Until the acknowledgement is sent, the row offers a mark-as-read control
                    // instead of counts.
                    if (!message.isSent) {
                        holder.ackVisibilityLayout.setOnClickListener(null);
                        holder.ackProgressBar.setVisibility(View.GONE);
                        holder.markAsReadLayout.setVisibility(View.VISIBLE);
                        holder.markAsReadLayout.setTag(message);
                        holder.importantAckCountText.setVisibility(View.GONE);
                        holder.markAsReadLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                ChatMessage messageOut = (ChatMessage) v.getTag();
                                if (EngageUtils.isNetworkConnected(context)) {
                                    // isSent is checked again at tap time, so a row rebound after
                                    // the request went out does not send a second one.
                                    if (messageOut.isSent)
                                        return;
                                    holder.markAsReadLayout.setVisibility(View.GONE);
                                    // The dim and spinner last until the acknowledgement returns
                                    // and the row is rebound.
                                    holder.bubbleLayout.setAlpha(0.5f);
                                    holder.ackProgressBar.setVisibility(View.VISIBLE);
                                    EngageUtils.hideKeyboard(activity);
                                    requestMessageDelete(messageOut);
                                }
                            }
                        });
                    } else {
                        holder.importantAckCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setVisibility(View.GONE);
                        holder.markAsReadLayout.setVisibility(View.GONE);
                        holder.ackProgressBar.setVisibility(View.GONE);
                        // When conversation.locked is set, read counts are measured against
                        // conversation.progress and the row is clickable; otherwise only a "read"
                        // label and the received time are shown.
                        if (conversation.locked) {
                            holder.ackVisibilityLayout.setOnClickListener(clickListener);
                            holder.importantAckCountText.setVisibility(View.VISIBLE);
                            holder.ackTimeText.setVisibility(View.GONE);
                            if (message.readCount == conversation.progress) {
                                holder.importantAckCountText.setText(context.getString(StringResourceIds.str_read_by_all));
                            } else if (message.readCount < 0) {
                                holder.importantAckCountText.setVisibility(View.VISIBLE);
                            } else {
                                holder.importantAckCountText.setText(context.getString(StringResourceIds.str_read_by) + "\n" + message.readCount + "/" + conversation.progress);
                            }
                        } else {
                            holder.ackVisibilityLayout.setOnClickListener(null);
                            // A read message without a received time keeps its previous label.
                            if (message.receivedTime != 0) {
                                holder.importantAckCountText.setText(context.getString(StringResourceIds.str_read));
                                holder.ackTimeText.setVisibility(View.VISIBLE);
                                holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.receivedTime));
                            }
                        }
                    }

                    holder.importantNotesLayout.setVisibility(View.VISIBLE);

                    // Each view is measured unconstrained, so the widths below are natural content
                    // widths.
                    holder.messageText.measure(0, 0);
                    holder.ackLayout.measure(0, 0);
                    holder.importantNotesLayout.measure(0, 0);

                    // Stretch the important-notes row when the message or ack row is wider than it
                    ViewGroup.MarginLayoutParams messageTxtMarginParams = (ViewGroup.MarginLayoutParams) holder.messageText.getLayoutParams();
                    ViewGroup.MarginLayoutParams importantTxtMarginParams = (ViewGroup.MarginLayoutParams) holder.importantNotesLayout.getLayoutParams();
                    ViewGroup.MarginLayoutParams ackTxtMarginParams = (ViewGroup.MarginLayoutParams) holder.ackLayout.getLayoutParams();
                    // For example, message 180 plus 8 of margins is 188, and it replaces a
                    // narrower ack row of 120; an important-notes row of 150 is then stretched to
                    // MATCH_PARENT.
                    messageTxtWidth = holder.messageText.getMeasuredWidth() + messageTxtMarginParams.leftMargin + messageTxtMarginParams.rightMargin;
                    importantTxtWidth = holder.importantNotesLayout.getMeasuredWidth() + importantTxtMarginParams.leftMargin + importantTxtMarginParams.rightMargin;
                    ackTxtWidth = holder.ackLayout.getMeasuredWidth() + ackTxtMarginParams.leftMargin + ackTxtMarginParams.rightMargin;
                    if (ackTxtWidth < messageTxtWidth) {
                        ackTxtWidth = messageTxtWidth;
                    }
                    if (ackTxtWidth > importantTxtWidth) {
                        holder.importantNotesLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        holder.importantNotesLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                } else {
                    holder.ackNoteLayout.setVisibility(View.GONE);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Fills the read-receipt area of an outgoing text row. It is shown only for sent (2) or
     * delivered (3) messages with a non-zero ackState. State 3 is the auto-delete style, while 1
     * and 5 show read, sent or delivered texts with or without the attachment read icons. Anything
     * else hides the note and its rows.
     */
    private void bindReadReceiptStatus(final ChatMessage message, final RightReplayHolder holder)
    {
        holder.ackTimeText.setVisibility(View.GONE);

        // The tag carries the message id to the host's clickListener.
        holder.ackVisibilityLayout.setTag(message.messageId);
        if (message.ackState != 0 && (message.retryCount2 == 2 || message.retryCount2 == 3))
        {
            holder.lytAckNote.setVisibility(View.VISIBLE);
            // When conversation is not locked, counts are shown against a single recipient ("/1") and
            // the name in conversation.label; the locked branch below counts against
            // conversation.progress.
            if (!conversation.locked) {
                holder.ackVisibilityLayout.setVisibility(View.VISIBLE);
                if (message.ackState == 3) {
                    // Only the auto-delete style is clickable in an unlocked conversation.
                    holder.ackVisibilityLayout.setOnClickListener(clickListener);
                    holder.ackTimeText.setVisibility(View.GONE);
                    holder.importantNotesLayout.setVisibility(View.GONE);
                    holder.failVisibilityLayout.setVisibility(View.GONE);
                    holder.bottomText.setVisibility(View.VISIBLE);
                    holder.ackCountText.setVisibility(View.VISIBLE);

                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ack_delete_selector, 0, 0);
                    if (message.readCount == 0) {
                        holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_the_recipient_read_it_txt));
                        holder.ackCountText.setSelected(false);
                        holder.bottomText.setVisibility(View.VISIBLE);
                        // An unread message shows "0/1" next to the note that it deletes once
                        // read.
                        holder.ackCountText.setText((message.readCount) + "/1");
                    } else {
                        holder.ackCountText.setSelected(true);
                        // The reader is conversation.label when the current user sent the message,
                        // otherwise "you".
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by) + (message.senderId.equals(Engage.currentUserId) ? EngageUtils.formatName(conversation.label) : context.getString(StringResourceIds.you_txt)));
                        holder.bottomText.setText(context.getString(StringResourceIds.refresh_auto_delete_txt));
                    }
                } else if (message.ackState == 1) {
                    holder.ackVisibilityLayout.setOnClickListener(null);
                    holder.importantNotesLayout.setVisibility(View.VISIBLE);
                    holder.failVisibilityLayout.setVisibility(View.GONE);
                    holder.lytAckNote.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.bottomText.setVisibility(View.GONE);
                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // A read message names the reader and the received time. An unread sent
                    // message shows its sent time. A delivered one shows the time parsed from
                    // deliveredAt. A missing time returns early, which skips only the final
                    // fitting, and that applies to ackState 3 alone.
                    if (message.readCount != 0) {
                        if (message.receivedTime == 0)
                            return;
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by) + "\n" + EngageUtils.formatName(conversation.label));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.receivedTime));
                    } else if (message.retryCount2 == 2) {
                        if (message.sentTime == 0)
                            return;
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_sent_at));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.sentTime));
                    } else {
                        if (message.deliveredAt == null || message.deliveredAt.length() == 0)
                            return;
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_delivered_at));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(Long.parseLong(message.deliveredAt)));
                    }
                } else if (message.ackState == 5) {
                    holder.ackVisibilityLayout.setOnClickListener(null);
                    holder.importantNotesLayout.setVisibility(View.GONE);
                    holder.failVisibilityLayout.setVisibility(View.GONE);
                    holder.lytAckNote.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.bottomText.setVisibility(View.GONE);
                    // The unfilled attachment icon marks an unread message; the filled one
                    // replaces it below once someone has read it.
                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_read_receipt_selected_unfilled_attachment, 0, 0);
                    holder.ackCountText.setSelected(true);
                    if (message.readCount != 0) {
                        if (message.receivedTime == 0)
                            return;
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by) + "\n" + EngageUtils.formatName(conversation.label));
                        holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_read_recipt_selected_attachment, 0, 0);
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.receivedTime));
                    } else if (message.retryCount2 == 2) {
                        if (message.sentTime == 0)
                            return;
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_sent_at));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.sentTime));
                    } else {
                        if (message.deliveredAt == null || message.deliveredAt.length() == 0)
                            return;
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_delivered_at));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(Long.parseLong(message.deliveredAt)));
                    }
                } else {
                    return;
                }
            }
            else {
                // In a locked conversation every shown state is clickable, so the host can list
                // the readers.
                holder.ackVisibilityLayout.setOnClickListener(clickListener);
                holder.ackVisibilityLayout.setVisibility(View.VISIBLE);
                holder.ackCountText.setVisibility(View.VISIBLE);


                if (message.ackState == 3) {
                    holder.ackTimeText.setVisibility(View.GONE);
                    holder.importantNotesLayout.setVisibility(View.GONE);
                    holder.failVisibilityLayout.setVisibility(View.GONE);

                    // Three cases against conversation.progress. All read: "read by all" with the
                    // selected icon. Some read: the partial-read icon and, for example, "2/4".
                    // None read: "0/4" with the unselected icon.
                    if (message.readCount == conversation.progress) {
                        holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ack_delete_selector, 0, 0);
                        holder.ackCountText.setSelected(true);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by_all));
                        holder.bottomText.setText(context.getString(StringResourceIds.refresh_auto_delete_txt));
                        holder.bottomText.setVisibility(View.VISIBLE);
                    } else if (message.readCount > 0) {
                        holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_ack_one_read_delete, 0, 0);
                        holder.ackCountText.setSelected(false);
                        holder.ackCountText.setText(message.readCount + "/" + conversation.progress);
                        holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_all_recipients_read_it_txt));
                    } else {
                        holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ack_delete_selector, 0, 0);
                        holder.ackCountText.setSelected(false);
                        holder.ackCountText.setText(message.readCount + "/" + conversation.progress);
                        holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_all_recipients_read_it_txt));
                    }

                    // Every auto-delete case in a locked conversation ends with the note visible.
                    holder.bottomText.setVisibility(View.VISIBLE);
                } else if (message.ackState == 1) {
                    holder.importantNotesLayout.setVisibility(View.VISIBLE);
                    holder.failVisibilityLayout.setVisibility(View.GONE);
                    holder.lytAckNote.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // Counts are against conversation.progress; for example, 3 of 5 shows "Read
                    // by" and "3/5" on two lines.
                    if (message.readCount == conversation.progress) {
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by_all));
                    } else if (message.readCount > 0) {
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by) + "\n" + message.readCount + "/" + conversation.progress);
                    } else if (message.sentTime != 0) {
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_sent_at));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.sentTime));
                    }
                    // States 1 and 5 carry no auto-delete note.
                    holder.bottomText.setVisibility(View.GONE);
                } else if (message.ackState == 5) {
                    holder.importantNotesLayout.setVisibility(View.GONE);
                    holder.failVisibilityLayout.setVisibility(View.GONE);
                    holder.lytAckNote.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_read_receipt_selected_unfilled_attachment, 0, 0);
                    holder.ackCountText.setSelected(true);
                    if (message.readCount == conversation.progress) {
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by_all));
                        holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_read_recipt_selected_attachment, 0, 0);
                    } else if (message.readCount > 0) {
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by) + "\n" + message.readCount + "/" + conversation.progress);
                    } else if (message.sentTime != 0) {
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_sent_at));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.sentTime));
                    }
                    holder.bottomText.setVisibility(View.GONE);
                } else
                    return;
            }
        } else {
            holder.ackTimeText.setVisibility(View.GONE);
            // The important-notes layout still shows for ackState 1 rows that are not yet sent or
            // delivered.
            if (message.ackState == 1) {
                holder.importantNotesLayout.setVisibility(View.VISIBLE);
            } else {
                holder.importantNotesLayout.setVisibility(View.GONE);
            }

            holder.failVisibilityLayout.setVisibility(View.GONE);
            holder.lytAckNote.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.lytAckNote.setVisibility(View.GONE);
            holder.ackVisibilityLayout.setVisibility(View.GONE);
        }

        // Auto-delete rows size the note area to the text, except file rows.
        if ((message.ackState == 3) && (message.viewType != RIGHT_FILE_ITEM && message.viewType != LEFT_FILE_ITEM)) {
            fitContentWidth(message, holder.lytAckNote, holder.msgText, holder.bottomText);
        }
    }

    /**
     * Binds the compact acknowledgement bubble. In states 3, 1 and 5 a tap sends the
     * acknowledgement, unless selection or delete mode takes the tap first. The bottom text names
     * what happens next. Other states keep the bubble's previous click listener and text.
     */
    private void bindAckReceivedMessage(final AckViewHolder holder,
                                           final ChatMessage message)
    {
        // Any spinner left from a previous request on this recycled view is stopped and hidden.
        holder.progressBar.stopAnimation();
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.bubbleLayout.setTag(message);
        Log.d(TAG, "setAckReceivedMessageAndUpdateUI: " + message.ackState);
        Log.d(TAG, "setAckReceivedMessageAndUpdateUI: " + message.attachmentPath);

        if (message.ackState == 3) {
            holder.decisionLayout.setVisibility(View.GONE);
            holder.bubbleLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ChatMessage messageOut = (ChatMessage) view.getTag();
                    if (selectionMode) {
                        toggleSelection(messageOut);
                        refreshMessageItem(messageOut);
                    } else if (deleteMode) {
                        // Delete mode toggles the message captured at bind time, while selection
                        // mode uses the tagged one.
                        toggleQuickSelection(message);
                    } else if (EngageUtils.isNetworkConnected(context)) {
                        // A message already acknowledged ignores further taps, so the request is
                        // sent once.
                        if (messageOut.isSent)
                            return;
                        EngageUtils.hideKeyboard(activity);
                        // The dotted spinner runs until the acknowledgement returns and the row is
                        // rebound.
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.startAnimation();
                        requestMessageDelete(messageOut);
                    }
                }
            });
            holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_recipients_read_it_txt));
        } else if (message.ackState == 1) {
            holder.decisionLayout.setVisibility(View.GONE);
            holder.bubbleLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ChatMessage messageOut = (ChatMessage) view.getTag();
                    if (selectionMode) {
                        toggleSelection(messageOut);
                        refreshMessageItem(messageOut);
                    } else if (deleteMode) {
                        toggleQuickSelection(message);
                    } else if (EngageUtils.isNetworkConnected(context)) {
                        if (messageOut.isSent)
                            return;
                        EngageUtils.hideKeyboard(activity);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.startAnimation();
                        requestMessageDelete(messageOut);
                    }
                }
            });
            holder.bottomText.setText(context.getString(StringResourceIds.require_read_receipt_receiver_txt));
        } else if (message.ackState == 5) {
            holder.decisionLayout.setVisibility(View.GONE);
            holder.bubbleLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ChatMessage messageOut = (ChatMessage) view.getTag();
                    if (selectionMode) {
                        toggleSelection(messageOut);
                        refreshMessageItem(messageOut);
                    } else if (deleteMode) {
                        toggleQuickSelection(message);
                    } else if (EngageUtils.isNetworkConnected(context)) {
                        if (messageOut.isSent)
                            return;
                        EngageUtils.hideKeyboard(activity);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.startAnimation();
                        requestMessageDelete(messageOut);
                    }
                }
            });
            holder.bottomText.setText(context.getString(StringResourceIds.require_read_receipt_receiver_txt));
        }

        // The long-press flag pairs with the touch listener below, so releasing a long press does
        // not send the acknowledgement.
        holder.bubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                longPressed = true;
                return false;
            }
        });
        // Swallow the click that ends a long press
        holder.bubbleLayout.setOnTouchListener(new View.OnTouchListener() {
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

    /**
     * Binds the header parts of a compact acknowledgement row, including the avatar looked up from
     * ColleagueCache by senderId, and then its acknowledgement state.
     */
    private void bindCompactMessage(AckViewHolder holder, ChatMessage message, int position) {
        setCardRadius(holder.bubbleLayout);

        holder.rootView.setVisibility(View.VISIBLE);
        holder.rootView.setTag(message);
        bindSelection(message, (ViewGroup) holder.rootView, holder.checkBox);
        bindSenderName(holder.senderNameText, message);
        setTimeText(holder.timeText, message.sentTime);


        UserProfile user = null;
        if (message.senderId != null) {
            ColleagueCache.getInstance();
            user = ColleagueCache.getColleague(message.senderId);
        }
        loadAvatar(message, holder.profileImage, user);

        bindAckReceivedMessage(holder, message);

    }

    /**
     * While the host's isScrollPending is true, the header shows the load-earlier text and passes
     * taps to clickListener. Otherwise it shows the loading text without a listener, so taps do
     * nothing while earlier messages load.
     */
    private void bindLoadEarlierHeader(LoadEarlierViewHolder holder) {
        holder.rootView.setVisibility(View.VISIBLE);
        LoadEarlierViewHolder scrollViewHolder = holder;
        scrollViewHolder.rootView.setVisibility(View.VISIBLE);
        scrollViewHolder.loadEarlierText.setVisibility(View.VISIBLE);
        if (((MAComposeScreen) activity).isScrollPending) {
            scrollViewHolder.loadEarlierText.setText(context.getString(StringResourceIds.load_earlier_messages));
            scrollViewHolder.loadEarlierText.setOnClickListener(clickListener);
        } else {
            scrollViewHolder.loadEarlierText.setText(context.getString(StringResourceIds.loading_str));
            scrollViewHolder.loadEarlierText.setOnClickListener(null);
        }
    }

    /**
     * Binds an integration row: card corners, selection, context-menu registration with the
     * message as tag, and then the text, time, icon and link through bindImageMessage.
     */
    private void bindContextMenuItem(IntegrationHolder holder, ChatMessage message) {

        setCardRadius(holder.bubbleInnerLayout);
        holder.rootView.setVisibility(View.VISIBLE);
        bindSelection(message, (ViewGroup) holder.rootView, holder.checkBox);

        holder.bubbleLayout.setVisibility(View.VISIBLE);

        if (message.senderId != null) {
            if (message.senderId.equals(Engage.currentUserId)) {
                UserProfile selfProfile = Engage.selfProfile;
            } else {
                ColleagueCache.getInstance();
                ColleagueCache.getColleague(message.senderId);
            }
        }
        holder.rootView.setTag(message);
        ((Activity) context).registerForContextMenu(holder.rootView);
        bindImageMessage(holder, message);

    }

    // ===================== CONFIG =====================
    private static final float AUDIO_WIDTH_LARGE = 215f;
    /**
     * Width in dp of the wave and the preview for audio rows whose messageType is not 3; type 3
     * rows use AUDIO_WIDTH_LARGE.
     */
    private static final float AUDIO_WIDTH_DEFAULT = 180f;
    private SoftReference<ImageCallback> imageCallbackRef;
    private boolean busy = false;
    TextView currentTextView;
    int currentOffset;
    /**
     * Playing wave view. stopAudioPlayback hides it and sets it to null.
     */
    private WaveFormView waveFormView;
    private ChatMessage currentMessage;
    /**
     * Binds an incoming voice row. Hidden messages collapse the row. Otherwise it binds selection,
     * delete status, avatar, sender, time, delete note and text, sizes the wave, then chooses the
     * media state. Audio not yet fetched is queued for download with the still preview shown. With
     * a mediaUrl, errorCode 1 starts playback, errorCode 2 leaves the row as it is, and other
     * values show the play icon.
     */
    private void bindAudio(LeftAudioViewHolder holder, ChatMessage msg,
                           int position) {

        setCardRadius(holder.bubbleLayout);

        if (msg.isHidden) {
            holder.rootView.setVisibility(View.GONE);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);

            bindSelection(msg, (ViewGroup) holder.rootView, holder.checkBox);
            // Arguments map by position onto bindDeleteStatus: messageTextLayout is the first
            // delete layout, ackVisibilityLayout the info layout, ackCountText the countdown text,
            // bottomText the note, rootView the row that fades, decisionLayout the acknowledgement
            // layout, importantNotesLayout the retry layout and markAsReadLayout the retry
            // control.
            bindDeleteStatus(msg, position,
                    holder.messageTextLayout,
                    holder.ackVisibilityLayout,
                    holder.ackCountText,
                    holder.bottomText,
                    holder.rootView,
                    holder.messageText,
                    holder.decisionLayout,
                    holder.decisionIcon,
                    holder.importantNotesLayout,
                    holder.markAsReadLayout,
                    holder.ackProgressBar,
                    holder.bubbleLayout);

            UserProfile user = null;
            if (msg.colleagueId != null) {
                ColleagueCache.getInstance();
                user = ColleagueCache.getColleague(msg.colleagueId);
            }

            loadAvatar(msg, holder.profileImage, user);
            bindSenderName(holder.senderNameText, msg);

            setDisplayText(holder.timeText, msg.displayName);

            bindDeleteNoteWithLayout(msg,
                    holder.bottomText,
                    holder.messageText,
                    holder.program,
                    holder.messageTextLayout);

            // bindSenderInfo binds the text, and bindStatusText then replaces it with the status
            // text for non-text kinds.
            bindSenderInfo(msg, user, holder.ackLayout, holder.messageText, holder.rootView);
            bindStatusText(msg, holder.messageText);
            holder.rootView.setTag(msg);
            bindSenderClick(holder.messageText,
                    holder.messageTextLayout,
                    position);
            bindLongPressTouch(holder.messageText);

            holder.messageTextLayout.setVisibility(View.VISIBLE);

            // width
            float width = (msg.messageType == 3)
                    ? AUDIO_WIDTH_LARGE
                    : AUDIO_WIDTH_DEFAULT;

            // The wave and the still preview share one width, 215 dp for messageType 3 and 180 dp
            // otherwise, so swapping between them keeps the bubble size.
            holder.waveFormView.getLayoutParams().width =
                    EngageUiUtils.dpToPx(context, width);

            holder.audioPreview.getLayoutParams().width =
                    EngageUiUtils.dpToPx(context, width);

            // The text layout fills the bubble, undoing any WRAP_CONTENT that a fitting step left
            // on a recycled row.
            holder.messageTextLayout.getLayoutParams().width =
                    ViewGroup.LayoutParams.MATCH_PARENT;

            // ===================== MEDIA =====================
            // Audio not yet on the device: queue the download and show the preview only
            if ((msg.retryCount2 == 2 || msg.retryCount2 == 3)
                    && EngageUtils.isNetworkConnected(context)
                    && (msg.sender.endIndex < 0
                    || msg.sender.endIndex == 3)
                    && !msg.sender.expanded2
                    && (msg.sender.mediaUrl == null ||
                    msg.sender.mediaUrl.isEmpty())) {

                // Without storage permission nothing is queued, but the preview is still shown.
                if (ContactSync.hasStorageAccess(context)) {
                    TransactionQManager.getInstance()
                            .addDownloadListener(
                                    buildImageRequest(msg, null, true),
                                    conversation);
                }

                holder.audioPreview.setVisibility(View.VISIBLE);
                holder.waveFormView.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);

            } else if (msg.sender.mediaUrl != null &&
                    !msg.sender.mediaUrl.isEmpty()) {

                holder.playButton.setVisibility(View.VISIBLE);

                // handleAttachmentClick sets errorCode 1 on the row to play. It sets 2, with
                // statusCode holding the position, when a playing row is tapped again to pause.
                switch (msg.errorCode) {

                    case 1:
                        holder.waveFormView.setVisibility(View.GONE);
                        // onAfterReset is a hook whose body is empty in this class.
                        onAfterReset();

                        holder.playButton.setImageResource(R.drawable.pause_grey);

                        if (ContactSync.hasStorageAccess(context)) {
                            // The row's viewType goes in as the position argument and becomes
                            // audioPosition, which picks the wave tint when playback stops.
                            playVoiceMessage(
                                    holder.waveFormView,
                                    holder.audioPreview,
                                    holder.playButton,
                                    msg,
                                    msg.viewType,
                                    holder);
                        } else {
                            // Without storage access the user is asked for it, and the row stays
                            // on the pause icon until the next bind.
                            ContactSync.requestStoragePermission(
                                    (BaseActivity) context);
                        }

                        // handler compares this with the visible range and stops playback once the
                        // row scrolls away.
                        playingPosition = position;
                        break;

                    case 2:
                        break;

                    default:
                        holder.playButton.setImageResource(R.drawable.play_grey);
                        holder.audioPreview.setVisibility(View.VISIBLE);
                        holder.waveFormView.setVisibility(View.GONE);
                        break;
                }
            }

            // ===================== DOWNLOAD UI =====================
            if (msg.sender.endIndex == -1) {

                // An endIndex of -1 hides the transfer controls.
                holder.cancelButton.setVisibility(View.GONE);
                holder.attachmentProgress.setVisibility(View.INVISIBLE);

            } else if (msg.sender.endIndex == 1) {

                // While the transfer runs, TransactionQManager drives the progress view from the
                // task stored by onDownloadStarted2, and the view is tagged with the rawType
                // stored there.
                holder.ackLayout.setVisibility(View.VISIBLE);
                holder.attachmentProgress.setVisibility(View.VISIBLE);
                holder.attachmentProgress.setTag(msg.rawType);
                TransactionQManager.getInstance().updateDownloadView(msg, msg.sendTask, holder.attachmentProgress);

                // The cancel icon asks TransactionQManager to cancel this message's download.
                bindImageClick(msg, holder.cancelButton);

            } else {
                holder.cancelButton.setVisibility(View.GONE);
                holder.attachmentProgress.setVisibility(View.INVISIBLE);
                holder.ackLayout.setVisibility(View.VISIBLE);
            }

            // The wave and the preview share the message tag, so a tap on either goes through
            // handleAttachmentClick to the same message.
            holder.waveFormView.setTag(msg);
            setClickListeners(holder.audioPreview, msg);
            setClickListeners(holder.waveFormView, msg);
        }
    }

    /**
     * Binds an incoming video-call invitation. The join button hides once isExpired reports the
     * message's time as more than an hour old. Tapping it opens the link from the message text,
     * adding the request token when the link points at the configured server. The rest follows the
     * incoming text row, without an acknowledgement area.
     */
    private void bindLink(LeftMessageViewHolder holder, ChatMessage msg, int position) {

        setCardRadius(holder.bubbleLayout);

        holder.openAppButton.setVisibility(View.VISIBLE);
        if (isExpired(msg.messageKey)) {
            holder.openAppButton
                    .setVisibility(View.GONE);
        } else {
            holder.openAppButton
                    .setVisibility(View.VISIBLE);
        }

        holder.openAppButton
                .setOnClickListener(v -> {
                    String link = msg.toString();
                    link = EngageUtils.unescapeHtmlFully(link);
                    // The comparison is made in lower case, but the token is appended to the
                    // original link. A link without "?" gets "?request_token=" and one with "?"
                    // gets "&request_token=".
                    String serverBase = ("https://" + Engage.serverPrefix + "." + Engage.serverDomain).toLowerCase() + "/";
                    String url = link.toLowerCase().startsWith(serverBase) ? link + (link.contains("?") ? "&" : "?") + "request_token=" + Engage.requestToken : link;

                    Log.d(TAG, "processLeftAvcView: " + link);

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // When no installed app handles the link, a toast shows the not-available
                        // text.
                        ToastUtil.showToast(context, context.getString(StringResourceIds.url_app_not_available), 0);
                    }
                });
        if (msg.isHidden) {
            holder.rootView.setVisibility(View.GONE);
        } else {
            UserProfile user = null;
            if (msg.colleagueId != null) {
                ColleagueCache.getInstance();
                user = ColleagueCache.getColleague(msg.colleagueId);
            }
            bindSenderInfo(msg, user, holder.ackLayout, holder.messageText, holder.rootView);
            setDisplayText(holder.timeText, msg.displayName);
            holder.rootView.setVisibility(View.VISIBLE);
            holder.rootView.setTag(msg);
            bindSelection(msg, (ViewGroup) holder.rootView, holder.checkBox);
            loadAvatar(msg, holder.profileImage, user);
            holder.rootView.setTag(msg);

            // Removes any line limit that a delete note set on a recycled view.
            holder.messageText.setMaxLines(Integer.MAX_VALUE);
            holder.bottomText.setVisibility(View.VISIBLE);
            // messageType 3 keeps the bottom text, 1 hides it, and other types keep it shown.
            if (msg.messageType == 3) {
                holder.bottomText.setVisibility(View.VISIBLE);
            } else if (msg.messageType == 1) {
                holder.bottomText.setVisibility(View.GONE);
            }
            bindSenderName(holder.senderNameText, msg);
        }
    }

    /**
     * Binds an incoming text row: sender, avatar, time, selection, the acknowledgement area
     * through bindOutgoingMessage, and a replay button when the message carries reply text.
     */
    private void bindLeftMessage(LeftChatViewHolder holder, ChatMessage msg, int position) {
        setCardRadius(holder.bubbleLayout);
        if (msg.isHidden) {
            holder.rootView.setVisibility(View.GONE);
        } else {

            UserProfile user = null;
            if (msg.colleagueId != null) {
                ColleagueCache.getInstance();
                user = ColleagueCache.getColleague(msg.colleagueId);
            }
            // Binds the text and the row's mode-dependent click before the row is tagged; the
            // click reads the tag only when tapped.
            bindSenderInfo(msg, user, holder.ackLayout, holder.messageText, holder.rootView);

            setDisplayText(holder.timeText, msg.displayName);
            holder.rootView.setVisibility(View.VISIBLE);
            holder.rootView.setTag(msg);
            bindSelection(msg, (ViewGroup) holder.rootView, holder.checkBox);
            loadAvatar(msg, holder.profileImage, user);
            bindOutgoingMessage(msg, holder, position);
            holder.rootView.setTag(msg);

            holder.messageText.setMaxLines(Integer.MAX_VALUE);
            holder.bottomText.setVisibility(View.VISIBLE);
            if (msg.messageType == 3) {
                holder.bottomText.setVisibility(View.VISIBLE);
            } else if (msg.messageType == 1) {
                holder.bottomText.setVisibility(View.GONE);
            }
            Log.d(TAG, "processLeftMessageView: " + msg.viewType);


            // A non-empty replyText shows the replay button. A tap hands the text to callback, and
            // the button is drawn at half alpha while dimmed is set.
            if (msg.replyText != null && !msg.replyText.equals("")) {
                holder.replayButton.setVisibility(View.VISIBLE);
                holder.replayButton.setAlpha(dimmed ? 0.5f : 1);
                holder.replayButton.setTag(msg.replyText);
                holder.replayButton.setOnClickListener(v -> callback.accept(msg.replyText));

            } else {
                holder.replayButton.setVisibility(View.GONE);
            }

            bindSenderName(holder.senderNameText, msg);
        }
    }

    /**
     * Binds an incoming file row: delete status, avatar, sender, the file's name and size, the
     * file-type icon and the transfer state. While a transfer runs, it wires the cancel icon and
     * returns early; otherwise it wires the preview and the inner layout to open the file.
     */
    private void bindImage(LeftFileHolder holder, ChatMessage msg, int position) {

        setCardRadius(holder.bubbleLayout);

        if (msg.isHidden) {
            holder.rootView.setVisibility(View.GONE);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);

            // ===================== SELECTION =====================
            bindSelection(msg, (ViewGroup) holder.rootView, holder.checkBox);

            // ===================== COMMON BIND =====================
            bindDeleteStatus(msg, position,
                    holder.messageTextLayout,
                    holder.ackVisibilityLayout,
                    holder.ackCountText,
                    holder.bottomText,
                    holder.rootView,
                    holder.messageText,
                    holder.decisionLayout,
                    holder.decisionIcon,
                    holder.importantNotesLayout,
                    holder.markAsReadLayout,
                    holder.ackProgressBar,
                    holder.bubbleLayout);

            // ===================== USER =====================
            UserProfile user = null;
            if (msg.colleagueId != null) {
                ColleagueCache.getInstance();
                user = ColleagueCache.getColleague(msg.colleagueId);
            }

            loadAvatar(msg, holder.profileImage, user);
            setDisplayText(holder.timeText, msg.displayName);

            bindSenderName(holder.senderNameText, msg);
            bindSenderInfo(msg, user, holder.ackLayout, holder.messageText, holder.rootView);
            bindStatusText(msg, holder.messageText);

            // ===================== FILE UI =====================
            bindFileInfo(msg, holder.nameText, holder.sizeText);

            // Only messageType 3 rows refit the text layout against the note and the file area.
            if (msg.messageType == 3) {
                fitLayoutWidth(msg, holder.messageTextLayout,
                        holder.messageText,
                        holder.bottomText,
                        holder.innerLayout);
            }

            holder.rootView.setTag(msg);
            bindSenderClick(holder.messageText, holder.messageTextLayout, position);
            bindLongPressTouch(holder.messageText);

            holder.messageTextLayout.setVisibility(View.VISIBLE);

            // ===================== PREVIEW IMAGE =====================
            if (msg.sender.drawable != null) {
                holder.previewImage.setImageDrawable(msg.sender.drawable);
            } else {
                // The icon for the file's extension is cached on the attachment, so later binds
                // reuse the same drawable.
                imageRef = new SoftReference<>(holder.previewImage);
                msg.sender.drawable =
                        activity.getResources().getDrawable(
                                FileUtility.getDocIconForFile(msg.sender.fileName));
                holder.previewImage.setImageDrawable(msg.sender.drawable);
            }

            // ===================== DOWNLOAD STATE =====================
            int endIndex = msg.sender.endIndex;

            if (endIndex == -1) {

                holder.cancelButton.setVisibility(View.GONE);
                holder.attachmentProgress.setVisibility(View.GONE);

            } else if (endIndex == 1) {

                // During a transfer the progress view follows the task stored by
                // onDownloadStarted2, and the cancel icon cancels the download.
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.ackLayout.setVisibility(View.VISIBLE);

                holder.attachmentProgress.setTag(msg.rawType);
                TransactionQManager.getInstance().updateDownloadView(msg, msg.sendTask, holder.attachmentProgress);

                holder.attachmentProgress.setVisibility(View.VISIBLE);

                setClickListeners(holder.previewImage, msg);
                setClickListeners(holder.innerLayout, msg);
                bindImageClick(msg, holder.cancelButton);

                // Returns after installing the same open listeners as the end of the method, so
                // the final lines are not repeated.
                return;

            } else {

                holder.cancelButton.setVisibility(View.GONE);
                holder.attachmentProgress.setVisibility(View.GONE);
                holder.ackLayout.setVisibility(View.VISIBLE);
            }

            setClickListeners(holder.previewImage, msg);
            setClickListeners(holder.innerLayout, msg);
        }
    }

    /**
     * Binds an incoming GIF row: header, avatar and the animated image loaded from the URL in the
     * message text. The controller and the click listener are rebuilt only when the view last
     * showed another GIF. The long-press guard is reinstalled on every bind.
     */
    private void bindGif(LeftGifViewHolder holder, ChatMessage msg, int position) {
        setCardRadius(holder.bubbleLayout);
        holder.rootView.setTag(msg);
        holder.rootView.setVisibility(View.VISIBLE);
        bindSelection(msg, (ViewGroup) holder.rootView, holder.checkBox);
        UserProfile user = null;
        if (msg.colleagueId != null) {
            ColleagueCache.getInstance();
            user = ColleagueCache.getColleague(msg.colleagueId);
        }

        loadAvatar(msg, holder.profileImage, user);
        bindSenderName(holder.senderNameText, msg);
        setDisplayText(holder.timeText, msg.displayName);
        holder.tenorIcon.setText(Html.fromHtml(context.getString(StringResourceIds.str_via_tenor)));

        // ------------- URL ----------------------------
        // Rebuild the animated controller only when the view shows another GIF
        if (holder.previewImage.getTag() == null || !holder.previewImage.getTag().toString().equalsIgnoreCase(msg.toString())) {
            // The placeholder shows while the animation loads, and tap-to-retry lets the user
            // reload a failed GIF.
            GenericDraweeHierarchy hierarchy = holder.previewImage.getHierarchy();

            hierarchy.setPlaceholderImage(R.drawable.gif_loading);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setUri(msg.toString());
            builder.setAutoPlayAnimations(true);
            builder.setTapToRetryEnabled(true);

            AbstractDraweeController controller = builder.build();
            holder.previewImage.setHierarchy(hierarchy);
            holder.previewImage.setController(controller);
            holder.previewImage.setTag(msg.toString());
            // The string tag is replaced by the message at once. The check above still works,
            // because it compares the tag's toString() with the message's.
            holder.previewImage.setTag(msg);
            holder.previewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatMessage message = (ChatMessage) v.getTag();
                    if (selectionMode) {
                        toggleSelection(message);
                        refreshMessageItem(message);
                    } else if (deleteMode) {
                        toggleQuickSelection(msg);
                    } else {
                        // Outside the modes, a tap opens the GIF URL in the host's image viewer.
                        openProfileImage(context, message);
                    }
                }
            });

        }
        holder.previewImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPressed = true;
                return false;
            }
        });

        // Swallows the release that ends a long press so it does not also count as a click
        holder.previewImage.setOnTouchListener(new View.OnTouchListener() {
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
        holder.previewImage.setVisibility(View.VISIBLE);
    }

    /**
     * Binds an incoming image row. A cached drawable is shown at once; otherwise the placeholder
     * is. When auto-download is on, the image is queued online if it has not been fetched, or
     * offline if it is marked downloaded. The endIndex state then picks the progress, cancel or
     * download controls.
     */
    private void bindPhoto(LeftImageViewHolder holder, ChatMessage msg, int position) {

        setCardRadius(holder.bubbleLayout);

        if (msg.isHidden) {
            holder.rootView.setVisibility(View.GONE);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);

            bindSelection(msg, (ViewGroup) holder.rootView, holder.checkBox);

            UserProfile user = null;
            if (msg.colleagueId != null) {
                ColleagueCache.getInstance();
                user = ColleagueCache.getColleague(msg.colleagueId);
            }

            loadAvatar(msg, holder.profileImage, user);
            bindDeleteNoteWithLayout(msg,
                    holder.bottomText,
                    holder.messageText,
                    holder.separator,
                    holder.messageTextLayout);

            bindDeleteStatus(msg, position,
                    holder.messageTextLayout,
                    holder.ackVisibilityLayout,
                    holder.ackCountText,
                    holder.bottomText,
                    holder.rootView,
                    holder.messageText,
                    holder.decisionLayout,
                    holder.decisionIcon,
                    holder.importantNotesLayout,
                    holder.markAsReadLayout,
                    holder.ackProgressBar,
                    holder.bubbleLayout);
            setDisplayText(holder.timeText, msg.displayName);

            bindSenderName(holder.senderNameText, msg);
            bindSenderInfo(msg, user, holder.ackLayout, holder.messageText, holder.rootView);
            bindStatusText(msg, holder.messageText);
            holder.rootView.setTag(msg);

            holder.attachmentProgress.setVisibility(View.GONE);
            holder.messageTextLayout.setVisibility(View.VISIBLE);

            // The placeholder is built on the first image bind and shared by later rows.
            if (placeholder == null) {
                placeholder = new BitmapDrawable(context.getResources(), EngageCache.getChatImagePlaceholder(context));
            }

            bindSenderClick(holder.messageText, holder.messageTextLayout, position);
            bindLongPressTouch(holder.messageText);

            Drawable profile = msg.sender.drawable;
            String url = msg.sender.thumbnailPath;
            if (profile != null) {
                holder.attachmentPreview.setImageDrawable(profile);
                // An image that is fully received (startIndex 2, endIndex -1) opens its local file
                // on tap, provided fileUrl is set and the attachment is not marked isDownloaded.
                if (msg.sender.startIndex == 2 && msg.sender.endIndex == -1) {
                    imageRef = new SoftReference<>(holder.attachmentPreview);

                    holder.attachmentPreview.setTag(msg);
                    holder.attachmentPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatMessage val = (ChatMessage) v.getTag();
                            if (val.sender.fileUrl != null && val.sender.fileUrl.length() > 0 && !val.sender.isDownloaded) {
                                // Flags the host that an external screen is opening, for its own
                                // lifecycle handling.
                                if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
                                    BaseActivity.activityReference.get().isExternalLaunch = true;
                                }
                                if (ContactSync.hasStorageAccess((BaseActivity) context)) {
                                    FileUtility.openDownloadedFile(val.sender.fileUrl, FileUtility.getFileExtension(val.sender.fileName), context, 0, null, val.sender.downloadId);

                                } else {
                                    ContactSync.hasStorageAccess((BaseActivity) context);
                                }
                            }
                        }
                    });

                    if (url != null && url.trim().length() != 0) {
                        try {
                            // EngageCache.cache is keyed by cacheKey. The first bind stores this
                            // attachment there, so later binds and transfers share one MailMessage
                            // object.
                            MailMessage mailobj = (MailMessage) EngageCache.cache.get(msg.sender.cacheKey);
                            if (mailobj == null) {
                                mailobj = msg.sender;
                                EngageCache.cache.put(mailobj.cacheKey, mailobj);
                            }

                            // Auto-download runs only when it is enabled and the device is not a
                            // box device.
                            if (EngageUtils.isAutoDownloadEnabled(context) && !EngageUtils.isBoxDevice(context)) {
                                // Online, an image that was never fetched or whose fetch ended in
                                // state 3 is queued unless expanded2 is set. Offline, one marked
                                // downloaded with endIndex below zero is queued.
                                if (EngageUtils.isNetworkConnected(context)
                                        && (mailobj.endIndex < 0 || mailobj.endIndex == 3)
                                        && !mailobj.expanded2) {
                                    if (ContactSync.hasStorageAccess(context)) {
                                        TransactionQManager.getInstance().addDownloadListener(buildImageRequest(msg, imageRef, true), conversation);
                                    }
                                } else if (!EngageUtils.isNetworkConnected(context)
                                        && mailobj.endIndex < 0
                                        && mailobj.isDownloaded
                                        && !mailobj.expanded2) {
                                    if (ContactSync.hasStorageAccess(context)) {
                                        TransactionQManager.getInstance().addDownloadListener(buildImageRequest(msg, imageRef, true), conversation);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while preparing the download falls back to the
                            // placeholder.
                            holder.attachmentPreview.setImageDrawable(placeholder);
                        }
                    }
                }
            } else {

                // Kept so the finished download can set the image on this view through
                // onFileHandled2.
                imageRef = new SoftReference<>(holder.attachmentPreview);
                holder.attachmentPreview.setImageDrawable(placeholder);
                holder.attachmentPreview.setVisibility(View.VISIBLE);

                holder.attachmentPreview.setTag(msg);

                if (url != null && url.trim().length() != 0) {
                    try {
                        MailMessage mailobj = (MailMessage) EngageCache.cache.get(msg.sender.cacheKey);
                        if (mailobj == null) {
                            mailobj = msg.sender;
                            EngageCache.cache.put(mailobj.cacheKey, mailobj);
                        }

                        if (EngageUtils.isAutoDownloadEnabled(context) && !EngageUtils.isBoxDevice(context)) {
                            if (EngageUtils.isNetworkConnected(context)
                                    && (mailobj.endIndex < 0 || mailobj.endIndex == 3)
                                    && !mailobj.expanded2) {
                                if (ContactSync.hasStorageAccess(context)) {
                                    TransactionQManager.getInstance().addDownloadListener(buildImageRequest(msg, imageRef, true), conversation);
                                }
                            } else if (!EngageUtils.isNetworkConnected(context)
                                    && mailobj.isDownloaded
                                    && mailobj.endIndex < 0
                                    && !mailobj.expanded2) {
                                if (ContactSync.hasStorageAccess(context)) {
                                    TransactionQManager.getInstance().addDownloadListener(buildImageRequest(msg, imageRef, true), conversation);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.attachmentPreview.setImageDrawable(placeholder);
                    }
                }
            }

            int state = msg.sender.endIndex;
            // An endIndex of -1 leaves the controls as the image branches set them.
            if (state != -1) {
                if (state == 1) {
                    holder.downloadAttachmentLayout.setVisibility(View.GONE);

                    // A downloaded image, or one the sender has finished (startIndex 2), needs no
                    // progress even while endIndex is 1.
                    if (msg.sender.isDownloaded || msg.sender.startIndex == 2) {
                        holder.fileCancelButton.setVisibility(View.INVISIBLE);
                        holder.attachmentProgress.setVisibility(View.GONE);
                        holder.ackLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.fileCancelButton.setVisibility(View.VISIBLE);
                        holder.ackLayout.setVisibility(View.VISIBLE);
                        holder.attachmentProgress.setTag(msg.rawType);
                        TransactionQManager.getInstance().updateDownloadView(msg, msg.sendTask, holder.attachmentProgress);
                        holder.attachmentProgress.setVisibility(View.VISIBLE);
                    }
                    bindImageClick(msg, holder.fileCancelButton);
                } else {
                    // State 4 without a drawable offers the download button again.
                    if (state == 4 && msg.sender.drawable == null) {
                        holder.downloadAttachmentLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.downloadAttachmentLayout.setVisibility(View.GONE);
                    }
                    holder.fileCancelButton.setVisibility(View.GONE);
                    holder.ackLayout.setVisibility(View.VISIBLE);
                }
            }
            setClickListeners(holder.attachmentPreview, msg);
        }
    }
    TextView textView;
    protected Vector<Page> tasks = new Vector<>(1, 100);
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    private MessageCallback actionListener;
    protected int mode;

    /**
     * Binds an outgoing image row. While the upload is open (startIndex 1 or more, but not 2), the
     * preview is decoded from the local file and cropped to the max chat width, and a failure
     * shows the retry layout. Otherwise it behaves like an incoming image, showing the cached
     * thumbnail or the placeholder and queuing a download when allowed. kind 1 rows show the
     * important-notes layout.
     */
    private void bindImageMessage(RightImageHolder holder, final ChatMessage chatMessage, int position) {
        setCardRadius(holder.innerLayout);
        holder.rootView.setVisibility(View.VISIBLE);
        bindSelection(chatMessage, (ViewGroup) holder.rootView, holder.checkBox);
        holder.attachmentProgress.setVisibility(View.GONE);
        if (placeholder == null) {
            placeholder = new BitmapDrawable(context.getResources(), EngageCache.getChatImagePlaceholder(context));
        }
        holder.rootView.setTag(chatMessage);
        // Outgoing rows use the current user's profile when the message has a conversation key.
        UserProfile userProfile = chatMessage.conversationKey != null ? Engage.myProfile : null;
        fitBubbleWidth(chatMessage, holder.msgTextLayout, holder.msgText, holder.ackLayout);
        bindReadReceipt(chatMessage, holder.ackLayout, holder.ackCountText, holder.ackVisibilityLayout, holder.bottomText, holder.msgText, holder.acknowledgeIcon, holder.msgTextLayout, holder.ackTimeText);
        holder.ackLayout.setVisibility(View.VISIBLE);
        // The receipt area is fitted again after bindReadReceipt, so its width matches the final
        // text.
        fitContentWidth(chatMessage, holder.msgTextLayout, holder.msgText, holder.bottomText);
        bindSenderInfo(chatMessage, userProfile, holder.ackLayout, holder.msgText, holder.rootView);
        setTimeText(holder.timeText, chatMessage.timestamp);

        // outgoing image: preview is built from the local file
        if (chatMessage.sender != null && chatMessage.sender.startIndex >= 1 && chatMessage.sender.startIndex != 2) {

            bindStatusText(chatMessage, holder.msgText);

            // The local file is decoded with its rotation applied, and the first bitmap is cropped
            // to a square of chat_image_max_width and cached on the attachment as its thumbnail.
            ArrayList<Bitmap> bitmaps = FileUtility.loadRotatedBitmap(chatMessage.sender.url);
            Drawable drawable = null;
            if (bitmaps != null && bitmaps.size() > 0) {
                Bitmap bitmap = FileUtility.cropToBox(new BitmapDrawable(context.getResources(), bitmaps.get(0)).getBitmap(), (int) context.getResources().getDimension(R.dimen.chat_image_max_width), (int) context.getResources().getDimension(R.dimen.chat_image_max_width));
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                chatMessage.sender.thumbnail = (BitmapDrawable) drawable;
            }

            if (drawable != null) {
                holder.attachmentPreview.setImageDrawable(drawable);
            }

            // While an upload is open, the preview does not open the image.
            holder.attachmentPreview.setOnClickListener(null);

            // Upload start indexes 3, 1000 and 4 with retryCount2 1 are shown as failed, with the
            // retry layout wired to the host's clickListener.
            if ((chatMessage.sender.startIndex == 3 || chatMessage.sender.startIndex == 1000 || chatMessage.sender.startIndex == 4) && chatMessage.retryCount2 == 1) {
                if (chatMessage.sender.thumbnail != null) {
                    holder.attachmentPreview.setImageDrawable(chatMessage.sender.thumbnail);

                }

                holder.fileCancelButton.setVisibility(View.INVISIBLE);
                chatMessage.retryCount2 = 1;
                holder.ackLayout.setVisibility(View.VISIBLE);
                holder.failVisibilityLayout.setVisibility(View.VISIBLE);
                holder.failVisibilityLayout.setTag(chatMessage);
                holder.failVisibilityLayout.setOnClickListener(clickListener);
                if (chatMessage.sender.endIndex == 4) {
                    if (drawable == null)
                        holder.failIcon.setVisibility(View.VISIBLE);
                }

            } else {
                // Otherwise the upload is running, so TransactionQManager drives the progress view
                // and the cancel icon stays visible.
                holder.fileCancelButton.setVisibility(View.VISIBLE);

                holder.failIcon.setVisibility(View.GONE);
                holder.attachmentProgress.setTag(chatMessage.rawType);

                TransactionQManager.getInstance().updateUploadView(chatMessage, chatMessage.sendTask, holder.attachmentProgress);
                holder.attachmentProgress.setVisibility(View.VISIBLE);
            }

            // The fail icon stays only when endIndex is 4 and no preview could be decoded.
            if (chatMessage.sender.endIndex != 4 || drawable != null)
                holder.failIcon.setVisibility(View.GONE);
            bindImageClicks(holder.fileCancelButton, holder.attachmentPreview, chatMessage);

        } else {

            bindStatusText(chatMessage, holder.msgText);
            bindSenderClick(holder.msgText, holder.ackLayout, position);

            bindLongPressTouch(holder.msgText);
            bindLongPressTouch(holder.msgText);
            Drawable drawable = chatMessage.sender.thumbnail;
            // The image URL decides below whether a download can be queued.
            String url = chatMessage.sender.url;


            if (drawable != null) {
                holder.attachmentPreview.setImageDrawable(drawable);
                // Once the image is fully received, a tap opens the local file at sender.path
                // unless the attachment is still pending.
                if (chatMessage.sender.startIndex == 2 && chatMessage.sender.endIndex == -1) {
                    imageRef = new SoftReference<>(holder.attachmentPreview);
                    holder.attachmentPreview.setTag(chatMessage);
                    holder.attachmentPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatMessage tag = (ChatMessage) v.getTag();


                            if (tag.sender.path != null && tag.sender.path.length() > 0
                                    && !tag.sender.pending) {

                                if (null != BaseActivity.activityReference && null != BaseActivity.activityReference.get())
                                    BaseActivity.activityReference.get().isExternalLaunch = true;

                                if (ContactSync.hasStorageAccess((BaseActivity) context))
                                    FileUtility.openDownloadedFile(tag.sender.path, FileUtility.getFileExtension(tag.sender.fileName), context, 0, null, tag.sender.fileId);
                                else
                                    ContactSync.hasStorageAccess((BaseActivity) context);
                            }
                        }
                    });
                    if (url != null && url.trim().length() != 0) {
                        try {

                            // EngageCache.entries is keyed by the attachment key, so later binds
                            // share the first stored object.
                            MailMessage r = EngageCache.entries.get(chatMessage.sender.key);
                            if (r == null) {
                                r = chatMessage.sender;
                                EngageCache.entries.put(r.key, r);
                            }

                            // Here the download also requires isBoxEnabled and a device that is
                            // not a box device.
                            if (EngageUtils.isBoxEnabled(context) && !EngageUtils.isBoxDevice(context)) {
                                if (EngageUtils.isNetworkConnected(context) && (r.endIndex < 0 || r.endIndex == 3) && !r.expanded2) {


                                    if (ContactSync.hasStorageAccess(context)) {
                                        ListenerRequest listenerRequest = buildImageRequest(chatMessage, imageRef, true);
                                        TransactionQManager.getInstance().addDownloadAttachment(listenerRequest, conversation);
                                    }


                                } else if (!EngageUtils.isNetworkConnected(context) && r.endIndex < 0 && r.pending && !r.expanded2) {
                                    if (ContactSync.hasStorageAccess(context)) {
                                        ListenerRequest listenerRequest = buildImageRequest(chatMessage, imageRef, true);
                                        TransactionQManager.getInstance().addDownloadAttachment(listenerRequest, conversation);
                                    }

                                }


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.attachmentPreview.setImageDrawable(placeholder);
                        }
                    }
                }

            } else {
                // Kept so the finished download can put the image on this view.
                imageRef = new SoftReference<>(holder.attachmentPreview);
                holder.attachmentPreview.setImageDrawable(null);
                holder.attachmentPreview.setImageDrawable(placeholder);
                holder.attachmentPreview.setVisibility(View.VISIBLE);
                holder.attachmentPreview.setTag(chatMessage);

                if (url != null && url.trim().length() != 0) {
                    try {
                        MailMessage r = EngageCache.entries.get(chatMessage.sender.key);
                        if (r == null) {
                            r = chatMessage.sender;
                            EngageCache.entries.put(r.key, r);
                        }

                        if (EngageUtils.isBoxEnabled(context) && !EngageUtils.isBoxDevice(context)) {
                            if (EngageUtils.isNetworkConnected(context) && (r.endIndex < 0 || r.endIndex == 3) && !r.expanded2) {

                                if (ContactSync.hasStorageAccess(context)) {
                                    ListenerRequest listenerRequest = buildImageRequest(chatMessage, imageRef, true);
                                    TransactionQManager.getInstance().addDownloadAttachment(listenerRequest, conversation);
                                }


                            } else if (!EngageUtils.isNetworkConnected(context) && r.pending && r.endIndex < 0 && !r.expanded2) {
                                if (ContactSync.hasStorageAccess(context)) {
                                    ListenerRequest listenerRequest = buildImageRequest(chatMessage, imageRef, true);
                                    TransactionQManager.getInstance().addDownloadAttachment(listenerRequest, conversation);
                                }

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.attachmentPreview.setImageDrawable(placeholder);
                    }
                }
            }
            if (chatMessage.sender.endIndex == -1) {
                holder.fileCancelButton.setVisibility(View.INVISIBLE);
                holder.attachmentProgress.setVisibility(View.GONE);

            } else if (chatMessage.sender.endIndex == 1) {

                holder.failIcon.setVisibility(View.GONE);
                // A pending attachment, or one already fully sent, needs no progress while
                // endIndex is 1.
                if (chatMessage.sender.pending || chatMessage.sender.startIndex == 2) {
                    holder.fileCancelButton.setVisibility(View.INVISIBLE);
                    holder.attachmentProgress.setVisibility(View.GONE);
                    holder.ackLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.fileCancelButton.setVisibility(View.VISIBLE);
                    holder.ackLayout.setVisibility(View.VISIBLE);
                    holder.attachmentProgress.setTag(chatMessage.rawType);
                    TransactionQManager.getInstance().updateDownloadView(chatMessage, chatMessage.sendTask, holder.attachmentProgress);
                    holder.attachmentProgress.setVisibility(View.VISIBLE);
                    bindImageClick(chatMessage, holder.fileCancelButton);
                }


            } else {

                // State 4 without a thumbnail shows the fail icon.
                if (chatMessage.sender.endIndex == 4 && chatMessage.sender.thumbnail == null) {
                    holder.failIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.failIcon.setVisibility(View.GONE);
                }
                holder.fileCancelButton.setVisibility(View.INVISIBLE);
                holder.ackLayout.setVisibility(View.VISIBLE);
                holder.failVisibilityLayout.setVisibility(View.VISIBLE);
                holder.attachmentPreview.setVisibility(View.VISIBLE);
                holder.attachmentPreview.setTag(chatMessage);
            }


            setClickListeners(holder.attachmentPreview, chatMessage);
        }
        if (chatMessage.kind == 1) {
            holder.importantNotesLayout.setVisibility(View.VISIBLE);
        } else {
            holder.importantNotesLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Binds an outgoing video row. While the upload is open, it shows the first frame decoded from
     * the local file and, on failure, the retry layout. Otherwise it loads the thumbnail, asks the
     * server once for the stream address, and shows the inline player when the autoPlay rules
     * allow. kind 1 rows show the important-notes layout.
     */
    private void bindVideoMessage(RightVideoHolder holder, final ChatMessage chatMessage, int position) {
        setCardRadius(holder.innerLayout);
        holder.rootView.setTag(chatMessage);
        bindSelection(chatMessage, (ViewGroup) holder.rootView, holder.checkBox);
        // The player view also becomes a selection target, so taps on the video select the row
        // while a mode is on.
        bindSelection(chatMessage, holder.playerView, holder.checkBox);
        UserProfile userProfile = chatMessage.conversationKey != null ? Engage.myProfile : null;
        fitBubbleWidth(chatMessage, holder.msgTextLayout, holder.msgText, holder.ackLayout);
        bindReadReceipt(chatMessage, holder.ackLayout, holder.ackCountText, holder.ackVisibilityLayout, holder.bottomText, holder.msgText, holder.acknowledgeIcon, holder.msgTextLayout, holder.ackTimeText);
        holder.ackLayout.setVisibility(View.VISIBLE);
        fitContentWidth(chatMessage, holder.msgTextLayout, holder.msgText, holder.bottomText);
        bindSenderInfo(chatMessage, userProfile, holder.ackLayout, holder.msgText, holder.rootView);
        setTimeText(holder.timeText, chatMessage.timestamp);


        // outgoing video: preview is built from the local file
        if (chatMessage.sender.startIndex >= 1 && chatMessage.sender.startIndex != 2) {


            // A video still uploading has nothing to stream, so any earlier address on the
            // recycled holder is dropped.
            holder.videoUri = null;
            bindStatusText(chatMessage, holder.msgText);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.loadingBar.setVisibility(View.GONE);
            holder.conversionLayout.setVisibility(View.GONE);
            holder.thumbnailView.setTag(chatMessage);
            Drawable drawable = chatMessage.sender.thumbnail;
            String bitmapURL = chatMessage.sender.url;
            ArrayList<Bitmap> bitmaps = FileUtility.loadRotatedBitmap(bitmapURL);
            if (bitmaps != null && bitmaps.size() > 0) {
                Bitmap bitmap = FileUtility.cropToBox(new BitmapDrawable(context.getResources(), bitmaps.get(0)).getBitmap(), (int) context.getResources().getDimension(R.dimen.chat_image_max_width), (int) context.getResources().getDimension(R.dimen.chat_image_max_width));
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }


            // The decoded frame, or the earlier thumbnail when decoding gives nothing, is stored
            // back on the attachment.
            chatMessage.sender.thumbnail = (BitmapDrawable) drawable;
            if (drawable != null) {
                holder.thumbnailView.setImageDrawable(drawable);
                holder.thumbnailView.setVisibility(View.VISIBLE);

            }


            {
                if (chatMessage.sender.startIndex == 3 ||
                        chatMessage.sender.startIndex == 1000 ||
                        chatMessage.sender.startIndex == 4) {
                    // Only a failed send (retryCount2 1) shows the retry layout, and taps on it go
                    // to the host's clickListener.
                    if (chatMessage.retryCount2 == 1) {
                        chatMessage.retryCount2 = 1;
                        holder.ackLayout.setVisibility(View.VISIBLE);
                        holder.failVisibilityLayout.setVisibility(View.VISIBLE);
                        holder.failVisibilityLayout.setTag(chatMessage);
                        holder.failVisibilityLayout.setOnClickListener(clickListener);
                    }

                }

            }
        } else {
            // Kept so the thumbnail load can report to this view.
            imageRef = new SoftReference<>(holder.thumbnailView);
            bindStatusText(chatMessage, holder.msgText);

            bindSenderClick(holder.msgText, holder.ackLayout, position);
            bindLongPressTouch(holder.msgText);

            // The conversion spinner shows only when there is no stream address and
            // handleAttachmentClick marked the message isSelected because it had no preview URL.
            if (chatMessage.sender.subject != null && chatMessage.sender.subject.length() != 0 || !chatMessage.isSelected) {
                holder.loadingBar.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.conversionLayout.setVisibility(View.GONE);
            } else {
                holder.videoUri = null;
                holder.loadingBar.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
                holder.conversionLayout.setVisibility(View.VISIBLE);
            }


            Drawable drawable = chatMessage.sender.thumbnail;
            String url = chatMessage.sender.thumbUrl;
            String key = chatMessage.sender.key;
            if (drawable == null)
                drawable = activity.getResources().getDrawable(R.drawable.place_holder_blank_bg);

            // request the video details once per message while its stream address is unknown
            if (EngageUtils.indexOfIgnoreCase(((MAComposeScreen) activity).pendingMessageIds, key) == -1 &&
                    (chatMessage.sender.subject == null || chatMessage.sender.subject.length() == 0)) {
                ((MAComposeScreen) activity).pendingMessageIds.add(key);
                // The response delivers the stream address, which a later bind reads from
                // sender.subject.
                ApiRequests.getDocumentUserActions(imageLoader, context, chatMessage);

            }

            // Both drawables must be BitmapDrawables for these casts.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Bitmap bitmap1 = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.place_holder_blank_bg)).getBitmap();

            // still showing the blank placeholder: load the thumbnail from its url
            if (url != null && url.length() != 0 && bitmap != null && bitmap1 != null && (bitmap.equals(bitmap1) || bitmap == bitmap1)) {
                holder.thumbnailView.setTag(chatMessage);

                // Index -100 routes the saved file to onImagePathSaved, which decodes it into the
                // attachment's drawable and refreshes the list.
                ImageTarget imageTarget = new ImageTarget(chatMessage.sender.key, -100);
                if (url != null)
                    url = url.replaceAll(" ", "%20");

                try {


                    holder.thumbnailView.loadImage(new URL(url), url, true, placeholder,
                            listenerRef.get(), imageTarget, imageRef.get(), true, "");

                    holder.thumbnailView.setVisibility(View.VISIBLE);

                } catch (Exception e) {

                    holder.thumbnailView.setImageDrawable(placeholder);
                    holder.thumbnailView.setVisibility(View.VISIBLE);

                }

            } else if (drawable != null) {
                holder.thumbnailView.setImageDrawable(drawable);
                holder.thumbnailView.setVisibility(View.VISIBLE);

            }
            // With autoPlay on, a row whose errorCode is 0 and that has a stream address plays
            // inline at once.
            if (autoPlay) {

                if (chatMessage.errorCode == 0 && chatMessage.sender.subject != null && chatMessage.sender.subject.length() != 0) {
                    selectedPosition = position;
                    stopAudioPlayback(false);
                    Uri uri = Uri.parse(chatMessage.sender.subject);
                    // Each start resets the format to M3U8, so onPlayerError begins its fallback
                    // from the stream again.
                    mediaType = StreamType.M3U8;
                    holder.videoUri = uri;
                    holder.message = chatMessage;
                    holder.playerView.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.GONE);
                    bindVideoFullScreen(holder.playerView, chatMessage);
                } else {
                    holder.videoUri = null;
                    holder.playerView.setVisibility(View.GONE);
                    holder.playerView.getVideoSurfaceView().setVisibility(View.GONE);
                    holder.thumbnailView.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                }
            } else {

                // With autoPlay off, only the row that handleAttachmentClick marked with errorCode
                // 1 plays inline.
                if (chatMessage.errorCode == 1 && chatMessage.sender.subject != null && chatMessage.sender.subject.length() != 0) {
                    chatMessage.errorCode = 1;
                    selectedPosition = position;
                    stopAudioPlayback(false);
                    Uri uri = Uri.parse(chatMessage.sender.subject);
                    mediaType = StreamType.M3U8;
                    holder.videoUri = uri;
                    holder.message = chatMessage;
                    holder.playerView.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.GONE);
                    bindVideoFullScreen(holder.playerView, chatMessage);

                } else {
                    // A row marked 1 keeps its stream address even when the player stays hidden.
                    if (chatMessage.errorCode != 1)
                        holder.videoUri = null;
                    holder.playerView.setVisibility(View.GONE);
                    holder.playerView.getVideoSurfaceView().setVisibility(View.GONE);
                    holder.thumbnailView.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                }
            }


            // The thumbnail passes taps to handleAttachmentClick, which toggles inline playback.
            setClickListeners(holder.thumbnailView, chatMessage);
        }

        if (chatMessage.kind == 1) {
            holder.importantNotesLayout.setVisibility(View.VISIBLE);
        } else {
            holder.importantNotesLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Binds a system-message row: selection, the info layout as context-menu target, and the text
     * and time through fillSystemMessage. The profile looked up from the conversation key is
     * passed along.
     */
    private void bindSystemMessage(SystemMessageHolder holder, final ChatMessage chatMessage) {
        holder.rootView.setVisibility(View.VISIBLE);
        bindSelection(chatMessage, (ViewGroup) holder.rootView, holder.checkBox);
        holder.infoLayout.setVisibility(View.VISIBLE);
        final String conversationKey = chatMessage.conversationKey;
        UserProfile userProfile = null;
        if (conversationKey != null) {
            if (conversationKey.equals(Engage.myUserId))
                userProfile = Engage.myProfile;
            else {
                ColleagueCache.getInstance();
                userProfile = ColleagueCache.getColleague(chatMessage.conversationKey);
            }
        }
        holder.infoLayout.setTag(chatMessage);
        ((Activity) context).registerForContextMenu(holder.infoLayout);
        fillSystemMessage(holder, chatMessage, userProfile);
    }


    /**
     * Turns literal backslash-n sequences in the text into HTML line breaks before rendering, so
     * text such as "a\nb" shows on two lines. The time is relative, and a tap toggles selection
     * only in selection mode.
     */
    private void fillSystemMessage(SystemMessageHolder holder, ChatMessage chatMessag, UserProfile userProf) {
        String dirMessage = chatMessag.toString().replace("\\n", "<br>");
        holder.messageText.setText(Html.fromHtml(dirMessage));
        holder.timeText.setText(DateTimeUtils.getRelativeTime(chatMessag.timestamp));
        holder.infoLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPressed = true;
                return false;
            }
        });
        // swallow the release that ends a long press so it is not taken as a click
        holder.infoLayout.setOnTouchListener(new View.OnTouchListener() {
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

        holder.infoLayout.setTag(chatMessag);
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Outside selection mode, taps on a system message do nothing.
                if (selectionMode) {
                    ChatMessage chatMessage = (ChatMessage) v.getTag();
                    toggleSelection(chatMessage);
                    refreshMessageItem(chatMessage);
                }

            }
        });


    }


    /**
     * Plays a voice message. The audio file is passed through FileUtility.encryptFileToTemp and
     * the returned file is played. The views and holder are stored for the listeners and
     * stopAudioPlayback, a new MediaPlayer replaces the old one, the file is prepared
     * synchronously and started, and the listeners are attached.
     */
    private void playVoiceMessage(WaveFormView waveFormView, CustomImageView imageView, ImageView playView, ChatMessage chatMessage, int position, RecyclerView.ViewHolder holder) {
        File tempFile = null;


        try {

            String encryptedFile = FileUtility.encryptFileToTemp(new File(chatMessage.sender.audioPath), context);
            tempFile = new File(encryptedFile);
        } catch (Throwable e) {

            // If the temp file cannot be made, the play icon returns and nothing else changes.
            playView.setImageResource(R.drawable.play_grey);
            e.printStackTrace();

            return;
        }

        // Stored before playback so the listeners and stopAudioPlayback can find the playing row.
        this.activeHolder = holder;

        this.pendingMessage = chatMessage;
        this.waveForm = waveFormView;
        this.waveFormView = waveFormView;
        this.waveForm.setVisibility(View.VISIBLE);
        this.imageView = imageView;
        this.waveForm.setVisibility(View.VISIBLE);
        this.imageView.setVisibility(View.GONE);
        this.playButton = playView;
        audioPosition = position;


        try {
            // Without storage access the method returns after the wave has replaced the still
            // image; the next stop or rebind restores the row.
            if (!ContactSync.hasStorageAccess(context))
                return;

            tempFile.exists();

            // Above API 23 the file goes through EngageUtils.getFileUri rather than a file Uri.
            Uri uri = Build.VERSION.SDK_INT > 23 ? EngageUtils.getFileUri(context, tempFile) : Uri.fromFile(tempFile);

            // A sampling timer from an earlier playback is cancelled before a new one can start.
            if (progressTimer != null) {
                progressTimer.purge();
                progressTimer.cancel();
            }

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                // The old player is released so only one MediaPlayer holds an audio session.
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setDataSource(context, uri);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {


                    // Resumes from statusCode, the position that handleAttachmentClick saved when
                    // the row was paused.
                    mediaPlayer.seekTo(pendingMessage.statusCode);

                    onMediaPlayerReady(mediaPlayer);

                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    // a received voice message marks itself for deletion once it has been played
                    if (null != pendingMessage && pendingMessage.kind == 3 && !pendingMessage.conversationKey.equals(Engage.myUserId) && activeHolder instanceof LeftAudioViewHolder) {
                        {
                            // endIndex 6 is one of the states that make bindDeleteStatus show the
                            // countdown when the row is rebound.
                            pendingMessage.sender.endIndex = 6;
                            LeftAudioViewHolder holder = (LeftAudioViewHolder) activeHolder;
                            startCountdown(holder.ackCountText, pendingMessage, holder.ackLayout, selectedPosition);


                            holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_ack_delete, 0, 0);
                            holder.ackCountText.setVisibility(View.VISIBLE);
                            holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_recipients_read_it_shortly_txt));
                            holder.bottomText.setVisibility(View.VISIBLE);

                            holder.ackCountText.setSelected(false);
                            holder.ackCountText.setVisibility(View.VISIBLE);
                        }
                    }


                    // Playback is over, so every item's audio flags are cleared and the list is
                    // redrawn idle.
                    resetAudioFlags();
                    stopAudioPlayback(false);

                    refreshListAsync();


                }
            });


        } catch (IOException io) {

            io.printStackTrace();
        }


    }

    /**
     * Opens MessageViewScreen with the full text and a header name, with a left slide transition.
     */
    private void openMessageView(String message, String name) {

        final Intent msgIntent = new Intent(activity, MessageViewScreen.class);
        msgIntent.putExtra("message", message);
        msgIntent.putExtra("headerName", name);

        if (null != BaseActivity.activityReference && null != BaseActivity.activityReference.get())
            BaseActivity.activityReference.get().isExternalLaunch = true;

        activity.startActivity(msgIntent);
        EngageUiUtils.slideLeftTransition(activity);

    }


    /**
     * Stream format the video holders are trying. A start sets it to M3U8, and onPlayerError moves
     * it to MP4 and then STATUS_LAST. One field serves every video row.
     */
    StreamType mediaType;

    /**
     * Holder of SYSTEM_MESSAGE rows.
     */
    public class SystemMessageHolder extends RecyclerView.ViewHolder {
        RelativeLayout infoLayout;
        TextView timeText;
        TextView messageText;
        CheckBox checkBox;
        View rootView;

        public SystemMessageHolder(View itemView) {
            super(itemView);

            infoLayout = (RelativeLayout) itemView.findViewById(ViewIds.chat_system_msg_info_main);
            timeText = (TextView) itemView.findViewById(ViewIds.time_txt);
            messageText = (TextView) itemView.findViewById(ViewIds.system_msg_txt);
            checkBox = (CheckBox) itemView.findViewById(ViewIds.system_check);
            rootView = itemView;
        }

    }
	private boolean stateFlag = false;
    /**
     * Read by openVideo to hand over the playback position; while it is null, no position extras
     * are added.
     */
    private static SimpleExoPlayer exoPlayer;
	int currentIndex;
	Drawable defaultDrawable = null;
	protected int viewType;

	/**
	 * Handles the end of a download. The tag is the array that buildImageRequest built, the
	 * message and then the soft view reference. The numeric code sets the attachment's endIndex
	 * and sends analytics. The host then receives the Book's copy of the message through
	 * sendMessageRequest, whatever the code.
	 */
	@Override
	public void onFileHandled2(Object tag, String errorCode) {
		Log.d(TAG, "onFileHandled()  BEGIN");
		Object []obj=(Object[]) tag;
		ChatMessage engageMessage=(ChatMessage)obj[0];
		Log.d(TAG, "onFileHandled() engageMessage: "+engageMessage);
		if(errorCode!=null) {
			try {
				int nErrorCode = Integer.parseInt(errorCode);
				// Code 2 sets endIndex 2, codes 1, 3 and 1003 set 3, codes 4 and -1 set 4, and
				// code 5 sets 5; the log lines call these success, failure, cancel and opened.
				if (nErrorCode == 2) {
					Log.d(TAG, "onFileHandled()  set engageMessage.mfile.fileDownloadStatus as success ");
					engageMessage.sender.endIndex = 2;
					if(obj[1]!=null) {
						SoftReference<CustomImageView> softRef = (SoftReference<CustomImageView>) obj[1];
						// The view may have been collected; when it has not, it gets the
						// attachment's drawable and the message as tag.
						if (softRef != null && softRef.get() != null) {
                            CustomImageView imageView = softRef.get();
							if (engageMessage.sender!= null) {
							    imageView.setImageDrawable(engageMessage.sender.drawable);
							}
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
					// Only 1003 and 3 post an error text to the host; code 1 is marked failed
					// without a message.
					if(errorCode.equals("1003")) {
						final Message msg = activityHandler.obtainMessage(-1, -162, 0,
								context.getString(StringResourceIds.EXP_MALFORMED_URL));
						activityHandler.sendMessage(msg);
					} else if(errorCode.equalsIgnoreCase("3")) {
						final Message msg = activityHandler.obtainMessage(-1, -162, 0,
								context.getString(StringResourceIds.str_ssl_exception));
						activityHandler.sendMessage(msg);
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

	private Visualizer visualizer;

	/**
	 * Releases any earlier Visualizer and attaches a new one to the player's audio session with
	 * scaling mode 1 (SCALING_MODE_AS_PLAYED) and the smallest capture size. Every 100 ms it reads
	 * an FFT and sends an amplitude to handler.
	 */
	private void startVisualizer(final MediaPlayer mediaPlayer){
		if(this.visualizer != null) {
			this.visualizer.release();
		}
		final Visualizer visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
		this.visualizer = visualizer;
		visualizer.setScalingMode(1);
		// The capture size can only be changed while the Visualizer is disabled, so it is disabled
		// first and enabled afterwards.
		visualizer.setEnabled(false);
		int captureSize = Visualizer.getCaptureSizeRange()[0];
		visualizer.setCaptureSize(captureSize);

		visualizer.setEnabled(true);
		// A new Timer is made each time, since stopAudioPlayback cancels the old one and a
		// cancelled Timer cannot be rescheduled.
		progressTimer = new java.util.Timer();
		progressTimer.scheduleAtFixedRate(new java.util.TimerTask() {
			@Override
			public void run() {
				byte[] data = new byte[Visualizer.getMaxCaptureRate()];
				try {
					visualizer.getFft(data);
				} catch (IllegalStateException e) {
					// After release, getFft throws IllegalStateException; the sample is skipped
					// and nothing is sent.
					return;
				}
				// The amplitude is the length of the vector from bytes 0 and 3, scaled by 150. For
				// example, 3 and 4 give 5, sent as 750.
				float magnitude = (float) Math.sqrt(Math.pow(data[0], 2) + Math.pow(data[3], 2));
				Message msg = new Message();
				msg.obj = magnitude*150;
				handler.sendMessage(msg);
			}
		}, 0, 100);
	}
	/**
	 * Adds msg to the selection without toggling or refreshing; callers handle the refresh.
	 */
	public void addSelected(ChatMessage msg){
		messages.add(msg);
	}

	/**
	 * autoDelete 3 shows the all-recipients delete note and limits the subject to two lines, with
	 * a separator when there is text and category is not 16. Other values hide both and allow
	 * three lines.
	 */
	public void bindDeleteNote(ChatMessage engageMessage, TextView deleteNoteTxtView, TextView subject, View separationLine) {
		String msgStr = EngageUtils.unescapeHtmlFully(engageMessage.toString());
		if(engageMessage.autoDelete == 3){
			deleteNoteTxtView.setVisibility(View.VISIBLE);
			deleteNoteTxtView.setText(context.getString(StringResourceIds.auto_delete_when_all_recipients_read_it_txt));
			subject.setMaxLines(2);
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

	/**
	 * Rows without auto-delete, or with autoDelete 0, hide the note and allow three lines.
	 * autoDelete 3 shows the note in two lines, fits the layout width and adds a separator when
	 * there is text. autoDelete 1 makes the layout full width with no note. Other values hide the
	 * note and allow three lines again.
	 */
	public void bindDeleteNoteWithLayout(ChatMessage engageMessage, TextView deleteNoteTxtView, TextView subject, View separationLine,LinearLayout layoutText) {
		String msgStr = EngageUtils.unescapeHtmlFully(engageMessage.toString());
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
	 * Adds or removes the message. The host's context menu is updated with the message when it is
	 * added and without it when it is removed, and the refresh message is posted.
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

	/**
	 * Only failed, sent or delivered messages (retryCount2 1, 2 or 3) can be toggled. The row is
	 * rebound and the refresh posted either way.
	 */
	private void toggleQuickSelection(ChatMessage engageMessage){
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
		// For example, a start time of 1,000 ms counts as expired once the current time reaches
		// 3,601,000 ms. A non-numeric string throws NumberFormatException.
		long timeInMillis = Calendar.getInstance().getTimeInMillis();
		return Long.valueOf(startTime) + 3600000L <= timeInMillis;
	}

	/**
	 * True when the view's bottom edge is cut off, meaning the visible rectangle ends above the
	 * view's height. It needs visibleRect from getVisiblePercent.
	 */
	private boolean isPartiallyHiddenBottom(int height){
		Log.e("", "viewIsPartiallyHiddenBottom: viewIsPartiallyHiddenBottom");
		int bottom = visibleRect.bottom;
		// A bottom of 0 means nothing is visible, so it is not counted as partly hidden.
		return bottom > 0 && bottom < height;
	}

	/**
	 * Shows the unescaped message text. It is blanked for category 16, viewType 3 or null text.
	 * kind 21 rows show a call text from messageId, links to the server's session paths get a
	 * bordered highlight, and other text is linkified. A click then toggles selection or quick
	 * selection according to the mode.
	 */
	private void bindTextMessage(ChatMessage engageMessage,TextView messageText){
		String msgText = EngageUtils.unescapeHtmlFully(engageMessage.toString());
		if(msgText == null || engageMessage.category==16 || engageMessage.viewType==3){
			msgText="";
		}
		if(msgText.length()==0){
			messageText.setText("");
			messageText.setVisibility(View.GONE);
		}else if(engageMessage.kind == 21){
			// For kind 21 the messageId holds the call's start time in milliseconds, which both
			// isExpired and formatDate parse.
			if(isExpired(engageMessage.messageId)){
				messageText.setText("Call Started at "+formatDate(engageMessage.messageId));
			}else{
				// The int overload of setText treats the value as a string resource id.
				messageText.setText(StringResourceIds.str_video_call_msg);
			}
			messageText.setVisibility(View.VISIBLE);
		}else if(msgText.contains(("https://"+Engage.serverPrefix+"."+ Engage.serverDomain).toLowerCase()+"/ss/") || msgText.contains(("https://"+Engage.serverPrefix+"."+ Engage.serverDomain).toLowerCase()+"/vc/")){
			// replaceSessionLinks rewrites the text before HTML parsing, and the result is stored
			// as a Spannable so spans can be added.
			Spanned text = Html.fromHtml(EngageUiUtils.replaceSessionLinks(context,msgText,false));
			messageText.setText(text, TextView.BufferType.SPANNABLE);
			Spannable spannableStringBuilder = (Spannable) messageText.getText();
			URLSpan[] urls = spannableStringBuilder.getSpans(0, messageText.getText().length(), URLSpan.class);

			for (URLSpan span : urls) {
				if(span.getURL().contains("/ss/") || span.getURL().contains("/vc/")) {
					int start = spannableStringBuilder.getSpanStart(span);
					int end = spannableStringBuilder.getSpanEnd(span);
					EngageUtils.DrawableSpan drawableSpan = new EngageUtils.DrawableSpan(
							ContextCompat.getDrawable(context, R.drawable.black_border_bg), 12,
							ContextCompat.getColor(activity, ColorResources.theme_color));
					spannableStringBuilder.setSpan(drawableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Only the first session link gets the bordered span.
					break;
				}
			}
			messageText.setLinksClickable(true);
			// LinkMovementMethod makes the HTML links respond to taps.
			messageText.setMovementMethod(LinkMovementMethod.getInstance());
		}else{
			messageText.setText(msgText);
			// Linkify.ALL turns web, email, phone and map text into links.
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

	/**
	 * Binds an integration row. Literal backslash-n sequences become line breaks, the time is
	 * shown as time of day, and the avatar is made circular when the photo shape setting is 2 and
	 * loads from location.hint. When location.text is present, the arrow shows and taps open the
	 * link; in selection mode they toggle selection instead.
	 */
	private void bindImageMessage(IntegrationHolder holder,ChatMessage engageMessage){
		String lValue = engageMessage.toString().replace("\\n", "<br>");
		holder.msgText.setText(Html.fromHtml(lValue));
		holder.timeText.setText(DateTimeUtils.formatTimeOfDayFromMillis("" + engageMessage.sentTime));
		bindSenderName(holder.senderNameText, engageMessage);
		if (EngageUtils.getPhotoShape(context) == 2) {
			RoundingParams roundingParams = holder.profileImage.getHierarchy().getRoundingParams();
			if (roundingParams != null) {
				roundingParams.setRoundAsCircle(true);
				holder.profileImage.getHierarchy().setRoundingParams(roundingParams);
			}
		}
		holder.profileImage.setVisibility(View.VISIBLE);

		BitmapDrawable lPlaceHolder=new BitmapDrawable(context.getResources(), EngageCache.getDefaultBitmap(context));

		// Spaces in the hint URL become %20 and the encoded form is stored back on the location.
		if(engageMessage.location!=null && engageMessage.location.hint!=null && engageMessage.location.hint.length()!=0) {
			engageMessage.location.hint = engageMessage.location.hint.replaceAll(" ", "%20");
			holder.profileImage.getHierarchy().setPlaceholderImage(lPlaceHolder);
			holder.profileImage.setImageURI(Uri.parse(engageMessage.location.hint));
		}else{
			holder.profileImage.getHierarchy().setPlaceholderImage(lPlaceHolder);
			holder.profileImage.setImageURI(Uri.EMPTY);
		}

		if (engageMessage.location == null || engageMessage.location.text == null
				|| engageMessage.location.text.length() == 0) {
			holder.arrowImage.setVisibility(View.GONE);
			// Rows without a link text lose the row-level click.
			holder.rootView.setOnClickListener(null);
		} else {
			holder.arrowImage.setVisibility(View.VISIBLE);
			if (engageMessage.location != null) {
				holder.integrationInnerLayout.setTag(engageMessage);
				holder.integrationInnerLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatMessage engageMessage = (ChatMessage) v.getTag();
						if (selectionMode) {
							// Here delete mode takes effect only while selection mode is on;
							// outside selection mode a tap opens the link.
							if (deleteMode) {
								toggleQuickSelection(engageMessage);
							} else {
								toggleSelection(engageMessage);
								refreshMessageItem(engageMessage);
							}
						} else {
							// openLink reads location.url and location.title, which this branch
							// has checked for a location.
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

	/**
	 * While a mode is on, the view is tagged with the message and taps toggle selection or quick
	 * selection, with the long-press guard. Outside the modes its click, touch and long-click
	 * listeners are cleared.
	 */
	private void setSelectionListeners(View view,ChatMessage engageMessage){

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
			view.setOnClickListener(null);
			view.setClickable(false);
			view.setOnClickListener(null);
			view.setOnTouchListener(null);
			view.setOnLongClickListener(null);
		}
	}

	public void setDataSource(final Book entity){
		// Any voice playback is stopped and every item's audio flags cleared before the Book
		// changes.
		resetAudioFlags();
		conversation = null;
		conversation =entity;
		// items is replaced inside a post to recyclerView rather than at once. This is skipped
		// when isComputingLayout() returns true.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				if(!recyclerView.isComputingLayout()) {
					if (MessageAdapter.this.items == null)
						MessageAdapter.this.items = new Vector<Page>();
					MessageAdapter.this.items.clear();
					// The new list comes from the Book's pages, while the constructor and
					// setConversation read its requests.
					MessageAdapter.this.items.addAll(entity.pages);
					notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Cancels the download of the tagged message through TransactionQManager; views without a
	 * ChatMessage tag are ignored.
	 */
	protected void openTaggedMessage(View view){
		if(view.getTag()!=null && view.getTag() instanceof ChatMessage){
			ChatMessage engageMessage=(ChatMessage)view.getTag();
			TransactionQManager.getInstance().cancelDownloadAsync(engageMessage);
		}
	}

	/**
	 * Stores the first visible position on the host so the list can return there, then opens the
	 * host's image viewer with the message text as the image URL and the chat flag set.
	 */
	protected void openProfileImage(Context mcontext, ChatMessage engageMessage){
		if(recyclerView!=null){
			layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			((MAComposeScreen)activity).firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
		}
		Intent intent =((MAComposeScreen)activity).createImageViewerIntent(this.context);
		intent.putExtra("name", "");
		intent.putExtra("image_url",engageMessage.toString());
		intent.putExtra("fromChat",true);
		if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null)
			BaseActivity.activityReference.get().isExternalLaunch = true;
		this.context.startActivity(intent);
	}

	private void openVideo(ChatMessage engageMessage){
        // errorCode 0 stops the row from restarting inline after the full-screen screen returns.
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
		// The shared player's window and position let StreamingView continue where the inline
		// video was.
		final SimpleExoPlayer player = exoPlayer;
		if (player != null) {
			int seekWindowIndex = player.getCurrentWindowIndex();
			// Long.MIN_VALUE + 1 marks an unset position
			long seekTimeToMilli = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
					: -9223372036854775807L;
			intent.putExtra("seekTo", seekTimeToMilli);
			intent.putExtra("seekWindow", seekWindowIndex);
			intent.putExtra("image", engageMessage.sender.previewUrl);
		}

		if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null)
			BaseActivity.activityReference.get().isExternalLaunch = true;
		// Request code 4000 identifies this launch in the host's onActivityResult.
		activity.startActivityForResult(intent, 4000);
		onAfterReset();
	}

	/**
	 * Posts a full rebind to run after the current frame. It is skipped when the list is computing
	 * a layout at that moment, and not retried.
	 */
	private void refreshListAsync(){
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				if(!recyclerView.isComputingLayout()) {
					notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * what 2 with arg1/arg2 -211 asks activityHandler to refresh. -132 and -214 below mark a cancel and a
	 * single-message update.
	 */
	private void sendRefreshMessage(){
		final Message msg = activityHandler.obtainMessage(2, -211, -211);
		activityHandler.sendMessage(msg);
	}
	
	/**
	 * Posted by the transfer callbacks after a download starts, progresses, succeeds, fails or is
	 * cancelled, and after an upload fails or is cancelled.
	 */
	private void sendCancelMessage(){
		final Message msg = activityHandler.obtainMessage(2, -132, -132);
		activityHandler.sendMessage(msg);
	}

	private void sendMessageRequest(ChatMessage engageMessage){
		String messageId = engageMessage.messageId;
		// Re-reads the message by id from the current Book, so activityHandler receives that instance
		// rather than the one from the tag.
		engageMessage= (ChatMessage)conversation.getMessage(messageId);
		// what 2 with arg1 and arg2 of -214, carrying the message in obj.
		final Message msg = activityHandler.obtainMessage(2, -214, -214, engageMessage);
		activityHandler.sendMessage(msg);
	}

	/**
	 * Sends the acknowledgement for the message in this Book through ApiRequests, with an empty
	 * third argument and the host as Interceptor2.
	 */
	private void requestMessageDelete(ChatMessage engageMessage){
		ApiRequests.acknowledgeMessage(conversation.id,engageMessage,"",imageLoader);
	}

	@Override
	public void onDownloadCancel() {
		Log.d(TAG,"OnDownloadCancel() BEGIN");
		sendCancelMessage();
		Log.d(TAG,"OnDownloadCancel() END");
	}

	/**
	 * Builds the transfer request. Its args array holds the message and the soft view reference,
	 * which onFileHandled2 and onDownloadStarted2 read back, and its last flag is
	 * downloadRequired. Results come back to this adapter through requestCallback.
	 */
	protected ListenerRequest buildImageRequest(ChatMessage engageMessage, SoftReference<CustomImageView> softReference, boolean downloadRequired) {
		String[] str = new String[]{chatId,cacheDirectory};
		boolean[] flagArray = new boolean[]{false,false ,true,false,downloadRequired};
		Object[] data=new Object[]{engageMessage,softReference};
		return new ListenerRequest(284, str, requestCallback, data,flagArray);
	}

	/**
	 * The wave needs audio and storage permission. Without them the Visualizer is not started and
	 * the user is asked.
	 */
	public void onMediaPlayerReady(MediaPlayer mediaPlayer) {
		if(ContactSync.hasAudioAndStorageAccess(context)){
			startVisualizer(mediaPlayer);
		}else{
			ContactSync.requestRecordAudioAndStorage((BaseActivity)activity);
		}
	}

	/**
	 * Handles avatar loads for targets with index -1. When ColleagueCache has colleagues and the
	 * target has a tag, the drawable becomes that colleague's avatar, and the current user's too
	 * if the id matches. Otherwise it becomes the icon of the conversation at target.path, for
	 * conversations that are not locked. The list is then refreshed.
	 */
	@Override
	public void onImageLoaded(ImageTarget target, Drawable drawable) {
		if (target != null && target.index == -1) {
			if(ColleagueCache.getInstance().colleagues !=null && ColleagueCache.getInstance().colleagues.size()>0 && target!=null && target.tag!=null) {
				UserProfile usr = ColleagueCache.getInstance().getColleague(target.tag);
				if (usr != null) {
					usr.avatar = drawable;
					if (usr.userId.equals(Engage.currentUserId) && Engage.currentUser != null) {
						Engage.currentUser.avatar = drawable;
					}
				} else {
					// An unknown colleague returns without refreshing.
					return;
				}
			}else{
				if (target== null || target.path==null) {
					return;
				}

				Book cnv = ConversationCache.getInstance().conversations.get(target.path);
				// A missing or locked conversation keeps its icon, and nothing is refreshed.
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
		// Index -100 marks mail-message thumbnails. The chat image max width serves as both the
		// width and the height.
		if(target!=null && target.index== -100){
			// The tag is the attachment key that bindVideoMessage put into the ImageTarget.
			MailMessage mailMessage = (MailMessage) EngageCache.mailMessages.get(target.tag);
			if(mailMessage!=null && path!=null){
				// Decoded no larger than maxImageWidth in each direction, then cropped to a square
				// of that size.
				Bitmap bitmap = FileUtility.decodeSampledFile(path,this.maxImageWidth,this.maxImageWidth);

				if(bitmap != null){
					Bitmap bitmap1= FileUtility.cropToBox(bitmap,this.maxImageWidth,this.maxImageWidth);
					mailMessage.drawable = new BitmapDrawable(context.getResources(), bitmap1);
					bitmap.recycle();
					refreshListAsync();
				}
			}
		}
	}

    /**
     * With the header on, position 1 maps to items[0]. Position 0 would index -1, which is why
     * getItemViewType handles it before calling this.
     */
    public ChatMessage getItem(int position) {
        if (hasHeader)
            position--;
        return (ChatMessage) items.get(position);
    }

    /**
     * Empties the selection without rebinding.
     */
    public void clearMessages() {
        messages.clear();
    }

    /**
     * Dims the replay buttons and rebinds every row.
     */
    public void requestRefresh() {
        dimmed = true;
        notifyDataSetChanged();
    }

    public boolean isHeaderVisible() {
        return hasHeader;
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Percentage of currentView on screen. For a height of 400, a clipped top at 100 gives (400 -
     * 100) * 100 / 400 = 75, and a visible bottom at 300 gives 300 * 100 / 400 = 75. currentView
     * is set by a video holder's initialize and must have a non-zero height.
     */
    public int getVisiblePercent() {
        visibleRect = new Rect();
        currentView.getLocalVisibleRect(visibleRect);
        int h = currentView.getHeight();
        if (hasScrolledTop())
            return (h - visibleRect.top) * 100 / h;
        if (isPartiallyHiddenBottom(h))
            return visibleRect.bottom * 100 / h;

        return 100;
    }

    /**
     * Posts the transfer refresh message to the host.
     */
    @Override
    public void onDownloadSuccess() {
        Log.d(TAG, "OnDownloadSuccess() BEGIN");
        sendCancelMessage();
        Log.d(TAG, "OnDownloadSuccess() END");
    }

    /**
     * Walks the visible rows. A voice row that is playing, or any video row, becomes the row to
     * refresh; video rows are also marked errorCode 2. Playback is then stopped and
     * notifyItemChanged is posted for that position.
     */
    public void notifyListItemChanged() {
        Log.d("MessageListRecyclerView", "notifyListItemChanged:BEGIN");
        layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int last = layoutManager.findLastVisibleItemPosition();
        int first = layoutManager.findFirstVisibleItemPosition();
        int pos = -1;
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                View view = viewHolder.itemView;
                ChatMessage msg = (ChatMessage) view.getTag();
                if (msg != null && msg.errorCode == 1 && (msg.viewType == RIGHT_ITEM_AUDIO || msg.viewType == LEFT_ITEM_AUDIO)) {
                    pos = i;
                } else if (msg != null && (msg.viewType == RIGHT_VIDEO_ITEM || msg.viewType == LEFT_VIDEO_ITEM)) {
                    // errorCode 2 marks the video as not playing, so its rebind shows the
                    // thumbnail.
                    msg.errorCode = 2;
                    pos = i;
                }
                if (pos != -1) {
                    Log.d("MessageListRecyclerView", "Pos is===>" + pos);
                    stopAudioPlayback(false);
                    onAfterReset();
                    int finalPos = pos;
                    // Posting defers the refresh until after the current pass. The isComputingLayout() check runs
                    // when the Runnable executes, not when it is posted.
                    recyclerView.post(new Runnable() {
                        public void run() {
                            if (!recyclerView.isComputingLayout())
                                notifyItemChanged(finalPos);
                        }
                    });
                }
            }
        }
        Log.d("MessageListRecyclerView", "notifyListItemChanged:END");
    }

    /**
     * Called after playback flags are reset. Its body is empty here, and the class does not mark
     * it final.
     */
    public void onAfterReset() {

    }

    /**
     * Called after a video's delete countdown starts. Its body is empty here.
     */
    public void onStateCleared() {

    }

    /**
     * Sets errorCode and statusCode to 0 on every item, video rows included, calls the reset hook
     * and stops playback without keeping the pending message's state.
     */
    protected void resetAudioFlags() {
        Log.d("Reset audio flag", "true");
        for (Page page : items) {
            ChatMessage chatMessage = (ChatMessage) page;
            chatMessage.errorCode = 0;
            chatMessage.statusCode = 0;
        }
        onAfterReset();
        stopAudioPlayback(false);
    }

    /**
     * Voice rows go back to idle and video rows get errorCode 2, then playback stops.
     * handleAttachmentClick uses this when autoPlay is on.
     */
    protected void resetAudioVideoFlags() {
        Log.d("Reset audio/Video flag", "true");
        for (Page page : items) {
            ChatMessage chatMessage = (ChatMessage) page;
            if (chatMessage.viewType == LEFT_ITEM_AUDIO || chatMessage.viewType == RIGHT_ITEM_AUDIO) {
                chatMessage.errorCode = 0;
                chatMessage.statusCode = 0;
            } else if (chatMessage.viewType == LEFT_VIDEO_ITEM || chatMessage.viewType == RIGHT_VIDEO_ITEM) {
                chatMessage.errorCode = 2;
            }
        }
        stopAudioPlayback(false);
    }

    /**
     * Only video rows are touched, and playback keeps running.
     */
    protected void resetVideoFlags() {
        Log.d("Reset video flag", "true");
        for (Page page : items) {
            ChatMessage chatMessage = (ChatMessage) page;
            if ((chatMessage.viewType == LEFT_VIDEO_ITEM || chatMessage.viewType == RIGHT_VIDEO_ITEM)) {
                chatMessage.errorCode = 0;
            }
        }
    }

    public void checkServerUrl() {
        if (conversation.locked) {
            String serverUrl = Engage.lockedServerUrl;
        } else {
            String serverUrl = Engage.defaultServerUrl;
        }
    }

    /**
     * Posts the transfer refresh message to the host.
     */
    @Override
    public void onUploadCancel() {
        Log.d(TAG, "OnUploadCancel(): BEGIN");
        sendCancelMessage();
        Log.d(TAG, "OnUploadCancel(): END");
    }

    /**
     * Holder of LEFT_ITEM rows. bindLeftMessage and bindOutgoingMessage fill it.
     */
    private class LeftChatViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView bottomText;
        TextView messageText;
        TextView senderNameText;
        TextView timeText;
        TextView ackCountText;
        TextView ackTimeText;
        TextView importantAckCountText;
        TextView replayButton;
        TextView videoCallJoinText;
        LinearLayout ackLayout;
        LinearLayout importantNotesLayout;
        LinearLayout markAsReadLayout;
        LinearLayout ackVisibilityLayout;
        LinearLayout ackNoteLayout;
        LinearLayout decisionLayout;
        CheckBox checkBox;
        CardView bubbleLayout;
        SimpleDraweeView profileImage;
        ImageView decisionIcon;
        ProgressBar ackProgressBar;

        public LeftChatViewHolder(View row) {
            super(row);
            this.rootView = row;
            this.messageText = (TextView) rootView.findViewById(ViewIds.left_msg_txt);
            this.timeText = (TextView) rootView.findViewById(ViewIds.left_time_txt);
            this.bottomText = (TextView) rootView.findViewById(ViewIds.left_txt_bottom);
            this.ackCountText = (TextView) rootView.findViewById(ViewIds.left_ack_count_text);
            this.importantAckCountText = (TextView) rootView.findViewById(ViewIds.left_important_ack_count_text);
            this.ackVisibilityLayout = (LinearLayout) rootView.findViewById(ViewIds.left_ack_visibility_layout);
            this.ackNoteLayout = (LinearLayout) rootView.findViewById(ViewIds.left_lyt_ack_note);
            this.ackLayout = (LinearLayout) rootView.findViewById(ViewIds.left_ack_layout);
            this.bubbleLayout = (CardView) rootView.findViewById(ViewIds.left_bubble_inner_layout);
            this.profileImage = (SimpleDraweeView) rootView.findViewById(ViewIds.left_profile_image);
            this.senderNameText = (TextView) rootView.findViewById(ViewIds.left_sender_name_txt);
            this.checkBox = (CheckBox) rootView.findViewById(ViewIds.left_chat_check);
            this.decisionIcon = (ImageView) rootView.findViewById(ViewIds.left_decision_icon);
            this.decisionLayout = (LinearLayout) rootView.findViewById(ViewIds.left_decision_layout);
            this.importantNotesLayout = (LinearLayout) rootView.findViewById(ViewIds.left_chat_important_notes);
            this.markAsReadLayout = (LinearLayout) rootView.findViewById(ViewIds.chat_mark_as_read);
            this.ackProgressBar = (ProgressBar) rootView.findViewById(ViewIds.left_chat_ack_progress_bar);
            this.ackTimeText = (TextView) rootView.findViewById(ViewIds.left_ack_time);
            this.replayButton = rootView.findViewById(ViewIds.replay_btn_spl_msg);
            // Tint the reply icon with the theme color
            Drawable replayIcon = AppCompatResources.getDrawable(rootView.getContext(), R.drawable.ic_replay_black_18dp);
            replayIcon.setColorFilter(rootView.getContext().getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
            replayButton.setCompoundDrawablesWithIntrinsicBounds(replayIcon, null, null, null);
            this.videoCallJoinText = (TextView) rootView.findViewById(ViewIds.video_call_join);
        }
    }

    /**
     * Holder of LEFT_ITEM_AVC rows, filled by bindLink.
     */
    public class LeftMessageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView bottomText;
        TextView messageText;
        TextView senderNameText;
        TextView timeText;
        TextView ackCountText;
        TextView ackTimeText;
        TextView importantAckCountText;
        TextView replayButton;
        LinearLayout ackLayout;
        LinearLayout importantNotesLayout;
        LinearLayout markAsReadLayout;
        LinearLayout ackVisibilityLayout;
        LinearLayout ackNoteLayout;
        LinearLayout decisionLayout;
        CheckBox checkBox;
        CardView bubbleLayout;
        SimpleDraweeView profileImage;
        ImageView decisionIcon;
        ProgressBar ackProgressBar;
        /** The join button of a video-call invitation row (left_avc_layout). */
        TextView openAppButton;

        public LeftMessageViewHolder(View row) {
            super(row);
            this.rootView = row;
            this.messageText = (TextView) rootView.findViewById(ViewIds.left_msg_txt);
            this.timeText = (TextView) rootView.findViewById(ViewIds.left_time_txt);
            this.bottomText = (TextView) rootView.findViewById(ViewIds.left_txt_bottom);
            this.ackCountText = (TextView) rootView.findViewById(ViewIds.left_ack_count_text);
            this.importantAckCountText = (TextView) rootView.findViewById(ViewIds.left_important_ack_count_text);
            this.ackVisibilityLayout = (LinearLayout) rootView.findViewById(ViewIds.left_ack_visibility_layout);
            this.ackNoteLayout = (LinearLayout) rootView.findViewById(ViewIds.left_lyt_ack_note);
            this.ackLayout = (LinearLayout) rootView.findViewById(ViewIds.left_ack_layout);
            this.bubbleLayout = (CardView) rootView.findViewById(ViewIds.left_bubble_inner_layout);
            this.profileImage = (SimpleDraweeView) rootView.findViewById(ViewIds.left_profile_image);
            this.senderNameText = (TextView) rootView.findViewById(ViewIds.left_sender_name_txt);
            this.checkBox = (CheckBox) rootView.findViewById(ViewIds.left_chat_check);
            this.decisionIcon = (ImageView) rootView.findViewById(ViewIds.left_decision_icon);
            this.decisionLayout = (LinearLayout) rootView.findViewById(ViewIds.left_decision_layout);
            this.importantNotesLayout = (LinearLayout) rootView.findViewById(ViewIds.left_chat_important_notes);
            this.markAsReadLayout = (LinearLayout) rootView.findViewById(ViewIds.chat_mark_as_read);
            this.ackProgressBar = (ProgressBar) rootView.findViewById(ViewIds.left_chat_ack_progress_bar);
            this.ackTimeText = (TextView) rootView.findViewById(ViewIds.left_ack_time);
            this.openAppButton = (TextView) rootView.findViewById(ViewIds.video_call_join);
            this.replayButton = (TextView) rootView.findViewById(ViewIds.replay_btn_spl_msg);
            // Tint the reply icon with the theme color
            Drawable replayIcon = AppCompatResources.getDrawable(rootView.getContext(), R.drawable.ic_replay_black_18dp);
            replayIcon.setColorFilter(rootView.getContext().getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
            replayButton.setCompoundDrawablesWithIntrinsicBounds(replayIcon, null, null, null);
        }
    }

    /**
     * Holder of LEFT_ITEM_IMAGE rows, filled by bindPhoto.
     */
    public class LeftImageViewHolder extends RecyclerView.ViewHolder {

        ImageView fileCancelButton;
        ImageView decisionIcon;
        CustomImageView attachmentPreview;

        TextView senderNameText;
        TextView timeText;
        TextView ackCountText;
        TextView bottomText;
        TextView messageText;
        CheckBox checkBox;
        View rootView;
        View separator;
        LinearLayout ackVisibilityLayout;
        LinearLayout attachmentProgress;
        LinearLayout downloadAttachmentLayout;
        LinearLayout messageTextLayout;
        LinearLayout ackLayout;
        LinearLayout importantNotesLayout;
        LinearLayout markAsReadLayout;
        LinearLayout decisionLayout;
        CardView bubbleLayout;
        SimpleDraweeView profileImage;
        ProgressBar ackProgressBar;

        public LeftImageViewHolder(View row) {
            super(row);
            this.rootView = row;
            this.messageText = (TextView) rootView.findViewById(ViewIds.left_image_msg_txt);
            this.timeText = (TextView) rootView.findViewById(ViewIds.left_image_time_txt);
            this.bottomText = (TextView) rootView.findViewById(ViewIds.left_image_txt_bottom);
            this.ackCountText = (TextView) rootView.findViewById(ViewIds.left_image_ack_count_text);
            this.ackVisibilityLayout = (LinearLayout) rootView.findViewById(ViewIds.left_image_ack_visibility_layout);
            this.ackLayout = (LinearLayout) rootView.findViewById(ViewIds.left_image_ack_layout);
            this.separator = rootView.findViewById(ViewIds.left_image_separator);
            this.attachmentPreview = (CustomImageView) rootView.findViewById(ViewIds.left_attachment_preview);
            this.attachmentProgress = (LinearLayout) rootView.findViewById(ViewIds.left_image_attachment_progress);
            this.fileCancelButton = (ImageView) rootView.findViewById(ViewIds.left_image_file_cancel_btn);
            this.downloadAttachmentLayout = (LinearLayout) rootView.findViewById(ViewIds.left_image_download_attachment);
            this.messageTextLayout = rootView.findViewById(ViewIds.left_image_msg_txt_layout);
            this.profileImage = (SimpleDraweeView) rootView.findViewById(ViewIds.left_image_profile_image);
            this.senderNameText = (TextView) rootView.findViewById(ViewIds.left_image_sender_name_txt);
            this.checkBox = (CheckBox) rootView.findViewById(ViewIds.left_image_check);
            this.bubbleLayout = (CardView) rootView.findViewById(ViewIds.left_image_inner_layout);
            this.decisionIcon = (ImageView) rootView.findViewById(ViewIds.left_image_decision_icon);
            this.decisionLayout = (LinearLayout) rootView.findViewById(ViewIds.left_image_decision_layout);
            this.importantNotesLayout = (LinearLayout) rootView.findViewById(ViewIds.left_image_important_notes);
            this.markAsReadLayout = (LinearLayout) rootView.findViewById(ViewIds.image_mark_as_read);
            this.ackProgressBar = (ProgressBar) rootView.findViewById(ViewIds.left_image_ack_progress_bar);
        }
    }

    /**
     * Holder of LEFT_ITEM_AUDIO rows. bindAudio fills it, and the voice completion listener uses
     * it for the delete countdown.
     */
    public class LeftAudioViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView messageText;
        TextView timeText;
        TextView ackCountText;
        TextView bottomText;
        TextView senderNameText;
        ImageView decisionIcon;
        WaveFormView waveFormView;
        LinearLayout innerLayout;
        ImageView cancelButton;
        ImageView playButton;
        CheckBox checkBox;
        CustomImageView audioPreview;
        LinearLayout ackVisibilityLayout;
        View program;
        LinearLayout messageTextLayout;
        LinearLayout attachmentProgress;
        LinearLayout ackLayout;
        LinearLayout decisionLayout;
        LinearLayout importantNotesLayout;
        LinearLayout markAsReadLayout;
        CardView bubbleLayout;
        SimpleDraweeView profileImage;
        ProgressBar ackProgressBar;

        public LeftAudioViewHolder(View row) {
            super(row);
            rootView = row;
            messageText = (TextView) row.findViewById(ViewIds.left_audio_msg_txt);
            timeText = (TextView) row.findViewById(ViewIds.left_audio_time_txt);
            bottomText = (TextView) row.findViewById(ViewIds.left_audio_txt_bottom);
            ackCountText = (TextView) row.findViewById(ViewIds.left_audio_ack_count_text);
            ackVisibilityLayout = (LinearLayout) row.findViewById(ViewIds.left_audio_ack_visibility_layout);
            ackLayout = (LinearLayout) row.findViewById(ViewIds.left_audio_ack_layout);
            program = row.findViewById(ViewIds.left_audio_separator);
            attachmentProgress = (LinearLayout) row.findViewById(ViewIds.left_audio_attachment_progress);
            cancelButton = (ImageView) row.findViewById(ViewIds.left_audio_cancel_btn);
            messageTextLayout = (LinearLayout) row.findViewById(ViewIds.left_audio_msg_txt_layout);
            audioPreview = (CustomImageView) row.findViewById(ViewIds.left_audio_preview);
            innerLayout = (LinearLayout) row.findViewById(ViewIds.left_inner_layout);
            playButton = (ImageView) row.findViewById(ViewIds.left_audio_play_btn);
            waveFormView = (WaveFormView) row.findViewById(ViewIds.left_waveView);
            profileImage = (SimpleDraweeView) row.findViewById(ViewIds.left_audio_profile_image);
            senderNameText = (TextView) row.findViewById(ViewIds.left_audio_sender_name_txt);
            checkBox = (CheckBox) row.findViewById(ViewIds.left_audio_check);
            bubbleLayout = (CardView) row.findViewById(ViewIds.left_audio_inner_layout);
            decisionIcon = (ImageView) row.findViewById(ViewIds.left_audio_decision_icon);
            decisionLayout = (LinearLayout) row.findViewById(ViewIds.left_audio_decision_layout);
            importantNotesLayout = (LinearLayout) row.findViewById(ViewIds.left_audio_important_notes);
            markAsReadLayout = (LinearLayout) row.findViewById(ViewIds.audio_mark_as_read);
            ackProgressBar = (ProgressBar) row.findViewById(ViewIds.left_audio_ack_progress_bar);
        }
    }

    /**
     * Holder of LEFT_GIF_ITEM rows, filled by bindGif.
     */
    public static class LeftGifViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView decisionIcon;
        TextView timeText;
        SimpleDraweeView previewImage;
        LinearLayout ackLayout;
        LinearLayout decisionLayout;
        CheckBox checkBox;
        CardView bubbleLayout;
        SimpleDraweeView profileImage;
        TextView senderNameText;
        TextView tenorIcon;

        public LeftGifViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.timeText = (TextView) rootView.findViewById(ViewIds.left_gif_time_txt);
            this.ackLayout = (LinearLayout) rootView.findViewById(ViewIds.left_gif_ack_layout);
            this.previewImage = (SimpleDraweeView) rootView.findViewById(ViewIds.left_gif_priview_img);
            this.tenorIcon = (TextView) rootView.findViewById(ViewIds.left_tenor_icon);
            this.profileImage = (SimpleDraweeView) rootView.findViewById(ViewIds.left_gif_profile_image);
            this.senderNameText = (TextView) rootView.findViewById(ViewIds.left_gif_sender_name_txt);
            this.checkBox = (CheckBox) rootView.findViewById(ViewIds.left_gif_check);
            this.bubbleLayout = (CardView) rootView.findViewById(ViewIds.left_gif_inner_layout);
            this.decisionIcon = (ImageView) rootView.findViewById(ViewIds.left_gif_decision_icon);
            this.decisionLayout = (LinearLayout) rootView.findViewById(ViewIds.left_gif_decision_layout);
        }
    }

    /**
     * Holder of RIGHT_GIF_ITEM rows, filled by bindGifItem.
     */
    public class RightGifViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView failMessageIcon;
        ImageView acknowledgeIcon;
        TextView timeText;
        TextView tenorIcon;
        SimpleDraweeView previewImage;
        LinearLayout failVisibilityLayout;
        LinearLayout imageAckLayout;
        CheckBox checkBox;
        CardView bubbleLayout;

        public RightGifViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.timeText = (TextView) rootView.findViewById(ViewIds.right_gif_time_txt);
            this.imageAckLayout = (LinearLayout) rootView.findViewById(ViewIds.right_image_ack_layout);
            this.failVisibilityLayout = (LinearLayout) rootView.findViewById(ViewIds.right_gif_fail_visibility_layout);
            this.acknowledgeIcon = (ImageView) rootView.findViewById(ViewIds.right_gif_acknowledge);
            this.previewImage = (SimpleDraweeView) rootView.findViewById(ViewIds.right_gif_priview_img);
            this.tenorIcon = (TextView) rootView.findViewById(ViewIds.right_tenor_icon);
            this.checkBox = (CheckBox) rootView.findViewById(ViewIds.right_gif_check);
            this.bubbleLayout = (CardView) rootView.findViewById(ViewIds.right_gif_inner_layout);
            this.failMessageIcon = (ImageView) rootView.findViewById(ViewIds.right_gif_fail_msg);
        }
    }

    /**
     * Holder of READ_ACK rows, filled by bindCompactMessage and bindAckReceivedMessage.
     */
    public class AckViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView timeText;
        TextView bottomText;
        TextView senderNameText;
        LinearLayout ackLayout;
        LinearLayout noteLayout;
        LinearLayout decisionLayout;
        CheckBox checkBox;
        CardView bubbleLayout;
        SimpleDraweeView profileImage;
        DottedProgressBar progressBar;

        public AckViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.timeText = (TextView) rootView.findViewById(ViewIds.ack_time_txt);
            this.bottomText = (TextView) rootView.findViewById(ViewIds.ack_txt_bottom);
            this.noteLayout = (LinearLayout) rootView.findViewById(ViewIds.lyt_ack_note);
            this.ackLayout = (LinearLayout) rootView.findViewById(ViewIds.left_ack_layout);
            this.profileImage = (SimpleDraweeView) rootView.findViewById(ViewIds.ack_profile_image);
            this.bubbleLayout = (CardView) rootView.findViewById(ViewIds.ack_bubble_main_layout);
            this.senderNameText = (TextView) rootView.findViewById(ViewIds.ack_sender_name_txt);
            this.progressBar = (DottedProgressBar) rootView.findViewById(ViewIds.ack_progress_bar);
            this.checkBox = (CheckBox) rootView.findViewById(ViewIds.ack_check);
            this.decisionLayout = (LinearLayout) rootView.findViewById(ViewIds.ack_decision_layout);
        }
    }
    protected Vector<Page> messageList = new Vector<>(1, 100);

    /**
     * Holder of RIGHT_ITEM_AUDIO rows, filled by bindAudioItem.
     */
    public class RightAudioHolder extends RecyclerView.ViewHolder
    {
        View rootView;
        TextView      messageText;
        TextView      timeText;
        TextView bottomText;
        TextView ackCountText;
        LinearLayout ackVisibilityLayout;
        LinearLayout ackLayout;
        ImageView failIcon;
        ImageView acknowledgeIcon;
        View separator;
        LinearLayout     attachmentProgress;
        ImageView cancelButton;
        LinearLayout     messageTextLayout;
        CustomImageView previewImage;
        LinearLayout innerLayout;
        CheckBox checkBox;
        WaveFormView waveForm;
        ImageView playButton;
        CardView bubbleLayout;
        LinearLayout importantNotesLayout;
        LinearLayout failVisibilityLayout;
        TextView ackTimeText;

        public RightAudioHolder(View v)
        {
            super(v);
            rootView = v;
            messageText = (TextView) v.findViewById(ViewIds.right_audio_msg_txt);
            timeText = (TextView) v.findViewById(ViewIds.right_audio_time_txt);
            bottomText = (TextView) v.findViewById(ViewIds.right_audio_txt_bottom);
            ackCountText = (TextView)v.findViewById(ViewIds.right_audio_ack_count_text);
            ackVisibilityLayout = (LinearLayout)v.findViewById(ViewIds.right_audio_ack_visibility_layout);
            ackLayout = (LinearLayout)v.findViewById(ViewIds.right_audio_ack_layout);
            failVisibilityLayout = (LinearLayout)v.findViewById(ViewIds.right_audio_fail_visibility_layout);
            failIcon = (ImageView) v.findViewById(ViewIds.right_audio_fail_msg);
            acknowledgeIcon = (ImageView) v.findViewById(ViewIds.right_audio_acknowledge);
            separator = v.findViewById(ViewIds.right_audio_separator);
            attachmentProgress = (LinearLayout)v.findViewById(ViewIds.right_audio_attachment_progress);
            cancelButton = (ImageView)v.findViewById(ViewIds.right_audio_cancel_btn);
            messageTextLayout = (LinearLayout)v.findViewById(ViewIds.right_audio_msg_txt_layout);
            previewImage = (CustomImageView)v.findViewById(ViewIds.right_audio_preview);
            innerLayout = (LinearLayout)v.findViewById(ViewIds.right_inner_layout);
            playButton = (ImageView) v.findViewById(ViewIds.right_audio_play_btn);
            waveForm = (WaveFormView)v.findViewById(ViewIds.right_waveView);
            checkBox = (CheckBox)v.findViewById(ViewIds.right_audio_check);
            bubbleLayout = (CardView)v.findViewById(ViewIds.right_audio_inner_layout);
            importantNotesLayout = (LinearLayout)v.findViewById(ViewIds.right_audio_important_notes);
            ackTimeText = (TextView)v.findViewById(ViewIds.right_audio_ack_time);
        }
    }

    /**
     * Holder of RIGHT_FILE_ITEM rows, filled by bindCardItem.
     */
    public class RightFileHolder extends RecyclerView.ViewHolder
    {
        View          rootView;
        TextView      messageText;
        TextView      timeText;
        TextView bottomText;
        TextView ackCountText;
        TextView ackTimeText;
        LinearLayout ackVisibilityLayout;
        LinearLayout failVisibilityLayout;
        LinearLayout ackLayout;
        ImageView failIcon;
        ImageView acknowledgeIcon;
        View separator;
        LinearLayout     attachmentProgress;
        ImageView cancelButton;
        LinearLayout     messageTextLayout;
        CustomImageView previewImage;
        TextView nameText;
        TextView sizeText;
        LinearLayout innerLayout;
        CheckBox checkBox;
        CardView bubbleLayout;
        LinearLayout importantNotesLayout;

        public RightFileHolder(View v)
        {
            super(v);
            rootView = v;
            messageText = (TextView) v.findViewById(ViewIds.right_file_msg_txt);
            timeText = (TextView) v.findViewById(ViewIds.right_file_time_txt);
            bottomText = (TextView) v.findViewById(ViewIds.right_file_txt_bottom);
            ackCountText = (TextView)v.findViewById(ViewIds.right_file_ack_count_text);
            ackVisibilityLayout = (LinearLayout)v.findViewById(ViewIds.right_file_ack_visibility_layout);
            ackLayout = (LinearLayout)v.findViewById(ViewIds.right_file_ack_layout);
            failVisibilityLayout = (LinearLayout)v.findViewById(ViewIds.right_file_fail_visibility_layout);
            acknowledgeIcon = (ImageView) v.findViewById(ViewIds.right_file_acknowledge);
            separator = v.findViewById(ViewIds.right_file_separator);
            attachmentProgress = (LinearLayout)v.findViewById(ViewIds.right_file_attachment_progress);
            cancelButton = (ImageView)v.findViewById(ViewIds.right_file_cancel_btn);
            messageTextLayout = (LinearLayout)v.findViewById(ViewIds.right_file_msg_txt_layout);
            previewImage = (CustomImageView)v.findViewById(ViewIds.right_file_preview);
            nameText = (TextView)v.findViewById(ViewIds.right_file_name_txt);
            sizeText = (TextView)v.findViewById(ViewIds.right_file_size_txt);
            innerLayout = (LinearLayout)v.findViewById(ViewIds.right_inner_layout);
            checkBox = (CheckBox)v.findViewById(ViewIds.right_file_check);
            bubbleLayout = (CardView)v.findViewById(ViewIds.right_file_inner_layout);
            failIcon = (ImageView) v.findViewById(ViewIds.right_file_fail_msg);
            importantNotesLayout = (LinearLayout)v.findViewById(ViewIds.right_file_important_notes);
            ackTimeText = (TextView)v.findViewById(ViewIds.right_file_ack_time);
        }
    }

    /**
     * Holder of LEFT_VIDEO_ITEM rows. It also acts as the Toro player for the row: initialize
     * builds the ExoPlayer helper from videoUri, play and pause drive it, release saves a resume
     * point, and the event methods switch between preview, spinner and surface. As a
     * ResponseHandler, it receives the stream address that bindMediaItem asked for.
     */
    public class LeftVideoHolder extends RecyclerView.ViewHolder implements ToroPlayer, ExoPlayer.EventListener, ResponseHandler {
        View          rootView;
        TextView      messageText;
        TextView      timeText;
        TextView bottomText;
        TextView ackCountText;
        LinearLayout ackVisibilityLayout;
        LinearLayout ackLayout;
        View separator;
        LinearLayout     messageTextLayout;
        LinearLayout conversionTextView;
        ProgressBar loadingProgress;
        CustomImageView attachmentPreview;
        SimpleExoPlayerView playerSurface;
        SimpleDraweeView profileImage;
        TextView senderNameText;
        CheckBox checkBox;
        CardView bubbleLayout;
        ImageView playImage;
        SimpleExoPlayerView playerView;
        ProgressBar progressBar;
        CustomImageView previewImage;
        ImageView playOverlay;
        LinearLayout importantNotesLayout;
        /**
         * Set by bindMediaItem from the attachment's subject, or by onResponse and onPlayerError.
         * initialize builds nothing while it is null or empty.
         */
        Uri videoUri;
        /**
         * Built lazily by initialize and set to null by release, so the next initialize builds a
         * new one.
         */
        SimpleExoPlayerViewHelper videoHelper;
        /**
         * Message bound to the row, set by bindMediaItem and read by the player callbacks.
         */
        ChatMessage messageItem;
        RecyclerView.ViewHolder currentHolder;
        ImageView decisionIcon;
        LinearLayout decisionLayout;
        ProgressBar ackProgressBar;
        LinearLayout markAsReadLayout;


        public LeftVideoHolder(View v)
        {
            super(v);
            rootView = v;
            messageText = (TextView) v.findViewById(ViewIds.left_video_msg_txt);
            timeText = (TextView) v.findViewById(ViewIds.left_video_time_txt);
            bottomText = (TextView) v.findViewById(ViewIds.left_video_txt_bottom);
            ackCountText = (TextView)v.findViewById(ViewIds.left_video_ack_count_text);
            ackVisibilityLayout = (LinearLayout)v.findViewById(ViewIds.left_video_ack_visibility_layout);
            ackLayout = (LinearLayout)v.findViewById(ViewIds.left_video_ack_layout);
            separator = v.findViewById(ViewIds.left_video_separator);
            messageTextLayout = (LinearLayout)v.findViewById(ViewIds.left_video_msg_txt_layout);
            playImage = (ImageView)v.findViewById(ViewIds.left_play_image);
            conversionTextView = (LinearLayout) v.findViewById(ViewIds.left_video_conversion_txt_view);
            loadingProgress = (ProgressBar) v.findViewById(ViewIds.left_progress_bar);
            attachmentPreview = (CustomImageView) v.findViewById(ViewIds.left_video_attachment_preview);
            playerSurface = (SimpleExoPlayerView) v.findViewById(ViewIds.left_video_player);
            profileImage = (SimpleDraweeView) v.findViewById(ViewIds.left_video_profile_image);
            senderNameText = (TextView)v.findViewById(ViewIds.left_video_sender_name_txt);
            checkBox = (CheckBox)v.findViewById(ViewIds.left_video_check);
            bubbleLayout = (CardView) v.findViewById(ViewIds.left_video_inner_layout);
            decisionIcon = (ImageView)v.findViewById(ViewIds.left_video_decision_icon);
            decisionLayout = (LinearLayout)v.findViewById(ViewIds.left_video_decision_layout);
            attachmentPreview.setVisibility(View.VISIBLE);
            playerSurface.setVisibility(View.GONE);
            // bindPlayer stores these views in playerView, progressBar, playOverlay and
            // previewImage, which the mute listener and the player callbacks use.
            bindPlayer(playerSurface, loadingProgress, rootView, attachmentPreview, playImage,this);
            playerSurface.setControllerShowTimeoutMs(5000);
            playerSurface.findViewById(ViewIds.exo_full_screen).setVisibility(View.VISIBLE);
            // The full-screen button goes to the host's clickListener for this holder.
            playerSurface.findViewById(ViewIds.exo_full_screen).setOnClickListener(clickListener);
            playerSurface.findViewById(ViewIds.mute).setVisibility(View.VISIBLE);
            importantNotesLayout = (LinearLayout)v.findViewById(ViewIds.left_video_important_notes);
            markAsReadLayout = (LinearLayout)v.findViewById(ViewIds.video_mark_as_read);
            ackProgressBar = (ProgressBar)v.findViewById(ViewIds.left_video_ack_progress_bar);
            playerSurface.findViewById(ViewIds.mute).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tag of false means the video is muted, so a tap unmutes it. A null or true
                    // tag mutes it. The ready state sets the tag to false with the volume at 0, so
                    // the first tap unmutes.
                    if(playerView.getPlayer()!=null){
                        if (playerView.getTag() != null && !(boolean)playerView.getTag()) {
                            playerView.getPlayer().setVolume(1.0F);
                            playerView.setTag(true);
                            ((TextAwesome)(playerView.findViewById(ViewIds.mute))).setText(StringResourceIds.fa_volume_up);
                        } else {
                            playerView.getPlayer().setVolume(0.0F);
                            playerView.setTag(false);
                            ((TextAwesome)(playerView.findViewById(ViewIds.mute))).setText(StringResourceIds.fa_volume_off);
                        }
                    }
                }
            });
        }
        @Override
        public Response2 onResponse(HashMap map) {
            // Reads the response map. A status of 304 leads to reading the info field. Any other
            // status stores the value under the "200" key as the stream address on the attachment
            // and on this holder.
            if(map.containsKey("200")){
                String responseObject= "" + map.get("response_code");
                Log.d("Streaming got response", "Response from server--" + responseObject);
                String status= FileUtility.getJsonStatus(responseObject);
                Log.d("StreamingViewOld","info "+responseObject);
                if (status.equals("304")) {
                    FileUtility.extractJsonField(responseObject, "info");
                }
                else {
                    String url = "" + map.get("200");
                    if(url != null && url.length() != 0) {
                        // Stores the URL on the sender and on the holder. initialize(Container, ...)
                        // returns early until videoUri is non-empty.
                        messageItem.sender.streamUrl = ""+map.get("200");
                        // The next initialize that builds a helper plays this address.
                        videoUri = Uri.parse(messageItem.sender.streamUrl);

                    }
                }
            }
            return null;
        }


        @Override
        public void release() {
            if (videoHelper != null ) {
                if(playerView.getPlayer()!=null){
                    // Saves a point one second before the current position, so the resumed video
                    // replays that second. For example, 12,500 ms is saved as 11,500. A position
                    // under 1000 ms gives a negative value, which play() ignores because it only
                    // restores values above 1000.
                    messageItem.sender.resumePosition = (int) (playerView.getPlayer().getCurrentPosition() - 1000L);
                    Log.d("resumePosition ",""+messageItem.sender.resumePosition);
                }
                videoHelper.release();
                // Nulling the helper makes the next initialize(Container, ...) call build a fresh one for
                // the current videoUri.
                videoHelper = null;
            }

        }
        @Override
        public void onTimelineChanged(Timeline timeline, Object o) {
            if (playerView.getPlayer()!=null) {
                Log.e("", "onTimelineChanged: "+timeline.getWindowCount());
            }

        }
        @Override
        public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {

        }
        @Override
        public void onLoadingChanged(boolean b) {

        }
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // State 4 is ExoPlayer's ended state. playWhenReady is cleared so the video does not
            // start again by itself.
            if(playbackState==4){
                Log.d("player status change",""+playbackState);
                playerView.getPlayer().setPlayWhenReady(false);
                Page page = messageItem;
                // The auto-delete countdown starts only when retryCount is exactly 3 and fileName
                // differs from Engage.currentUserId. Any other page just stops at setPlayWhenReady(false).
                if(page!=null && page.retryCount == 3 && !page.fileName.equals(Engage.currentUserId)){
                    if(currentHolder instanceof LeftVideoHolder){
                        // The holder checks currentHolder, which bindPlayer set to this holder.
                        messageItem.sender.ackState = 6;
                        LeftVideoHolder holder = (LeftVideoHolder)currentHolder;
                        startCountdown(holder.ackCountText,messageItem,rootView, selectedPosition);
                        holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_ack_delete, 0, 0);
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_recipients_read_it_shortly_txt));
                        holder.bottomText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setSelected(false);
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        onStateCleared();
                    }
                }
            }else if(progressBar!=null && playbackState==3){
                playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                playOverlay.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if(playerView.getPlayer()!=null) {
                    // The false tag tells the mute button that the sound is off.
                    playerView.setTag(false);
                    playerView.getPlayer().setVolume(0.0F);
                    ((TextAwesome) (playerView.findViewById(ViewIds.mute))).setText(StringResourceIds.fa_volume_off);
                }
                playerView.showController();
            }else {
                // Any playbackState other than 2 shows the stored preview drawable, if there is one, plus the
                // spinner. For playbackState equal to 2 only the spinner is shown. Both paths hide the play
                // overlay.
                if (playbackState != 2) {
                    Drawable drawableSize = messageItem.sender.previewDrawable;
                    if (drawableSize != null) {
                        previewImage.setImageDrawable(drawableSize);
                    }
                    previewImage.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                } else if (playbackState != 2 ) {
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                playOverlay.setVisibility(View.GONE);

            }


        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters q) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error)
        {
            // Falls back from the M3U8 stream to MP4, then asks the server for the video again
            if(mediaType==StreamType.M3U8){
                // The first error switches videoUri to the MP4 address. The helper already built
                // still holds the old address, so the new one is used the next time initialize
                // builds a helper after release.
                mediaType = StreamType.MP4;
                videoUri = Uri.parse(messageItem.sender.mp4Url);
                Log.d(TAG, "onPlayerError: M3U8 fail to play ");
            }else if (mediaType == StreamType.MP4){
                // The second error asks the server for the address again through sendRequest. With
                // no message, the list is refreshed instead.
                mediaType = StreamType.STATUS_LAST;
                if (messageItem!=null) {
                    sendRequest(messageItem, this);
                    return;
                }
                refreshListAsync();
            }else {
                // Any later error shows a toast, calls the reset hook and refreshes the list.
                ToastUtil.showToast(context,"Sorry, this video cannot be played",Toast.LENGTH_LONG);
                onAfterReset();
                refreshListAsync();
                Log.d(TAG, "onPlayerError: fail in all case ");
            }
        }

        @Override
        public void onSettled(Container container) {

        }

        @Override
        public void onRepeatModeChanged(int visibility) {

        }

        /**
         * Builds the player helper on first use from videoUri and returns if there is no address
         * yet. It then restores the saved playback info when one is given. Resize mode 2 is
         * RESIZE_MODE_FIXED_HEIGHT, the constant the right-side holder names.
         */
        @Override
        public void initialize(Container container, PlaybackInfo playerOffset) {
            Log.e("", "initialize: initialize"+videoUri);
            if (videoHelper == null) {
                if (videoUri == null  || videoUri.toString().isEmpty())
                    return;
                videoHelper = new SimpleExoPlayerViewHelper(container, this,videoUri);
                playerView.setResizeMode(2);
                videoHelper.setEventListener(this);
                // Recorded only when a helper is built, so getVisiblePercent measures the row that
                // is playing.
                currentView = rootView;
            }

            if (playerOffset != null) {
                progressBar.setVisibility(View.VISIBLE);
                try{
                    playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                    playerView.setResizeMode(2);
                    // If restoring fails, the method falls through to showing the spinner.
                    videoHelper.initialize(playerOffset);
                    return;
                }catch (Exception e){

                }
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPositionDiscontinuity() {

        }

        @Override
        public boolean wantsToPlay() {
            Log.e("", "wantsToPlay: wantsToPlay"+ToroUtil.visibleAreaOffset(this, rootView.getParent())+"dfndksj"+((ChatMessage) rootView.getTag()).messageId);
            // The row asks to play once at least 55 percent of it is visible; 60 percent plays and
            // 50 percent does not.
            return ToroUtil.visibleAreaOffset(this, rootView.getParent()) >= 0.55;
        }

        @Override
        public void play() {
            if (videoHelper != null) {
                videoHelper.play();
            }
            // Only a saved point above 1000 ms is used. It is cleared after seeking, so the next
            // play starts normally, and playback stays muted.
            if(playerView.getPlayer()!=null && messageItem.sender.resumePosition > 1000L){
                playerView.getPlayer().seekTo(messageItem.sender.resumePosition);
                messageItem.sender.resumePosition = 0;
                playerView.getPlayer().setVolume(0.0F);
            }
            playerView.setVisibility(View.VISIBLE);
            playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
        }

        @Override
        public boolean isPlaying() {
            return videoHelper != null && videoHelper.isPlaying();
        }

        @Override
        public void pause() {
            if (videoHelper != null) {
                videoHelper.pause();
            }
        }

        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // Never returns null. With no helper, a new default PlaybackInfo is returned.
            return videoHelper != null ? videoHelper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public int getPlayerOrder() {
            // Toro orders players by adapter position.
            return getAdapterPosition();
        }

        @Override
        public View getPlayerView() {
            return playerView;
        }

        /**
         * Stores the views the player callbacks use and shows the spinner until the first ready
         * state.
         */
        void bindPlayer(SimpleExoPlayerView playerView, ProgressBar progressBar, View rootView, CustomImageView previewImage, ImageView playImage, RecyclerView.ViewHolder holder){

            this.currentHolder = holder;
            this.rootView = rootView;
            this.progressBar = progressBar;
            this.playOverlay = playImage;
            this.previewImage = previewImage;
            this.playerView = playerView;


            if(progressBar!=null){
                progressBar.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Holder of LEFT_FILE_ITEM rows, filled by bindImage.
     */
    public class LeftFileHolder extends RecyclerView.ViewHolder
    {
        View          rootView;
        TextView      messageText;
        TextView      timeText;
        TextView bottomText;
        TextView ackCountText;
        LinearLayout ackVisibilityLayout;
        LinearLayout ackLayout;
        View separator;
        LinearLayout     attachmentProgress;
        ImageView     cancelButton;
        LinearLayout     messageTextLayout;
        CustomImageView previewImage;
        TextView nameText;
        TextView sizeText;
        LinearLayout innerLayout;
        SimpleDraweeView profileImage;
        TextView senderNameText;
        CheckBox checkBox;
        CardView bubbleLayout;
        LinearLayout importantNotesLayout;
        ImageView decisionIcon;
        LinearLayout decisionLayout;
        LinearLayout markAsReadLayout;
        ProgressBar ackProgressBar;

        public LeftFileHolder(View v)
        {
            super(v);
            rootView = v;
            messageText = (TextView) v.findViewById(ViewIds.left_file_msg_txt);
            timeText = (TextView) v.findViewById(ViewIds.left_file_time_txt);
            bottomText = (TextView) v.findViewById(ViewIds.left_file_txt_bottom);
            ackLayout = (LinearLayout)v.findViewById(ViewIds.left_file_ack_layout);
            ackCountText = (TextView)v.findViewById(ViewIds.left_file_ack_count_text);
            ackVisibilityLayout = (LinearLayout)v.findViewById(ViewIds.left_file_ack_visibility_layout);
            separator = v.findViewById(ViewIds.left_file_separator);
            attachmentProgress = (LinearLayout)v.findViewById(ViewIds.left_file_attachment_progress);
            cancelButton = (ImageView)v.findViewById(ViewIds.left_file_cancel_btn);
            messageTextLayout = (LinearLayout)v.findViewById(ViewIds.left_file_msg_txt_layout);
            previewImage = (CustomImageView)v.findViewById(ViewIds.left_file_preview);
            nameText = (TextView)v.findViewById(ViewIds.left_file_name_txt);
            sizeText = (TextView)v.findViewById(ViewIds.left_file_size_txt);
            innerLayout = (LinearLayout)v.findViewById(ViewIds.left_inner_layout);
            profileImage = (SimpleDraweeView) v.findViewById(ViewIds.left_file_profile_image);
            senderNameText = (TextView)v.findViewById(ViewIds.left_file_sender_name_txt);
            checkBox = (CheckBox)v.findViewById(ViewIds.left_file_check);
            bubbleLayout = (CardView)v.findViewById(ViewIds.left_file_inner_layout);
            decisionIcon = (ImageView)v.findViewById(ViewIds.left_file_decision_icon);
            decisionLayout = (LinearLayout)v.findViewById(ViewIds.left_file_decision_layout);
            importantNotesLayout = (LinearLayout)v.findViewById(ViewIds.left_file_important_notes);
            markAsReadLayout = (LinearLayout)v.findViewById(ViewIds.file_mark_as_read);
            ackProgressBar = (ProgressBar) v.findViewById(ViewIds.left_file_ack_progress_bar);

        }
    }

    /**
     * Holder of RIGHT_VIDEO_ITEM rows and their Toro player. bindVideoMessage sets videoUri and
     * message, initialize builds the helper, play, pause and release drive it, and the event
     * methods switch between thumbnail, spinner and surface. As a ResponseHandler, it stores a
     * stream address returned by the server.
     */
    public class RightVideoHolder extends RecyclerView.ViewHolder implements ToroPlayer, ExoPlayer.EventListener, ResponseHandler {

        CardView innerLayout;

        TextView msgText;
        TextView timeText;
        TextView bottomText;
        TextView ackCountText;
        LinearLayout ackVisibilityLayout;
        LinearLayout ackLayout;
        LinearLayout failVisibilityLayout;
        ImageView acknowledgeIcon;
        View separator;
        LinearLayout msgTextLayout;
        CheckBox checkBox;
        ImageView playButton;
        LinearLayout conversionLayout;
        ProgressBar loadingBar;
        CustomImageView attachmentPreview;
        SimpleExoPlayerView videoPlayer;
        View rootView;
        ImageView failIcon;
        LinearLayout importantNotesLayout;
        TextView ackTimeText;
        RecyclerView.ViewHolder playingHolder;
        CustomImageView thumbnailView;
        ProgressBar progressBar;
        ImageView playIcon;
        SimpleExoPlayerView playerView;
        /**
         * Set by bindVideoMessage or handleResponse; initialize returns until it is non-empty.
         */
        Uri videoUri;
        /**
         * Built lazily in initialize and set to null by release.
         */
        SimpleExoPlayerViewHelper videoController;
        /**
         * Message bound to the row, read by the player callbacks.
         */
        ChatMessage message;

        public RightVideoHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            msgText = (TextView) itemView.findViewById(ViewIds.right_video_msg_txt);
            timeText = (TextView) itemView.findViewById(ViewIds.right_video_time_txt);
            bottomText = (TextView) itemView.findViewById(ViewIds.right_video_txt_bottom);
            ackCountText = (TextView) itemView.findViewById(ViewIds.right_video_ack_count_text);
            ackVisibilityLayout = (LinearLayout) itemView.findViewById(ViewIds.right_video_ack_visibility_layout);
            ackLayout = (LinearLayout) itemView.findViewById(ViewIds.right_video_ack_layout);
            failVisibilityLayout = (LinearLayout) itemView.findViewById(ViewIds.right_video_fail_visibility_layout);
            acknowledgeIcon = (ImageView) itemView.findViewById(ViewIds.right_video_acknowledge);
            separator = itemView.findViewById(ViewIds.right_video_separator);
            msgTextLayout = (LinearLayout) itemView.findViewById(ViewIds.right_video_msg_txt_layout);
            playButton = (ImageView) itemView.findViewById(ViewIds.right_play_image);
            conversionLayout = (LinearLayout) itemView.findViewById(ViewIds.right_video_conversion_txt_view);
            loadingBar = (ProgressBar) itemView.findViewById(ViewIds.right_progress_bar);
            attachmentPreview = (CustomImageView) itemView.findViewById(ViewIds.right_video_attachment_preview);
            videoPlayer = (SimpleExoPlayerView) itemView.findViewById(ViewIds.right_video_player);
            checkBox = (CheckBox) itemView.findViewById(ViewIds.right_video_check);
            innerLayout = (CardView) itemView.findViewById(ViewIds.right_video_inner_layout);

            attachmentPreview.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);

            // bindPlayerViews stores these views in playerView, progressBar, playIcon and
            // thumbnailView, which the mute listener and the callbacks use.
            bindPlayerViews(videoPlayer, loadingBar, rootView, attachmentPreview, playButton, this);
            videoPlayer.setControllerShowTimeoutMs(5000);

            videoPlayer.findViewById(ViewIds.exo_full_screen).setVisibility(View.VISIBLE);
            // The full-screen button goes to the host's clickListener until bindVideoFullScreen
            // replaces it with openVideo.
            videoPlayer.findViewById(ViewIds.exo_full_screen).setOnClickListener(clickListener);
            videoPlayer.findViewById(ViewIds.mute).setVisibility(View.VISIBLE);


            failIcon = (ImageView) itemView.findViewById(ViewIds.right_video_fail_msg);
            importantNotesLayout = (LinearLayout) itemView.findViewById(ViewIds.right_video_important_notes);
            ackTimeText = (TextView) itemView.findViewById(ViewIds.right_video_ack_time);

            // toggles the player volume between muted and full
            videoPlayer.findViewById(ViewIds.mute).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerView.getPlayer() != null) {
                        // A null or true tag mutes, and false unmutes. Since the ready state sets
                        // false with the volume at 0, the first tap unmutes.
                        if (playerView.getTag() == null || (boolean) playerView.getTag()) {
                            playerView.getPlayer().setVolume(0.0F);
                            playerView.setTag(false);
                            ((TextAwesome) playerView.findViewById(ViewIds.mute)).setText(StringResourceIds.fa_volume_off);
                        } else {
                            playerView.getPlayer().setVolume(1.0F);
                            playerView.setTag(true);
                            ((TextAwesome) playerView.findViewById(ViewIds.mute)).setText(StringResourceIds.fa_volume_up);
                        }
                    }
                }
            });
        }

        @Override
        public Response2 handleResponse(HashMap map) {
            // Same handling as the left-side holder: a 304 status reads the info field, and any
            // other status stores the returned address as the stream URL and videoUri.
            if (map.containsKey("200")) {
                String message = map.get("response_code") + "";
                Log.d("Streaming got response", "Response from server--" + message);

                String responseCode = FileUtility.getJsonStatus(message);
                Log.d("StreamingViewOld", "info " + message);

                if (responseCode.equals("304")) {
                    FileUtility.extractJsonField(message, "info");
                } else {
                    String url = map.get("200") + "";
                    if (!url.isEmpty()) {

                        this.message.sender.streamUrl = map.get("200") + "";

                        videoUri = Uri.parse(this.message.sender.streamUrl);
                    }

                }
            }
            return null;
        }

        @Override
        public void release() {
            if (videoController != null) {

                if (playerView.getPlayer() != null) {
                    // The resume point is saved 1000 ms before where playback stopped, so resuming
                    // replays the last second. For example, stopping at 12,500 ms stores 11,500.
                    // Stopping before 1000 ms stores a negative value, and play() ignores that.
                    message.sender.resumePosition = (int) (playerView.getPlayer().getCurrentPosition() - 1000);
                    Log.d("resumePosition ", message.sender.resumePosition + "");
                }
                videoController.release();
                videoController = null;
                // After release the row goes back to its thumbnail and play icon, ready to be
                // tapped again.
                this.thumbnailView.setVisibility(View.VISIBLE);
                this.playIcon.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRepeatModeChanged(int i) {

        }


        /**
         * Stores the views the callbacks use and shows the spinner until the player is ready.
         */
        void bindPlayerViews(SimpleExoPlayerView videoPlayer, ProgressBar progress, View rootView, CustomImageView thumbnail, ImageView playIcon, RecyclerView.ViewHolder holder) {
            this.playingHolder = holder;
            this.rootView = rootView;
            this.progressBar = progress;
            this.playIcon = playIcon;
            this.thumbnailView = thumbnail;
            this.playerView = videoPlayer;
            if (this.progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The same fallback chain as the left holder: M3U8 to MP4, then a new server request,
            // then a toast.
            if (mediaType == StreamType.M3U8) {
                mediaType = StreamType.MP4;
                videoUri = Uri.parse(message.sender.mp4Url);

                Log.d(TAG, "onPlayerError: M3U8 fail to play ");

            } else if (mediaType == StreamType.MP4) {
                mediaType = StreamType.STATUS_LAST;

                if (message != null)
                    sendRequest(message, this);
                else
                    refreshListAsync();
            } else {
                ToastUtil.showToast(context, "Sorry, this video cannot be played", Toast.LENGTH_LONG);
                onAfterReset();
                refreshListAsync();
                Log.d(TAG, "onPlayerError: fail in all case ");

            }

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            if (playerView.getPlayer() != null) {
                int periodCount = timeline.getWindowCount();
                Log.e("", "onTimelineChanged: " + periodCount);
            }

        }

        @Override
        public void onSettled(Container source) {

        }


        @Override
        public void initialize(Container container, PlaybackInfo savedState) {
            // Set before the early return, so getVisiblePercent can measure this row even before a
            // helper exists.
            currentView = rootView;
            Log.e("", "initialize: initialize" + videoUri);
            if (videoController == null) {
                if (videoUri != null && !videoUri.toString().isEmpty()) {
                    // The helper is built once per videoUri and kept until release.
                    videoController = new SimpleExoPlayerViewHelper(container, this, videoUri);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    videoController.setEventListener(this);
                } else {
                    return;
                }
            }
            if (savedState != null) {
                progressBar.setVisibility(View.VISIBLE);
                try {
                    playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    // If restoring the saved state fails, the spinner stays up.
                    videoController.initialize(savedState);
                } catch (Exception e) {
                }
            } else {
                this.progressBar.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            if (playbackState == 4) { // ended
                Log.d("player status change", playbackState + "");
                playerView.getPlayer().setPlayWhenReady(false);
                Page page = message;
                // auto delete
                if (page != null && page.retryCount == 3 && !page.fileName.equals(Engage.myId)) {
                    if (playingHolder instanceof LeftVideoHolder) {
                        ChatMessage chatMessage = message;
                        chatMessage.sender.state = 6;
                        LeftVideoHolder leftHolder = (LeftVideoHolder) playingHolder;
                        startCountdown(leftHolder.ackCountText, chatMessage, rootView, selectedPosition);
                        leftHolder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_ack_delete, 0, 0);
                        leftHolder.ackCountText.setVisibility(View.VISIBLE);
                        leftHolder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_recipients_read_it_shortly_txt));
                        leftHolder.bottomText.setVisibility(View.VISIBLE);
                        leftHolder.ackCountText.setSelected(false);
                        leftHolder.ackCountText.setVisibility(View.VISIBLE);
                        onStateCleared();
                    }
                }
            } else if (progressBar != null && playbackState == 3) { // ready
                playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                this.playIcon.setVisibility(View.GONE);
                this.thumbnailView.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                if (playerView.getPlayer() != null) {
                    playerView.setTag(false);
                    playerView.getPlayer().setVolume(0.0F);
                    ((TextAwesome) playerView.findViewById(ViewIds.mute)).setText(StringResourceIds.fa_volume_off);
                }
                // The controls show once, so the user sees mute and full-screen.
                playerView.showController();
            } else {
                if (playbackState != 2) { // if not state buffering
                    Drawable drawable = message.sender.thumbnail;
                    if (drawable != null) {
                        this.thumbnailView.setImageDrawable(drawable);
                    }
                    this.thumbnailView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                } else if (playbackState != 2) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // The play icon stays hidden in every state except after release().
                this.playIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPositionDiscontinuity() {

        }

        @Override
        public boolean wantsToPlay() {
            // Playback starts once at least 55 percent of the row is visible.
            return ToroUtil.visibleAreaOffset(this, rootView.getParent()) >= 0.55;
        }

        @Override
        public void play() {
            if (videoController != null)
                videoController.play();
            // Seeks to a saved point above 1000 ms and then clears it, keeping the sound off.
            if (playerView.getPlayer() != null && message.sender.resumePosition > 1000) {
                playerView.getPlayer().seekTo(message.sender.resumePosition);
                message.sender.resumePosition = 0;
                playerView.getPlayer().setVolume(0.0F);
            }
            playerView.setVisibility(View.VISIBLE);
            playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);

        }

        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // Without a controller, a fresh default PlaybackInfo is returned.
            if (videoController != null) return videoController.getLatestPlaybackInfo();
            else return new PlaybackInfo();
        }

        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        @Override
        public View getPlayerView() {
            return playerView;
        }

        @Override
        public boolean isPlaying() {
            return videoController != null && videoController.isPlaying();
        }

        @Override
        public void pause() {
            if (videoController != null) videoController.pause();

        }
    }

    /**
     * Holder of RIGHT_IMAGE_ITEM rows, filled by bindImageMessage.
     */
    public class RightImageHolder extends RecyclerView.ViewHolder {

        TextView msgText;
        TextView timeText;
        TextView bottomText;
        TextView ackCountText;
        LinearLayout ackVisibilityLayout;
        LinearLayout ackLayout;
        LinearLayout failVisibilityLayout;
        ImageView acknowledgeIcon;
        View separator;
        CardView innerLayout;
        CustomImageView attachmentPreview;
        LinearLayout attachmentProgress;
        LinearLayout msgTextLayout;
        CheckBox checkBox;
        View rootView;
        ImageView failIcon;
        LinearLayout importantNotesLayout;
        TextView ackTimeText;
        ImageView fileCancelButton;
        LinearLayout downloadAttachment;

        public RightImageHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            msgText = (TextView) itemView.findViewById(ViewIds.right_image_msg_txt);
            timeText = (TextView) itemView.findViewById(ViewIds.right_image_time_txt);
            bottomText = (TextView) itemView.findViewById(ViewIds.right_image_txt_bottom);
            ackCountText = (TextView) itemView.findViewById(ViewIds.right_image_ack_count_text);
            ackVisibilityLayout = (LinearLayout) itemView.findViewById(ViewIds.right_image_ack_visibility_layout);
            ackLayout = (LinearLayout) itemView.findViewById(ViewIds.right_image_ack_layout);
            failVisibilityLayout = (LinearLayout) itemView.findViewById(ViewIds.right_image_fail_visibility_layout);
            acknowledgeIcon = (ImageView) itemView.findViewById(ViewIds.right_image_acknowledge);
            separator = itemView.findViewById(ViewIds.right_image_separator);
            attachmentPreview = (CustomImageView) itemView.findViewById(ViewIds.right_attachment_preview);
            attachmentProgress = (LinearLayout) itemView.findViewById(ViewIds.right_image_attachment_progress);
            this.fileCancelButton = (ImageView) itemView.findViewById(ViewIds.right_image_file_cancel_btn);
            this.downloadAttachment = (LinearLayout) itemView.findViewById(ViewIds.right_image_download_attachment);
            msgTextLayout = (LinearLayout) itemView.findViewById(ViewIds.right_image_msg_txt_layout);
            checkBox = (CheckBox) itemView.findViewById(ViewIds.right_image_check);
            innerLayout = (CardView) itemView.findViewById(ViewIds.right_image_inner_layout);
            failIcon = (ImageView) itemView.findViewById(ViewIds.right_image_fail_msg);
            importantNotesLayout = (LinearLayout) itemView.findViewById(ViewIds.right_image_important_notes);
            ackTimeText = (TextView) itemView.findViewById(ViewIds.right_image_ack_time);
        }
    }

    /**
     * Holder of RIGHT_ITEM rows, the outgoing text rows filled by bindLinkItem.
     */
    public class RightReplayHolder extends RecyclerView.ViewHolder {

        CardView bubbleLayout;
        LinearLayout lytAckNote;
        TextView msgText;
        TextView timeText;
        TextView bottomText;
        TextView ackCountText;
        LinearLayout ackVisibilityLayout;
        LinearLayout ackLayout;
        LinearLayout failVisibilityLayout;
        ImageView acknowledgeIcon;
        CheckBox checkBox;
        ImageView failIcon;
        View rootView;
        LinearLayout importantNotesLayout;
        TextView ackTimeText;
        TextView replayButton;

        public RightReplayHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            msgText = (TextView) itemView.findViewById(ViewIds.right_msg_txt);
            timeText = (TextView) itemView.findViewById(ViewIds.right_time_txt);
            bottomText = (TextView) itemView.findViewById(ViewIds.right_txt_bottom);
            ackCountText = (TextView) itemView.findViewById(ViewIds.right_ack_count_text);
            ackVisibilityLayout = (LinearLayout) itemView.findViewById(ViewIds.right_ack_visibility_layout);
            failIcon = (ImageView) itemView.findViewById(ViewIds.right_fail_msg);
            lytAckNote = (LinearLayout) itemView.findViewById(ViewIds.right_lyt_ack_note);
            ackLayout = (LinearLayout) itemView.findViewById(ViewIds.right_ack_layout);
            failVisibilityLayout = (LinearLayout) itemView.findViewById(ViewIds.right_fail_visibility_layout);
            acknowledgeIcon = (ImageView) itemView.findViewById(ViewIds.right_acknowledge);
            checkBox = (CheckBox) itemView.findViewById(ViewIds.right_chat_check);
            bubbleLayout = (CardView) itemView.findViewById(ViewIds.right_bubble_main_layout);
            importantNotesLayout = (LinearLayout) itemView.findViewById(ViewIds.right_chat_important_notes);
            ackTimeText = (TextView) itemView.findViewById(ViewIds.right_ack_time);
            replayButton = (TextView) itemView.findViewById(ViewIds.replay_right_btn);
            Drawable replayIcon = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_replay_black_18dp);
            replayIcon.setColorFilter(itemView.getContext().getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
            replayButton.setCompoundDrawablesWithIntrinsicBounds(replayIcon, null, null, null);
        }
    }

    /**
     * Holder of RIGHT_ITEM_AVC rows, filled by bindLeftAvcItem.
     */
    private class RightChatHolder extends RecyclerView.ViewHolder {

        CardView bubbleLayout;
        LinearLayout lytAckNote;
        TextView msgText;
        TextView timeText;
        TextView bottomText;
        TextView ackCountText;
        LinearLayout ackVisibilityLayout;
        LinearLayout ackLayout;
        LinearLayout failVisibilityLayout;
        ImageView acknowledgeIcon;
        CheckBox checkBox;
        ImageView failIcon;
        View rootView;
        LinearLayout importantNotesLayout;
        TextView ackTimeText;
        TextView replayButton;
        TextView videoCallJoin;

        public RightChatHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            msgText = (TextView) itemView.findViewById(ViewIds.right_msg_txt);
            timeText = (TextView) itemView.findViewById(ViewIds.right_time_txt);
            bottomText = (TextView) itemView.findViewById(ViewIds.right_txt_bottom);
            ackCountText = (TextView) itemView.findViewById(ViewIds.right_ack_count_text);
            ackVisibilityLayout = (LinearLayout) itemView.findViewById(ViewIds.right_ack_visibility_layout);
            failIcon = (ImageView) itemView.findViewById(ViewIds.right_fail_msg);
            lytAckNote = (LinearLayout) itemView.findViewById(ViewIds.right_lyt_ack_note);
            ackLayout = (LinearLayout) itemView.findViewById(ViewIds.right_ack_layout);
            failVisibilityLayout = (LinearLayout) itemView.findViewById(ViewIds.right_fail_visibility_layout);
            acknowledgeIcon = (ImageView) itemView.findViewById(ViewIds.right_acknowledge);
            checkBox = (CheckBox) itemView.findViewById(ViewIds.right_chat_check);
            bubbleLayout = (CardView) itemView.findViewById(ViewIds.right_bubble_main_layout);
            importantNotesLayout = (LinearLayout) itemView.findViewById(ViewIds.right_chat_important_notes);
            ackTimeText = (TextView) itemView.findViewById(ViewIds.right_ack_time);
            replayButton = (TextView) itemView.findViewById(ViewIds.replay_right_btn);
            Drawable replayIcon = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_replay_black_18dp);
            replayIcon.setColorFilter(itemView.getContext().getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
            replayButton.setCompoundDrawablesWithIntrinsicBounds(replayIcon, null, null, null);
            this.videoCallJoin = (TextView) itemView.findViewById(ViewIds.video_call_join);
        }
    }

    /**
     * Holder of INTEGRATION_ITEM rows, filled by bindContextMenuItem.
     */
    public class IntegrationHolder extends RecyclerView.ViewHolder {

        LinearLayout bubbleLayout;
        LinearLayout integrationInnerLayout;
        TextView timeText;
        ImageView arrowImage;
        TextView senderNameText;
        TextView msgText;
        SimpleDraweeView profileImage;
        CheckBox checkBox;
        View rootView;
        CardView bubbleInnerLayout;

        public IntegrationHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            bubbleLayout = (LinearLayout) itemView.findViewById(ViewIds.chat_bubble_integration);
            timeText = (TextView) itemView.findViewById(ViewIds.time_txt);
            msgText = (TextView) itemView.findViewById(ViewIds.msg_txt);
            profileImage = (SimpleDraweeView) itemView.findViewById(ViewIds.profile_image);
            integrationInnerLayout = (LinearLayout) itemView.findViewById(ViewIds.integration_inner_layout);
            arrowImage = (ImageView) itemView.findViewById(ViewIds.arrow_img);
            senderNameText = (TextView) itemView.findViewById(ViewIds.sender_name_txt);
            checkBox = (CheckBox) itemView.findViewById(ViewIds.integration_check);
            bubbleInnerLayout = (CardView) itemView.findViewById(ViewIds.integration_bubble_inner_layout);
        }
    }
    /**
     * True while an expired row fades out before removal; false when an off-screen row is removed
     * directly.
     */
    private boolean animatingRemoval;



    /**
     * Countdown of one auto-deleting message, shown as mm:ss in its TextView. The constructor
     * claims the view by setting itself as its tag, and a later timer on the same view takes that
     * claim over. When it finishes, the message leaves the selection, the Book, the list, the file
     * cache and the database, with a one-second fade when the row is on screen.
     */
    private class ExpiringItemTimer extends CountDownTimer
    {
        TextView timerText;
        int position = 0;
        ChatMessage message;
        View itemView;
        int timerId;

        public ExpiringItemTimer(long millisInFuture, long countDownInterval, TextView tv, ChatMessage message, View v, int position)
        {
            super(millisInFuture, countDownInterval);
            this.timerText = tv;
            // A fresh id from the shared counter, which onTick and onFinish compare with the tag's
            // id.
            this.timerId = ++sIndex;
            // Claims the view, so the callbacks of the timer that held it before now do nothing.
            tv.setTag(this);
            this.message = message;
            this.itemView = v;
            this.position = position;
        }

        @Override
        public void onFinish()
        {
            // Only the timer currently bound to the view may act on it
            if(this.timerText.getTag() != null && ((ExpiringItemTimer)this.timerText.getTag()).timerId == this.timerId)
            {
                // An expired message is dropped from the selection, and the host refreshes its
                // menu.
                if(messages.contains(message))
                {
                    messages.remove(message);
                    sendRefreshMessage();
                }

                timerText.setTag(null);
                // A ttl of 0 with expired set tells other code that the message is gone.
                message.ttl = 0;
                message.expired = true;
                conversation.messages.remove(message.key);
                ConversationCache.getInstance().updateMessageField(conversation.key, message.key);

                layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();

                // When the row is on screen, it fades for 1000 ms and is removed when the fade
                // ends. Otherwise it is removed at once and the list rebound.
                if(itemView != null && firstItem <= position && lastItem >= position)
                {
                    animatingRemoval = true;
                    Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                    fadeOut.setDuration(1000);

                    (new Handler()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            pendingCount = position;
                            try
                            {
                                conversation.messages.remove(message);
                                items.remove(message);
                                itemView.setVisibility(View.GONE);
                                resetAudioFlags();
                                // notifyItemRemoved animates the gap at the position the timer was
                                // created with.
                                notifyItemRemoved(pendingCount);
                                items.remove(message);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, fadeOut.getDuration());

                    itemView.startAnimation(fadeOut);
                }
                else
                {
                    animatingRemoval = false;
                    pendingCount = position;
                    conversation.messages.remove(message);
                    items.remove(message);
                    refreshListAsync();
                }

                File file;
                try
                {
                    // The attachment's cached file is deleted; a missing file or a lookup error is
                    // ignored.
                    file = FileUtility.getFile2(cacheDirectory, message.sender.fileName);
                    if(file.exists())
                        file.delete();
                }
                catch (Exception e){}

                SQLiteDatabase db = null;
                try
                {
                    // A fresh helper and database are opened for the delete and closed in finally.
                    db = new PulseDatabaseHelper(context).getWritableDatabase();
                    MessageTable.deleteMessage(db, message.conversation.key, message.key);
                    conversation.messages.remove(message.key);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    if(db != null)
                        db.close();
                }
            }
        }

        @Override
        public void onTick(long millisUnitFinished)
        {
            // Only the timer that owns the view updates it. For example, 75,400 ms left is 75
            // seconds and shows as "01:15". The remaining time is stored in ttl, so a rebind
            // resumes from it.
            if(this.timerText.getTag() != null && ((ExpiringItemTimer)this.timerText.getTag()).timerId == this.timerId)
            {
                long seconds = millisUnitFinished/1000;
                this.timerText.setText(String.format("%02d:%02d", seconds/60, seconds%60));
                message.ttl = millisUnitFinished;
            }
        }
    }

    /**
     * View-type codes stored in ChatMessage.viewType and returned by getItemViewType. A viewType
     * of 0 is shown as RIGHT_ITEM.
     */
    private static final int READ_ACK = 8;
    private static final int LEFT_ITEM = 6;
    private static final int RIGHT_ITEM = 7;
    private static final int INTEGRATION_ITEM = 4;
    private static final int SYSTEM_MESSAGE = 5;
    private static final int RIGHT_IMAGE_ITEM  = 9;
    private static final int RIGHT_FILE_ITEM = 14;
    private static final int LEFT_FILE_ITEM = 13;
    private static final int LEFT_GIF_ITEM = 11;
    private static final int RIGHT_GIF_ITEM = 12;
    private static final int RIGHT_VIDEO_ITEM = 18;
    private static final int LEFT_VIDEO_ITEM = 17;
    private static final int LEFT_ITEM_IMAGE = 10;
    private static final int RIGHT_ITEM_AUDIO = 16;
    private static final int LEFT_ITEM_AUDIO = 15;
    private static final int LEFT_ITEM_AVC = 20;
    private static final int RIGHT_ITEM_AVC = 21;
    /**
     * Used only for the header row at position 0 while hasHeader is set.
     */
    private static final int LOAD_EARLIER_CHAT_HISTORY = 19;

    /**
     * Inflates the layout and builds the holder for each view type. RIGHT_ITEM uses
     * RightReplayHolder and RIGHT_ITEM_AVC uses RightChatHolder. Any other code returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == SYSTEM_MESSAGE) {
            View view = inflater
                    .inflate(
                            R.layout.chat_system_message_layout,
                            viewGroup, false);
            return new SystemMessageHolder(view);
        } else if (viewType == INTEGRATION_ITEM) {
            View view = inflater
                    .inflate(
                            R.layout.chat_bubble_integration_layout,
                            viewGroup, false);
            return new IntegrationHolder(view);
        } else if (viewType == RIGHT_ITEM) {
            View view = inflater.inflate(R.layout.right_chat_layout,
                    viewGroup, false);

            return new RightReplayHolder(view);

        } else if (viewType == LEFT_ITEM) {
            View view = inflater.inflate(R.layout.left_chat_layout,
                    viewGroup, false);
            return new LeftChatViewHolder(view);

        } else if (viewType == READ_ACK) {
            View view = inflater.inflate(R.layout.ack_msg_bubble_layout,
                    viewGroup, false);
            return new AckViewHolder(view);

        } else if (viewType == RIGHT_IMAGE_ITEM) {
            View view = inflater.inflate(R.layout.right_image_layout,
                    viewGroup, false);
            return new RightImageHolder(view);

        } else if (viewType == LEFT_ITEM_IMAGE) {
            View view = inflater.inflate(R.layout.left_image_layout,
                    viewGroup, false);
            return new LeftImageViewHolder(view);

        } else if (viewType == LEFT_GIF_ITEM) {
            View view = inflater.inflate(R.layout.left_gif_layout,
                    viewGroup, false);
            return new LeftGifViewHolder(view);

        } else if (viewType == RIGHT_GIF_ITEM) {
            View view = inflater.inflate(R.layout.right_gif_layout,
                    viewGroup, false);
            return new RightGifViewHolder(view);

        } else if (viewType == RIGHT_FILE_ITEM) {
            View view = inflater.inflate(R.layout.right_file_layout,
                    viewGroup, false);
            return new RightFileHolder(view);

        } else if (viewType == LEFT_FILE_ITEM) {
            View view = inflater.inflate(R.layout.left_file_layout,
                    viewGroup, false);
            return new LeftFileHolder(view);

        } else if (viewType == RIGHT_ITEM_AUDIO) {
            View view = inflater.inflate(R.layout.right_audio_layout,
                    viewGroup, false);
            return new RightAudioHolder(view);

        } else if (viewType == LEFT_ITEM_AUDIO) {
            View view = inflater.inflate(R.layout.left_audio_layout,
                    viewGroup, false);
            return new LeftAudioViewHolder(view);

        } else if (viewType == RIGHT_VIDEO_ITEM) {
            View view = inflater.inflate(R.layout.right_video_layout,
                    viewGroup, false);
            return new RightVideoHolder(view);

        } else if (viewType == LEFT_VIDEO_ITEM) {
            View view = inflater.inflate(R.layout.left_video_layout,
                    viewGroup, false);
            return new LeftVideoHolder(view);

        } else if (viewType == LOAD_EARLIER_CHAT_HISTORY) {
            View view = inflater.inflate(R.layout.load_earlier_message_layout,
                    viewGroup, false);
            return new LoadEarlierViewHolder(view);
        }else if (viewType == LEFT_ITEM_AVC) {
            View view = inflater.inflate(R.layout.left_avc_layout,
                    viewGroup, false);
            return new LeftMessageViewHolder(view);
        } else if (viewType == RIGHT_ITEM_AVC) {
            View view = inflater.inflate(R.layout.right_avc_layout,
                    viewGroup, false);
            return new RightChatHolder(view);
        } else
            return null;

    }

    /**
     * When the newest row attaches, as an incoming text row or a sent outgoing text row, its key
     * is compared with the conversation's last animated id. If they differ, the message id goes to
     * callback, the key is stored as the conversation's version and the ack count is updated, so a
     * row is reported once.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        try {

            // The adapter position indexes items directly, without the header offset.
            int messagePosition = holder.getAdapterPosition();
            if (messagePosition < items.size()) {
                ChatMessage message = (ChatMessage) items.get(messagePosition);
                if (message.messageId != null) {
                    // Only the last row with a non-empty id is reported.
                    if(holder.getAdapterPosition() == items.size() - 1 && !message.messageId.equals("")) {
                        if (holder instanceof LeftChatViewHolder) {

                            Log.d(TAG, "Animation: Message Id " + message.messageKey);
                            Log.d(TAG, "Animation: Left Database Last Id " + EngageUtils.getLastAnimatedId(message.conversation, ((LeftChatViewHolder) holder).rootView.getContext()));
                            Log.d(TAG, "Animation: Conv last Message " + message.conversation.version);

                            if (EngageUtils.getLastAnimatedId(message.conversation, ((LeftChatViewHolder) holder).rootView.getContext()) == null) {
                                callback.accept(message.messageId);
                                message.conversation.version = message.messageKey;
                                EngageUtils.updateAckCount(message.conversation, ((LeftChatViewHolder) holder).rootView.getContext());

                            } else if (!EngageUtils.getLastAnimatedId(message.conversation, ((LeftChatViewHolder) holder).rootView.getContext()).equals(message.messageKey)) {
                                callback.accept(message.messageId);
                                message.conversation.version = message.messageKey;

                                EngageUtils.updateAckCount(message.conversation, ((LeftChatViewHolder) holder).rootView.getContext());

                            }

                        }


                        if (holder instanceof RightReplayHolder && message.retryCount2 == 2) {
                            Log.d(TAG, "Animation: Message Id " + message.messageKey);
                            Log.d(TAG, "Animation: Right Database Last Id " + EngageUtils.getLastAnimatedId(message.conversation, ((RightReplayHolder) holder).rootView.getContext()));
                            Log.d(TAG, "Animation: Conv last Message " + message.conversation.version);

                            if (EngageUtils.getLastAnimatedId(message.conversation, ((RightReplayHolder) holder).rootView.getContext()) == null) {
                                callback.accept(message.messageId);
                                message.conversation.version = message.messageKey;

                                EngageUtils.updateAckCount(message.conversation, ((RightReplayHolder) holder).rootView.getContext());

                            } else if (!EngageUtils.getLastAnimatedId(message.conversation, ((RightReplayHolder) holder).rootView.getContext()).equals(message.messageKey)) {
                                callback.accept(message.messageId);
                                message.conversation.version = message.messageKey;

                                EngageUtils.updateAckCount(message.conversation, ((RightReplayHolder) holder).rootView.getContext());

                            }
                        }
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e){
            // An index outside the vector is caught, and the attach still completes below.
            e.printStackTrace();
        }
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Binds the parts every outgoing row shares: the bubble corners, the row tag and selection, the
     * time and the send status (sending, failed with the retry layout, sent or delivered).
     */
    private void bindOutgoingRow(ChatMessage msg, View rootView, CheckBox checkBox, CardView bubbleLayout,
                                 TextView timeText, ImageView statusIcon, LinearLayout retryLayout) {
        setCardRadius(bubbleLayout);
        // A hidden message collapses the row but is still tagged and bound.
        rootView.setVisibility(msg.isHidden ? View.GONE : View.VISIBLE);
        rootView.setTag(msg);
        bindSelection(msg, (ViewGroup) rootView, checkBox);
        // A null time view is skipped, so holders without one can share this method.
        if (timeText != null)
            setTimeText(timeText, msg.sentTime);
        setStatusIcon(msg, statusIcon, retryLayout, bubbleLayout);
    }

    /** An outgoing text message, with its read receipts and the replay button of a special effect. */
    private void bindLinkItem(RightReplayHolder holder, ChatMessage msg, int position) {
        bindOutgoingRow(msg, holder.rootView, holder.checkBox, holder.bubbleLayout, holder.timeText, holder.failIcon, holder.failVisibilityLayout);
        bindTextMessage(msg, holder.msgText);
        // Clears any line limit that a delete note set on a recycled view.
        holder.msgText.setMaxLines(Integer.MAX_VALUE);
        bindLongPressTouch(holder.msgText);
        // Read-receipt state comes after the text, since fitting the note measures the bound text.
        bindReadReceiptStatus(msg, holder);
        if (msg.replyText != null && !msg.replyText.equals("")) {
            holder.replayButton.setVisibility(View.VISIBLE);
            holder.replayButton.setAlpha(dimmed ? 0.5f : 1);
            holder.replayButton.setOnClickListener(v -> callback.accept(msg.replyText));
        } else {
            holder.replayButton.setVisibility(View.GONE);
        }
    }

    /** An outgoing GIF: the animation plays from its URL (the message text). */
    private void bindGifItem(RightGifViewHolder holder, ChatMessage msg, int position) {
        bindOutgoingRow(msg, holder.rootView, holder.checkBox, holder.bubbleLayout, holder.timeText, holder.failMessageIcon, holder.failVisibilityLayout);
        holder.tenorIcon.setText(Html.fromHtml(context.getString(StringResourceIds.str_via_tenor)));
        // Unlike the left GIF, the tag keeps the URL string here, so the controller is rebuilt
        // only when the URL changes.
        if (holder.previewImage.getTag() == null || !holder.previewImage.getTag().toString().equalsIgnoreCase(msg.toString())) {
            holder.previewImage.getHierarchy().setPlaceholderImage(R.drawable.gif_loading);
            holder.previewImage.setController(Fresco.newDraweeControllerBuilder().setUri(msg.toString())
                    .setAutoPlayAnimations(true).build());
            holder.previewImage.setTag(msg.toString());
        }
    }

    /** An outgoing file: its name and size, the upload progress while it is sent, and a tap opens it. */
    private void bindCardItem(RightFileHolder holder, ChatMessage msg, int position) {
        bindOutgoingRow(msg, holder.rootView, holder.checkBox, holder.bubbleLayout, holder.timeText, holder.failIcon, holder.failVisibilityLayout);
        bindFileInfo(msg, holder.nameText, holder.sizeText);
        bindTextMessage(msg, holder.messageText);
        // Upload progress and the cancel icon show while the file is still going out.
        bindUploadState(msg, holder.attachmentProgress, holder.cancelButton);
        holder.previewImage.setTag(msg);
        // Taps on the preview or the inner layout go to handleAttachmentClick through
        // setClickListeners.
        setClickListeners(holder.previewImage, msg);
        setClickListeners(holder.innerLayout, msg);
    }

    /** An outgoing voice message: the play button and wave form start and stop it. */
    private void bindAudioItem(RightAudioHolder holder, ChatMessage msg, int position) {
        bindOutgoingRow(msg, holder.rootView, holder.checkBox, holder.bubbleLayout, holder.timeText, holder.failIcon, holder.failVisibilityLayout);
        bindTextMessage(msg, holder.messageText);
        bindUploadState(msg, holder.attachmentProgress, holder.cancelButton);
        holder.playButton.setTag(msg);
        holder.waveForm.setTag(msg);
        // Taps on the play button or the wave go to handleAttachmentClick, which toggles playback
        // through the message's errorCode.
        setClickListeners(holder.playButton, msg);
        setClickListeners(holder.waveForm, msg);
    }

    /** Upload progress of an outgoing attachment while it is being sent; hidden once it is sent. */
    private void bindUploadState(ChatMessage msg, LinearLayout progressLayout, ImageView cancelButton) {
        // Shows progress while an upload has started (startIndex 1 or more), is not finished
        // (startIndex 2) and has not failed (retryCount2 1).
        if (msg.sender != null && msg.sender.startIndex >= 1 && msg.sender.startIndex != 2 && msg.retryCount2 != 1) {
            progressLayout.setTag(msg.rawType);
            TransactionQManager.getInstance().updateUploadView(msg, msg.sendTask, progressLayout);
            progressLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setTag(msg);
            // The cancel icon goes to the host's clickListener, tagged with the message.
            cancelButton.setOnClickListener(clickListener);
        } else {
            progressLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * An incoming video: the sender, the preview and the play button. The stream address is the
     * attachment's subject; without one it is asked from the server and arrives in the holder's
     * onResponse.
     */
    private void bindMediaItem(LeftVideoHolder holder, ChatMessage msg, int position) {
        setCardRadius(holder.bubbleLayout);
        holder.rootView.setVisibility(msg.isHidden ? View.GONE : View.VISIBLE);
        holder.rootView.setTag(msg);
        bindSelection(msg, (ViewGroup) holder.rootView, holder.checkBox);
        UserProfile user = msg.colleagueId != null ? ColleagueCache.getColleague(msg.colleagueId) : null;
        loadAvatar(msg, holder.profileImage, user);
        bindSenderName(holder.senderNameText, msg);
        setTimeText(holder.timeText, msg.sentTime);
        bindTextMessage(msg, holder.messageText);
        // Stored before the request, since onResponse writes the address into this message's
        // attachment.
        holder.messageItem = msg;
        Drawable thumbnail = msg.sender != null ? msg.sender.thumbnail : null;
        holder.attachmentPreview.setImageDrawable(thumbnail != null ? thumbnail : placeholder);
        holder.attachmentPreview.setTag(msg);
        String stream = msg.sender != null ? msg.sender.subject : null;
        if (stream != null && stream.length() != 0) {
            holder.videoUri = Uri.parse(stream);
            holder.playImage.setVisibility(View.VISIBLE);
        } else {
            holder.videoUri = null;
            holder.playImage.setVisibility(View.GONE);
            // Without an address the play image hides, and the server is asked for one; onResponse
            // sets videoUri when it arrives.
            if (msg.sender != null)
                sendRequest(msg, holder);
        }
        setClickListeners(holder.attachmentPreview, msg);
    }

    /** An outgoing video-call invitation: the text and the join button, which opens the call link. */
    private void bindLeftAvcItem(RightChatHolder holder, ChatMessage msg, int position) {
        bindOutgoingRow(msg, holder.rootView, holder.checkBox, holder.bubbleLayout, holder.timeText, holder.failIcon, holder.failVisibilityLayout);
        bindTextMessage(msg, holder.msgText);
        // The join button hides an hour after the time held in messageKey.
        holder.videoCallJoin.setVisibility(isExpired(msg.messageKey) ? View.GONE : View.VISIBLE);
        holder.videoCallJoin.setOnClickListener(v -> {
            String link = EngageUtils.unescapeHtmlFully(msg.toString());
            // Unlike the incoming invitation, the token is appended to every link. A link already
            // holding "?" gets "&request_token=".
            String url = link + (link.contains("?") ? "&" : "?") + "request_token=" + Engage.requestToken;
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException ex) {
                ToastUtil.showToast(context, context.getString(StringResourceIds.url_app_not_available), 0);
            }
        });
    }

    /**
     * Sends the holder to the bind method for its type. getItem applies the header offset, while
     * the raw position goes to methods that compare it with visible positions. Types without a
     * branch leave the holder as created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == SYSTEM_MESSAGE) {
            bindSystemMessage((SystemMessageHolder) holder, getItem(position));
        } else if (holder.getItemViewType() == INTEGRATION_ITEM) {
            bindContextMenuItem((IntegrationHolder) holder, getItem(position));
        } else if (holder.getItemViewType() == RIGHT_ITEM) {
            bindLinkItem((RightReplayHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == LEFT_ITEM) {
            bindLeftMessage((LeftChatViewHolder) holder, getItem(position), position);
        }  else if (holder.getItemViewType() == RIGHT_IMAGE_ITEM) {
            bindImageMessage((RightImageHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == RIGHT_GIF_ITEM) {
            bindGifItem((RightGifViewHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == LEFT_GIF_ITEM) {
            bindGif((LeftGifViewHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == LEFT_ITEM_IMAGE) {
            bindPhoto((LeftImageViewHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == READ_ACK) {
            bindCompactMessage((AckViewHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == RIGHT_FILE_ITEM) {
            bindCardItem((RightFileHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == LEFT_FILE_ITEM) {
            bindImage((LeftFileHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == LEFT_ITEM_AUDIO) {
            bindAudio((LeftAudioViewHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == RIGHT_ITEM_AUDIO) {
            bindAudioItem((RightAudioHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == RIGHT_VIDEO_ITEM) {
            bindVideoMessage((RightVideoHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == LEFT_VIDEO_ITEM) {
            bindMediaItem((LeftVideoHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == LOAD_EARLIER_CHAT_HISTORY) {
            bindLoadEarlierHeader((LoadEarlierViewHolder)holder);
        }  else if (holder.getItemViewType() == LEFT_ITEM_AVC) {
            bindLink((LeftMessageViewHolder) holder, getItem(position), position);
        } else if (holder.getItemViewType() == RIGHT_ITEM_AVC) {
            bindLeftAvcItem((RightChatHolder) holder, getItem(position), position);
        }
    }

    /**
     * Handles a tap on an attachment view tagged with its message. It saves the scroll position,
     * then opens the file in the web viewer on a box device. Otherwise it toggles inline video,
     * plays or pauses a voice message, opens a cached image, or queues a download. Taps that
     * change playback end with a full rebind, which starts or stops the media.
     */
    protected void handleAttachmentClick(final View view) {
        if (view instanceof ImageView || view instanceof LinearLayout || view instanceof WaveFormView) {

            if (view.getTag() != null) {
                if (view.getTag() instanceof ChatMessage) {
                    if (recyclerView != null) {
                        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        ((MAComposeScreen)activity).scrollPosition = layoutManager.findFirstVisibleItemPosition();
                    }
                    final ChatMessage engageMessage = (ChatMessage) view.getTag();
                    if (EngageUtils.isBoxDevice(context)) {
                        if (engageMessage.sender != null) {
                            Intent webview = new Intent(context,
                                    MAWebView.class);
                            String url = "https://" + Engage.subdomain + "." + Engage.baseDomain +
                                    "/mobile/files/box_viewer?file_id=" + engageMessage.sender.fileId;
                            webview.putExtra("url", url);
                            webview.putExtra("title",
                                    engageMessage.sender.fileName);
                            if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
                                BaseActivity.activityReference.get().isExternalLaunch = true;
                            }
                            webview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(webview);
                        } else {
                            ToastUtil.showToast(context,
                                    context.getResources().getString(
                                            StringResourceIds.EXP_MALFORMED_URL), 1);

                        }
                    } else {

                        if (EngageUtils.isVideoMediaItem(engageMessage.sender)) {

                            // A video without a preview URL is marked isSelected, which makes
                            // bindVideoMessage show the conversion spinner.
                            if (engageMessage.sender.previewUrl == null || engageMessage.sender.previewUrl.length() == 0) {
                                engageMessage.isSelected = true;
                            } else {
                                // errorCode 1 means this video is the one marked to play, so the
                                // tap stops it.
                                boolean isSamePos = engageMessage.errorCode == 1;
                                mediaType = StreamType.M3U8;

                                if (autoPlay) {
                                    resetAudioVideoFlags();
                                } else {
                                    resetAudioFlags();
                                }

                                if (isSamePos) {
                                    // The playing video becomes 2, shown paused. Another video
                                    // becomes 1 to play on the next bind, or 0 when autoPlay is
                                    // on, since autoPlay plays 0 rows.
                                    engageMessage.errorCode = 2;
                                } else {
                                    if (autoPlay) {
                                        engageMessage.errorCode = 0;
                                    } else {
                                        engageMessage.errorCode = 1;
                                    }
                                }
                            }
                        }

                        else {

                            // mailCache is keyed by fileId; the first tap stores this attachment
                            // there.
                            MailMessage message = (MailMessage) EngageCache.mailCache.get(engageMessage.sender.fileId);
                            if (message == null) {
                                message = engageMessage.sender;
                                EngageCache.mailCache.put(message.fileId, message);
                            }

                            // An image already cached locally opens at once, and the method
                            // returns without a rebind.
                            if (message.mimeType != null && message.mimeType.startsWith("image") && message.localPath != null && message.localPath.length() > 0 && message.cached) {
                                if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
                                    BaseActivity.activityReference.get().isExternalLaunch = true;
                                }
                                if (ContactSync.hasStorageAccess(context)) {
                                    FileUtility.openDownloadedFile(message.localPath, FileUtility.getFileExtension(message.fileName), context, 0, null, message.mimeType);
                                } else {
                                    ContactSync.requestStoragePermission((BaseActivity) context);
                                }
                                return;
                            } else if (message != null && (message.mimeType != null && message.mimeType.contains("audio"))) {

                                // A voice message with no audio URL yet is queued for download
                                // instead of played.
                                if (message.audioUrl == null || message.audioUrl.isEmpty()) {
                                    if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
                                        BaseActivity.activityReference.get().isExternalLaunch = true;
                                    }

                                    if (ContactSync.hasStorageAccess(context)) {
                                        ListenerRequest request = buildImageRequest(engageMessage, null, false);
                                        TransactionQManager.getInstance().addDownloadAttachment(request, conversation);

                                    } else {
                                        ContactSync.requestStoragePermission((BaseActivity) context);
                                    }
                                    return;
                                } else {

                                    // For example, tapping a row playing at 12,000 ms sets
                                    // errorCode 2 and statusCode 12000. Tapping it again resets
                                    // the flags, sets statusCode 12000 and errorCode 1, and the
                                    // rebind starts playVoiceMessage, whose prepared listener
                                    // seeks to 12000.
                                    boolean isSamePos = engageMessage.errorCode == 1;
                                    int position = 0;
                                    if (isSamePos) {
                                        // The player can be null after a stop, and then the
                                        // position stays 0.
                                        if (mediaPlayer != null) {
                                            position = mediaPlayer.getCurrentPosition();
                                        }
                                    } else if (engageMessage.errorCode == 2) {
                                        position = engageMessage.statusCode;
                                    }

                                    if (isSamePos || engageMessage.errorCode == 2) {
                                        if (autoPlay) {
                                            resetAudioVideoFlags();
                                        } else {
                                            resetAudioFlags();
                                        }
                                    }

                                    if (isSamePos) {
                                        engageMessage.errorCode = 2;
                                        engageMessage.statusCode = position;
                                        // Passing true keeps the errorCode of 2 just set, which
                                        // stopAudioPlayback would otherwise set to 0.
                                        stopAudioPlayback(true);
                                    } else {
                                        if (!autoPlay) {
                                            resetAudioFlags();
                                        } else {
                                            resetAudioVideoFlags();
                                        }
                                        engageMessage.statusCode = position;
                                        engageMessage.errorCode = 1;
                                    }
                                }
                            } else {
                                // Any other file type is queued for download, and the method
                                // returns without a rebind.
                                if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
                                    BaseActivity.activityReference.get().isExternalLaunch = true;
                                }

                                if (ContactSync.hasStorageAccess(context)) {
                                    ListenerRequest request = buildImageRequest(engageMessage, null, false);
                                    TransactionQManager.getInstance().addDownloadAttachment(request, conversation);

                                } else {
                                    ContactSync.requestStoragePermission((BaseActivity) context);
                                }
                                return;
                            }
                        }

                        refreshListAsync();
                    }
                }
            }
        }
    }

    /**
     * Finds the visible holder whose tag is this exact message object, scanning from the first
     * completely visible row, and posts notifyItemChanged for it. If no visible row holds it, the
     * whole list is rebound.
     */
    public void refreshMessageItem(ChatMessage message) {
        Log.d("MessageListRecyclerView", "notifyListItemChanged:BEGIN");
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        int pos = -1;
        for (int i = firstVisible; i <= lastVisible; ++i) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                ChatMessage item = (ChatMessage) holder.itemView.getTag();
                // Identity comparison: another object with the same id does not match.
                if (item == message)
                    pos = i;
            }
        }

        if (pos != -1) {
            Log.d("MessageListRecyclerView", "Pos is===>" + pos);
            final int pos2 = pos;
            // Deferred to a posted Runnable and skipped when the recycler reports isComputingLayout(), so the
            // change is not applied while the list is busy.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (!recyclerView.isComputingLayout()) {
                        MessageAdapter.this.notifyItemChanged(pos2);
                    }
                }
            });
        } else {
            refreshListAsync();
        }

        Log.d("MessageListRecyclerView", "notifyListItemChanged:END");
    }

    /**
     * Only logs; the upload result reaches the row through onUploadFileHandled3.
     */
    @Override
    public void onUploadSuccess(Object object) {
        Log.d(TAG, "OnUploadSuccess(): BEGIN");
        Log.d(TAG, "OnUploadSuccess(): END");
    }

    /**
     * Marks the attachment's download as running (endIndex 1) and stores the type and task that
     * the bind methods pass to updateDownloadView. The request's args array holds the message
     * first, as built by buildImageRequest.
     */
    @Override
    public void onDownloadStarted2(Object object3, Object type) {
        Log.d(TAG, "onDownloadStarted() BEGIN");
        PhotoTask task = (PhotoTask) object3;
        ListenerRequest request = task.transaction.getArgs();
        ChatMessage engageMessage = (ChatMessage) ((Object[]) request.args)[0];
        Integer messageType = (Integer) type;

        engageMessage.sender.endIndex = 1;
        engageMessage.rawType = messageType;
        engageMessage.sendTask = task;
        sendCancelMessage();
        Log.d(TAG, "onDownloadStarted() END");
    }

    /**
     * Replaces the Book and its items at once, unlike setDataSource, which posts the swap; the
     * caller has to notify the adapter.
     */
    public void setConversation(Book converstion) {
        conversation = null;
        conversation = converstion;

        if (items == null)
            items = new Vector<>();
        items.clear();
        items.addAll(converstion.requests);

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Cancels the upload of the tagged message; views without a ChatMessage tag are ignored.
     */
    protected void cancelTransfer(final View view) {
        if (view.getTag() != null) {
            if (view.getTag() instanceof ChatMessage) {
                ChatMessage engageMessage = (ChatMessage) view.getTag();
                TransactionQManager.getInstance().cancelUploadForMessage(engageMessage);
            }
        }
    }

    /**
     * Opens the integration link in MAWebView with its title and no refresh. The message must
     * carry a location.
     */
    public void openLink(ChatMessage engageMessage) {
        Intent webview = new Intent(context, MAWebView.class);
        webview.putExtra("url", engageMessage.location.url);
        webview.putExtra("title",
                engageMessage.location.title);
        webview.putExtra("isRefresh", false);
        context.startActivity(webview);
        if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
            BaseActivity.activityReference.get().isExternalLaunch = true;
        }
    }

    /**
     * Handles the end of an upload. Status "2" is success: the message is marked sent, the chat
     * message announcing the attachment goes out, and the row is rebound. "0" marks the upload
     * failed and "3" cancelled. Every status other than "2" sets retryCount2 to 1 and posts the
     * transfer refresh message.
     */
    @Override
    public void onUploadFileHandled3(Object object3, Object type) {
        ChatMessage engageMessage = (ChatMessage) object3;
        Log.d(TAG, "onUploadFileHandled() engageMessage: " + engageMessage);
        boolean hasAttachment = false;
        String uploadStatus = (String) type;
        if (engageMessage != null) {
            if (uploadStatus.equals("2")) {
                Log.d(TAG,
                        "onUploadFileHandled() set engageMessage.mfile.fileUploadStatus as success ");

                // A success for an attachment already at startIndex 3 leaves it marked failed
                // (retryCount2 1).
                if (engageMessage.sender.startIndex == 3) {
                    engageMessage.retryCount2 = 1;
                    engageMessage.sender.startIndex = 3;

                } else {
                    engageMessage.sender.startIndex = 2;
                    engageMessage.sentTime = System.currentTimeMillis();

                    ((MAComposeScreen) activity).onBeforeReply();
                    String artifactType = "";

                    // fileType 1, 3 and 5 give artifact types "T", "D" and "R". fileType 0 has
                    // none, and other values keep an empty type while still flagging an
                    // attachment.
                    switch (engageMessage.fileType) {
                        case 0:

                            break;

                        case 1:
                            artifactType = "T";
                            hasAttachment = true;
                            break;

                        case 3:
                            artifactType = "D";
                            hasAttachment = true;
                            break;

                        case 5:
                            artifactType = "R";
                            hasAttachment = true;
                            break;
                    }
                    if (engageMessage.fileType != 0) {
                        engageMessage.hasAttachment = true;
                    }
                    if (engageMessage.rawData != null && engageMessage.rawData.length > 0) {

                        // Field order: user id, conversation id, user name, "chat" for
                        // conversations that are not locked and "groupchat" otherwise, message
                        // key, display name, the raw message text, the attachment flag, the
                        // artifact type and the file id.
                        String[] data = {Engage.userId,
                                engageMessage.conversation != null ? engageMessage.conversation.conversationId : conversation.conversationId,
                                Engage.userName,
                                engageMessage.conversation != null
                                        && !engageMessage.conversation.locked ? "chat"
                                        : "groupchat",
                                engageMessage.messageKey,
                                Engage.userDisplayName,
                                new String(engageMessage.rawData),
                                hasAttachment ? "true" : "false",
                                artifactType, engageMessage.sender.fileId};
                        EngageUtils.sendChatMessage(data, engageMessage, imageLoader);
                    }

                    // messageType 16 messages are also written to the local database when
                    // needsSetup reports true.
                    if (EngageUtils.needsSetup(context) && engageMessage.messageType == 16) {
                        EngageUtils.addDataToDB(engageMessage, conversation.conversationId, context);
                    }

                    if (engageMessage.conversation != null) {
                        if (engageMessage.conversation.locked) {
                            AnalyticsTracker.trackEvent("a_team_conversation",
                                    "attachment", "server_response_success", "attachment_upload_success");
                        } else {
                            AnalyticsTracker.trackEvent("a_coworker_conversation",
                                    "attachment", "server_response_success", "attachment_upload_success");
                        }
                    }
                    refreshMessageItem(engageMessage);
                }
            } else {
                if (uploadStatus.equals("0")) {
                    Log.d(TAG,
                            "onUploadFileHandled() set engageMessage.mfile.fileUploadStatus as fail ");
                    engageMessage.sender.startIndex = 3;
                } else if (uploadStatus.equals("3")) {
                    Log.d(TAG,
                            "onUploadFileHandled() set engageMessage.mfile.fileUploadStatus as cancel ");
                    engageMessage.sender.startIndex = 4;
                }
                if (engageMessage.conversation != null) {
                    if (engageMessage.conversation.locked) {
                        AnalyticsTracker.trackEvent("a_team_conversation",
                                "attachment", "server_response_failure", "attachment_upload_failure");
                    } else {
                        AnalyticsTracker.trackEvent("a_coworker_conversation",
                                "attachment", "server_response_failure", "attachment_upload_failure");
                    }
                }
                engageMessage.retryCount2 = 1;
                sendCancelMessage();
            }
        }
    }

    /**
     * Sets autoPlay, which changes how bindVideoMessage and handleAttachmentClick treat errorCode.
     */
    public void setUseSpeaker(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Marks the attachment's transfer as running (startIndex 1) and stores the type and task for
     * the progress views. Here the request's args are the message itself, not an array.
     */
    @Override
    public void onDownloadProgress(Object object2, Object type) {
        PhotoTask task = (PhotoTask) object2;
        ListenerRequest request = task.transaction.getArgs();
        ChatMessage engageMessage = (ChatMessage) request.args;
        Integer messageType = (Integer) type;

        engageMessage.sender.startIndex = 1;
        engageMessage.rawType = messageType;
        engageMessage.sendTask = task;
        sendCancelMessage();
    }

    /**
     * Changes the header offset used by getItem and getItemCount; the caller has to notify the
     * adapter.
     */
    public void setHasLoadEarlier(boolean hasLoadEarlier) {
        hasHeader = hasLoadEarlier;
    }

    /**
     * Only reason "1003" posts the malformed-URL message to activityHandler. Every failure still calls
     * sendCancelMessage.
     */
    @Override
    public void onDownloadFailure(String reason) {
        Log.d(TAG, "OnDownloadFailure() BEGIN");
        if (reason.equals("1003")) {
            Message fileMessage = activityHandler.obtainMessage(
                    -1,
                    -162,
                    0,
                    context.getString(StringResourceIds.EXP_MALFORMED_URL));
            activityHandler.sendMessage(fileMessage);
        }

        sendCancelMessage();
        Log.d(TAG, "OnDownloadFailure() END");

    }

    /**
     * Sets deleteMode, the quick-selection mode.
     */
    public void setAtBottom(boolean value) {
        deleteMode = value;
    }

    @Override
    public int getItemCount() {

        // The header adds one row; for example, 10 messages with the header give 11.
        if (hasHeader)
            return items.size() + 1;

        return items.size();
    }

    @Override
    public void onUploadFailure(String reason) {
        Log.d(TAG, "OnUploadFailure(): BEGIN");
        sendCancelMessage();
        Log.d(TAG, "OnUploadFailure(): END");
    }

    /**
     * Sets selectionMode.
     */
    public void setAutoPlay(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is answered here because getItem would index -1 for it.
        if (hasHeader && position == 0) {
            return LOAD_EARLIER_CHAT_HISTORY;
        }

        if (getItem(position).viewType == 0)
            return RIGHT_ITEM;
        else
            return getItem(position).viewType;
    }

    /**
     * Stops voice playback and clears its state. The wave is hidden, the play icon restored, and
     * the static wave image shown again, tinted orange unless audioPosition equals
     * RIGHT_ITEM_AUDIO. The player and Visualizer are released and set to null, and the sampling
     * timer is cancelled. Unless keepPendingMessage is true, the pending message's errorCode
     * returns to 0.
     */
    public void stopAudioPlayback(boolean keepPendingMessage) {

        if (waveFormView != null) {
            waveFormView.setVisibility(View.INVISIBLE);
            waveFormView = null;
        }

        if (playButton != null) {
            playButton.setImageResource(R.drawable.play_grey);
            playButton.setImageResource(R.drawable.play_grey);
        }

        if (imageView != null) {

            if (audioPosition == RIGHT_ITEM_AUDIO) {
                imageView.setImageResource(R.drawable.small_wave);
                imageView.clearColorFilter();
            } else {
                imageView.setImageResource(R.drawable.small_wave);
                imageView.setColorFilter(ContextCompat.getColor(context, ColorResources.wave_orange_color));
            }


            imageView.setVisibility(View.VISIBLE);
            imageView = null;
        }

        // stop and reset run only while playing, but release runs either way, so the next
        // playVoiceMessage creates a new player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Cancelling ends the sampling thread; startVisualizer creates a new Timer for the next
        // playback.
        if (progressTimer != null) {
            progressTimer.purge();
            progressTimer.cancel();
        }

        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }

        // Setting errorCode to 0 keeps the next bindAudio from starting this message again.
        if (!keepPendingMessage && pendingMessage != null)
            pendingMessage.errorCode = 0;
    }

    /**
     * Restores replay buttons to full alpha and rebinds every row.
     */
    public void resetPendingRefresh() {
        dimmed = false;
        notifyDataSetChanged();
    }
}
