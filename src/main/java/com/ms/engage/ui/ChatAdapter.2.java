package com.ms.engage.ui;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ms.engage.ColorResources;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.LayoutIds;
import com.ms.engage.StringResourceIds;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.communication.PhotoTask;
import com.ms.engage.imagecache.ImageCallback;
import com.ms.engage.model.CacheManager;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model2.ListenerRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.PermissionUtils;
import com.ms.engage.widget.CustomImageView;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.WaveFormView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import java.util.Timer;
import java.util.Vector;

import app.chat.Book;
import app.chat.Page;

/**
 * Adapter for the chat message list. It picks one layout per message type, binds it, and drives
 * attachment clicks, audio and video playback state and upload/download callbacks. Playback state
 * is stored on the ChatMessage itself: errorCode marks the active item, and statusCode holds a
 * paused audio position.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback, ResultCallback, ImageCallback {

    /**
     * The view type constants must stay distinct. getItemViewType returns a message's own viewType
     * unchanged (except 0), so the values stored on messages must equal these numbers.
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
    private static final int LOAD_EARLIER_CHAT_HISTORY = 19;

    private LayoutTransition layoutTransition;
    public int selectedPosition = 0;
    protected static final String TAG = "ChatAdapter";
    protected Activity activity;

    /**
     * Initial capacity 1, growing by 100 elements each time it fills.
     */
    protected Vector<Page> items = new Vector<>(1, 100);
    protected Handler handler2;
    protected int viewType;
    protected Book callback2;
    private boolean selectionMode = false;
    private boolean deleteMode = false;
    private boolean hasHeader = false;
    private boolean autoPlay = false;
    protected RequestCallback callback3;
    private MessageCallback callback;
    protected Context context;
    EmptyRecyclerView recyclerView;
    protected app.network.Interceptor2 imageLoader;
    private LayoutInflater inflater;
    private LinearLayoutManager layoutManager;
    private ImageView playButton;
    private CustomImageView imageView;
    private MediaPlayer mediaPlayer;
    View currentView;
    private WaveFormView waveFormView;
    private boolean dimmed;
    private ChatMessage pendingMessage;
    Timer progressTimer;
    StreamType mediaType;
    int audioPosition;

    /**
     * Returns null for any viewType not listed here, so every value getItemViewType can produce
     * needs a branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == SYSTEM_MESSAGE) {
            View view = inflater
                    .inflate(
                            LayoutIds.chat_system_message_layout,
                            viewGroup, false);
            return new SystemMessageHolder(view);
        } else if (viewType == INTEGRATION_ITEM) {
            View view = inflater
                    .inflate(
                            LayoutIds.chat_bubble_integration_layout,
                            viewGroup, false);
            return new IntegrationHolder(view);
        } else if (viewType == RIGHT_ITEM) {
            View view = inflater.inflate(LayoutIds.right_chat_layout,
                    viewGroup, false);

            return new RightReplayHolder(view);

        } else if (viewType == LEFT_ITEM) {
            View view = inflater.inflate(LayoutIds.left_chat_layout,
                    viewGroup, false);
            return new LeftChatViewHolder(view);

        } else if (viewType == READ_ACK) {
            View view = inflater.inflate(LayoutIds.ack_msg_bubble_layout,
                    viewGroup, false);
            return new AckViewHolder(view);

        } else if (viewType == RIGHT_IMAGE_ITEM) {
            View view = inflater.inflate(LayoutIds.right_image_layout,
                    viewGroup, false);
            return new RightImageHolder(view);

        } else if (viewType == LEFT_ITEM_IMAGE) {
            View view = inflater.inflate(LayoutIds.left_image_layout,
                    viewGroup, false);
            return new LeftImageViewHolder(view);

        } else if (viewType == LEFT_GIF_ITEM) {
            View view = inflater.inflate(LayoutIds.left_gif_layout,
                    viewGroup, false);
            return new LeftGifViewHolder(view);

        } else if (viewType == RIGHT_GIF_ITEM) {
            View view = inflater.inflate(LayoutIds.right_gif_layout,
                    viewGroup, false);
            return new RightGifViewHolder(view);

        } else if (viewType == RIGHT_FILE_ITEM) {
            View view = inflater.inflate(LayoutIds.right_file_layout,
                    viewGroup, false);
            return new RightFileHolder(view);

        } else if (viewType == LEFT_FILE_ITEM) {
            View view = inflater.inflate(LayoutIds.left_file_layout,
                    viewGroup, false);
            return new LeftFileHolder(view);

        } else if (viewType == RIGHT_ITEM_AUDIO) {
            View view = inflater.inflate(LayoutIds.right_audio_layout,
                    viewGroup, false);
            return new RightAudioHolder(view);

        } else if (viewType == LEFT_ITEM_AUDIO) {
            View view = inflater.inflate(LayoutIds.left_audio_layout,
                    viewGroup, false);
            return new LeftAudioViewHolder(view);

        } else if (viewType == RIGHT_VIDEO_ITEM) {
            View view = inflater.inflate(LayoutIds.right_video_layout,
                    viewGroup, false);
            return new RightVideoHolder(view);

        } else if (viewType == LEFT_VIDEO_ITEM) {
            View view = inflater.inflate(LayoutIds.left_video_layout,
                    viewGroup, false);
            return new LeftVideoHolder(view);

        } else if (viewType == LOAD_EARLIER_CHAT_HISTORY) {
            View view = inflater.inflate(LayoutIds.load_earlier_message_layout,
                    viewGroup, false);
            return new LoadEarlierViewHolder(view);
        }else if (viewType == LEFT_ITEM_AVC) {
            View view = inflater.inflate(LayoutIds.left_avc_layout,
                    viewGroup, false);
            return new LeftMessageViewHolder(view);
        } else if (viewType == RIGHT_ITEM_AVC) {
            View view = inflater.inflate(LayoutIds.right_avc_layout,
                    viewGroup, false);
            return new RightChatHolder(view);
        } else
            return null;

    }

    /**
     * When the last list item is attached, its message is acknowledged once. The last animated id
     * stored for the conversation is compared with messageKey, so re-attaching the same message
     * does nothing, and a new last message or a missing stored id triggers accept, updates the
     * conversation version and updates the ack count.
     */
    @Override
    public void b(RecyclerView.ViewHolder holder) {
        try {

            int messagePosition = holder.o();
            // The position is used directly as an index into items, with no header offset.
            // Out-of-range indexes that slip past this check are caught below, so super.b always
            // runs.
            if (messagePosition < items.size()) {
                ChatMessage message = (ChatMessage) items.get(messagePosition);
                if (message.messageId != null) {
                    // Messages whose id is an empty string are never acknowledged.
                    if(holder.o() == items.size() - 1 && !message.messageId.equals("")) {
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


                        // Outgoing bubbles are acknowledged only when retryCount2 is 2. Any other
                        // retry state skips them.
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
            e.printStackTrace();
        }
        // Runs on every path, including after a caught index error.
        super.b(holder);
    }

    /**
     * The branch constants must match the holder types created in onCreateViewHolder, or the casts
     * below fail. The load-earlier header is bound without a message.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.q() == SYSTEM_MESSAGE) {
            bindSystemMessage((SystemMessageHolder) holder, getItem(position));
        } else if (holder.q() == INTEGRATION_ITEM) {
            bindContextMenuItem((IntegrationHolder) holder, getItem(position));
        } else if (holder.q() == RIGHT_ITEM) {
            bindLinkItem((RightReplayHolder) holder, getItem(position), position);
        } else if (holder.q() == LEFT_ITEM) {
            bindLeftMessage((LeftChatViewHolder) holder, getItem(position), position);
        }  else if (holder.q() == RIGHT_IMAGE_ITEM) {
            bindImageMessage((RightImageHolder) holder, getItem(position), position);
        } else if (holder.q() == RIGHT_GIF_ITEM) {
            bindGifItem((RightGifViewHolder) holder, getItem(position), position);
        } else if (holder.q() == LEFT_GIF_ITEM) {
            bindGif((LeftGifViewHolder) holder, getItem(position), position);
        } else if (holder.q() == LEFT_ITEM_IMAGE) {
            bindPhoto((LeftImageViewHolder) holder, getItem(position), position);
        } else if (holder.q() == READ_ACK) {
            bindCompactMessage((AckViewHolder) holder, getItem(position), position);
        } else if (holder.q() == RIGHT_FILE_ITEM) {
            bindCardItem((RightFileHolder) holder, getItem(position), position);
        } else if (holder.q() == LEFT_FILE_ITEM) {
            bindImage((LeftFileHolder) holder, getItem(position), position);
        } else if (holder.q() == LEFT_ITEM_AUDIO) {
            bindAudio((LeftAudioViewHolder) holder, getItem(position), position);
        } else if (holder.q() == RIGHT_ITEM_AUDIO) {
            bindImageItem((RightAudioHolder) holder, getItem(position), position);
        } else if (holder.q() == RIGHT_VIDEO_ITEM) {
            bindVideoMessage((RightVideoHolder) holder, getItem(position), position);
        } else if (holder.q() == LEFT_VIDEO_ITEM) {
            bindMediaItem((LeftVideoHolder) holder, getItem(position), position);
        } else if (holder.q() == LOAD_EARLIER_CHAT_HISTORY) {
            bindLoadEarlierHeader((LoadEarlierViewHolder)holder);
        }  else if (holder.q() == LEFT_ITEM_AVC) {
            bindLink((LeftMessageViewHolder) holder, getItem(position), position);
        } else if (holder.q() == RIGHT_ITEM_AVC) {
            bindLeftAvcItem((RightChatHolder) holder, getItem(position), position);
        }
    }

    public class LoadEarlierViewHolder extends RecyclerView.ViewHolder {
        TextView loadEarlierText;
        View rootView;

        public LoadEarlierViewHolder(View v) {
            super(v);
            rootView = v;
            loadEarlierText = (TextView) v
                    .findViewById(com.ms.engage.ViewIds.old_chat_message_id);
        }
    }

    public class SystemMessageHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView messageText;
        CheckBox checkBox;
        RelativeLayout infoLayout;
        View rootView;

        public SystemMessageHolder(View v) {
            super(v);
            infoLayout = (RelativeLayout) v.findViewById(com.ms.engage.ViewIds.chat_system_msg_info_main);
            timeText = (TextView) v.findViewById(com.ms.engage.ViewIds.time_txt);
            messageText = (TextView) v.findViewById(com.ms.engage.ViewIds.system_msg_txt);
            checkBox = (CheckBox) v.findViewById(com.ms.engage.ViewIds.system_check);
            rootView = v;

        }
    }

    /**
     * Acts only on ImageView, LinearLayout or WaveFormView clicks whose tag is a ChatMessage. The
     * download and open paths return early. Only the video toggle and the audio play/pause toggle
     * reach refreshListAsync.
     */
    protected void handleAttachmentClick(final View view) {
        if (view instanceof ImageView || view instanceof LinearLayout || view instanceof WaveFormView) {

            if (view.getTag() != null) {
                if (view.getTag() instanceof ChatMessage) {
                    // The scroll position is saved on the compose screen before any action, so the
                    // list can be restored on return. activity must be a MAComposeScreen here.
                    if (recyclerView != null) {
                        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        ((MAComposeScreen)activity).scrollPosition = layoutManager.H();
                    }
                    final ChatMessage engageMessage = (ChatMessage) view.getTag();
                    // On box devices every attachment opens in the web viewer by fileId, whatever
                    // its type. A message without sender only shows the malformed-URL toast.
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
                            // Required because context is not guaranteed to be an Activity.
                            webview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(webview);
                        } else {
                            ToastUtil.showToast(context,
                                    context.getResources().getString(
                                            StringResourceIds.EXP_MALFORMED_URL), 1);

                        }
                    } else {

                        if (EngageUtils.isVideoMediaItem(engageMessage.sender)) {

                            // With no preview URL the video cannot stream, so the message is only
                            // marked selected.
                            if (engageMessage.sender.previewUrl == null || engageMessage.sender.previewUrl.length() == 0) {
                                engageMessage.isSelected = true;
                            } else {
                                // errorCode 1 means this message is the active one. Clicking it
                                // again moves it to 2. Clicking any other video starts it at 0
                                // when autoPlay is set and at 1 otherwise.
                                boolean isSamePos = engageMessage.errorCode == 1;
                                mediaType = StreamType.M3U8;

                                if (autoPlay) {
                                    resetAudioVideoFlags();
                                } else {
                                    resetAudioFlags();
                                }

                                if (isSamePos) {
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

                            // The cached MailMessage for this fileId is preferred over the sender,
                            // so later clicks see download state recorded on the cached copy. The
                            // first click seeds the cache with the sender.
                            MailMessage message = (MailMessage) CacheManager.mailCache.get(engageMessage.sender.fileId);
                            if (message == null) {
                                message = engageMessage.sender;
                                CacheManager.mailCache.put(message.fileId, message);
                            }

                            // Opens the local copy only when it is an image, has a non-empty local
                            // path and is marked cached. Any other non-audio file takes the
                            // download branch below.
                            if (message.mimeType != null && message.mimeType.startsWith("image") && message.localPath != null && message.localPath.length() > 0 && message.cached) {
                                if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
                                    BaseActivity.activityReference.get().isExternalLaunch = true;
                                }
                                if (PermissionUtils.hasStorageAccess(context)) {
                                    FileUtility.openDownloadedFile(message.localPath, FileUtility.getFileExtension(message.fileName), context, 0, null, message.mimeType);
                                } else {
                                    PermissionUtils.requestStoragePermission((BaseActivity) context);
                                }
                                return;
                            } else if (message != null && (message.mimeType != null && message.mimeType.contains("audio"))) {

                                // Audio without a stream URL is downloaded first, and playback
                                // state is left untouched.
                                if (message.audioUrl == null || message.audioUrl.isEmpty()) {
                                    if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
                                        BaseActivity.activityReference.get().isExternalLaunch = true;
                                    }

                                    if (PermissionUtils.hasStorageAccess(context)) {
                                        ListenerRequest request = buildImageRequest(engageMessage, null, false);
                                        TransactionQManager.getInstance().addDownloadAttachment(request, callback2);

                                    } else {
                                        PermissionUtils.requestStoragePermission((BaseActivity) context);
                                    }
                                    return;
                                } else {

                                    // Pausing the active item (errorCode 1) saves the player's
                                    // current position into statusCode, sets errorCode 2 and stops
                                    // with keepPendingMessage true. Any other click makes this
                                    // message the active one.
                                    boolean isSamePos = engageMessage.errorCode == 1;
                                    int position = 0;
                                    if (isSamePos) {
                                        if (mediaPlayer != null) {
                                            position = mediaPlayer.getCurrentPosition();
                                        }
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
                                        stopAudioPlayback(true);
                                    } else {
                                        if (!autoPlay) {
                                            resetAudioFlags();
                                        } else {
                                            resetAudioVideoFlags();
                                        }
                                        engageMessage.errorCode = 1;
                                    }
                                }
                            } else {
                                if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
                                    BaseActivity.activityReference.get().isExternalLaunch = true;
                                }

                                if (PermissionUtils.hasStorageAccess(context)) {
                                    ListenerRequest request = buildImageRequest(engageMessage, null, false);
                                    TransactionQManager.getInstance().addDownloadAttachment(request, callback2);

                                } else {
                                    PermissionUtils.requestStoragePermission((BaseActivity) context);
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
     * Finds the visible holder whose itemView tag is this exact message object (identity, not
     * equals), then refreshes just that position. If it is not on screen, the whole list is
     * refreshed instead. recyclerView must be set, because it is not null-checked here.
     */
    public void refreshMessageItem(ChatMessage message) {
        Log.d("MessageListRecyclerView", "notifyListItemChanged:BEGIN");
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisible = layoutManager.J();

        int firstVisible = layoutManager.G();
        int pos = -1;
        for (int i = firstVisible; i <= lastVisible; ++i) {
            RecyclerView.ViewHolder holder = recyclerView.c(i);
            if (holder != null) {
                ChatMessage item = (ChatMessage) holder.e_4.getTag();
                if (item == message)
                    pos = i;
            }
        }

        if (pos != -1) {
            Log.d("MessageListRecyclerView", "Pos is===>" + pos);
            final int pos2 = pos;
            // Deferred to a posted Runnable and skipped when the recycler reports n(), so the
            // change is not applied while the list is busy.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (!recyclerView.n()) {
                        ChatAdapter.this.g(pos2);
                    }
                }
            });
        } else {
            refreshListAsync();
        }

        Log.d("MessageListRecyclerView", "notifyListItemChanged:END");
    }

    @Override
    public void onUploadSuccess(Object object) {
        Log.d(TAG, "OnUploadSuccess(): BEGIN");
        Log.d(TAG, "OnUploadSuccess(): END");
    }

    /**
     * request.args is expected to be an Object[] whose first element is the ChatMessage. Sets
     * sender.endIndex to 1 and keeps the task on the message.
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
     * Replaces the list contents with the conversation's requests. Later changes to that
     * collection do not show up until this is called again.
     */
    public void setConversation(Book converstion) {
        callback2 = null;
        callback2 = converstion;

        if (items == null)
            items = new Vector<>();
        items.clear();
        items.addAll(converstion.requests);

    }

    @Override
    public void c(RecyclerView.ViewHolder holder) {
        super.c(holder);
    }

    protected void cancelTransfer(final View view) {
        if (view.getTag() != null) {
            if (view.getTag() instanceof ChatMessage) {
                ChatMessage engageMessage = (ChatMessage) view.getTag();
                TransactionQManager.getInstance().cancelUploadForMessage(engageMessage);
            }
        }
    }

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
     * type is a status string and must not be null. "2" is success, "0" sets sender.startIndex to
     * 3 (failed) and "3" sets it to 4 (cancelled). Any other value skips those state changes but
     * still logs a failure and resets retryCount2.
     */
    @Override
    public void onUploadFileHandled3(Object object3, Object type) {
        ChatMessage engageMessage = (ChatMessage) object3;
        Log.d(TAG, "onUploadFileHandled() engageMessage: " + engageMessage);
        boolean hasAttachment = false;
        String m = (String) type;
        if (engageMessage != null) {
            if (m.equals("2")) {
                Log.d(TAG,
                        "onUploadFileHandled() set engageMessage.mfile.fileUploadStatus as success ");

                // A success callback for a message already marked failed keeps it failed and sends
                // nothing.
                if (engageMessage.sender.startIndex == 3) {
                    engageMessage.retryCount2 = 1;
                    engageMessage.sender.startIndex = 3;

                } else {
                    engageMessage.sender.startIndex = 2;
                    engageMessage.sentTime = System.currentTimeMillis();

                    ((MAComposeScreen) activity).onBeforeReply();
                    String artifactType = "";

                    // Only fileType 1, 3 and 5 get an artifact letter and a "true" attachment flag
                    // in the sent data. Any other non-zero type, e.g. 2, still sets
                    // engageMessage.hasAttachment but sends "false" with an empty artifact type.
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
                    // The chat message is sent only when there is text. The array order is fixed:
                    // userId, conversationId, userName, "chat" or "groupchat" (locked
                    // conversations), messageKey, display name, text, attachment flag, artifact
                    // type, fileId. The text bytes are decoded with the platform default charset.
                    if (engageMessage.rawData != null && engageMessage.rawData.length > 0) {

                        String[] data = {Engage.userId,
                                engageMessage.conversation.conversationId,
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

                    if (EngageUtils.needsSetup(context) && engageMessage.messageType == 16) {
                        EngageUtils.addDataToDB(engageMessage, callback2.conversationId, context);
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
                if (m.equals("0")) {
                    Log.d(TAG,
                            "onUploadFileHandled() set engageMessage.mfile.fileUploadStatus as fail ");
                    engageMessage.sender.startIndex = 3;
                } else if (m.equals("3")) {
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
     * autoPlay decides which reset runs on a media click, and whether a newly clicked video starts
     * at errorCode 0 or 1.
     */
    public void setUseSpeaker(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Unlike onDownloadStarted2, request.args is expected to be the ChatMessage itself, not an
     * array. Sets sender.startIndex to 1.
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

    public void setHasLoadEarlier(boolean hasLoadEarlier) {
        hasHeader = hasLoadEarlier;
    }

    /**
     * Only reason "1003" posts the malformed-URL message to handler2. Every failure still calls
     * sendCancelMessage.
     */
    @Override
    public void onDownloadFailure(String reason) {
        Log.d(TAG, "OnDownloadFailure() BEGIN");
        if (reason.equals("1003")) {
            Message fileMessage = handler2.obtainMessage(
                    -1,
                    -162,
                    0,
                    context.getString(StringResourceIds.EXP_MALFORMED_URL));
            handler2.sendMessage(fileMessage);
        }

        sendCancelMessage();
        Log.d(TAG, "OnDownloadFailure() END");

    }

    /**
     * Stores the flag in deleteMode, not in any bottom-position field.
     */
    public void setAtBottom(boolean value) {
        deleteMode = value;
    }

    /**
     * The load-earlier header adds one row ahead of the messages.
     */
    @Override
    public int getItemCount() {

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
     * Stores the flag in selectionMode, not in autoPlay.
     */
    public void setAutoPlay(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }


    /**
     * With a header, position 0 is always the load-earlier row. A message viewType of 0 is shown
     * as a plain outgoing bubble.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return LOAD_EARLIER_CHAT_HISTORY;
        }

        if (getItem(position).viewType == 0)
            return RIGHT_ITEM;
        else
            return getItem(position).viewType;
    }

    /**
     * Safe to call repeatedly. Each view and player reference is cleared after use, so a second
     * call only purges and cancels the timer again, which Timer allows. keepPendingMessage false
     * also resets pendingMessage.errorCode to 0.
     */
    public void stopAudioPlayback(boolean keepPendingMessage) {

        if (waveFormView != null) {
            waveFormView.setVisibility(View.INVISIBLE);
            waveFormView = null;
        }

        if (playButton != null) {
            playButton.setImageResource(DrawableRes.play_grey);
            playButton.setImageResource(DrawableRes.play_grey);
        }

        if (imageView != null) {

            // Outgoing audio shows the untinted wave, and incoming audio gets the orange tint.
            if (audioPosition == RIGHT_ITEM_AUDIO) {
                imageView.setImageResource(DrawableRes.small_wave);
                imageView.clearColorFilter();
            } else {
                imageView.setImageResource(DrawableRes.small_wave);
                imageView.setColorFilter(ContextCompat.getColor(context, ColorResources.wave_orange_color));
            }


            imageView.setVisibility(View.VISIBLE);
            imageView = null;
        }

        // stop and reset are called only while the player is playing, but release always runs and
        // the field is nulled, so the player is never reused.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (progressTimer != null) {
            progressTimer.purge();
            progressTimer.cancel();
        }

        if (!keepPendingMessage && pendingMessage != null)
            pendingMessage.errorCode = 0;
    }

    public void resetPendingRefresh() {
        dimmed = false;
        h();
    }
}
