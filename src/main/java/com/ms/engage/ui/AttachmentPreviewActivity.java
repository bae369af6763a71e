package com.ms.engage.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.callback.MapCallback;
import com.ms.engage.callback.ItemIndexCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PhotoTask;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.DrawerEntry;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model2.CallbackRequest;
import com.ms.engage.network.PushHandler;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.widget.EllipsizeTextView;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.LoadingDialog;
import com.ms.engage.widget.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.chat.Book;
import com.ms.engage.model.UserProfile;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;
import app.util.SizeFormatter;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class AttachmentPreviewActivity extends ActivityBase implements SeekBar.OnSeekBarChangeListener, MediaController.MediaPlayerControl, ResultCallback, MapResultCallback, ItemIndexCallback, MapCallback, ViewCallback {
	private static final String TAG = AttachmentPreviewActivity.class.getSimpleName();
	private SeekBar audioSeekBar;
	private MediaPlayer mediaPlayer;
	private TextView recordTimeText;
	private ImageView audioPlayButton;
	private TextView dateCreatedText;
	private TextView dateModifiedText;
	private TextView fileSizeText;
	private TextView fileTypeText;
	private TextView fileNameText;
	private TextView totalDurationText;
	private ImageView fileIcon;
	private TextView openButton;
	private RelativeLayout rootLayout;
	private DisplayImageOptions displayOptions;
	private MediaController mediaController;
	/**
	 * The mode flags below are overwritten from the launch extras in showPrivacyPolicyIfNeeded.
	 * fromChat starts true but is read there with a default of false, so it stays true only when
	 * the intent has no extras at all. A true fromShare forces fromChat back to false.
	 */
	private boolean fromCamera = false;
	private boolean fromAudio = false;
	private boolean fromUploadFile;
	private boolean fromUploadNewVersion;
	private boolean fromGallery;
	private boolean fromFile;
	private boolean fromKeyboard = false;
	private boolean fromChat = true;
	private boolean fromShare = false;
	private boolean fromMediaUpload;
	private boolean fromCompose;
	private String userName;
	/**
	 * The conversation that share mode sends into. openOrFetchShare fills it from the caches, or
	 * intercept fills it from a started conversation. sendAttachment, the upload URL in
	 * handleMessage and the failure cleanup in the callbacks all read it.
	 */
	private Book conversation;
	private LoadingDialog loadingDialog;
	/**
	 * Set first thing in onCreate. Listeners, callbacks and helpers receive the activity through
	 * it, so it must exist before restoreOcState runs.
	 */
	protected WeakReference<AttachmentPreviewActivity> weakSelf;
	private LinearLayout headerLayout;
	TextView titleText;
	private GridView gridMedia;
	/**
	 * Read from the extras. The value 230 forces upload mode, reloads the list from the
	 * 'capturedList' extra and hides the grid's add button.
	 */
	int shareValue;
	private ImageLoader imageLoader;
	private ImageView previewImage;
	private VideoView videoView;
	private RelativeLayout previewLayout;
	private View previewView;
	private ImageView micImage;
	private ImageView mainPlayImage;
	private ImageView settingsImage;
	private AttachmentPreviewAdapter adapter;
	TextView folderNameText;
	/**
	 * Compared case-insensitively with 'audio' and 'file' to choose the preview layout and grid
	 * behaviour. Any other value, including the empty default, gets the image/video layout.
	 */
	private String headerName = "";
	private String convId = null;
	/**
	 * Replaced by the deserialized list from the launch extras, so this empty list survives only
	 * when there are no extras. For each entry, source holds the caption, subject the local path,
	 * location the display name, title the size, and isRead marks the item currently shown.
	 */
	private ArrayList<SortableEntry> capturedList = new ArrayList<SortableEntry>();

	/**
	 * Runs progressUpdater on the main thread. Its callbacks are removed whenever audio is
	 * deleted, paused or destroyed.
	 */
	private final Handler progressHandler = new Handler();
	private boolean isAudioPlaying = false;
	/**
	 * True while nothing is loaded into the player, so the next play tap must go through
	 * playAudio. False means the play tap toggles pause and resume instead.
	 */
	private boolean isAudioReady = true;
	/**
	 * -1 means there is no video position to restore. Any other value is the position saved on
	 * pause, which storeRecentModels seeks back to once.
	 */
	private int savedSeekPosition = -1;
	/**
	 * Set by videoErrorListener. It blocks the play button and touch-to-start until showItem
	 * clears it for the next item.
	 */
	private boolean hasVideoError = false;
	private String currentDocId = "";
	private boolean isGroup = false;
	/**
	 * failedCount and completedCount are the share-mode outcome counters. handleMessage compares
	 * their sum with capturedList.size() to decide when the share is finished, so each attachment
	 * is expected to add to exactly one of them.
	 */
	private int failedCount = 0;
	private int completedCount = 0;
	/**
	 * The result handed to setResult when a share finishes. No code in this class reassigns it;
	 * the parameter of the same name in onActivityResult shadows it.
	 */
	private int resultCode = 2;
	/**
	 * '0' means no folder has been chosen. showPrivacyPolicyIfNeeded overwrites it, and defaults
	 * to an empty string rather than '0' when the extra is missing.
	 */
	private String folderId = "0";
	/**
	 * Set by onPushMessage when a push for this conversation carries a message. It switches the
	 * failure toasts in handleMessage to the generic im error text.
	 */
	public boolean hasSendError = false;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// A tap on the grid's delete icon arrives with that icon as v. Any other tap either
			// selects an item or, past the end of the list, returns to the caller.
			if (v.getId() == ViewIds.imgDelete) {
				// Audio is stopped before the list changes, so neither the player nor
				// progressUpdater keeps running for an item that is about to disappear.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					progressHandler.removeCallbacks(progressUpdater);
				}
				// The caption of the item on screen is saved before it is removed; the tag holds
				// that item's index.
				int tag = Integer.parseInt(previewLayout.getTag().toString());
				EditText editText = (EditText) findViewById(ViewIds.caption);
				SortableEntry item = capturedList.get(tag);
				item.source = editText.getText().toString();
				// Audio and file lists pass false, which skips the thumbnail cache lookup in
				// removeAttachment. Image and video lists pass true so their cached thumbnail is
				// dropped as well.
				if (headerName.equalsIgnoreCase("audio") || headerName.equalsIgnoreCase("file")) {
					removeAttachment(position, false);
				} else {
					removeAttachment(position, true);
				}
			} else {
				int tag = Integer.parseInt(previewLayout.getTag().toString());
				EditText editText = (EditText) findViewById(ViewIds.caption);
				String enteredText = editText.getText().toString().trim();
				SortableEntry item = capturedList.get(tag);
				item.source = enteredText;
				// A position inside the list switches the preview to that item. Any other position
				// returns the whole captioned list with isFromAttachment true and closes the
				// screen.
				if (capturedList.size() > position) {
					showItem(position);
				} else {
					// In upload mode, when isMinimumVersionMet fails, the current caption is
					// copied onto every item. This matches showItem, which in that case keeps one
					// shared caption text across items.
					if (fromUploadFile && !EngageUtils.isMinimumVersionMet(weakSelf.get())) {
						int sizeDifference = 0;
						for (; sizeDifference < capturedList.size(); sizeDifference++) {
							item = capturedList.get(sizeDifference);
							item.source = enteredText;
						}
					}
					Intent intent = new Intent();
					intent.putExtra("captured_list", capturedList);
					intent.putExtra("isFromAttachment", true);
					// Share callers receive result code 3 and all others 2012. removeAttachment
					// and the back key use the same pair.
					if (fromShare) {
						setResult(3, intent);
					} else {
						setResult(2012, intent);
					}

					showTermsOfServiceIfNeeded();
				}
			}
		}
	};
	/**
	 * Reposts itself every 100 ms while the player is playing, writing the elapsed mm:ss and the
	 * seek bar progress. Once the player stops or pauses it stops reposting, so every resume must
	 * post it again.
	 */
	private Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				int currentPosition = mediaPlayer.getCurrentPosition();
				// Minutes and seconds come from the whole seconds; for example, 75,400 ms is 75 s,
				// shown as 01:15.
				recordTimeText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toSeconds(currentPosition) / 60, TimeUnit.MILLISECONDS.toSeconds(currentPosition) % 60));
				audioSeekBar.setProgress(currentPosition);
				progressHandler.postDelayed(this, 100);
			}
		}
	};
	/**
	 * Runs after every layout of rootLayout. When the difference between the root view height and
	 * rootLayout's height exceeds the top of the content view, the keyboard is treated as open.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// For example, root 1920, rootLayout 1100 and content top 75 give height 820, which is
			// above 75, so the keyboard-open branch runs.
			int height = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
			int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int screenWidth = displayMetrics.widthPixels;
			int reducedWidth = screenWidth / 4;
			int smallWidth = screenWidth - reducedWidth;
			RelativeLayout.LayoutParams layoutParams;
			if (!headerName.equalsIgnoreCase("audio") && !headerName.equalsIgnoreCase("file")) {
				// Laid out for this space already: new params would ask for another layout pass,
				// which calls this again.
				if (previewImage.getScaleType() == (height > contentTop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.CENTER_INSIDE))
					return;
				// With the keyboard open, image and video shrink to three quarters of the screen
				// width, centred and cropped. For example, a 1080 px wide screen gives 1080 - 270
				// = 810 px.
				if (height > contentTop) {
					layoutParams = new RelativeLayout.LayoutParams(smallWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					videoView.setLayoutParams(layoutParams);
					previewImage.setLayoutParams(layoutParams);
					previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					videoView.setLayoutParams(layoutParams);
					previewImage.setLayoutParams(layoutParams);
					previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					// Only the keyboard-closed branch makes the grid visible; this listener never
					// hides it.
					gridMedia.setVisibility(View.VISIBLE);
				}
			} else if (height <= contentTop) {
				gridMedia.setVisibility(View.VISIBLE);
			}
		}
	};
	private MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Also clears the saved position and replaces the thumbnail background with black, so
			// the failed item shows a plain box until another item is selected.
			hasVideoError = true;
			ToastUtil.showToast(weakSelf.get(), StringResourceIds.str_video_pay_error, Toast.LENGTH_LONG);
			if (videoView != null) {
				videoView.stopPlayback();
				savedSeekPosition = -1;
				videoView.setBackgroundDrawable(null);
				videoView.setVideoURI(null);
				videoView.setBackgroundColor(weakSelf.get().getResources().getColor(ColorResources.black));
			}
			// Returning true marks the error as handled, so the player does not go on to call the
			// completion listener.
			return true;
		}
	};

	/**
	 * Resumes audio playback and restores the saved video position.
	 */
	private void storeRecentModels() {
		// Also re-attaches this activity as the message listener. onResume and
		// onServiceStartCompleted call this, and onPause clears the listener again.
		setMessageListener(weakSelf.get());
		if (mediaPlayer != null) {
			// onPause only pauses the player and leaves isAudioPlaying set, so audio that was
			// playing restarts here together with its progress updates.
			if (isAudioPlaying) {
				mediaPlayer.start();
				progressHandler.postDelayed(progressUpdater, 100);
			}
		}
		// A position saved by onPause or by the play toggle is reapplied once and then reset to
		// -1, so a later resume does not seek again.
		if (savedSeekPosition != -1) {
			videoView.requestFocus();
			videoView.seekTo(savedSeekPosition);
			savedSeekPosition = -1;
			videoView.resume();
		}
	}

	/**
	 * Registers this screen for push and upload error callbacks.
	 */
	private void openGalleryPicker() {
		// Both registrations happen only when the push service instance exists; onStop undoes both
		// of them.
		if (PushService.getInstance() != null) {
			PushService.getInstance().setMessageListener(weakSelf.get());
			EngageCache.setItemIndexCallback(weakSelf.get());
		}
	}

	/**
	 * @param capturePosition - position of media captured from camera/gallery/file picker
	 * @param noOptionSelected true to also drop the cached thumbnail of the removed media
	 */
	private void removeAttachment(int capturePosition, boolean noOptionSelected) {
		Intent intent;
		int itemIndex;
		// Both branches move the current index the same way. The true branch first drops the entry
		// for this item's local path from the shared thumbnail cache, if one is found.
		if (!noOptionSelected) {
			if (capturedList.size() != 0) {
				itemIndex = Integer.parseInt(previewLayout.getTag().toString());
				// When the item on screen is the one removed, an emptied list is returned with
				// noImageSelected and the screen closes. Otherwise the item that slid into its
				// place is shown, or the previous one if the last item was removed. For example,
				// with three items showing index 2, deleting 2 leaves size 2, and index 1 is
				// shown.
				if (capturePosition == itemIndex) {
					capturedList.remove(capturePosition);
					if (capturedList.size() == 0 && capturePosition == 0) {
						intent = new Intent();
						intent.putExtra("captured_list", capturedList);
						intent.putExtra("isFromAttachment", true);
						intent.putExtra("noImageSelected", true);
						if (!fromShare) {
							setResult(2012, intent);
						} else {
							setResult(3, intent);
						}
						showTermsOfServiceIfNeeded();
					} else if (capturePosition < capturedList.size()) {
						// The tag is rewritten before showItem because showItem reads it to clear
						// the old item's isRead flag, and the old index may no longer exist.
						previewLayout.setTag(capturePosition);
						showItem(capturePosition);
					} else {
						int temp = capturePosition - 1;
						if (temp <= capturedList.size()) {
							previewLayout.setTag(temp);
							showItem(temp);
						}
					}
				} else if (capturePosition < itemIndex) {
					capturedList.remove(capturePosition);
					previewLayout.setTag(itemIndex - 1);
					showItem(itemIndex - 1);
				} else {
					capturedList.remove(capturePosition);
					previewLayout.setTag(itemIndex);
					showItem(itemIndex);
				}
			}
		} else if (capturedList.size() != 0) {
			itemIndex = Integer.parseInt(previewLayout.getTag().toString());
			DrawerEntry drawerEntry = new DrawerEntry();
			// The thumbnail cache is searched by the item's local path; -1 means nothing is cached
			// for it.
			int arrayIndex = drawerEntry.findIndexByLabel(capturedList.get(capturePosition).subject);
			if (arrayIndex != -1) {
				EngageCache.thumbnailCache.remove(arrayIndex);
			}
			if (capturePosition == itemIndex) {
				capturedList.remove(capturePosition);
				// The emptied-list exit and the repositioning cases repeat the false branch above.
				if (capturedList.size() == 0 && capturePosition == 0) {
					intent = new Intent();
					intent.putExtra("captured_list", capturedList);
					intent.putExtra("isFromAttachment", true);
					intent.putExtra("noImageSelected", true);
					if (!fromShare) {
						setResult(2012, intent);
					} else {
						setResult(3, intent);
					}
					showTermsOfServiceIfNeeded();
				} else if (capturePosition < capturedList.size()) {
					previewLayout.setTag(capturePosition);
					showItem(capturePosition);
				} else {
					int temp = capturePosition - 1;
					if (temp <= capturedList.size()) {
						previewLayout.setTag(temp);
						showItem(temp);
					}
				}
			} else if (capturePosition < itemIndex) {
				capturedList.remove(capturePosition);
				previewLayout.setTag(itemIndex - 1);
				showItem(itemIndex - 1);
			} else if (capturePosition > itemIndex) {
				capturedList.remove(capturePosition);
				previewLayout.setTag(itemIndex);
				showItem(itemIndex);
			}
		}
		// Refreshes the header title, whose count in gallery and file mode follows the list size.
		addDataToDb();
	}

	/**
	 * send attachment selected from FileManager/Gallery
	 *
	 * @param file - file to be send
	 */
	private void sendAttachment(SortableEntry file) {
		// Items with a blank display name are skipped without notice. External storage must be
		// mounted; otherwise only a toast is shown and nothing is queued.
		if (file.location != null && file.location.trim().length() > 0) {
			if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
				// One millisecond value serves as the message id, its created time and the time
				// passed to the message.
				long vChatTime = System.currentTimeMillis();
				ChatMessage msgToBeSend;
				if (file.source.getBytes() == null) {
					msgToBeSend = new ChatMessage(Engage.felixId, vChatTime + "", file.source.getBytes(), (byte) 16, (byte) 1, vChatTime, Engage.userName);
				} else {
					msgToBeSend = new ChatMessage(Engage.felixId, vChatTime + "", file.source.getBytes(), (byte) 2, (byte) 1, vChatTime, Engage.userName);
				}

				// ackMode from the shared cache decides the ack flags that are later added to the
				// upload URL or sent with the caption. Modes 1 and 3 are also counted in
				// analytics, split between one-to-one and team conversations.
				msgToBeSend.ackType = EngageCache.ackMode;
				if (msgToBeSend.ackType == 1) {
					if (msgToBeSend.conversation == null) {
						AnalyticsTracker.trackEvent("a_coworker_conversation", "conversation", "messages_stats", "read_receipt_attachment");
					} else if (!msgToBeSend.conversation.isGroup) {
						AnalyticsTracker.trackEvent("a_coworker_conversation", "conversation", "messages_stats", "read_receipt_attachment");
					} else {
						AnalyticsTracker.trackEvent("a_team_conversation", "conversation", "messages_stats", "read_receipt_attachment");
					}
				} else if (msgToBeSend.ackType == 3) {
					if (msgToBeSend.conversation == null) {
						AnalyticsTracker.trackEvent("a_coworker_conversation", "conversation", "messages_stats", "time_bomb_attachment");
					} else if (!msgToBeSend.conversation.isGroup) {
						AnalyticsTracker.trackEvent("a_coworker_conversation", "conversation", "messages_stats", "time_bomb_attachment");
					} else {
						AnalyticsTracker.trackEvent("a_team_conversation", "conversation", "messages_stats", "time_bomb_attachment");
					}
				}

				// Every shared attachment is counted under shared_from_other_app, whatever the ack
				// mode.
				AnalyticsTracker.trackEvent("attachment", "conversation", "messages_stats", "shared_from_other_app");
				MailMessage mailMessage = new MailMessage(System.currentTimeMillis() + "", file.location, "", file.subject, FileUtility.getMimeType(file), file.sortTime + "", file.title, "", msgToBeSend.createdTime + "", "", "", "", msgToBeSend.senderName, "", "0", "", "", "N", "N", "N", "", "");
				// the upload reads the file's path, the message list its name, size and type by these names
				mailMessage.filePath = file.subject;
				mailMessage.displayName = file.location;
				mailMessage.fileSize = file.title;
				mailMessage.contentType = mailMessage.from;
				// The extension of the local path selects the message view type: 9 for images, 18
				// for video, 16 for audio and 14 for anything else.
				if (FileUtility.isImage(FileUtility.getExtension(file.subject))) {
					try {
						DrawerEntry drawerEntry = new DrawerEntry();
						int arrayIndex = drawerEntry.findIndexByLabel(file.subject);
						// A thumbnail already cached for this path is reused. Otherwise the file
						// is decoded, downsampled and scaled to the chat image maximum width on
						// both sides.
						if (arrayIndex == -1) {
							Bitmap bitmap = FileUtility.decodeSampledBitmap(file.subject, (int) (getResources().getDimension(R.dimen.chat_image_max_width)), (int) (getResources().getDimension(R.dimen.chat_image_max_width)));
							Bitmap scaledBitmap = FileUtility.scaleBitmap(bitmap, (int) (getResources().getDimension(R.dimen.chat_image_max_width)), (int) (getResources().getDimension(R.dimen.chat_image_max_width)));
							mailMessage.thumbnail = new BitmapDrawable(getResources(), scaledBitmap);
							if (bitmap != null) {
								bitmap.recycle();
							}
						} else {
							mailMessage.thumbnail = (BitmapDrawable) EngageCache.thumbnailCache.get(arrayIndex).drawable;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					mailMessage.mediaType = "image";
					mailMessage.localPath = file.subject;
					msgToBeSend.viewType = 9;
				} else if (FileUtility.isVideo(FileUtility.getExtension(file.subject))) {
					DrawerEntry drawerEntry = new DrawerEntry();
					int arrayIndex = drawerEntry.findIndexByLabel(file.subject);
					// Video falls back to the default video thumbnail when none is cached for the
					// path.
					if (arrayIndex == -1)
						mailMessage.thumbnail = new BitmapDrawable(getResources(), EngageCache.getDefaultVideoThumbnail(weakSelf.get()));
					else
						mailMessage.thumbnail = (BitmapDrawable) EngageCache.thumbnailCache.get(arrayIndex).drawable;
					mailMessage.mediaType = "video";
					msgToBeSend.viewType = 18;
				} else if (FileUtility.isAudio(FileUtility.getExtension(file.subject))) {
					mailMessage.mediaType = "audio";
					String s = file.version;
					msgToBeSend.viewType = 16;
				} else {
					msgToBeSend.viewType = 14;
					// Chat and share modes use the chat icon set for generic files, and other
					// modes use the file icon set.
					if (fromChat || fromShare) {
						mailMessage.thumbnail = (BitmapDrawable) getResources().getDrawable(FileUtility.getChatFileIcon(file.subject));
					} else {
						mailMessage.thumbnail = (BitmapDrawable) getResources().getDrawable(FileUtility.getFileIcon(file.subject));
					}
				}

				msgToBeSend.sender = mailMessage;
				// Without a conversation the message is built but never queued. openOrFetchShare
				// and intercept set the conversation before they call this method.
				if (conversation != null) {
					msgToBeSend.conversation = conversation;
					// skipLocalStore keeps the message out of the conversation's local list, but
					// lastMessage is updated either way.
					if (!Engage.skipLocalStore) {
						conversation.addMessage(msgToBeSend);
					}

					conversation.lastMessage = msgToBeSend;

					AnalyticsTracker.trackEvent("attachment", "conversation", "messages_stats", file.status);

					// Queuing happens on the handler: what 2 with arg1 -180 reaches the upload
					// branch of handleMessage, which receives the message in obj.
					Message msg = handler.obtainMessage(2, -180, -180, msgToBeSend);
					handler.sendMessage(msg);
				}
			} else
				EngageUtils.showToast((Context) weakSelf.get(), getString(StringResourceIds.sdcard_not_mounted_str), Toast.LENGTH_LONG);
		}
		Log.d(TAG, "sendAttachment(msgTobeSend) END");
	}

	@Override
	public void onHeaderHidden() {

	}

	@Override
	public void onHeaderShown() {

	}

	/**
	 * Reads the launch extras.
	 */
	private void showPrivacyPolicyIfNeeded() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// headerName defaults to empty, which selects the image/video layout.
			headerName = extras.getString("headerName", "");
			convId = extras.getString("convId");
			// The list is taken from the intent as serialized, so a missing extra leaves
			// capturedList null.
			capturedList = (ArrayList<SortableEntry>) intent.getSerializableExtra("captured_list");
			// A non-empty defaultMessage becomes the caption of the first item only.
			if (extras.containsKey("defaultMessage")) {
				if (extras.getString("defaultMessage") != null && extras.getString("defaultMessage").length() > 0) {
					if (capturedList != null && capturedList.size() > 0) {
						capturedList.get(0).source = extras.getString("defaultMessage");
					}
				}
			}

			fromChat = extras.getBoolean("fromChat", false);
			fromMediaUpload = extras.getBoolean("fromMediaUpload", false);
			fromKeyboard = extras.getBoolean("fromKeyboard", false);
			fromShare = extras.getBoolean("fromShare", false);
			fromGallery = extras.getBoolean("fromGallery", false);
			fromFile = extras.getBoolean("fromFile", false);
			// Share mode takes the recipient name for the title and switches off chat mode. This
			// changes the header labels, the file icons and where onClick sends the list.
			if (fromShare) {
				userName = extras.getString("userName", "");
				fromChat = false;
			}
			fromCompose = extras.getBoolean("fromCompose", false);
			fromCamera = extras.getBoolean("fromCamera", false);
			fromAudio = extras.getBoolean("fromAudio", false);
			fromUploadFile = extras.getBoolean("fromUploadFile", false);
			fromUploadNewVersion = extras.getBoolean("fromUploadNewVersion", false);
			currentDocId = extras.getString("currentSelDocID", "");
			folderId = extras.getString("folderId", "");
			shareValue = extras.getInt("shareValue", 0);
		}

		// With 230, upload mode is forced and the list is re-read from the 'capturedList' extra,
		// replacing whatever 'captured_list' held.
		if (shareValue == 230) {
			fromUploadFile = true;
			capturedList = (ArrayList<SortableEntry>) intent.getSerializableExtra("capturedList");

		}

		// Touches views of the screen layout, so this must run after setContentView, as
		// restoreOcState arranges.
		if (fromUploadNewVersion) {
			showNewVersionNotice();
		}
	}

	/**
	 * Builds the header title. A cached conversation with a non-empty name comes first, then the
	 * share recipient, then in gallery or file mode a count such as '3 ' followed by the selected
	 * text (empty when the list is empty), and finally headerName.
	 */
	private String showUpgradeDialog() {
		Book book = ConversationCache.getInstance().getConversation(convId);
		if (book != null && book.name.length() != 0) {
			return book.name;
		}

		if (fromShare) {
			return userName;
		}

		if (fromGallery || fromFile) {
			return capturedList.size() != 0 ? capturedList.size() + " " + getString(StringResourceIds.str_selected) : "";
		}

		return headerName;
	}

	private void playAudio(View viewTag) {
		try {
			// The index comes from the tag that showItem put on the mic and play views.
			int index = EngageUtils.getTagPosition(viewTag);
			SortableEntry attachment = capturedList.get(index);
			String fileToPlay = attachment.subject;
			if (fileToPlay != null) {
				// isAudioPlaying is set before loading so that storeRecentModels resumes this
				// audio after a pause; the catch clears it again if loading fails.
				isAudioPlaying = true;
				// The local path is loaded as a file URI. The seek bar range is taken from the
				// duration once the player reports that it is prepared.
				mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("file://" + fileToPlay));
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						audioSeekBar.setMax(mp.getDuration());
						audioSeekBar.setProgress(mp.getCurrentPosition());
					}
				});


				// prepare() loads synchronously, so start and the first progress post run only
				// after the file is ready.
				mediaPlayer.prepare();
				mediaPlayer.start();
				audioSeekBar.setVisibility(View.VISIBLE);
				totalDurationText.setVisibility(View.VISIBLE);
				micImage.setVisibility(View.INVISIBLE);
				audioPlayButton.setImageResource(R.drawable.pause);
				progressHandler.postDelayed(progressUpdater, 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isAudioPlaying = false;
			isAudioReady = true;
			mediaPlayer.reset();
			ToastUtil.showToast(weakSelf.get(), StringResourceIds.error_unsupported_audio, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Closes this screen.
	 */
	private void showTermsOfServiceIfNeeded() {
		// Every exit path calls this after setResult, so the result is already set when finish
		// runs. The keyboard is closed and the exit transition applied around the finish.
		isExternalLaunch = true;
		EngageUtils.closeKeyboard(weakSelf.get());
		finish();
		EngageUiUtils.applyExitTransition((Activity) weakSelf.get());
	}

	/**
	 * Sends the caption of an uploaded attachment as a chat message.
	 */
	private void sendMessage(ChatMessage chatMessage) {
		Log.d(TAG, "sendMessage() BEGIN ");
		// Offline states only post a notice, using what codes that handleMessage passes on to the
		// base handler; the send below is still attempted.
		boolean isNetworkAvailable = EngageUtils.isNetworkAvailable(getApplicationContext());
		Message msg;
		if (EngageUtils.isAirplaneModeOn(getApplicationContext()) && !isNetworkAvailable) {
			msg = handler.obtainMessage(-1, -162, 1, getString(StringResourceIds.in_airplane_mode) + " " + getString(StringResourceIds.app_name));
			handler.sendMessage(msg);
		} else if (!isNetworkAvailable) {
			msg = handler.obtainMessage(2, -168, -168);
			handler.sendMessage(msg);
		}
		String ackType;
		boolean ackRequired;
		// ackMode 1 maps to ack type T and 3 to D; any other mode sends no ack type. Any non-zero
		// mode still sets ackRequired on the message. For example, mode 5 sends an empty ack type
		// and 'false' but leaves chatMessage.ackRequired true.
		if (chatMessage.ackType == 1) {
			ackType = "T";
			ackRequired = true;
		} else if (chatMessage.ackType != 3) {
			ackType = "";
			ackRequired = false;
		} else {
			ackType = "D";
			ackRequired = true;
		}
		if (chatMessage.ackType != 0) {
			chatMessage.ackRequired = true;
		}
		// Ten positional values in the order the send helper reads them. The chat type depends on
		// isGroup, and the last value is the id of the file record from the upload, or empty.
		String[] params = new String[10];
		params[0] = Engage.accountId;
		params[1] = convId;
		params[2] = Engage.felixId;
		params[3] = isGroup ? "groupchat" : "chat";
		params[4] = chatMessage.id;
		params[5] = Engage.userName;
		params[6] = new String(chatMessage.body);
		params[7] = ackRequired ? "true" : "false";
		params[8] = ackType;
		params[9] = chatMessage.sender != null ? chatMessage.sender.id : "";
		// The result returns through intercept, where a request code of 12 counts as a completion
		// or a failure.
		EngageUtils.sendChatMessage(params, chatMessage, (Interceptor2) weakSelf.get());
		Log.d(TAG, "sendMessage() END");
	}

	/**
	 * Only refreshes the header title; titleText stays null until setupHeaderBar has run.
	 */
	void addDataToDb() {
		if (titleText != null) {
			titleText.setText(showUpgradeDialog());
		}
	}

	@Override
	public Response2 intercept(Request2 req) {
		Log.d(TAG, "cacheModified() : BEGIN");
		// The base class handles the response first. The value this method finally returns is
		// req.response.
		Response2 engageResp = super.intercept(req);
		// Only request codes 12, 256 and 261 are acted on here; other
		// codes fall through to the returned response.
		int reqCode = req.requestType;
		if (!engageResp.cancelled) {
			// Any error dismisses the progress dialog at once, whatever the request code.
			if (engageResp.isError) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				String string = engageResp.errorMessage;
				if (reqCode == 256) {
					Message msg = handler.obtainMessage(1, reqCode, 4, string);
					handler.sendMessage(msg);
				} else if (reqCode == 12) {
					if (req.tag != null && req.tag instanceof ChatMessage) {
						final ChatMessage chat = (ChatMessage) req.tag;
						if (conversation != null) {
							chat.isDeleted = true;
							conversation.messages.remove(chat.id);
							if (conversation.messages.size() > 0) {
								conversation.lastMessage = conversation.messages.get(conversation.messages.size() - 1);
							}

							new Thread() {
								@Override
								public void run() {
									ConversationCache.getInstance().updateMessageField(conversation.id, chat.id);

								}
							}.start();
						}
					}
					failedCount++;
					Message msg = handler.obtainMessage(1, reqCode, 4, string);
					handler.sendMessage(msg);
				}

			} else if (reqCode == 12) {
				// A successful code 12 request counts as one completed item; handleMessage decides
				// whether the share is finished.
				completedCount++;
				Message msg = handler.obtainMessage(1, reqCode, 3, "");
				handler.sendMessage(msg);
			} else if (reqCode == 261 && req.tag != null && req.tag instanceof Book) {
				convId = ((Book) req.tag).id;
				if (convId != null && convId.length() != 0) {
					conversation = (Book) req.tag;
					Message msg = handler.obtainMessage(1, reqCode, 3);
					handler.sendMessage(msg);
					for (int i = 0; i < capturedList.size(); i++) {
						long vChatTime = System.currentTimeMillis();
						sendAttachment(capturedList.get(i));
						// count records a time on each entry, taken just before its message was
						// built.
						capturedList.get(i).count = vChatTime + "";
					}
					Log.d(TAG, "gotResponse START_CONVERSATION 2" + convId + conversation);
				}
			}
		}
		Log.d(TAG, "cacheModified() : END");
		return req.response;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 1 reports share progress. arg1 12 is paired with arg2 4 for a failure or 3 for a
		// success, and the counters have already been updated before the message is posted.
		if (msg.what == 1) {
			String string;
			switch (msg.arg1) {
				case 12:
					switch (msg.arg2) {
						case 4:
							// If every item failed, the failure toast is shown and the screen
							// closes. For example, 2 items with failedCount 2 get the plural
							// failure text, unless hasSendError selects the generic error.
							if (failedCount == capturedList.size()) {
								if (hasSendError) {
									string = getString(StringResourceIds.im_error_msg);
								} else if (capturedList.size() == 1) {
									string = getResources().getString(StringResourceIds.str_failure_share_attachment);
								} else {
									string = getResources().getString(StringResourceIds.str_failure_share_attachments);
								}
								ToastUtil.showToast(weakSelf.get(), string, Toast.LENGTH_LONG);
								// When loadingDialog is null the method returns before setResult,
								// so the screen stays open.
								if (loadingDialog == null)
									return;
								loadingDialog.dismiss();
								setResult(resultCode);
								showTermsOfServiceIfNeeded();
							} else if (failedCount + completedCount == capturedList.size()) {
								if (ConversationCache.getInstance().getConversation(convId) == null) {
									ConversationCache.getInstance().addConversation(conversation, weakSelf.get(), true);
								}
								if (hasSendError) {
									string = getString(StringResourceIds.im_error_msg);
								} else if (failedCount == 1) {
									string = getResources().getString(StringResourceIds.str_failure_share_some_attachment);
								} else {
									string = getResources().getString(StringResourceIds.str_failure_share_some_attachments) + " " + failedCount + " " + getResources().getString(StringResourceIds.str_attachments);
								}
								ToastUtil.showToast(weakSelf.get(), string, Toast.LENGTH_LONG);
								if (loadingDialog == null)
									return;
								loadingDialog.dismiss();
								setResult(resultCode);
								showTermsOfServiceIfNeeded();
							} else {
								// Otherwise the dialog shows the next item number; for example, 1
								// failed and 1 completed out of 4 shows 3 of 4.
								loadingDialog.setProgress("" + (failedCount + completedCount + 1), capturedList.size() + "");
							}
							return;

						case 3:
							// When every item completed, the conversation is cached if absent and
							// the singular or plural success text is shown before the screen
							// closes.
							if (completedCount == capturedList.size()) {
								ConversationCache.getInstance();
								Log.d("", "storing lastmsg before size" + ConversationCache.conversationMap.size());
								if (ConversationCache.getInstance().getConversation(convId) == null) {
									ConversationCache.getInstance().addConversation(conversation, weakSelf.get(), true);
									ConversationCache.getInstance();
									Log.d("", "storing lastmsg after size" + ConversationCache.conversationMap.size());
								}
								if (capturedList.size() == 1) {
									string = getResources().getString(StringResourceIds.str_success_share_attachment);
								} else {
									string = getResources().getString(StringResourceIds.str_success_share_attachments);
								}
								ToastUtil.showToast(weakSelf.get(), string, Toast.LENGTH_LONG);
								if (loadingDialog == null)
									return;
								loadingDialog.dismiss();
								setResult(resultCode);
								showTermsOfServiceIfNeeded();
							} else if (failedCount + completedCount == capturedList.size()) {
								if (ConversationCache.getInstance().getConversation(convId) == null) {
									ConversationCache.getInstance().addConversation(conversation, weakSelf.get(), true);
								}
								if (failedCount == 1) {
									string = getResources().getString(StringResourceIds.str_failure_share_some_attachment);
								} else {
									string = getResources().getString(StringResourceIds.str_failure_share_some_attachments) + " " + failedCount + " " + getResources().getString(StringResourceIds.str_attachments);
								}
								ToastUtil.showToast(weakSelf.get(), string, Toast.LENGTH_LONG);
								if (loadingDialog == null)
									return;
								loadingDialog.dismiss();
								setResult(resultCode);
								showTermsOfServiceIfNeeded();
							} else {
								loadingDialog.setProgress("" + (failedCount + completedCount + 1), capturedList.size() + "");
							}
							return;

						default:
							break;
					}
					break;
				default:
					return;
			}

		} else if (msg.what == 2) {
			// For what 2, arg1 -180 comes from sendAttachment with the message in obj, and arg1 4
			// shows obj as a toast. Other values go to the base handler.
			switch (msg.arg1) {
				case -180:
					final ChatMessage chat = (ChatMessage) msg.obj;
					synchronized (PushHandler.lock) {
						// Uploads are built and queued while holding PushHandler.lock. The upload
						// URL carries conversation_id and the ack flags only when the message has
						// no caption; with a caption, sendMessage sends those later with the
						// text.
						String filePath = chat.sender.filePath;
						String fName = "";
						try {
							// The upload's file name is the part of the path after the last slash;
							// a path with no slash is used whole.
							fName = filePath.substring(filePath.lastIndexOf("/") + 1);
							String extra = "";
							// For example, ackType 3 appends &is_ack_required=true&ack_type=D.
							// Modes other than 1 and 3 add nothing, but any non-zero mode still
							// sets ackRequired.
							if (chat.ackType == 1) {
								extra = "&is_ack_required=" + true + "&ack_type=" + "T";
							} else if (chat.ackType == 3) {
								extra = "&is_ack_required=" + true + "&ack_type=" + "D";
							}
							if (chat.ackType != 0) {
								chat.ackRequired = true;
							}
							String uploadURL;
							if (chat.body != null && chat.body.length() != 0) {
								uploadURL = "https://" + Engage.subdomain + "." + Engage.baseDomain + "/fu?attachment_type=IM&felix_id=" + Engage.felixId + "&user_name=" + URLEncoder.encode(Engage.userName, "UTF-8") + "&upload_type=UFO&get_response=Y";
							} else {
								// The URL with no caption reads conversation.id, so the
								// conversation must already be set, as sendAttachment ensures.
								uploadURL = "https://" + Engage.subdomain + "." + Engage.baseDomain + "/fu?attachment_type=IM&felix_id=" + Engage.felixId + "&user_name=" + URLEncoder.encode(Engage.userName, "UTF-8") + "&upload_type=UFO&get_response=Y&conversation_id=" + conversation.id + extra;
							}
							Log.d(TAG, "handleUI  uploadURL " + uploadURL);

							String[] params = new String[]{uploadURL, filePath, "DEADBEEF", fName};
							// Request type 32 uses this activity as its callback and the message
							// as its tag. onUploadStarted and onUploadFileHandled receive that
							// message back.
							CallbackRequest imageRequest = new CallbackRequest(32, params, weakSelf.get(), chat);
							TransactionQManager.getInstance().addUploadAttachment(imageRequest);
							// sendState 0 marks the message as queued. If building the URL or
							// queuing throws, the exception is only logged and no counter changes.
							chat.sendState = 0;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return;

				case 4:
					String text = (String) msg.obj;
					EngageUtils.showToast((Context) weakSelf.get(), text, Toast.LENGTH_LONG);
					return;
				default:
					break;
			}
		}
		// Messages with what values other than 1 and 2, and what 2 cases not matched above, are
		// handled by the base class.
		super.handleMessage(msg);
	}

	@Override
	public void onServiceStartCompleted() {
		Log.d(TAG, "onServiceStartCompleted() : BEGIN ");
		super.onServiceStartCompleted();
		// Builds the screen when onCreate could not because the service was not running yet. The
		// views must exist before the callbacks are registered and storeRecentModels touches the
		// player and video view.
		restoreOcState();
		openGalleryPicker();
		storeRecentModels();
		Log.d(TAG, "onServiceStartCompleted() : END ");
	}

	@Override
	public void onErrorMessage(String errorMessage) {
		Log.d(TAG, "OnUploadFailure() : BEGIN");
		Log.d(TAG, "OnUploadFailure() : END");
	}

	@Override
	public void showProgressDialog() {
		// Shows the dialog only when the activity held by the base class reference is alive; that
		// same reference was the dialog's context in onCreate.
		if (EngageUiUtils.isActivityAlive(BaseActivity.activityReference.get()))
			loadingDialog.show();
	}

	@Override
	public void onUploadCancelled() {
		Log.d(TAG, "OnUploadCancel() : BEGIN");
		Log.d(TAG, "OnUploadCancel() : END");
	}

	@Override
	public void onUploadError(final ChatMessage engageMessage, int errorCode) {
		// Only errors for this screen's conversation count, compared by id. The first one
		// dismisses the progress dialog, even if other uploads are still running.
		if (engageMessage != null && engageMessage.conversation != null) {

			String conversationId = engageMessage.conversation.id;
			if (conversationId != null && conversation != null && conversation.id != null && conversationId.equals(conversation.id)) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				failedCount++;
				if (conversation != null) {
					// Cleanup mirrors intercept: the message is marked deleted, removed,
					// lastMessage moved back, and the cache updated on a separate thread. A
					// failure for request 12 is then posted.
					engageMessage.isDeleted = true;
					conversation.messages.remove(engageMessage.id);
					if (conversation.messages.size() > 0) {
						conversation.lastMessage = conversation.messages.get(conversation.messages.size() - 1);
					}
					new Thread() {
						@Override
						public void run() {
							ConversationCache.getInstance().updateMessageField(conversation.id, engageMessage.id);
						}
					}.start();
				}

				Message msg = handler.obtainMessage(1, 12, 4, getResources().getString(StringResourceIds.EXP_MALFORMED_URL));
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onUploadSuccess(Object object) {
		Log.d(TAG, "OnUploadSuccess() : BEGIN");
		Log.d(TAG, "OnUploadSuccess() : END");
	}

	@Override
	public void onUploadFileHandled(Object request, Object result) {
		Log.d(TAG, "onUploadFileHandled() : BEGIN");
		// result is a status string. '2' is a finished upload and '0' and '3' are failure and
		// cancellation. Any other value only marks the message unsent and removes it, without
		// counting it.
		String status = (String) result;
		if (request instanceof ChatMessage) {
			final ChatMessage engageMessage = (ChatMessage) request;
			Log.d(TAG, "onUploadFileHandled() engageMessage: " + engageMessage);
			if (status.equals("2")) {
				MailMessage file = engageMessage.sender;
				Message msg;
				// Even with status '2', a file record whose uploadStatus is already 3 counts as a
				// failure.
				if (file.uploadStatus == 3) {
					engageMessage.sendState = 1;
					file.uploadStatus = 3;
					failedCount++;
					msg = handler.obtainMessage(1, 12, 4, getResources().getString(StringResourceIds.EXP_MALFORMED_URL));
					handler.sendMessage(msg);
				} else {
					Log.d(TAG, "onUploadFileHandled() set engageMessage.mfile.fileUploadStatus as success ");
					engageMessage.sender.uploadStatus = 2;
					engageMessage.sentTime = System.currentTimeMillis();
					Book book = engageMessage.conversation;
					if (book != null) {
						if (book.isGroup) {
							AnalyticsTracker.trackEvent("a_team_conversation", "attachment", "server_response_success", "attachment_upload_success");
						} else {
							AnalyticsTracker.trackEvent("a_coworker_conversation", "attachment", "server_response_success", "attachment_upload_success");
						}
					}
					// With a caption, completion is counted only when sendMessage's request
					// returns through intercept. Without one, the message is stored locally
					// (unless skipLocalStore) and counted now.
					byte[] body = engageMessage.body == null ? null : engageMessage.body.getBytes();
					if (body != null && body.length > 0) {
						sendMessage(engageMessage);
					} else {
						if (!Engage.skipLocalStore) {
							EngageUtils.storeMessage(engageMessage, conversation.id, (Context) weakSelf.get());
						}
						completedCount++;
						msg = handler.obtainMessage(1, 12, 3, "");
						handler.sendMessage(msg);
					}
				}
			} else {
				Message msg;
				if (status.equals("0")) {
					Log.d(TAG, "onUploadFileHandled() set engageMessage.mfile.fileUploadStatus as fail ");
					// uploadStatus 3 marks the file record as failed and 4 as cancelled. Both add
					// to failedCount.
					engageMessage.sender.uploadStatus = 3;
					failedCount++;
					msg = handler.obtainMessage(1, 12, 4, getResources().getString(StringResourceIds.EXP_MALFORMED_URL));
					handler.sendMessage(msg);
				} else if (status.equals("3")) {
					Log.d(TAG, "onUploadFileHandled() set engageMessage.mfile.fileUploadStatus as cancel ");
					engageMessage.sender.uploadStatus = 4;
					failedCount++;
					msg = handler.obtainMessage(1, 12, 4, getResources().getString(StringResourceIds.EXP_MALFORMED_URL));
					handler.sendMessage(msg);
				}
				engageMessage.sendState = 1;
				Book book = engageMessage.conversation;
				if (book != null) {
					if (book.isGroup) {
						AnalyticsTracker.trackEvent("a_team_conversation", "attachment", "server_response_failure", "attachment_upload_failure");
					} else {
						AnalyticsTracker.trackEvent("a_coworker_conversation", "attachment", "server_response_failure", "attachment_upload_failure");
					}
				}
				// Every non-'2' status removes the message from the conversation, the same cleanup
				// that intercept and onUploadError do.
				if (conversation != null) {
					engageMessage.isDeleted = true;
					conversation.messages.remove(engageMessage.id);
					// Here the lastMessage update runs before the background cache update.
					if (conversation.messages.size() > 0) {
						conversation.lastMessage = conversation.messages.get(conversation.messages.size() - 1);
					}
					new Thread() {
						@Override
						public void run() {
							ConversationCache.getInstance().updateMessageField(conversation.id, engageMessage.id);
						}
					}.start();
				}
			}
		}
		Log.d(TAG, "onUploadFileHandled() : END");
	}

	/**
	 * Builds and fills the screen.
	 */
	protected void restoreOcState() {
		setContentView(R.layout.attachment_preview_screen);
		// The extras must be read first: headerName chooses the layout built by
		// uploadProfileImage, and the flags drive initViews and the header bar.
		showPrivacyPolicyIfNeeded();
		// The image loader must be set up before initViews, which hands it to the grid adapter.
		initImageLoader();
		uploadProfileImage();
		initViews();
		// Attaches listeners only when headerName gives the image/video layout, the only layout
		// where videoView exists.
		setupVideoListeners();
		setupHeaderBar();
		// Outside chat, the first item's caption is prefilled, though showItem then loads the
		// caption of the item it shows.
		if (!fromChat) {
			if (capturedList != null && !capturedList.isEmpty()) {
				((EditText) findViewById(ViewIds.caption)).setText(capturedList.get(0).source);
			}
		}
		if (capturedList != null && !capturedList.isEmpty()) {
			// The last item is shown first. The tag starts at 0, so showItem clears item 0's
			// isRead flag and marks the last item.
			showItem(capturedList.size() - 1);
		}
		// Outside chat, focus goes to the caption field.
		if (!fromChat) {
			EngageUtils.focusEditText((EditText) findViewById(ViewIds.caption));
		}
	}

	public void restoreRecentModels() {
		// Clears the shared map callback. onPause calls this, and onResume reinstalls the callback
		// through setMapCallback.
		EngageCache.mapCallback = null;
	}

	@Override
	public void onPushEvent(HashMap hm) {
		try {
			Log.d(TAG, "gotPush() BEGIN " + hm);
			// In share mode, a push whose pushType is 9 counts as one completed item and is
			// reported like an upload success. Any failure while reading the map, such as a
			// pushType that is not an Integer, is only logged.
			if (hm != null && hm.containsKey("pushType") && ((Integer) hm.get("pushType")).intValue() == 9) {
				if (fromShare) {
					completedCount++;
					Message msg = handler.obtainMessage(1, 12, 3, "");
					handler.sendMessage(msg);
				}
			}
			Log.d(TAG, "gotPush() END ");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * set limits on caption according to the length of description of selected file
	 *
	 * @param limit
	 */
	private void setCaptionLimit(int limit) {
		EditText captionEditText = (EditText) findViewById(ViewIds.caption);
		// Existing filters are dropped first, so repeated calls replace the length limit rather
		// than adding another one.
		captionEditText.setFilters(new InputFilter[0]);
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(limit);
		InputFilter[] filters = captionEditText.getFilters();
		if (filters != null && filters.length == 0) {
			captionEditText.setFilters(new InputFilter[]{lengthFilter});
		} else {
			captionEditText.setFilters(EngageUtils.appendFilter(filters, lengthFilter));
		}
	}

	@Override
	public void onPushMessage(HashMap hm) {
		if (hm != null && hm.containsKey("data")) {
			ChatMessage message = (ChatMessage) hm.get("data");
			// Matches by object identity with this screen's conversation. A matching message flags
			// a send error, and unless the status is already sCode or gCode, the status is set to
			// sCode and the conversation list is reloaded.
			if (message != null && message.conversation != null && message.conversation == conversation) {
				hasSendError = true;
				if (!conversation.statusCode.equalsIgnoreCase(AppConstants.sCode) && !conversation.statusCode.equalsIgnoreCase(AppConstants.gCode)) {
					message.conversation.statusCode = AppConstants.sCode;
					ApiRequests.loadConversations((Interceptor2) weakSelf.get(), 0, (Context) weakSelf.get(), "0", getNetworkCallback());
				}
			}
		}
	}

	/**
	 * Sets up the image loader used for the previews.
	 */
	private void initImageLoader() {
		try {
			// Images are cached in memory and on disk, decoded as RGB_565 with EXIF orientation
			// applied, and stretched exactly to the target view.
			DisplayImageOptions.Builder cacheOnDisc = new DisplayImageOptions.Builder();
			cacheOnDisc.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED);
			cacheOnDisc.cacheInMemory(true);
			cacheOnDisc.cacheOnDisk(true);
			cacheOnDisc.showImageOnLoading((Drawable) null);
			cacheOnDisc.cacheInMemory(true);
			cacheOnDisc.cacheOnDisk(true);
			cacheOnDisc.considerExifParams(true);
			cacheOnDisc.bitmapConfig(Bitmap.Config.RGB_565);
			displayOptions = cacheOnDisc.build();
			// The decoder receives the content resolver as well as the default decoder, so
			// previews of local media can be decoded through it.
			MediaThumbnailDecoder mediaDecoder = new MediaThumbnailDecoder(weakSelf.get(), getContentResolver(), new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false));
			ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(weakSelf.get());
			configBuilder.defaultDisplayImageOptions(displayOptions);
			// Ten loader threads process the newest task first, so the latest requested thumbnail
			// loads first. Disk cache is 100 × 1024 × 1024 = 104,857,600 bytes, and memory cache
			// 40 MB.
			configBuilder.threadPoolSize(10);
			configBuilder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());
			configBuilder.denyCacheImageMultipleSizesInMemory();
			configBuilder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
			configBuilder.threadPriority(3);
			configBuilder.diskCacheSize(100 * 1024 * 1024);
			configBuilder.memoryCacheSize(40 * 1024 * 1024);
			configBuilder.imageDecoder(mediaDecoder);
			ImageLoaderConfiguration config = configBuilder.build();
			imageLoader = ImageLoader.getInstance();
			// Configures the shared ImageLoader singleton, which other screens also use; any
			// exception during setup is only logged.
			imageLoader.init(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get the currently selected Folder's id by opening DocsListActivity.java
	 */
	private void openFolderChooser() {
		// The chooser's answer arrives in onActivityResult with request code 100 and result code
		// 501, carrying the chosen folderId.
		Intent intent = new Intent(weakSelf.get(), DocsListActivity.class);
		intent.putExtra("isShareFlow", true);
		intent.putExtra("intentDocId", folderId);
		intent.putExtra("fromFolderChooser", true);
		intent.putExtra("isFromUpload", true);
		isExternalLaunch = true;
		startActivityForResult(intent, 100);
	}

	@Override
	public boolean canPause() {
		return false;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * getCurrentPosition, getDuration and isPlaying read videoView, which exists only in the
	 * image/video layout.
	 */
	@Override
	public int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return videoView.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	@Override
	public void pause() {
		// Only records the position for storeRecentModels; the video itself is not paused here.
		savedSeekPosition = videoView.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with result 501 is handled. The chosen folder id replaces folderId, and
		// updateFolderName refreshes the label, hint and caption limit.
		if (resultCode == 501) {
			if (requestCode == 100) {
				if (data != null) {
					folderId = data.getStringExtra("folderId");
					updateFolderName();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The send, share, upload or attach button. The current folder is stored as lastFolderId
		// before anything else.
		if (id == ViewIds.action_btn) {
			EngageCache.lastFolderId = folderId;
			// Share mode stores the caption and starts sending here, without setting a result. An
			// empty list does nothing.
			if (fromShare) {
				if (capturedList.size() > 0) {
					int index = Integer.parseInt(previewLayout.getTag().toString());
					EditText captionText = (EditText) findViewById(ViewIds.caption);
					capturedList.get(index).source = captionText.getText().toString();
					openOrFetchShare();
				}
				return;
			} else if (capturedList.size() > 0) {
				int index = Integer.parseInt(previewLayout.getTag().toString());
				EditText caption = (EditText) findViewById(ViewIds.caption);
				String enteredText = caption.getText().toString().trim();
				capturedList.get(index).source = enteredText;
				// Upload and new-version uploads apply the shared-caption rule used elsewhere when
				// isMinimumVersionMet fails.
				if (fromUploadFile || fromUploadNewVersion) {
					if (!EngageUtils.isMinimumVersionMet(weakSelf.get())) {
						int sizeDifference = 0;
						for (; sizeDifference < capturedList.size(); sizeDifference++)
							capturedList.get(sizeDifference).source = enteredText;
					}
				}
				Intent intent = new Intent();
				// The result extras depend on the caller: compose gets updated_list with a fixed
				// mimetype, a new version gets the list with the notify choice and ids, a plain
				// upload gets the list and folderId, and chat or media upload get just the list.
				if (fromCompose) {
					intent.putExtra("updated_list", capturedList);
					intent.putExtra("mimetype", "image/video");
				} else if (!fromChat && !fromMediaUpload) {
					if (fromUploadNewVersion) {
						// An empty caption is refused only when the notify checkbox is checked.
						if (enteredText.isEmpty()) {
							CheckBox notify = (CheckBox) findViewById(ViewIds.notify_checkbox);
							if (notify.isChecked()) {
								ToastUtil.showToast(weakSelf.get(), getString(StringResourceIds.str_enter_message), Toast.LENGTH_SHORT);
								return;
							}
						}
						intent.putExtra("captured_list", capturedList);
						intent.putExtra("notify_new_version", ((CheckBox) findViewById(ViewIds.notify_checkbox)).isChecked());
						intent.putExtra("folderId", folderId);
						intent.putExtra("currentSelDocID", currentDocId);
						intent.putExtra("fromUploadNewVersion", fromUploadNewVersion);
					} else if (fromUploadFile) {
						// '0' means no folder has been chosen yet, so the upload is held back with
						// a toast.
						if (folderId.equalsIgnoreCase("0")) {
							ToastUtil.showToast(AttachmentPreviewActivity.this, getString(StringResourceIds.str_select_folder), Toast.LENGTH_SHORT);
							return;
						}
						intent.putExtra("captured_list", capturedList);
						intent.putExtra("folderId", folderId);
						EngageCache.lastFolderId = folderId;
					}
				} else {
					intent.putExtra("captured_list", capturedList);
				}
				setResult(Activity.RESULT_OK, intent);
				showTermsOfServiceIfNeeded();
			}
		} else if (id == ViewIds.select_folder_layout) {
			openFolderChooser();
		} else if (id == ViewIds.activity_title_logo) {
			isExternalLaunch = true;
			onBackPressed();
		} else if (id == ViewIds.action_cancel) {
			// Camera and audio callers get 2012 with no data; all other callers get
			// RESULT_CANCELED.
			if (fromCamera || fromAudio) {
				setResult(2012, null);
			} else {
				setResult(RESULT_CANCELED);
			}
			showTermsOfServiceIfNeeded();
		} else if (id == ViewIds.btn_open) {
			// Opens the file at the index that showItem tagged on the open button, using the
			// extension taken from its path.
			int index = EngageUtils.getTagPosition(v);
			SortableEntry attachment = capturedList.get(index);
			String fileName = attachment.subject;
			isExternalLaunch = true;
			FileUtility.openFile(fileName, FileUtility.getExtension(fileName), weakSelf.get(), 0, handler, null);
		} else if (id == ViewIds.main_play_image) {
			// Pausing keeps the position in savedSeekPosition. Starting clears the thumbnail
			// background, hides the play overlay, shows the controller and drops any saved
			// position.
			if (videoView != null && mediaController != null && !hasVideoError) {
				if (videoView.isPlaying()) {
					mainPlayImage.setVisibility(View.VISIBLE);
					savedSeekPosition = videoView.getCurrentPosition();
					videoView.pause();
				} else {
					videoView.setBackgroundResource(0);
					mainPlayImage.setVisibility(View.GONE);
					videoView.start();
					mediaController.show();
					savedSeekPosition = -1;
				}
			}
		} else if (id == ViewIds.mic_img) {
			try {
				// The mic always loads the file, without the isAudioReady check that the play
				// button makes.
				isAudioReady = false;
				playAudio(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == ViewIds.img_play) {
			// isAudioReady true means nothing is loaded, so the file is loaded and played.
			// Otherwise the tap toggles pause and resume, removing or reposting progressUpdater
			// and switching the icon.
			if (isAudioReady) {
				isAudioReady = false;
				playAudio(v);
			} else {
				if (mediaPlayer.isPlaying()) {
					isAudioPlaying = false;
					mediaPlayer.pause();
					audioPlayButton.setImageResource(R.drawable.play_purple);
					progressHandler.removeCallbacks(progressUpdater);
				} else {
					isAudioPlaying = true;
					mediaPlayer.start();
					progressHandler.postDelayed(progressUpdater, 100);
					audioPlayButton.setImageResource(R.drawable.pause);
				}
			}
		} else if (id == ViewIds.img_settings) {
			openSettings();
		}
	}

	/**
	 * Starts or looks up the conversation and sends the selected attachments to it.
	 */
	private void openOrFetchShare() {
		boolean isNetworkAvailable = EngageUtils.isNetworkAvailable(getApplicationContext());
		Message msg;
		// Airplane mode without a network, and no network alone, each post a notice for the base
		// handler; nothing is sent in either case.
		if (EngageUtils.isAirplaneModeOn(getApplicationContext()) && !isNetworkAvailable) {
			msg = handler.obtainMessage(-1, -162, 1, getString(StringResourceIds.in_airplane_mode) + " " + getString(StringResourceIds.app_name));
		} else {
			if (isNetworkAvailable) {
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					isGroup = extras.getBoolean("isGroup", false);
					// A one-to-one share with no conversation id starts one and returns. intercept
					// continues with request 261 and sends the items.
					if (convId == null && !isGroup) {
						String colleagueId = extras.getString("colleague_felix_id", "");
						ApiRequests.startConversation((Interceptor2) weakSelf.get(), (Context) weakSelf.get(), colleagueId, "", "", "", 1, "", "", "", getNetworkCallback());
						return;
					}
					if (convId != null) {
						conversation = ConversationCache.getInstance().getConversation(convId);
						// A one-to-one id missing from the cache is created locally with the
						// colleague's name, when the colleague is known. A group id is looked up
						// in the team cache and then in the team store.
						if (conversation == null && !isGroup) {
							String colleagueId = extras.getString("colleague_felix_id", "");
							ColleagueCache.getInstance();
							UserProfile colleague = ColleagueCache.getColleague(colleagueId);
							conversation = ConversationCache.getInstance().createConversation(convId, new String[]{colleagueId, Engage.felixId}, getApplicationContext(), true, true, colleague != null ? colleague.name : "");
							conversation.isGroup = isGroup;
						} else if (conversation == null) {
							conversation = TeamsCache.getTeam(convId);
							if (conversation == null) {
								conversation = (Book) TeamsCache.teamStore.lookup(convId);
							}
							if (conversation != null) {
								conversation.isGroup = isGroup;
							}
						}
						// The progress dialog shows 1 of N before the first send; handleMessage
						// advances it as outcomes arrive.
						showProgressDialog();
						loadingDialog.setProgress("1", "" + capturedList.size());
						// Each item goes to sendAttachment, which queues its upload through the
						// handler when a conversation is set.
						for (int i = 0; i < capturedList.size(); i++) {
							sendAttachment(capturedList.get(i));
						}
					}
				}
				return;
			}
			msg = handler.obtainMessage(2, -168, -168);
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Resizes the preview and grid for the new orientation before the base class handles the
		// change.
		updateGridLayout(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which restoreOcState calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		weakSelf = new WeakReference<AttachmentPreviewActivity>(AttachmentPreviewActivity.this);
		// The dialog's context is the activity held by the base class reference, which is not
		// necessarily this instance.
		loadingDialog = new LoadingDialog(BaseActivity.activityReference.get(), R.layout.share_progress_component_layout);
		// When the push service is not running yet, the screen is built later in
		// onServiceStartCompleted.
		if (PushService.getInstance() != null && PushService.running) {
			restoreOcState();
		}
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			// The player exists only for the audio layout, and it is released here together with
			// its pending progress updates.
			mediaPlayer.release();
			progressHandler.removeCallbacks(progressUpdater);
		}
		isAudioPlaying = false;
		// Removes the keyboard layout listener that initViews adds in grid modes.
		rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back from camera or audio returns 2012 with no data. A new-version upload returns
			// RESULT_CANCELED and then falls through to the base handler. Any other mode saves the
			// caption and returns the list with isFromAttachment false.
			if (fromCamera || fromAudio) {
				setResult(2012, null);
				showTermsOfServiceIfNeeded();
				return true;
			} else {
				if (fromUploadNewVersion) {
					setResult(RESULT_CANCELED);
					showTermsOfServiceIfNeeded();
				} else {

					if (capturedList.size() > 0) {
						int index = Integer.parseInt(previewLayout.getTag().toString());
						EditText caption = (EditText) findViewById(ViewIds.caption);
						String enteredText = caption.getText().toString().trim();
						capturedList.get(index).source = enteredText;
						if (fromUploadFile) {
							if (!EngageUtils.isMinimumVersionMet(weakSelf.get())) {
								int sizeDifference = 0;
								for (; sizeDifference < capturedList.size(); sizeDifference++)
									capturedList.get(sizeDifference).source = enteredText;
							}
						}
					}
					Intent intent = new Intent();
					intent.putExtra("captured_list", capturedList);
					intent.putExtra("isFromAttachment", false);
					if (fromShare) {
						setResult(3, intent);
					} else {
						setResult(2012, intent);
					}
					showTermsOfServiceIfNeeded();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		try {
			// Drops the map and message callbacks; onResume and storeRecentModels put them back.
			restoreRecentModels();
			clearMessageListener();
			// The player is paused, but isAudioPlaying stays set so storeRecentModels can restart
			// it.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				audioPlayButton.setImageResource(R.drawable.play_purple);
			}
			if (videoView != null) {
				// The video position is saved before suspending, so storeRecentModels can seek
				// back and resume.
				savedSeekPosition = videoView.getCurrentPosition();
				videoView.suspend();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user seek; updates set by progressUpdater arrive with fromUser false.
		if (mediaPlayer != null && fromUser) {
			mediaPlayer.seekTo(progress);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Callbacks are reinstalled only when the push service is running; otherwise
		// onServiceStartCompleted does it.
		if (PushService.running) {
			setMapCallback(weakSelf.get());
			storeRecentModels();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (PushService.running) {
			// Registers the push listener and item index callback, matching what onStop removes.
			openGalleryPicker();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Undoes the registrations made in openGalleryPicker.
		EngageCache.setItemIndexCallback((ItemIndexCallback) null);
		if (PushService.getInstance() != null) {
			PushService.getInstance().removeMessageListener(weakSelf.get());
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onUploadStarted(Object request, Object obj) {
		PhotoTask task = (PhotoTask) request;
		// The tag of the request behind the task is the chat message that handleMessage passed to
		// CallbackRequest, and obj is the current progress value.
		Object object = task.transaction.getRequest().tag;
		if (object != null && object instanceof ChatMessage) {
			ChatMessage msg = (ChatMessage) object;
			int progress = (Integer) obj;
			msg.sender.uploadStatus = 1;
			msg.uploadProgress = progress;
			msg.uploadTask = task;
		}
	}

	@Override
	public void start() {
		// Drops any saved position so it is not restored on resume.
		savedSeekPosition = -1;
	}

	private void openSettings() {

	}

	/**
	 * Sets the caption hint and length limit for the selected folder.
	 */
	private void updateCaptionHint() {
		EditText descET = (EditText) findViewById(ViewIds.caption);
		MailFolder item = (MailFolder) EngageCache.folders.get(folderId);
		// The limit is 300 characters by default. A folder with both a description and comment
		// text gets the 250 hint and limit, and a longer caption is cut down; for example, a
		// 280-character caption keeps its first 250 characters, with the cursor at the end.
		int limit = 300;
		descET.setHintTextColor(Color.GRAY);
		// A missing folder, or one with no description, also resets the folder label to the
		// select-folder text.
		if (item == null || item.description == null || item.description.isEmpty()) {
			descET.setHint(StringResourceIds.upload_doc_description_hint);
			setCaptionLimit(limit);
			EllipsizeTextView folderTV = (EllipsizeTextView) findViewById(ViewIds.select_folder);
			folderTV.setText(getString(StringResourceIds.str_select_folder));
		} else {
			if (item.commentText == null || item.commentText.isEmpty()) {
				descET.setHint(StringResourceIds.upload_doc_description_hint);
			} else {
				descET.setHint(StringResourceIds.upload_doc_comment_hint_250);
				limit = 250;
				if (descET.getText().length() > limit) {
					descET.setText(descET.getText().subSequence(0, limit));
					descET.setSelection(limit);
				}

			}
			setCaptionLimit(limit);
		}

	}

	private void setupHeaderBar() {
		LayoutInflater inflater = (LayoutInflater) weakSelf.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and added to headerLayout at the end, so initViews must already
		// have found headerLayout.
		View v = inflater.inflate(R.layout.officechat_custom_headerbar, null);
		titleText = (TextView) v.findViewById(ViewIds.activity_title);
		// The title comes from showUpgradeDialog; addDataToDb refreshes it after removals.
		titleText.setText(showUpgradeDialog());
		titleText.setTextColor(getResources().getColor(ColorResources.header_bar_title_txt_color));
		titleText.setVisibility(View.VISIBLE);
		TextView btnLeft = (TextView) v.findViewById(ViewIds.action_cancel);
		btnLeft.setOnClickListener(weakSelf.get());
		btnLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo_with_arrow, 0, 0, 0);
		btnLeft.setVisibility(View.VISIBLE);
		Button rightbtn = (Button) v.findViewById(ViewIds.action_btn);
		rightbtn.setOnClickListener(weakSelf.get());
		rightbtn.setTextColor(getResources().getColor(ColorResources.header_bar_icon_txt_color));
		rightbtn.setVisibility(View.VISIBLE);
		rightbtn.setAllCaps(false);
		PressFeedback.enable(rightbtn);
		PressFeedback.enable(btnLeft);

		// The right button's label depends on the mode: Send in chat, Share, Upload or Attach.
		// Camera and audio callers swap the left arrow for a Retake label.
		if (fromChat) {
			rightbtn.setText(getResources().getString(StringResourceIds.str_send));
			if (fromCamera || fromAudio) {
				btnLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				btnLeft.setText(getResources().getString(StringResourceIds.str_retake));
			}
			// With the ack feature on in chat, ack modes 3 and 5 each show their own icon tinted
			// in the theme colour; every other mode hides the icon.
			if (EngageUtils.isAckFeatureEnabled(weakSelf.get())) {
				int access = EngageCache.ackMode;
				if (access == 3) {
					settingsImage = (ImageView) v.findViewById(ViewIds.img_settings);
					settingsImage.setImageResource(R.drawable.ic_self_destruct_selected);
					settingsImage.setColorFilter(android.support.v4.content.ContextCompat.getColor(weakSelf.get(), ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
					settingsImage.setVisibility(View.VISIBLE);
				} else if (access == 5) {
					settingsImage = (ImageView) v.findViewById(ViewIds.img_settings);
					settingsImage.setImageResource(R.drawable.ic_read_recipt_selected_attachment);
					settingsImage.setColorFilter(android.support.v4.content.ContextCompat.getColor(weakSelf.get(), ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
					settingsImage.setVisibility(View.VISIBLE);
				} else {
					v.findViewById(ViewIds.img_settings).setVisibility(View.GONE);
				}
			} else {
				v.findViewById(ViewIds.img_settings).setVisibility(View.GONE);
			}
		} else if (fromShare) {
			rightbtn.setText(getResources().getString(StringResourceIds.str_share));
			if (EngageUtils.isAckFeatureEnabled(weakSelf.get())) {
				// In share mode the settings icon is hidden either way.
				settingsImage = (ImageView) v.findViewById(ViewIds.img_settings);
				settingsImage.setVisibility(View.GONE);
			} else {
				v.findViewById(ViewIds.img_settings).setVisibility(View.GONE);
			}
		} else if (fromUploadFile || fromUploadNewVersion) {
			rightbtn.setText(getResources().getString(StringResourceIds.actionbar_upload));
			if (fromCamera || fromAudio) {
				btnLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				btnLeft.setText(getResources().getString(StringResourceIds.str_retake));
			}
		} else if (fromCompose || fromMediaUpload) {
			rightbtn.setText(getResources().getString(StringResourceIds.str_attach));
			if (fromCamera || fromAudio) {
				btnLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				btnLeft.setText(getResources().getString(StringResourceIds.str_retake));
			} else {
				btnLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo_with_arrow, 0, 0, 0);
			}
		}

		headerLayout.addView(v);
	}

	public void setMapCallback(MapCallback callback) {
		EngageCache.mapCallback = callback;
	}

	/**
	 * show item selected from either listView or gridView
	 *
	 * @param position - selected item whose data is to be preview
	 */
	private void showItem(int position) {
		try {
			// Clears the video error so the newly selected item can play.
			hasVideoError = false;
			SortableEntry attachment = capturedList.get(position);

			// The previous selection is read from the tag before it is overwritten. Its isRead
			// flag goes false and the new item's goes true, and the grid adapter receives both
			// through setItems.
			SortableEntry lastSelectedItem = capturedList.get(Integer.parseInt(previewLayout.getTag().toString()));

			lastSelectedItem.isRead = false;
			attachment.isRead = true;

			previewLayout.setTag(position);
			// In the audio layout, the player is reset and isAudioReady set so the next tap
			// reloads, and the stored duration is shown.
			if (headerName.equalsIgnoreCase("Audio")) {
				isAudioReady = true;
				micImage.setVisibility(View.VISIBLE);

				micImage.setTag(position);
				audioPlayButton.setTag(position);
				audioPlayButton.setImageResource(R.drawable.play_purple);
				audioSeekBar.setVisibility(View.GONE);
				totalDurationText.setVisibility(View.GONE);
				totalDurationText.setText(attachment.duration);
				// mediaPlayer exists only in the audio layout.
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					recordTimeText.setText(attachment.duration);
				}
			} else if (headerName.equalsIgnoreCase("File")) {
				// The file layout fills the name, formatted size, type and dates from the entry.
				// Both date fields show sortTime.
				fileTypeText.setText(attachment.key);   // the type the chooser read from the name (status is a number)
				fileSizeText.setText(SizeFormatter.format(attachment.title));
				fileNameText.setText(attachment.location);
				dateModifiedText.setText(DateTimeUtils.formatDate(attachment.sortTime, "dd MMMM yyyy"));
				dateCreatedText.setText(DateTimeUtils.formatDate(attachment.sortTime, "dd MMMM yyyy"));

				openButton.setTag(position);
				if (fromChat || fromShare) {
					fileIcon.setImageResource(FileUtility
							.getChatFileIcon(attachment.subject));
				} else {
					fileIcon.setImageResource(FileUtility
							.getFileIcon(attachment.subject));
				}
			} else {
				// A running video is stopped before switching items. If videoView is null it is
				// looked up by id in the activity.
				if (videoView != null && (videoView.isPlaying() || videoView.isActivated())) {
					videoView.stopPlayback();
					savedSeekPosition = -1;
				} else {
					videoView = (VideoView) findViewById(ViewIds.videoView);
				}
				// A body starting with 'video', or equal to 'Video', marks a video. Anything else
				// is loaded as an image through the image loader from its local path.
				if (attachment.body.startsWith("video") || attachment.body.equalsIgnoreCase("Video")) {
					mainPlayImage.setVisibility(View.VISIBLE);
					videoView.setMediaController(mediaController);
					videoView.requestFocus();

					DrawerEntry drawerEntry = new DrawerEntry();
					int arrayIndex = drawerEntry.findIndexByLabel(attachment.subject);
					// The thumbnail comes from the cache by path, or is generated from the file as
					// a mini-kind frame. It is shown as the background until playback starts.
					if (arrayIndex == -1) {
						Bitmap bitmapThumbnail = ThumbnailUtils.createVideoThumbnail(attachment.subject, Thumbnails.MINI_KIND);
						BitmapDrawable drawable = new BitmapDrawable(bitmapThumbnail);
						videoView.setBackgroundDrawable(drawable);
					} else {
						videoView.setBackgroundDrawable(EngageCache.thumbnailCache.get(arrayIndex).drawable);

					}

					videoView.setVideoPath(attachment.subject);

					previewImage.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					mainPlayImage.setOnClickListener(weakSelf.get());
				} else {
					mainPlayImage.setVisibility(View.GONE);
					imageLoader.displayImage("file://" + attachment.subject, previewImage, displayOptions);
					previewImage.setVisibility(View.VISIBLE);
					videoView.setVisibility(View.GONE);
				}
			}
			// In the upload case where isMinimumVersionMet fails, the caption text on screen is
			// kept across items. Otherwise the item's own caption is loaded.
			if (fromUploadFile && !EngageUtils.isMinimumVersionMet(weakSelf.get())) {
				String description = ((EditText) findViewById(ViewIds.caption)).getText().toString();
				((EditText) findViewById(ViewIds.caption)).setText(description);
			} else {
				((EditText) findViewById(ViewIds.caption)).setText(attachment.source);
			}
			if (adapter != null)
				adapter.setItems(capturedList);
		} catch (Exception e) {
			// The grid is refreshed even when the preview fails, and the error is only logged.
			if (adapter != null)
				adapter.setItems(capturedList);
			e.printStackTrace();
		}

	}

	/**
	 * Sets the video completion, touch and error listeners for image and video previews.
	 */
	private void setupVideoListeners() {
		if (!headerName.equalsIgnoreCase("audio") && !headerName.equalsIgnoreCase("file")) {
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					mainPlayImage.setVisibility(View.VISIBLE);
				}
			});

			// Touching a stopped video starts it and hides the overlay. Returning false lets
			// VideoView handle the touch as well.
			videoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (videoView != null && mediaController != null && !hasVideoError) {
						if (!videoView.isPlaying()) {
							videoView.setBackgroundResource(0);
							videoView.start();
							mainPlayImage.setVisibility(View.GONE);
						}
					}
					return false;
				}
			});
			videoView.setOnErrorListener(videoErrorListener);
		}
	}

	/**
	 * Shows the option to notify others about the new file version.
	 */
	private void showNewVersionNotice() {
		// The caption starts disabled, with a hint naming the first file. Tapping the row flips
		// the checkbox, and the checkbox listener keeps the caption enabled exactly when it is
		// checked.
		findViewById(ViewIds.notify_new_file_version_layout).setVisibility(View.VISIBLE);
		if (capturedList != null && !capturedList.isEmpty()) {
			((EditText) findViewById(ViewIds.caption)).setHintTextColor(Color.LTGRAY);
			((EditText) findViewById(ViewIds.caption)).setHint(getString(StringResourceIds.str_uploaded_new_version) + " " + capturedList.get(0).location);
			findViewById(ViewIds.caption).setEnabled(false);
			findViewById(ViewIds.notify_new_file_version_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox checkbox = (CheckBox) findViewById(ViewIds.notify_checkbox);
					boolean enabled = !checkbox.isChecked();
					checkbox.setChecked(enabled);
					findViewById(ViewIds.caption).setEnabled(enabled);
				}
			});
			CheckBox checkbox = (CheckBox) findViewById(ViewIds.notify_checkbox);
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					findViewById(ViewIds.caption).setEnabled(isChecked);

				}
			});
		}

	}

	/**
	 * Lays out the preview and the media grid for the given orientation.
	 *
	 * @param newOrientation
	 */
	private void updateGridLayout(int newOrientation) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		RelativeLayout.LayoutParams layoutParams;
		switch (newOrientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				int smallWidth;
				// In landscape with the grid visible, the preview becomes a centred square a
				// quarter of the screen width wide; for example, 1920 px gives 480 × 480.
				if (gridMedia.getVisibility() == View.VISIBLE) {
					smallWidth = screenWidth / 4;
					layoutParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
				} else {
					layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				// Audio adjusts only the top margin of the time text, 10 px in landscape and 30 in
				// portrait; file previews keep their size.
				if (headerName.equalsIgnoreCase("audio")) {
					layoutParams = new RelativeLayout.LayoutParams(recordTimeText.getLayoutParams());
					layoutParams.setMargins(0, 10, 0, 0);
					recordTimeText.setLayoutParams(layoutParams);
				} else if (!headerName.equalsIgnoreCase("file")) {
					videoView.setLayoutParams(layoutParams);
					previewImage.setLayoutParams(layoutParams);
				}
				// Without an adapter, as in the single-capture modes, the grid columns are left
				// unchanged.
				if (adapter == null)
					return;
				// Landscape uses 10 columns, each a tenth of the width (192 px on a 1920 px
				// screen). Portrait uses 5 columns, with the adapter's layout mode switched to
				// match.
				gridMedia.setNumColumns(10);
				gridMedia.setColumnWidth(screenWidth / 10);
				adapter.setLayoutMode(2);
				adapter.notifyDataSetChanged();
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				if (headerName.equalsIgnoreCase("audio")) {
					layoutParams = new RelativeLayout.LayoutParams(recordTimeText.getLayoutParams());
					layoutParams.setMargins(0, 30, 0, 0);
					recordTimeText.setLayoutParams(layoutParams);
				} else if (!headerName.equalsIgnoreCase("file")) {
					videoView.setLayoutParams(layoutParams);
					previewImage.setLayoutParams(layoutParams);
				}
				if (adapter == null)
					return;
				gridMedia.setNumColumns(5);
				gridMedia.setColumnWidth(screenWidth / 5);
				adapter.setLayoutMode(1);
				adapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * Initializes all views on this.activity_layout
	 */
	private void initViews() {
		folderNameText = (TextView) findViewById(ViewIds.folder_name_view);
		gridMedia = (GridView) findViewById(ViewIds.gridMedia);
		headerLayout = (LinearLayout) findViewById(ViewIds.preview_header);
		rootLayout = (RelativeLayout) findViewById(ViewIds.root_layout);

		// Outside chat, upload, compose, file and media upload, share mode gets the grid and
		// keyboard listener with no add button, and every other caller hides the bottom area.
		if (!fromChat && !fromUploadFile && !fromCompose && !fromFile && !fromUploadNewVersion && !fromMediaUpload) {
			if (fromShare) {
				rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
				adapter = new AttachmentPreviewAdapter(getApplicationContext(), weakSelf.get(), imageLoader, itemClickListener);
				gridMedia.setOnItemClickListener(itemClickListener);
				adapter.setAddType(headerName);
				updateGridLayout(getResources().getConfiguration().orientation);
				adapter.setItems(capturedList);
				adapter.setHideAddButton(fromShare);
				gridMedia.setAdapter(adapter);
			} else {
				findViewById(ViewIds.preview_bottom_layout).setVisibility(View.GONE);
			}

		} else {
			// Single-capture and new-version modes hide the grid, show a divider and size the
			// preview for the orientation.
			if (fromCamera || fromAudio || fromUploadNewVersion || fromKeyboard) {
				gridMedia.setVisibility(View.GONE);
				findViewById(ViewIds.divider_view).setVisibility(View.VISIBLE);
				updateGridLayout(getResources().getConfiguration().orientation);
			} else {
				// The grid adapter shares the image loader and the click listener with the grid
				// itself. Items are dimmed in chat, and the add button is hidden for shares and
				// shareValue 230.
				rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
				adapter = new AttachmentPreviewAdapter(getApplicationContext(), weakSelf.get(), imageLoader, itemClickListener);
				adapter.setDimmed(fromChat);
				gridMedia.setOnItemClickListener(itemClickListener);
				adapter.setAddType(headerName);
				gridMedia.setVisibility(View.VISIBLE);
				updateGridLayout(getResources().getConfiguration().orientation);
				adapter.setItems(capturedList);
				adapter.setHideAddButton(fromShare);
				if (shareValue == 230) {
					adapter.setHideAddButton(true);
				}
				gridMedia.setAdapter(adapter);
			}
			if (fromUploadNewVersion) {
				findViewById(ViewIds.cardview).setVisibility(View.GONE);
			} else if (fromUploadFile) {
				findViewById(ViewIds.select_folder_layout).setOnClickListener(weakSelf.get());
				findViewById(ViewIds.cardview).setVisibility(View.VISIBLE);
				findViewById(ViewIds.select_folder_layout).setVisibility(View.VISIBLE);
				// Upload mode picks the starting folder here. App type 7 takes the root's child
				// named Network Drive. Other app types replace ids such as PROJECT, GROUP or '0'
				// with the root's My Drive child, when one exists.
				if (EngageApp.getAppType() == 7) {
					MailFolder rootFolder = (MailFolder) EngageCache.folders.get("0");
					if (rootFolder != null && rootFolder.children != null && rootFolder.children.size() > 0) {
						for (MailFolder folder : rootFolder.children) {
							if (folder.name.equalsIgnoreCase("Network Drive")) {
								folderId = folder.id;
								break;
							}
						}
					}
				} else {
					if ((folderId != null && folderId.equalsIgnoreCase("PROJECT"))
							|| folderId.equalsIgnoreCase("GROUP")
							|| folderId.equalsIgnoreCase("REPORTS_FOLDER_NAME")
							|| folderId.equalsIgnoreCase("Network Drive")
							|| folderId.equalsIgnoreCase("0")
							|| folderId.equalsIgnoreCase("DEPARTMENT") || folderId.equalsIgnoreCase("OPPORTUNITY") && EngageCache.lastFolderId.equals("0")) {
						MailFolder rootFolder = (MailFolder) EngageCache.folders.get("0");
						if (rootFolder != null && rootFolder.children != null && rootFolder.children.size() > 0) {
							for (MailFolder folder : rootFolder.children) {
								if (folder.name.equalsIgnoreCase("My Drive")) {
									folderId = folder.id;
									break;
								}

							}
						}

					} else if (folderId.equals("0")) {
						folderId = EngageCache.lastFolderId;
					}
				}

				// Shows the folder name and applies that folder's caption hint and length limit.
				updateFolderName();

			}
			if (fromCompose || fromMediaUpload) {
				// Compose and media upload take no caption, so the field is hidden.
				findViewById(ViewIds.caption).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * create previewView layout according to file types
	 */
	private void uploadProfileImage() {
		previewLayout = (RelativeLayout) findViewById(ViewIds.preview_attachment_layout);
		// Tag 0 is the starting current index, read by showItem and removeAttachment.
		previewLayout.setTag(0);
		if (headerName != null && headerName.equalsIgnoreCase("Audio")) {
			setupAudioPreview();
		} else if (headerName != null && headerName.equalsIgnoreCase("File")) {
			setupFilePreview();
		} else {
			setupVideoPreview();
		}
		// Whichever preview was built becomes the single child view added here.
		previewLayout.addView(previewView);
	}

	/**
	 * setout file preview Layout for "File" types header name
	 */
	private void setupFilePreview() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		previewView = getLayoutInflater().inflate(R.layout.file_preview, null);
		previewView.setLayoutParams(layoutParams);
		dateCreatedText = (TextView) previewView.findViewById(ViewIds.txtDateCreated);
		fileSizeText = (TextView) previewView.findViewById(ViewIds.txtsize);
		dateModifiedText = (TextView) previewView.findViewById(ViewIds.txtDateModified);
		fileNameText = (TextView) previewView.findViewById(ViewIds.txtFileName);
		fileTypeText = (TextView) previewView.findViewById(ViewIds.txtFileType);
		fileIcon = (ImageView) previewView.findViewById(ViewIds.imgFile);
		openButton = (TextView) previewView.findViewById(ViewIds.btn_open);
		// The open button opens the file at the index that showItem stores on it.
		openButton.setOnClickListener(weakSelf.get());
		PressFeedback.enable(openButton);
	}

	/**
	 * Shows the name of the selected folder.
	 */
	private void updateFolderName() {
		ContactItem folder = EngageCache.folders.get(folderId);
		String folderName;
		if (folder != null) {
			// The root id '0' shows the generic files label; other folders use the folder
			// display-name helper.
			if (!folder.id.equalsIgnoreCase("0")) {
				folderName = EngageUiUtils.getFolderDisplayName(folder, (Context) weakSelf.get());
			} else {
				folderName = getString(StringResourceIds.str_files);
			}
		} else {
			// For an unknown folder, the root's My Drive child is used instead. folderId stays as
			// the literal 'My Drive' when no such child exists, and the label and hint are then
			// left unchanged.
			folderId = "My Drive";
			MailFolder rootFolder = (MailFolder) EngageCache.folders.get("0");
			if (rootFolder != null && rootFolder.children != null && rootFolder.children.size() > 0) {
				for (MailFolder folder2 : rootFolder.children) {
					if (folder2.name.equalsIgnoreCase("My Drive")) {
						folder = folder2;
						folderId = folder2.id;
						break;
					}
				}
			}
			if (folder != null) {
				if (!folder.id.equalsIgnoreCase("0")) {
					folderName = EngageUiUtils.getFolderDisplayName(folder, (Context) weakSelf.get());
				} else {
					folderName = getString(StringResourceIds.str_files);
				}
			} else {
				return;
			}
		}
		folderNameText.setText(folderName);
		updateCaptionHint();
	}

	/**
	 * setout audio preview Layout for "Audio" media types
	 */
	@TargetApi(16)
	private void setupAudioPreview() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The preview sits 50 dp below the top, converted to pixels for the device density.
		layoutParams.setMargins(0, EngageUiUtils.dpToPx((Context) weakSelf.get(), 50.0F), 0, 0);
		previewView = getLayoutInflater().inflate(R.layout.audio_preview, null);
		previewView.setLayoutParams(layoutParams);
		micImage = (ImageView) previewView.findViewById(ViewIds.mic_img);
		audioSeekBar = (SeekBar) previewView.findViewById(ViewIds.seekBar);
		recordTimeText = (TextView) previewView.findViewById(ViewIds.record_time_txt);
		audioPlayButton = (ImageView) previewView.findViewById(ViewIds.img_play);
		totalDurationText = (TextView) previewView.findViewById(ViewIds.total_duration_txt);
		audioPlayButton.setOnClickListener(weakSelf.get());
		micImage.setOnClickListener(weakSelf.get());
		audioSeekBar.setVisibility(View.GONE);
		totalDurationText.setVisibility(View.GONE);
		audioSeekBar.setOnSeekBarChangeListener(weakSelf.get());
		// The only place the player is created, so mediaPlayer is non-null only in the audio
		// layout; onDestroy releases it.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// App type 6 keeps the default colours. Other types tint the play button and seek bar in
		// the theme colour, and the thumb on API 16 and later.
		if (EngageApp.getAppType() != 6) {
			audioPlayButton.setColorFilter(android.support.v4.content.ContextCompat.getColor(weakSelf.get(), ColorResources.theme_color));
			audioSeekBar.getProgressDrawable().setColorFilter(android.support.v4.content.ContextCompat.getColor(weakSelf.get(), ColorResources.theme_color), PorterDuff.Mode.SRC_ATOP);
			if (Build.VERSION.SDK_INT > 15)
				audioSeekBar.getThumb().setColorFilter(android.support.v4.content.ContextCompat.getColor(weakSelf.get(), ColorResources.theme_color), PorterDuff.Mode.SRC_ATOP);
		}
		// On completion the player is reset and marked ready, so the next tap reloads the file
		// from the start and the mic is shown again.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				isAudioPlaying = false;
				mediaPlayer.reset();
				audioSeekBar.setVisibility(View.GONE);
				totalDurationText.setVisibility(View.GONE);
				micImage.setVisibility(View.VISIBLE);
				audioPlayButton.setImageResource(R.drawable.play_purple);
				isAudioReady = true;
			}
		});
	}

	/**
	 * setout video preview Layout for "Video" media types
	 */
	private void setupVideoPreview() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		previewView = getLayoutInflater().inflate(R.layout.media_preview, null);
		previewView.setLayoutParams(layoutParams);
		// videoView, previewImage and mainPlayImage are assigned only in this layout; the audio
		// and file layouts leave them null.
		videoView = (VideoView) previewView.findViewById(ViewIds.videoView);
		previewImage = (ImageView) previewView.findViewById(ViewIds.main_preview_image);
		mainPlayImage = (ImageView) previewView.findViewById(ViewIds.main_play_image);
		audioSeekBar = (SeekBar) previewView.findViewById(ViewIds.seekBar);
		// The controller is anchored to the video here, and showItem attaches it to the video when
		// a video item is shown.
		mediaController = new MediaController(weakSelf.get());
		mediaController.setAnchorView(videoView);
	}

}
