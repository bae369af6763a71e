package com.ms.engage.ui;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.imagecache.ImageCallback;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.widget.CustomImageView;
import com.ms.engage.widget.DottedProgressBar;
import com.ms.engage.widget.WaveFormView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import app.chat.Book;
import app.chat.Page;
import app.network.Interceptor2;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Adapter for the chat message list. It also receives request, result and image-load callbacks,
 * and every download-success or upload-cancel callback ends in sendCancelMessage.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback, ResultCallback, ImageCallback {
    protected static final String TAG;

    private LayoutTransition layoutTransition;
    public int selectedPosition = 0;
    /**
     * Starts with capacity 1 and grows by 100 slots at a time, so the first resize goes straight
     * to 101.
     */
    protected Vector<Page> items = new Vector<>(1, 100);
    Drawable placeholder = null;
    StreamType mediaType;
    int audioPosition;
    protected int viewType;
    protected Activity activity;
    protected RequestCallback callback3;
    protected View.OnClickListener clickListener;
    protected Book callback2;
    private boolean dimmed = false;

    protected Interceptor2 imageLoader;

    private MessageCallback callback;
    private boolean longPressed;
    private ChatMessage pendingMessage;
    private LinearLayoutManager layoutManager;
    private boolean hasHeader = false;
    private ArrayList<ChatMessage> messages;

    Rect visibleRect;
    View currentView;
    protected String chatId;

    EmptyRecyclerView recyclerView;

    /**
     * When the header is shown, adapter position 0 is the header, so position 1 maps to items
     * index 0. Position 0 must not be passed while hasHeader is true, because it maps to index -1.
     * Every entry in items is cast to ChatMessage.
     */
    public ChatMessage getItem(int position) {
        if (hasHeader)
            position--;
        return (ChatMessage) items.get(position);
    }

    /**
     * Clears the list in place, so a reference obtained earlier from getMessages also sees it
     * empty.
     */
    public void clearMessages() {
        messages.clear();
    }

    public void requestRefresh() {
        dimmed = true;
        h();
    }

    /**
     * getItem shifts positions by one exactly when this returns true.
     */
    public boolean isHeaderVisible() {
        return hasHeader;
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it are changes to the
     * adapter's state.
     */
    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Returns how much of currentView is on screen, as a whole percentage from 0 to 100.
     * currentView must be set and laid out with a nonzero height before this is called, because
     * the height is the divisor.
     */
    public int getVisiblePercent() {
        visibleRect = new Rect();
        currentView.getLocalVisibleRect(visibleRect);
        int h = currentView.getHeight();
        // Scrolled past the top: with height 200 and visibleRect.top 50, the result is (200 - 50)
        // * 100 / 200 = 75. Multiplying before dividing keeps integer math from truncating to 0.
        if (hasScrolledTop())
            return (int) ((h - visibleRect.top) * 100 / h);
        // Cut off at the bottom: with height 200 and visibleRect.bottom 120, the result is 120 *
        // 100 / 200 = 60.
        if (isPartiallyHiddenBottom(h))
            return visibleRect.bottom * 100 / h;

        // Neither edge is hidden, so the view counts as fully visible.
        return 100;
    }

    @Override
    public void onDownloadSuccess() {
        Log.d(TAG, "OnDownloadSuccess() BEGIN");
        sendCancelMessage();
        Log.d(TAG, "OnDownloadSuccess() END");
    }

    /**
     * Walks the bound rows from first to last, both ends included. It looks for a playing audio
     * row (viewType 15 or 16 with errorCode 1) or any video row (viewType 17 or 18). For each one
     * it stops audio playback and asks for that position to be refreshed. A row whose holder is
     * null is skipped.
     */
    public void notifyListItemChanged() {
        Log.d("MessageListRecyclerView", "notifyListItemChanged:BEGIN");
        layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int last = layoutManager.J();
        int first = layoutManager.H();
        int pos = -1;
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.c(i);
            if (viewHolder != null) {
                View view = viewHolder.itemView;
                // The row's tag must be a ChatMessage or null, otherwise this cast throws.
                ChatMessage msg = (ChatMessage) view.getTag();
                if (msg != null && msg.errorCode == 1 && (msg.viewType == 16 || msg.viewType == 15)) {
                    pos = i;
                } else if (msg != null && (msg.viewType == 18 || msg.viewType == 17)) {
                    msg.errorCode = 2;
                    pos = i;
                }
                if (pos != -1) {
                    Log.d("MessageListRecyclerView", "Pos is===>" + pos);
                    stopAudioPlayback(false);
                    onAfterReset();
                    // The anonymous Runnable can capture only effectively final locals, and pos is
                    // reassigned, so its value is copied here first.
                    int finalPos = pos;
                    // Posting defers the refresh until after the current pass. The n() check runs
                    // when the Runnable executes, not when it is posted.
                    recyclerView.post(new Runnable() {
                        public void run() {
                            if (!recyclerView.n())
                                g(finalPos);
                        }
                    });
                }
            }
        }
        Log.d("MessageListRecyclerView", "notifyListItemChanged:END");
    }

    /**
     * Hook that does nothing by default. notifyListItemChanged and resetAudioFlags call it before
     * stopping playback.
     */
    public void onAfterReset() {

    }

    /**
     * Hook with no default behaviour.
     */
    public void onStateCleared() {

    }

    /**
     * Clears errorCode and statusCode on every item, whatever its view type. onAfterReset runs
     * before playback is stopped, so an override sees the cleared flags while playback may still
     * be active.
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
     * Audio rows (15, 16) go back to 0 on both flags, while video rows (17, 18) are set to
     * errorCode 2 instead of 0. Unlike resetAudioFlags, this never calls onAfterReset.
     */
    protected void resetAudioVideoFlags() {
        Log.d("Reset audio/Video flag", "true");
        for (Page page : items) {
            ChatMessage chatMessage = (ChatMessage) page;
            if (chatMessage.viewType == 15 || chatMessage.viewType == 16) {
                chatMessage.errorCode = 0;
                chatMessage.statusCode = 0;
            } else if (chatMessage.viewType == 17 || chatMessage.viewType == 18) {
                chatMessage.errorCode = 2;
            }
        }
        stopAudioPlayback(false);
    }

    /**
     * Only errorCode is cleared on video rows. statusCode is left as it was, and audio playback is
     * not stopped here.
     */
    protected void resetVideoFlags() {
        Log.d("Reset video flag", "true");
        for (Page page : items) {
            ChatMessage chatMessage = (ChatMessage) page;
            if ((chatMessage.viewType == 17 || chatMessage.viewType == 18)) {
                chatMessage.errorCode = 0;
            }
        }
    }

    public void checkServerUrl() {
        if (callback2.locked) {
            String serverUrl = Engage.lockedServerUrl;
        } else {
            String serverUrl = Engage.defaultServerUrl;
        }
    }

    @Override
    public void onUploadCancel() {
        Log.d(TAG, "OnUploadCancel(): BEGIN");
        sendCancelMessage();
        Log.d(TAG, "OnUploadCancel(): END");
    }

    /**
     * Package-private, so only classes in com.ms.engage.ui can implement it.
     */
    interface MessageCallback {
        void accept(String message);
    }

    /**
     * Reads the same view ids as LeftMessageViewHolder and also binds videoCallJoinText. A layout
     * used with this holder must contain every id looked up here.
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
            Drawable replayIcon = c.b.j.c.a.a.c(rootView.getContext(), DrawableRes.ic_replay_black_18dp);
            // SRC_IN keeps the icon's shape and transparency and replaces its colors with the
            // theme color.
            replayIcon.setColorFilter(rootView.getContext().getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
            replayButton.setCompoundDrawablesWithIntrinsicBounds(replayIcon, null, null, null);
            this.videoCallJoinText = (TextView) rootView.findViewById(ViewIds.video_call_join);
        }
    }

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

        /**
         * Same lookups as LeftChatViewHolder without the video-call join text. The reply button
         * must exist in the layout, because it is used right after lookup.
         */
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
            this.replayButton = (TextView) rootView.findViewById(ViewIds.replay_btn_spl_msg);
            // Tint the reply icon with the theme color
            Drawable replayIcon = c.b.j.c.a.a.c(rootView.getContext(), DrawableRes.ic_replay_black_18dp);
            replayIcon.setColorFilter(rootView.getContext().getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
            replayButton.setCompoundDrawablesWithIntrinsicBounds(replayIcon, null, null, null);
        }
    }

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

        /**
         * Ids use the left_image_ prefix except markAsReadLayout, which reads image_mark_as_read.
         * The layout must define both forms.
         */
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

        /**
         * innerLayout (left_inner_layout) and bubbleLayout (left_audio_inner_layout) are two
         * different views. Keep the ids apart when editing the layout.
         */
        public LeftAudioViewHolder(View row) {
            super(row);
            rootView = row;
            messageText = (TextView) row.findViewById(ViewIds.left_audio_msg_txt);
            timeText = (TextView) row.findViewById(ViewIds.left_audio_time_txt);
            bottomText = (TextView) row.findViewById(ViewIds.left_audio_txt_bottom);
            ackCountText = (TextView) row.findViewById(ViewIds.left_audio_ack_count_text);
            ackVisibilityLayout = (LinearLayout) row.findViewById(ViewIds.left_audio_ack_visibility_layout);
            ackLayout = (LinearLayout) row.findViewById(ViewIds.left_audio_ack_layout);
            // The separator view is stored in the field named program.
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
     * Declared static, so it holds no reference to the adapter, unlike the other holders, which
     * are inner classes.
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
     * The acknowledgement layout is looked up with right_image_ack_layout, an id shared with the
     * image rows, so the GIF layout must define it.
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
     * Used for acknowledgement rows. ackLayout resolves left_ack_layout, the same id the left text
     * holders use, while the other ids carry the ack_ prefix.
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
            // This progress bar is a DottedProgressBar, not the ProgressBar used by the other
            // holders.
            this.progressBar = (DottedProgressBar) rootView.findViewById(ViewIds.ack_progress_bar);
            this.checkBox = (CheckBox) rootView.findViewById(ViewIds.ack_check);
            this.decisionLayout = (LinearLayout) rootView.findViewById(ViewIds.ack_decision_layout);
        }
    }

}
