/*
 * Plays a chat attachment or a shared audio or video URL in an ExoPlayer view, finding a playable
 * stream through server lookups and switching to other URLs when playback fails. onCreate picks a
 * route from the launch extras: play a streaming URL at once, ask the server for the video's
 * status, or request a redirect for the attachment. The replies arrive in intercept or
 * handleResponse, which set url and post a what=2/arg1=3 message; handleMessage answers that
 * message by calling preparePlayer. preparePlayer builds the player once, then prepares a media
 * source again whenever a new player exists or needsPlayerInit is set, resuming from the saved
 * window and position. When the screen is minimised, playback goes to a bound foreground
 * AudioService, which relays play and pause back through onAction.
 */
package com.ms.engage.widget.exoplyer2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.callback.ResponseHandler;
import com.ms.engage.communication.HttpRequestThread;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.service.AudioExoService;
import com.ms.engage.service.AudioService;
import com.ms.engage.ui.HomeScreen;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.animation.LoadingDrawable;

import app.chat.Book;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The activity is its own network interceptor and response handler, ExoPlayer listener, controller
 * visibility listener and AudioService playback callback, so server replies, player events and
 * notification actions all land on this one instance and share its fields.
 */
@SuppressWarnings({"unchecked", "Convert2Lambda"})
public class StreamingView extends HomeScreen implements ResponseHandler, ExoPlayer.EventListener, PlaybackControlView.VisibilityListener, AudioService.PlaybackListener {
    // Set in onCreate before super.onCreate, so the activity can be handed to ApiRequests as an
    // Interceptor2 and used for string lookups from network callbacks. Being weak, get() can
    // return null once the activity is collected.
    public static WeakReference<StreamingView> activityRef;
    // Static, so every instance shares one bandwidth meter. It feeds adaptive track selection and,
    // through getDataSourceFactory(true), the chunk and media data source.
    private static final DefaultBandwidthMeter transferListener = new DefaultBandwidthMeter();
    private static final String TAG = StreamingView.class.getSimpleName();
    // Position in the playback fallback chain walked by onPlayerError, from M3U8 to MP4 to
    // STATUS_LAST to null. A null value means every fallback has been used.
    private StreamType streamType;
    private AudioService audioService;
    private boolean serviceBound;
    private Handler mainHandler;
    private PlayerEventListener playerListener;
    private SimpleExoPlayerView playerView2;
    private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    // Set by onPlayerError so that the next preparePlayer builds a new media source even though
    // the player object still exists. preparePlayer clears it after prepare.
    private boolean needsPlayerInit;
    // Remembers the last track group array checked, so unsupported-track toasts appear once per
    // change of tracks and not on every callback.
    private TrackGroupArray lastTrackGroups;
    private boolean playWhenReady;
    private boolean isAudio;
    // A value of -1 means no resume point. Any other value makes preparePlayer seek there before
    // prepare and stops prepare from resetting the position.
    private int seekWindowIndex;
    private long seekPosition;

    // url is the address currently played or about to be played, while originalUrl keeps the
    // launch URL for server lookups. onResume compares the two to decide whether a resolved stream
    // still needs preparing.
    private String url = "";
    private String originalUrl = "";
    private String contentType = "";
    private String fileName = "";
    private boolean isGroup;

    private String imageUrl = null;
    private String videoUrl = null;
    private String streamingUrl = null;
    private String attachmentId = null;

    private ChatMessage message = null;

    private LoadingDrawable progressDrawable = new LoadingDrawable();

    private void resetSeekState(){
        // -1 and Long.MIN_VALUE + 1 mark an unset window index and position
        seekWindowIndex = -1;
        seekPosition = -9223372036854775807L;
    }

    // Asks the server for the video status by an id taken from originalUrl's last path segment
    // with any query removed. For example, ".../abc?x=1" gives "abc", which parseHexLong turns
    // into a number sent as a decimal string. If any step throws, the current url is played
    // straight away. The loading indicator is shown in both cases while the activity is alive.
    private void fallbackToDownload(){
        try {
            String substring = originalUrl.substring(originalUrl.lastIndexOf("/") + 1, originalUrl.length());
            if (substring.contains("?")) {
                substring = substring.substring(0, substring.indexOf("?"));
            }
            String id = "" + EngageUtils.parseHexLong(substring);
            ApiRequests.getVideoStatus((Interceptor2) activityRef.get(), id, (Object) originalUrl);
        }catch (Exception e){
            // No usable id, so skip the server lookup and try the current url directly.
            preparePlayer();
        }
        if (EngageUiUtils.isActivityAlive(activityRef.get())) {
            // Chat-message launches use the progress_bar view, and other launches use progressBar
            // with the animated LoadingDrawable. The same split appears in preparePlayer.
            if(message != null){
                findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                ((ProgressBar) findViewById(R.id.indiacator)).setIndeterminateDrawable(progressDrawable);
            }
        }
    }

    // Used by the rtmp route in onCreate, with attachmentId already taken from the URL path. The
    // reply comes back through intercept.
    private void downloadAttachment(){
        try {
            ApiRequests.getVideoStatus((Interceptor2) activityRef.get(), attachmentId, (Object) originalUrl);
        }catch (Exception e){
        }
    }

    // Builds the player when none exists, then, if that happened or needsPlayerInit is set,
    // encodes spaces in url, builds a media source, seeks to any saved resume point and prepares.
    // Other audio playback through AudioExoService is stopped first so that the two do not
    // overlap. A storage permission request returns early, and onRequestPermissionsResult calls
    // this method again.
    private void preparePlayer() {
        AudioExoService.Companion.stopPlayback(activityRef.get());
        if(message != null){
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.indiacator)).setIndeterminateDrawable(progressDrawable);
        }
        Intent intent = getIntent();
        boolean needNewPlayer = player == null;
        if (needNewPlayer) {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(transferListener);
            // ExoPlayer's DefaultLoadControl takes the allocator, then the minimum and maximum
            // buffer, then the buffer needed to start playback and the buffer needed to resume
            // after a rebuffer, all in milliseconds.
            DefaultAllocator allocator = new DefaultAllocator(false, 64 * 1024);
            DefaultLoadControl loadControl = new DefaultLoadControl(
                    allocator,
                    30000,
                    45000,
                    1500L,
                    5000L);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this, null, 0);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // A new player starts with no remembered tracks, so onTracksChanged checks the first
            // track set it reports.
            lastTrackGroups = null;
            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
            // Both this activity and PlayerEventListener listen, and PlayerEventListener is also
            // the audio, video and metadata debug output. releasePlayer drops the player, the
            // track selector and the listener together.
            player.addListener(this);
            playerListener = new PlayerEventListener(trackSelector);
            player.addListener(playerListener);
            player.setAudioDebugListener(playerListener);
            player.setVideoDebugListener(playerListener);
            player.setMetadataOutput(playerListener);
            playerView2.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
        }
        if (needNewPlayer || needsPlayerInit) {
            String action = intent.getAction();
            Uri[] uris;
            // Only spaces are percent-encoded; every other character of url is parsed as it is.
            url = url.replace("\u0020", "%20");
            Uri uri = Uri.parse(url);
            uris = new Uri[]{uri};

            if (uri == null) {
                showToast(getString(R.string.unexpected_intent_action, action));
                return;
            }
            if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
                // The player will be reinitialized if the permission is granted.
                return;
            }
            MediaSource mediaSource = createMediaSource(uri);
            boolean haveResumePosition = seekWindowIndex != -1;
            if (haveResumePosition) {
                // Resumes one second early so the viewer sees a little of what came before. A
                // saved 65000 ms becomes 64000, while 800 ms is left as it is and resumes at 800.
                if(seekPosition > 1000){
                    seekPosition -= 1000;
                }
                player.seekTo(seekWindowIndex, seekPosition);
            }
            // The second argument resets the position only when no resume point exists, so the
            // seekTo above survives prepare.
            player.prepare(mediaSource, !haveResumePosition, false);
            needsPlayerInit = false;
            // Audio content keeps the controller on screen with no hide timeout, ignores touches
            // that would hide it, and shows a fixed audio image centred as artwork.
            if(url.endsWith("mp3") || isAudio){
                playerView2.setControllerShowTimeoutMs(-1);
                playerView2.setControllerHideOnTouch(false);
                Bitmap audio_image = BitmapFactory.decodeResource(getResources(), R.drawable.d_audio);
                playerView2.setDefaultArtwork(audio_image);
                ((ImageView)playerView2.findViewById(R.id.exo_artwork)).setScaleType(ImageView.ScaleType.CENTER);
            }
            else if (message != null) {
                // For chat messages, the sender's cached thumbnail is used as artwork. If it is
                // absent or reading it throws, the image is loaded from imageUrl, or from
                // Uri.EMPTY when imageUrl is null, so loadArtwork's video placeholder covers a
                // failed fetch.
                try {
                    if(message.sender.thumbnail == null) {
                        loadArtwork(imageUrl != null ? Uri.parse(imageUrl) : Uri.EMPTY);
                    }else{
                        playerView2.setDefaultArtwork(message.sender.thumbnail.getBitmap());
                    }
                }catch (Exception e){
                    loadArtwork(imageUrl != null ? Uri.parse(imageUrl) : Uri.EMPTY);
                }
            }
            updateTrackButtons();
        }
    }

    // Sends a redirect request for originalUrl with the file name and content type. The reply is
    // handled by handleResponse. Nothing is sent when originalUrl is null or empty.
    private void fetchAttachment() {
        if(originalUrl != null && !originalUrl.isEmpty()) {
            HttpRequestThread requestThread = new HttpRequestThread();
            requestThread.sendRedirectRequest(fileName, contentType, originalUrl, activityRef.get());
        }
    }

    // Handles the redirect reply from fetchAttachment. A "200" entry with a JSON status of "304"
    // posts the server's info text, or a malformed-URL message if it has none, and closes the
    // activity. Any other status takes the "200" value as the new url and posts the message that
    // starts the player, without closing. A missing "200" entry counts as a failure and closes the
    // activity.
    @Override
    public Response2 handleResponse(HashMap _data) {
        Message message;
        if (_data.containsKey("200")) {
            Object _obj = _data.get("response_code");
            String str_res = _obj + "";
            Log.d("Streaming got response", "Response from server--" + str_res);
            String info = FileUtility.getJsonStatus(str_res);
            Log.d("StreamingViewOld", "info " + str_res);
            if (info.equals("304")) {
                info = FileUtility.extractJsonField(str_res, "info");
                if (info != null) {
                    message = handler.obtainMessage(-1, 0, 0, info);
                } else {
                    info = activityRef.get().getString(R.string.EXP_MALFORMED_URL);
                    message = handler.obtainMessage(-1, 0, 0, info);
                }
            } else {
                _obj = _data.get("200");
                url = _obj + "";
                if (isGroup) {
                    AnalyticsTracker.trackEvent("a_team_conversation", "attachment", "server_response_success", "attachment_download_success");
                } else {
                    AnalyticsTracker.trackEvent("a_coworker_conversation", "attachment", "server_response_success", "attachment_download_success");
                }
                // what=2 with arg1=3 is the only message handleMessage acts on. It calls
                // preparePlayer on the handler's thread, not on the network thread.
                message = handler.obtainMessage(2, 3, 3);
                handler.sendMessage(message);

                return null;
            }
        } else {
            if (isGroup) {
                AnalyticsTracker.trackEvent("a_team_conversation", "attachment", "server_response_failure", "attachment_download_failure");
            } else {
                AnalyticsTracker.trackEvent("a_coworker_conversation", "attachment", "server_response_failure", "attachment_download_failure");
            }
            String info = activityRef.get().getString(R.string.EXP_MALFORMED_URL);
            message = handler.obtainMessage(-1, 0, 0, info);
        }
        handler.sendMessage(message);
        // isExternalLaunch is set before finish() on each early exit in this activity, so that
        // HomeScreen's own handling sees the close as external.
        isExternalLaunch = true;
        finish();

        return null;
    }

    // Chooses the source class from the type Util.inferContentType returns, as the cases pair
    // them: 0 builds a DASH source, 1 SmoothStreaming, 2 HLS and 3 a plain extractor source. DASH
    // and SmoothStreaming load manifests through a factory without the bandwidth meter and chunks
    // through dataSourceFactory. Any other type throws IllegalStateException, which preparePlayer
    // does not catch.
    private MediaSource createMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case 0:
                return new DashMediaSource(uri, getDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(dataSourceFactory), mainHandler, playerListener);
            case 1:
                return new SsMediaSource(uri, getDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(dataSourceFactory), mainHandler, playerListener);
            case 2:
                return new HlsMediaSource(uri, dataSourceFactory,
                        mainHandler, playerListener);
            case 3:
                return new ExtractorMediaSource(uri, dataSourceFactory,
                        new DefaultExtractorsFactory(), mainHandler, playerListener);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    // Handles replies to getVideoStatus. Only fresh, non-cached replies whose requestType is 403
    // are processed. A successful body prefers mobile_streaming_url to streaming_url; if a stream
    // URL is found it starts the player through the handler. An error reply posts the
    // malformed-URL message without closing.
    @Override
    public Response2 intercept(Request2 request) {
        Response2 response= request.response;
        HashMap map=response.responseMap;
        int statusCode = request.requestType;
        if(!response.fromCache) {
            if (!response.isError) {
                if(statusCode == 403) {
                    // With no parsed body there is no stream to use, so fall back to the
                    // attachment redirect.
                    if (map == null) {
                        fetchAttachment();
                    } else {
                        HashMap data_resp = (HashMap) map.get("data");
                        String info;
                        if (data_resp.get("mobile_streaming_url") != null && !("" + data_resp.get("mobile_streaming_url")).isEmpty()) {
                            url = "" + data_resp.get("mobile_streaming_url");
                        } else if (data_resp.get("streaming_url") != null && !("" + data_resp.get("streaming_url")).isEmpty()) {
                            url = "" + data_resp.get("streaming_url");
                        }
                        info = "" + data_resp.get("convertion_status");
                        // url keeps its earlier value when neither key supplied one, so this
                        // branch runs only when that earlier value was empty too. A
                        // convertion_status of "Q" or "I" shows the conversion-in-progress text
                        // and closes the activity; any other status tries the redirect.
                        if (url.isEmpty()) {
                            if (info.equalsIgnoreCase("Q") || info.equalsIgnoreCase("I")) {
                                info = activityRef.get().getString(R.string.video_conv_in_progress);
                                Message handlerMessage = handler.obtainMessage(-1, 0, 0, info);
                                handler.sendMessage(handlerMessage);
                                isExternalLaunch = true;
                                finish();
                                return null;
                            } else {
                                fetchAttachment();
                            }
                        } else {
                            AnalyticsTracker.trackEvent(isGroup ? "a_team_conversation" : "a_coworker_conversation", "attachment", "server_response_success", "attachment_download_success");
                            Message handlerMessage = handler.obtainMessage(2, 3, 3);
                            handler.sendMessage(handlerMessage);
                        }
                    }
                }
            } else {
                String info;
                String str_res = response.body;
                if(statusCode == 403) {
                    info = activityRef.get().getString(R.string.EXP_MALFORMED_URL);
                    Message handlerMessage = handler.obtainMessage(-1, 0, 0, info);
                    handler.sendMessage(handlerMessage);
                }
            }
        }

        return null;
    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    // Reacts only to what=2 with arg1=3, posted once a playable url is known. Exceptions from
    // preparePlayer are printed and swallowed, so the activity stays open.
    @Override
    public void handleMessage(Message message) {
        if (message.what == 2) {
            if (message.arg1 == 3) {
                try {
                    preparePlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // With true, the shared bandwidth meter is attached to the factory the application builds;
    // with false, no meter is attached.
    private com.google.android.exoplayer2.upstream.DataSource.Factory getDataSourceFactory(boolean useBandwidthMeter) {
        return ((EngageApp) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? transferListener : null);
    }

    private void showToast(String message) {
        ToastUtil.showToast(getApplicationContext(), message,Toast.LENGTH_LONG);
    }

    private void showToastResource(int id) {
        showToast(getString(id));
    }

    // Runs updateTrackButtons on every change. The support checks and toasts run only when the
    // track group array is a different instance from the last one checked.
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        updateTrackButtons();
        if (trackGroups != lastTrackGroups) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                if (mappedTrackInfo.getTrackTypeRendererSupport(2) == 1) {
                    showToastResource(R.string.error_unsupported_video);
                }
                if (mappedTrackInfo.getTrackTypeRendererSupport(1) == 1) {
                    showToastResource(R.string.error_unsupported_audio);
                }
            }
            lastTrackGroups = trackGroups;
        }
    }

    // A renderer error caused by decoder initialisation becomes a toast and closes the activity.
    // The message depends on whether the decoder query failed, a secure decoder was needed, no
    // decoder existed, or a named decoder failed to start. Behind-live-window errors clear the
    // resume point and prepare again. Other errors move streamType one step down the fallback
    // chain.
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String errorString = null;
        if (error.type == 1) {
            Exception cause = error.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.decoderName);
                }
            }
        }
        if (errorString != null) {
            showToast(errorString);
            isExternalLaunch = true;
            finish();
            return;
        }
        // Makes the next preparePlayer build a new source on the existing player. It also lets
        // onPositionDiscontinuity save the position until that happens.
        needsPlayerInit = true;
        if (isBehindLiveWindow(error)) {
            resetSeekState();
            preparePlayer();
        } else {
            // Chain example: a failing M3U8 stream with a non-rtmp videoUrl retries as MP4; an MP4
            // failure requests the attachment redirect; a failure in that state retries the status
            // lookup with streamType null; a failure after that closes the activity. An M3U8
            // failure with a null videoUrl closes the activity straight away, and an rtmp videoUrl
            // leaves things as they are.
            if(streamType == StreamType.M3U8  && videoUrl != null){
                if(videoUrl.startsWith("rtmp://")){
                    return;
                }
                url = videoUrl;
                streamType = StreamType.MP4;
                preparePlayer();
                Log.e(TAG, "onPlayerError: M3U8 fail to play ");
            }else if(streamType == StreamType.MP4){
                streamType = StreamType.STATUS_LAST;
                fetchAttachment();
                Log.e(TAG, "onPlayerError: MP4 fail to play ");
            }else if(streamType == StreamType.STATUS_LAST){
                streamType = null;
                fallbackToDownload();
                Log.e(TAG, "onPlayerError: STATUS_LAST fail to play ");
            }else{
                isExternalLaunch = true;
                finish();
                Log.e(TAG, "onPlayerError: fail in");
            }
        }
    }

    // Activity input

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key shows the controller first. The activity then gets the first chance at the key,
        // and the player view handles media keys only if the activity does not consume it.
        playerView2.showController();
        return super.dispatchKeyEvent(event) || playerView2.dispatchMediaKeyEvent(event);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }


    // Walks each renderer that has track groups and makes a labelled button for audio, video or
    // type 3 renderers, skipping other types. It returns at once when there is no player or no
    // mapped track info yet.
    @SuppressWarnings("ResourceType")
    private void updateTrackButtons() {
        if (player == null) {
            return;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        for (int i = 0; i < mappedTrackInfo.length; i++) {
            if (mappedTrackInfo.getTrackGroups(i).length == 0) {
                continue;
            }
            Button button = new Button(this);
            int label;
            switch (player.getRendererType(i)) {
                case 1:
                    label = R.string.audios;
                    break;
                case 2:
                    label = R.string.videos;
                    break;
                case 3:
                    label = R.string.str_exit;
                    break;
                default:
                    continue;
            }
            button.setText(label);
            button.setTag(i);
        }
    }

    // Only source errors (type 0) qualify. It follows the cause chain from the source exception
    // and returns true at the first BehindLiveWindowException, or false at the end of the chain.
    private static boolean isBehindLiveWindow(ExoPlaybackException error) {
        if (error.type != 0) {
            return false;
        }
        Throwable cause = error.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    // Reads the launch extras, sets up the player view and the mute toggle, then picks exactly one
    // route. An audio url goes to the redirect request. A streamingUrl, or a url with an entry in
    // EngageCache.urlMap, plays as M3U8 at the seek point in the extras. An rtmp url goes to a
    // status lookup by attachment id. An empty url closes the activity, and any other url goes to
    // fallbackToDownload.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityRef = new WeakReference<>(this);
        super.onCreate(savedInstanceState);
        playWhenReady = true;
        resetSeekState();
        // Must run before the first preparePlayer, because createMediaSource reads
        // dataSourceFactory directly.
        dataSourceFactory = getDataSourceFactory(true);
        mainHandler = new Handler();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.player_activity);
        playerView2 = (SimpleExoPlayerView) findViewById(R.id.player_view);
        playerView2.setControllerVisibilityListener(this);
        playerView2.requestFocus();
        playerView2.findViewById(R.id.mute).setVisibility(View.VISIBLE);
        ((TextAwesome)playerView2.findViewById(R.id.mute)).setText(R.string.fa_volume_up);
        // The player view's tag holds the mute state: null or true means sound is on. Each tap
        // swaps the volume between 0 and 1 and changes the icon to match. onPlayerStateChanged
        // applies the tag again when playback is ready, so a newly built player keeps the choice.
        playerView2.findViewById(R.id.mute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(playerView2.getPlayer() != null){
                    if(playerView2.getTag() == null || (Boolean) playerView2.getTag()){
                        playerView2.getPlayer().setVolume(0.0f);
                        playerView2.setTag(false);
                        ((TextAwesome)playerView2.findViewById(R.id.mute)).setText(R.string.fa_volume_off);
                    }else{
                        playerView2.getPlayer().setVolume(1.0f);
                        playerView2.setTag(true);
                        ((TextAwesome)playerView2.findViewById(R.id.mute)).setText(R.string.fa_volume_up);
                    }
                }
            }
        });
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            url = intent.getExtras().getString("url");
            contentType = intent.getExtras().getString("content_type");
            fileName = intent.getExtras().getString("file_name");
            isGroup = intent.getExtras().getBoolean("isGrp");
            intent.getExtras().getString("previewURL");
            streamingUrl = intent.getExtras().getString("streamingUrl");
            isAudio = intent.getExtras().getBoolean("isAudio");
            videoUrl = intent.getExtras().getString("videoURL");
            // The sender thumbnail is found only when both ids are present and the conversation
            // and the message are in ConversationCache. Otherwise message stays null, and the
            // non-chat progress views and artwork are used.
            if(intent.getExtras().containsKey("messageId") && intent.getExtras().containsKey("convId")) {
                String conversationId = intent.getExtras().getString("convId");
                String messageId = intent.getExtras().getString("messageId");
                Book convoc = ConversationCache.getInstance().getConversation(conversationId);
                if (convoc != null) {
                    message = (ChatMessage) convoc.findRequest(messageId);
                    if (message != null) {
                        if (message.sender.thumbnail != null) {
                            ((ImageView) playerView2.findViewById(R.id.exo_artwork)).setScaleType(ImageView.ScaleType.FIT_CENTER);
                            ((ImageView) playerView2.findViewById(R.id.exo_artwork)).setImageBitmap(message.sender.thumbnail.getBitmap());
                        }
                    }
                }
            }
            intent.getExtras().getString("previewURL");
        }
        if(isAudio && url != null && !url.isEmpty()){
            originalUrl = new String(url);
            fetchAttachment();
        }else if(streamingUrl != null && !streamingUrl.isEmpty()){
            // Keeps the launch URL for later lookups while the streaming URL plays. Because the
            // two differ, onResume may prepare the player again if it has none.
            originalUrl = new String(url);
            url = streamingUrl;
            streamType = StreamType.M3U8;
            // Both seek values default to 0, so this route always has a resume point and never
            // uses the -1 marker.
            seekPosition = intent.getExtras().getLong("seekTo", 0);
            seekWindowIndex = intent.getExtras().getInt("seekWindow", 0);
            imageUrl = intent.getExtras().getString("image");
            preparePlayer();
            Log.d("Streamignview: onCreate", "video url is  -- " + url);
        }else if(url != null && !url.isEmpty() && EngageCache.urlMap.get(url) != null){
            streamType = StreamType.M3U8;
            url = EngageCache.urlMap.get(url);
            seekPosition = intent.getExtras().getLong("seekTo", 0);
            seekWindowIndex = intent.getExtras().getInt("seekWindow", 0);
            imageUrl = intent.getExtras().getString("image");
            preparePlayer();
            Log.d("Streamignview: onCreate", "video url is  -- " + url);
        }else if(url != null && url.startsWith("rtmp://")){
            try {
                String appSvcUrl = url;
                originalUrl = appSvcUrl;
                String attUrl = originalUrl.split("/attachments/")[1];
                attachmentId = attUrl.split("/transcoder/")[0];
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                ((ProgressBar) findViewById(R.id.indiacator)).setIndeterminateDrawable(progressDrawable);
                streamType = StreamType.MP4;
                downloadAttachment();
            }catch (Exception e){
                Log.e(TAG, "onCreate: " + e.getMessage() );
            }
        }else if(url != null && url.isEmpty()){
            isExternalLaunch = true;
            finish();
        }else {
            originalUrl = new String(url);
            streamType = StreamType.M3U8;
            fallbackToDownload();
        }
    }

    // Order: stop the swipe pause hook, release the player, unbind the audio service if it is
    // bound, then tell it to leave the foreground.
    @Override
    public void onDestroy() {
        super.onDestroy();
        SwipeReceiver.setListener(null);
        releasePlayer();
        if(serviceBound){
            unbindService(serviceConnection);
        }
        sendServiceAction("stopforeground","");
    }

    // Only resets the play flag and the resume point and stores the intent. url and the other
    // fields read in onCreate keep their values.
    @Override
    public void onNewIntent(Intent intent) {
        playWhenReady = true;
        resetSeekState();
        setIntent(intent);
    }

    // Saves playWhenReady and the position before release so a later preparePlayer can resume. It
    // then clears the player, track selector and listener so the next preparePlayer builds new
    // ones.
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            saveState();
            player.release();
            player = null;
            trackSelector = null;
            playerListener = null;
        }
    }

    // Fetches a decoded image through Fresco at high priority, allowing a full network fetch. The
    // callbacks run on the thread that delivers the result. A null bitmap or a failed fetch shows
    // the video placeholder instead.
    private void loadArtwork(Uri artworkUri) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(artworkUri);
            imageRequestBuilder.setRequestPriority(Priority.HIGH);
            imageRequestBuilder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequestBuilder.build(), activityRef.get());
            try {
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        Bitmap audio_image = null;
                        if (bitmap == null) {
                            audio_image = BitmapFactory.decodeResource(getResources(), R.drawable.d_video);
                        } else
                            audio_image = bitmap;
                        playerView2.setDefaultArtwork(audio_image);
                        ((ImageView) playerView2.findViewById(R.id.exo_artwork)).setScaleType(ImageView.ScaleType.CENTER);
                    }

                    @Override
                    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        Bitmap video_image = BitmapFactory.decodeResource(getResources(), R.drawable.d_video);
                        playerView2.setDefaultArtwork(video_image);
                        ((ImageView) playerView2.findViewById(R.id.exo_artwork)).setScaleType(ImageView.ScaleType.CENTER);
                    }

                }, CallerThreadExecutor.getInstance());

            } finally {
                // Closes the data source only if it has already finished; one that is still
                // running is left open so its subscriber can be called.
                if (dataSource != null && dataSource.isFinished()) {
                    dataSource.close();
                }
            }
    }

    // Starts AudioService with the action, the file name and, when a player exists, its
    // playWhenReady state. Only "startforeground" also binds, and binding sets serviceBound and
    // the playback callback.
    private void sendServiceAction(String action,String fileName){
        Intent serviceIntent = new Intent(this, AudioService.class);
        serviceIntent.setAction(action);
        if(player != null) {
            serviceIntent.putExtra("state", player.getPlayWhenReady());
        }
        serviceIntent.putExtra("file_name", fileName);
        startService(serviceIntent);
        if(action.equalsIgnoreCase("startforeground")){
            Intent intent = new Intent(this,AudioService.class);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    // Run before release and on position jumps while needsPlayerInit is set, so preparePlayer can
    // seek back to this point.
    private void saveState() {
        seekWindowIndex = player.getCurrentWindowIndex();
        // A negative position is clamped to 0. When isCurrentWindowSeekable() is false the unset marker is stored
        // instead of a position.
        seekPosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : -9223372036854775807L;
    }

    // Steps of the fallback chain in onPlayerError, in the order they are tried.
    enum StreamType {
        M3U8,
        MP4,
        STATUS_LAST
    }

    @Override
    public void onPause() {
        super.onPause();
        int sdkInt = Util.SDK_INT;
    }

    // When the activity is minimised, playback moves to the foreground AudioService with the file
    // name, and a swipe broadcast pauses the player from then on.
    @Override
    public void onStop() {
        super.onStop();
        if (isMinimized()) {
            sendServiceAction("startforeground",fileName);
            SwipeReceiver.setListener(new SwipeReceiver.SwipeListener() {
                @Override
                public void onSwipe() {
                    player.setPlayWhenReady(false);
                }
            });
        }
        int sdkInt = Util.SDK_INT;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            url.equalsIgnoreCase(originalUrl);
        }
    }

    // Coming back to the screen takes the service out of the foreground if it is bound. On API 23
    // or lower, or with no player, preparation runs again only when url differs from originalUrl.
    // For example, an audio launch whose redirect has not been answered still has equal URLs and
    // is skipped. The swipe hook is then removed.
    @Override
    public void onResume() {
        super.onResume();
        if(serviceBound){
            sendServiceAction("stopforeground",fileName);
        }
        if ((Util.SDK_INT <= 23 || player == null)) {
            if (!url.equalsIgnoreCase(originalUrl)) {
                preparePlayer();
            }
        }
        SwipeReceiver.setListener(null);
    }

    // Answers the storage permission request from preparePlayer: if granted, prepare again;
    // otherwise show a toast and close.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preparePlayer();
        } else {
            showToastResource(R.string.storage_permission_denied);
            finish();
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onVisibilityChange(int i) {

    }

    // At the end of playback the player is released and rebuilt paused at window 0, position 0, so
    // the media can be replayed; the service is then told to pause. When playback is ready, the
    // mute choice is applied again and both progress views are hidden.
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // state 4: playback ended, state 3: ready to play
        if(playbackState == 4){
            seekPosition = 0;
            seekWindowIndex = 0;
            player.release();
            player = null;
            this.playWhenReady = false;
            preparePlayer();
        }
        if(playbackState == 3){
            playerView2.getPlayer().setVolume(playerView2.getTag() == null || (Boolean) playerView2.getTag() ? 1f : 0f);
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
        }
        updateTrackButtons();
        if(playbackState == 4){
            sendServiceAction("pause","");
        }
    }

    // Saves the position only while a new source is waiting after an error, so preparePlayer
    // resumes where the failing source stopped.
    @Override
    public void onPositionDiscontinuity() {
        if (needsPlayerInit) {
            saveState();
        }
    }

    // Called by AudioService through the callback set on binding. "play" and "pause" are matched
    // without regard to case, and any other action is ignored.
    @Override
    public void onAction(String action) {
        if(action.equalsIgnoreCase("play")){
            player.setPlayWhenReady(true);
        }else if(action.equalsIgnoreCase("pause")) {
            player.setPlayWhenReady(false);
        }
    }

    // The listener is static, so a single swipe hook is active at any time. onStop sets it when
    // minimised, and onResume and onDestroy clear it. A broadcast with no listener does nothing.
    public static class SwipeReceiver extends BroadcastReceiver{
        private static SwipeListener listener;

        public static void setListener(SwipeListener lstr){
            listener = lstr;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener!=null) {
                listener.onSwipe();
            }
        }

        public interface SwipeListener{
            void onSwipe();
        }
    }

    // Connecting stores the service, marks it bound and registers this activity for play and pause
    // callbacks. Disconnecting only clears the bound flag.
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            AudioService.LocalBinder binder = (AudioService.LocalBinder) service;
            audioService = binder.getService();
            serviceBound = true;

            audioService.setCallback(StreamingView.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };
}
