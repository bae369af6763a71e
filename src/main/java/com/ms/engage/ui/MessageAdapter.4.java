package com.ms.engage.ui;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.imagecache.ImageCallback;
import com.ms.engage.model.CacheManager;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.ListenerRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.PermissionUtils;
import com.ms.engage.widget.CustomImageView;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.WaveFormView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import app.chat.Book;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback, ResultCallback, ImageCallback {

    protected static final String TAG;

    // ===================== CONFIG =====================
    private static final float AUDIO_WIDTH_LARGE = 215f;
    private static final float AUDIO_WIDTH_DEFAULT = 180f;

    // ===================== DEPENDENCIES =====================
    protected Context context;
    private LayoutInflater inflater;
    protected Activity activity;
    protected String chatId;
    private ArrayList<ChatMessage> messages;
    protected View.OnClickListener clickListener;
    private MessageCallback callback;
    private LinearLayoutManager layoutManager;
    EmptyRecyclerView recyclerView;
    Handler handler;
    private SoftReference<ImageCallback> imageCallbackRef;

    // ===================== STATE =====================
    public int selectedPosition = 0;
    private boolean selectionMode = false;
    private boolean deleteMode = false;
    private boolean autoPlay = false;
    private boolean busy = false;
    private boolean dimmed;

    private boolean longPressed;

    // ===================== UI CACHE =====================
    private SoftReference<CustomImageView> imageRef;
    protected Book callback2;
    Drawable placeholder = null;
    Rect rect;
    View currentView;
    TextView currentTextView;
    int currentOffset;


    // ===================== AUDIO =====================
    private MediaPlayer mediaPlayer;
    private WaveFormView waveFormView;
    private CustomImageView imageView;
    private ImageView playButton;
    private ChatMessage currentMessage;
    private int playingPosition;
    private LayoutTransition layoutTransition;
    private void bindAudio(LeftAudioViewHolder holder, ChatMessage msg,
                           int position) {

        setCardRadius(holder.bubbleLayout);

        if (msg.isHidden) {
            holder.rootView.setVisibility(View.GONE);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);

            bindSelection(msg, (ViewGroup) holder.rootView, holder.checkBox);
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
                    holder.separator,
                    holder.messageTextLayout);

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

            holder.waveFormView.getLayoutParams().width =
                    EngageUiUtils.dpToPx(context, width);

            holder.audioPreview.getLayoutParams().width =
                    EngageUiUtils.dpToPx(context, width);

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

                if (PermissionUtils.hasStorageAccess(context)) {
                    TransactionQManager.getInstance()
                            .addDownloadListener(
                                    buildRequest(msg, null, true),
                                    callback2);
                }

                holder.audioPreview.setVisibility(View.VISIBLE);
                holder.waveFormView.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);

            } else if (msg.sender.mediaUrl != null &&
                    !msg.sender.mediaUrl.isEmpty()) {

                holder.playButton.setVisibility(View.VISIBLE);

                switch (msg.errorCode) {

                    case 1:
                        holder.waveFormView.setVisibility(View.GONE);
                        onAfterReset();

                        holder.playButton.setImageResource(DrawableRes.pause_grey);

                        if (PermissionUtils.hasStorageAccess(context)) {
                            playVoiceMessage(
                                    holder.waveFormView,
                                    holder.audioPreview,
                                    holder.playButton,
                                    msg,
                                    msg.viewType,
                                    holder);
                        } else {
                            PermissionUtils.requestStoragePermission(
                                    (BaseActivity) context);
                        }

                        playingPosition = position;
                        break;

                    case 2:
                        break;

                    default:
                        holder.playButton.setImageResource(DrawableRes.play_grey);
                        holder.audioPreview.setVisibility(View.VISIBLE);
                        holder.waveFormView.setVisibility(View.GONE);
                        break;
                }
            }

            // ===================== DOWNLOAD UI =====================
            if (msg.sender.endIndex == -1) {

                holder.cancelButton.setVisibility(View.GONE);
                holder.attachmentProgress.setVisibility(View.INVISIBLE);

            } else if (msg.sender.endIndex == 1) {

                holder.ackLayout.setVisibility(View.VISIBLE);
                holder.attachmentProgress.setVisibility(View.VISIBLE);
                holder.attachmentProgress.setTag(msg.rawType);
                TransactionQManager.getInstance().updateDownloadView(msg, msg.sendTask, holder.attachmentProgress);

                bindStatusText(msg, holder.cancelButton);

            } else {
                holder.cancelButton.setVisibility(View.GONE);
                holder.attachmentProgress.setVisibility(View.INVISIBLE);
                holder.ackLayout.setVisibility(View.VISIBLE);
            }

            holder.waveFormView.setTag(msg);
            setClickListeners(holder.audioPreview, msg);
            setClickListeners(holder.waveFormView, msg);
        }
    }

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
                    String url = link + (link.contains("?") ? "&" : "?") + "request_token=" + Engage.requestToken;

                    Log.d(TAG, "processLeftAvcView: " + link);

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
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

            holder.messageText.setMaxLines(Integer.MAX_VALUE);
            holder.bottomText.setVisibility(View.VISIBLE);
            if (msg.messageType == 3) {
                holder.bottomText.setVisibility(View.VISIBLE);
            } else if (msg.messageType == 1) {
                holder.bottomText.setVisibility(View.GONE);
            }
            bindSenderName(holder.senderNameText, msg);
        }
    }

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

                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.ackLayout.setVisibility(View.VISIBLE);

                holder.attachmentProgress.setTag(msg.rawType);
                TransactionQManager.getInstance().updateDownloadView(msg, msg.sendTask, holder.attachmentProgress);

                holder.attachmentProgress.setVisibility(View.VISIBLE);

                setClickListeners(holder.previewImage, msg);
                setClickListeners(holder.innerLayout, msg);
                bindStatusText(msg, holder.cancelButton);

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
            e.b.e0.g.a hierarchy = holder.previewImage.getHierarchy();

            hierarchy.c(DrawableRes.gif_loading);
            hierarchy.a(e.b.e0.f.r.b.h);
            e.b.e0.d.b builder = e.b.e0.b.a.c_2.d()
                    .a(msg.toString());
            builder.a(true);
            builder.b(true);

            e.b.e0.d.a controller = ((e.b.e0.b.a.e_2) builder).a();
            holder.previewImage.setHierarchy(hierarchy);
            holder.previewImage.setController(controller);
            holder.previewImage.setTag(msg.toString());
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

            if (placeholder == null) {
                placeholder = new BitmapDrawable(context.getResources(), EngageCache.getChatImagePlaceholder(context));
            }

            bindSenderClick(holder.messageText, holder.messageTextLayout, position);
            bindLongPressTouch(holder.messageText);

            Drawable profile = msg.sender.drawable;
            String url = msg.sender.thumbnailPath;
            if (profile != null) {
                holder.attachmentPreview.setImageDrawable(profile);
                if (msg.sender.startIndex == 2 && msg.sender.endIndex == -1) {
                    imageRef = new SoftReference<>(holder.attachmentPreview);

                    holder.attachmentPreview.setTag(msg);
                    holder.attachmentPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatMessage val = (ChatMessage) v.getTag();
                            if (val.sender.fileUrl != null && val.sender.fileUrl.length() > 0 && !val.sender.isDownloaded) {
                                if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
                                    BaseActivity.activityReference.get().isExternalLaunch = true;
                                }
                                if (PermissionUtils.hasStorageAccess((BaseActivity) context)) {
                                    FileUtility.openDownloadedFile(val.sender.fileUrl, FileUtility.getFileExtension(val.sender.fileName), context, 0, null, val.sender.downloadId);

                                } else {
                                    PermissionUtils.hasStorageAccess((BaseActivity) context);
                                }
                            }
                        }
                    });

                    if (url != null && url.trim().length() != 0) {
                        try {
                            MailMessage mailobj = (MailMessage) CacheManager.cache.get(msg.sender.cacheKey);
                            if (mailobj == null) {
                                mailobj = msg.sender;
                                CacheManager.cache.put(mailobj.cacheKey, mailobj);
                            }

                            if (EngageUtils.isAutoDownloadEnabled(context) && !EngageUtils.isBoxDevice(context)) {
                                if (EngageUtils.isNetworkConnected(context)
                                        && (mailobj.endIndex < 0 || mailobj.endIndex == 3)
                                        && !mailobj.expanded2) {
                                    if (PermissionUtils.hasStorageAccess(context)) {
                                        TransactionQManager.getInstance().addDownloadListener(buildRequest(msg, imageRef, true), callback2);
                                    }
                                } else if (!EngageUtils.isNetworkConnected(context)
                                        && mailobj.endIndex < 0
                                        && mailobj.isDownloaded
                                        && !mailobj.expanded2) {
                                    if (PermissionUtils.hasStorageAccess(context)) {
                                        TransactionQManager.getInstance().addDownloadListener(buildRequest(msg, imageRef, true), callback2);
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

                imageRef = new SoftReference<>(holder.attachmentPreview);
                holder.attachmentPreview.setImageDrawable(placeholder);
                holder.attachmentPreview.setVisibility(View.VISIBLE);

                holder.attachmentPreview.setTag(msg);

                if (url != null && url.trim().length() != 0) {
                    try {
                        MailMessage mailobj = (MailMessage) CacheManager.cache.get(msg.sender.cacheKey);
                        if (mailobj == null) {
                            mailobj = msg.sender;
                            CacheManager.cache.put(mailobj.cacheKey, mailobj);
                        }

                        if (EngageUtils.isAutoDownloadEnabled(context) && !EngageUtils.isBoxDevice(context)) {
                            if (EngageUtils.isNetworkConnected(context)
                                    && (mailobj.endIndex < 0 || mailobj.endIndex == 3)
                                    && !mailobj.expanded2) {
                                if (PermissionUtils.hasStorageAccess(context)) {
                                    TransactionQManager.getInstance().addDownloadListener(buildRequest(msg, imageRef, true), callback2);
                                }
                            } else if (!EngageUtils.isNetworkConnected(context)
                                    && mailobj.isDownloaded
                                    && mailobj.endIndex < 0
                                    && !mailobj.expanded2) {
                                if (PermissionUtils.hasStorageAccess(context)) {
                                    TransactionQManager.getInstance().addDownloadListener(buildRequest(msg, imageRef, true), callback2);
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
            if (state != -1) {
                if (state == 1) {
                    holder.downloadAttachmentLayout.setVisibility(View.GONE);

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
                    bindStatusText(msg, holder.fileCancelButton);
                } else {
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
}
