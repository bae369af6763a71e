/*
 * Records a voice clip into a temp file and hands it to AttachmentPreviewActivity for attaching.
 * Setup runs in restoreRecentModels, called from onCreate when PushService is already running and
 * otherwise from onServiceStartCompleted. It reads the extras, binds the recorder views through
 * showUpgradeDialog and wires the record button. The button's tag toggles between tap_to_record
 * and tap_to_stop: the first click starts MediaRecorder, the chronometer and the spinning mic, and
 * the second click (or the 240-second cap reported to onInfo) calls finishRecording.
 * finishRecording adds a SortableEntry to capturedList and starts the preview for a result. Back,
 * cancel, the confirmation buttons and preview results then either reset the views, delete the
 * file or finish the activity.
 */
package com.ms.engage.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.service.AudioExoService;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.PressFeedback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioRecordingForAttachment extends ActivityBase implements View.OnClickListener, MediaRecorder.OnInfoListener {

    /**
     * Non-null only between startRecording and stopRecording; onPause relies on this to decide
     * whether a recording is live.
     */
    private MediaRecorder mediaRecorder = null;
    private ImageButton updateProfileButton;
    private File outputFile;
    private static final String TAG = AudioRecordingForAttachment.class.getSimpleName();
    /**
     * Entries sent to the preview. Cleared when the preview returns result code 2012.
     */
    private final ArrayList<SortableEntry> capturedList = new ArrayList<SortableEntry>();
    private Chronometer timer;
    /**
     * System.nanoTime() at the start of recording; finishRecording subtracts it to get the
     * duration.
     */
    private long startTime = 0;
    private ImageView micImage;
    private ImageView micImageInside;
    private LinearLayout headerBarLayout;
    private String convId = "";
    HeaderBarManager headerBarHelper;
    /**
     * Read from a 2012 preview result. While it is true and capturedList is non-empty, cancel and
     * back only reset the recorder views instead of leaving.
     */
    private boolean isFromAttachment=false;
    private String defaultMessage = "";
    private boolean isChat;

    /**
     * Assigned in onCreate before any code that calls get() on it.
     */
    protected WeakReference<AudioRecordingForAttachment> activityRef;

    AppCompatDialog alertDialog;
    /**
     * Set true only after start() succeeds, and cleared in stopRecording's finally block.
     */
    private boolean isRecording;
    private boolean fromMediaUpload;

    @Override
    public void onServiceStartCompleted() {
        Log.d(TAG, "onServiceStartCompleted() : BEGIN ");
        super.onServiceStartCompleted();
        restoreRecentModels();
        addDataToDb();
        Log.d(TAG, "onServiceStartCompleted() : END ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_audio_recorder_layout);
        Log.d(TAG, "onCreate() - BEGIN ");
        activityRef = new WeakReference<AudioRecordingForAttachment>(this);
        // When the service is not yet running, setup waits for onServiceStartCompleted.
        if(PushService.running)
            restoreRecentModels();
        Log.d(TAG, "onCreate() - END ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the preview is passed back to this activity's caller unchanged, and the
        // activity closes.
        if (resultCode == RESULT_OK) {
            finishRequested = true;
            Log.d("AudioRecorder", "onActivityResult() data - " + data);
            setResult(resultCode, data);
            finish();
            EngageUiUtils.slideOutToBottom(activityRef.get());
            isFromAttachment=false;
        } else if (resultCode == RESULT_CANCELED) {
            // Request code 1 is the one used by finishRecording, so a cancelled preview also
            // closes this screen. Other request codes only clear the flag.
            if (requestCode == 1) {
                showPrivacyPolicyIfNeeded();
            }
            isFromAttachment=false;
        }

        // 2012 is a custom result code from the preview. It empties the captured list, restarts
        // the timer display at zero and may set isFromAttachment from the returned data.
        if (resultCode == 2012) {
            capturedList.clear();
            if (data != null)
                isFromAttachment=data.getBooleanExtra("isFromAttachment",false);
            timer.setBase(SystemClock.elapsedRealtime());
            if (!isChat)
                timer.setBase(SystemClock.elapsedRealtime());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.record_btn) {
            // The tag holds a string resource id as an Integer, so it is compared after converting
            // it through toString and parseInt.
            if (Integer.parseInt(v.getTag().toString()) == StringResourceIds.tap_to_record) {
                // Outside app mode 6 and outside chat, an attachment count of 10 or more blocks a
                // new recording; for example, with attachmentCount 10 only the limit dialog
                // appears.
                if (EngageApp.getAppMode() != 6 && !isChat && EngageCache.attachmentCount>=10) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activityRef.get(), R.style.customMaterialDialogNoTiitle);
                    builder.setMessage(StringResourceIds.str_max_attachment_reached);
                    builder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    micImage.setVisibility(View.VISIBLE);
                    micImageInside.setImageResource(R.drawable.microphone_unfill);
                    timer.setTextColor(getResources().getColor(ColorResources.gray_holo_dark));
                    updateProfileButton.setImageResource(R.drawable.start_record);
                    updateProfileButton.setTag(StringResourceIds.tap_to_stop);
                    // Resetting the base to now makes the chronometer count up from 00:00.
                    timer.setBase(SystemClock.elapsedRealtime());
                    timer.start();
                    // Each recording gets a new temp file path.
                    outputFile = openGalleryPicker();
                    startTime = System.nanoTime();
                    startRecording(outputFile);
                    // When start failed inside startRecording, the views are put back to idle and
                    // no spinner is started.
                    if (!isRecording) {
                        storeRecentModels();
                        return;
                    }
                    uploadProfileImage();
                    EngageUtils.resetTooltipVisibility(activityRef.get());
                    findViewById(ViewIds.lyt_tooltip).setVisibility(View.GONE);
                    findViewById(ViewIds.tooltip_arrow).setVisibility(View.GONE);
                }
            } else {
                finishRecording();
            }
        }  else if (v.getId() == ViewIds.action_cancel) {
            // Once a clip has come back from the preview, cancel only resets the recorder.
            // Otherwise the file is deleted and the screen closes.
            if (isFromAttachment && capturedList.size() > 0){
                isFromAttachment=false;
                storeRecentModels();
            } else {
                if (outputFile != null) {
                    outputFile.delete();
                }
                stopRecording();
                showPrivacyPolicyIfNeeded();
            }
        } else if(v.getId() == ViewIds.signout_yes_btn_id){
            if(alertDialog!=null)
                alertDialog.dismiss();
            stopRecording();
            if (outputFile != null) {
                outputFile.delete();
            }
            showPrivacyPolicyIfNeeded();
        } else if(v.getId() == ViewIds.signout_no_btn_id){
            if(alertDialog!=null)
                alertDialog.dismiss();
        }else {
            super.onClick(v);
        }
    }

    /**
     * Sets finishRequested, finishes, and plays the slide-out-to-bottom transition.
     */
    private void showPrivacyPolicyIfNeeded() {
        finishRequested = true;
        finish();
        EngageUiUtils.slideOutToBottom(activityRef.get());
    }

    private void addDataToDb() {
        updateLabel();
    }

    private void updateLabel() {
        // The title depends on isChat: voice_message for chat, audio otherwise.
        String title = getString(isChat ? StringResourceIds.voice_message : StringResourceIds.audio);
        ((TextView)headerBarHelper.getTitleView()).setText(title);
    }

    /**
     * Creates headerBarHelper, so this must run before updateLabel. Without extras the activity
     * closes instead of binding the recorder.
     */
    protected void restoreRecentModels() {
        Toolbar toolbar = findViewById(ViewIds.headerBar);
        headerBarHelper = new HeaderBarManager(activityRef.get(), toolbar);
        headerBarHelper.setHtmlTitle("",activityRef.get(),true);

        Bundle extras=getIntent().getExtras();
        if(null!=extras){
            convId = extras.getString("convId");
            defaultMessage = extras.getString("defaultMessage", "");
            isChat = extras.getBoolean("isChat");
            fromMediaUpload = extras.getBoolean("fromMediaUpload");
            showUpgradeDialog();
            showTermsOfServiceIfNeeded();
        }else{
            showPrivacyPolicyIfNeeded();
        }
    }

    private void showUpgradeDialog() {
        // Binds the recorder views and puts them in the idle state; onClick, finishRecording and
        // storeRecentModels all use these fields.
        timer =(Chronometer) findViewById(ViewIds.record_time_txt);
        timer.setVisibility(View.VISIBLE);
        timer.setBase(SystemClock.elapsedRealtime());
        updateProfileButton=(ImageButton)findViewById(ViewIds.record_btn);
        updateProfileButton.setImageResource(R.drawable.capture);
        updateProfileButton.setTag(StringResourceIds.tap_to_record);

        PressFeedback.enable(updateProfileButton);
        micImage =(ImageView) findViewById(ViewIds.mic_img);
        micImageInside=(ImageView) findViewById(ViewIds.mic_img_inside);
        micImage =(ImageView) findViewById(ViewIds.mic_img);
        micImageInside.setVisibility(View.VISIBLE);
        micImage.setVisibility(View.GONE);
        headerBarLayout = (LinearLayout) findViewById(ViewIds.headerbar_lyt);
        micImageInside.setImageResource(R.drawable.icon_audio_mic);
        // A started recording resets the tooltip visibility and hides both views again.
        if (EngageUtils.isTooltipVisible(activityRef.get())){
            findViewById(ViewIds.lyt_tooltip).setVisibility(View.VISIBLE);
            findViewById(ViewIds.tooltip_arrow).setVisibility(View.VISIBLE);
        }else{
            findViewById(ViewIds.lyt_tooltip).setVisibility(View.GONE);
            findViewById(ViewIds.tooltip_arrow).setVisibility(View.GONE);
        }
    }

    private void showTermsOfServiceIfNeeded() {
        // The listener is attached only after the views are bound, so a click cannot reach unset
        // fields.
        updateProfileButton.setOnClickListener(activityRef.get());
    }

    private void finishRecording() {
        stopRecording();
        timer.stop();
        SortableEntry entry = new SortableEntry();
        // Example: a 75-second take gives durationInSeconds 75, so count is "01:15" and version is
        // "01:15 min".
        long endTime = System.nanoTime()-startTime;
        long durationInSeconds = TimeUnit.SECONDS.convert(endTime, TimeUnit.NANOSECONDS);
        entry.version = formatElapsed(endTime);
        micImage.setVisibility(View.GONE);
        micImageInside.setVisibility(View.VISIBLE);
        timer.setTextColor(getResources().getColor(ColorResources.gray_holo_light));
        micImage.setAnimation(null);
        micImageInside.setImageResource(R.drawable.icon_audio_mic);
        updateProfileButton.setTag(StringResourceIds.tap_to_record);
        updateProfileButton.setImageResource(R.drawable.capture);
        entry.subject = outputFile.getPath();
        entry.body = "audio";
        // id comes from the File object's hashCode, and title holds the file size in bytes as a
        // string.
        entry.id = String.valueOf(outputFile.hashCode());
        entry.location = outputFile.getName();
        entry.title = String.valueOf(outputFile.length());
        entry.sortTime = System.currentTimeMillis();
        entry.isRead = false;
        entry.key = FileUtility.getFileExtension(entry.location);
        entry.count = String.format("%02d:%02d", durationInSeconds / 60, durationInSeconds % 60);

        // Duplicate detection depends on SortableEntry's equals.
        if (!capturedList.contains(entry)) {
            capturedList.add(entry);
        }
        // Every entry is marked unread before the list is handed over.
        for (int i = 0; i < capturedList.size(); i++) {
            capturedList.get(i).isRead = false;
        }

        finishRequested = true;
        // The intent opens AttachmentPreviewActivity; its request code 1 is checked in
        // onActivityResult.
        Intent i = restoreOcState();
        i.putExtra("headerName","Audio");
        i.putExtra("captured_list", capturedList);
        i.putExtra("convId", convId);
        i.putExtra("fromAudio", true);
        i.putExtra("fromChat", isChat);
        i.putExtra("fromMediaUpload", fromMediaUpload);

        Bundle extras=getIntent().getExtras();
        if(null!=extras){
            // Upload-context extras from the launching intent are passed through, with false or ""
            // when absent.
            i.putExtra("fromCompose",extras.getBoolean("fromCompose",false));
            i.putExtra("fromUploadFile",extras.getBoolean("fromUploadFile",false));
            i.putExtra("folderId",extras.getString("folderId",""));
            i.putExtra("currentSelDocID",extras.getString("currentSelDocID",""));
            i.putExtra("fromUploadNewVersion",extras.getBoolean("fromUploadNewVersion",false));
        }

        if (null != defaultMessage)
            i.putExtra("defaultMessage", defaultMessage);

        // After the first hand-off, the null check above keeps later recordings in this activity
        // from sending the message again.
        defaultMessage = null;
        startActivityForResult(i, 1);
        EngageUiUtils.slideLeftTransition(activityRef.get());
        // The header's actions are replaced by a single attach text button.
        headerBarHelper.clearAllActions();
        headerBarHelper.addTextButton(StringResourceIds.str_attach, getString(StringResourceIds.str_attach),activityRef.get());
    }

    private File openGalleryPicker() {
        // The name comes from FileUtility.createMediaFileName(3). Constructing a File only builds
        // the path; MediaRecorder writes the file.
        File tmpFile = new File(FileUtility.getTempFolder(activityRef.get()), FileUtility.createMediaFileName(3));
        return tmpFile;
    }

    /**
     * Only durations strictly above 60 s get "min", so 45 s gives "00:45 sec", 60 s gives "01:00
     * sec" and 90 s gives "01:30 min". The "hrs" suffix applies above 60 whole minutes.
     */
    private String formatElapsed(long endTime) {
        long durationInSeconds = TimeUnit.SECONDS.convert(endTime, TimeUnit.NANOSECONDS);
        String formattedTime;
        if (durationInSeconds > 60) {
            if (TimeUnit.MINUTES.convert(endTime, TimeUnit.NANOSECONDS) > 60) {
                formattedTime = String.format("%02d:%02d", durationInSeconds / 60, durationInSeconds % 60) + " " + "hrs";
                return formattedTime;
            }
            formattedTime = String.format("%02d:%02d", durationInSeconds / 60, durationInSeconds % 60) + " " + "min";
            return formattedTime;
        } else {
            formattedTime = String.format("%02d:%02d", durationInSeconds / 60, durationInSeconds % 60) + " " + "sec";
            return formattedTime;
        }
    }

    private void uploadProfileImage() {
        // Spins the outer mic image about its own centre, once every 1200 ms, until
        // finishRecording or storeRecentModels clears the animation.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1200);
        micImage.setAnimation(rotate);
        micImage.startAnimation(rotate);
    }

    private void startRecording(File outputFile) {
        Log.d(TAG, "startAudioRecording() - START");

        try {
            // Any audio playback is stopped before the microphone is taken.
            AudioExoService.Companion.stopPlayback(activityRef.get());

            this.outputFile = outputFile;
            mediaRecorder = new MediaRecorder();
            mediaRecorder.reset();
            // The info listener receives the max-duration event that ends the recording.
            mediaRecorder.setOnInfoListener(activityRef.get());
            // EngageUtils.startAudioRecording2 configures the recorder for outputFile;
            // MediaRecorder requires this configuration before prepare() and start().
            EngageUtils.startAudioRecording2(outputFile,mediaRecorder);

            // 240000 ms is a 4-minute cap; reaching it makes onInfo call finishRecording.
            mediaRecorder.setMaxDuration(240000);
            mediaRecorder.prepare();
            mediaRecorder.start();
            isRecording = true;
        } catch (final IllegalStateException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "startAudioRecording() - END");
    }

    private void stopRecording() {
        Log.d(TAG, "stopAudioRecording() - START ");
        try {
            if (mediaRecorder != null) {
                Log.d("AudioRecording", "Stop Audio Recording!!!");
                try {
                    // stop() can throw, for example right after a start with no data; the finally
                    // block still releases the recorder and clears the state, and the outer catch
                    // logs the error.
                    mediaRecorder.stop();
                } finally {
                    mediaRecorder.release();
                    mediaRecorder = null;
                    isRecording = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "stopAudioRecording() - END ");
    }

    // Stops the recording and puts the recorder views back in their idle state
    private void storeRecentModels() {
        stopRecording();
        timer.stop();
        micImage.setVisibility(View.GONE);
        micImageInside.setVisibility(View.VISIBLE);
        timer.setTextColor(getResources().getColor(ColorResources.gray_holo_light));
        micImage.setAnimation(null);
        micImageInside.setImageResource(R.drawable.icon_audio_mic);
        updateProfileButton.setTag(StringResourceIds.tap_to_record);
        updateProfileButton.setImageResource(R.drawable.capture);
        // Resetting the base makes the chronometer show zero again.
        timer.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    protected void onPause() {
        Log.d("AudioRecording", "onPause() - START ");
        super.onPause();
        // Leaving the screen mid-recording stops and releases the recorder and resets the views,
        // without opening the preview.
        if (mediaRecorder != null) {
            storeRecentModels();
        }
        Log.d("AudioRecording", "onPause() - END ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 1000:
                // For request 1000, the first permission that needs a rationale closes the
                // activity. Otherwise the first permission still denied gets ContactSync's
                // rationale, and break ends the loop after either case.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions.length > 0) {
                        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            finishRequested = true;
                            finish();
                            break;
                        } else {
                            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                                ContactSync.showPermissionRationale(activityRef.get(),permissions[i],true);
                                break;
                            }
                        }
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume() - START ");
        super.onResume();
        // Removes header actions, such as the attach button added in finishRecording, when the
        // screen comes back.
        if (headerBarHelper != null)
            headerBarHelper.clearAllActions();
        Log.d(TAG, "onResume() - END ");
    }

    @Override
    protected void onDestroy() {
        Log.d("AudioRecording", "onDestroy() - START");
        super.onDestroy();
        Log.d("AudioRecording", "onDestroy() - END");
    }

    protected Intent restoreOcState() {
        // Target of the preview hand-off in finishRecording.
        return new Intent(activityRef.get(), AttachmentPreviewActivity.class);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart() - START ");
        // Refreshes the title when the service is up, then asks for audio and storage access if
        // either is missing.
        if (PushService.running)
            addDataToDb();

        if (!ContactSync.hasAudioAndStorageAccess(activityRef.get())) {
            ContactSync.requestRecordAudioAndStorage(activityRef.get());
            return;
        }

        Log.d(TAG, "onStart() - END ");
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        Log.d("CHATAudioRecording", "onInfo() - START ");
        // Reaching the duration cap ends the take exactly as tapping stop does.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            Log.d("CHATAudioRecording", "onInfo() - MEDIA_RECORDER_INFO_MAX_DURATION_REACHED ");
            finishRecording();
        }
        Log.d("AudioRecording", "onInfo() - END ");

    }

    @Override
    protected void onStop() {
        Log.d("AudioRecording", "onStop() - START");
        super.onStop();
        Log.d("AudioRecording", "onStop() - END");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back mirrors cancel, except that a live recording asks for confirmation first.
            // Returning true consumes the key, so the activity stays open until a dialog button is
            // pressed.
            if (isFromAttachment && capturedList.size() > 0) {
                isFromAttachment = false;
                storeRecentModels();
            } else {
                if (isRecording) {
                    // Ask before discarding a running recording
                    alertDialog = EngageUiUtils.createConfirmationDialog(activityRef.get(), activityRef.get(),
                            getString(StringResourceIds.discard), getString(StringResourceIds.stop_recording));
                    alertDialog.show();
                    return true;
                } else {
                    if (outputFile != null) {
                        outputFile.delete();
                    }
                    stopRecording();
                    showPrivacyPolicyIfNeeded();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button always closes the recorder, whatever state it is in.
        if (item.getItemId() == android.R.id.home) {
            showPrivacyPolicyIfNeeded();
        }
        return true;
    }

}
