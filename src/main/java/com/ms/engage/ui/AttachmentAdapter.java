/*
 * Shows a list of file attachments as tiles in a RecyclerView. Images load through Fresco,
 * external-link entries show a provider icon, other files show a type icon, and videos play inline
 * in an ExoPlayer view inside the tapped tile. A tap goes to onAttachmentClick, which either opens
 * a viewer activity or starts inline playback through preparePlayer and createMediaSource;
 * bindMedia puts the player back when the playing tile is bound again. The player, its URL and its
 * holder are static, so every adapter instance shares one player slot, and stopPlayback releases
 * it and brings the thumbnail back. When playback fails, onPlayerError steps playbackType through
 * a chain of fallback sources, and both scroll listeners stop playback once less than 45 percent
 * of the player is still visible.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.ms.engage.R;
import com.ms.engage.ColorResources;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ResponseHandler;
import com.ms.engage.communication.HttpRequestThread;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.MailThread;
import app.network.Response2;
import com.ms.engage.service.AudioExoService;
import com.ms.engage.ui.feed.team.ProjectWallScreen;
import com.ms.engage.ui.story.ShareStoriesActivity;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.RecyclerViewTouchEventBlocker;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.animation.LoadingDrawable;
import com.ms.engage.widget.exoplyer2.PlayerEventListener;
import com.ms.engage.widget.exoplyer2.StreamingView;
import com.ms.engage.widget.exoplyer2.VideoPlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * As a Player event listener, this adapter is registered on each new player in preparePlayer, so
 * its onPlayerError and onPlayerStateChanged drive the fallback chain and the teardown at the end
 * of playback. VideoPlayerView lets hosts stop playback or clear the URL. ResponseHandler receives
 * the redirect lookup sent by requestFileInfo.
 */
public class AttachmentAdapter extends RecyclerView.Adapter implements ExoPlayer.EventListener , VideoPlayerView, ResponseHandler {
    private final static String TAG = "v8";
    /**
     * These fields are static and so are shared by every instance of this adapter. Releasing the
     * player from one list also tears down a video that another list started.
     */
    private static  SimpleExoPlayer player;
    /**
     * Holds the URL of the item that is playing or being fetched. bindMedia compares it, ignoring
     * case, with each video's fullUrl to find the tile that should get the player back, and the
     * empty string means nothing is playing.
     */
    private static String currentUrl;
    /**
     * Holds the tile that hosts the live player. stopPlayback resets this tile's views and clears
     * the field, and the scroll listeners measure its player view.
     */
    private static AttachmentViewHolder currentHolder;
    /**
     * The activity is held weakly. Each use calls get() again and does not keep a strong
     * reference.
     */
    protected WeakReference<Activity> activityRef = null;
    protected Handler handler;
    protected String feedId = "";
    protected ArrayList<FileItem> attachments;
    /**
     * Holds the object the attachments belong to. When it is a MailThread, the viewer intent
     * carries thread and comment ids; otherwise the image viewer uses feedId.
     */
    private Object source;
    private RecyclerView recyclerView;
    /**
     * A single 50dp square LayoutParams instance, applied to every tile that shows a file-type or
     * provider icon instead of a preview.
     */
    private RelativeLayout.LayoutParams imageLayoutParams;
    private boolean isDetailScreen;
    LoadingDrawable progressDrawable;
    private DefaultTrackSelector trackSelector;
    private PlayerEventListener eventListener;
    private DataSource.Factory dataSourceFactory;
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private Handler mainHandler;
    /**
     * A reused buffer for getLocalVisibleRect, so the scroll callbacks allocate nothing on each
     * scroll event.
     */
    private final Rect visibleRect = new Rect();
    /**
     * Width in pixels of a tile that is shown alone. It is the screen width, minus 20dp when the
     * list is a RecyclerViewTouchEventBlocker. For example, a 1080px screen at density 3 gives
     * 1080 - 60 = 1020.
     */
    int itemWidth = 300;
    /**
     * While this is true, taps on tiles are ignored; setClickBlocked toggles it.
     */
    private boolean clickBlocked = false;
    /**
     * The constructor calls activity helpers right away, so activity must not be null here.
     */
    public AttachmentAdapter(ArrayList<FileItem> attachments, Activity activity, Handler handler, Object source, RecyclerView recyclerView){
        this.attachments = attachments;
        activityRef = new WeakReference<>(activity);
        imageLayoutParams = new RelativeLayout.LayoutParams(EngageUtils.dpToPx(activityRef.get(), 50), EngageUtils.dpToPx(activityRef.get(), 50));
        this.handler = handler;
        this.source = source;
        this.recyclerView = recyclerView;
        itemWidth = EngageUiUtils.getScreenWidth(activityRef.get()) - (recyclerView instanceof RecyclerViewTouchEventBlocker ? EngageUiUtils.dpToPx(activityRef.get(),20) :0);

        // Detail screens only change one thing: animated images play automatically, through
        // setAutoPlayAnimations in bindItem.
        if (activity instanceof ShareStoriesActivity || activity instanceof FeedDetailsView || activity instanceof NewReaderPostDetailActivity
        || activity instanceof PageDetailActivity || activity instanceof IdeaDetailView
                || activity instanceof IdeaCampaignDetailActivity) {
            isDetailScreen = true;
        }

        progressDrawable = new LoadingDrawable();

        // A MailThread whose parentId is not "-1" is a comment. Comment tiles are 250dp square,
        // set in the view holder, and inside FeedDetailsView a single comment tile is 350dp wide
        // rather than the screen width.
        if(source instanceof MailThread && !((MailThread) source).parentId.equals("-1")) {
            isCommentList = true;
            if(activity instanceof FeedDetailsView){
                itemWidth =EngageUiUtils.dpToPx(activity, 350);
            }
        }
    }

    /**
     * The type value from Util.inferContentType picks one of four source builders, and any other value
     * throws IllegalStateException. Types 0 and 1 also read the dataSourceFactory field, so
     * preparePlayer must set it before calling this.
     */
    private MediaSource createMediaSource(Uri uri) {
        // The content type comes from the URI: 0 is DASH, 1 is SmoothStreaming, 2 is HLS and 3
        // covers plain files such as MP4. The manifest loader for DASH and SmoothStreaming is
        // built without the bandwidth meter, while chunk loading uses the metered factory.
        int type = com.google.android.exoplayer2.util.Util.inferContentType(uri);
        switch (type) {
            case 0:
                return new com.google.android.exoplayer2.source.dash.DashMediaSource(uri, getDataSourceFactory(false),
                        new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(dataSourceFactory),
                        mainHandler, eventListener);
            case 1:
                return new com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource(uri, getDataSourceFactory(false),
                        new com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource.Factory(dataSourceFactory),
                        mainHandler, eventListener);
            case 2:
                return new HlsMediaSource(uri, dataSourceFactory, mainHandler, eventListener);
            case 3:
                return new com.google.android.exoplayer2.source.ExtractorMediaSource(uri, dataSourceFactory,
                        new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory(), mainHandler, eventListener);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }


    /**
     * Sets up the video overlay for a tile and chooses its placeholder. A video with no cached
     * streaming URL shows the thumbnail and play icon. A video whose fullUrl equals currentUrl is
     * the playing item being bound again, so the player is rebuilt inside this holder. Any other
     * video shows the thumbnail only.
     */
    private void bindMedia(final int position, final SimpleDraweeView imageView, ImageView playView, AttachmentAdapter.AttachmentViewHolder holder){
        final FileItem file = attachments.get(position);
        String ext = FileUtility.getFileExtension(file.fullPath);
        // Every tile starts from the generic background placeholder. Non-media files swap it for
        // an icon chosen from the file name further down.
        int placeholderbg = R.drawable.place_holder_bg;
        if(FileUtility.isVideoAttachment(file)) {
            playView.setVisibility(View.VISIBLE);
        }else {
            playView.setVisibility(View.GONE);
        }
        imageView.getHierarchy().setPlaceholderImage(placeholderbg);
        try {
            if(FileUtility.isImageExtension(ext)||FileUtility.isVideoAttachment(file)) {
                if(FileUtility.isVideoAttachment(file)){
                    playView.setVisibility(View.VISIBLE);
                    String url = file.fullUrl;
                    // EngageCache.streamingUrls maps a file's fullUrl to its streaming URL.
                    // Without an entry the video cannot be played inline from this path, so only
                    // the play affordance is shown.
                    if ((EngageCache.streamingUrls.get(url)) == null) {
                        playView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        setProgressVisibility(holder, View.GONE);
                        holder.playImage.setVisibility(View.VISIBLE);
                        holder.playerView.setVisibility(View.GONE);
                    }else if(currentUrl != null && currentUrl.equalsIgnoreCase(url)){
                        // The recycled holder becomes the owner of playback, because stopPlayback
                        // and the state callbacks act on currentHolder.
                        currentHolder = holder;
                        holder.playImage.setVisibility(View.GONE);
                        holder.playerView.setVisibility(View.VISIBLE);
                        styleProgressBar(holder);
                        holder.attachImage.setVisibility(View.GONE);

                        // The old player may be attached to a view that has been recycled. It is
                        // released so that preparePlayer builds a new one bound to this holder's
                        // playerView.
                        if(player!=null){
                            player.release();
                            player = null;
                        }
                        preparePlayer(holder.playerView,EngageCache.streamingUrls.get(url),true);
                        resizeVideoView(holder);
                        currentUrl = url;
                        // Records how much of the player is visible at bind time, in the same
                        // buffer the scroll listeners read.
                        holder.playerView.getLocalVisibleRect(visibleRect);
                        holder.playerView.findViewById(ViewIds.exo_full_screen).setVisibility(View.VISIBLE);
                        holder.playerView.findViewById(ViewIds.exo_full_screen).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The full-screen tap hands the item to StreamingView with request
                                // code 4000. StreamingView receives the file URL, content type,
                                // streaming URL (held in uploadStatus), file name and preview.
                                // Inline playback is then stopped so that the same stream is not
                                // played twice.
                                Intent streamingIntent = new Intent(activityRef.get().getApplicationContext(), StreamingView.class);
                                streamingIntent.putExtra("url", file.fullUrl);
                                streamingIntent.putExtra("content_type", file.description);
                                streamingIntent.putExtra("streamingUrl", file.uploadStatus);
                                streamingIntent.putExtra("file_name", file.fullPath);
                                streamingIntent.putExtra("previewURL", file.previewUrl);

                                // The position and window are only added while a player exists.
                                // Long.MIN_VALUE + 1 is sent as the position when player.isCurrentWindowSeekable() is
                                // false.
                                if(player!=null) {
                                    int windowIndex = player.getCurrentWindowIndex();
                                    streamingIntent.putExtra("seekTo",player.isCurrentWindowSeekable() ? Math.max(0L, player.getCurrentPosition()) : -9223372036854775807L);
                                    streamingIntent.putExtra("seekWindow",windowIndex);
                                    streamingIntent.putExtra("image",file.previewUrl);
                                }

                                // Marks the host as launching an external screen. Only the first
                                // matching host type is flagged, checked in this order:
                                // ColleagueProfileView, then BaseActivity, then ProjectWallScreen.
                                if (activityRef.get() instanceof ColleagueProfileView) {
                                    ((ColleagueProfileView) activityRef.get()).isExternalLaunch = true;
                                    ((ColleagueProfileView) activityRef.get()).resetTimelineFlag();
                                } else if (activityRef.get() instanceof BaseActivity) {
                                    ((BaseActivity) activityRef.get()).isExternalLaunch = true;
                                }else if(activityRef.get() instanceof ProjectWallScreen){
                                    ((ProjectWallScreen)activityRef.get()).markExternalLaunch();
                                }

                                activityRef.get().startActivityForResult(streamingIntent, 4000);
                                stopPlayback();
                            }
                        });


                        holder.playerView.findViewById(ViewIds.mute).setVisibility(View.VISIBLE);
                        holder.playerView.findViewById(ViewIds.mute).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tag on the mute button holds the unmuted state. A tag of
                                // false means muted, so a tap turns the volume up to 1 and sets
                                // the tag to true. A tag of true or null mutes the player and sets
                                // the tag to false.
                                if (player != null){
                                    if (view.getTag() != null && !(Boolean)view.getTag())
                                    {
                                        player.setVolume(1f);
                                        view.setTag(true);
                                        ((TextAwesome)holder.playerView.findViewById(ViewIds.mute)).setText(StringResourceIds.fa_volume_up);

                                    }else{
                                        player.setVolume(0f);
                                        view.setTag(false);
                                        ((TextAwesome)holder.playerView.findViewById(ViewIds.mute)).setText(StringResourceIds.fa_volume_off);
                                    }
                                }

                            }
                        });
                        // A rebuilt player always starts muted, and the tag is set to false to
                        // match, so the first tap unmutes.
                        holder.playerView.findViewById(ViewIds.mute).setTag(false);
                        player.setVolume(0f);

                    }else{
                        holder.playImage.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        holder.playerView.setVisibility(View.GONE);
                        holder.playerView.findViewById(ViewIds.exo_full_screen).setVisibility(View.GONE);
                    }
                }else {
                    playView.setVisibility(View.GONE);
                }
            }
            else {
                // The image URI is cleared so that a recycled tile does not keep the previous
                // preview. The placeholder then becomes the icon that FileUtility picks from the
                // file name.
                imageView.setImageURI(Uri.EMPTY);
                int iconType = FileUtility.getFileIconType(file.fullPath);
                imageView.getHierarchy().setPlaceholderImage(iconType);
            }
        } catch(Exception e) {
            // Any failure while binding leaves the tile with an empty image and whatever
            // placeholder was already set.
            imageView.setImageURI(Uri.EMPTY);
        }
    }

    /**
     * Builds the shared player the first time and prepares the source for url. When a player
     * already exists, it is stopped and then passed to stopPlayback, which releases it and sets it
     * to null. In that case no source is prepared in this call. The autoplay flag only affects a
     * newly built player.
     */
    private void preparePlayer(SimpleExoPlayerView simpleExoPlayerView,final String url,boolean autoplay) {
        // Any audio that AudioExoService is playing is stopped first, so the inline video is not
        // heard over it.
        if (BaseActivity.activityReference != null)
            AudioExoService.Companion.stopPlayback(BaseActivity.activityReference.get());

        // Chunk downloads use the factory that reports to the shared bandwidth meter. The adaptive
        // track selector reads that meter to pick a quality.
        dataSourceFactory = getDataSourceFactory(true);
        boolean shouldAutoPlay = autoplay;

        // The spinner is shown on the current owner tile until onPlayerStateChanged reports that
        // the player is ready.
        if (currentHolder != null) {
            setProgressVisibility(currentHolder, View.VISIBLE);
            styleProgressBar(currentHolder);
        }

        boolean needNewPlayer = player == null;
        // A fresh main-thread Handler is set before createMediaSource, which passes it to every
        // source builder.
        mainHandler = new Handler();
        if (needNewPlayer) {
            com.google.android.exoplayer2.upstream.DefaultAllocator allocator = new com.google.android.exoplayer2.upstream.DefaultAllocator(false, 65536);
            // Buffering goes to the library's DefaultLoadControl: it keeps 30s to 45s of media,
            // starts after 1.5s of buffer, and resumes after a rebuffer once 5s are loaded. The
            // allocator uses 64 KiB segments.
            com.google.android.exoplayer2.DefaultLoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl(allocator, 30000, 45000, 1500L, 5000L);
            com.google.android.exoplayer2.DefaultRenderersFactory renderersFactory = new com.google.android.exoplayer2.DefaultRenderersFactory(activityRef.get(), null, 0);
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
            // A single PlayerEventListener is registered for player events and for the audio,
            // video and metadata callbacks. The adapter itself is also added, so that failures and
            // state changes reach onPlayerError and onPlayerStateChanged.
            eventListener = new PlayerEventListener(trackSelector);
            player.addListener((Player.EventListener) eventListener);
            player.setAudioDebugListener((AudioRendererEventListener) eventListener);
            player.setVideoDebugListener((com.google.android.exoplayer2.video.VideoRendererEventListener) eventListener);
            player.setMetadataOutput((com.google.android.exoplayer2.metadata.MetadataRenderer.Output) eventListener);
            simpleExoPlayerView.setResizeMode(1);
            player.addListener(this);
            simpleExoPlayerView.setPlayer(player);
            player.setPlayWhenReady(shouldAutoPlay);
        }
        else{
            player.stop();
            stopPlayback();
        }

        if (needNewPlayer){
            MediaSource mediaSource = createMediaSource(Uri.parse(url));
            // Both flags are false, so the player keeps its current position and state when the
            // new source is prepared.
            player.prepare(mediaSource, false, false);
        }


    }

    /**
     * Only a single attachment gets the full square of itemWidth and loses its parent's padding.
     * In a grid with more items, the layout keeps the inflated size.
     */
    private void resizeVideoView(AttachmentAdapter.AttachmentViewHolder holder){
        if(attachments.size()==1){
            holder.playerView.getLayoutParams().width = itemWidth;
            holder.playerView.getLayoutParams().height = itemWidth;
            ((ViewGroup)holder.playerView.getParent()).setPadding(0,0,0,0);
        }
    }

    /**
     * Writes the shared static URL and returns the same value so the caller can use it in place.
     */
    static String setCurrentUrl(String url) {
        AttachmentAdapter.currentUrl = url;
        return url;
    }

    /**
     * Prefers downloadUrl and falls back to fullUrl. When both are null or empty, no request is
     * sent and onResponse is never called for this file. The file name and description go with the
     * request so the redirect can be matched to them.
     */
    private void requestFileInfo(FileItem fileObj){
        String url = fileObj.downloadUrl;
        if(url==null || url.isEmpty()){
            url = fileObj.fullUrl;
        }
        if(url!=null && !url.isEmpty()) {
            new HttpRequestThread().sendRedirectRequest(fileObj.fullPath, fileObj.description, url, this);
        }
    }

    private void styleProgressBar(AttachmentAdapter.AttachmentViewHolder holder){
        // The main package uses the loader drawable; other builds tint the default one white
        boolean isDefaultPackage = activityRef.get().getPackageName().equals("com.ms.engage");
        View progressBar = holder.progressBar;
        if(isDefaultPackage){

            ((ProgressBar)progressBar.findViewById(ViewIds.indiacator)).setIndeterminateDrawable(progressDrawable);
        }else{

            ((ProgressBar)(progressBar.findViewById(ViewIds.indiacator))).getIndeterminateDrawable().setColorFilter(activityRef.get().getResources().getColor(ColorResources.white), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Safe to call when the holder or its progress view is missing, because playback callbacks can
     * arrive after the owner tile has been cleared.
     */
    private void setProgressVisibility(AttachmentAdapter.AttachmentViewHolder holder, int visibility) {
        if(holder!=null){
            View view = holder.progressBar;
            if(view!=null) {
                view.setVisibility(visibility);
            }
        }

    }

    /**
     * Passing true attaches the shared static bandwidth meter to the factory; passing false builds
     * one without it. Both come from the application's buildDataSourceFactory.
     */
    private DataSource.Factory getDataSourceFactory(boolean useBandwidthMeter) {
        return ((EngageApp) activityRef.get().getApplication()).buildDataSourceFactory(
                useBandwidthMeter ? bandwidthMeter : null);
    }

    /**
     * Handles the redirect lookup started by requestFileInfo. The "200" key holds the resolved URL
     * and "response_code" holds the response body. A JSON status of "304" only reads the "info"
     * field and changes no state. Any other status makes the resolved URL the new currentUrl,
     * stores it as the playing item's uploadStatus, and prepares it on the owner tile.
     */
    @Override
    public Response2 onResponse(HashMap mapResponse) {
        if (mapResponse.containsKey("200")) {

            final String responseString = "" + mapResponse.get("response_code");

            Log.d("Streaming got response", "Response from server--" + responseString);

            String jsonStatus = FileUtility.getJsonStatus(responseString);

            Log.d("StreamingViewOld", "info " + responseString);
            if (jsonStatus.equals("304")) {
                FileUtility.extractJsonField(responseString, "info");
            } else {
                // The resolved URL replaces currentUrl before any preparation, so bindMedia and
                // preparePlayer both see the new target.
                currentUrl = "" + mapResponse.get("200");

                if(getPlayingPosition()!=-1) {
                    FileItem obj = attachments.get(getPlayingPosition());
                    obj.uploadStatus = currentUrl;
                    // The player is released here so that preparePlayer, posted below, builds a
                    // new instance rather than taking the branch that stops and releases an
                    // existing one.
                    if (player != null) {
                        player.release();
                        player = null;
                    }

                } else{
                    notifyDataSetChanged();
                }
                // Preparation is posted to the player view's queue, so it runs on the main thread
                // after the current callback returns. currentHolder is checked again when it runs,
                // because the tile may have been torn down in between.
                if (currentHolder != null)
                currentHolder.playerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(currentHolder!=null)
                            preparePlayer(currentHolder.playerView, currentUrl, true );
                    }
                });
            }
        }
        // Returns null in every case; this handler gives back no follow-up response.
        return null;
    }

    @Override
    public void onWidthChanged() {
        // Grid tiles do not depend on screen width, so only a single attachment is resized and
        // bound again.
        if(attachments.size()==1){
            itemWidth = EngageUiUtils.getScreenWidth(activityRef.get()) - (recyclerView instanceof RecyclerViewTouchEventBlocker ? EngageUiUtils.dpToPx(activityRef.get(),20) :0);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onRepeatModeChanged(int reason) {

    }

    /**
     * Read by the AttachmentViewHolder constructor. The field is set in the adapter's constructor,
     * so the flag is already final before any holder is created.
     */
    boolean isCommentList = false;
    /**
     * Index of the attachment playing inline, or -1 when none is. The error fallbacks and
     * onResponse read it to find which FileItem to retry.
     */
    private int playingPosition = -1;
    /**
     * Handles a tap on a tile. Nothing opens unless EngageUtils.isBoxEnabled passes. Box devices
     * get a web viewer. Videos play inline. Other files open in ImagePageViewerActivity.
     */
    public void onAttachmentClick(View v, final int position,  final AttachmentViewHolder holder) {
        if(!EngageUtils.isBoxEnabled((Context) activityRef.get())){
            EngageUiUtils.showAlertDialog(activityRef.get(),activityRef.get().getString(StringResourceIds.str_not_logged_into_box),activityRef.get().getString(StringResourceIds.str_not_configured));
        } else if (feedId!=null) {
            boolean isVideo = FileUtility.isVideoAttachment(attachments.get(position));

            if (activityRef.get() instanceof ColleagueProfileView) {
                ((ColleagueProfileView) activityRef.get()).isExternalLaunch = true;
                ((ColleagueProfileView) activityRef.get()).resetTimelineFlag();
            } else if (activityRef.get() instanceof BaseActivity) {
                ((BaseActivity) activityRef.get()).isExternalLaunch = true;
            }


            // Inside a ProjectDetailsView parent, the activity itself is cast to
            // ProjectWallScreen, so this path needs that child activity type.
            if (activityRef.get().getParent() != null && activityRef.get().getParent() instanceof ProjectDetailsView) {
                ((ProjectDetailsView) activityRef.get().getParent()).isExternalLaunch = true;
                ((ProjectWallScreen)activityRef.get()).launchingExternal = true;
            }

            if (EngageUtils.isBoxDevice(activityRef.get())) {
                FileItem mBaseObject = attachments.get(position);
                if (mBaseObject != null) {
                    Intent intent = new Intent(activityRef.get().getApplicationContext(), MAWebView.class);
                    String boxUrl = "https://" + Engage.subdomain + "." + Engage.domain + "/mobile/files/box_viewer?file_id=" + mBaseObject.id;
                    intent.putExtra("url", boxUrl);
                    intent.putExtra("title", mBaseObject.fullPath);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityRef.get().getApplicationContext().startActivity(intent);
                } else {
                    ToastUtil.showToast(activityRef.get(), activityRef.get().getResources().getString(StringResourceIds.EXP_MALFORMED_URL), Toast.LENGTH_LONG);
                }
            } else {
                if (isVideo) {
                    // Both FileUtility and EngageUtils must classify the item as a video for
                    // inline playback. If only FileUtility does, the file goes to
                    // EngageUtils.showAttachments instead.
                    if(EngageUtils.isVideoAttachment(attachments.get(position))) {

                        setProgressVisibility(holder, View.VISIBLE);
                        styleProgressBar(holder);
                        holder.playImage.setVisibility(View.GONE);

                        final String url = attachments.get(position).fullUrl;
                        // No streaming URL is known yet. The item is saved to the server with the
                        // M3U8 stage already set. The tile keeps its spinner, currentUrl and
                        // playingPosition are set so that later binds and callbacks can find it,
                        // and the method returns before any player is built.
                        if (attachments.get(position).uploadStatus == null) {
                            try {
                                playbackType = PlaybackType.M3U8;
                                saveAttachment(attachments.get(position));
                                currentUrl = url;
                                playingPosition = position ;
                            } catch (Exception e) {
                            }
                            return;
                        }
                        // Any other video that is playing is stopped first, which resets its tile
                        // to the thumbnail before this tile takes over.
                        if (player != null) {
                            stopPlayback();
                            playingPosition = -1 ;
                        }
                        playingPosition = position ;
                        setProgressVisibility(holder, View.VISIBLE);
                        styleProgressBar(holder);
                        holder.playImage.setVisibility(View.GONE);
                        holder.playerView.setVisibility(View.VISIBLE);
                        // Playback starts at the first stage of the fallback chain. If the stream
                        // fails, onPlayerError moves on to M3U8.
                        playbackType = PlaybackType.STREAMING;
                        preparePlayer(holder.playerView,attachments.get(position).uploadStatus,true);
                        resizeVideoView(holder);
                        currentHolder = holder;
                        // currentUrl becomes the cached streaming URL for this file, or null when
                        // none is cached. It is not the fullUrl that bindMedia compares against.
                        currentUrl = EngageCache.streamingUrls.get(url);
                        v.getLocalVisibleRect(visibleRect);

                        holder.playerView.findViewById(ViewIds.exo_full_screen).setVisibility(View.VISIBLE);
                        holder.playerView.findViewById(ViewIds.exo_full_screen).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent streamingIntent = new Intent(activityRef.get().getApplicationContext(), StreamingView.class);
                                // The extras are read from attachments at the moment of the tap,
                                // not at bind time, so they follow any list replaced by
                                // updateAttachments.
                                streamingIntent.putExtra("url", attachments.get(position).fullUrl);
                                streamingIntent.putExtra("content_type", attachments.get(position).description);
                                streamingIntent.putExtra("streamingUrl", attachments.get(position).uploadStatus);
                                streamingIntent.putExtra("file_name", attachments.get(position).fullPath);
                                streamingIntent.putExtra("previewURL", attachments.get(position).previewUrl);

                                if(player!=null) {
                                    int windowIndex = player.getCurrentWindowIndex();
                                    streamingIntent.putExtra("seekTo",player.isCurrentWindowSeekable() ? Math.max(0L, player.getCurrentPosition()) : -9223372036854775807L);
                                    streamingIntent.putExtra("seekWindow",windowIndex);
                                    streamingIntent.putExtra("image",attachments.get(position).previewUrl);
                                }

                                if (activityRef.get() instanceof ColleagueProfileView) {
                                    ((ColleagueProfileView) activityRef.get()).isExternalLaunch = true;
                                    ((ColleagueProfileView) activityRef.get()).resetTimelineFlag();
                                } else if (activityRef.get() instanceof BaseActivity) {
                                    ((BaseActivity) activityRef.get()).isExternalLaunch = true;
                                }else if(activityRef.get() instanceof ProjectWallScreen){
                                    ((ProjectWallScreen)activityRef.get()).markExternalLaunch();
                                }

                                activityRef.get().startActivityForResult(streamingIntent, 4000);
                                stopPlayback();
                                // Clearing the shared URL keeps bindMedia from restoring the
                                // inline player for this item after the full-screen screen
                                // returns.
                                setCurrentUrl("");
                            }
                        });


                        holder.playerView.findViewById(ViewIds.mute).setVisibility(View.VISIBLE);
                        holder.playerView.findViewById(ViewIds.mute).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (player != null){
                                    if (view.getTag() != null && !(Boolean)view.getTag())
                                    {
                                        player.setVolume(1f);
                                        view.setTag(true);
                                        ((TextAwesome)holder.playerView.findViewById(ViewIds.mute)).setText(StringResourceIds.fa_volume_up);

                                    }else{
                                        player.setVolume(0f);
                                        view.setTag(false);
                                        ((TextAwesome)holder.playerView.findViewById(ViewIds.mute)).setText(StringResourceIds.fa_volume_off);
                                    }
                                }

                            }
                        });
                        holder.playerView.findViewById(ViewIds.mute).setTag(false);
                        // Inline playback always starts muted, in line with the mute tag set to
                        // false just above.
                        player.setVolume(0f);
                    }else{
                        EngageUtils.showAttachments(source, attachments.get(position),activityRef.get(),handler,feedId);
                    }

                } else {
                    Intent mainDialog= new Intent(activityRef.get().getApplicationContext() , ImagePageViewerActivity.class);
                    if (source instanceof MailThread){
                        String threadId = ((MailThread)source).id;
                        // The thread or feed id must be a positive integer string; zero or a
                        // negative id opens nothing. Integer.parseInt throws NumberFormatException
                        // for text that is not a number.
                        if(Integer.parseInt(threadId)<=0){
                            return;
                        }
                        mainDialog.putExtra("Id", threadId);
                        mainDialog.putExtra("fromStory",activityRef.get() instanceof ShareStoriesActivity);
                        mainDialog.putExtra("type", 2);
                        mainDialog.putExtra("feedId", feedId);
                        mainDialog.putExtra("commentParentID", ((MailThread)source).parentId);
                    }else{
                        if(Integer.parseInt(feedId)<=0){
                            return;
                        }
                        mainDialog.putExtra("feedId", feedId);
                        mainDialog.putExtra("Id", feedId);
                        mainDialog.putExtra("type", 1);
                    }
                    mainDialog.putExtra("position", position);
                    mainDialog.putExtra("attachmentId",attachments.get(position).id);

                    // A ColleagueProfileView opens the viewer for a result with request code 13.
                    // Every other host starts it in a new task from the application context.
                    if (activityRef.get() instanceof ColleagueProfileView) {
                        activityRef.get().startActivityForResult(mainDialog, 13);
                    } else {
                        mainDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityRef.get().getApplicationContext().startActivity(mainDialog);
                    }
                }
            }
        }
    }

    /**
     * Sets the drawee's aspect ratio to the decoded image's width divided by its height. For
     * example, 1200x800 gives 1.5. A null info leaves the ratio unchanged.
     */
    void adjustAspectRatio(SimpleDraweeView dv,com.facebook.imagepipeline.image.ImageInfo ars){
        if(ars!=null){
            dv.setAspectRatio((float) (ars.getWidth()) / ars.getHeight());

        }
    }

    /**
     * The order of the fallback chain in onPlayerError: STREAMING, then M3U8, then MP4, then
     * STATUS_LAST. After the last stage playbackType becomes null, which means give up.
     */
    enum PlaybackType {
        STREAMING,M3U8,MP4,STATUS_LAST
    }

    /**
     * Holds the current stage of the fallback chain. It is null before any video is tapped and
     * after the last fallback has run.
     */
    PlaybackType playbackType;

    /**
     * Takes the last path segment of fullUrl and drops any query. For example,
     * ".../files/1a2b?x=1" gives "1a2b". That segment goes through EngageUtils.parseHexLong before
     * the save request. Any exception leaves currentUrl unchanged.
     */
    public void saveAttachment(FileItem obj){
        try {

            String fullURL = obj.fullUrl;
            // When the URL has no "/", lastIndexOf returns -1 and the whole URL is taken as the
            // id.
            String fileId = fullURL.substring(fullURL.lastIndexOf("/")+1, fullURL.length());
            if(fileId.contains("?")){
                fileId = fileId.substring(0,fileId.indexOf("?"));
            }
            fileId = "" + EngageUtils.parseHexLong(fileId);

            // The save request goes through BaseActivity's static activity reference rather than
            // this adapter's activity.
            ApiRequests.saveAttachmentToServer(BaseActivity.activityReference.get(),fileId,obj);

            currentUrl = fullURL;
        }catch (Exception e){
        }
    }

    /**
     * Binds one tile. A null caption means a real file: an image or a video gets a Fresco preview,
     * and any other file gets a titled icon. A non-null caption marks an external document link,
     * shown with an icon for its provider. Every branch sets the title text and a click handler
     * that respects clickBlocked.
     */
    public void bindItem(final AttachmentViewHolder holder, final int position) {

        FileItem obj = attachments.get(position);
        String ext = FileUtility.getFileExtension(obj.fullPath == null? "" : obj.fullPath);
        boolean isImage = FileUtility.isImageExtension(ext);
        boolean isVideo = FileUtility.isVideoAttachment(obj);

        if(obj.caption == null) {
            bindMedia(position, holder.attachImage, holder.playImage, holder);
            if (isImage || isVideo) {
                //Check if a placeholder id was already assigned earlier
                if (obj.pageNumber == -1) {
                    obj.pageNumber = EngageUtils.nextPlaceholderImageId();
                }

                Uri firstUri = null;
                // mimeType is parsed as the low-resolution URI, and previewUrl is the full image.
                // When previewUrl is missing, the low-resolution URI is used for both requests.
                if (obj.mimeType != null) {
                    firstUri = Uri.parse(obj.mimeType);
                } else {
                    firstUri = Uri.EMPTY;
                }
                Uri oriImgUri = null;
                if (obj.previewUrl != null) {
                    oriImgUri = Uri.parse(obj.previewUrl);
                } else {
                    oriImgUri = firstUri;
                }

                com.facebook.drawee.controller.AbstractDraweeController controller;
                if(attachments.size() == 1) {
                    String thumbnailURL = obj.previewUrl;
                    if(thumbnailURL == null){
                        thumbnailURL = "";
                    }
                    if (thumbnailURL.startsWith("file://")) {
                        firstUri = Uri.EMPTY;
                        thumbnailURL = obj.metadataUrl != null ? obj.metadataUrl : "";
                    }
                    HashMap<String, String> urlParams = EngageUtils.parseUrlParams(thumbnailURL);
                    String imgHeight = urlParams.get("height");
                    String imgWidth = urlParams.get("width");
                    if(isImage ){
                        holder.attachImage.getLayoutParams().width = itemWidth;
                        // The aspect ratio is taken from the URL's width and height parameters.
                        // For example, width=800&height=600 gives 800/600 = 1.333, so a 1020px
                        // tile is about 765px tall. A video or an image without both parameters
                        // gets a square tile.
                        if(imgHeight!=null && !imgHeight.isEmpty() && imgWidth!=null && !imgWidth.isEmpty()){
                            int iHeight = Integer.parseInt(imgHeight);
                            int iWidth  = Integer.parseInt(imgWidth);
                            holder.attachImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            holder.attachImage.setAspectRatio((float) iWidth/iHeight);
                        }
                    }else{
                        holder.attachImage.getLayoutParams().width = itemWidth;
                        holder.attachImage.getLayoutParams().height = itemWidth;
                    }
                    ((ViewGroup)holder.attachImage.getParent()).setPadding(0, 0, 0, 0);


                    //apply rounding params with zero radius
                    com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = (holder.attachImage).getHierarchy();
                    com.facebook.drawee.generic.RoundingParams roundingParams = new com.facebook.drawee.generic.RoundingParams();
                    roundingParams.setCornersRadius(0.0f);
                    hierarchy.setRoundingParams(roundingParams);

                    //load image into view
                    // resize imageView height , width according to image
                    com.facebook.drawee.controller.BaseControllerListener listener = new com.facebook.drawee.controller.BaseControllerListener() {
                        @Override
                        public void onIntermediateImageSet(String id, Object ai) {
                            super.onIntermediateImageSet(id, ai);

                            adjustAspectRatio(holder.attachImage, (com.facebook.imagepipeline.image.ImageInfo) ai);
                        }

                        @Override
                        public void onFinalImageSet(String id, Object ai, Animatable anim) {
                            super.onFinalImageSet(id, ai, anim);

                            adjustAspectRatio(holder.attachImage, (com.facebook.imagepipeline.image.ImageInfo) ai);
                        }
                    };
                    // setOldController reuses the holder's existing controller, which lets Fresco
                    // recycle it when the view is bound again.
                    controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(firstUri)).setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(oriImgUri)).setOldController(holder.attachImage.getController()).setControllerListener(listener).setAutoPlayAnimations(isDetailScreen).build();

                }else{
                    // Grid tiles get no size listener and keep their inflated size. Their
                    // placeholder is the item's cached pageNumber image.
                    holder.attachImage.getHierarchy().setPlaceholderImage(obj.pageNumber);
                    controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(firstUri)).setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(oriImgUri)).setOldController(holder.attachImage.getController()).setAutoPlayAnimations(isDetailScreen).build();
                }
                if (controller != null) {
                    holder.attachImage.setController(controller);
                }

                holder.attachImage.getHierarchy().setPlaceholderImage(obj.pageNumber, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
                holder.title.setVisibility(View.GONE);
                holder.attachImage.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FOCUS_CROP);
                // With FOCUS_CROP, a focus point of (0.5, 0.0) keeps the top centre of a cropped
                // preview in view.
                holder.attachImage.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));

            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.attachImage.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
                holder.attachImage.setLayoutParams(imageLayoutParams);
            }
        } else {
            holder.attachImage.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
            holder.attachImage.setLayoutParams(imageLayoutParams);
            holder.attachImage.setImageURI(Uri.EMPTY);
            // Known provider names in the caption are matched ignoring case, and "Box" and
            // "Box.Net" share one icon. Any other caption gets the generic file-reference icon.
            if (obj.caption.equalsIgnoreCase("Sharepoint")) {
                holder.attachImage.getHierarchy().setPlaceholderImage(R.drawable.sharepoint);
            } else if(obj.caption.equalsIgnoreCase("GoogleDocs")) {
                holder.attachImage.getHierarchy().setPlaceholderImage(R.drawable.google_docs);
            } else if(obj.caption.equalsIgnoreCase("Box.Net") || obj.caption.equalsIgnoreCase("Box")) {
                holder.attachImage.getHierarchy().setPlaceholderImage(R.drawable.box_net);
            } else if(obj.caption.equalsIgnoreCase("DropBox")) {
                holder.attachImage.getHierarchy().setPlaceholderImage(R.drawable.drop_box);
            } else if(obj.caption.equalsIgnoreCase("SkyDrive")) {
                holder.attachImage.getHierarchy().setPlaceholderImage(R.drawable.sky_drive);
            } else if(obj.caption.equalsIgnoreCase("Office365")) {
                holder.attachImage.getHierarchy().setPlaceholderImage(R.drawable.office);
            } else {
                holder.attachImage.getHierarchy().setPlaceholderImage(R.drawable.mangoapps_file_refrence);
            }
        }
        holder.title.setText(obj.fullPath);
        // The position is captured at bind time, so a tap reports the position from the last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!clickBlocked) {
                    onAttachmentClick(view, position, holder);
                }
            }
        });
    }

    @Override
    public AttachmentAdapter.AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every tile inflates the same layout. viewType is ignored because the adapter has only
        // one kind of row.
        return new AttachmentViewHolder(LayoutInflater.from(activityRef.get()).inflate(R.layout.image_with_title_layout, parent, false));
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AttachmentViewHolder.
        AttachmentAdapter.AttachmentViewHolder attachmentHolder = (AttachmentAdapter.AttachmentViewHolder) holder;
        bindItem(attachmentHolder,position);
    }

    @Override
    public void stopVideoPlayback() {
        // Clears playingPosition as well as the player, so the error fallbacks have no item to
        // retry after a host stops playback.
        stopPlayback();
        playingPosition = -1;
    }

    @Override
    public void resetVideoUrl() {
        // Only the shared URL is cleared. A player that is still running is left alone, but the
        // next bind will not restore it.
        currentUrl = "";
    }

    /**
     * Each failure moves one stage along the chain. STREAMING asks the server to save the item
     * again. M3U8 releases the player and plays the item's direct source, with null turned into an
     * empty string. MP4 asks for a redirect through requestFileInfo. STATUS_LAST saves the item
     * again. Once the stage is null, playback stops and the tile is bound again. Without a playing
     * position, the list is just redrawn.
     */
    @Override
    public void onPlayerError(ExoPlaybackException reason) {
        // Errors that arrive after teardown are ignored, so a released player cannot restart the
        // fallback chain.
        if(player==null||currentHolder==null){
            return;
        }
        if (playbackType == PlaybackType.STREAMING) {
            playbackType = PlaybackType.M3U8;
            if(getPlayingPosition()!=-1) {
                saveAttachment(attachments.get(getPlayingPosition()));
            } else {
                notifyDataSetChanged();
            }
            Log.e(TAG, "onPlayerError: STREAMING fail to play ");
        } else if (playbackType == PlaybackType.M3U8) {
            playbackType = PlaybackType.MP4;
            // The player is set to null before preparePlayer so that a new player is built and
            // prepared with the direct source.
            player.release();
            player = null;
            if(getPlayingPosition()!=-1&& attachments.get(getPlayingPosition()).source == null) {
                attachments.get(getPlayingPosition()).source = "";
            }
            if(getPlayingPosition()!=-1) {
                preparePlayer(currentHolder.playerView, attachments.get(getPlayingPosition()).source, true);
            } else {
                notifyDataSetChanged();
            }
            Log.e(TAG, "onPlayerError: M3U8 fail to play ");
        } else if (playbackType == PlaybackType.MP4) {
            playbackType = PlaybackType.STATUS_LAST;
            if(getPlayingPosition()!=-1) {
                requestFileInfo(attachments.get(getPlayingPosition()));
            } else {
                notifyDataSetChanged();
            }
        } else if (playbackType == PlaybackType.STATUS_LAST) {
            playbackType = null;
            if(getPlayingPosition()!=-1) {
                saveAttachment(attachments.get(getPlayingPosition()));
            } else {
                notifyDataSetChanged();
            }
            Log.e(TAG, "onPlayerError: STATUS_LAST fail to play ");
        } else {
            setProgressVisibility(currentHolder, View.GONE);
            stopPlayback();
            currentUrl = "";
            // After teardown playingPosition is usually still set, so this redraws the tile that
            // failed.
            notifyItemChanged(getPlayingPosition());
            Log.e(TAG, "onPlayerError: fail in all case ");
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onTimelineChanged(Timeline playbackParameters, Object manifest) {
        Log.e("Attachment","onPlaybackParametersChanged: "+playbackParameters.getPeriodCount());
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters timeline) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // State 4 is ExoPlayer's STATE_ENDED. The finished video is torn down, the shared URL is
        // cleared so the tile goes back to its thumbnail, and the tile is bound again.
        if(playbackState == 4 ){
            setProgressVisibility(currentHolder, View.GONE);
            stopPlayback();
            player = null;
            currentUrl = "";
            notifyItemChanged(getPlayingPosition());
        }else if (currentHolder != null && playbackState == 3) {
            setProgressVisibility(currentHolder, View.GONE);
            currentHolder.attachImage.setVisibility(View.GONE);
        }

    }

    /**
     * An inner class, so it can read the adapter's isCommentList and size comment tiles at 250dp
     * square when a holder is created.
     */
    class AttachmentViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView attachImage;
        TextView title;
        ImageView playImage;
        View progressBar;
        SimpleExoPlayerView playerView;

        public AttachmentViewHolder(View view){
            super(view);
            attachImage = (SimpleDraweeView)view.findViewById(ViewIds.attach_image);
            title = (TextView)view.findViewById(ViewIds.title);
            playImage = (ImageView) view.findViewById(ViewIds.play_image);
            progressBar =  view.findViewById(ViewIds.progressBar);
            playerView = (SimpleExoPlayerView) view.findViewById(ViewIds.player_view);

            if (isCommentList) {
                attachImage.getLayoutParams().height = EngageUiUtils.dpToPx(view.getContext(), 250);
                attachImage.getLayoutParams().width = EngageUiUtils.dpToPx(view.getContext(), 250);
            }
        }
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /**
     * Swaps in a new list and source and recomputes the single-tile width from the new
     * RecyclerView, then binds every tile again. feedId and the shared player state are kept.
     */
    public void updateAttachments(ArrayList<FileItem> attachments, Object source, RecyclerView recyclerView) {
        this.attachments = attachments;
        this.source = source;
        this.recyclerView = recyclerView;
        itemWidth = EngageUiUtils.getScreenWidth(activityRef.get()) - (this.recyclerView instanceof RecyclerViewTouchEventBlocker ? EngageUiUtils.dpToPx(activityRef.get(),20) :0);
        notifyDataSetChanged();
    }

    /**
     * For a list inside a NestedScrollView. Scrolling tests how much of the player's height is
     * still visible, measured against its width because inline players are square. For example,
     * when scrolling up with a 400px player whose visible bottom edge is at 160, the result is
     * 160*100/400 = 40, which is below 45, so playback stops.
     */
    public NestedScrollView.OnScrollChangeListener nestedScrollListener =  new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            int yDelta = scrollY - oldScrollY;
            // Nothing is measured before the player has been laid out with a positive width, which
            // also keeps the percentage from dividing by zero.
            if(currentHolder==null||currentHolder.playerView.getWidth()<=0){
                return;
            }
            currentHolder.playerView.getLocalVisibleRect(visibleRect);
            int diff = 100;
            int playerWidth = currentHolder.playerView.getWidth();

            if (yDelta < 0) {
                diff = visibleRect.bottom * 100 / playerWidth;
            } else if (yDelta > 0) {
                diff = 100 - (visibleRect.top * 100 / playerWidth);
            }

            if (diff < 45) {
                stopPlayback();
                playingPosition = -1;
                setCurrentUrl("");
                // The full rebind is posted so that it runs after the scroll callback has
                // finished.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        AttachmentAdapter.this.notifyDataSetChanged();
                    }
                });

            }
        }
    };

    public int getPlayingPosition() {

        return playingPosition;
    }

    /**
     * Does nothing when no player exists. Otherwise it releases the shared player, drops the track
     * selector and listener built with it, and turns the owner tile back into a thumbnail with its
     * play icon. playingPosition is left for callers to reset.
     */
    public void stopPlayback() {
            if (player != null) {
                player.release();
                player = null;
                trackSelector = null;
                eventListener = null;
                if (currentHolder != null) {
                    currentHolder.playerView.setVisibility(View.GONE);
                    currentHolder.itemView.findViewById(ViewIds.progressBar).setVisibility(View.GONE);
                    currentHolder.attachImage.setVisibility(View.VISIBLE);
                    currentHolder.playImage.setVisibility(View.VISIBLE);
                }
                currentHolder = null;
            }
    }

    /**
     * For a RecyclerView that scrolls in either direction. Horizontal movement is tested first and
     * measures the visible left or right edge. For example, when scrolling right with a 400px
     * player whose visible left is 240, the result is 100 - 60 = 40, so playback stops. When no
     * branch applies, the result stays at 100 and playback continues.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView v, int dx, int dy) {
            if (dx != 0){
                super.onScrolled(v, dx, dy);
            }
            try {
                if(currentHolder!= null) {
                    currentHolder.playerView.getLocalVisibleRect(visibleRect);
                    int diff = 100;
                    int playerWidth = currentHolder.playerView.getWidth();
                    if (dx < 0 && playerWidth > 0) {
                        diff = visibleRect.right * 100 / playerWidth;
                    } else if (dx > 0 && visibleRect.left > 0 && playerWidth > 0) {
                        diff = 100 - (visibleRect.left * 100 / playerWidth);
                    }else if (dy < 0 && playerWidth > 0) {
                        diff = visibleRect.bottom * 100 / playerWidth;
                    } else if (dy > 0 && playerWidth > 0) {
                        diff = 100 - (visibleRect.top * 100 / playerWidth);
                    }

                    if (diff < 45) {
                        stopPlayback();
                        playingPosition = -1;
                        setCurrentUrl("");
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                AttachmentAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Hosts can switch tile taps off, for instance during a drag, without removing the click
     * listeners.
     */
    public void setClickBlocked(boolean clickBlocked) {
        this.clickBlocked = clickBlocked;
    }
}
