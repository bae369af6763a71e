package com.ms.engage.ui;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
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
import com.ms.engage.widget.WaveFormView;
import e.c.a.a.q;
import e.c.a.a.w;
import e.c.a.a.x;

import app.chat.Page;
import app.network.Interceptor2;
import app.network.Response2;
import im.ene.toro.widget.Container;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Vector;

/**
 * RecyclerView adapter for a chat's message list. It holds the view holder types for audio, file
 * and video rows plus a load-earlier row, and receives request, result and image callbacks.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback, ResultCallback, ImageCallback
{
    protected static final String    TAG;

    protected Context                context;

    private LayoutInflater           inflater;

    protected View.OnClickListener   clickListener;
    protected String                 chatId;
    /**
     * Soft references can be cleared by the garbage collector under memory pressure, so a get()
     * may return null.
     */
    private SoftReference<ImageCallback> listenerRef;
    private SoftReference<CustomImageView> imageRef;
    protected Interceptor2              imageLoader;
    private CustomImageView        imageView;
    private static w exoPlayer;
    StreamType mediaType;
    View currentView;
    TextView textView;
    public int selectedPosition = 0;
    /**
     * Vector(1, 100) starts with capacity 1 and grows by 100, so the second add raises the
     * capacity to 101. Vector methods are synchronized.
     */
    protected Vector<Page> messageList = new Vector<>(1, 100);
    Handler handler;

    /**
     * Looks up all child views once per holder, so binding a row does not search the view tree
     * again.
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
            // This holder and RightFileHolder both use the shared right_inner_layout id, not one
            // with an audio or file prefix.
            innerLayout = (LinearLayout)v.findViewById(ViewIds.right_inner_layout);
            playButton = (ImageView) v.findViewById(ViewIds.right_audio_play_btn);
            waveForm = (WaveFormView)v.findViewById(ViewIds.right_waveView);
            checkBox = (CheckBox)v.findViewById(ViewIds.right_audio_check);
            bubbleLayout = (CardView)v.findViewById(ViewIds.right_audio_inner_layout);
            importantNotesLayout = (LinearLayout)v.findViewById(ViewIds.right_audio_important_notes);
            ackTimeText = (TextView)v.findViewById(ViewIds.right_audio_ack_time);
        }
    }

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
     * Video row holder that also receives player and stream callbacks. After the constructor runs,
     * playerView and playerSurface are the same view, and previewImage and attachmentPreview are
     * the same image, so every callback below works on this row's own views.
     */
    public class LeftVideoHolder extends RecyclerView.ViewHolder implements g.a.a.d_2, e.c.a.a.f_2.a, ResponseHandler {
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
        Uri videoUri;
        g.a.a.f.d_2 videoHelper;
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
            // The row starts with the preview showing and the player surface hidden. The callback
            // branch for i equal to 3 swaps them.
            attachmentPreview.setVisibility(View.VISIBLE);
            playerSurface.setVisibility(View.GONE);
            // This must stay ahead of the mute listener and of any player callback. bindPlayer
            // fills the playerView, progressBar, playOverlay and previewImage fields those
            // callbacks read, and it shows the spinner straight away.
            bindPlayer(playerSurface, loadingProgress, rootView, attachmentPreview, playImage,this);
            // The player controls hide after 5000 ms without interaction.
            playerSurface.setControllerShowTimeoutMs(5000);
            playerSurface.findViewById(ViewIds.exo_full_screen).setVisibility(View.VISIBLE);
            // This reads the adapter's clickListener once, when the holder is built. If it is
            // assigned later, holders that already exist keep the old value, and a null value
            // leaves the full-screen button without a listener.
            playerSurface.findViewById(ViewIds.exo_full_screen).setOnClickListener(clickListener);
            playerSurface.findViewById(ViewIds.mute).setVisibility(View.VISIBLE);
            importantNotesLayout = (LinearLayout)v.findViewById(ViewIds.left_video_important_notes);
            markAsReadLayout = (LinearLayout)v.findViewById(ViewIds.video_mark_as_read);
            ackProgressBar = (ProgressBar)v.findViewById(ViewIds.left_video_ack_progress_bar);
            playerSurface.findViewById(ViewIds.mute).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing while no player is attached to the view.
                    if(playerView.getPlayer()!=null){
                        // A null tag is handled like true, so the first tap on an untagged view
                        // takes the second branch and shows fa_volume_off. A false tag switches to
                        // 1.0F and fa_volume_up.
                        if (playerView.getTag() != null && !(boolean)playerView.getTag()) {
                            playerView.getPlayer().a(1.0F);
                            playerView.setTag(true);
                            ((TextAwesome)(playerView.findViewById(ViewIds.mute))).setText(StringResourceIds.fa_volume_up);
                        } else {
                            playerView.getPlayer().a(0.0F);
                            playerView.setTag(false);
                            ((TextAwesome)(playerView.findViewById(ViewIds.mute))).setText(StringResourceIds.fa_volume_off);
                        }
                    }
                }
            });
        }
        @Override
        public Response2 onResponse(HashMap map) {
            // Nothing happens unless the map has a "200" entry. The "" + concatenation turns a
            // missing "response_code" into the text "null", not a null reference.
            if(map.containsKey("200")){
                String responseObject= "" + map.get("response_code");
                Log.d("Streaming got response", "Response from server--" + responseObject);
                String a= FileUtility.getJsonStatus(responseObject);
                Log.d("StreamingViewOld","info "+responseObject);
                // A "304" status keeps the current stream URL. The extracted "info" field is not
                // used.
                if (a.equals("304")) {
                    FileUtility.extractJsonField(responseObject, "info");
                }
                else {
                    String url = "" + map.get("200");
                    if(url != null && url.length() != 0) {
                        // Stores the URL on the sender and on the holder. a(Container, ...)
                        // returns early until videoUri is non-empty.
                        messageItem.sender.streamUrl = ""+map.get("200");
                        videoUri = Uri.parse(messageItem.sender.streamUrl);

                    }
                }
            }
            return null;
        }


        @Override
        public void a() {
            if (videoHelper != null ) {
                if(playerView.getPlayer()!=null){
                    // Saves a point one second before the current position, so the resumed video
                    // replays that second. For example, 12,500 ms is saved as 11,500. A position
                    // under 1000 ms gives a negative value, which e() ignores because it only
                    // restores values above 1000.
                    messageItem.sender.resumePosition = playerView.getPlayer().getCurrentPosition() - 1000L;
                    Log.d("resumePosition ",""+messageItem.sender.resumePosition);
                }
                videoHelper.a();
                // Nulling the helper makes the next a(Container, ...) call build a fresh one for
                // the current videoUri.
                videoHelper = null;
            }

        }
        @Override
        public void a(x timeline, Object o) {
            if (playerView.getPlayer()!=null) {
                Log.e("", "onTimelineChanged: "+timeline.a());
            }

        }
        @Override
        public void a(e.c.a.a.e0.p groups, e.c.a.a.g0.g_2 selections) {

        }
        @Override
        public void a(boolean b) {

        }
        @Override
        public void a(boolean b, int i) {
            if(i==4){
                Log.d("player status change",""+i);
                playerView.getPlayer().a(false);
                Page page = messageItem;
                // The auto-delete countdown starts only when retryCount is exactly 3 and fileName
                // differs from Engage.currentUserId. Any other page just stops at a(false).
                if(page!=null && page.retryCount == 3 && !page.fileName.equals(Engage.currentUserId)){
                    // currentHolder is this holder, because the constructor passes this to
                    // bindPlayer. The cast therefore holds for every instance.
                    if(currentHolder instanceof LeftVideoHolder){
                        messageItem.sender.ackState = 6;
                        LeftVideoHolder holder = (LeftVideoHolder)currentHolder;
                        startCountdown(holder.ackCountText,messageItem,rootView, selectedPosition);
                        holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.icon_ack_delete, 0, 0);
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_recipients_read_it_shortly_txt));
                        holder.bottomText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setSelected(false);
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        onStateCleared();
                    }
                }
            }else if(progressBar!=null && i==3){
                playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                playOverlay.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if(playerView.getPlayer()!=null) {
                    // Each time this branch runs, the player starts at 0.0F with tag false and the
                    // fa_volume_off icon. That keeps the mute button in step, so the next tap
                    // switches to fa_volume_up.
                    playerView.setTag(false);
                    playerView.getPlayer().a(0.0F);
                    ((TextAwesome) (playerView.findViewById(ViewIds.mute))).setText(StringResourceIds.fa_volume_off);
                }
                playerView.b();
            }else {
                // Any i other than 2 shows the stored preview drawable, if there is one, plus the
                // spinner. For i equal to 2 only the spinner is shown. Both paths hide the play
                // overlay.
                if (i != 2) {
                    Drawable drawableSize = messageItem.sender.previewDrawable;
                    if (drawableSize != null) {
                        previewImage.setImageDrawable(drawableSize);
                    }
                    previewImage.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                } else if (i != 2 ) {
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                playOverlay.setVisibility(View.GONE);

            }


        }

        @Override
        public void a(q q) {

        }

        @Override
        public void a(e.c.a.a.e_2 error)
        {
            // Falls back from the M3U8 stream to MP4, then asks the server for the video again
            if(mediaType==StreamType.M3U8){
                // mediaType is an adapter field, so this fallback state is shared by every holder
                // of the adapter, not kept per row. Switching to MP4 only swaps videoUri and sends
                // no request.
                mediaType = StreamType.MP4;
                videoUri = Uri.parse(messageItem.sender.mp4Url);
                Log.d(TAG, "onPlayerError: M3U8 fail to play ");
            }else if (mediaType == StreamType.MP4){
                mediaType = StreamType.STATUS_LAST;
                if (messageItem!=null) {
                    // The reply comes back to onResponse on this holder, which can set a new
                    // stream URL and videoUri. The return skips the list refresh.
                    sendRequest(messageItem, this);
                    return;
                }
                // Reached only when there is no message to request a stream for.
                refreshListAsync();
            }else {
                // The third failure in a row, with mediaType already past MP4, shows a toast and
                // resets.
                ToastUtil.showToast(context,"Sorry, this video cannot be played",Toast.LENGTH_LONG);
                onAfterReset();
                refreshListAsync();
                Log.d(TAG, "onPlayerError: fail in all case ");
            }
        }

        @Override
        public void a(Container container) {

        }

        @Override
        public void a(int visibility) {

        }

        @Override
        public void a(Container container, g.a.a.h.b playerOffset) {
            Log.e("", "initialize: initialize"+videoUri);
            if (videoHelper == null) {
                // With no URI yet, the method returns before the spinner is shown, and no helper
                // is created.
                if (videoUri == null  || videoUri.toString().isEmpty())
                    return;
                videoHelper = new g.a.a.f.d_2(container, this,videoUri);
                playerView.setResizeMode(2);
                videoHelper.a(this);
                // Marks this row as the adapter's currentView.
                currentView = rootView;
            }

            // With an offset, playback resumes from it and the method returns. If any step throws,
            // control falls through and only the spinner is left visible.
            if (playerOffset != null) {
                progressBar.setVisibility(View.VISIBLE);
                try{
                    playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
                    playerView.setResizeMode(2);
                    videoHelper.a(playerOffset);
                    return;
                }catch (Exception e){

                }
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void b() {

        }

        @Override
        public boolean c() {
            // rootView's tag must be a ChatMessage. Any other object throws ClassCastException,
            // and a null tag throws NullPointerException while building this log text.
            Log.e("", "wantsToPlay: wantsToPlay"+g.a.a.e_2.a(this, rootView.getParent())+"dfndksj"+((ChatMessage) rootView.getTag()).messageId);
            // True only when the value computed for this holder inside its parent is 0.55 or more.
            return g.a.a.e_2.a(this, rootView.getParent()) >= 0.55;
        }

        @Override
        public void e() {
            if (videoHelper != null) {
                videoHelper.e();
            }
            // Only restores positions above 1000 ms, and resets the saved value to 0 so the seek
            // happens once per save.
            if(playerView.getPlayer()!=null && messageItem.sender.resumePosition > 1000L){
                playerView.getPlayer().a(messageItem.sender.resumePosition);
                messageItem.sender.resumePosition = 0L;
                playerView.getPlayer().a(0.0F);
            }
            playerView.setVisibility(View.VISIBLE);
            playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
        }

        @Override
        public boolean isPlaying() {
            return videoHelper != null && videoHelper.c();
        }

        @Override
        public void pause() {
            if (videoHelper != null) {
                videoHelper.d();
            }
        }

        @Override
        public g.a.a.h.b f() {
            // Never returns null. With no helper, a new default g.a.a.h.b is returned.
            return videoHelper != null ? videoHelper.b() : new g.a.a.h.b();
        }

        @Override
        public int g() {
            return o();
        }

        @Override
        public View h() {
            return playerView;
        }

        /**
         * Only stores references and shows the spinner. It does not create or attach a player.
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
     * Left file row. Besides the views shared with RightFileHolder, it has the sender's profile
     * image and name, decision views, and mark-as-read views.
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
     * Row that holds only the load-earlier text view.
     */
    public class LoadEarlierViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        TextView loadEarlierText;

        public LoadEarlierViewHolder(View v){
            super(v);
            rootView = v;
            loadEarlierText = (TextView) v.findViewById(ViewIds.old_chat_message_id);
        }

    }
}
