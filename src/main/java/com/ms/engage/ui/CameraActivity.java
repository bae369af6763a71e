/*
 * Runs a full-screen photo and video capture screen on the android.hardware.Camera API. It opens a
 * back or front camera, shows it in a ChatTalkView, and either takes a still picture after
 * autofocus or records an MPEG-4 clip through MediaRecorder. Each successful capture becomes a
 * SortableEntry in capturedItems, and that list is sent in an intent to AttachmentPreviewActivity;
 * the result code that comes back decides whether this screen finishes or reloads the list.
 * onCreate reads extras and saved state and binds views, onServiceStartCompleted and onStart build
 * the preview, and onStop releases the camera. Fields such as captureMode, isRecording, camera and
 * mediaRecorder carry the state between click handlers, recorder callbacks and lifecycle methods.
 */
package com.ms.engage.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.AnimationIds;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.DrawerEntry;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.service.AudioExoService;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.ChatTalkView;
import com.ms.engage.widget.SwipeListener;
import com.ms.engage.widget.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both MediaRecorder listener interfaces so that prepareRecorder can register the
 * activity itself, through weakSelf, for info and error events.
 */
public class CameraActivity extends ActivityBase implements MediaRecorder.OnInfoListener,
        MediaRecorder.OnErrorListener {
    /**
     * Static, so the last chosen camera index outlives this instance. Both camera lookup methods
     * write and return it, and it keeps its previous value, starting at -1, when no camera with
     * the wanted facing exists.
     */
    private static int cameraId = -1;
    /**
     * Static capture mode: 1 is photo and 2 is video, as written by setPhotoMode and setVideoMode.
     * onCreate sets it from the "mode" extra, and saved state overrides that.
     */
    private static int captureMode = 1;
    /**
     * Selects which lookup startPreview uses. Both lookups also overwrite it, so it always follows
     * the camera that was found last.
     */
    private boolean useFrontCamera = false;
    /**
     * Set by the capture tap in video mode and cleared when the recording is saved or aborted.
     * While it is true, the switch button does nothing, cancel and back show the discard dialog,
     * and onPause aborts the clip.
     */
    private boolean isRecording = false;
    /**
     * Bounds of the tapped view, stored at the moment recording starts.
     */
    private Rect touchRect;
    private ImageView captureButton;
    private RelativeLayout captureLayout;
    private ImageView switchCameraButton;
    private ImageView flashButton;
    private LinearLayout progressLayout;
    private TextView cancelText, textOne, photoModeText, videoModeText;
    private Camera camera;
    private ChatTalkView cameraPreview;
    /**
     * Restored from saved state and then reset to capturedItems.size(). openGalleryPicker compares
     * it with 10 to decide whether to hand the list off.
     */
    private int captureCount = 0;
    private HorizontalScrollView thumbnailScroll;
    private LinearLayout recordingLayout;
    private ImageView recordingDot;
    private Chronometer recordingTimer;
    /**
     * Whole seconds since startChronometer ran, counted from its own start time rather than from
     * the chronometer base.
     */
    private long recordingSeconds;
    private MediaRecorder mediaRecorder;
    private String videoPath = "";
    private String mimeType = "";
    private String capturedUri = "";
    /**
     * Null unless the caller passed a conversation; returnCapturedItems derives the "fromChat"
     * extra from whether it is null.
     */
    private String convId = null;
    private boolean fromCompose;
    private boolean fromAttachment;
    /**
     * The capture list, passed under "captured_list" both in saved state and in the hand-off
     * intent. New items go to the front when fromCompose is set and to the end otherwise.
     */
    private ArrayList<SortableEntry> capturedItems = new ArrayList<>();
    /**
     * A copy of the list returned by the preview screen with result 2012. Cancel and back send it
     * back instead of exiting when fromAttachment is set.
     */
    private ArrayList<SortableEntry> tempItems = new ArrayList<>();
    /**
     * Degrees returned by EngageUtils.setCameraDisplayOrientation for the open camera.
     * prepareRecorder passes it to setOrientationHint so the saved clip is tagged with the same
     * rotation as the preview.
     */
    private int orientationHint = 0;
    /**
     * Size of the list at the last hand-off; it is saved and restored with the instance state.
     */
    private int preCount = 0;
    private String defaultMessage = "";
    private boolean fromMediaUpload;
    private boolean isCameraIntent;
    /**
     * Chosen in startPreview from the camera's supported sizes and passed to setVideoSize; both
     * stay 0 until startPreview has run with an open camera.
     */
    int videoWidth = 0;
    int videoHeight = 0;
    /**
     * Flash setting: 0 is auto, 1 is on and 2 is off. The same value is kept in flashButton's tag,
     * which onClick reads to advance the cycle.
     */
    private int flashMode = 0;
    /**
     * Orientation captured when the layout is inflated. setPhotoMode chooses its layout branch
     * from this value, and onSaveInstanceState compares it with the current orientation.
     */
    private int initialOrientation;
    /**
     * True when a video tap is waiting for audio and storage permission;
     * onRequestPermissionsResult then replays the tap.
     */
    private boolean pendingRecord;

    /**
     * Confirmation shown by exitCapture while a clip is recording. Its yes and no buttons reach
     * onClick as signout_yes_btn_id and signout_no_btn_id.
     */
    AppCompatDialog discardDialog;
    /**
     * Read again on each storeRecentModels call; it decides whether the mode tooltip and its
     * arrows are shown.
     */
    private boolean tooltipEnabled;

    /**
     * Created in onCreate and recreated in onServiceStartCompleted if it is empty. Every context
     * and listener argument in this class goes through it.
     */
    protected WeakReference<CameraActivity> weakSelf;

    /**
     * Builds the swipe listener for the full-screen touch area: a right swipe selects photo mode
     * and a left swipe selects video mode, while up and down do nothing. The same object is
     * reattached after a picture or a stop, and it is detached by the capture tap.
     */
    private void addDataToDb() {
        focusTouchListener = new SwipeListener(weakSelf.get()) {
            @Override
            public void onSwipeUp() {
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Every touch goes to the listener's gesture detector, and its result decides
                // whether the event is consumed.
                return detector.onTouchEvent(event);
            }

            @Override
            public void onSwipeRight() {
                setPhotoMode();
            }

            @Override
            public void onSwipeLeft() {
                setVideoMode();
            }

            @Override
            public void onSwipeDown() {
            }
        };
        findViewById(ViewIds.touch_outside).setOnTouchListener(focusTouchListener);
    }

    /**
     * Sets up the capture screen. It checks for camera hardware, applies the current mode to the
     * labels, installs the swipe listener, and then either asks for camera and storage permission
     * or builds the preview and opens the camera. It is called from onServiceStartCompleted,
     * onStart, the 2012 result and a granted permission result, so it must run after
     * restoreRecentModels has bound the views.
     */
    private void storeRecentModels() {
        if (!EngageUtils.hasCameraHardware(weakSelf.get())) {
            ToastUtil.showToast(weakSelf.get(), StringResourceIds.str_no_camera_device, 1);
            finish();
        }
        tooltipEnabled = EngageUtils.isTooltipVisible(weakSelf.get());

        // The mode is applied before the preview opens, so the labels and tooltip match
        // captureMode whether it came from extras, saved state or an earlier session.
        if (captureMode == 2) {
            setVideoMode();
        } else {
            setPhotoMode();
        }

        addDataToDb();
        // Without both permissions no preview is built. A granted permission result calls
        // restoreRecentModels and this method again.
        if (!ContactSync.hasCameraAndStorageAccess(weakSelf.get())) {
            ContactSync.requestCameraAndStorageDefault(weakSelf.get());
        } else {
            // Each call adds a new ChatTalkView to camera_frame and replaces the cameraPreview
            // field, so later calls such as setCamera go to this newest view.
            cameraPreview = new ChatTalkView(weakSelf.get(), (SurfaceView) findViewById(ViewIds.camera_view));
            ((FrameLayout) findViewById(ViewIds.camera_frame)).addView(cameraPreview);
            cameraPreview.setKeepScreenOn(true);
            // initSurface runs before startPreview hands the view its camera.
            cameraPreview.initSurface();
            startPreview();
        }
    }

    /**
     * Aborts a clip in progress. It stops the recorder, deletes the partial file and puts the
     * controls back to their idle state without adding anything to capturedItems. It is reached
     * from onPause while recording, from the discard dialog's yes button and from onError.
     */
    private void openGalleryPicker() {
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when stopped before any data was
                // recorded. Catching Throwable lets the finally block still stop the timer, unlock
                // the orientation and release the recorder.
                mediaRecorder.stop();
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                stopChronometer();
                // Releases the orientation lock taken by startRecording; 4 is
                // ActivityInfo.SCREEN_ORIENTATION_SENSOR.
                setOrientation(4);
                // Besides freeing the recorder, this relocks the camera that prepareRecorder
                // unlocked.
                releaseRecorder();
            }
        }
        isRecording = false;
        switchCameraButton.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.VISIBLE);
        recordingLayout.setVisibility(View.GONE);
        // Flash visibility is worked out again through hasFlash, because the open camera may not
        // be the one the button was last set for.
        if (hasFlash(weakSelf.get())) {
            flashButton.setVisibility(View.VISIBLE);
        } else {
            flashButton.setVisibility(View.GONE);
        }
        resetCaptureIcon();
        // When captureCount has reached 10, the controls are disabled and the list is handed off
        // instead of returning to idle.
        if (captureCount == 10) {
            switchCameraButton.setClickable(false);
            flashButton.setClickable(false);
            captureLayout.setOnTouchListener(null);
            findViewById(ViewIds.lyt_capture_outside).setVisibility(View.GONE);
            returnCapturedItems();
        } else {
            switchCameraButton.setClickable(true);
            flashButton.setClickable(true);
            findViewById(ViewIds.lyt_capture_outside).setVisibility(View.VISIBLE);
        }
        // The clip was never added to capturedItems, so its file is deleted here.
        File file = new File(videoPath);
        if (file.exists()) {
            file.delete();
        }
        findViewById(ViewIds.transparent_view).setVisibility(View.GONE);
    }

    /**
     * Reached from onClick for imgDelete, with the entry at the index held in the view's tag.
     */
    private void removeItem(SortableEntry mChatMessage) {
    }

    /**
     * True only when the device reports a flash feature, a camera is open, a preview view exists
     * and that view reports flash support. With the camera released it returns false, which hides
     * the button.
     */
    private boolean hasFlash(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                || camera == null || cameraPreview == null || !cameraPreview.isFlashSupported()) {
            return false;
        }
        return true;
    }

    /**
     * Switches to the other camera. When useFrontCamera is set it looks up the back camera,
     * otherwise the front one, then opens it, recomputes the display rotation into orientationHint
     * and gives it to the preview through switchCamera. onClick releases the previous camera
     * before calling this, and a negative index returns early with camera still null.
     */
    private void showPrivacyPolicyIfNeeded() {
        if (useFrontCamera) {
            // The back-camera lookup also clears useFrontCamera, so the next tap goes the other
            // way.
            int cameraId = showTermsOfServiceIfNeeded();
            // The index is negative only when no camera with that facing exists and the static
            // cameraId is still -1.
            if (cameraId < 0) {
                return;
            }
            camera = Camera.open(cameraId);
            int orientation = EngageUtils.setCameraDisplayOrientation(weakSelf.get(), cameraId, camera);
            orientationHint = orientation;
            cameraPreview.switchCamera(camera, weakSelf.get(), orientation);
            if (!hasFlash(weakSelf.get())) {
                flashButton.setVisibility(View.GONE);
            } else {
                flashButton.setVisibility(View.VISIBLE);
            }
        } else {
            // The front-camera lookup sets useFrontCamera, so the next switch goes back to the
            // rear camera.
            int cameraId = uploadProfileImage();
            if (cameraId < 0) {
                return;
            }
            camera = Camera.open(cameraId);
            int orientation = EngageUtils.setCameraDisplayOrientation(weakSelf.get(), cameraId, camera);
            orientationHint = orientation;
            cameraPreview.switchCamera(camera, weakSelf.get(), orientation);
            if (!hasFlash(weakSelf.get())) {
                flashButton.setVisibility(View.GONE);
            } else {
                flashButton.setVisibility(View.VISIBLE);
            }
        }
        cameraPreview.setKeepScreenOn(true);
    }

    /**
     * Opens the entry's file from its subject path with its extension, but only while external
     * storage reports MEDIA_MOUNTED; otherwise it shows a toast.
     */
    private void previewItem(SortableEntry mChatMessage) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
            FileUtility.openDownloadedFile(mChatMessage.subject, FileUtility.getFileExtension(mChatMessage.subject),
                    weakSelf.get(), 0, handler, null);
        } else {
            ToastUtil.showToast(weakSelf.get(), getString(StringResourceIds.sdcard_not_mounted_str), Toast.LENGTH_LONG);
        }
    }

    /**
     * Starts a thumbnail job only for non-compose sessions. Its position is the current size of
     * EngageCache.thumbnailEntries, which onCreate cleared, so the first job gets position 0.
     */
    private void showUpdateDialog(String filePath, String contentType) {
        if (!fromCompose) {
            new ThumbnailTask().execute(EngageCache.thumbnailEntries.size(), filePath, contentType);
        }
    }

    /**
     * Called from onStop. It releases the preview view first and then stops and releases the
     * camera; nothing happens when no preview view exists.
     */
    private void showUpgradeDialog() {
        if (cameraPreview != null) {
            cameraPreview.releasePreview();
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
                Log.d("Camera", "release");
            }
        }
    }

    /**
     * Recording is allowed when getAppType returns 6, when the screen was not opened from compose,
     * or when existing attachments plus captured items are below 10. For example, 7 attachments
     * and 3 captured items make 10, so the max-attachment dialog appears instead.
     */
    private void startRecording(final View view) {
        if (EngageApp.getAppType() == 6 || !fromCompose
                || EngageCache.attachmentCount + (capturedItems != null ? capturedItems.size() : 0) < 10) {
            if (!prepareRecorder()) {
                ToastUtil.showToast(weakSelf.get(), "Fail in prepareMediaRecorder()!\n - Ended -", Toast.LENGTH_LONG);
                finish();
            }
            // onClick already runs on the UI thread, so runOnUiThread runs this block at once
            // rather than posting it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        startChronometer();
                        AudioExoService.Companion.stopPlayback(weakSelf.get());
                        // The screen is locked to its current orientation for the clip, because
                        // orientationHint was fixed when the recorder was prepared. In landscape
                        // the top bar is hidden as well.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            findViewById(ViewIds.top_layout).setVisibility(View.VISIBLE);
                        } else {
                            // SCREEN_ORIENTATION_USER_LANDSCAPE exists from API 18, so API 17 and
                            // older use plain LANDSCAPE.
                            if (android.os.Build.VERSION.SDK_INT <= 17) {
                                setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else {
                                setOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                            }
                            findViewById(ViewIds.top_layout).setVisibility(View.GONE);
                        }
                        // start only works after a successful prepare. Any exception in this block
                        // is only printed, and the control changes below are skipped.
                        mediaRecorder.start();
                        isRecording = true;
                        switchCameraButton.setClickable(false);
                        switchCameraButton.setVisibility(View.GONE);
                        recordingLayout.setVisibility(View.VISIBLE);
                        flashButton.setVisibility(View.GONE);
                        captureButton.setImageResource(R.drawable.start_record);
                        cancelText.setVisibility(View.GONE);
                        touchRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(weakSelf.get(),
                    R.style.customMaterialDialogNoTiitle);
            alertBuilder.setMessage(StringResourceIds.str_max_attachment_reached);
            alertBuilder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            isRecording = true;
            alertBuilder.create().show();
        }
    }

    /**
     * Scans camera indices for the first back-facing one, stores it in the static cameraId and
     * clears useFrontCamera. With cameras 0 (back) and 1 (front) it returns 0; with no back camera
     * it returns whatever cameraId already held.
     */
    private int showTermsOfServiceIfNeeded() {
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, camInfo);
            if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                useFrontCamera = false;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Same scan as the back-camera lookup but for the first front-facing camera, and it sets
     * useFrontCamera. With cameras 0 (back) and 1 (front) it returns 1.
     */
    private int uploadProfileImage() {
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, camInfo);
            if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                useFrontCamera = true;
                break;
            }
        }
        return cameraId;
    }

    /**
     * When nothing is recording it finishes with the inherited isExternalLaunch flag set, releases
     * the camera and plays the slide-down transition. During a clip it shows the discard dialog
     * instead; that dialog's yes button aborts the clip first, so calling this again takes the
     * finishing branch.
     */
    private void exitCapture() {
        if (!isRecording) {
            isExternalLaunch = true;
            finish();
            releaseCameraDevice();
            EngageUiUtils.slideOutToBottom(weakSelf.get());
            fromAttachment = false;
        } else {
            // Uses the shared two-button dialog with the discard and stop-recording strings; its
            // buttons come back to onClick by id.
            discardDialog = EngageUiUtils.createSignOutDialog(weakSelf.get(), weakSelf.get(),
                    getString(StringResourceIds.discard),
                    getString(StringResourceIds.stop_recording));
            discardDialog.show();
        }
    }

    /**
     * Builds the recorder in the order MediaRecorder requires: camera and sources, then output
     * format, then encoders, size, rate and limits, then the output file, then prepare. Reordering
     * these calls makes them throw IllegalStateException. The camera is unlocked so the recorder
     * can use it. It returns false when no camera is open or prepare fails, and in that case the
     * recorder has already been released and the camera relocked.
     */
    private boolean prepareRecorder() {
        if (camera != null) {
            mediaRecorder = new MediaRecorder();
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setOnInfoListener(weakSelf.get());
            mediaRecorder.setOnErrorListener(weakSelf.get());
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOrientationHint(orientationHint);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // AAC is selected from API 16, JELLY_BEAN, onward; older versions use the default
            // audio encoder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            }
            // 1,500,000 bits per second, that is 1.5 Mbit/s of video.
            mediaRecorder.setVideoEncodingBitRate(1500000);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // Uses the size that startPreview picked from the camera's supported list.
            mediaRecorder.setVideoSize(videoWidth, videoHeight);
            mediaRecorder.setVideoFrameRate(30);
            // The limit is three times AppConstants.timeoutMillis, and the chronometer checks the
            // same limit. Whichever notices first ends the clip, and the recorder reports
            // MAX_DURATION_REACHED to onInfo.
            mediaRecorder.setMaxDuration(AppConstants.timeoutMillis * 3);
            // Reaching this size makes the recorder report MAX_FILESIZE_REACHED to onInfo.
            mediaRecorder.setMaxFileSize(AppConstants.maxSizeBytes);
            // Media type 2 is used for clips and 1 for photos, both for the directory and for the
            // generated file name.
            File mediaDirectory = FileUtility.getCameraMediaDir(weakSelf.get(), 2);
            if (!mediaDirectory.exists()) {
                mediaDirectory.mkdirs();
            }
            videoPath = mediaDirectory.getAbsolutePath() + "/" + FileUtility.createMediaFileName(2);
            mediaRecorder.setOutputFile(videoPath);
            try {
                mediaRecorder.prepare();
            } catch (IllegalStateException illegalStateException) {
                releaseRecorder();
                return false;
            } catch (IOException ioException) {
                releaseRecorder();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Hands the list to AttachmentPreviewActivity for request code 1. It clears each entry's
     * selected flag, records preCount, copies context extras and this activity's own upload
     * extras, and adds the list. onActivityResult handles the reply.
     */
    private void returnCapturedItems() {
        for (int index = 0; index < capturedItems.size(); index++) {
            capturedItems.get(index).selected = false;
        }
        preCount = capturedItems.size();

        Intent returnIntent = restoreOcState();
        if (defaultMessage != null) {
            returnIntent.putExtra("defaultMessage", defaultMessage);
        }
        // Puts back the capture layout's click listener, which onClick removes when a clip is
        // stopped.
        captureLayout.setOnClickListener(weakSelf.get());
        returnIntent.putExtra("convId", convId);
        returnIntent.putExtra("fromCamera", true);
        returnIntent.putExtra("fromCompose", fromCompose);
        returnIntent.putExtra("fromMediaUpload", fromMediaUpload);
        // The upload extras are copied from this activity's own intent, with false or "" when they
        // are absent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            returnIntent.putExtra("fromUploadFile", extras.getBoolean("fromUploadFile", false));
            returnIntent.putExtra("folderId", extras.getString("folderId", ""));
            returnIntent.putExtra("currentSelDocID", extras.getString("currentSelDocID", ""));
            returnIntent.putExtra("fromUploadNewVersion", extras.getBoolean("fromUploadNewVersion", false));
        }
        // "fromChat" is true exactly when a conversation id was supplied.
        returnIntent.putExtra("fromChat", convId != null ? true : false);
        returnIntent.putExtra("headerName", "");
        returnIntent.putExtra("captured_list", capturedItems);

        defaultMessage = null;
        startActivityForResult(returnIntent, 1);
        defaultMessage = null;
        isExternalLaunch = true;
        EngageUiUtils.slideLeftTransition(this);
    }

    /**
     * Same hand-off as returnCapturedItems, but it sends tempItems with only the conversation and
     * header extras. Cancel and back use it when fromAttachment is set and tempItems is not empty;
     * fromAttachment is cleared first.
     */
    private void returnTempItems() {
        fromAttachment = false;
        for (int index = 0; index < tempItems.size(); index++) {
            tempItems.get(index).selected = false;
        }
        preCount = tempItems.size();

        Intent returnIntent = restoreOcState();
        returnIntent.putExtra("convId", convId);
        returnIntent.putExtra("headerName", "");
        returnIntent.putExtra("captured_list", tempItems);

        isExternalLaunch = true;
        startActivityForResult(returnIntent, 1);
        defaultMessage = null;
        EngageUiUtils.slideLeftTransition(this);
    }

    /**
     * Releases the camera without stopping the preview; the null check makes repeated calls
     * harmless.
     */
    private void releaseCameraDevice() {
        if (camera != null) {
            camera.release();
            camera = null;
            Log.d("Camera", "release");
        }
    }

    /**
     * Resets and releases the recorder, clears the field, then relocks the camera so the preview
     * and a later prepareRecorder can use it again.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }

    /**
     * Opens the camera picked by useFrontCamera if none is open, registers an error handler, sets
     * the display rotation and hands the camera to the preview. It then picks the recording size
     * and applies flashMode to the button and the preview. Any exception shows a toast and leaves
     * through exitCapture.
     */
    private void startPreview() {
        try {
            int cameraId = useFrontCamera ? uploadProfileImage() : showTermsOfServiceIfNeeded();
            if (camera == null) {
                // A final copy of the index, so the anonymous error callback can reopen the same
                // camera.
                final int fallbackId = cameraId;
                camera = Camera.open(cameraId);
                // On a camera error the field's camera is released and the same index is reopened.
                // A failure to reopen is swallowed.
                camera.setErrorCallback(new Camera.ErrorCallback() {
                    @Override
                    public void onError(int error, Camera camera) {
                        CameraActivity.this.camera.release();
                        try {
                            CameraActivity.this.camera = Camera.open(fallbackId);
                        } catch (Exception ignored) {
                        }
                        Log.d("CameraActivity", "error camera");
                    }
                });
            }
            if (camera != null) {
                int orientation = EngageUtils.setCameraDisplayOrientation(weakSelf.get(), cameraId, camera);
                orientationHint = orientation;
                cameraPreview.setCamera(camera, weakSelf.get(), orientation);
                // getSupportedVideoSizes returns null when the camera has no separate video
                // output, and then the preview sizes are used instead.
                List<Camera.Size> mSupportedPreviewSizes = (camera.getParameters().getSupportedVideoSizes() != null
                        ? camera.getParameters().getSupportedVideoSizes()
                        : camera.getParameters().getSupportedPreviewSizes());
                // 1920 by 720 is the target passed to getOptimalPreviewSize; the size it returns
                // replaces both fields.
                videoWidth = 1920;
                videoHeight = 720;
                Camera.Size cameraSize = EngageUtils.getOptimalPreviewSize(mSupportedPreviewSizes, videoWidth, videoHeight);
                videoWidth = cameraSize.width;
                videoHeight = cameraSize.height;
            }
            if (hasFlash(weakSelf.get())) {
                flashButton.setVisibility(View.VISIBLE);
                // "auto", "on" and "off" are Camera.Parameters flash mode values, matching
                // flashMode 0, 1 and 2.
                if (flashMode == 0) {
                    flashButton.setImageResource(R.drawable.flash_auto);
                    cameraPreview.setFlashMode("auto");
                } else if (flashMode == 1) {
                    flashButton.setImageResource(R.drawable.flash_on);
                    cameraPreview.setFlashMode("on");
                } else if (flashMode == 2) {
                    flashButton.setImageResource(R.drawable.flash_off);
                    cameraPreview.setFlashMode("off");
                }
                // While a clip is recording the flash button stays hidden, as startRecording also
                // hides it.
                if (isRecording) {
                    findViewById(ViewIds.flash_image).setVisibility(View.GONE);
                }
            } else {
                flashButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(weakSelf.get(), StringResourceIds.str_error_camera_start, Toast.LENGTH_SHORT);
            exitCapture();
        }
    }

    /**
     * Puts the idle capture image back; it is called on each mode change and whenever recording
     * ends.
     */
    private void resetCaptureIcon() {
        captureButton.setImageResource(R.drawable.capture);
    }

    /**
     * Sets captureMode to 1 and shows the image tooltip when it is enabled, choosing the layout by
     * the orientation the screen started in. In portrait it slides the mode strip back to x = 0
     * over 300 ms. Only the video label keeps a click listener, so tapping the active label does
     * nothing.
     */
    private void setPhotoMode() {
        resetCaptureIcon();
        captureMode = 1;
        if (initialOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (tooltipEnabled) {
                findViewById(ViewIds.lyt_tooltip).setVisibility(View.VISIBLE);
                ((TextView) findViewById(ViewIds.tooltipText))
                        .setText(Html.fromHtml(getString(StringResourceIds.str_color_tap_to_record_image)));
                findViewById(ViewIds.img_left).setVisibility(View.VISIBLE);
                findViewById(ViewIds.img_right).setVisibility(View.GONE);
            } else {
                findViewById(ViewIds.lyt_tooltip).setVisibility(View.GONE);
                findViewById(ViewIds.img_right).setVisibility(View.GONE);
                findViewById(ViewIds.img_left).setVisibility(View.GONE);
            }
            final View stateLayout = findViewById(ViewIds.camera_state_layout);
            // Translation 0 undoes the left shift that setVideoMode applies in portrait.
            stateLayout.animate().translationX(0).alpha(1).setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            stateLayout.setTranslationX(stateLayout.getLeft());
                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {
                        }
                    }).start();
        } else {
            if (tooltipEnabled) {
                findViewById(ViewIds.lyt_tooltip).setVisibility(View.VISIBLE);
                ((TextView) findViewById(ViewIds.tooltipText))
                        .setText(Html.fromHtml(getString(StringResourceIds.str_color_tap_to_record_image)));
                findViewById(ViewIds.img_left).setVisibility(View.VISIBLE);
            } else {
                findViewById(ViewIds.lyt_tooltip).setVisibility(View.GONE);
                findViewById(ViewIds.img_left).setVisibility(View.GONE);
            }
        }
        // Tag 1 marks the photo label as the selected mode.
        photoModeText.setTag(1);
        photoModeText.setOnClickListener(null);
        videoModeText.setOnClickListener(weakSelf.get());
        videoModeText.setTextColor(android.support.v4.content.ContextCompat.getColor(weakSelf.get(), ColorResources.white));
        photoModeText.setTextColor(android.support.v4.content.ContextCompat.getColor(weakSelf.get(), ColorResources.blue_capture));
    }

    /**
     * Sets captureMode to 2, shows the video tooltip when it is enabled, and in portrait slides
     * the mode strip 53 dp left over 300 ms. Unlike setPhotoMode, it picks the layout by the
     * current configuration orientation. Afterwards only the photo label responds to clicks.
     */
    private void setVideoMode() {

        resetCaptureIcon();
        captureMode = 2;
        final View stateLayout = findViewById(ViewIds.camera_state_layout);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (tooltipEnabled) {
                findViewById(ViewIds.lyt_tooltip).setVisibility(View.VISIBLE);
                ((TextView) findViewById(ViewIds.tooltipText))
                        .setText(Html.fromHtml(getString(StringResourceIds.str_color_tap_to_record_video)));
            } else {
                findViewById(ViewIds.lyt_tooltip).setVisibility(View.GONE);
            }
            findViewById(ViewIds.img_right).setVisibility(View.VISIBLE);
            findViewById(ViewIds.img_left).setVisibility(View.GONE);
            stateLayout
                    .animate()
                    .translationX(-EngageUiUtils.dpToPx(weakSelf.get(), 53))
                    .alpha(1)
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            stateLayout.setTranslationX(stateLayout.getTranslationX());
                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {
                        }
                    }).start();
        } else {
            if (tooltipEnabled) {
                findViewById(ViewIds.lyt_tooltip).setVisibility(View.VISIBLE);
                ((TextView) findViewById(ViewIds.tooltipText))
                        .setText(Html.fromHtml(getString(StringResourceIds.str_color_tap_to_record_video)));
                findViewById(ViewIds.img_left).setVisibility(View.VISIBLE);
            } else {
                findViewById(ViewIds.lyt_tooltip).setVisibility(View.GONE);
                findViewById(ViewIds.img_left).setVisibility(View.GONE);
            }
        }
        photoModeText.setTextColor(android.support.v4.content.ContextCompat.getColor(weakSelf.get(), ColorResources.white));
        videoModeText.setTextColor(android.support.v4.content.ContextCompat.getColor(weakSelf.get(), ColorResources.blue_capture));
        // Tag 2 marks the video label as the selected mode.
        videoModeText.setTag(2);
        videoModeText.setOnClickListener(null);
        photoModeText.setOnClickListener(weakSelf.get());
    }

    /**
     * Shows the timer and updates it on each chronometer tick. When the elapsed time reaches three
     * times timeoutMillis it saves the clip; otherwise it blinks the dot and shows the time as
     * "00:mm:ss". For example, 75 seconds gives 75 / 60 = 1 and 75 % 60 = 15, so the text is
     * "00:01:15".
     */
    private void startChronometer() {
        recordingTimer.setVisibility(View.VISIBLE);
        final long startTime = SystemClock.elapsedRealtime();
        recordingTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer cArg) {
                recordingSeconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
                // seconds * 1000 is compared with the recorder's own duration limit, so the timer
                // can end the clip even if the recorder has not reported the limit yet.
                if (recordingSeconds * 1000 >= AppConstants.timeoutMillis * 3) {
                    stopRecordingAndSave();
                } else {
                    // The dot is visible on even seconds and hidden on odd ones, so it blinks with
                    // a two-second period.
                    if (recordingSeconds % 2 == 0) {
                        recordingDot.setVisibility(View.VISIBLE);
                    } else {
                        recordingDot.setVisibility(View.INVISIBLE);
                    }
                    String text = String.format("00:%02d", (recordingSeconds / 60)) + ":"
                            + String.format("%02d", (recordingSeconds % 60));
                    recordingTimer.setText(text);
                }
            }
        });
        recordingTimer.start();
    }

    private void stopChronometer() {
        recordingTimer.stop();
    }

    private void setOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    /**
     * Stops the recorder and, on success, adds a "video" entry for the file: the id and sortTime
     * are the current millis, subject is the path, location is the file name, key is its extension
     * and title is its size in bytes. If stop fails, the file is deleted. Either way the controls
     * return to idle and the list is handed off, even when no recorder existed.
     */
    private void stopRecordingAndSave() {
        if (mediaRecorder != null) {
            boolean success = true;
            try {
                mediaRecorder.stop();
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
            } catch (Exception e) {
                success = false;
            } finally {
                stopChronometer();
                // 4 is ActivityInfo.SCREEN_ORIENTATION_SENSOR, undoing the lock taken when
                // recording started.
                setOrientation(4);
                releaseRecorder();
            }
            if (success) {
                if (videoPath != null && videoPath.length() > 0) {
                    SortableEntry mChatMessage = new SortableEntry();
                    mChatMessage.id = "" + System.currentTimeMillis();
                    mChatMessage.subject = videoPath;
                    mChatMessage.body = "video";
                    mChatMessage.sortTime = System.currentTimeMillis();
                    // Keeps the text after the last '/', so "/a/b/clip.mp4" gives location
                    // "clip.mp4", and the key is derived from that name.
                    mChatMessage.location = videoPath.substring(videoPath.lastIndexOf('/') + 1);
                    mChatMessage.key = FileUtility.getFileExtension(mChatMessage.location);
                    long fileSize = 0;
                    File videoFile = new File(videoPath);
                    // The prefix only changes videoPath; the entry's subject and capturedUri keep
                    // the plain path.
                    if (!videoPath.startsWith("file://")) {
                        videoPath = "file://" + videoPath;
                    }
                    if (videoFile.exists()) {
                        fileSize = videoFile.length();
                        // title is left unset when the file does not exist.
                        mChatMessage.title = "" + fileSize;
                    }
                    capturedUri = mChatMessage.subject;
                    mimeType = mChatMessage.body;
                    // Compose sessions put the newest clip first. Other sessions append it and
                    // queue a thumbnail, since showUpdateDialog only runs for non-compose
                    // sessions.
                    if (fromCompose) {
                        capturedItems.add(0, mChatMessage);
                    } else {
                        capturedItems.add(mChatMessage);
                        showUpdateDialog(mChatMessage.subject, mChatMessage.body);
                    }
                }
            } else {
                File videoFile = new File(videoPath);
                if (videoFile.exists()) {
                    videoFile.delete();
                }
            }
        }
        isRecording = false;
        switchCameraButton.setVisibility(View.VISIBLE);
        switchCameraButton.setClickable(true);
        cancelText.setVisibility(View.VISIBLE);
        recordingLayout.setVisibility(View.GONE);
        if (hasFlash(weakSelf.get())) {
            flashButton.setVisibility(View.VISIBLE);
        } else {
            flashButton.setVisibility(View.GONE);
        }
        resetCaptureIcon();
        findViewById(ViewIds.top_layout).setVisibility(View.VISIBLE);
        returnCapturedItems();
    }

    /**
     * Starts autofocus only when a camera is open; the callback takes the picture once focusing
     * finishes.
     */
    private void autoFocusAndCapture() {
        if (camera != null && autoFocusCallback != null) {
            camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * The success flag is not read, so a picture is taken after every focus attempt, sharp or not.
     * Any exception from the animation or the capture is printed and nothing is saved.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            try {
                captureButton.setImageResource(R.drawable.capture_selected);
                Animation anim = AnimationUtils.loadAnimation(weakSelf.get(), R.anim.anim_scale);
                captureLayout.startAnimation(anim);
                captureButton.startAnimation(anim);
                // The arguments are the shutter callback, no raw callback and the JPEG callback,
                // which receives the compressed bytes.
                camera.takePicture(shutterCallback, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    /**
     * Writes the JPEG bytes to a new file in the photo directory and records an "image" entry
     * whose title is the byte count. It then restores the capture controls and hands the list off.
     * A null data array does nothing.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (data != null) {
                File mediaDirectory = FileUtility.getCameraMediaDir(weakSelf.get(), 1);
                if (!mediaDirectory.exists()) {
                    mediaDirectory.mkdirs();
                }
                String mediaFileName = FileUtility.createMediaFileName(1);
                String photoPath = mediaDirectory.getAbsolutePath() + "/" + mediaFileName;
                FileOutputStream fos;
                try {
                    // A write failure is only printed, and the entry below is still created for
                    // that path.
                    fos = new FileOutputStream(photoPath);
                    fos.write(data);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SortableEntry mChatMessage = new SortableEntry();
                mChatMessage.id = "" + System.currentTimeMillis();
                mChatMessage.subject = photoPath;
                mChatMessage.body = "image";
                mChatMessage.sortTime = System.currentTimeMillis();
                mChatMessage.location = mediaFileName;
                mChatMessage.key = FileUtility.getFileExtension(mediaFileName);
                // title is the JPEG size in bytes, for example "2000000" for a 2,000,000-byte
                // array.
                mChatMessage.title = "" + data.length;
                capturedUri = mChatMessage.subject;
                mimeType = mChatMessage.body;
                // Same ordering rule as for clips: first in compose sessions and appended
                // otherwise.
                if (fromCompose) {
                    capturedItems.add(0, mChatMessage);
                } else {
                    capturedItems.add(mChatMessage);
                    thumbnailScroll.setVisibility(View.GONE);
                }
                captureLayout.setClickable(true);
                captureLayout.setOnTouchListener(weakSelf.get());
                captureButton.setImageResource(R.drawable.capture_selected);
                // Reattaches the swipe listener that the capture tap detached.
                findViewById(ViewIds.touch_outside).setOnTouchListener(focusTouchListener);
                switchCameraButton.setClickable(true);
                recordingLayout.setVisibility(View.GONE);
                if (hasFlash(weakSelf.get())) {
                    flashButton.setVisibility(View.VISIBLE);
                } else {
                    flashButton.setVisibility(View.GONE);
                }
                switchCameraButton.setClickable(true);
                flashButton.setClickable(true);
                findViewById(ViewIds.lyt_capture_outside).setVisibility(View.VISIBLE);

                returnCapturedItems();

            }
        }
    };
    /**
     * Built in addDataToDb, detached by each capture tap, and reattached after a picture or a
     * stopped clip.
     */
    SwipeListener focusTouchListener;

    /**
     * Gives the target of every hand-off intent; each call builds a new intent.
     */
    protected Intent restoreOcState() {
        return new Intent(weakSelf.get(), AttachmentPreviewActivity.class);
    }

    /**
     * Inflates the layout, records initialOrientation, binds views and click listeners, and adds a
     * first preview view to camera_frame. storeRecentModels uses these fields, so this method must
     * run before it. It is called from onCreate, onServiceStartCompleted and a granted permission
     * result.
     */
    protected void restoreRecentModels() {
        initialOrientation = this.getResources().getConfiguration().orientation;
        setContentView(R.layout.activity_camera);
        captureButton = findViewById(ViewIds.capture_btn);
        resetCaptureIcon();
        captureLayout = findViewById(ViewIds.capture_layout);
        captureLayout.setOnClickListener(weakSelf.get());

        switchCameraButton = findViewById(ViewIds.switch_camera);
        progressLayout = findViewById(ViewIds.progress_layout);
        flashButton = findViewById(ViewIds.flash_image);
        // The tag starts from flashMode, so a restored flash setting continues its cycle from the
        // right step.
        flashButton.setTag(flashMode);
        flashButton.setOnClickListener(weakSelf.get());
        recordingLayout = findViewById(ViewIds.recording_layout);
        recordingDot = findViewById(ViewIds.recording_img);
        recordingTimer = findViewById(ViewIds.recording_time);
        recordingLayout.setVisibility(View.GONE);
        thumbnailScroll = findViewById(ViewIds.horizontal_scrollview);
        cancelText = findViewById(ViewIds.tv_cancel);
        cancelText.setOnClickListener(weakSelf.get());
        cancelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo_with_arrow, 0, 0, 0);

        cameraPreview = new ChatTalkView(weakSelf.get(), (SurfaceView) findViewById(ViewIds.camera_view));
        FrameLayout preview = findViewById(ViewIds.camera_frame);
        preview.addView(cameraPreview);
        cameraPreview.setKeepScreenOn(true);
        switchCameraButton.setOnClickListener(this);
        switchCameraButton.setClickable(true);

        flashButton.setClickable(true);
        findViewById(ViewIds.lyt_capture_outside).setVisibility(View.VISIBLE);

        textOne = findViewById(ViewIds.text_1);
        photoModeText = findViewById(ViewIds.text_2);
        videoModeText = findViewById(ViewIds.text_3);
    }

    /**
     * Makes sure weakSelf points at this instance, then inflates the layout again and rebuilds the
     * preview.
     */
    @Override
    public void onServiceStartCompleted() {
        super.onServiceStartCompleted();
        if ((weakSelf == null) || (null == weakSelf.get())) {
            weakSelf = new WeakReference<CameraActivity>(this);
        }
        restoreRecentModels();
        storeRecentModels();
    }

    /**
     * RESULT_CANCELED finishes with that code. 2012 means the preview screen sent the list back
     * for more capture: the list is reloaded into capturedItems and tempItems, or cleared when no
     * data came back. RESULT_OK (-1) forwards the data and finishes. Any other code changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("CameraActivity", "onActivityResult() BEGIN");
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            isExternalLaunch = true;
            fromAttachment = false;
            setResult(resultCode);
            finish();
        } else if (resultCode == 2012) {
            if (PushService.running) {
                storeRecentModels();
            }
            if (data != null) {
                thumbnailScroll.setVisibility(View.GONE);
                capturedItems.clear();
                fromAttachment = data.getBooleanExtra("isFromAttachment", false);
                // The reply must carry "captured_list"; addAll rejects null with a
                // NullPointerException.
                capturedItems.addAll((ArrayList<SortableEntry>) data.getSerializableExtra("captured_list"));
                tempItems.clear();
                // tempItems gets the same entries, so cancel and back can return exactly this
                // list.
                tempItems.addAll(capturedItems);
                captureLayout.setOnClickListener(weakSelf.get());
            } else {
                capturedItems.clear();
                capturedUri = null;
                mimeType = null;
            }
        } else if (resultCode == -1) {
            fromAttachment = false;
            isExternalLaunch = true;
            Log.d("CameraActivity", "onActivityResult() data - " + data);
            setResult(resultCode, data);
            finish();
        }
        Log.d("CameraActivity", "onActivityResult() END");
    }

    /**
     * Dispatches by view id: camera switch, cancel, done, flash cycle, item delete and preview,
     * mode labels, the capture button and the discard dialog's buttons.
     */
    @Override
    public void onClick(final View view) {
        if (view.getId() == ViewIds.switch_camera) {
            if (!isRecording) {
                switchCameraButton.setClickable(false);
                // Switching needs more than one camera. The button is not clickable during the
                // switch and is clickable again afterwards.
                if (Camera.getNumberOfCameras() > 1) {
                    releaseCameraDevice();
                    showPrivacyPolicyIfNeeded();
                } else {
                    ToastUtil.showToast(weakSelf.get(), StringResourceIds.str_one_camera_only, Toast.LENGTH_LONG);
                }
                switchCameraButton.setClickable(true);
            }
        } else if (view.getId() == ViewIds.tv_cancel) {
            // Cancel returns the list from a 2012 result while fromAttachment is set, and
            // otherwise exits or asks to discard the clip.
            if (fromAttachment && tempItems.size() > 0) {
                returnTempItems();
            } else {
                exitCapture();
            }
        } else if (view.getId() == ViewIds.tv_done) {
            returnCapturedItems();
        } else if (view.getId() == ViewIds.flash_image) {
            // The tag cycles 0 → 1 → 2 → 0, which is auto → on → off → auto, and flashMode and the
            // preview follow it.
            int flashState = (Integer) flashButton.getTag();
            if (flashState == 0) {
                flashButton.setTag(1);
                flashMode = 1;
                flashButton.setImageResource(R.drawable.flash_on);
                cameraPreview.setFlashMode("on");
            } else if (flashState == 1) {
                flashButton.setTag(2);
                flashMode = 2;
                flashButton.setImageResource(R.drawable.flash_off);
                cameraPreview.setFlashMode("off");
            } else if (flashState == 2) {
                flashButton.setTag(0);
                flashMode = 0;
                flashButton.setImageResource(R.drawable.flash_auto);
                cameraPreview.setFlashMode("auto");
            }
        } else if (view.getId() == ViewIds.imgDelete) {
            // The tapped view's tag holds the entry's index in capturedItems.
            removeItem(capturedItems.get((Integer) view.getTag()));
        } else if (view.getId() == ViewIds.preview_img) {
            previewItem(capturedItems.get((Integer) view.getTag()));
        } else if (view.getId() == ViewIds.text_2 && view.getVisibility() == View.VISIBLE) {
            setPhotoMode();
        } else if (view.getId() == ViewIds.text_3 && view.getVisibility() == View.VISIBLE) {
            setVideoMode();
        } else if (view.getId() == ViewIds.capture_layout) {
            // The tap clears the tooltip and detaches the swipe listener, so a swipe cannot change
            // the mode while a capture is running.
            EngageUtils.resetTooltipVisibility(weakSelf.get());
            findViewById(ViewIds.lyt_tooltip).setVisibility(View.GONE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById(ViewIds.img_right).setVisibility(View.GONE);
            }
            findViewById(ViewIds.img_left).setVisibility(View.GONE);
            findViewById(ViewIds.touch_outside).setOnTouchListener(null);
            if (captureMode == 1) {
                photoModeText.setTag(1);
                videoModeText.setTag(2);
                isRecording = false;

                autoFocusAndCapture();
            } else if (captureMode == 2) {
                textOne.setTag(1);
                photoModeText.setTag(2);
                if (!isRecording) {
                    isRecording = true;
                    photoModeText.setOnClickListener(null);
                    textOne.setOnClickListener(null);
                    try {
                        // With the flash tag at 1 (on), the preview gets "torch", the
                        // Camera.Parameters continuous-light mode. A tag that does not parse is
                        // ignored.
                        if (Integer.parseInt(flashButton.getTag().toString()) == 1) {
                            cameraPreview.setFlashMode("torch");
                        }
                    } catch (Exception ignored) {
                    }
                    // Without audio and storage permission the tap is remembered in pendingRecord,
                    // and the permission result replays it.
                    if (ContactSync.hasAudioAndStorageAccess(weakSelf.get())) {
                        pendingRecord = false;
                        startRecording(view);
                    } else {
                        pendingRecord = true;
                        ContactSync.requestRecordAudioAndStorage(weakSelf.get());
                    }
                } else {
                    // A second tap during a clip stops it. The capture layout's listener is
                    // removed here, and returnCapturedItems, reached through stopRecordingAndSave,
                    // sets it again.
                    view.setOnClickListener(null);
                    stopRecordingAndSave();
                    videoModeText.setOnClickListener(null);
                    photoModeText.setOnClickListener(weakSelf.get());
                    findViewById(ViewIds.touch_outside).setOnTouchListener(focusTouchListener);
                }
            }
        } else if (view.getId() == ViewIds.signout_yes_btn_id) {
            // Yes aborts the clip, which clears isRecording, so the exitCapture call after it
            // finishes the screen instead of showing the dialog again.
            if (discardDialog != null) {
                discardDialog.dismiss();
            }
            openGalleryPicker();
            exitCapture();
        } else if (view.getId() == ViewIds.signout_no_btn_id) {
            if (discardDialog != null) {
                discardDialog.dismiss();
            }
        }
    }

    /**
     * Any orientation that is not portrait, such as ORIENTATION_UNDEFINED, is rewritten to
     * landscape before the base class sees it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up a full-screen window with no title, clears the shared thumbnail cache and, only
     * while PushService.running is true, reads the launch extras. Saved state then overrides them
     * before the layout is built. With no extras the screen exits at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weakSelf = new WeakReference<CameraActivity>(this);
        // requestWindowFeature has to be called before any content view is set, and
        // restoreRecentModels sets it later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Clearing the cache restarts thumbnail positions at 0, because showUpdateDialog uses the
        // cache size as the next position.
        EngageCache.thumbnailEntries.clear();

        if (PushService.running) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                convId = bundle.getString("convId", null);
                defaultMessage = bundle.getString("defaultMessage", "");
                fromCompose = bundle.getBoolean("fromCompose", false);
                fromMediaUpload = bundle.getBoolean("fromMediaUpload");
                isCameraIntent = bundle.getBoolean("isCamera");
                useFrontCamera = bundle.getBoolean("cameraFront", false);
                // Only a "mode" extra equal to 2 selects video; a missing key or any other value
                // selects photo.
                if (bundle.containsKey("mode") && bundle.getInt("mode") == 2) {
                    captureMode = 2;
                } else {
                    captureMode = 1;
                }
                // Saved values replace the ones just read from extras, including the camera facing
                // and the mode.
                if (savedInstanceState != null) {
                    captureCount = savedInstanceState.getInt("count");
                    preCount = savedInstanceState.getInt("preCount");
                    capturedUri = savedInstanceState.getString("uri");
                    mimeType = savedInstanceState.getString("mimeType");
                    fromAttachment = savedInstanceState.getBoolean("fromAttachment");
                    useFrontCamera = savedInstanceState.getBoolean("cameraFront");
                    captureMode = savedInstanceState.getInt("current_mode");
                    flashMode = savedInstanceState.getInt("flash_mode");
                    capturedItems.clear();
                    capturedItems.addAll(
                            (ArrayList<SortableEntry>) savedInstanceState.getSerializable("captured_list"));
                    tempItems.clear();
                    tempItems.addAll(
                            (ArrayList<SortableEntry>) savedInstanceState.getSerializable("temp_list"));
                    // captureCount is taken from the restored list rather than from the saved
                    // "count".
                    captureCount = capturedItems.size();
                }
                restoreRecentModels();
            } else {
                exitCapture();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // The two compared codes save the clip with the file-size toast. Every other code aborts
        // the clip through openGalleryPicker, which deletes the partial file.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            ToastUtil.showToast(weakSelf.get(), getString(StringResourceIds.reached_file_size), Toast.LENGTH_LONG);
            stopRecordingAndSave();
        } else {
            openGalleryPicker();
        }
    }

    /**
     * Reaching the duration or size cap saves the clip with a toast naming the limit. Any other
     * info code leaves the recording going.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            ToastUtil.showToast(weakSelf.get(),
                    getString(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED
                            ? StringResourceIds.reached_file_size
                            : StringResourceIds.reached_time_limit),
                    Toast.LENGTH_LONG);
            // Saving here also hands the list to the preview screen, the same as a manual stop.
            stopRecordingAndSave();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as the cancel label and consumes the key; other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromAttachment && tempItems.size() > 0) {
                returnTempItems();
            } else {
                exitCapture();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A clip in progress is aborted and its file deleted, so a recording never continues
        // across a pause. The discard dialog is dismissed first.
        if (isRecording) {
            if (discardDialog != null) {
                discardDialog.dismiss();
            }
            openGalleryPicker();
        }
    }

    /**
     * Handles request code 1000 only. A permission that should show a rationale finishes the
     * screen. A permission that is denied without a rationale shows the app's own rationale and
     * nothing more. permissionDenied ends up true only when every listed permission is granted;
     * for example, granted camera plus storage denied with a rationale finishes the screen. An
     * empty array or another request code leaves both flags false, and nothing happens after the
     * base call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionAlwaysDeniedOrGranted = false;
        boolean permissionDenied = false;
        if (requestCode == 1000) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions.length > 0) {
                    if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        permissionAlwaysDeniedOrGranted = true;
                        permissionDenied = false;
                        break;
                    } else if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        ContactSync.showPermissionRationale(weakSelf.get(), permissions[i], true);
                        permissionDenied = false;
                        break;
                    } else {
                        permissionDenied = true;
                    }
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissionDenied) {
            if (pendingRecord) {
                // setVideoMode restores captureMode 2 before the capture tap is replayed through
                // onClick.
                setVideoMode();
                onClick(findViewById(ViewIds.capture_layout));
            } else {
                // With the permission granted the views are bound again, and the preview is built.
                restoreRecentModels();
                storeRecentModels();
            }
        } else if (permissionAlwaysDeniedOrGranted) {
            isExternalLaunch = true;
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume of a media-upload launch that is not a camera intent, a tap on the video
        // label is simulated, which switches to video mode while that label is visible.
        if (fromMediaUpload && !isCameraIntent) {
            onClick(findViewById(ViewIds.text_3));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Orientation changed since the screen was set up: toggle the stored minimized and passcode flags
        int currentOrientation = this.getResources().getConfiguration().orientation;
        if (initialOrientation != currentOrientation) {
            SharedPreferences sharedPrefs = this.getSharedPreferences(
                    AppConstants.pulsePrefName, Context.MODE_PRIVATE);
            boolean isMinimized = sharedPrefs.getBoolean("isMinimized", false);
            boolean isPasscodeScreenShown = sharedPrefs.getBoolean("isPasscodeScreenShown",
                    false);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("isMinimized", !isMinimized);
            editor.putBoolean("isPasscodeScreenShown", !isPasscodeScreenShown);
            editor.commit();
        }
        // These keys must match the ones onCreate reads back. Both lists are stored as
        // Serializable.
        outState.putInt("count", captureCount);
        outState.putInt("preCount", preCount);
        outState.putString("uri", capturedUri);
        outState.putString("mimeType", mimeType);
        outState.putSerializable("captured_list", capturedItems);
        outState.putBoolean("fromAttachment", fromAttachment);
        outState.putSerializable("temp_list", tempItems);
        outState.putBoolean("cameraFront", useFrontCamera);
        outState.putInt("current_mode", captureMode);
        outState.putInt("flash_mode", flashMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The preview is rebuilt on every start, because onStop released the camera.
        if (PushService.running) {
            storeRecentModels();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera is released on stop, not on pause, as onStart is where it opens again.
        showUpgradeDialog();
    }

    /**
     * Builds one square thumbnail in the background. Its arguments are an Integer position, a
     * String file path and a String type, in the order showUpdateDialog passes them. Video types
     * go through ThumbnailUtils.createVideoThumbnail and other types through
     * FileUtility.decodeSampledFile. The bitmap is then cropped to chat_image_max_width on each
     * side and added to EngageCache.thumbnailEntries as a DrawerEntry. Any exception is only
     * printed, and no entry is added.
     */
    private class ThumbnailTask extends AsyncTask<Object, Void, Void> implements Serializable {
        @Override
        protected Void doInBackground(Object... arguments) {
            int position = (Integer) arguments[0];
            String key = (String) arguments[1];
            String type = (String) arguments[2];

            try {

                BitmapDrawable bitmapDrawable = null;
                // The type is the entry body, "video" or "image", so only clips take this branch.
                if (type.startsWith("video")) {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(key,
                            MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                    Bitmap ResizeImage = FileUtility.cropToBox(bitmap,
                            (int) getResources().getDimension(R.dimen.chat_image_max_width),
                            (int) getResources().getDimension(R.dimen.chat_image_max_width));
                    // The full-size frame is recycled once cropToBox has produced the cropped
                    // bitmap.
                    bitmap.recycle();
                    bitmapDrawable = new BitmapDrawable(weakSelf.get().getResources(), ResizeImage);
                } else {
                    Bitmap bitmap = FileUtility.decodeSampledFile(key,
                            (int) (weakSelf.get()).getResources().getDimension(R.dimen.chat_image_max_width),
                            (int) (weakSelf.get()).getResources().getDimension(R.dimen.chat_image_max_width));
                    Bitmap ResizeImage = FileUtility.cropToBox(bitmap,
                            (int) (weakSelf).get().getResources().getDimension(R.dimen.chat_image_max_width),
                            (int) (weakSelf).get().getResources().getDimension(R.dimen.chat_image_max_width));
                    bitmapDrawable = new BitmapDrawable(weakSelf.get().getResources(), ResizeImage);
                    // The decoded bitmap is recycled only if decoding returned one.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
                DrawerEntry mDrawerEntry = new DrawerEntry(position, bitmapDrawable, key);
                EngageCache.thumbnailEntries.add(mDrawerEntry);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

}
