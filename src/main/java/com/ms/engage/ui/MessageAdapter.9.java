package com.ms.engage.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.ms.engage.ColorResources;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.callback.ResponseHandler;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.imagecache.ImageCallback;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.CustomImageView;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.ToastUtil;
import e.c.a.a.q;
import e.c.a.a.x;

import app.chat.Page;
import app.network.Interceptor2;
import app.network.Response2;

import im.ene.toro.widget.Container;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Vector;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback, ResultCallback, ImageCallback {

    protected static final String TAG;
    /**
     * The initial capacity is 1, and the Vector grows by 100 each time it fills: 1, then 101, then
     * 201.
     */
    protected Vector<Page> items = new Vector<>(1, 100);
    protected View.OnClickListener clickListener;
    protected String chatId;
    protected Interceptor2 imageLoader;
    protected Context context;
    View currentView;
    StreamType mediaType;
    Handler handler;
    private int pendingCount;
    private SoftReference<ImageCallback> listenerRef;
    private CustomImageView imageView;
    private SoftReference<CustomImageView> imageRef;
    public int selectedPosition = 0;
    TextView headerText;
    private LayoutInflater inflater;

    /**
     * This holder handles a right-side video row. It also takes the player callbacks (the
     * overloaded a methods) and handles the stream-URL responses requested for its message.
     */
    public class RightVideoHolder extends RecyclerView.ViewHolder implements g.a.a.d_2, e.c.a.a.f_2.a, ResponseHandler {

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
        Uri videoUri;
        g.a.a.f.d_2 videoController;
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

            // The row starts showing the preview image with the player gone. The player's surface
            // is shown only once the player reports it is ready.
            attachmentPreview.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);

            // This call must run before the mute listener or any player callback fires, because
            // they read playerView, progressBar, playIcon and thumbnailView only through these
            // fields. It also shows the progress bar straight away.
            bindPlayerViews(videoPlayer, loadingBar, rootView, attachmentPreview, playButton, this);
            // The player controller hides itself after 5000 ms without interaction.
            videoPlayer.setControllerShowTimeoutMs(5000);

            videoPlayer.findViewById(ViewIds.exo_full_screen).setVisibility(View.VISIBLE);
            // clickListener is read when the holder is built, so the adapter's listener must
            // already be set when rows are inflated. A listener set later never reaches existing
            // holders.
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
                        // The tag is a Boolean, and true means the volume-up state. A null tag
                        // counts as true, so the first tap on a new player goes to the volume-off
                        // branch. The tag and the mute icon must change together, or the next tap
                        // takes the wrong branch.
                        if (playerView.getTag() == null || (boolean) playerView.getTag()) {
                            playerView.getPlayer().a(0.0F);
                            playerView.setTag(false);
                            ((TextAwesome) playerView.findViewById(ViewIds.mute)).setText(StringResourceIds.fa_volume_off);
                        } else {
                            playerView.getPlayer().a(1.0F);
                            playerView.setTag(true);
                            ((TextAwesome) playerView.findViewById(ViewIds.mute)).setText(StringResourceIds.fa_volume_up);
                        }
                    }
                }
            });
        }

        @Override
        public Response2 handleResponse(HashMap map) {
            // Nothing happens unless the map has a "200" entry. String concatenation turns a
            // missing "response_code" value into the text "null", not a null reference.
            if (map.containsKey("200")) {
                String message = map.get("response_code") + "";
                Log.d("Streaming got response", "Response from server--" + message);

                String responseCode = FileUtility.getJsonStatus(message);
                Log.d("StreamingViewOld", "info " + message);

                // On a "304" status, streamUrl and videoUri stay as they are.
                if (responseCode.equals("304")) {
                    FileUtility.extractJsonField(message, "info");
                } else {
                    String url = map.get("200") + "";
                    // An empty URL leaves the previous streamUrl and videoUri in place. Otherwise
                    // both are replaced with the new value.
                    if (!url.isEmpty()) {

                        this.message.sender.streamUrl = map.get("200") + "";

                        videoUri = Uri.parse(this.message.sender.streamUrl);
                    }

                }
            }
            // This method always returns null, whatever the map holds.
            return null;
        }

        /**
         * This releases the controller, and nulling it lets the next initialize build a fresh one.
         * The thumbnail and play icon come back, and the progress bar is hidden, only when a
         * controller existed.
         */
        @Override
        public void a() {
            if (videoController != null) {

                if (playerView.getPlayer() != null) {
                    // The resume point is saved 1000 ms before where playback stopped, so resuming
                    // replays the last second. For example, stopping at 12,500 ms stores 11,500.
                    // Stopping before 1000 ms stores a negative value, and e() ignores that.
                    message.sender.resumePosition = playerView.getPlayer().getCurrentPosition() - 1000;
                    Log.d("resumePosition ", message.sender.resumePosition + "");
                }
                videoController.a();
                videoController = null;
                this.thumbnailView.setVisibility(View.VISIBLE);
                this.playIcon.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void a(int i) {

        }


        /**
         * This stores the views the player callbacks act on. The holder passes itself, so
         * playingHolder is this same RightVideoHolder.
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
        public void a(e.c.a.a.e0.p trackGroups, e.c.a.a.g0.g_2 trackSelections) {

        }

        @Override
        public void a(e.c.a.a.e_2 error) {
            // Each player error moves one step down the fallback chain: M3U8, then MP4, then
            // STATUS_LAST, then giving up. mediaType is an adapter field, so every video row
            // shares the same position in this chain. The M3U8 branch only points videoUri at the
            // sender's mp4Url; it starts nothing itself.
            if (mediaType == StreamType.M3U8) {
                mediaType = StreamType.MP4;
                videoUri = Uri.parse(message.sender.mp4Url);

                Log.d(TAG, "onPlayerError: M3U8 fail to play ");

            } else if (mediaType == StreamType.MP4) {
                mediaType = StreamType.STATUS_LAST;

                // After the MP4 fallback fails, the stream is requested again for this message. If
                // there is no message, the list is refreshed instead.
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
        public void a(q playbackParameters) {

        }

        @Override
        public void a(x timeline, Object manifest) {
            if (playerView.getPlayer() != null) {
                int periodCount = timeline.a();
                Log.e("", "onTimelineChanged: " + periodCount);
            }

        }

        @Override
        public void a(Container source) {

        }


        @Override
        public void a(Container container, g.a.a.h.b savedState) {
            // currentView always points at the root of the row most recently initialized.
            currentView = rootView;
            Log.e("", "initialize: initialize" + videoUri);
            // The controller is created once per holder, and only if videoUri is non-null and
            // non-empty. Without a URI, the method returns before any progress or saved-state
            // handling.
            if (videoController == null) {
                if (videoUri != null && !videoUri.toString().isEmpty()) {
                    videoController = new g.a.a.f.d_2(container, this, videoUri);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    videoController.a(this);
                } else {
                    return;
                }
            }
            // With saved state, the surface is shown and the fixed-height resize mode is set again
            // before the state is handed to the controller.
            if (savedState != null) {
                progressBar.setVisibility(View.VISIBLE);
                try {
                    playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    videoController.a(savedState);
                } catch (Exception e) {
                }
            } else {
                this.progressBar.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void a(boolean isLoading) {

        }

        @Override
        public void a(boolean playWhenReady, int playbackState) {

            // The ExoPlayer states used here are 2 for buffering, 3 for ready and 4 for ended.
            if (playbackState == 4) { // ended
                Log.d("player status change", playbackState + "");
                playerView.getPlayer().a(false);
                Page page = message;
                // auto delete
                if (page != null && page.retryCount == 3 && !page.fileName.equals(Engage.myId)) {
                    if (playingHolder instanceof LeftVideoHolder) {
                        ChatMessage chatMessage = message;
                        chatMessage.sender.state = 6;
                        LeftVideoHolder leftHolder = (LeftVideoHolder) playingHolder;
                        startCountdown(leftHolder.ackCountText, chatMessage, rootView, selectedPosition);
                        leftHolder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.icon_ack_delete, 0, 0);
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
                    // When the player is ready, the tag and icon are put in the volume-off state.
                    // That keeps the mute toggle's next tap in step with what the player was just
                    // given.
                    playerView.setTag(false);
                    playerView.getPlayer().a(0.0F);
                    ((TextAwesome) playerView.findViewById(ViewIds.mute)).setText(StringResourceIds.fa_volume_off);
                }
                playerView.b();
            } else {
                // Any state other than buffering, ready or ended goes here. That brings back the
                // sender's thumbnail, when there is one, with the progress bar.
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
                // The play icon stays hidden in every state except after a release in a().
                this.playIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void b() {

        }

        /**
         * The threshold is 0.55: below it the result is false, and at 0.55 or above it is true.
         */
        @Override
        public boolean c() {
            return g.a.a.e_2.a(this, rootView.getParent()) >= 0.55;
        }

        @Override
        public void e() {
            if (videoController != null)
                videoController.e();
            // The player seeks only when the saved point is over 1000 ms. The point is then reset
            // to 0, so the seek happens once. For example, a stop at 1,800 ms stores 800, no seek
            // happens, and playback starts from its own position.
            if (playerView.getPlayer() != null && message.sender.resumePosition > 1000) {
                playerView.getPlayer().a(message.sender.resumePosition);
                message.sender.resumePosition = 0;
                playerView.getPlayer().a(0.0F);
            }
            playerView.setVisibility(View.VISIBLE);
            playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);

        }

        @Override
        public g.a.a.h.b f() {
            // This never returns null: without a controller, it returns a new, empty state object.
            if (videoController != null) return videoController.b();
            else return new g.a.a.h.b();
        }

        @Override
        public int g() {
            return o();
        }

        @Override
        public View h() {
            return playerView;
        }

        @Override
        public boolean isPlaying() {
            // This reports not playing whenever no controller exists.
            return videoController != null && videoController.c();
        }

        @Override
        public void pause() {
            if (videoController != null) videoController.d();

        }
    }

    /**
     * This is a right-side image row, with views for attachment progress, cancel and download.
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
     * This holder finds the same view ids as RightChatHolder, without the video-call join view.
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
            // The replay icon is tinted with the theme color using SRC_IN, which keeps only the
            // icon's shape and fills it with that color.
            Drawable replayIcon = c.b.j.c.a.a.c(itemView.getContext(), DrawableRes.ic_replay_black_18dp);
            replayIcon.setColorFilter(itemView.getContext().getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
            replayButton.setCompoundDrawablesWithIntrinsicBounds(replayIcon, null, null, null);
        }
    }

    /**
     * This is a right-side text row. Its replay button carries the tinted replay icon, and it has
     * an extra video-call join view.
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
            Drawable replayIcon = c.b.j.c.a.a.c(itemView.getContext(), DrawableRes.ic_replay_black_18dp);
            replayIcon.setColorFilter(itemView.getContext().getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
            replayButton.setCompoundDrawablesWithIntrinsicBounds(replayIcon, null, null, null);
            this.videoCallJoin = (TextView) itemView.findViewById(ViewIds.video_call_join);
        }
    }

    /**
     * This is an integration message row with its own check box, sender name and profile image.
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
     * This is a system message row. Only its info layout, time, text and check box are looked up.
     */
    public class SystemMessageHolder extends RecyclerView.ViewHolder {
        RelativeLayout infoLayout;
        TextView timeText;
        View rootView;
        TextView messageText;
        CheckBox checkBox;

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
