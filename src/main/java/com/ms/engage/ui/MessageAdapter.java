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
import com.ms.engage.DimenRes;
import com.ms.engage.DrawableRes;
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

import e.c.a.a.h0.l_2;
import e.c.a.a.w;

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

// Adapter that binds the messages of a chat conversation to their views.
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback, ResultCallback, ImageCallback {

	protected static final String TAG = "tc";
	private static w playerCache;

	static {
		new l_2();
	}

	public static int sIndex = 0;
	Rect visibleRect;
	private SoftReference<CustomImageView> imageRef;
	private boolean longPressed;
	private LinearLayoutManager layoutManager;
	private LayoutTransition layoutTransition;
	private CustomImageView imageView;
	private ChatMessage pendingMessage;
	private ImageView playButton;
	private WaveFormView waveForm;
	private int playingPosition;
	private RecyclerView.ViewHolder activeHolder;
	private boolean pending;
	private boolean dimmed;
	private int pendingCount;
	ComposeHelper composeHelper;
	View currentView;
	TextView headerText;
	int audioPosition;
	Timer progressTimer;
	public int selectedPosition = 0;
	/**
	 * The Vector starts with capacity 1 and grows by 100 at a time.
	 */
	protected Vector<Page> items = new Vector<>(1, 100);
	Drawable listViewBitmap = null;
	private boolean selectionMode = false;
	private boolean deleteMode = false;
	private boolean hasHeader = false;
	private boolean autoPlay = false;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// message.obj must be a Float. The cast unboxes it, so a null or another type throws
			// here.
			float intensity = (float) message.obj;

			if(waveForm != null) {
				waveForm.updateAmplitude(intensity, true);
			}
			if(recyclerView != null) {
				layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int lastViewIndex = layoutManager.H();
				// stop playback once the playing item has scrolled out of view
				if(layoutManager.J() < playingPosition || lastViewIndex > playingPosition) {
					resetAudioFlags();
					stopAudioPlayback(false);
					refreshListAsync();
				}
			}
			super.handleMessage(message);
		}
	};
	protected Context context;
	private LayoutInflater inflater;
	protected Book callback2;
	private MessageCallback callback;
	EmptyRecyclerView recyclerView;
	protected View.OnClickListener clickListener;
	protected Activity activity;
	protected Handler handler2;
	protected RequestCallback callback3;
	protected Interceptor2 imageLoader;
	protected String chatId;
	protected String cacheDirectory;
	protected int maxImageWidth;
	private SoftReference<ImageCallback> listenerRef;
	public HashMap mapCache;
	private ArrayList<ChatMessage> messages;
	private MediaPlayer mediaPlayer;

	/**
	 * activity is cast to Interceptor2 and, when non-null, to MAComposeScreen. items copies the
	 * requests present now, so later changes to call.requests are not reflected here.
	 */
	MessageAdapter(EmptyRecyclerView recyclerView, Context context, Book call, View.OnClickListener clickContainer, Activity activity, Handler handler, ChatOptions flags, MessageCallback callback) {
		new HashMap<>();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		callback2 = call;
		this.callback = callback;
		this.items.addAll(call.requests);
		this.recyclerView = recyclerView;
		clickListener = clickContainer;
		this.activity = activity;
		handler2 = handler;
		callback3 = this;
		imageLoader = (Interceptor2) activity;
		chatId = context.getString(StringResourceIds.sdcard_docs_temp_path);
		cacheDirectory = context.getString(StringResourceIds.sdcard_docs_downloaded_path);
		maxImageWidth = (int) context.getResources().getDimension(DimenRes.chat_image_max_width);
		context.getResources().getDimension(DimenRes.chat_image_min_width);
		context.getResources().getDimension(DimenRes.progressbar_max_width);
		context.getResources().getDimension(DimenRes.progressbar_min_width);
		if(this.activity != null) {
			((MAComposeScreen) this.activity).pendingMessageIds.clear();
		}
		listenerRef = new SoftReference<>(this);
		mapCache = new HashMap<>();
		messages = new ArrayList<>();
		checkServerUrl();
		mediaPlayer = new MediaPlayer();

	}

	/**
	 * visibleRect must be set before this is called.
	 */
	private boolean hasScrolledTop() {
		return visibleRect.top > 0;
	}

	/**
	 * dateString must hold epoch milliseconds as decimal digits, otherwise Long.valueOf throws
	 * NumberFormatException. The output uses the default locale and a 12-hour clock with an AM/PM
	 * marker.
	 */
	private String formatDate(String dateString) {
		long date = Long.valueOf(dateString);
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, hh:mm aaa");
		Date resultdate = new Date(date);
		return sdf.format(resultdate);
	}

	private void setCardRadius(CardView messageLayout) {
		// The 12dp corner radius applies only on Lollipop and later. Older versions get square
		// corners.
		messageLayout.setRadius(Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ? EngageUiUtils.dpToPx(context, 12.0f) : 0.0f);
	}

	private void setClickListeners(View view, ChatMessage msg) {
		view.setTag(msg);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatMessage currentMessage = (ChatMessage) v.getTag();
				if(selectionMode) {
					toggleSelection(currentMessage);
					refreshMessageItem(currentMessage);
				} else if(deleteMode) {
					toggleQuickSelection(currentMessage);
				} else {
					// Attachment clicks require Box to be configured. Without it, an alert is
					// shown and nothing opens.
					if(!EngageUtils.isBoxEnabled(MessageAdapter.this.context)) {
						//dialog to show box is not configured
						EngageUiUtils.showAlertDialog(activity, context.getString(StringResourceIds.str_not_logged_into_box),
								context.getString(StringResourceIds.str_not_configured));
						return;
					}
					handleAttachmentClick(v);
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Returning false leaves the long click unconsumed, so a registered context menu
				// can still open. The flag lets the touch listener swallow the release that
				// follows.
				longPressed = true;

				return false;
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The ACTION_UP that ends a long press is consumed so it does not also fire a
				// click. Every new ACTION_DOWN clears the flag.
				if(event.getAction() == MotionEvent.ACTION_UP && longPressed) {

					longPressed = false;

					return true;

				} else if(event.getAction() == MotionEvent.ACTION_DOWN) {

					longPressed = false;
				}

				// All other events fall through to the view's default handling, which is where
				// clicks and long clicks are detected.
				return v.onTouchEvent(event);
			}
		});
	}

	private void bindImageClicks(ImageView downloadIconView, CustomImageView circularImageView, ChatMessage msg) {
		downloadIconView.setTag(msg);
		downloadIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelTransfer(v);
			}
		});

		// The image gets selection handling only in selection or delete mode.
		if(selectionMode || deleteMode) {
			circularImageView.setTag(msg);
			circularImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatMessage currentMessage = (ChatMessage) v.getTag();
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

	private void bindLongPressTouch(TextView messageText) {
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

	private void setTimeText(TextView timeTextView, long msgDate) {
		timeTextView.setText(DateTimeUtils.getRelativeTime(msgDate));
	}

	/**
	 * The Integer position tag is set first. It is read back only when the layout is null, because
	 * on the other path the tag is overwritten with the message.
	 */
	private void bindSenderClick(final TextView senderName, final View timeContainer, final int position) {
		senderName.setTag(position);
		Layout layout = senderName.getLayout();
		if(layout != null) {
			final ChatMessage msg = (ChatMessage) items.get(position);
			senderName.setTag(msg);

			// Only a sender name that wraps to two or more lines is clickable, and a click opens
			// the full message view.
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
							openMessageView(EngageUtils.unescapeHtmlFully(cmsg.toString()), cmsg.sender.fileName);
						}
					}
				});

				timeContainer.setTag(msg);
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
				senderName.setOnClickListener(null);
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
			// The view for position 0 is kept in headerText, and the posted runnable measures that
			// view for position 0.
			if(((Integer) senderName.getTag()) == 0) {
				headerText = senderName;
			}
			// the layout is not ready yet, so bind once the view has been laid out
			senderName.post(new Runnable() {
				@Override
				public void run() {
					final TextView view = position == 0 ? headerText : senderName;
					// The list may have shrunk between posting and running, so the position is
					// checked against the current size.
					if(items.size() <= 0) {
						return;
					}
					if(items.size() > position) {
						final ChatMessage msg = (ChatMessage) items.get(position);
						Layout layout = view.getLayout();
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

	private void bindSenderName(TextView senderTextView, ChatMessage msg) {
		// The sender name is shown only when callback2 is locked. Otherwise it stays INVISIBLE,
		// which keeps its space in the layout.
		if(callback2 != null && callback2.locked) {
			senderTextView.setVisibility(View.VISIBLE);
			int color;
			ConversationCache.getInstance();
			// Each sender's colour comes from the shared ConversationCache map, with blue_about as
			// the fallback for unknown senders.
			if(ConversationCache.colorMap.containsKey(msg.senderId)) {
				ConversationCache.getInstance();
				color = ConversationCache.colorMap.get(msg.senderId);
			} else {
				color = context.getResources().getColor(ColorResources.blue_about);
			}
			senderTextView.setTextColor(color);
			// The current user is shown as "you" in the regular text colour, which replaces the
			// map colour set above.
			if(msg.senderId != null && msg.senderId.equals(Engage.currentUserId)) {
				senderTextView.setText(context.getString(StringResourceIds.you_txt));
				senderTextView.setTextColor(context.getResources().getColor(ColorResources.chat_msg_text_color));
			} else {
				String sender = "";
				// Only the first word of the name is shown, so "Ann Lee" becomes "Ann". An empty
				// name falls back to the platform's unknown-name string. senderName must not be
				// null.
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
	 * Only one ExpiringItemTimer runs per text view. The running timer is kept in the view's tag,
	 * so a recycled row can tell whether it is still counting down for the same message or must
	 * hand over to a new one.
	 */
	private void startCountdown(TextView recipientTextView, ChatMessage msg, View countDown, int position) {
		Log.d("", "Countdown: mTextField.getTag() " + recipientTextView.getTag());
		if(recipientTextView.getTag() == null) {
			Log.d("", "Countdown: msg.countDownTime " + msg.ttl);
			ExpiringItemTimer countDownTimer = new ExpiringItemTimer(msg.ttl, 1000, recipientTextView, msg, countDown, position);
			countDownTimer.start();

		} else {
			ExpiringItemTimer cdt = (ExpiringItemTimer) recipientTextView.getTag();
			Log.d("", "else Countdown: cdt.messageDeleteType.id " + cdt.message.messageId + " msg.id " + msg.messageId);
			// This is the same message rebound to the same view, so the timer already running is
			// left alone and not restarted.
			if(cdt.message.messageId == msg.messageId) {
				return;
			}
			// The outgoing message is stamped with the time its countdown stopped. When that
			// message is bound again, the elapsed time is taken off its remaining ttl.
			cdt.message.expiryTime = System.currentTimeMillis();
			Log.e("stop at for message", cdt.message.toString() + " value " + cdt.message.expiryTime);
			cdt.cancel();

			Log.d("", "else Countdown: msg.countDownStoppedAt " + msg.expiryTime);
			// An expiryTime of zero or less means this message's countdown was never interrupted,
			// so it runs for its whole ttl.
			if(msg.expiryTime <= 0) {
				ExpiringItemTimer countDownTimer = new ExpiringItemTimer(msg.ttl, 1000, recipientTextView, msg, countDown, position);
				countDownTimer.start();
			} else {
				Log.d("", "else Countdown: System.currentTimeMillis() " + System.currentTimeMillis());
				Log.e("calculation ", (System.currentTimeMillis() - msg.expiryTime) + "  msg.countDownTime==" + msg.ttl + "  main calculation" + (System.currentTimeMillis() - msg.expiryTime - msg.ttl) + " message" + msg.toString());
				// Remaining time is the ttl minus the time since the countdown stopped, all in
				// milliseconds. For example, a ttl of 10000 stopped 4000 ago leaves 6000.
				long newCountDownTime = msg.ttl - (System.currentTimeMillis() - msg.expiryTime);
				// The time ran out while the message was off screen. The message is dropped from
				// both lists, its cached file and its database row are removed, and no timer is
				// started.
				if(newCountDownTime <= 0) {
					Log.d("", "else Countdown: delete ");
					// The tag is cleared so the next bind on this view starts a fresh timer
					// instead of reading this one.
					recipientTextView.setTag(null);
					msg.ttl = 0;
					msg.deleted = true;
					callback2.requests.remove(msg);
					items.remove(msg);
					refreshListAsync();
					try {
						File imgFile = FileUtility.getFile2(cacheDirectory, msg.sender.fileName);
						if(imgFile.exists()) {
							imgFile.delete();
						}
					} catch (Exception e) {

					}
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
					callback2.requests.remove(msg.messageId);
					return;

				}
				msg.ttl = newCountDownTime;
				ExpiringItemTimer countDownTimer = new ExpiringItemTimer(msg.ttl, 1000, recipientTextView, msg, countDown, position);
				countDownTimer.start();
			}
		}
	}

	private void bindVideoFullScreen(SimpleExoPlayerView videoPlayer, ChatMessage msg) {
		videoPlayer.setVisibility(View.VISIBLE);
		videoPlayer.requestFocus();
		((View) videoPlayer.findViewById(ViewIds.exo_full_screen)).setVisibility(View.VISIBLE);
		((View) videoPlayer.findViewById(ViewIds.exo_full_screen)).setTag(msg);
		videoPlayer.getVideoSurfaceView().setVisibility(View.VISIBLE);
		((View) videoPlayer.findViewById(ViewIds.exo_full_screen)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatMessage cmsg = (ChatMessage) v.getTag();
				openVideo(cmsg);
			}
		});
	}


	/**
	 * Rows are recycled, so every branch sets the visibility of each part it owns. The bubble
	 * alpha is reset first because a retry tap dims it to 0.5.
	 */
	private void bindDeleteStatus(final ChatMessage msg, final int position, final LinearLayout deleteMessageFirstLayout, final LinearLayout deleteMessageInfoLayout, final TextView deleteInfoDateTextView,
	                              TextView deleteNoteInfoTextView, final View timeContainer, TextView deleteAcknowledgeText, LinearLayout acknowledgmentLayout, ImageView uploadErrorIcon, final LinearLayout layoutRetry, final LinearLayout deleteMessageRetryInfo, final ProgressBar progressBar, final CardView chat_bubble_wrapper) {
		chat_bubble_wrapper.setAlpha(1.0f);
		if(msg.deleteType != 0) {
			deleteMessageFirstLayout.setVisibility(View.VISIBLE);
			deleteMessageInfoLayout.setVisibility(View.VISIBLE);
			deleteMessageInfoLayout.setTag(msg.messageId);
			deleteInfoDateTextView.setTextColor(context.getResources().getColor(ColorResources.grey));
			// Delete status is shown only for messages from other users. The current user's own
			// messages keep whatever the views already hold.
			if(msg.senderId != null && !msg.senderId.equals(Engage.currentUserId)) {
				if(msg.deleteType == 3) {

					acknowledgmentLayout.setVisibility(View.GONE);
					if(msg.sender != null) {

						// these message kinds count down before they are removed
						if((msg.viewType != 15 && msg.sender.endIndex == 2) ||
								msg.sender.endIndex == 5 ||
								((msg.viewType == 15 || msg.viewType == 17) && msg.sender.endIndex == 6)) {
							startCountdown(deleteInfoDateTextView, msg, timeContainer, position);
							deleteInfoDateTextView.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.icon_ack_delete, 0, 0);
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
						if(msg.viewType != 13) {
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
					// While a delete request is outstanding, the retry control stays hidden so it
					// cannot be tapped twice.
					if(!msg.deleteRequested) {
						deleteMessageRetryInfo.setTag(msg);
						deleteMessageRetryInfo.setVisibility(View.VISIBLE);
						deleteMessageRetryInfo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								final ChatMessage message = (ChatMessage) v.getTag();
								// The retry runs only when online and not already requested. The
								// view is disabled and the bubble dimmed until the request
								// completes.
								if(EngageUtils.isNetworkConnected(context) && !message.deleteRequested) {
									deleteMessageRetryInfo.setVisibility(View.GONE);
									chat_bubble_wrapper.setAlpha(0.5f);
									v.setEnabled(false);
									progressBar.setVisibility(View.VISIBLE);
									EngageUtils.hideKeyboard(activity);
									requestMessageDelete(message);
								}
							}
						});
					} else {
						deleteMessageRetryInfo.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
					}


				}
				deleteMessageInfoLayout.setOnClickListener(null);
			}
		} else {
			deleteMessageFirstLayout.setVisibility(View.GONE);
			deleteNoteInfoTextView.setVisibility(View.GONE);
			deleteMessageInfoLayout.setVisibility(View.GONE);
			deleteMessageRetryInfo.setVisibility(View.GONE);
			layoutRetry.setVisibility(View.GONE);
			// Width is reset to MATCH_PARENT to undo any narrowing fitContentWidth applied on an
			// earlier bind of this view.
			deleteMessageFirstLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			acknowledgmentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The row is registered for the context menu on every bind, whatever the mode.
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
			// A checkbox is ticked when its message is in the messages list, which holds the
			// current selection.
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
					// The toggle uses the captured message, not the view's tag.
					toggleSelection(msg);
				}
			});

		} else {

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

	interface MessageCallback {
		public void accept(String msg);
	}

}
