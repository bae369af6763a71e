/*
 * Binds chat messages into RecyclerView rows, with one private bind method per row kind: inline
 * video, audio, a message with a join button, a link preview, a file card and a GIF. Each binder
 * rounds the card, shows the row, tags it with its ChatMessage and applies shared helpers for
 * selection, sender, time and receipts, then fills its own views from the MediaInfo held in the
 * message's sender field. The binders share adapter fields: selectedPosition and playingPosition
 * record which row took video or audio playback, autoPlay decides which playState starts a video,
 * imageRef and listenerRef pass the thumbnail view and this adapter to the image loader, and
 * selectionMode, deleteMode and longPressed steer GIF taps. Rows are recycled, so a view that one
 * branch hides is shown again by another rather than left in its old state.
 */
package com.ms.engage.ui;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.callback.ChatCallback;
import com.ms.engage.callback.MediaCallback;
import com.ms.engage.image.ImageDownloadListener;
import com.ms.engage.imagecache.ImageTarget;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.Contact;
import com.ms.engage.model.ContactCache;
import com.ms.engage.model.MediaInfo;
import com.ms.engage.request.ServiceRequest;
import com.ms.engage.transfer.TransferManager;
import com.ms.engage.utils.DisplayUtil;
import com.ms.engage.utils.FileIconUtil;
import com.ms.engage.utils.NetworkUtil;
import com.ms.engage.utils.ThumbnailUtil;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.CustomImageView;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;

import app.chat.b;

/**
 * Implements ImageDownloadListener so bindMediaItem can pass this adapter to the thumbnail loader
 * through listenerRef. The binders below read and write the shared fields declared next, so
 * binding one row can change state that a later bind relies on.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChatCallback, MediaCallback, ImageDownloadListener {

    protected static final String TAG = ChatAdapter.class.getSimpleName();

    /**
     * Row index of the video row most recently switched to streaming in bindMediaItem; it is set
     * before stopVideo(false) runs for that row.
     */
    public int selectedPosition = 0;
    Rect visibleRect;
    TextView headerText;
    /**
     * Set to M3U8 whenever a video row gets a stream URI from its message's subject.
     */
    StreamType mediaType;
    int audioPosition;
    /**
     * Starts as null; used as the placeholder for URL thumbnail loads and shown directly when
     * building that URL throws.
     */
    Drawable placeholder = null;
    protected Activity activity;
    protected Context context;
    /**
     * Passed to ThumbnailUtil.loadVideoThumbnail when a video row's thumbnail is first requested.
     */
    protected app.network.Interceptor2 imageLoader;
    protected String chatId;
    /**
     * Receives the result of the link request sent when an audio message is queued for automatic
     * download.
     */
    protected b callback2;
    /**
     * Attached to the status icon of file rows whose send has finished, with the message as the
     * icon's tag.
     */
    protected View.OnClickListener clickListener;
    /**
     * Receives the actionUrl when the action button of a join-button or link row is tapped.
     */
    private MessageActionListener callback;
    /**
     * Shared by all GIF rows: a long click sets it, and the next ACTION_UP on a GIF consumes it so
     * that release is not also handled as a click.
     */
    private boolean longPressed;
    private ArrayList<ChatMessage> messages;
    private LinearLayoutManager layoutManager;
    /**
     * Overwritten on each video bind and by the file binder when it falls back to a type icon;
     * soft references let the referenced objects be collected under memory pressure.
     */
    private SoftReference<CustomImageView> imageRef;
    private SoftReference<ImageDownloadListener> listenerRef;
    /**
     * When true, a GIF tap toggles that message's selection instead of opening it; it is checked
     * before deleteMode.
     */
    private boolean selectionMode = false;
    /**
     * When true and selectionMode is false, a GIF tap shows delete options for that message.
     */
    private boolean deleteMode = false;
    private boolean hasHeader = false;
    /**
     * Halves the action button's alpha on join-button and link rows; the button keeps its click
     * listener.
     */
    private boolean dimmed;
    private MediaPlayer mediaPlayer;
    private LayoutTransition layoutTransition;
    private LayoutInflater inflater;
    /**
     * Chooses which playState starts video: with autoPlay a message at playState 0 streams,
     * without it a message at playState 1 does.
     */
    private boolean autoPlay = false;
    /**
     * Position of the audio row last bound with playState 1, recorded after its player is bound.
     */
    private int playingPosition;

    /**
     * Binds a video row. The stream address is message.sender.subject; a null or empty subject
     * means no stream, so the thumbnail and play icon are shown instead of the player. Requires
     * activity to be an MAComposeScreen, since its thumbnailRequests list is read through a cast.
     */
    private void bindMediaItem(LeftVideoHolder holder, ChatMessage message, int position) {
        setCardRadius(holder.cardView);
        if (message.isHidden) {
            holder.itemLayout.setVisibility(View.GONE);
        } else {
            holder.itemLayout.setTag(message);
            holder.itemLayout.setVisibility(View.VISIBLE);
            bindSelection(message, (ViewGroup) holder.itemLayout, holder.selectionView);
            bindSelection(message, holder.playerView, holder.selectionView);
            Contact contact = null;
            if (message.senderId != null) {
                contact = ContactCache.getInstance().getContact(message.senderId);
            }
            bindSenderPhoto(message, holder.senderPhoto, contact);
            bindMessageContent(message, holder.bubbleLayout, holder.messageText, holder.headerLayout, holder.contentLayout);
            bindVideoStatus(message, position, holder.contentLayout, holder.bottomSpace, holder.topSpace, holder.bubbleLayout, holder.itemLayout, holder.messageText, holder.footerLayout, holder.footerIcon, holder.footerText, holder.footerDivider, holder.footerButton, holder.cardView);
            setClickListeners(holder.timeText, message.createdAt);
            bindSenderLabel(holder.senderNameText, message);
            bindSenderClick(message, contact, holder.senderView, holder.messageText, holder.itemLayout);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // Set before loadImage below reads them through get(); binding a later row replaces
            // both.
            imageRef = new SoftReference<CustomImageView>(holder.thumbnailView);
            listenerRef = new SoftReference<ImageDownloadListener>(this);
            bindMessageText(message, holder.messageText);
            bindDeleteStatus(holder.messageText, holder.contentLayout, position);
            prepareTextView(holder.messageText);

            // With a subject present the pending flag is ignored and the play icon shows; the
            // loading view appears only when there is no subject and the message is pending.
            String caption = message.sender.subject;
            if(caption == null || caption.length() == 0) {
                if(message.isPending) {
                    holder.videoUri = null;
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.GONE);
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.downloadIcon.setVisibility(View.GONE);
                }
            } else {
                holder.loadingView.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setVisibility(View.GONE);
            }
            MediaInfo mediaInfo = message.sender;
            Drawable thumbNail = mediaInfo.thumbnail;
            String absoluteFile = mediaInfo.url;
            String fileKey = mediaInfo.key;
            // A message without a thumbnail gets the blank placeholder, which also lets the bitmap
            // check below recognise it and load from the URL.
            if (thumbNail == null) {
                thumbNail = activity.getResources().getDrawable(R.drawable.place_holder_blank_bg);
            }
            holder.thumbnailView.setImageDrawable(thumbNail);

            // Request the video thumbnail only once per file key
            int videoIndex = EngageUtils.indexOf(((MAComposeScreen) activity).thumbnailRequests, fileKey);
            // Only messages without a subject record their key and request a thumbnail; a message
            // with a subject leaves its key unrecorded, so the lookup repeats on the next bind.
            if (videoIndex == -1) {
                String caption1 = message.sender.subject;
                if(caption1 == null || caption1.length() == 0) {
                    ((MAComposeScreen) activity).thumbnailRequests.add(fileKey);
                    ThumbnailUtil.loadVideoThumbnail(imageLoader, context, message);
                }
            }

            // Both drawables are assumed to be BitmapDrawables; the casts throw otherwise.
            Bitmap bitDrawable = ((BitmapDrawable) thumbNail).getBitmap();
            Bitmap placeHolderBitMap = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.place_holder_blank_bg)).getBitmap();
            // Loads from the URL only when a URL exists and the shown bitmap matches the
            // placeholder; a real thumbnail already on the message is shown as is by the else
            // branch.
            if (absoluteFile != null && absoluteFile.length() != 0 && bitDrawable != null && placeHolderBitMap != null
                    && (bitDrawable.equals(placeHolderBitMap) || bitDrawable == placeHolderBitMap)) {
                holder.thumbnailView.setTag(message);
                ImageTarget target = new ImageTarget(message.sender.key, -100);
                // Spaces are escaped for java.net.URL, so a path ending in "my clip.jpg" becomes
                // "my%20clip.jpg".
                absoluteFile = absoluteFile != null ? absoluteFile.replaceAll(" ", "%20") : absoluteFile;
                try {
                    holder.thumbnailView.loadImage(new URL(absoluteFile), absoluteFile, true, placeholder, listenerRef.get(), target, imageRef.get(), true, "");
                    holder.thumbnailView.setVisibility(View.VISIBLE);
                } catch (Exception exp) {
                    holder.thumbnailView.setImageDrawable(placeholder);
                    holder.thumbnailView.setVisibility(View.VISIBLE);
                }
            } else if (thumbNail != null) {
                holder.thumbnailView.setImageDrawable(thumbNail);
                holder.thumbnailView.setVisibility(View.VISIBLE);
            }

            // Worked case: autoPlay true, playState 0 and a non-empty subject gives the holder a
            // URI and shows the player; with autoPlay false the same message keeps the thumbnail,
            // because that branch needs playState 1.
            if(autoPlay) {
                if(message.playState == 0) {
                    String caption1 = message.sender.subject;
                    if(caption1 == null || caption1.length() == 0) {
                        holder.videoUri = null;
                        holder.playerView.setVisibility(View.GONE);
                        holder.playerView.getVideoSurfaceView().setVisibility(View.GONE);
                        holder.thumbnailView.setVisibility(View.VISIBLE);
                    } else {
                        selectedPosition = position;
                        // Any video already started is stopped before this row takes the stream
                        // and becomes selectedPosition.
                        stopVideo(false);
                        mediaType = StreamType.M3U8;
                        holder.videoUri = Uri.parse(message.sender.subject);
                        holder.videoMessage = message;
                        holder.playerView.setVisibility(View.VISIBLE);
                        holder.playIcon.setVisibility(View.GONE);
                        // Long press is bound on the player as well, since the thumbnail's handler
                        // is out of reach while the player covers the row.
                        bindLongPressTouch(holder.playerView, message);
                    }
                } else {
                    // Clearing videoUri and hiding the player and its surface returns a recycled
                    // holder to the thumbnail state.
                    holder.videoUri = null;
                    holder.playerView.setVisibility(View.GONE);
                    holder.playerView.getVideoSurfaceView().setVisibility(View.GONE);
                    holder.thumbnailView.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                }

            } else {
                if(message.playState == 1) {
                    String caption1 = message.sender.subject;
                    if(caption1 == null || caption1.length() == 0) {
                        holder.videoUri = null;
                        holder.playerView.setVisibility(View.GONE);
                        holder.playerView.getVideoSurfaceView().setVisibility(View.GONE);
                        holder.thumbnailView.setVisibility(View.VISIBLE);
                        holder.playIcon.setVisibility(View.VISIBLE);
                    } else {
                        message.playState = 1;
                        selectedPosition = position;
                        stopVideo(false);
                        holder.videoUri = Uri.parse(message.sender.subject);
                        mediaType = StreamType.M3U8;
                        holder.videoMessage = message;
                        holder.playerView.setVisibility(View.VISIBLE);
                        holder.playIcon.setVisibility(View.GONE);
                        bindLongPressTouch(holder.playerView, message);
                    }
                } else {
                    holder.videoUri = null;
                    holder.playerView.setVisibility(View.GONE);
                    holder.playerView.getVideoSurfaceView().setVisibility(View.GONE);
                    holder.thumbnailView.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                }
            }

            // Long press on the thumbnail is bound only for downloadState -1 or 1; other states
            // add no handler here.
            int mediaState = message.sender.downloadState;
            if (mediaState == -1 || mediaState == 1) {
                bindLongPressTouch(holder.thumbnailView, message);
            }
        }
    }

    /**
     * Binds an audio row, using Engage.currentUser as the sender contact. Messages whose
     * sourceType is below 1 or equal to 2 go through the download and playback path; any other
     * sourceType shows the static audio image with no player, download icon or click handler. The
     * seek bar and image are 215dp wide for chatType 3 and 180dp otherwise, written into their
     * layout params before layout.
     */
    private void bindAudioItem(RightAudioHolder holder, ChatMessage message, int position) {
        setCardRadius(holder.cardView);
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.itemLayout.setTag(message);

        bindSelection(message, (ViewGroup) holder.itemLayout, holder.selectionView);
        Contact contact = null;
        if (message.senderId != null) {
            contact = Engage.currentUser;
        }
        bindReadReceipt(message, holder.statusIcon, holder.statusLayout, holder.cardView);
        bindStatusText(message, holder.contentLayout, holder.topSpace, holder.bottomSpace, holder.bubbleLayout, holder.messageText, holder.actionLayout, holder.statusLayout, holder.infoLayout);
        bindDeleteNote(message, holder.bubbleLayout, holder.messageText, holder.headerLayout);
        bindSenderClick(message, contact, holder.senderView, holder.messageText, holder.itemLayout);
        setClickListeners(holder.timeText, message.createdAt);
        holder.contentLayout.setVisibility(View.VISIBLE);

        if (message.chatType == 3) {
            holder.seekLayout.getLayoutParams().width = DisplayUtil.dpToPx(context, 215);
            holder.audioImage.getLayoutParams().width = DisplayUtil.dpToPx(context, 215);
        } else {
            holder.seekLayout.getLayoutParams().width = DisplayUtil.dpToPx(context, 180);
            holder.audioImage.getLayoutParams().width = DisplayUtil.dpToPx(context, 180);
        }
        holder.contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        int sourceType = message.sender.sourceType;
        if (sourceType < 1 || sourceType == 2) {
            bindMessageText(message, holder.messageText);
            bindDeleteStatus(holder.messageText, holder.contentLayout, position);
            prepareTextView(holder.messageText);
            // Audio not on the device yet: queue its download and skip the player state
            boolean downloadQueued = false;
            // Example: sendStatus 2, auto-download enabled, downloadState -1, not downloaded and
            // no localPath queues a link request; the static image replaces the player even
            // offline, because those views are set outside the connectivity check.
            if ( (message.sendStatus == 2 || message.sendStatus == 3 ) && EngageUtils.shouldAutoDownload(context)) {
                if(message.sender.downloadState < 0 || message.sender.downloadState == 3) {
                    if (!message.sender.isDownloaded && (message.sender.localPath == null || message.sender.localPath.isEmpty())) {
                        if (NetworkUtil.isConnected(context)) {
                            ServiceRequest request = buildLinkRequest(message, null, true);
                            TransferManager.getInstance().sendRequest(request, callback2);
                        }
                        holder.audioImage.setVisibility(View.VISIBLE);
                        holder.seekLayout.setVisibility(View.GONE);
                        holder.playButton.setVisibility(View.GONE);
                        downloadQueued = true;
                    }
                }
            }

            // downloadQueued keeps a row whose download was just queued from also showing the play
            // button in the same bind.
            if (!downloadQueued && message.sender.localPath != null && !message.sender.localPath.isEmpty()) {
                holder.playButton.setVisibility(View.VISIBLE);
                int playState = message.playState;
                // playState 1 shows the pause icon and rebinds the player; playState 2 leaves the
                // image and seek views as the previous bind left them; any other value shows the
                // play icon and the static image.
                if (playState != 1) {
                    if (playState != 2) {
                        holder.playButton.setImageResource(R.drawable.play_grey);
                        holder.audioImage.setVisibility(View.VISIBLE);
                        holder.seekLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.seekLayout.setVisibility(View.GONE);
                    // Playback is stopped before this row's player is bound, and the row's
                    // position is stored in playingPosition afterwards.
                    stopPlayback();
                    holder.playButton.setImageResource(R.drawable.pause_grey);
                    if (NetworkUtil.isConnected(context)) {
                        bindPlayer(holder.seekLayout, holder.audioImage, holder.playButton, message, message.duration, holder);
                    } else {
                        // The alert needs context to be a BaseActivity; the cast throws otherwise.
                        // The pause icon stays set in this case.
                        NetworkUtil.showNoNetworkAlert((BaseActivity) context);
                    }
                    playingPosition = position;
                }
            }
            // downloadState -1 hides download and progress views, 1 shows progress tracked by
            // TransferManager, and any other value hides both and shows the sender view.
            int audioCode = message.sender.downloadState;
            if (audioCode == -1) {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
            } else if (audioCode == 1) {
                holder.senderView.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.VISIBLE);
                // The progress view is tagged with the message's localId before trackDownload
                // attaches it.
                holder.progressView.setTag(message.localId);
                TransferManager.getInstance().trackDownload(message, message.transferId, holder.progressView);
                bindDownloadIcon(message, holder.downloadIcon);
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
                holder.senderView.setVisibility(View.VISIBLE);
            }
            holder.seekLayout.setTag(message);
            bindLongPressTouch(holder.audioImage, message);
            bindLongPressTouch(holder.seekLayout, message);
        } else {
            bindMessageText(message, holder.messageText);

            holder.audioImage.setTag(message);
            holder.audioImage.setVisibility(View.VISIBLE);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.GONE);
            holder.seekLayout.setVisibility(View.GONE);
            holder.audioImage.setOnClickListener(null);
            String caption = message.sender.caption;
            int mediaState = message.sender.sourceType;
            // sourceType 3, 1000 or 4 with sendStatus 1 shows the sender view and tags the status
            // icon; otherwise this branch just hides the download and progress views.
            if ((mediaState == 3 || mediaState == 1000 || mediaState == 4) && message.sendStatus == 1) {
                holder.progressView.setVisibility(View.GONE);
                message.sendStatus = 1;
                holder.senderView.setVisibility(View.VISIBLE);
                holder.statusIcon.setTag(message);
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
            }
            bindAckReceived(holder.downloadIcon, holder.audioImage, message);
        }

        // chatType 1 shows groupSenderView; every other type hides it, which resets a recycled
        // row.
        if (message.chatType == 1) {
            holder.groupSenderView.setVisibility(View.VISIBLE);
        } else {
            holder.groupSenderView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a message with a join button that opens the link found in the message text; the button
     * is hidden when fromId belongs to the current user. The rest matches bindLinkItem: chatType 3
     * adds top and bottom spacing, chatType 1 shows the sender name, and a non-empty actionUrl
     * shows the action button.
     */
    private void bindLeftAvcItem(LeftAudioViewHolder holder, ChatMessage message, int position) {
        setCardRadius(holder.cardView);
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.itemLayout.setTag(message);

        holder.joinButton.setVisibility(View.VISIBLE);
        if(isCurrentUser(message.fromId)) {
            holder.joinButton.setVisibility(View.GONE);
        } else {
            holder.joinButton.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind, so a recycled row opens the link of the message
        // it now shows.
        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is taken from message.toString(). Example: a qualifying link with no '?'
                // gets "?request_token=" plus the token appended; one that already has a query
                // gets "&request_token=" instead.
                String url = message.toString();
                String linkUrl = EngageUtils.extractUrl(url);
                // The request token goes only to the company's own server over https; other links open without it.
                String requestUrl = linkUrl.startsWith("https://") && EngageUtils.isEngageLink(linkUrl, true)
                        ? linkUrl + ( !linkUrl.contains("?") ? "?" : "&") + "request_token=" + Engage.requestToken : linkUrl;
                Log.d(TAG, "processLeftAvcView: "+ linkUrl);
                Uri uri = Uri.parse(requestUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // ACTION_VIEW hands the URI to whichever app handles it; startActivity throws
                // ActivityNotFoundException if none does.
                context.startActivity(intent);
            }
        });
        bindSelection(message, (ViewGroup) holder.itemLayout, holder.selectionView);
        Contact contact = null;
        if (message.senderId != null) {
            contact = Engage.currentUser;
        }
        bindSenderClick(message, contact, holder.senderView, holder.messageText, holder.itemLayout);
        setClickListeners(holder.timeText, message.createdAt);
        // Lifts any line limit a recycled row may carry so the whole text shows.
        holder.messageText.setMaxLines(Integer.MAX_VALUE);
        bindReadReceipt(message, holder.statusIcon, holder.statusLayout, holder.cardView);

        if (message.chatType == 3) {
            holder.topSpace.setVisibility(View.VISIBLE);
            holder.bottomSpace.setVisibility(View.VISIBLE);
        } else {
            holder.topSpace.setVisibility(View.GONE);
            holder.bottomSpace.setVisibility(View.GONE);
        }

        if ((message.chatType == 1)) {
            bindSenderName(message, holder.senderNameText, holder.messageText, holder.senderView);
        }

        // A null or empty actionUrl hides the button; dimmed changes only alpha, so a dimmed
        // button still forwards clicks.
        if ((message.actionUrl != null) && (!message.actionUrl.equals(""))) {
            holder.actionButton.setVisibility(View.VISIBLE);
            if (dimmed) {
                holder.actionButton.setAlpha(0.5f);
            } else {
                holder.actionButton.setAlpha(1);
            }

            holder.actionButton.setOnClickListener(view -> {
                callback.onActionClick(message.actionUrl);
            });
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a link row: same flow as bindLeftAvcItem, but it fills the link preview through
     * bindLinkPreview and has no join button.
     */
    private void bindLinkItem(LeftChatViewHolder holder, ChatMessage message, int position) {
        setCardRadius(holder.cardView);
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.itemLayout.setTag(message);
        bindSelection(message, (ViewGroup) holder.itemLayout, holder.selectionView);
        Contact contact = null;
        if (message.senderId != null) {
            contact = Engage.currentUser;
        }
        bindLinkPreview(message, holder);
        bindSenderClick(message, contact, holder.senderView, holder.messageText, holder.itemLayout);
        setClickListeners(holder.timeText, message.createdAt);
        holder.messageText.setMaxLines(Integer.MAX_VALUE);
        bindReadReceipt(message, holder.statusIcon, holder.statusLayout, holder.cardView);
        if (message.chatType == 3) {
            holder.topSpace.setVisibility(View.VISIBLE);
            holder.bottomSpace.setVisibility(View.VISIBLE);
        } else {
            holder.topSpace.setVisibility(View.GONE);
            holder.bottomSpace.setVisibility(View.GONE);
        }

        if ((message.chatType == 1)) {
            bindSenderName(message, holder.senderNameText, holder.messageText, holder.senderView);
        }

        if ((message.actionUrl != null) && (!message.actionUrl.equals(""))) {
            holder.actionButton.setVisibility(View.VISIBLE);
            if (dimmed) {
                holder.actionButton.setAlpha(0.5f);
            } else {
                holder.actionButton.setAlpha(1);
            }

            holder.actionButton.setOnClickListener(view -> {
                callback.onActionClick(message.actionUrl);
            });
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a file row. With no MediaInfo it shows text only; with sourceType 1 or more other than
     * 2 it takes the send path; with sourceType below 1 or equal to 2 it takes the download path
     * keyed on downloadState. Example: sourceType 0 with downloadState 1 shows progress from
     * TransferManager.trackDownload and binds the download icon.
     */
    private void bindCardItem(LeftFileHolder holder, ChatMessage message, int position) {
        setCardRadius(holder.cardView);
        holder.itemLayout.setVisibility(View.VISIBLE);
        bindSelection(message, (ViewGroup) holder.itemLayout, holder.selectionView);
        holder.itemLayout.setTag(message);
        Contact contact = null;
        if (message.senderId != null) {
            contact = Engage.currentUser;
        }

        bindReadReceipt(message, holder.statusIcon, holder.statusLayout, holder.cardView);
        bindStatusText(message, holder.contentLayout, holder.topSpace, holder.bottomSpace, holder.bubbleLayout, holder.messageText, holder.actionLayout, holder.statusLayout, holder.infoLayout);
        if (message.chatType == 3) {
            // chatType 3 gets the outgoing layout on top of the status text bound above.
            bindOutgoingLayout(message, holder.contentLayout, holder.messageText, holder.bubbleLayout, holder.fileInfoLayout);
        }
        holder.contentLayout.setVisibility(View.VISIBLE);

        bindDeleteNote(message, holder.bubbleLayout, holder.messageText, holder.headerLayout);
        bindSenderClick(message, contact, holder.senderView, holder.messageText, holder.itemLayout);
        setClickListeners(holder.timeText, message.createdAt);
        bindFileInfo(message, holder.fileNameText, holder.fileSizeText);
        MediaInfo mediaInfo = message.sender;
        // Defaults to 0 so a null MediaInfo cannot satisfy the send-path condition.
        int sourceType = 0;
        if (mediaInfo != null) {
            sourceType = message.sender.sourceType;
        }
        if (mediaInfo != null && 1 <= sourceType && 2 != sourceType) {
            Drawable drawable = message.sender.thumbnail;
            bindMessageText(message, holder.messageText);
            holder.fileIcon.setTag(message);
            if (drawable != null) {
                holder.fileIcon.setImageDrawable(drawable);
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                holder.downloadIcon.setVisibility(View.INVISIBLE);
            }
            String caption = message.sender.caption;
            int mediaState = message.sender.sourceType;
            // sourceType 3, 1000 or 4 with sendStatus 1 counts as sent: progress hides and the
            // status icon becomes clickable through clickListener; otherwise upload progress is
            // tracked on the progress view tagged with localId.
            if ((mediaState == 3 || mediaState == 1000 || mediaState == 4) && message.sendStatus == 1) {
                holder.downloadIcon.setVisibility(View.INVISIBLE);
                holder.progressView.setVisibility(View.GONE);
                message.sendStatus = 1;
                holder.senderView.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setTag(message);
                holder.statusIcon.setOnClickListener(clickListener);
            } else {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.progressView.setTag(message.localId);
                TransferManager.getInstance().trackUpload(message, message.transferId, holder.progressView);
                holder.progressView.setVisibility(View.VISIBLE);
            }
            bindAckReceived(holder.downloadIcon, holder.fileIcon, message);

        } else if (mediaInfo == null) {
            bindMessageText(message, holder.messageText);
            bindDeleteStatus(holder.messageText, holder.contentLayout, position);
            prepareTextView(holder.messageText);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.GONE);
        } else {
            bindMessageText(message, holder.messageText);
            bindDeleteStatus(holder.messageText, holder.contentLayout, position);
            prepareTextView(holder.messageText);
            Drawable drawable = message.sender.thumbnail;
            if (drawable != null) {
                holder.fileIcon.setImageDrawable(drawable);
            } else {
                // The type icon is stored on the message, so the next bind finds a thumbnail and
                // skips this lookup.
                imageRef = new SoftReference<CustomImageView>(holder.fileIcon);
                message.sender.thumbnail = activity.getResources().getDrawable(FileIconUtil.getFileIcon(message.sender.fileType));
                holder.fileIcon.setImageDrawable(message.sender.thumbnail);
            }
            // Each downloadState binds long press on the icon and info layout; state 1 also tracks
            // download progress and binds the download icon, the others hide the download and
            // progress views.
            int mediaState = message.sender.downloadState;
            if (mediaState == -1) {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
                bindLongPressTouch(holder.fileIcon, message);
                bindLongPressTouch(holder.fileInfoLayout, message);
            } else if (mediaState == 1) {
                holder.senderView.setVisibility(View.VISIBLE);
                holder.progressView.setTag(message.localId);
                TransferManager.getInstance().trackDownload(message, message.transferId, holder.progressView);
                holder.progressView.setVisibility(View.VISIBLE);
                bindLongPressTouch(holder.fileIcon, message);
                bindLongPressTouch(holder.fileInfoLayout, message);
                bindDownloadIcon(message, holder.downloadIcon);
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
                holder.senderView.setVisibility(View.VISIBLE);
                bindLongPressTouch(holder.fileIcon, message);
                bindLongPressTouch(holder.fileInfoLayout, message);
            }
        }

        if (message.chatType == 1) {
            holder.groupSenderView.setVisibility(View.VISIBLE);
        } else {
            holder.groupSenderView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a GIF row with Tenor attribution. The view's tag holds the message whose controller it
     * shows, so a rebind for the same message object skips rebuilding, while a different message
     * gets a fresh hierarchy, controller and click listener.
     */
    private void bindGifItem(RightGifViewHolder holder, ChatMessage message, int position) {
        setCardRadius(holder.cardView);
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.itemLayout.setTag(message);
        bindSelection(message, (ViewGroup) holder.itemLayout, holder.selectionView);

        setClickListeners(holder.timeText, message.createdAt);

        bindReadReceipt(message, holder.statusIcon, holder.statusLayout, holder.cardView);
        holder.attributionText.setText(Html.fromHtml(context.getString(R.string.str_via_tenor)));
        // Rebuild the GIF controller only when the view shows another message
        if (holder.gifView.getTag() == null || (ChatMessage) holder.gifView.getTag() != message) {
            // The tag is set only after the controller is built from message.toString(), so the
            // next bind of the same message skips this block.
            e.b.e0.g.a hierarchy = holder.gifView.getHierarchy();
            hierarchy.c(R.drawable.gif_loading);
            hierarchy.a(e.b.e0.f.r.b.h);
            e.b.e0.d.b builder = e.b.e0.b.a.c_2.d().a(message.toString());
            builder.a(true);
            builder.b(true);
            e.b.e0.d.a controller = ((e.b.e0.b.a.e_2) builder).a();
            holder.gifView.setHierarchy(hierarchy);
            holder.gifView.setController(controller);
            holder.gifView.setTag(message);

            // The click reads its message from the view tag; selectionMode takes priority over
            // deleteMode, and with neither set the message opens.
            holder.gifView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatMessage compose = (ChatMessage) v.getTag();
                    if (selectionMode) {
                        toggleSelection(compose);
                        refreshSelection(compose);
                        return;
                    }
                    if (deleteMode) {
                        showDeleteOptions(message);
                        return;
                    }
                    openMessage(context, compose);
                }
            });
        }
        // Returns false so the long click is not consumed here; it only marks longPressed for the
        // touch listener.
        holder.gifView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPressed = true;
                return false;
            }
        });
        // Example: press, hold, release. ACTION_DOWN clears the flag, the long click sets it, and
        // ACTION_UP returns true without calling onTouchEvent, so no click follows. A short tap
        // never sets the flag, so ACTION_UP reaches onTouchEvent, which performs the click.
        holder.gifView.setOnTouchListener(new View.OnTouchListener() {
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

        // Shown after binding in either case, so a recycled row that had the GIF hidden displays
        // it again.
        holder.gifView.setVisibility(View.VISIBLE);

    }

}
