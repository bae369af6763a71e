package com.ms.engage.ui;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ms.engage.DimenRes;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.imagecache.ImageCallback;
import com.ms.engage.imagecache.ImageTarget;
import com.ms.engage.model.CacheManager;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.ListenerRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.PermissionUtils;
import com.ms.engage.widget.CustomImageView;
import com.ms.engage.widget.RoundedPhotoView;
import com.ms.engage.widget.WaveFormView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import app.core.http.HttpListener;
import app.core.task.Task;
import app.core.task.TaskListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

/**
 * Adapter for chat rows. It binds image, video, system and voice messages and receives the
 * request, result and image callbacks for them.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback, ResultCallback, ImageCallback {


    Rect visibleRect;
    private LinearLayoutManager layoutManager;
    private ChatMessage pendingMessage;
    private CustomImageView imageView;
    private ImageView playButton;
    private WaveFormView waveForm;
    private int playingPosition;
    private RecyclerView.ViewHolder activeHolder;
    TextView textView;
    int audioPosition;
    Timer progressTimer;
    public int selectedPosition = 0;
    /**
     * The initial capacity is 1 and it grows by 100, so capacity goes 1, 101, 201 as tasks are
     * added.
     */
    protected Vector<Task> tasks = new Vector<>(1, 100);
    private boolean selectionMode = false;
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    private boolean autoPlay = false;
    Handler handler;
    protected Context context;
    private LayoutInflater inflater;
    protected TaskListener callback2;
    private MessageActionListener actionListener;
    EmptyRecyclerView recyclerView;
    protected View.OnClickListener clickListener;
    protected Activity activity;
    protected HttpListener imageLoader;
    protected int mode;
    private ArrayList<ChatMessage> messages;
    private MediaPlayer mediaPlayer;


    private boolean longPressed;
    private SoftReference<CustomImageView> imageRef;
    private LayoutTransition layoutTransition;
    Drawable placeholder = null;

    /**
     * Binds an image row. Outgoing images build their preview from the local file. Incoming images
     * use the cached thumbnail or the placeholder and may queue a download.
     */
    private void bindImageMessage(RightImageHolder holder, final ChatMessage chatMessage, int position) {
        setCardRadius(holder.cardView);
        holder.rootLayout.setVisibility(View.VISIBLE);
        bindSelection(chatMessage, (ViewGroup) holder.rootLayout, holder.checkBox);
        holder.progressLayout.setVisibility(View.GONE);
        // One placeholder is built lazily and shared by every image row.
        if (placeholder == null) {
            placeholder = new BitmapDrawable(context.getResources(), EngageCache.getChatImagePlaceholder(context));
        }
        holder.rootLayout.setTag(chatMessage);
        // userProfile is the own profile when conversationKey is set, and null otherwise.
        UserProfile userProfile = chatMessage.conversationKey != null ? Engage.myProfile : null;
        fitBubbleWidth(chatMessage, holder.retryView, holder.bubbleLayout, holder.cardView);
        bindReadReceipt(chatMessage, holder.receiptLayout, holder.receiptIcon, holder.receiptCount, holder.messageLayout, holder.captionText, holder.receiptInfo, holder.bubbleLayout, holder.receiptTime);
        holder.receiptLayout.setVisibility(View.VISIBLE);
        fitContentWidth(chatMessage, holder.messageLayout, holder.captionText, holder.contentLayout);
        fitLayoutWidth(chatMessage, userProfile, holder.statusLayout, holder.captionText, holder.rootLayout);
        setTimeText(holder.timeText, chatMessage.timestamp);

        // outgoing image: preview is built from the local file
        if (chatMessage.sender != null && chatMessage.sender.startIndex >= 1 && chatMessage.sender.startIndex != 2) {

            bindStatusText(chatMessage, holder.captionText);

            // loadRotatedBitmap may return null or an empty list; only the first bitmap is used.
            ArrayList<Bitmap> bitmaps = FileUtility.loadRotatedBitmap(chatMessage.sender.url);
            Drawable drawable = null;
            if (bitmaps != null && bitmaps.size() > 0) {
                // Both box sides get chat_image_max_width in pixels, truncated by the int cast;
                // for example, 180.6 becomes 180.
                Bitmap bitmap = FileUtility.cropToBox(new BitmapDrawable(context.getResources(), bitmaps.get(0)).getBitmap(), (int) context.getResources().getDimension(DimenRes.chat_image_max_width), (int) context.getResources().getDimension(DimenRes.chat_image_max_width));
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                // The preview is kept on the sender, so the retry branch below can reuse it.
                chatMessage.sender.thumbnail = drawable;
            }

            if (drawable != null) {
                holder.imageView.setImageDrawable(drawable);
            }

            holder.imageView.setOnClickListener(null);

            // The retry controls appear only when retryCount2 is 1 and startIndex is 3, 1000 or 4.
            if ((chatMessage.sender.startIndex == 3 || chatMessage.sender.startIndex == 1000 || chatMessage.sender.startIndex == 4) && chatMessage.retryCount2 == 1) {
                if (chatMessage.sender.thumbnail != null) {
                    holder.imageView.setImageDrawable(chatMessage.sender.thumbnail);

                }

                holder.cancelView.setVisibility(View.INVISIBLE);
                chatMessage.retryCount2 = 1;
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.retryView.setVisibility(View.VISIBLE);
                holder.retryView.setTag(chatMessage);
                holder.retryView.setOnClickListener(clickListener);
                if (chatMessage.sender.endIndex == 4) {
                    if (drawable == null)
                        holder.failedView.setVisibility(View.VISIBLE);
                }

            } else {
                holder.cancelView.setVisibility(View.VISIBLE);

                holder.failedView.setVisibility(View.GONE);
                holder.progressLayout.setTag(chatMessage.rawType);

                TransactionQManager.getInstance().updateUploadView(chatMessage, chatMessage.sendTask, holder.progressLayout);
                holder.progressLayout.setVisibility(View.VISIBLE);
            }

            holder.failedView.setVisibility(View.GONE);
            bindImageClicks(holder.cancelView, holder.imageView, chatMessage);

        } else {

            bindStatusText(chatMessage, holder.captionText);
            bindSenderClick(holder.captionText, holder.receiptLayout, position);

            bindLongPressTouch(holder.captionText);
            bindLongPressTouch(holder.captionText);
            Drawable drawable = chatMessage.sender.thumbnail;
            String url = chatMessage.sender.url;


            if (drawable != null) {
                holder.imageView.setImageDrawable(drawable);
                // Tapping to open and the download check apply only when startIndex is 2 and
                // endIndex is -1.
                if (chatMessage.sender.startIndex == 2 && chatMessage.sender.endIndex == -1) {
                    // imageRef is one field shared by every row, so it always points at the image
                    // view of the most recently bound row.
                    imageRef = new SoftReference<>(holder.imageView);
                    holder.imageView.setTag(chatMessage);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatMessage tag = (ChatMessage) v.getTag();


                            // The file opens only when it has a non-empty path and is not pending.
                            if (tag.sender.path != null && tag.sender.path.length() > 0
                                    && !tag.sender.pending) {

                                // The current BaseActivity is flagged as launching externally
                                // before another app opens the file; both the reference and its
                                // target may be null.
                                if (null != BaseActivity.activityReference && null != BaseActivity.activityReference.get())
                                    BaseActivity.activityReference.get().isExternalLaunch = true;

                                // context must be a BaseActivity, or this cast throws
                                // ClassCastException when the image is tapped.
                                if (PermissionUtils.hasStorageAccess((BaseActivity) context))
                                    FileUtility.openDownloadedFile(tag.sender.path, FileUtility.getFileExtension(tag.sender.fileName), context, 0, null, tag.sender.fileId);
                                else
                                    PermissionUtils.hasStorageAccess((BaseActivity) context);
                            }
                        }
                    });
                    if (url != null && url.trim().length() != 0) {
                        try {

                            // Later checks read the cached entry r, not chatMessage.sender, so the
                            // state of the first sender registered under this key decides whether
                            // a download is queued.
                            MailMessage r = CacheManager.entries.get(chatMessage.sender.key);
                            if (r == null) {
                                r = chatMessage.sender;
                                CacheManager.entries.put(r.key, r);
                            }

                            // A download is queued only when box is enabled on a non-box device.
                            // Online, endIndex must be below 0 or exactly 3. Offline, endIndex
                            // must be below 0 and the entry must be pending. Neither case applies
                            // when expanded2 is set, and nothing is queued without storage access.
                            if (EngageUtils.isBoxEnabled(context) && !EngageUtils.isBoxDevice(context)) {
                                if (EngageUtils.isNetworkConnected(context) && (r.endIndex < 0 || r.endIndex == 3) && !r.expanded2) {


                                    if (PermissionUtils.hasStorageAccess(context)) {
                                        ListenerRequest listenerRequest = buildImageRequest(chatMessage, imageRef, true);
                                        TransactionQManager.getInstance().addDownloadAttachment(listenerRequest, callback2);
                                    }


                                } else if (!EngageUtils.isNetworkConnected(context) && r.endIndex < 0 && r.pending && !r.expanded2) {
                                    if (PermissionUtils.hasStorageAccess(context)) {
                                        ListenerRequest listenerRequest = buildImageRequest(chatMessage, imageRef, true);
                                        TransactionQManager.getInstance().addDownloadAttachment(listenerRequest, callback2);
                                    }

                                }


                            }

                        } catch (Exception e) {
                            // Any failure while looking up or queueing falls back to the
                            // placeholder.
                            e.printStackTrace();
                            holder.imageView.setImageDrawable(placeholder);
                        }
                    }
                }

            } else {
                imageRef = new SoftReference<>(holder.imageView);
                // ImageView ignores setImageDrawable when given the drawable it already holds, so
                // clearing first makes sure the shared placeholder is applied again on a recycled
                // row.
                holder.imageView.setImageDrawable(null);
                holder.imageView.setImageDrawable(placeholder);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setTag(chatMessage);

                if (url != null && url.trim().length() != 0) {
                    try {
                        MailMessage r = CacheManager.entries.get(chatMessage.sender.key);
                        if (r == null) {
                            r = chatMessage.sender;
                            CacheManager.entries.put(r.key, r);
                        }

                        if (EngageUtils.isBoxEnabled(context) && !EngageUtils.isBoxDevice(context)) {
                            if (EngageUtils.isNetworkConnected(context) && (r.endIndex < 0 || r.endIndex == 3) && !r.expanded2) {

                                if (PermissionUtils.hasStorageAccess(context)) {
                                    ListenerRequest listenerRequest = buildImageRequest(chatMessage, imageRef, true);
                                    TransactionQManager.getInstance().addDownloadAttachment(listenerRequest, callback2);
                                }


                            } else if (!EngageUtils.isNetworkConnected(context) && r.pending && r.endIndex < 0 && !r.expanded2) {
                                if (PermissionUtils.hasStorageAccess(context)) {
                                    ListenerRequest listenerRequest = buildImageRequest(chatMessage, imageRef, true);
                                    TransactionQManager.getInstance().addDownloadAttachment(listenerRequest, callback2);
                                }

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.imageView.setImageDrawable(placeholder);
                    }
                }
            }
            // endIndex drives the status controls. At -1 they are hidden. At 1, progress shows
            // unless the message is pending or startIndex is 2. Any other value shows retry, and
            // failedView shows only for 4 with no thumbnail.
            if (chatMessage.sender.endIndex == -1) {
                holder.cancelView.setVisibility(View.INVISIBLE);
                holder.progressLayout.setVisibility(View.GONE);

            } else if (chatMessage.sender.endIndex == 1) {

                holder.failedView.setVisibility(View.GONE);
                if (chatMessage.sender.pending || chatMessage.sender.startIndex == 2) {
                    holder.cancelView.setVisibility(View.INVISIBLE);
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.statusLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.cancelView.setVisibility(View.VISIBLE);
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.progressLayout.setTag(chatMessage.rawType);
                    TransactionQManager.getInstance().updateDownloadView(chatMessage, chatMessage.sendTask, holder.progressLayout);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    bindStatusText(chatMessage, holder.cancelView);
                }


            } else {

                if (chatMessage.sender.endIndex == 4 && chatMessage.sender.thumbnail == null) {
                    holder.failedView.setVisibility(View.VISIBLE);
                } else {
                    holder.failedView.setVisibility(View.GONE);
                }
                holder.cancelView.setVisibility(View.INVISIBLE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.retryView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setTag(chatMessage);
            }


            setClickListeners(holder.imageView, chatMessage);
        }
        // Both branches set the flag's visibility, because recycled rows keep their old state.
        if (chatMessage.kind == 1) {
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.GONE);
        }

    }


    /**
     * Binds a video row. sender is dereferenced without a null check, so it must be set.
     */
    private void bindVideoMessage(RightVideoHolder holder, final ChatMessage chatMessage, int position) {
        setCardRadius(holder.cardView);
        holder.rootLayout.setTag(chatMessage);
        bindSelection(chatMessage, (ViewGroup) holder.rootLayout, holder.checkBox);
        bindVideoPlayer(chatMessage, holder.playerView, holder.checkBox);
        UserProfile userProfile = chatMessage.conversationKey != null ? Engage.myProfile : null;
        fitBubbleWidth(chatMessage, holder.retryView, holder.bubbleLayout, holder.cardView);
        bindReadReceipt(chatMessage, holder.receiptLayout, holder.receiptIcon, holder.receiptCount, holder.messageLayout, holder.captionText, holder.receiptInfo, holder.bubbleLayout, holder.receiptTime);
        holder.receiptLayout.setVisibility(View.VISIBLE);
        fitContentWidth(chatMessage, holder.messageLayout, holder.captionText, holder.contentLayout);
        fitLayoutWidth(chatMessage, userProfile, holder.statusLayout, holder.captionText, holder.rootLayout);
        setTimeText(holder.timeText, chatMessage.timestamp);


        // outgoing video: preview is built from the local file
        if (chatMessage.sender.startIndex >= 1 && chatMessage.sender.startIndex != 2) {


            // The stream Uri is cleared so a recycled holder does not keep an earlier video.
            holder.videoUri = null;
            bindStatusText(chatMessage, holder.captionText);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
            holder.processingText.setVisibility(View.GONE);
            holder.thumbnailView.setTag(chatMessage);
            Drawable drawable = chatMessage.sender.thumbnail;
            String bitmapURL = chatMessage.sender.url;
            ArrayList<Bitmap> bitmaps = FileUtility.loadRotatedBitmap(bitmapURL);
            if (bitmaps != null && bitmaps.size() > 0) {
                Bitmap bitmap = FileUtility.cropToBox(new BitmapDrawable(context.getResources(), bitmaps.get(0)).getBitmap(), (int) context.getResources().getDimension(DimenRes.chat_image_max_width), (int) context.getResources().getDimension(DimenRes.chat_image_max_width));
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }


            // The thumbnail is replaced only when the local file loaded; otherwise the previous
            // one stays.
            chatMessage.sender.thumbnail = drawable;
            if (drawable != null) {
                holder.thumbnailView.setImageDrawable(drawable);
                holder.thumbnailView.setVisibility(View.VISIBLE);

            }


            {
                // Retry shows only for startIndex 3, 1000 or 4 with retryCount2 equal to 1.
                if (chatMessage.sender.startIndex == 3 ||
                        chatMessage.sender.startIndex == 1000 ||
                        chatMessage.sender.startIndex == 4) {
                    if (chatMessage.retryCount2 == 1) {
                        chatMessage.retryCount2 = 1;
                        holder.statusLayout.setVisibility(View.VISIBLE);
                        holder.retryView.setVisibility(View.VISIBLE);
                        holder.retryView.setTag(chatMessage);
                        holder.retryView.setOnClickListener(clickListener);
                    }

                }

            }
        } else {
            imageRef = new SoftReference<>(holder.thumbnailView);
            bindStatusText(chatMessage, holder.captionText);

            bindSenderClick(holder.captionText, holder.receiptLayout, position);
            bindLongPressTouch(holder.captionText);

            // && binds tighter than ||, so the spinner and "processing" text show only when
            // subject is empty and isSelected is true; a non-empty subject or an unselected
            // message always gets the play icon.
            if (chatMessage.sender.subject != null && chatMessage.sender.subject.length() != 0 || !chatMessage.isSelected) {
                holder.loadingView.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.processingText.setVisibility(View.GONE);
            } else {
                holder.videoUri = null;
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
                holder.processingText.setVisibility(View.VISIBLE);
            }


            Drawable drawable = chatMessage.sender.thumbnail;
            String url = chatMessage.sender.thumbUrl;
            String key = chatMessage.sender.key;
            // A missing thumbnail falls back to the blank background, so the bitmap comparison
            // below always has a drawable.
            if (drawable == null)
                drawable = activity.getResources().getDrawable(DrawableRes.place_holder_blank_bg);

            // request the video details once per message while its stream address is unknown
            if (EngageUtils.indexOfIgnoreCase(((MAComposeScreen) activity).pendingMessageIds, key) == -1 &&
                    (chatMessage.sender.subject == null || chatMessage.sender.subject.length() == 0)) {
                ((MAComposeScreen) activity).pendingMessageIds.add(key);
                // The key is added to pendingMessageIds before the request, so rebinding this row
                // while the stream address is still empty sends no second request.
                ApiRequests.getDocumentUserActions(imageLoader, context, chatMessage);

            }

            // The cast needs a BitmapDrawable; a cached thumbnail of any other Drawable type
            // throws ClassCastException here. The blank fallback above keeps drawable from being
            // null.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Bitmap bitmap1 = ((BitmapDrawable) activity.getResources().getDrawable(DrawableRes.place_holder_blank_bg)).getBitmap();

            // still showing the blank placeholder: load the thumbnail from its url
            if (url.length() != 0 && bitmap != null && bitmap1 != null && (bitmap.equals(bitmap1) || bitmap == bitmap1)) {
                holder.thumbnailView.setTag(chatMessage);

                ImageTarget imageTarget = new ImageTarget(chatMessage.sender.key, -100);
                // Only spaces are escaped; every other character is passed through as it is.
                if (url != null)
                    url = url.replaceAll(" ", "%20");

                try {


                    holder.thumbnailView.loadImage(new URL(url), url, true, placeholder,
                            listenerRef.get(), imageTarget, imageRef.get(), true, "");

                    holder.thumbnailView.setVisibility(View.VISIBLE);

                } catch (Exception e) {

                    // Any failure while loading, including a malformed URL or a cleared reference,
                    // shows the placeholder.
                    holder.thumbnailView.setImageDrawable(placeholder);
                    holder.thumbnailView.setVisibility(View.VISIBLE);

                }

            } else if (drawable != null) {
                holder.thumbnailView.setImageDrawable(drawable);
                holder.thumbnailView.setVisibility(View.VISIBLE);

            }
            if (autoPlay) {

                if (chatMessage.errorCode == 0 && chatMessage.sender.subject != null && chatMessage.sender.subject.length() != 0) {
                    selectedPosition = position;
                    // Audio is stopped before the video player is shown, so the two never play
                    // together.
                    stopAudioPlayback(false);
                    Uri uri = Uri.parse(chatMessage.sender.subject);
                    // subject holds the stream address. mediaType is one field shared by all rows,
                    // so the last bound video sets it.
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
                    // With errorCode 1 but no stream address, the holder keeps whatever videoUri
                    // it already had.
                    if (chatMessage.errorCode != 1)
                        holder.videoUri = null;
                    holder.playerView.setVisibility(View.GONE);
                    holder.playerView.getVideoSurfaceView().setVisibility(View.GONE);
                    holder.thumbnailView.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                }
            }


            setClickListeners(holder.thumbnailView, chatMessage);
        }

        if (chatMessage.kind == 1) {
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.GONE);
        }

    }


    /**
     * Binds a system message. context must be an Activity for registerForContextMenu. The profile
     * is the own one for the own user id, a colleague otherwise, and null when there is no key.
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


    private void fillSystemMessage(SystemMessageHolder holder, ChatMessage chatMessag, UserProfile userProf) {
        // Only the literal two-character sequence backslash-n is replaced, not a real newline; for
        // example "a\nb" written with a backslash becomes "a<br>b" before HTML parsing.
        String dirMessage = chatMessag.toString().replace("\\n", "<br>");
        holder.messageText.setText(Html.fromHtml(dirMessage));
        holder.timeText.setText(DateTimeUtils.getRelativeTime(chatMessag.timestamp));
        // Returning false leaves the long press unconsumed, so the context menu registered for
        // infoLayout still opens.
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
                // longPressed is shared by all rows; ACTION_DOWN resets it so a long press on one
                // row cannot swallow the next tap on another.
                if (event.getAction() == MotionEvent.ACTION_UP && longPressed) {
                    longPressed = false;
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    longPressed = false;
                }
                // Every other event goes to the view's own handler, so normal click and long-press
                // detection keep working.
                return v.onTouchEvent(event);
            }
        });

        holder.infoLayout.setTag(chatMessag);
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps do nothing outside selection mode.
                if (selectionMode) {
                    ChatMessage chatMessage = (ChatMessage) v.getTag();
                    toggleSelection(chatMessage);
                    refreshMessageItem(chatMessage);
                }

            }
        });


    }


    private void playVoiceMessage(WaveFormView waveFormView, CustomImageView imageView, ImageView playView, ChatMessage chatMessage, int position, RecyclerView.ViewHolder holder) {
        File tempFile = null;


        try {

            // The audio is played from a temporary copy made by encryptFileToTemp. Any failure
            // restores the grey play icon and returns before any playback state changes.
            String encryptedFile = FileUtility.encryptFileToTemp(new File(chatMessage.sender.audioPath), context);
            tempFile = new File(encryptedFile);
        } catch (Throwable e) {

            playView.setImageResource(DrawableRes.play_grey);
            e.printStackTrace();

            return;
        }

        // These fields are set before the storage check below, so they point at this row even when
        // playback then returns early.
        this.activeHolder = holder;

        this.pendingMessage = chatMessage;
        this.waveForm = waveFormView;
        this.waveForm.setVisibility(View.VISIBLE);
        this.imageView = imageView;
        this.waveForm.setVisibility(View.VISIBLE);
        this.imageView.setVisibility(View.GONE);
        this.playButton = playView;
        audioPosition = position;


        try {
            if (!PermissionUtils.hasStorageAccess(context))
                return;

            tempFile.exists();

            // API 24 and above get the Uri from EngageUtils.getFileUri; API 23 and below use a
            // plain file Uri.
            Uri uri = Build.VERSION.SDK_INT > 23 ? EngageUtils.getFileUri(context, tempFile) : Uri.fromFile(tempFile);

            // Only one progress timer runs at a time; the previous one is purged and cancelled
            // before new playback.
            if (progressTimer != null) {
                progressTimer.purge();
                progressTimer.cancel();
            }

            // Only one MediaPlayer is kept; an existing one is released before a fresh player
            // takes its place.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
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


                    // statusCode is passed to seekTo, so it is read as a millisecond offset.
                    // pendingMessage is a field, so this uses the message from the latest
                    // playVoiceMessage call.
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
                            pendingMessage.sender.endIndex = 6;
                            LeftAudioViewHolder holder = (LeftAudioViewHolder) activeHolder;
                            bindAckStatus(holder.ackIcon, pendingMessage, holder.ackLayout, selectedPosition);


                            holder.ackIcon.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.icon_ack_delete, 0, 0);
                            holder.ackIcon.setVisibility(View.VISIBLE);
                            holder.ackText.setText(context.getString(StringResourceIds.auto_delete_when_recipients_read_it_shortly_txt));
                            holder.ackText.setVisibility(View.VISIBLE);

                            holder.ackIcon.setSelected(false);
                            holder.ackIcon.setVisibility(View.VISIBLE);
                        }
                    }


                    // Flags are reset before playback is stopped, and the list is refreshed last
                    // so the rows redraw with the final state.
                    resetAudioFlags();
                    stopAudioPlayback(false);

                    refreshListAsync();


                }
            });


        } catch (IOException io) {

            // Only IOException is caught; other exceptions thrown by MediaPlayer reach the caller.
            io.printStackTrace();
        }


    }

    private SoftReference<ImageCallback> listenerRef;

    /**
     * Opens the full message screen with the "message" and "headerName" extras. The slide
     * transition runs after startActivity.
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


    StreamType mediaType;

    public class SystemMessageHolder extends RecyclerView.ViewHolder {
        RelativeLayout infoLayout;
        TextView timeText;
        TextView messageText;
        CheckBox checkBox;
        View rootView;

        /**
         * itemView must hold these ids with these view types, or the casts throw
         * ClassCastException.
         */
        public SystemMessageHolder(View itemView) {
            super(itemView);

            infoLayout = (RelativeLayout) itemView.findViewById(ViewIds.chat_system_msg_info_main);
            timeText = (TextView) itemView.findViewById(ViewIds.time_txt);
            messageText = (TextView) itemView.findViewById(ViewIds.system_msg_txt);
            checkBox = (CheckBox) itemView.findViewById(ViewIds.system_check);
            rootView = itemView;
        }

    }


}
