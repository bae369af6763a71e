/*
 * Activity that resolves a media URL through a server request and then passes the resolved URL to
 * the StreamingView activity. It also has a local player path for video through a VideoView and
 * for audio through a MediaPlayer. onCreate reads the extras, prefers videoMobileURL, shows a
 * progress dialog and sends a redirect request. That request answers in handleResponse, which
 * either shows error text and finishes or opens StreamingView and finishes, logging an analytics
 * event. startPlayback runs only through handleMessage (what 2, arg1 3). The players and the
 * static loading dialog are released on the back key and in onDestroy, and the PushService map
 * callback is registered between onResume and onStop.
 */
package com.ms.engage.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ResponseHandler;
import com.ms.engage.communication.HttpRequestThread;
import com.ms.engage.communication.PushService;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.exoplyer2.StreamingView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 *Class for media streaming view.
 */
public class StreamingViewOld extends ActivityBase implements ResponseHandler, MapResultCallback, MediaController.MediaPlayerControl,  MediaPlayer.OnPreparedListener  {

	/**
	 * Static, so there is one reference for all instances, and each onCreate points it at the
	 * newest one.
	 */
	public static WeakReference<StreamingViewOld> activityRef;
	String contentType = "";
	String fileName = "";
	/**
	 * Starts as the "url" extra, is replaced by videoMobileURL when that extra exists, and in
	 * handleResponse takes the resolved address under key "200".
	 */
	private String mediaUrl;
	/**
	 * Used only on the audio path. The MediaPlayerControl methods below call it directly, so they
	 * assume that path has created it.
	 */
	private MediaPlayer audioPlayer;
	private boolean isGroup;
	/**
	 * Static, so it is shared across instances; onDestroy and the back key set it to null after
	 * dismissing it.
	 */
	private static ProgressDialog loadingDialog;
	
	VideoView videoView;
	MediaController mediaController;

	private void startPlayback() {
		Log.v("StreamingViewOld", "Streaming url is--- "+mediaUrl+"content_type---"+contentType);
		// A content type starting with "video" or equal to "6" uses the VideoView; anything else,
		// such as "audio/mpeg", takes the audio branch.
		if ((contentType.startsWith("video") || contentType.equalsIgnoreCase("6"))){
			if(EngageUiUtils.isActivityAlive(activityRef.get())) {
				loadingDialog = ProgressDialog.show(activityRef.get(), "",
						getString(StringResourceIds.loading_str), true);
				loadingDialog.setCancelable(true);
			}
		   videoView =(VideoView)findViewById(ViewIds.videoview);
		   videoView.setVisibility(View.VISIBLE);
		   mediaController.setAnchorView(videoView);
		   // Parse the uri here
		   Uri u= Uri.parse(mediaUrl);
		   if(u!=null){
			   videoView.setMediaController(mediaController);
			   videoView.setVideoURI(u);
			   // Playback is requested before preparation ends; the prepared listener starts it
			   // again only if it is not yet playing.
			   videoView.start();
		   }//end of if(u!=null)
		   videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			   @Override
			   public void onPrepared(MediaPlayer mp) {
				   if (!videoView.isPlaying()) {
				  videoView.start();
						// Here the dialog is dismissed only on API 15 and below. On later versions
						// it is closed by the info listener on the first info event.
						if (loadingDialog != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
							loadingDialog.dismiss();
						}
				   }

					   // Any info event closes the dialog, and returning false leaves the event
					   // unhandled.
					   mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						@Override
						public boolean onInfo(MediaPlayer mp, int what, int extra) {
							Log.d("Streaming View", "setOnInfoListener---::"+what+extra);
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
							switch (what) {

								case MediaPlayer.MEDIA_INFO_BUFFERING_START:
									Log.d("Streaming View", "setOnInfoListener---::" + what);
									break;
								case MediaPlayer.MEDIA_INFO_BUFFERING_END:
									Log.d("Streaming View", "setOnInfoListener---::" + what);
									break;
								default:
									break;
							}

							return false;
						}
				   });
			   }
		   });

		   videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				isExternalLaunch = true;
				finish();
			}
		});
		   // On error, the dialog is closed and both the view and the player are stopped and
		   // freed. Failures while freeing them are caught so the listener still returns; false
		   // reports the error as not handled.
		   videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			    @Override
			    public boolean onError(MediaPlayer mp,int what,int extra) {
			        if(loadingDialog!=null)
			        {
			        	loadingDialog.dismiss();
			        }

					try{
						videoView.stopPlayback();
						if(mp != null)
							mp.stop();

						if (mp != null)
	                    mp.reset();

						if (mp != null)
	                    mp.release();
					}catch(Exception e){
						e.printStackTrace();
					}

					return false;
			    }
			});

	   } else {
		   // Audio branch: the video view is hidden, the audio view is shown, and the file name is
		   // shown as now playing.
		   findViewById(ViewIds.videoview).setVisibility(View.GONE);
		   findViewById(ViewIds.audioview).setVisibility(View.VISIBLE);
		   if(EngageUiUtils.isActivityAlive(activityRef.get())) {
			   loadingDialog = ProgressDialog.show(activityRef.get(), "",
					   getString(StringResourceIds.loading_str), true);
			   loadingDialog.setCancelable(true);
		   }
		   ((TextView)findViewById(ViewIds.now_playing_text)).setText(fileName);
		   audioPlayer = new MediaPlayer();
		   // The activity itself is the prepared listener, so its onPrepared starts the sound and
		   // binds the controller.
		   audioPlayer.setOnPreparedListener(activityRef.get());
		   audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				isExternalLaunch = true;
				finish();
			}
		});
		try {
            audioPlayer.setDataSource(mediaUrl);
            // Preparation is asynchronous; any failure setting the source or preparing closes the
            // dialog, posts the malformed URL text as what -1 and finishes.
            audioPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
			e.printStackTrace();
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Message message = handler.obtainMessage(-1, 0,
					0, getString(StringResourceIds.EXP_MALFORMED_URL));
			handler.sendMessage(message);
			isExternalLaunch = true;
			finish();
        }
	   }
	}

	@Override
	public void onMapResult(@SuppressWarnings("rawtypes") HashMap p) {
		
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	/**
	 * With no buffering figure reported, the controller shows no buffered progress.
	 */
	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * These delegate to audioPlayer, which onPrepared binds to the controller through
	 * setMediaPlayer.
	 */
	@Override
	public int getCurrentPosition() {
		return audioPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return audioPlayer.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return audioPlayer.isPlaying();
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public app.network.Response2 handleResponse(HashMap p)
	{
		// Hides the progress shown under tag "1" in onCreate, whatever the response.
		ProgressDialogHelper.hideProgress(activityRef.get(), "1");
		// A "200" key marks success. Its "response_code" text is then checked for a JSON status,
		// and "304" is treated as an error even under that key.
		if (p.containsKey("200")) 
		{
		String response = "" + p.get("response_code");
		Log.d("Streamignview:", "Response from server -- "+response);
		String status = FileUtility.getJsonStatus(response);
		Log.d("StreamingViewOld","info "+ response);
		if (status.equals("304") ) {
			// The server's "info" field becomes the message when present; otherwise the malformed
			// URL text is shown.
			String info=FileUtility.extractJsonField(response, "info");
			Message	message = null;
            if(info!=null){
                message = handler.obtainMessage(-1, 0,
                        0,info);
            }else{
                message = handler.obtainMessage(-1, 0,
                        0,  activityRef.get().getString(StringResourceIds.EXP_MALFORMED_URL));
            }
            handler.sendMessage(message);
            isExternalLaunch=true;
			finish();

		} else {
			// A success without status "304" opens StreamingView with the "200" value as its url
			// and closes this screen.
			mediaUrl = "" + p.get("200");
			Intent intent = new Intent(this, StreamingView.class);
			intent.putExtra("url", mediaUrl);
			startActivity(intent);
			isExternalLaunch=true;
			finish();

			// The analytics category follows the isGroup extra: team conversation when true,
			// coworker conversation otherwise.
			if(isGroup)
				AnalyticsTracker.trackEvent("a_team_conversation", "attachment", "server_response_success", "attachment_download_success");
			else
				AnalyticsTracker.trackEvent("a_coworker_conversation", "attachment", "server_response_success", "attachment_download_success");

		}}
		else
		{
			// With no "200" key, a failure event and error text are posted, but the screen is not
			// finished.
			if(isGroup)
				AnalyticsTracker.trackEvent("a_team_conversation", "attachment", "server_response_failure", "attachment_download_failure");
			else
				AnalyticsTracker.trackEvent("a_coworker_conversation", "attachment", "server_response_failure", "attachment_download_failure");
			Message	message = handler.obtainMessage(-1, 0,
                    0,  activityRef.get().getString(StringResourceIds.EXP_MALFORMED_URL));
            handler.sendMessage(message);

		}
		// Always returns null.
		return null;
	}
	
	
	@Override
    public void handleMessage(Message msg) {
        // Messages with what 2 carry a command in arg1. -188 comes from onPrepared and shows the
        // controller. 3 starts playback through startPlayback. Other messages, such as the
        // error text (what -1), go to super, which shows them.
        if (msg.what == 2) {
             switch (msg.arg1) {
             case -188:
                  mediaController.setEnabled(true);
                  mediaController.show();
                  break;
             case 3: 
                  startPlayback();
                  break;
            default:
                break;
             }
        } else {
            super.handleMessage(msg);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRef = new WeakReference<StreamingViewOld>(this);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.streaming_view_layout);
		
		Intent intent = getIntent();
		// With no extras, the screen finishes at once.
		if(intent.getExtras() != null) {
			mediaUrl = intent.getExtras().getString("url");
			contentType = intent.getExtras().getString("content_type");
			fileName = intent.getExtras().getString("file_name");
			mediaController = new MediaController(activityRef.get());
			isGroup = intent.getExtras().getBoolean("isGrp");
			Log.d("Streamignview: onCreate", "streaming path is short url -- "+mediaUrl);
			// A videoMobileURL extra overrides the "url" extra.
			if(intent.getExtras().getString("videoMobileURL")!=null)
			{
				mediaUrl = intent.getExtras().getString("videoMobileURL");
				Log.d("Streamignview: onCreate", "video url is  -- "+mediaUrl);
			}

			// A null or empty URL finishes the screen. Otherwise the request is sent with this
			// activity as its handler, and the progress tag "1" matches the hideProgress call in
			// handleResponse.
			if(mediaUrl!=null && (!mediaUrl.isEmpty())){
				if(EngageUiUtils.isActivityAlive(activityRef.get())) {
					ProgressDialogHelper.showProgress(activityRef.get(),
							getString(StringResourceIds.processing_str), true, false, "1");
				}

				new HttpRequestThread().sendRedirectRequest(fileName, contentType, mediaUrl, activityRef.get());
			}else{
				isExternalLaunch=true;
			finish();
		
		}
		}else{
			isExternalLaunch=true;
			finish();
		}

	}

	/**
	 * Reached from the audio player. It closes the dialog, starts the sound, binds the controller
	 * to this activity and posts what 2 with arg1 -188, so handleMessage shows the controller.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if(loadingDialog!=null)
		{
			loadingDialog.dismiss();
		}
		mp.start();
		mediaController.setMediaPlayer(activityRef.get());
		mediaController.setAnchorView(findViewById(ViewIds.streaming_layout));
		Message	message = handler.obtainMessage(2, -188, -188);
        handler.sendMessage(message);
	}

	@Override
	public void pause() {
		audioPlayer.pause();
	}

	@Override
	public void seekTo(int pos) {
		audioPlayer.seekTo(pos);
	}

	@Override
	public void start() {
		audioPlayer.start();
	}
	
	@Override
	protected void onDestroy() {
		// Stop, reset and release run in that order. Exceptions are swallowed so super.onDestroy
		// always runs, and the static dialog is cleared for the next instance.
		try {
			if (videoView!=null) {
				videoView.stopPlayback();
			}
			if (audioPlayer!=null) {
				audioPlayer.stop();
			}
			if (audioPlayer!=null) {
				audioPlayer.reset();
			}
			if (audioPlayer!=null) {
				audioPlayer.release();
			}
			if(loadingDialog!=null)
			{
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	/**
	 *Releases the players and the loading dialog when back is pressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Frees the same resources as onDestroy, but still passes the key to super, which handles
		// back.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			try {

				if (videoView!=null) {
					videoView.stopPlayback();
				}
				if (audioPlayer!=null) {
					audioPlayer.stop();
				}
				if (audioPlayer!=null) {
					audioPlayer.reset();
				}
				if (audioPlayer!=null) {
					audioPlayer.release();
				}
				if(loadingDialog!=null)
				{
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}

			catch (Exception exception) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		Log.d("StreamingViewOld",
				"onLowMemory : BEGIN");
		
		EngageUtils.doNothing();
		super.onLowMemory();
		
		Log.d("StreamingViewOld",
				"onLowMemory : END");
	}


	/**
	 * Paired with onStop, so the map callback is registered only while the screen is visible.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if(PushService.getInstance()!=null)
			PushService.getInstance().registerMapResultCallback((MapResultCallback) activityRef.get());
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		if(PushService.getInstance()!=null)
			PushService.getInstance().unregisterMapResultCallback((MapResultCallback) activityRef.get());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch shows the controller, and returning false leaves the event unconsumed.
		mediaController.show();
		return false;
	}
	
}
