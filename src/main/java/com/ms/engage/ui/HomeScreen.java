/*
 * Runs the home screen's change-profile-photo flow, the login redirect at start-up, the terms,
 * privacy and upgrade prompts, the upgrade download, and turns network and upload results into
 * handler messages. The photo flow goes from restoreAppState2's popup to onClick, a permission
 * check, openCamera or openGallery, then onActivityResult for code 205 or 3, the crop screen (code
 * 9), a what=2/-169 message that calls uploadProfilePhoto, and finally onItemAdded with the
 * server's answer. imagePath, imageSize and imageName carry the picture between these steps, and a
 * new pick overwrites them. intercept posts what=1 messages keyed by request type, and handleUI
 * consumes them or passes them to BaseActivity. onStart runs the login redirect, then the terms
 * check, the upgrade check and the chat badge refresh, in that order.
 */
package com.ms.engage.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.AnimationIds;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model.TodoItem;
import com.ms.engage.model.AppFlags;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.Contact;
import com.ms.engage.model.FeedCache;
import com.ms.engage.callback.AppUpgradeDownloadReceiver;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.database.SettingsStore;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.tour.TourScreen;
import com.ms.engage.ui.status.CustomStatusScreen;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.model2.NoteModel;
import com.ms.engage.model2.CallbackRequest;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import app.network.Request2;
import app.network.Response2;
import app.network.Interceptor2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View.OnClickListener covers the photo-options dialog and the team-join buttons. ResultCallback's
 * onItemAdded receives the profile photo upload answer, because uploadProfilePhoto passes this
 * screen into the upload request.
 */
public class HomeScreen extends BaseActivity implements View.OnClickListener, ResultCallback, com.ms.engage.callback.MapResultCallback {
    private static final String LOG_TAG = HomeScreen.class.getSimpleName();
    /**
     * Decides whether intercept posts results for the notification request types 137, 138, 346 and
     * 457. When it is false, the response is still returned and nothing reaches handleUI.
     */
    private boolean showNotifications;
    /**
     * Decides whether intercept posts chat results for request type 275, on both the success path
     * and the error path.
     */
    private boolean showChatUpdates;
    /**
     * Decides whether intercept posts what's-new results for request types 317 and 318.
     */
    private boolean showWhatsNewUpdates;
    /**
     * Set from the FROM_NOTIFICATION extra by handleNotificationIntent. It stays false when the
     * extra is absent, because the method returns before assigning it.
     */
    protected boolean fromNotification;

    /**
     * Created and shown by restoreAppState2. MoreOptionClickListener dismisses it after any row
     * click, so it must exist before a row can be clicked.
     */
    private PopupWindow moreOptionsPopup;
    /**
     * Remembers which source the user picked. Camera and gallery share permission request code
     * 12000, so onRequestPermissionsResult needs this flag to reopen the right one.
     */
    private boolean photoFromCamera;

    /**
     * Holds the last dialog built by showChangeProfilePhotoDialog. It stays null when upload is
     * not configured.
     */
    private AppCompatDialog profileDialog;

    /**
     * The path of the picked, captured or cropped picture. onActivityResult writes it,
     * uploadProfilePhoto reads it and may swap in a compressed copy, and onItemAdded decodes it
     * and may delete it.
     */
    private String imagePath;
    /**
     * Byte size as a decimal string, e.g. "204800". uploadProfilePhoto passes it to
     * FileUtility.isTooLargeForGpu and skips that check when it is null.
     */
    private String imageSize;
    private String imageName;
    /**
     * The file that openCamera asks the camera to write. onActivityResult for code 205 reads its
     * path and length.
     */
    private File cameraImageFile;
    /**
     * When null, handleUI skips the conversation-list refresh for request type 275.
     */
    private View mainView;

    /**
     * Each row's tag is an Integer string resource id, the same ids that restoreAppState2 put into
     * the popup. The listener matches the tag against those ids to pick an action.
     */
    private class MoreOptionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View elem, int arg2, long id) {
            // Clicks from any other list are ignored entirely, and in that case the popup is not
            // dismissed.
            if (arg0.getId() == ViewIds.more_option_list) {
                // Unboxing a null tag here would throw, so every row must carry an Integer tag.
                int val = (Integer) elem.getTag();
                Intent intent = null;
                if (val == StringResourceIds.str_status_txt) {
                    intent = new Intent(activityReference.get(), CustomStatusScreen.class);

                } else if (val == StringResourceIds.str_edit_status_txt) {
                    // Edit mode opens the same status screen but hands it the current text, so the
                    // user starts from what is already set.
                    intent = new Intent(activityReference.get(), CustomStatusScreen.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("status", Engage.customStatusText);

                } else if (val == StringResourceIds.clear_status) {
                    // The stored status is blanked right after the request is sent, without
                    // waiting for the server's answer, and then the drawer is redrawn from that
                    // value.
                    ApiRequests.clearCustomStatus((Interceptor2) activityReference.get());
                    SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
                    prefs.edit().putString("my_custom_status", "").commit();
                    refreshDrawerAdapter();

                } else if (val == StringResourceIds.str_show_profile) {
                    // The profile screen starts here directly rather than through the intent block
                    // below, so it gets no slide-up animation.
                    Intent profileIntent = new Intent(activityReference.get(), SelfProfileView.class);
                    profileIntent.putExtra("felixId", Engage.felixId);
                    profileIntent.putExtra("currentTabNumber", 1);
                    activityReference.get().isExternalLaunch = true;
                    startActivity(profileIntent);

                } else if (val == StringResourceIds.str_change_profile_photo) {
                    showChangeProfilePhotoDialog();
                }
                // Only the two status rows set intent. They open with a slide-up animation, and
                // noTransition is set right after the start.
                if (intent != null) {
                    isExternalLaunch = true;
                    startActivity(intent);
                    noTransition = true;
                    overridePendingTransition(AnimationIds.slide_in_up, AnimationIds.stay);
                }
                // Dismissed after every handled row, including those that start nothing, such as
                // clear status and change photo.
                moreOptionsPopup.dismiss();
            }
        }
    }

    /**
     * Returns the crop screen's intent. onActivityResult fills in imagePath and reqCode 9 and
     * expects the result under request code 9. It is protected, so a subclass can return another
     * screen.
     */
    protected Intent isMenuItemSelected() {
        return new Intent(activityReference.get(), ImageCropActivity.class);
    }

    private void showChangeProfilePhotoDialog() {
        // When upload is not configured, an alert is shown and no dialog is built, so
        // profileDialog keeps its previous value.
        if (!EngageUtils.isUploadConfigured(activityReference.get())) {
            EngageUiUtils.showAlert(activityReference.get(), getString(StringResourceIds.str_not_logged_into_box), getString(StringResourceIds.str_not_configured));
            return;
        }
        // Only the title is set here. The ids take_photo_layout, choose_file_layout and
        // option_cancel are the views that onClick handles for this dialog.
        profileDialog = EngageUiUtils.createPhotoOptionsDialog(activityReference.get());
        profileDialog.setTitle(StringResourceIds.str_change_profile_photo);
    }

    private void dismissPhotoOptionsDialog() {
        // Does nothing when no dialog was ever built or it is already closed, so each onClick
        // branch can call it unconditionally.
        if ((profileDialog != null) && (profileDialog.isShowing())) profileDialog.dismiss();
    }

    @Override public void onClick(View v) {
        // A view without a tag keeps tag -1, which matches neither option, so the click only
        // closes the dialog.
        if (v.getId() == ViewIds.take_photo_layout) {
            int tag = -1;
            if (v.getTag() != null)
                tag = (Integer) v.getTag();
            dismissPhotoOptionsDialog();
            if (tag == StringResourceIds.take_photo_txt) {
                // Set before the permission check, because a denied check ends here and the 12000
                // permission result reads this flag to know to reopen the camera.
                photoFromCamera = true;

                if (ContactSync.hasCameraPermission(activityReference.get())) {
                    openCamera();
                } else {
                    // Request code 12000 is shared with the gallery branch and is handled in
                    // onRequestPermissionsResult.
                    ContactSync.requestCameraPermission(activityReference.get(), 12000);
                }
            }
        } else if (v.getId() == ViewIds.choose_file_layout) {
            int tag = -1;
            if (v.getTag() != null)
                tag = (Integer) v.getTag();
            dismissPhotoOptionsDialog();
            if (tag == StringResourceIds.choose_photo_txt) {
                // False tells the 12000 permission result to reopen the gallery instead of the
                // camera.
                photoFromCamera = false;

                if (ContactSync.hasStoragePermission(activityReference.get())) {
                    openGallery();
                } else {
                    ContactSync.requestStoragePermission(activityReference.get(), 12000);
                }
            }
        } else if (v.getId() == ViewIds.option_cancel) {
            dismissPhotoOptionsDialog();
        } else if (v.getId() == ViewIds.whats_new_action) {
            // Despite its name, restoreFeedState opens NotificationCombinationScreen.
            restoreFeedState();
        } else if (v.getId() == ViewIds.accept_team_join) {
            // The button's tag carries the Contact to answer. The boolean that follows is true to
            // accept and false to reject.
            Contact blob = (Contact) v.getTag();
            ApiRequests.respondToTeamJoin((Interceptor2) activityReference.get(), true, blob);
        } else if (v.getId() == ViewIds.reject_team_join) {
            Contact blob = (Contact) v.getTag();
            ApiRequests.respondToTeamJoin((Interceptor2) activityReference.get(), false, blob);
        } else {
            // Any id not matched above is left to BaseActivity.
            super.onClick(v);
        }

    }

    /**
     * Event received broadcast notifiying that SM service is up and running all
     * type of executions have to be defined here
     */

    @Override public void onServiceStartCompleted() {
        // Acts only when the screen was launched with extras. In both branches of isMinimized, and
        // only when the cache is not updating, it stops the push listener. It then opens LoginView
        // as a new task root and finishes when last_logged_in is true or missing, and calls login2
        // otherwise.
        Log.d(LOG_TAG, "onServiceStartCompleted() : BEGIN ");
        super.onServiceStartCompleted();
        if (getIntent().getExtras() != null) {
            SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
            boolean min = prefs.getBoolean("isMinimized", false);
            Log.d(LOG_TAG, "onServiceStartCompleted() : min ---------------------------- " + min);
            Log.d(LOG_TAG, "onServiceStartCompleted() : Cache.dataAvailable ---------------------------- " + EngageCache.isUpdating());
            if (min) {
                if (!EngageCache.isUpdating()) {
                    boolean reboot = prefs.getBoolean("deviceReboot", false);
                    Log.d(LOG_TAG, "onServiceStartCompleted() : deviceReboot ---------------------------- " + reboot);
                    if (PushService.getInstance() != null) PushService.getInstance().stopPushListener();
                    if (prefs.getBoolean("last_logged_in", true)) {
                        // Clearing the task makes LoginView the only activity. finish() also
                        // removes this screen when the flags do not.
                        startLoginActivity(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();
                    } else {
                        login2();
                    }
                }
            } else {
                if (!EngageCache.isUpdating()) {
                    boolean reboot = prefs.getBoolean("deviceReboot", false);
                    Log.d(LOG_TAG, "onServiceStartCompleted() : deviceReboot ---------------------------- " + reboot);
                    if (PushService.getInstance() != null) PushService.getInstance().stopPushListener();
                    if (prefs.getBoolean("last_logged_in", true)) {
                        startLoginActivity(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();
                    } else {
                        login2();
                    }
                }
            }
        }
        Log.d(LOG_TAG, "onServiceStartCompleted() : END ");
    }

    /**
     * The caller picks the task flags. onServiceStartCompleted clears the whole task, while
     * onStart only brings LoginView to the front over a cleared top.
     */
    protected void startLoginActivity(int flag) {
        Intent intent = new Intent(activityReference.get(), LoginView.class);
        intent.setFlags(flag);
        startActivity(intent);
    }

    @SuppressWarnings("unchecked") @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything but RESULT_OK skips the whole pipeline and only reaches super. Codes 3
        // (gallery) and 205 (camera) lead to the crop screen, and code 9 (crop) leads to the
        // upload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                // Both failure cases show the toast and call super before returning, so super is
                // not called a second time at the end.
                if (data == null || (data != null && data.getSerializableExtra("updated_list") == null)) {
                    EngageUtils.showToast(getApplicationContext(), getString(StringResourceIds.file_not_accessible), 0);
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                ArrayList<SortableEntry> images = (ArrayList<SortableEntry>) data.getSerializableExtra("updated_list");
                // Keeps the last entry's values, so with one picked image the fields are that
                // image's. An empty list leaves the fields unchanged.
                for (SortableEntry image : images) {
                    // The gallery entry packs the path in subject, the size in title and the file
                    // name in location.
                    this.imagePath = image.subject;
                    this.imageSize = image.title;
                    this.imageName = image.location;
                }

                if (this.imagePath == null) {
                    EngageUtils.showToast(getApplicationContext(), getString(StringResourceIds.file_not_accessible), 0);
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                } else {
                    Intent intent = isMenuItemSelected();
                    intent.putExtra("imagePath", this.imagePath);
                    intent.putExtra("reqCode", 9);
                    startActivityForResult(intent, 9);
                    isExternalLaunch = true;
                }
            } else if (requestCode == 205) {
                // Without the file set by openCamera nothing happens here apart from the final
                // super call.
                if (cameraImageFile != null) {
                    try {
                        // The scan makes the new photo visible to other apps. Any failure is only
                        // printed, and the flow goes on.
                        FileUtility.scanCameraFolder(activityReference.get());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    this.imagePath = cameraImageFile.getPath();
                    // Takes everything after the last slash, e.g. ".../Camera/IMG_123.jpg" gives
                    // "IMG_123.jpg".
                    this.imageName = this.imagePath.substring(this.imagePath.lastIndexOf("/") + 1);
                    // The byte length as a decimal string, e.g. 204800 gives "204800", the form
                    // uploadProfilePhoto expects.
                    this.imageSize = cameraImageFile.length() + "";

                    if (this.imagePath == null) {
                        EngageUtils.showToast(getApplicationContext(), getString(StringResourceIds.file_not_accessible), 0);
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    } else {
                        Intent intent = isMenuItemSelected();
                        intent.putExtra("imagePath", this.imagePath);
                        intent.putExtra("reqCode", 9);
                        startActivityForResult(intent, 9);
                        isExternalLaunch = true;
                    }
                }
            } else if (requestCode == 9) {
                // The crop screen may return a new path, size and name, which replace the fields.
                // Without data, the earlier uncropped path, when set, is uploaded instead.
                if (data != null) {
                    this.imagePath = data.getStringExtra("imagePath");
                    this.imageSize = data.getStringExtra("imageSize");
                    this.imageName = data.getStringExtra("imageName");
                    if (this.imagePath == null) {
                        EngageUtils.showToast(activityReference.get(), getString(StringResourceIds.file_not_accessible), 0);
                    } else {

                        // what=2 with arg1 -169 makes handleUI call uploadProfilePhoto, which
                        // reads the imagePath field rather than msg.obj.
                        Message msg = handler.obtainMessage(2, -169, -169,
                                this.imagePath);
                        handler.sendMessage(msg);

                    }

                } else if (this.imagePath != null) {
                    Message msg = handler.obtainMessage(2, -169, -169,
                            this.imagePath);
                    handler.sendMessage(msg);
                }
                // Redraws the drawer after any crop result, even when nothing was uploaded.
                if (drawer != null) drawer.refresh();
            }
        }

        // Reached for every result except the early-return failures, so BaseActivity sees all
        // other codes, including non-OK ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openCamera() {
        // Needs mounted external storage because the camera writes to a file there. Otherwise a
        // long toast is shown and nothing starts.
        if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            // Names the file from the current time in milliseconds, e.g. 1700000000000 gives
            // IMG_1700000000000.jpg, so each capture gets a fresh name.
            cameraImageFile = new File(FileUtility.getCameraDirectory(activityReference.get()),
                    "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent pictureIntent = EngageUtils.getCameraIntent(activityReference.get(), cameraImageFile);
            EngageUtils.prepareCaptureIntent(pictureIntent);
            isExternalLaunch = true;
            // Request code 205 sends the capture back to onActivityResult's camera branch.
            startActivityForResult(pictureIntent, 205);
        } else {
            EngageUtils.showToast(activityReference.get(), getString(StringResourceIds.sdcard_not_mounted_str), Toast.LENGTH_LONG);
        }
    }

    /** Opens the gallery to pick a new profile photo */
    private void openGallery() {
        if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            // Opens the app's own gallery in image mode with an empty preselection. Its result
            // comes back under code 3 as an "updated_list" of entries.
            Intent intent = new Intent(activityReference.get(), CustomGalleryActivity.class);
            intent.putExtra("mediatType", "image");
            intent.putExtra("selected_list", new ArrayList<SortableEntry>());
            isExternalLaunch = true;
            intent.setAction("mangoapps.ACTION_PICK");
            startActivityForResult(intent, 3);
        } else {
            EngageUtils.showToast(activityReference.get(), getString(StringResourceIds.sdcard_not_mounted_str), Toast.LENGTH_LONG);
        }
    }

    /**
     * False on the set-password, change-password and tour screens. The upgrade prompt and the
     * terms dialog are held back there.
     */
    private boolean isRegularScreen() {
        return !((activityReference.get() instanceof SetPasswordScreen)
                || (activityReference.get() instanceof ChangePasswordScreen) || (activityReference.get() instanceof TourScreen));
    }

    private void showPrivacyPolicy() {
        // REQUEST FOR PRIVACY POLICY OF SERVICES AND END USER ACCEPTANCE
        SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
        // Stored values win, and AppSettings supplies the defaults when nothing was stored yet.
        boolean flagAcceptPolicyandService = prefs.getBoolean("is_privacy_policy_of_service_accept", AppSettings.privacyPolicyAccepted);
        String privacyHeader = prefs.getString("privacy_policy_title", AppSettings.privacyPolicyTitle);

        // The dialog appears only if the policy is not yet accepted, its title is not empty and
        // the policy check is enabled. The next line also excludes the same three screens that
        // isRegularScreen excludes.
        if (!flagAcceptPolicyandService && !privacyHeader.isEmpty() && EngageUtils.isPolicyCheckEnabled(activityReference.get())) {
            if (!((activityReference.get() instanceof SetPasswordScreen)
                    || (activityReference.get() instanceof ChangePasswordScreen) || (activityReference.get() instanceof TourScreen))) {

                FragmentManager fm = getSupportFragmentManager();
                TermsOfServiceFragment frag = new TermsOfServiceFragment();

                Bundle argument = new Bundle();
                argument.putBoolean("fromPrivacyPolicy", true);
                frag.setArguments(argument);
                // Reuses the "TOSFragment" tag with fromPrivacyPolicy=true, so the same fragment
                // class shows the privacy text. The dialog cannot be cancelled.
                frag.show(fm, "TOSFragment");
                frag.setCancelable(false);

            }
        }
    }

    private void checkForAppUpgrade() {
        if (isRegularScreen()) {
            SharedPreferences shref = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
            final SharedPreferences.Editor editor = shref.edit();
            String version = EngageUtils.getAppVersion(activityReference.get());
            // Versions are compared by EngageUtils.compareVersions, so "10.1" is after "9.9". The
            // mandatory path is taken when the server flags it, or when lastMandatoryVersion is after
            // the installed version.
            if (AppSettings.isMandatoryUpgrade || EngageUtils.compareVersions(AppSettings.lastMandatoryVersion, version) > 0) {
                // Even on the mandatory path, the dialog appears only when the advertised
                // appVersion is newer than the installed one. For example, installed "12.0",
                // lastMandatoryVersion "12.1" and appVersion "12.3" show it, while appVersion
                // "12.0" returns.
                if (EngageUtils.compareVersions(AppSettings.appVersion, version) <= 0) {

                    return;
                } else {
                    // There is no negative button and the dialog cannot be cancelled, so the only
                    // way out is Upgrade, which runs restoreConfigSetting.
                    AlertDialog.Builder mandantoryUpgradeDialog = new AlertDialog.Builder(HomeScreen.this, R.style.AppCompatAlertDialogStyle);
                    mandantoryUpgradeDialog.setTitle(StringResourceIds.upgrade_available);
                    mandantoryUpgradeDialog.setMessage(
                            String.format(getString(StringResourceIds.upgrade_message_mandatory), getString(StringResourceIds.app_name)) + "\n\n" + AppSettings.releaseNotes.replace("\\n", "\n") + "\n\n");
                    mandantoryUpgradeDialog.setPositiveButton(getString(StringResourceIds.upgrade), (dialog, which) -> {
                        restoreConfigSetting();
                        dialog.dismiss();
                    });
                    Dialog upgradeAlert = mandantoryUpgradeDialog.create();
                    upgradeAlert.setCanceledOnTouchOutside(false);
                    upgradeAlert.setCancelable(false);
                    upgradeAlert.show();
                }
            } else {
                // The optional prompt is skipped when no version is advertised, when it is not
                // newer, or when "View" holds that exact version. For example, "View"="12.3" with
                // appVersion "12.3" skips it, and appVersion "12.4" shows it again.
                if (AppSettings.appVersion.isEmpty() || (EngageUtils.compareVersions(AppSettings.appVersion, version) <= 0)
                        || shref.getString("View", "").equals(AppSettings.appVersion))
                    return;
                AlertDialog.Builder upgradeDialog = new AlertDialog.Builder(HomeScreen.this, R.style.AppCompatAlertDialogStyle);
                upgradeDialog.setTitle(StringResourceIds.upgrade_available);
                upgradeDialog.setMessage(String.format(getString(StringResourceIds.upgrade_message_optinal), getString(StringResourceIds.app_name)) + "\n\n"
						+ AppSettings.releaseNotes.replace("\\n", "\n") + "\n\n");
				upgradeDialog.setPositiveButton(getString(StringResourceIds.upgrade), (dialog, which) -> {
                    restoreConfigSetting();
                    dialog.dismiss();
                });
                upgradeDialog.setNegativeButton(getString(StringResourceIds.str_not_now), (dialog, which) -> {
                    dialog.dismiss();
                    // Storing the declined version makes the check above skip this version on
                    // later starts.
                    editor.putString("View", AppSettings.appVersion);
                    editor.commit();
                });
                Dialog upgradeAlert = upgradeDialog.create();
                upgradeAlert.setCanceledOnTouchOutside(false);
                upgradeAlert.setCancelable(false);
                upgradeAlert.show();
            }
        }
    }

    /** The configuration has arrived and stored the terms: the screen checks them again. */
    @Override
    public void showUpgradeDialog(boolean landing) {
        super.showUpgradeDialog(landing);
        // The terms check also runs in onStart. Here it runs again right after the base class's
        // handling.
        checkTermsOfService();
    }

    private void checkTermsOfService() {
        SharedPreferences shref = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
        String current = shref.getString("mangoapps_current_version", "0.0");
        // `> -1` is the same as `>= 0`. "9.0" and the "0.0" default are before "12.8", so they do
        // not pass.
        boolean useTOS = (EngageUtils.compareVersions(current, "12.8") > -1);
        if (!useTOS)
            return;
        // A missing acceptance counts as not accepted, and missing content means there is nothing
        // to show.
        boolean tosAccepted = shref.getBoolean(
                "terms_of_service_accept", false);
        String text = shref.getString(
                "terms_of_service_content", null);

        // When the terms are not accepted but no content is stored, neither branch runs, so the
        // privacy policy is not checked either.
        if ((!tosAccepted && text != null) && EngageUtils.isPolicyCheckEnabled(activityReference.get())) {

            if (isRegularScreen()) {
                FragmentManager fm = getSupportFragmentManager();
                Fragment existingFragment = fm
                        .findFragmentByTag("TOSFragment");
                DialogFragment tosFragment;
                // An attached dialog is left as it is, so no second copy appears. A found but
                // detached fragment is shown again instead of building a new one.
                if (existingFragment != null) {
                    if (existingFragment.isAdded()) {
                        return;
                    }
                    tosFragment = (TermsOfServiceFragment) existingFragment;
                } else {
                    tosFragment = new TermsOfServiceFragment();
                }
                tosFragment.show(fm, "TOSFragment");
                // Set after show, so the user must answer the dialog.
                tosFragment.setCancelable(false);
            }
        } else if (tosAccepted) {
            // Once accepted, any terms dialog still on screen is closed, and only then is the
            // privacy policy checked. That check may show a fragment under the same tag.
            FragmentManager fm = getSupportFragmentManager();
            Fragment tosFragment = fm
                    .findFragmentByTag("TOSFragment");
            if (tosFragment != null && tosFragment.isAdded()) {
                ((TermsOfServiceFragment) tosFragment).dismiss();
            }
            showPrivacyPolicy();
        }
    }

    void restoreConfigSetting() {
        // A store link opens the store page built from get_suite_uri plus this package name, and
        // nothing is downloaded.
        if (AppSettings.downloadUrl.startsWith("https://play.google.com")) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringResourceIds.get_suite_uri) + getPackageName()));
            isExternalLaunch = true;
            startActivity(intent);
            return;
        }

        // Without storage permission it asks with code 2000 and stops. onRequestPermissionsResult
        // calls this method again once the permission is granted.
        if (!ContactSync.hasStoragePermission(this)) {
            ActivityCompat.requestPermissions(activityReference.get(),
					new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
					2000);
            activityReference.get().isExternalLaunch = true;
            return;
        }

        // Only URLs starting with "https" are handled, and any other URL does nothing.
        if (AppSettings.downloadUrl.startsWith("https") || AppSettings.downloadUrl.startsWith("https://")) {
            // The extension picks the MIME type. A known type is downloaded by DownloadManager,
            // and an unknown one is handed to whichever app opens the URL.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(AppSettings.downloadUrl);
            String subtype = null;
            if (fileExtension != null)
                subtype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());

            if (subtype != null) {

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(AppSettings.downloadUrl));
                // Passes the WebView cookies for this URL so the download carries the same
                // session.
                request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(AppSettings.downloadUrl));
                request.allowScanningByMediaScanner();
                request.setMimeType(subtype);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                try {
                    // Takes the last path segment as the name hint, e.g. ".../files/app.apk" gives
                    // "app.apk". If setting the destination throws, the request keeps
                    // DownloadManager's default destination.
                    String downloadedFileName = AppSettings.downloadUrl.substring(AppSettings.downloadUrl.lastIndexOf("/") + 1);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS
							, URLUtil.guessFileName(AppSettings.downloadUrl, "attachment; filename=\"" + downloadedFileName, subtype));
                } catch (Exception e) {
                }

                request.setDescription(getString(StringResourceIds.str_download_via) + " " + EngageUtils.getAppName(this) + "...");
                ToastUtil.show(this, StringResourceIds.str_download_started, 1);
                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                if (manager != null) {
                    // The download id is kept in the static field and also committed under
                    // "download_url", so it outlives this process.
                    AppUpgradeDownloadReceiver.downloadId = manager.enqueue(request);
                    SharedPreferences.Editor editor = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE).edit();
                    editor.putLong("download_url", AppUpgradeDownloadReceiver.downloadId);
                    editor.commit();
                }
                // Closes every activity in this task after queueing, even when no DownloadManager
                // was available.
                finishAffinity();
            } else {
                Uri uri = Uri.parse(AppSettings.downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    /**
     * The base handler of a status or error code (MapResultCallback's last name): screens handle
     * their own codes and pass the rest here (super.onErrorCode, super.onFetchError,
     * super.sendStatusMessage), which redraws the header and menu counts.
     */
    @Override public void onErrorCode(int code) {
        Log.d(LOG_TAG, "onErrorCode() " + code);
        // The code is not used: every call posts the same refresh message.
        sendRefreshMessage(code);
    }

    public void sendRefreshMessage(int actionType) {
        // Whatever actionType is, the message is what=2 with arg1 and arg2 both -202. handleUI
        // answers it by redrawing the bottom navigation and saving the chat unread count.
        Message msg = handler.obtainMessage(2, -202, -202);
        handler.sendMessage(msg);
    }

    @Override protected void onStart() {
        Log.d(LOG_TAG, "onStart() : BEGIN ");
        super.onStart();

        Log.d(LOG_TAG, "onStart() : PushService.isRunning " + PushService.running);
        // The redirect only happens when the push service is running and the launch intent has
        // extras. It then follows the same cache and last_logged_in rules as
        // onServiceStartCompleted, with lighter task flags.
        if (PushService.running) {
            if (getIntent().getExtras() != null) {
                SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
                boolean wasMinimized = prefs.getBoolean("isMinimized", false);
                Log.d(LOG_TAG, "onStart() : min ---------------------------- " + wasMinimized);
                Log.d(LOG_TAG, "onStart() : Cache.dataAvailable ---------------------------- " + EngageCache.isUpdating());
                if (wasMinimized) {
                    if (!EngageCache.isUpdating()) {
                        boolean reboot = prefs.getBoolean("deviceReboot".toString(), false);
                        Log.d(LOG_TAG, "onStart() : deviceReboot ---------------------------- " + reboot);
                        if (PushService.getInstance() != null) PushService.getInstance().stopPushListener();
                        if (prefs.getBoolean("last_logged_in", true)) {
                            startLoginActivity(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            finish();
                        } else {
                            login2();
                        }
                    }
                } else {
                    if (!EngageCache.isUpdating()) {
                        boolean reboot = prefs.getBoolean("deviceReboot".toString(), false);
                        Log.d(LOG_TAG, "onStart() : deviceReboot ---------------------------- " + reboot);
                        if (PushService.getInstance() != null) PushService.getInstance().stopPushListener();
                        if (prefs.getBoolean("last_logged_in", true)) {
                            // A share (SEND) intent is not redirected and the screen is not
                            // finished, so shared content can still be handled.
                            if (!"android.intent.action.SEND".equals(getIntent().getAction())) {
                                isExternalLaunch = true;
                                startLoginActivity(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                finish();
                            }
                        } else {
                            login2();

                        }
                    }
                }
            }
        }

        // Runs on every start, so the terms dialog comes back until the terms are accepted.
        checkTermsOfService();

        // The upgrade check is skipped for the package "com.ms.engage" and when upgrade checks are
        // disabled.
        if (!(getPackageName().equals("com.ms.engage"))) {
            if (!EngageUtils.isUpgradeCheckDisabled(activityReference.get())) {
                checkForAppUpgrade();
            }
        }

        // Redraws the chat badge and the bottom bar last, after any redirect or dialog was
        // started.
        restoreMaState();

        Log.d(LOG_TAG, "onStart() : END");
    }

    @Override protected void onStop() {
        super.onStop();
        SharedPreferences pulse_prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
        boolean isMinimized = pulse_prefs.getBoolean("isMinimized", false);

        // The background job only starts when the "isMinimized" preference is true.
        if (isMinimized) {
            if (PushService.getInstance() != null) {
                PushService.getInstance().startBackgroundJob();
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();

        // Without a push service there is nothing to register with, so nothing happens.
        if (PushService.getInstance() == null || activityReference == null) {
            return;
        }
        PushService.getInstance().registerNetworkChangeNotifier(activityReference.get());

    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2000 comes from restoreConfigSetting. For each permission: one still eligible for a
        // rationale marks rationaleShown, a granted one sets granted, and any other shows the
        // denied dialog and stops the loop.
        if (requestCode == 2000) {
            boolean granted = false;
            boolean rationaleShown = false;
            boolean deniedPermanently = false;
            // granted reflects the last permission examined. For example, READ granted then WRITE
            // eligible for a rationale leaves granted false and rationaleShown true, which
            // finishes the screen.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    granted = false;
                    rationaleShown = true;
                } else if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) == 0) {
                    granted = true;
                } else {
                    ContactSync.showPermissionDeniedDialog(activityReference.get(), permission, true);
                    deniedPermanently = true;
                    break;
                }
            }
            // The upgrade download restarts only after storage permission is confirmed again.
            if (!deniedPermanently && granted) {
                if (ContactSync.hasStoragePermission(activityReference.get())) {
                    restoreConfigSetting();
                }
            } else if (rationaleShown) {
                isExternalLaunch = true;
                finish();
            }
        } else if (requestCode == 12000) {
            // Code 12000 comes from the photo options. It follows the same loop rules as code
            // 2000, but a rationale case does not finish the screen.
            boolean granted = false;
            boolean deniedPermanently = false;
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    granted = false;
                } else if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) == 0) {
                    granted = true;
                } else {
                    ContactSync.showPermissionDeniedDialog(activityReference.get(), permission, true);
                    deniedPermanently = true;
                    break;
                }
            }
            if (!deniedPermanently && granted) {
                // photoFromCamera, set in onClick, decides whether the camera or the gallery
                // reopens after the grant.
                if (photoFromCamera) {
                    if (ContactSync.hasCameraPermission(activityReference.get())) {
                        openCamera();
                    }
                } else if (ContactSync.hasStoragePermission(activityReference.get())) {
                    openGallery();
                }
            }
        }
        // Every request code, including the two handled above, also reaches BaseActivity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override public void onFinished() {

    }

    @Override protected void onCreate(Bundle b) {
        super.onCreate(b);
        int currentOrientation = getResources().getConfiguration().orientation;
    }

    @Override public void onItemLoaded(Object result) {

    }

    @Override public void onItemAdded(Object result, Object responseType) {
        // The spinner and the drawer's photo spinner stop first, whatever the answer turns out to
        // be.
        if (progressDialog != null) progressDialog.cancel();
        if (menuAdapter != null) menuAdapter.photoLoading = false;
        JSONObject object;
        String responseText;
        try {
            String serviceType = (String) responseType;

            // Only "hashtable" answers are handled. Other types return at once, though the finally
            // block still redraws the drawer.
            if (serviceType == null || !serviceType.equalsIgnoreCase("hashtable")) {
                return;
            }
            Hashtable response = (Hashtable) result;
            if (response == null) {
                Message message = handler.obtainMessage(2, -183, -183,
						getString(StringResourceIds.img_upload_failed));
                handler.sendMessage(message);
                return;
            }

            // The server's JSON arrives as the "extra_info" string. A null or blank value is
            // treated as a failed upload.
            String extra_info = (String) response.get("extra_info");
            if (extra_info == null || extra_info.trim().length() <= 0) {
                Message message = handler.obtainMessage(2, -183, -183,
						getString(StringResourceIds.img_upload_failed));
                handler.sendMessage(message);
                return;
            }
            object = new JSONObject(extra_info);

            // The key is a string resource. A value equal to error_txt counts as a failed upload.
            // If the key is missing, the JSONException handler posts the failure message.
            if (object.getString(getString(StringResourceIds.profile_image_url)) != null
                    && !object.getString(getString(StringResourceIds.profile_image_url)).equalsIgnoreCase(getString(StringResourceIds.error_txt))) {

                new BitmapDrawable(getResources(), EngageUtils.decodeBitmap(imagePath));

                // The raw URL goes into preferences, while the in-memory user gets the form built
                // by getImageUrl.
                String iconUrl = object.getString(getString(StringResourceIds.profile_image_url));
                if (Engage.currentUser != null) {
                    Engage.currentUser.profileImageUrl = EngageUtils.getImageUrl(iconUrl);
                    Engage.currentUser.isDefaultPhoto = false;
                }

                SharedPreferences pulse_prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
                SharedPreferences.Editor editor = pulse_prefs.edit();
                editor.putString("my_profile_url", iconUrl);
                editor.commit();

                refreshDrawerAdapter();

                // Pushing the new photo into cached feed items runs on a background-priority
                // thread, so the handler thread is not blocked.
                Thread userUpdateThread = new Thread() {
                    @Override
                    public void run() {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                        if (Engage.currentUser != null) FeedCache.getInstance().propagateUserUpdate(Engage.currentUser);
                    }
                };
                userUpdateThread.start();

                Message message = handler.obtainMessage(-1, 1, 1, getString(StringResourceIds.conv_img_upload_success));
                handler.sendMessage(message);
                // The picture is deleted only when its path lies under the temp folder, such as a
                // compressed copy made by uploadProfilePhoto. A user's original is kept.
                if (imagePath.startsWith(getString(StringResourceIds.sdcard_temp_folder_path))) {
                    FileUtility.deleteFile(imagePath);
                }

                return;
            }
            // Reached when profile_image_url equals error_txt. A server "errorMsg" replaces the
            // generic text, and a missing key throws and keeps the generic text.
            responseText = getString(StringResourceIds.img_upload_failed);
            try {
                if (object.getString("errorMsg") != null) {
                    responseText = object.getString("errorMsg");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Message message = handler.obtainMessage(2, -183, -183,
					responseText);
            handler.sendMessage(message);
        } catch (JSONException ex) {
            Log.d("JSONERROR", ex.getMessage());
            Message message = handler.obtainMessage(2, -183, -183,
					getString(StringResourceIds.img_upload_failed));
            handler.sendMessage(message);
        } finally {
            // Runs on every path, including the early returns, so the drawer always drops its
            // loading state.
            refreshDrawerAdapter();
        }
    }

    @Override public void onItemRemoved(Object result, Object requestType) {
    }

    @Override public void onFailed(String errorResponse) {
    }

    private void uploadProfilePhoto() {
        try {
            // Decoding with inJustDecodeBounds reads only the width and height, without loading
            // the pixels.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, bounds);

            int width = bounds.outWidth;
            int height = bounds.outHeight;
            // When the size string and the dimensions are judged too large, imagePath is replaced
            // with a compressed copy. onItemAdded may delete that copy later.
            if (imageSize != null && FileUtility.isTooLargeForGpu(imageSize, width, height))
                imagePath = FileUtility.compressImage(activityReference.get(), imagePath);

            // Keeps the upload URL up to and including its last slash and appends
            // "fileupload?...". For example, ".../v2/upload" becomes
            // ".../v2/fileupload?felix_id=...".
            String url = FileUtility.getFileUploadUrl().substring(0, FileUtility.getFileUploadUrl().lastIndexOf("/") + 1) + "fileupload?felix_id=" + EngageUtils.getFelixId(activityReference.get())
                    + "&user_name=" + URLEncoder.encode(Engage.userName, "UTF-8") + "&get_response=true&upload_type=UUP";

            // The four parameters are the URL, the file path, a fixed string and the file name, in
            // that order.
            String[] params = { url, imagePath, "DEADBEEF", imageName };
            // Request 32 is queued on the upload queue with this screen passed as the callback.
            CallbackRequest imageUploadData = new CallbackRequest(32, params, this, null);
            TransactionQManager.getInstance().addUploadProfile(imageUploadData);

            if (menuAdapter != null) {
                // Turns on the drawer's photo spinner. onItemAdded turns it off when the answer
                // arrives.
                menuAdapter.photoLoading = true;
                refreshDrawerAdapter();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked") @Override
    public Response2 intercept(Request2 request) {
        Log.d(LOG_TAG, "cacheModified() :BEGIN ");
        // responseMap is read before super.intercept runs. When it is null or empty, nothing
        // is posted to the handler and the response is returned as is.
        HashMap<String, Object> hm = request.response.responseMap;

        Response2 response = super.intercept(request);

        getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE).getBoolean("last_logged_in", true);

        if (hm != null && hm.size() > 0) {
            // Each branch below posts what=1 with
            // arg1 set to this type. arg2 is 4 on an error and carries the body, and 3 otherwise,
            // which is the pairing handleUI expects.
            int requestType = request.requestType;
            Message msg;
            Log.d(LOG_TAG, "cacheModified() :requestType " + requestType);
            // Request type 10 returns before any posting, whether or not it failed.
            if (requestType == 10) {
                return response;
            }
            if (response.isError) {
                // Error answers post arg2=4 with the error body. handleUI shows that body as a
                // toast when it is not blank.
                if (requestType == 137 || requestType == 138 || requestType == 346 || requestType == 457) {
                    if (showNotifications) {
                        response.fromCache = true;
                        msg = handler.obtainMessage(1, requestType, 4, response.body);
                        handler.sendMessage(msg);
                    }
                } else if (requestType == 317 || requestType == 318) {
                    if (showWhatsNewUpdates) {
                        response.fromCache = true;
                        msg = handler.obtainMessage(1, requestType, 4, response.body);
                        handler.sendMessage(msg);
                    }
                } else if (requestType == 275) {
                    if (showChatUpdates) {
                        response.fromCache = true;
                        // parameters[0] becomes the fetch-all flag: "true" gives true, and any
                        // other text gives false.
                        boolean isFetchAll = Boolean.parseBoolean(request.parameters[0]);

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("err", response.body);
                        map.put("fromNotificatoion", isFetchAll);

                        msg = handler.obtainMessage(1, requestType, 4, map);
                        handler.sendMessage(msg);
                    }
                }
            } else {
                // Type 138 is left out of this group because it needs its notification list, which
                // is handled below.
                if (requestType == 137 || requestType == 346 || requestType == 457) {
                    if (showNotifications) {
                        response.fromCache = true;
                        msg = handler.obtainMessage(1, requestType, 3);
                        handler.sendMessage(msg);
                    }
                } else if (requestType == 538) {
                    // The note is posted only when this response is not already marked fromCache.
                    // It is taken from data.note, and handleUI opens it in the editor.
                    if (!response.fromCache) {
                        NoteModel note = (NoteModel) ((HashMap<String, Object>) request.response.responseMap.get("data")).get("note");
                        response.fromCache = true;
                        msg = handler.obtainMessage(1, requestType, 3, note);
                        handler.sendMessage(msg);
                    }
                } else if (requestType == 138) {
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) hm.get("data");
                    ArrayList<Object> notifications = null;
                    // A missing "data" map leaves the list null. handleUI treats that like an
                    // empty list and shows "no more notifications".
                    if (hashMap != null) notifications = (ArrayList<Object>) hashMap.get("notifications");
                    if (showNotifications) {
                        response.fromCache = true;
                        msg = handler.obtainMessage(1, requestType, 3, notifications);
                        handler.sendMessage(msg);
                    }
                } else if (requestType == 275) {
                    if (showChatUpdates) {
                        response.fromCache = true;
                        boolean isFetchAll = Boolean.parseBoolean(request.parameters[0]);
                        HashMap<String, Object> map = new HashMap<>();
                        // request.tag must be an Integer count here, and handleUI reads it back as
                        // "size".
                        map.put("size", (Integer) request.tag);
                        map.put("fromNotificatoion", isFetchAll);

                        msg = handler.obtainMessage(1, requestType, 3, map);
                        handler.sendMessage(msg);
                    }
                } else if (requestType == 317) {
                    if (showWhatsNewUpdates) {
                        response.fromCache = true;
                        msg = handler.obtainMessage(1, requestType, 3);
                        handler.sendMessage(msg);
                    }
                } else if (requestType == 318) {
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) hm.get("data");
                    ArrayList<Object> notifications = null;
                    if (hashMap != null) notifications = (ArrayList<Object>) hashMap.get("notifications");
                    if (showWhatsNewUpdates) {
                        response.fromCache = true;
                        msg = handler.obtainMessage(1, requestType, 3, notifications);
                        handler.sendMessage(msg);
                    }
                } else if (requestType == 163) {
                    // the new to-do's id and position come in the answer's data
                    hm = (HashMap<String, Object>) hm.get("data");
                    Log.d("ToDoListActivityOld", "cacheModified(): hm " + hm);
                    if (hm != null && hm.containsKey("id")) {
                        TodoItem todoItem = (TodoItem) request.tag;

                        String todoId = todoItem.key;
                        AppFlags.todoItems.remove(todoId);

                        todoItem.key = (String) hm.get("id");

                        if (hm.containsKey("position")) {
                            // The position comes as a string. A non-numeric value throws
                            // NumberFormatException out of intercept.
                            todoItem.position = Integer.parseInt((String) hm.get("position"));
                        }

                        if (hm.containsKey("creation_date") && hm.get("creation_date") != null) {
                            todoItem.setCreationDate(Long.parseLong(hm.get("creation_date") + ""));
                        }

                        if (hm.containsKey("due_date") && hm.get("due_date") != null) {
                            String dueDates = hm.get("due_date") + "";
                            // due dates given in seconds are converted to milliseconds
                            if (dueDates.length() == 10) dueDates = (dueDates + "000");
                            // For example, "1700000000" (10 digits) becomes "1700000000000", and a
                            // 13-digit value is kept as it is.
                            todoItem.dueDate = Long.parseLong(dueDates);
                        }

                        AppFlags.todoItems.put(todoItem.key, todoItem);
                        msg = handler.obtainMessage(1, requestType, 3);
                        handler.sendMessage(msg);
                        // The item is marked not completed only after the message has been posted.
                        todoItem.completed = false;
                    } else {

                        // An answer without an id is reported with arg2 3 and an "error7" text
                        // plus the item. handleUI has no branch for 163, so it reaches
                        // super.handleUI.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("error7", getString(StringResourceIds.EXP_MALFORMED_URL));
                        map.put("item", request.tag);

                        msg = handler.obtainMessage(1, requestType, 3, map);
                        handler.sendMessage(msg);
                    }
                }
            }
        }
        Log.d(LOG_TAG, "cacheModified() :END ");
        return response;
    }

    @SuppressWarnings("unchecked") @Override public void handleUI(Message message) {
        // Message protocol: what=1 carries network results, with arg1 holding the request type.
        // what=2 carries local actions: -169 uploads, -183 shows a failed upload, -202 and -133
        // refresh badges. Unhandled arg1 values go on to super.handleUI.
        if (message.what == 1) {
            if (message.arg1 == 137 || message.arg1 == 138
					|| message.arg1 == 346 || message.arg1 == 457) {
                // For notification types, arg2 4 is an error toast and arg2 3 is success. Any
                // other arg2 is ignored.
                if (message.arg2 == 4) {
                    String txtMsg = (String) message.obj;
                    if (txtMsg != null && txtMsg.trim().length() > 0) {
                        ToastUtil.show(activityReference.get(), txtMsg, 0);
                    }
                    return;
                }
                if (message.arg2 != 3) {
                    return;
                }
                // An empty or missing notification list shows "no more notifications" only outside
                // NotificationListView.
                if (message.arg1 == 138) {
                    if (!(activityReference.get() instanceof NotificationListView)) {
                        ArrayList<Object> responseObj = (ArrayList<Object>) message.obj;
                        if (responseObj == null || responseObj.size() == 0) {
                            ToastUtil.show(activityReference.get(), getString(StringResourceIds.no_more_notifications_available), 0);
                        }
                    }
                    return;
                }
                if (bottomNavAdapter == null) return;
                bottomNavAdapter.notifyDataSetChanged();
                return;
            } else if (message.arg1 == 275) {
                if (message.arg2 == 4) {
                    Object err = message.obj;
                    if (err == null) {
                        return;
                    } else {
                        HashMap<String, Object> wrapper = (HashMap<String, Object>) err;
                        if (wrapper == null || wrapper.isEmpty()) {
                            return;
                        } else {
                            String txtMsg = (String) wrapper.get("err");
                            if (txtMsg != null && txtMsg.trim().length() > 0) {
                                ToastUtil.show(activityReference.get(), txtMsg, 0);
                            }
                        }
                    }
                    return;
                }
                if (message.arg2 != 3) {
                    return;
                }

                if (mainView != null) {
                    // Only with at least one recent or pinned conversation is the registered
                    // conversation listener asked to refresh.
                    if (ConversationCache.getInstance().recentConversations.isEmpty()
                            && ConversationCache.getInstance().pinnedConversations.isEmpty()) {
                        Object object = message.obj;
                        int size = 0;
                        if (object != null) size = (Integer) ((HashMap<String, Object>) object).get("size");
                    } else {
                        Object object = message.obj;
                        int size = 0;
                        if (object != null) size = (Integer) ((HashMap<String, Object>) object).get("size");

                        ViewCallback conversationListener = EngageCache.conversationListener;
                        if (conversationListener != null) {
                            conversationListener.requestRefresh();
                        }
                    }
                }
                if (bottomNavAdapter != null) {
                    bottomNavAdapter.notifyDataSetChanged();
                }

                // The store is initialised before the counter is saved, so requireInstance has an
                // instance to return.
                SettingsStore.initializeInstance(activityReference.get());
                SettingsStore.requireInstance().saveInt("convUnreadCount", ConversationCache.counter);

                return;
            } else if (message.arg1 == 538) {
                if (message.arg2 == 3) {
                    NoteModel noteModel = (NoteModel) message.obj;
                    if (noteModel != null) {
                        // Opens the posted note in edit mode and expects its result under request
                        // code 1000.
                        Intent editNoteIntent = new Intent(getApplicationContext(), NotesDetailsViewKt.class);
                        editNoteIntent.putExtra("noteId", noteModel.getId());
                        editNoteIntent.putExtra("EDIT_MODE", true);
                        isExternalLaunch = true;
                        startActivityForResult(editNoteIntent, 1000);
                    }
                }
                return;
            }
        } else if (message.what == 2) {
            if (message.arg1 == -169) {
                // Reads the imagePath field. msg.obj is not used.
                uploadProfilePhoto();
                return;
            }
            if (message.arg1 == -183) {
                ToastUtil.show(activityReference.get(), (String) message.obj, 0);
                return;
            }
            if (message.arg1 == -202) {
                if (bottomNavAdapter != null) bottomNavAdapter.notifyDataSetChanged();

                SettingsStore.initializeInstance(activityReference.get());
                SettingsStore.requireInstance().saveInt("convUnreadCount", ConversationCache.counter);

                return;
            }
            // -133 only redraws the bottom bar, and does nothing when there is none.
            if (message.arg1 == -133) {
                if (bottomNavAdapter == null) return;
                bottomNavAdapter.notifyDataSetChanged();
                return;
            }
        } else {
            // Messages whose what is neither 1 nor 2 stop here and never reach BaseActivity.
            return;
        }
        // Reached only by what 1 or 2 with an arg1 not handled above, e.g. type 163.
        super.handleUI(message);
    }

    @Override public void onChatMessage(ChatMessage chatMessage) {

        // Chat types 5 and 12 go to BaseActivity. Every other type only refreshes the chat badge.
        if (chatMessage.type == 5 ||
                chatMessage.type == 12) {
            super.onChatMessage(chatMessage);
        } else {
            restoreMaState();
        }
    }

    public void handleNotificationIntent(Intent passedIntent) {
        if (passedIntent == null)
            return;

        Intent intent;
        Bundle extras = passedIntent.getExtras();

        if (extras == null)
            return;

        int currentTabNumber;
        String from;
        // Nothing happens unless FROM_NOTIFICATION is present and true.
        if (extras.containsKey("FROM_NOTIFICATION")) {
            fromNotification = extras.getBoolean("FROM_NOTIFICATION");
            if (!fromNotification)
                return;
        } else {
            return;
        }
        if (extras.containsKey("feedId")) {
            from = extras.getString("from");
            intent = new Intent(this, FeedDetailsView.class);
            intent.putExtra("FROM_NOTIFICATION", true);
            intent.putExtra("from", from);
            // The first id that is present wins: feed, then event, then note. With none present,
            // the details screen opens with only "from" and the notification flag.
            if (extras.getString("feedId") != null) {
                intent.putExtra("feedId", extras.getString("feedId"));
            } else if (extras.getString("eventIDFromNotification") != null) {
                intent.putExtra("eventID", extras.getString("eventIDFromNotification"));
            } else if (extras.getString("noteIDFromNotification") != null) {
                intent.putExtra("noteID", extras.getString("noteIDFromNotification"));
            }
        } else if (extras.containsKey("unread_count")) {
            // A redirect with a conversation id opens that conversation scrolled to its end. Any
            // other chat notification opens the chat list.
            if (extras.containsKey("isRedirect") && extras.getBoolean("isRedirect") && extras.containsKey("conv_id")) {
                String convId = extras.getString("conv_id");
                String felix_id = extras.getString("colleague_felix_id");
                intent = new Intent(this, MAComposeScreen.class);
                intent.putExtra("FROM_NOTIFICATION", true);
                intent.putExtra("SCROLL_TO_END", true);
                intent.putExtra("conv_id", convId);
                intent.putExtra("colleague_felix_id", felix_id);
            } else {
                // Selects and saves the Chat tab, and resets the messenger filter to the "all"
                // string, so the list opens unfiltered.
                currentTabNumber = EngageUtils.getTabIndex("Chat");
                MenuDrawer.setSelectedIndex(currentTabNumber);
                EngageUtils.saveSelectedTab(activityReference.get(), currentTabNumber);
                isExternalLaunch = true;
                intent = new Intent(activityReference.get(), MAChatListView.class);
                SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("messenger_filter", getResources().getString(StringResourceIds.all));
                editor.commit();
                startActivity(intent);
                return;
            }
        } else {
            return;
        }
        // Shared by the feed and conversation paths. The chat-list path starts its own activity
        // and returns earlier.
        isExternalLaunch = true;
        startActivity(intent);
    }

    /** Opens the notifications screen (the header's notification icon). */
    public void openNotifications() {
        // restoreFeedState opens NotificationCombinationScreen.
        restoreFeedState();
    }

    /**
     * Redraws the header badge and the menu from the caches, e.g. once a new profile photo is in:
     * showProgress keeps the drawer's photo spinner on.
     */
    public void refreshScreen(boolean showProgress) {
        // The spinner flag is set first, so the redraw below already shows it.
        if (menuAdapter != null) menuAdapter.photoLoading = showProgress;
        restoreMaState();
        refreshDrawerAdapter();
    }

    void restoreFeedState() {
        Intent fp;
        isExternalLaunch = true;
        noTransition = true;
        // Uses the activity held by BaseActivity's static reference as the context, not this
        // instance.
        fp = new Intent((Context) BaseActivity.getActivityReference().get(), NotificationCombinationScreen.class);

        startActivity(fp);
        overridePendingTransition(AnimationIds.slide_in_up, AnimationIds.stay);
    }

    public void restoreAppState2() {
        String str_status = Engage.customStatus;
        int startingVal = -1;
        ArrayList<Integer> stringIds = new ArrayList<>();
        // With no status set the list is [set status, show profile, change photo]. With a status
        // it is [edit status, clear status, show profile, change photo].
        if (str_status == null) {
            stringIds.add(StringResourceIds.str_status_txt);
        } else {
            stringIds.add(StringResourceIds.str_edit_status_txt);
            startingVal = StringResourceIds.clear_status;
        }
        if (startingVal != -1) stringIds.add(startingVal);
        stringIds.add(StringResourceIds.str_show_profile);

        SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
        boolean canUploadPhoto = prefs.getBoolean("can_upload_photo", true);
        // can_upload_photo defaults to true, so the photo row only disappears when it is stored as
        // false.
        if (canUploadPhoto) stringIds.add(StringResourceIds.str_change_profile_photo);

        // The list becomes an int[] in the same order. The rows' tags are what
        // MoreOptionClickListener matches.
        moreOptionsPopup = EngageUiUtils.createMoreOptionPopup(stringIds.stream().mapToInt(Integer::intValue).toArray(), activityReference.get(), new MoreOptionClickListener(),
                getString(StringResourceIds.str_mark_everything_as_read) + getString(StringResourceIds.str_show_all));
        View parent = getWindow().getDecorView();
        int padding = (int) getResources().getDimension(R.dimen.arrow_padding);
        int barHeight = (int) getResources().getDimension(R.dimen.headerbar_height);
        // Anchored to the top right of the window. x is the arrow padding and y is 1.5 times the
        // header height, e.g. 56 px gives 84.
        moreOptionsPopup.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, padding, (int) ((double) barHeight * 1.5D));
    }

    public void restoreMaState() {
        // With chat disabled, neither the badge nor the bottom bar is refreshed.
        if (!EngageUtils.isChatEnabled(activityReference.get()))
            return;
        // Posted to the handler so the views are touched on the handler's thread, after the
        // current work.
        handler.post(new Runnable() {
            @Override public void run() {

                if (getSupportActionBar() != null) {
                    TextView textView = (TextView) findViewById(ViewIds.updateChatCountIcon);
                    if (textView != null) {
                        // A count of 3 shows "3", and zero or below hides the badge.
                        if (ConversationCache.counter > 0) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText("" + ConversationCache.counter);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    }
                }
                // The bottom bar refreshes even when there is no action bar or badge view.
                refreshBottomAdapter();
            }
        });

    }

}
