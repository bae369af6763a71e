/*
 * Shows one video attachment in a scrolling list: a Fresco preview image and progress overlay
 * cover an ExoPlayer view until playback is ready, while Toro calls initialize, play, pause and
 * release as the item scrolls. bind chooses the URI to play, either uploadStatus or fallbackUrl,
 * and schedules a video status request when no stream address is known yet. Each player error
 * makes onPlayerError move currentSource one step along a fallback chain. handleResponse stores
 * the reply to fetchVideoInfo's request in uploadStatus for the next bind. The playerView tag
 * carries the mute choice between the mute button and the ready-state handler, and
 * feedItem.resumePosition carries the position from release to the next play.
 */
package com.ms.engage.ui.video;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ResponseHandler;
import com.ms.engage.communication.HttpRequestThread;
import com.ms.engage.model.FileItem;
import com.ms.engage.service.AudioExoService;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.ColleagueProfileView;
import com.ms.engage.ui.feed.team.ProjectWallScreen;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.animation.LoadingDrawable;
import com.ms.engage.widget.exoplyer2.StreamingView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import app.network.Response2;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.SimpleExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;

import im.ene.toro.widget.Container;

import java.util.HashMap;

public class StreamingVideoHolder extends BaseAttachmentHolder implements ToroPlayer, Player.EventListener, View.OnClickListener, ResponseHandler {

    public static final int videoItemLayoutId = R.layout.attachment_video_item;

    private SimpleExoPlayerView playerView;
    private SimpleDraweeView imageView;
    private SimpleExoPlayerViewHelper videoPlayer;
    private Uri videoUri;
    private FileItem feedItem;
    private TextView statusText;
    private View progressView;
    /**
     * Set once a status check has been scheduled, so bind and onPlayerError schedule at most one
     * check; nothing in this class sets it back to false.
     */
    private boolean statusRequested;
    /**
     * Held per holder, so a failure or a status response in one item moves the source for
     * this holder only.
     */
    private PlaybackSource currentSource;
    /**
     * Edge length in pixels given to both the player and image layout params in the
     * streaming-preview layout.
     */
    private int viewSize;
    /**
     * Selects the square, aspect-ratio-aware preview branch in bindImage instead of the
     * placeholder branch.
     */
    private boolean isStreamingPreview;
    /**
     * Applied to both the image and the player when the item has an externalUrl.
     */
    private RelativeLayout.LayoutParams layoutParams;

    // Sources tried one after another when playback fails
    private enum PlaybackSource {
        /**
         * onPlayerError moves one step down this order per error, STREAMING to M3U8 to MP4 to
         * STATUS_LAST; bind also moves null to STREAMING and STREAMING to M3U8 whenever it takes
         * its playback branch.
         */
        STREAMING, M3U8, MP4, STATUS_LAST;
    }

    public StreamingVideoHolder(View itemView, RelativeLayout.LayoutParams layoutParams, int viewSize, boolean isStreamingPreview) {
        super(itemView);
        this.playerView = itemView.findViewById(ViewIds.player_view);
        // The controller hides after 5000 ms without interaction.
        playerView.setControllerShowTimeoutMs(5000);
        this.imageView = itemView.findViewById(ViewIds.image);
        this.statusText = itemView.findViewById(ViewIds.notConvert);
        this.progressView = itemView.findViewById(ViewIds.progressBar);
        playerView.findViewById(ViewIds.exo_full_screen).setVisibility(View.VISIBLE);
        LoadingDrawable progressDrawable = new LoadingDrawable();
        ProgressBar progressBar =  (ProgressBar)progressView.findViewById(ViewIds.indiacator);
        progressBar.setIndeterminateDrawable(progressDrawable);
        this.layoutParams=layoutParams;
        // The full-screen button goes to onClick below, which opens StreamingView.
        playerView.findViewById(ViewIds.exo_full_screen).setOnClickListener(this);
        playerView.findViewById(ViewIds.mute).setVisibility(View.VISIBLE);
        // The mute state lives in the playerView tag: this button treats null or true as sound on,
        // so a tap mutes and stores false, while false means muted, so a tap restores volume 1.0
        // and stores true. Taps do nothing until a player is attached.
        playerView.findViewById(ViewIds.mute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(playerView.getPlayer()!=null) {
                    if (playerView.getTag() == null || (boolean) playerView.getTag()) {
                        playerView.getPlayer().setVolume(0.0F);
                        playerView.setTag(false);
                        ((TextAwesome) playerView.findViewById(ViewIds.mute)).setText( (StringResourceIds.fa_volume_off));

                    } else {
                        playerView.getPlayer().setVolume(1.0F);
                        playerView.setTag(true);
                       ((TextAwesome) playerView.findViewById(ViewIds.mute)).setText( (StringResourceIds.fa_volume_up));

                    }
                }
            }
        });
        this.viewSize=viewSize;
        this.isStreamingPreview=isStreamingPreview;
    }

    /**
     * Resets the overlay to image, progress and conversion text, then takes one of two paths. With
     * no uploadStatus and no check scheduled yet, it schedules a status check and shows the
     * conversion text; a holder already at M3U8 also takes fallbackUrl as its URI there. Otherwise
     * it advances currentSource and plays uploadStatus.
     */
    @Override
    public void bind(BaseAttachmentHolder baseAttachmentHolder, Object fileItem, int position) {
        this.feedItem = (FileItem) fileItem;
        bindImage();
        imageView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        statusText.setText(StringResourceIds.str_video_conversion);
        progressView.setVisibility(View.VISIBLE);
        // This local shadows the field; setVideoUri is what writes the field that initialize
        // reads.
        Uri videoUri=null;
        if ((feedItem.uploadStatus == null || (feedItem.uploadStatus != null && feedItem.uploadStatus.isEmpty()))
                && !statusRequested) {
            if (currentSource == PlaybackSource.M3U8) {
                videoUri = Uri.parse(feedItem.fallbackUrl == null ? "" : feedItem.fallbackUrl);
                Log.i("", "bind: " + feedItem.fallbackUrl);
                setVideoUri(videoUri == null ? Uri.EMPTY : videoUri);
            }
            scheduleStatusCheck();
            statusText.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            statusRequested = true;
        } else {
                playerView.setVisibility(View.VISIBLE);
                // A first bind starts at STREAMING, and a later bind still at STREAMING skips to
                // M3U8; M3U8, MP4 and STATUS_LAST are left as they are.
                if (currentSource == null) {
                    currentSource = PlaybackSource.STREAMING;
                } else if (currentSource == PlaybackSource.STREAMING) {
                    currentSource = PlaybackSource.M3U8;
                }
                // When uploadStatus is null here because a check was already sent, parsing the
                // empty string gives a URI with empty text, and initialize then returns without
                // building a player.
                videoUri = Uri.parse(feedItem.uploadStatus == null ? "" : feedItem.uploadStatus);
                Log.i("", "bind: " + feedItem.uploadStatus);
                setVideoUri(videoUri == null ? Uri.EMPTY : videoUri);
            }
    }


    /**
     * With no externalUrl, it builds a Fresco controller: the URI parsed from mimeType goes into
     * the low-resolution request, and the one from previewUrl, or mimeType when previewUrl is
     * null, goes into the main request. pageNumber serves as the placeholder resource id, and -1
     * is replaced by the default placeholder and stored back.
     */
    private void bindImage() {
        if (feedItem.externalUrl == null) {
            if (feedItem.pageNumber == -1) {
                int resId = EngageUtils.getDefaultPlaceholderResId();
                feedItem.pageNumber = resId;
            }
            Uri uri;
            if (feedItem.mimeType != null) {
                uri = Uri.parse(feedItem.mimeType);
            } else
                uri = Uri.EMPTY;
            Uri uriLow;
            if (feedItem.previewUrl != null)
                uriLow = Uri.parse(feedItem.previewUrl);
            else uriLow = uri;
            com.facebook.drawee.controller.AbstractDraweeController controller = null;
            if(isStreamingPreview){
                String uriStr=(feedItem.previewUrl==null?"":feedItem.previewUrl);
                if(uriStr.startsWith("file://")){
                    uri = Uri.EMPTY;
                    uriStr = (feedItem.caption != null ? feedItem.caption : "");
                }
                HashMap<String, String> valuesMap = EngageUtils.getQueryParams(uriStr);
                String heightStr = valuesMap.get("height");
                String widthStr = valuesMap.get("width");
                playerView.getLayoutParams().width = viewSize;
                playerView.getLayoutParams().height = viewSize;
                // Both values must be non-empty; for example width=640 and height=360 set an
                // aspect ratio of 640/360, about 1.78.
                if(heightStr!=null&&!heightStr.isEmpty()&&widthStr!=null&&!widthStr.isEmpty()) {
                    int height = Integer.parseInt(heightStr);
                    int width = Integer.parseInt(widthStr);
                    imageView.setAspectRatio((float) width / height);
                    ((ViewGroup) imageView.getParent()).setPadding(0, 0, 0, 0);
                }
                else imageView.getLayoutParams().height=viewSize;
                ((ViewGroup) imageView.getParent()).setPadding(0,0,0,0);
                // These run in both branches, so the image layout params end up viewSize by
                // viewSize whichever branch ran.
                imageView.getLayoutParams().height = viewSize;
                imageView.getLayoutParams().width = viewSize;
                com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                RoundingParams hierarchyBuilder = new RoundingParams();
                // A zero corner radius gives the preview square corners.
                hierarchyBuilder.setCornersRadius(0.0F);
                hierarchy.setRoundingParams(hierarchyBuilder);
                // When Fresco sets the intermediate or final image, its decoded width and height
                // replace the ratio taken from the query string.
                com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener() {
                    @Override
                    public void onIntermediateImageSet(String id, Object imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                        applyAspectRatio(imageView, (ImageInfo) imageInfo);
                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        applyAspectRatio(imageView, (ImageInfo) imageInfo);
                    }
                };
                com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
                builder.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(uri));
                builder.setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(uriLow));
                // Passing the old controller lets Fresco reuse it when this holder is bound to
                // another item.
                builder.setOldController(imageView.getController());
                builder.setControllerListener(controllerListener);
                builder.setAutoPlayAnimations(false);
                controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) builder).build();
            }else {
                imageView.getHierarchy().setPlaceholderImage(feedItem.pageNumber);
                com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
                builder.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(uri));
                builder.setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(uriLow));
                builder.setOldController(imageView.getController());
                builder.setAutoPlayAnimations(false);
                controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) builder).build();
            }
            if (controller!=null)
                imageView.setController(controller);
            // The placeholder is stretched to fill, while the loaded image is cropped around a
            // focus point at the top centre (x 0.5, y 0), so a tall image keeps its top edge.
            imageView.getHierarchy().setPlaceholderImage(feedItem.pageNumber, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
            imageView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FOCUS_CROP);
            imageView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
        } else {
            // With an externalUrl no image request is made here; only the scale type and the
            // layout params given to the constructor are applied.
            imageView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            playerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Uses source, or fullUrl when source is null or empty; with neither set nothing is sent and
     * no reply arrives. The reply reaches handleResponse because this holder is passed as the
     * handler.
     */
    private void fetchVideoInfo() {
        String url = feedItem.source;
        if (url == null || url.isEmpty()) {
            url = feedItem.fullUrl;
        }
        if (url != null && !url.isEmpty()) {
            HttpRequestThread request = new HttpRequestThread();
            request.sendRedirectRequest(feedItem.fullPath, feedItem.description, url, this);
        }
    }

    /**
     * A null argument leaves the stored URI unchanged; a new value takes effect only when
     * initialize next creates a player.
     */
    private void setVideoUri(Uri videoUri) {
        if (videoUri != null)
            this.videoUri = videoUri;
    }

    /**
     * Each error advances currentSource one step and starts that step's recovery action. A new URI
     * or status is used only after the player is recreated, since initialize reads videoUri only
     * while videoPlayer is null.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (currentSource == PlaybackSource.STREAMING) {
            currentSource = PlaybackSource.M3U8;
            if (feedItem != null && !statusRequested) {
                scheduleStatusCheck();
                statusRequested = true;
            }
            Log.e("", "onPlayerError: STREAMING fail to play ");
        } else if (currentSource == PlaybackSource.M3U8) {
            currentSource = PlaybackSource.MP4;
            // An absent fallbackUrl is written back as an empty string, which initialize treats as
            // having no URI.
            if (feedItem.fallbackUrl == null)
                feedItem.fallbackUrl = "";
            videoUri = Uri.parse(feedItem.fallbackUrl);
            Log.e("", "onPlayerError: M3U8 fail to play ");
        } else if (currentSource == PlaybackSource.MP4) {
            currentSource = PlaybackSource.STATUS_LAST;
            fetchVideoInfo();
        } else {
            if (currentSource == PlaybackSource.STATUS_LAST && !statusRequested) {
                currentSource = null;
                scheduleStatusCheck();
                statusRequested = true;
                Log.e("", "onPlayerError: STATUS_LAST fail to play ");
            } else {
                release();
                imageView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(StringResourceIds.str_feed_fail_load);
                progressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends a status request at once when sendStatusRequest allows it. If none was sent, for
     * instance because fileType is already 1 or 2, and uploadStatus is still empty, it retries
     * once after 30000 ms, but only if the status text is still showing then. Any exception in
     * these steps is caught, so callers never see one.
     */
    public void scheduleStatusCheck() {
        try {
            boolean requestSent = sendStatusRequest(false);
            if (feedItem.uploadStatus == null || feedItem.uploadStatus.isEmpty()) {
            Log.d("Video_Status", ":getStatusOfVideo" + feedItem.attachmentId + "   " + feedItem.fileType);
                    if (!requestSent)
                playerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Video_Status", ":isVisible  ");
                        if (statusText.getVisibility() == View.VISIBLE) {
                            // Setting fileType to -1 clears the sent mark so sendStatusRequest
                            // passes its guard; the force argument only reaches the log.
                            feedItem.fileType = -1;
                            sendStatusRequest(true);
                        }
                    }
                }, 30000);

            }
        }catch (Exception e){}
    }

    /**
     * Sends only while uploadStatus is empty and fileType is neither 1 nor 2, then marks fileType
     * as 1 so repeat calls return false. The id comes from the last path segment of fullUrl
     * without its query: for a/b/clip42?t=1 the segment is clip42, which extractVideoId turns into
     * the id sent.
     */
    private boolean sendStatusRequest(boolean force){
        Log.d("Video_Status", ":sendVideoStatusRequest" + feedItem.attachmentId + "   " + feedItem.fileType+"  "+force);
        if (feedItem.uploadStatus == null || (feedItem.uploadStatus != null && feedItem.uploadStatus.isEmpty())) {
            if (feedItem.fileType != 1 && feedItem.fileType != 2) {
                Log.d("sendVideoStatusReq", ":attID--" + feedItem.attachmentId);
                String url = feedItem.fullUrl;
                String s = url.substring(url.lastIndexOf("/") + 1, url.length());
                if (s.contains("?")) {
                    s = s.substring(0, s.indexOf("?"));
                }
                String videoId = EngageUtils.extractVideoId(s) + "";
                ApiRequests.getVideoStatus(BaseActivity.activityReference.get(), videoId, feedItem);
                feedItem.fileType = 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Only replies holding a "200" key are handled; the status text is read from the
     * "response_code" value, and a "304" status leads only to the info extraction, leaving
     * uploadStatus and currentSource as they were. The method always returns null.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Response2 handleResponse(HashMap responseData) {
        if (responseData.containsKey("200")) {

            String response = responseData.get("response_code") + "";
            Log.d("Streaming got response", "Response from server--" + response);
            String textStatus = FileUtility.getJsonStatus(response);
            Log.d("StreamingViewOld", "info "+response);
            if(textStatus.equals("304")){
                FileUtility.extractJsonField(response, "info");

            } else {
                // A reply without "304" stores the "200" value as uploadStatus. It also resets the
                // holder's source, so the next bind starts again from STREAMING.
                feedItem.uploadStatus = "" + responseData.get("200");
                currentSource = null;
            }
        }
        return null;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        if (playerView.getPlayer() != null) {
            Log.e("", "onTimelineChanged: " + timeline.getPeriodCount());
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * The numbers are ExoPlayer playback states: 4 is ended, 3 is ready and 2 is buffering.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        if (playbackState == 4) {
            progressView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        } else if (playbackState == 3) {
            progressView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            // The first time this state is reached, the tag becomes false with 0.0F and the
            // volume-off icon. Later, the user's stored choice is applied again.
            if(playerView.getPlayer()!=null){
                boolean muted = playerView.getTag() == null || !(boolean) playerView.getTag();
                playerView.setTag(!muted);
                playerView.getPlayer().setVolume(muted ? 0.0F : 1.0F);
              ((TextAwesome) playerView.findViewById(ViewIds.mute)).setText(muted ? StringResourceIds.fa_volume_off : StringResourceIds.fa_volume_up);
            }
            // Ready also shows the controller, which hides again after the 5000 ms timeout set in
            // the constructor.
            playerView.showController();
        } else {
            progressView.setVisibility(View.VISIBLE);
            // Buffering shows the progress indicator without bringing back the preview image, so a
            // stall during playback leaves the video in view; any other state covers it again.
            if (playbackState != 2) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPositionDiscontinuity() {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSettled(Container container) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    /**
     * Toro plays this holder only while ToroUtil.visibleAreaOffset reports at least 0.55 of the
     * player area visible within its parent.
     */
    @Override
    public boolean wantsToPlay() {
        return ToroUtil.visibleAreaOffset(this,itemView.getParent()) >=  .55;
    }

    /**
     * Stops AudioExoService playback first. A helper is built once per release cycle and only when
     * videoUri has text; with no URI it returns before the progress indicator is shown. Exceptions
     * from the helper's initialize are caught and dropped.
     */
    @Override
    public void initialize(Container container, PlaybackInfo playbackInfo) {
        if (BaseActivity.activityReference != null) {
            AudioExoService.Companion.stopPlayback(BaseActivity.activityReference.get());
        }
        if (videoPlayer == null) {
            if (videoUri == null || videoUri.toString().isEmpty()) {
                return;
            }

            videoPlayer = new SimpleExoPlayerViewHelper(container, this, videoUri);
            playerView.setResizeMode(1);
            // Registering this holder as listener routes state changes and errors to
            // onPlayerStateChanged and onPlayerError.
            videoPlayer.setEventListener(this);

        }
        if (playbackInfo != null) {
            progressView.setVisibility(View.VISIBLE);
            try {
                videoPlayer.initialize(playbackInfo);
            } catch (Exception ignored) {

            }
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A position saved by release is restored once: release at 12500 ms stores 11500, which is
     * above 1000, so play seeks there, clears it and mutes. A stored value of 1000 or less is not
     * sought.
     */
    @Override
    public void play() {
        if (videoPlayer != null) {
            videoPlayer.play();
        }
        if(playerView.getPlayer()!=null&& feedItem.resumePosition >1000) {
            playerView.getPlayer().seekTo(feedItem.resumePosition);
            feedItem.resumePosition = 0;
            playerView.getPlayer().setVolume(0.0F);
        }
    }

    @Override
    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Stores the current position minus 1000 ms before freeing the helper, so a resumed play
     * starts one second back; a position of 600 stores -400, which play ignores. Clearing
     * videoPlayer lets the next initialize build a new helper with any URI chosen in the meantime.
     */
    @Override
    public void release() {
        if (videoPlayer != null) {
            if (playerView.getPlayer() != null) {
                feedItem.resumePosition = playerView.getPlayer().getCurrentPosition()-1000;
                Log.d("resumePosition ", feedItem.resumePosition + "");
            }
            videoPlayer.release();
            videoPlayer = null;
        }
        imageView.setVisibility(View.GONE);
    }

    @Override
    public PlaybackInfo getCurrentPlaybackInfo() {
        // With no helper a new PlaybackInfo is returned, so Toro still receives a value.
        return videoPlayer != null ? videoPlayer.getLatestPlaybackInfo() : new PlaybackInfo();
    }

    @Override
    public int getPlayerOrder() {
        return getAdapterPosition();
    }

    @Override
    public View getPlayerView() {
        return playerView;
    }

    @Override
    public boolean isPlaying() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    /**
     * The ratio is decoded width over height, for example 1280 by 720 gives about 1.78; a null
     * info leaves the current ratio in place.
     */
    private void applyAspectRatio(SimpleDraweeView imageView, ImageInfo imageInfo) {
        if (imageInfo != null) {
            imageView.setAspectRatio((1f * imageInfo.getWidth()) / imageInfo.getHeight());
        }
    }

    /**
     * Opens StreamingView with the item's URLs and, when a player exists, its window index, its
     * position and the preview image. A window that cannot seek sends a fixed negative sentinel
     * instead of a position, and a negative position in a seekable window is clamped to 0.
     */
    @Override
    public void onClick(View view) {
        if (feedItem != null) {
            Intent in = new Intent(activity, StreamingView.class);
            in.putExtra("url", feedItem.fullUrl);
            in.putExtra("content_type", feedItem.description);
            in.putExtra("file_name", feedItem.fullPath);
            in.putExtra("previewURL", feedItem.previewUrl);
            in.putExtra("streamingUrl", feedItem.uploadStatus);
            if (playerView.getPlayer() != null) {
                int resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
                long resumePosition = playerView.getPlayer().isCurrentWindowSeekable() ? Math.max(0, playerView.getPlayer()
                        .getCurrentPosition()) : -9223372036854775807L;
                in.putExtra("seekTo", resumePosition);
                in.putExtra("seekWindow", resumeWindow);
                in.putExtra("image", feedItem.previewUrl);
            }
            // The calling activity is flagged as launching externally before the new screen
            // starts, when it is one of the three types checked here.
            if(activity instanceof ColleagueProfileView)
            {
                ((ColleagueProfileView)activity).isExternalLaunch = true;
                ((ColleagueProfileView) activity).resetTimelineFlag();
            }
            else if(activity instanceof ProjectWallScreen)
                ((ProjectWallScreen)activity).markExternalLaunch();
            else if(activity instanceof BaseActivity)
            {
                ((BaseActivity)activity).isExternalLaunch = true;
            }
            // After launching with request code 4000, the inline player is dropped. Its position
            // is kept in feedItem.resumePosition.
            activity.startActivityForResult(in, 4000);
            release();
        }
    }

}
