/*
 * Lets the signed-in user set a profile photo and edit their name, email and phone fields, then
 * records that the terms were accepted and closes with RESULT_OK. In the photo path, a tap on the
 * avatar opens a chooser; the camera (205) or gallery (3) result goes to the crop screen (9). The
 * crop result is posted to the handler as what 2 / -185, shown as a preview, and queued for upload
 * as request 32; onItemAdded reads the reply and stores the new URL. In the details path,
 * validateAndSubmitProfile calls ApiRequests.updateProfile with this activity as interceptor, and
 * intercept passes success for ids 35 or 266 to handleMessage, which finishes the screen.
 * Engage.myProfile, Engage.userName and the pulsePrefName preferences are shared with the rest of
 * the app, and activityRef must be set before any view setup.
 */
package com.ms.engage.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Browser;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model2.CallbackRequest;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.CustomClearEditText;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class facilitates the change of the profile picture & profile details.
 */

public class MAChangePhotoScreen extends ActivityBase implements View.OnClickListener, ResultCallback {

    private static final String TAG = MAChangePhotoScreen.class.getSimpleName();
    /**
     * Weak reference to this activity, created in onCreate and recreated in
     * onServiceStartCompleted if it was cleared. Almost every method passes activityRef.get() as
     * the context, click listener or callback, so it must be set before bindViews or setupHeader
     * run.
     */
    protected WeakReference<MAChangePhotoScreen> activityRef;
    protected RelativeLayout headerLayout;
    protected SimpleDraweeView profileImage;
    /**
     * Trimmed text of the name field, refreshed on each validateAndSubmitProfile call and used
     * both for the change check and as the first submit argument.
     */
    protected String fullName;
    protected CustomClearEditText nameEdit;
    /**
     * Dialog returned by showPhotoChooserDialog when the avatar is tapped; stays null until the
     * first tap, which dismissChooserDialog tolerates.
     */
    private AppCompatDialog chooserDialog;
    /**
     * Target file for a camera capture, set in openCamera and read back when request 205 returns,
     * because the capture intent writes to this file rather than returning data.
     */
    private File photoFile = null;
    /**
     * imagePath, imageSize and imageName describe the picked image; onActivityResult fills them
     * from the gallery entry, the camera file or the crop extras, and uploadFile2 reads them and
     * may swap imagePath for a compressed copy.
     */
    private String imagePath;
    /**
     * Size is kept as a string; for camera captures it is the file length in bytes, e.g. a
     * 204800-byte file gives "204800".
     */
    private String imageSize;
    private String imageName;
    private TextView tosTextView;
    private CheckBox tosCheckBox;
    private LinearLayout tosCheckboxLayout;

    /**
     * Submits the profile when the keyboard's done action is pressed.
     */

    protected final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        // Returning false leaves the action unconsumed, so the editor's default handling for the
        // done key still runs after the profile is submitted.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateAndSubmitProfile();
            }

            return false;
        }
    };
    /**
     * Remembers which chooser option was tapped, so onRequestPermissionsResult reopens the camera
     * (true) or the gallery (false) once permission is granted.
     */
    boolean takingPhoto = false;

    /**
     * Refreshes the profile views.
     */

    private void refreshProfileViews() {
        // Called from onStart and from handleUiCallback(135), so the views are refilled each time
        // the screen becomes visible or a profile refresh is signalled.
        loadProfileViews();
    }

    /**
     * Dismisses the photo chooser dialog.
     */

    private void dismissChooserDialog() {
        // Both checks are needed: the dialog is null until the avatar is first tapped, and the
        // take-photo path calls this twice in a row, so the second call finds it already closed.
        if (chooserDialog != null && chooserDialog.isShowing()) {
            chooserDialog.dismiss();
        }
    }

    private String getEmail() {

        return EngageUtils.getMyEmail(activityRef.get());
    }

    /**
     * Blank instead of null lets callers compare directly; loadProfileViews also treats a blank
     * result as a cue to fall back to the cached "work_mobile" preference.
     */
    private String getMobilePhone() {
        // Returns "" instead of null so validateAndSubmitProfile can compare the field text directly.
        if (Engage.myProfile != null && Engage.myProfile.getWorkMobile() != null) {
            return Engage.myProfile.getWorkMobile();
        }
        return "";
    }

    private String getWorkPhone() {
        if (Engage.myProfile != null && Engage.myProfile.getWorkPhone() != null) {
            return Engage.myProfile.getWorkPhone();
        }
        return "";
    }

    /**
     * Called when 'take photo' is selected.
     */

    private void openCamera() {
        // The capture file lives in the app's temp folder, so the camera is launched only when
        // external storage is mounted; otherwise the user just sees a toast.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            File tempDirectory = FileUtility.getTempFolder(activityRef.get());
            // The current millisecond time makes each capture's file name unique, giving names
            // such as IMG_1234567890123.jpg.
            photoFile = new File(tempDirectory, "IMG_" + System.currentTimeMillis() + ".jpg");

            Intent intent = EngageUtils.createImageCaptureIntent(activityRef.get(), photoFile);
            EngageUtils.setCameraFacing(intent);
            // isExternalLaunch, inherited from ActivityBase, is set to true before each launch of
            // another activity in this class and before finishing.
            isExternalLaunch = true;
            // Request code 205 routes the result to the camera branch of onActivityResult, which
            // sends photoFile on to the crop screen.
            startActivityForResult(intent, 205);
        } else {
            EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.sdcard_not_mounted_str), Toast.LENGTH_LONG);
        }
    }

    private void openGallery() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            Intent galleryIntent = createGalleryIntent();
            // The picker receives an image-only media type and an empty starting selection; the
            // chosen items come back under the "updated_list" extra.
            galleryIntent.putExtra("mediatType", "image");
            galleryIntent.putExtra("selected_list", new ArrayList<SortableEntry>());
            isExternalLaunch = true;
            galleryIntent.setAction("mangoapps.ACTION_PICK");
            // Request code 3 routes the result to the gallery branch of onActivityResult.
            startActivityForResult(galleryIntent, 3);
            // The slide-in transition is applied after startActivityForResult so it animates the
            // picker being opened.
            EngageUiUtils.slideInFromBottom(activityRef.get());

        } else {
            EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.sdcard_not_mounted_str), Toast.LENGTH_LONG);
        }

    }

    /**
     * Clears the header image and sets up the skip button.
     */

    private void setupHeader() {
        headerLayout = (RelativeLayout) findViewById(ViewIds.header_layout);

        // The header image is cleared through the overridable clearImage hook, so a subclass can
        // keep or replace it.
        ImageView headerbarImage = (ImageView) headerLayout.findViewById(ViewIds.headerbarImage);
        clearImage(headerbarImage);

        // Only flavour 6 offers the skip button. It closes the screen through acceptTermsAndFinish.
        if (EngageApp.getAppType() == 6) {
            findViewById(ViewIds.skip_btn).setVisibility(View.VISIBLE);
            // This activity is the click listener, so a tap on skip reaches onClick and goes
            // straight to acceptTermsAndFinish without any validation.
            findViewById(ViewIds.skip_btn).setOnClickListener(activityRef.get());
            PressFeedback.enable(findViewById(ViewIds.skip_btn));
        } else {
            findViewById(ViewIds.skip_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Upload profile image.
     */

    private void uploadFile2() {
        // Steps run in a fixed order: measure the image, compress it if needed, build the upload
        // URL, then queue the request, so the queued path is the final, possibly compressed, file.
        Log.d(TAG, "uploadFile() BEGIN");
        try {
            // check the image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded here, so no pixel memory is allocated; the dimensions
            // are read from options afterwards.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            int imageHeight = options.outWidth;
            int imageWidth = options.outHeight;

            // Compression happens only when the size string is known and isTooLargeForGpu accepts
            // it with the measured dimensions; compressImage returns a new path, and that path
            // replaces imagePath for the upload.
            if (imageSize != null && FileUtility.isTooLargeForGpu(imageSize, imageHeight, imageWidth)) {
                imagePath = FileUtility.compressImage(activityRef.get(), imagePath);
            }
            // The configured upload URL is cut after its last slash and the fileupload endpoint is
            // appended, e.g. "a/b/upload" becomes "a/b/fileupload?felix_id=…". The user name is
            // UTF-8 encoded for the query string; if encoding throws, nothing is queued and the
            // spinner stays hidden.
            String uploadUrl = FileUtility.getFileUploadUrl().substring(0, (FileUtility.getFileUploadUrl()
                    .lastIndexOf("/") + 1))
                    + "fileupload?felix_id=" + Engage.felixId + "&user_name="
                    + URLEncoder.encode(Engage.userName, "UTF-8") + "&get_response=true&upload_type=UUP";

            // Argument order is URL, local file path, a fixed string, then the file name, as the
            // queued request reads them.
            String[] requestArgs = new String[]{uploadUrl, imagePath, "DEADBEEF", imageName};

            // Request id 32 is queued with this activity as the ResultCallback, so the outcome
            // arrives in onItemAdded.
            sendRequest(new CallbackRequest(
                    32,
                    requestArgs, activityRef.get(), null));

            // The picture spinner is shown only after queueing; onItemAdded hides it again
            // whatever the response.
            findViewById(ViewIds.pic_progress_bar).setVisibility(View.VISIBLE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "uploadFile() END");
    }

    /**
     * Shows the server's message in a dialog.
     */

    private void showServerMessage(final String msgTxt) {
        // Used by intercept to show a failed response's body as-is, with a single OK button that
        // only closes the dialog.
        AlertDialog.Builder b = new AlertDialog.Builder(activityRef.get(), R.style.customMaterialDialogNoTiitle);
        b.setMessage(msgTxt);
        b.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        b.create().show();

    }

    /**
     * Binds the UI views.
     */

    protected void bindViews() {
        // The done button and, later, the avatar and skip button all share onClick, which
        // dispatches on the view id.
        findViewById(ViewIds.done_btn).setOnClickListener(activityRef.get());
        profileImage = (SimpleDraweeView) findViewById(ViewIds.rounded_image);
        nameEdit = (CustomClearEditText) findViewById(ViewIds.edit_name_txt);

        // The terms views are bound here, but loadProfileViews hides the layout and removes the
        // checkbox listener on every refresh.
        tosCheckBox = (CheckBox) findViewById(ViewIds.tos_checkbox);
        tosTextView = (TextView) findViewById(ViewIds.tos_textview);
        tosCheckboxLayout = (LinearLayout) findViewById(ViewIds.tos_checkbox_layout);
    }

    /**
     * The gallery target is built through this protected method, so a subclass can override it to
     * point the picker at another activity.
     */
    protected Intent createGalleryIntent() {
        return new Intent(activityRef.get(), CustomGalleryActivity.class);
    }

    /**
     * The crop screen is opened with request code 9 and an "imagePath" extra from both the camera
     * and gallery branches of onActivityResult.
     */
    protected Intent createCropIntent() {
        return new Intent(activityRef.get(), ImageCropActivity.class);
    }

    /**
     * Validates the entered details and submits the profile.
     */

    protected void validateAndSubmitProfile() {
        // The name must be non-empty and contain a space, e.g. "Ann Lee" passes while "Ann" shows
        // the first-and-last-name toast.
        fullName = nameEdit.getText().toString().trim();
        SharedPreferences pref = getSharedPreferences(AppConstants.pulsePrefName, 0);
        EngageUtils.isBoxEnabled(activityRef.get());
        if (fullName.length() != 0
                && fullName.contains(" ")) {
            String email = "";
            boolean isEmailEditAllow = false;
            // Email is required only while the mandatory marker is visible; loadProfileViews shows
            // it only for an account with no email address when editing is allowed.
            if (findViewById(ViewIds.email_mandatory).getVisibility() == View.VISIBLE) {
                final String emailValue = ((TextView) findViewById(ViewIds.edit_email_txt))
                        .getText().toString().trim();

                // An empty or malformed email stops submission with a toast, before the terms
                // check and before any request is sent.
                if (emailValue.isEmpty()) {
                    ToastUtil.showToast(activityRef.get(), StringResourceIds.str_mandatory_email_req, Toast.LENGTH_SHORT);
                    return;
                }

                if (!EngageUtils.isValidEmail(emailValue)) {
                    ToastUtil.showToast(activityRef.get(), StringResourceIds.str_enter_valid_email, Toast.LENGTH_SHORT);
                    return;
                }

                email = emailValue;
                isEmailEditAllow = true;
            }

            // loadProfileViews always hides this layout, so this check passes unless
            // something else shows it again.
            if (findViewById(ViewIds.tos_checkbox_layout).getVisibility() == View.VISIBLE && !tosCheckBox.isChecked()) {

                ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.str_plz_accept) + " " + pref.getString("terms_of_service_title", AppSettings.defaultTosTitle), Toast.LENGTH_LONG);
                return;
            }

            String phone_no = ((TextView) findViewById(ViewIds.edit_phone_txt)).getText().toString();

            String mphone_no = ((TextView) findViewById(ViewIds.edit_mobile_phone_txt)).getText()
                    .toString();
            // check if the profile details have been changed.
            if (isEmailEditAllow == false && fullName.equals(Engage.userName)
                    && (mphone_no.equals(getMobilePhone()) || mphone_no.isEmpty())
                    && (phone_no.equals(getWorkPhone()) || phone_no.isEmpty())) {
                // Reached when email isn't editable, the name matches Engage.userName, and each
                // phone is either unchanged or blank. Only the logged-in flag is persisted and no
                // request is sent, so control falls through to acceptTermsAndFinish. Example: same
                // name with the mobile field cleared still counts as unchanged.
                Engage.userAlreadyLoggedIn = true;

                SharedPreferences.Editor edit = pref
                        .edit();
                edit.putBoolean("user_already_logged_in", Engage.userAlreadyLoggedIn);
                edit.commit();

            } else if (isEmailEditAllow || !fullName.equals(Engage.userName)
                    || !phone_no.isEmpty() || !mphone_no.isEmpty()) {
                // Reached when email is editable, the name changed, or a phone field holds a
                // changed value; the update is sent through submitProfile.
                String[] submitArgs;
                // Without an email there are four arguments; with one, the email is inserted after
                // the name, giving five. Both end with "yes".
                if (email.isEmpty()) {
                    submitArgs = new String[]{fullName, phone_no, mphone_no, "yes"};
                } else {
                    submitArgs = new String[]{fullName, email, phone_no, mphone_no, "yes",};
                }
                submitProfile(submitArgs, isEmailEditAllow);

                // Outside app type 6 the screen stays open until intercept reports success for id
                // 35 or 266, and handleMessage then finishes it; type 6 finishes immediately
                // without waiting.
                if (EngageApp.getAppType() != 6) {
                    return;
                }
            } else {
                return;
            }

            acceptTermsAndFinish();
        } else {
            ToastUtil.showToast(activityRef.get(), StringResourceIds.str_enter_fname_lname, Toast.LENGTH_LONG);
        }
    }

    /**
     * Marks the terms of service as accepted and closes the screen.
     */

    protected void acceptTermsAndFinish() {
        // commit writes synchronously, so the acceptance flag is on disk before finish() runs.
        SharedPreferences pref = getSharedPreferences(AppConstants.pulsePrefName, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("terms_of_service_accept", true);
        edit.commit();

        // The server is told setup is done before the result is set, and RESULT_OK tells the
        // caller that setup finished.
        ApiRequests.notifyProfileSetupDone(activityRef.get());

        setResult(RESULT_OK);
        isExternalLaunch = true;
        finish();
    }

    /**
     * Request failure/success callback.
     */

    @Override
    public Response2 intercept(Request2 request) {
        // Runs for the updateProfile request because this activity was passed to
        // ApiRequests.updateProfile as its Interceptor2; super.intercept produces the response
        // that is inspected and returned unchanged.
        Log.d(TAG, "cacheModified() : BEGIN");
        Response2 response = super.intercept(request);
        boolean isError = response.isError;

        // The request id is carried in requestType. Ids 35 and 266 are the only ones that
        // reach handleMessage through the what=1, arg2=3 message below.
        int reqID = request.requestType;

        // The progress dialog opened in submitProfile is cancelled on every response, including
        // cached and failed ones.
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        // Cached responses are ignored; only a network response shows an error or finishes the
        // screen.
        if (!response.fromCache) {
            if (isError) {

                String msg = response.body;
                showServerMessage(msg);

            } else if (reqID == 35 || reqID == 266) {
                // The id goes in arg1 and the marker 3 in arg2, matching the what == 1 / arg2 == 3
                // branch of handleMessage.
                Message.obtain(handler, 1, reqID, 3).sendToTarget();
            }
        }
        return response;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (msg.arg2 == 3) {
                // Both ids end in acceptTermsAndFinish and close the screen. 266 shows a toast first,
                // and 35 first persists user_already_logged_in. Any other id returns and leaves
                // the screen open.
                if (msg.arg1 == 266) {
                    String message = getString(StringResourceIds.str_name_changed);
                    EngageUtils.showToast(activityRef.get(),
                            message, Toast.LENGTH_SHORT);
                } else if (msg.arg1 == 35) {
                    Engage.userAlreadyLoggedIn = true;
                    SharedPreferences pref = getSharedPreferences(AppConstants.pulsePrefName, 0);
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putBoolean("user_already_logged_in", Engage.userAlreadyLoggedIn);
                    edit.commit();
                } else {
                    return;
                }

                acceptTermsAndFinish();
            }
        }
        else if (msg.what == 2) {
            // Posted by onItemAdded when the upload reply lacks a usable URL. After the toast, the
            // avatar reverts to the stored headline URL; with no headline it drops to the
            // placeholder reset at the end.
            if (msg.arg1 == -183) {
                logUploadEvent("a_edit_my_profile_image",
                        "profile_edits", "server_response_failure", "user_profile_upload_failure");

                EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.upload_failed), Toast.LENGTH_SHORT);

                if (Engage.myProfile != null && Engage.myProfile.headline != null) {

                    showProfileImage(Engage.myProfile.headline);
                    return;
                }

            } else if (msg.arg1 == -185) {

                // Posted by onActivityResult after cropping. This local copy shadows the field,
                // but uploadFile2 reads the field, which onActivityResult set to the same path.
                String imagePath = (String) msg.obj;

                if (imagePath != null) {
                    // GIF files are refused with a toast and nothing is uploaded.
                    if (FileUtility.isNotGifFile(imagePath)) {
                        String tempImagePath = imagePath;
                        if (!imagePath.startsWith("file://")) {
                            tempImagePath = "file://" + imagePath;
                        }
                        showProfileImage(tempImagePath);
                        uploadFile2();
                    } else {
                        EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.file_not_supported), Toast.LENGTH_SHORT);
                    }

                    return;
                }

            } else {
                return;
            }
            // Reached for a -183 failure with no headline and for a -185 message with a null path;
            // it shows the default contact badge and clears the image URI.
            this.profileImage.getHierarchy().setPlaceholderImage(android.support.v4.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.contact_badge_profile));
            this.profileImage.setImageURI(Uri.EMPTY);
        }
    }

    protected void clearImage(ImageView headerbarImage) {
        headerbarImage.setImageDrawable(null);
    }

    /**
     * Empty here; screen events are logged only if a subclass overrides this.
     */
    protected void logScreenEvent(String screenEventName, MAChangePhotoScreen context) {

    }

    /**
     * Empty here as well; the upload success and failure events reach a log only through an
     * override.
     */
    protected void logUploadEvent(String eventName, String string, String string2, String string3) {

    }

    /**
     * showProgressDialog runs first; intercept cancels the dialog when the response comes back.
     */
    protected void submitProfile(String[] params, boolean isEmailEditAllow) {

        showProgressDialog();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("isEmailEditAllow", isEmailEditAllow);

        // The email is re-read from the field even when it is hidden or disabled, and sent as
        // "newEmail" together with the edit flag.
        String emailValue = ((TextView) findViewById(ViewIds.edit_email_txt)).getText().toString().trim();
        map.put("newEmail", emailValue);

        ApiRequests.updateProfile(params, map, (Interceptor2) activityRef.get());
    }

    protected void loadProfileViews() {
        // Each field below is filled only while it is empty, so text the user typed survives the
        // refresh that onStart runs.
        SharedPreferences pref = getSharedPreferences(AppConstants.pulsePrefName, 0);

        // Uploading is allowed when the preference is missing; only then is the avatar clickable.
        if (pref.getBoolean("can_upload_photo", true)) {
            profileImage.setOnClickListener(activityRef.get());
            findViewById(ViewIds.profile_image1).setVisibility(View.VISIBLE);

            if (Engage.myProfile != null && !TextUtils.isEmpty(Engage.myProfile.headline)) {
                // When the profile reports pending changes, the image is left as it is instead of
                // being reloaded from the headline URL.
                if (!Engage.myProfile.hasChanges) {
                    profileImage.setImageURI(Uri.parse(Engage.myProfile.headline));
                }
            } else {
                // Without a headline, the saved "my_profile_url" is normalized and stored back
                // into the profile; if there is no profile, no image is loaded.
                String myPhotoURL = pref.getString("my_profile_url", "");
                if (Engage.myProfile != null) {
                    Engage.myProfile.headline = EngageUtils.normalizeImageUrl(myPhotoURL);
                    profileImage.setImageURI(Uri.parse(Engage.myProfile.headline));
                }
            }
        } else {
            findViewById(ViewIds.profile_image1).setVisibility(View.GONE);

            // With uploads disabled, the avatar becomes a 250dp default placeholder and any loaded
            // image is cleared with an empty URI.
            profileImage.getHierarchy().setPlaceholderImage(EngageCache.getDefaultAvatar(activityRef.get(), Engage.myProfile, EngageUtils.dpToPx(activityRef.get(), 250)));

            profileImage.setImageURI(Uri.EMPTY);


        }

        if (nameEdit.getText().toString().isEmpty()) {
            nameEdit.setText(Engage.userName);
        }
        EditText taskText = nameEdit;
        // Name editing is allowed unless the preference is explicitly false; when allowed, the
        // done key submits through editorActionListener.
        if (pref.getBoolean("allow_name_change", true)) {
            taskText.setEnabled(true);
            nameEdit.setOnEditorActionListener(editorActionListener);
            EngageUtils.installTextFilter(nameEdit);
            findViewById(ViewIds.name_mandatory).setVisibility(View.VISIBLE);
        } else {
            taskText.setEnabled(false);
            nameEdit.setClearIconVisible(false);
            findViewById(ViewIds.name_mandatory).setVisibility(View.GONE);
        }
        // This flag affects only the "No Email Address" branch below; the other email cases ignore
        // it.
        boolean isEmailEditAllow = pref.getBoolean("allow_editing_email_id", AppSettings.defaultAllowEditEmail);

        View editText_layout = findViewById(ViewIds.edit_email_layout);

        CustomClearEditText et = (CustomClearEditText) findViewById(ViewIds.edit_email_txt);
        boolean isEmpty = et.getText().toString().isEmpty();
        // The email section resolves one of four cases in this order: read-only display (valid
        // email, else the user name); a no-email account, editable and mandatory if allowed; an
        // invalid email, where the section is hidden; or a valid email shown disabled.
        if (Engage.showReadOnlyEmail) {
            editText_layout.setVisibility(View.VISIBLE);
            et.setVisibility(View.VISIBLE);
            et.setEnabled(false);
            et.setClearIconVisible(false);
            if (isEmpty) {
                String email = "";
                if (EngageUtils.isValidEmail(getEmail())) {
                    email = getEmail();
                } else {
                    email = Engage.userName;
                }
                et.setText(email);
            }

            findViewById(ViewIds.email_mandatory).setVisibility(View.GONE);
        } else if (EngageUtils.getMyEmail(activityRef.get()).equalsIgnoreCase(
                "No Email Address")) {
            // Only this branch can show the mandatory marker, which is what makes
            // validateAndSubmitProfile demand an email.
            editText_layout.setVisibility(View.VISIBLE);
            et.setVisibility(View.VISIBLE);
            if (isEmailEditAllow) {
                et.setEnabled(true);
                findViewById(ViewIds.email_mandatory).setVisibility(View.VISIBLE);
            } else {
                et.setEnabled(false);
                et.setClearIconVisible(false);
                if (isEmpty) {
                    et.setText(Engage.userName);
                }
                findViewById(ViewIds.email_mandatory).setVisibility(View.GONE);

            }
        } else if (!EngageUtils.isValidEmail(getEmail())) {
            editText_layout.setVisibility(View.GONE);
        } else {
            editText_layout.setVisibility(View.VISIBLE);
            et.setVisibility(View.VISIBLE);
            et.setEnabled(false);
            et.setClearIconVisible(false);
            if (isEmpty) {
                et.setText(getEmail());
            }
            findViewById(ViewIds.email_mandatory).setVisibility(View.GONE);
        }

        // no work phone and mobile fields for this package
        if (this.getPackageName().contains("watsonline")) {

            findViewById(ViewIds.edit_phone_txt).setVisibility(View.GONE);

            findViewById(ViewIds.edit_mobile_phone_txt).setVisibility(View.GONE);

        } else {

            findViewById(ViewIds.edit_phone_txt).setVisibility(View.VISIBLE);

            // An empty work phone field is filled from the profile, or from the cached preference
            // when the profile has none, and the chosen value is written back so later loads keep
            // it.
            if (((EditText) findViewById(ViewIds.edit_phone_txt)).getText().toString().isEmpty()) {
                String workPhone = getWorkPhone();
                if (workPhone.isEmpty()) {
                    workPhone = pref.getString("work_phone", "");
                }
                ((EditText) findViewById(ViewIds.edit_phone_txt)).setText(workPhone);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("work_phone", workPhone);
                edit.commit();
            }

            findViewById(ViewIds.edit_mobile_phone_txt).setVisibility(View.VISIBLE);

            if (((EditText) findViewById(ViewIds.edit_mobile_phone_txt)).getText().toString().isEmpty()) {
                String workMobile = getMobilePhone();
                if (workMobile.isEmpty()) {
                    workMobile = pref.getString("work_mobile", "");
                }
                ((EditText) findViewById(ViewIds.edit_mobile_phone_txt)).setText(workMobile);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("work_mobile", workMobile);
                edit.commit();
            }
        }

        // The listener is removed before the layout is hidden, so no stale checkbox callback fires
        // after the refresh.
        tosCheckBox.setOnCheckedChangeListener(null);
        tosCheckboxLayout.setVisibility(View.GONE);

    }

    /**
     * Upload requests go to the shared TransactionQManager as attachments; subclasses can override
     * this to route them elsewhere.
     */
    protected void sendRequest(NetworkRequest callbackRequest) {
        TransactionQManager.getInstance().addUploadAttachment(callbackRequest);
    }

    @Override
    public void onItemLoaded(Object task) {
    }

    protected void showUpgradeDialog() {

    }

    @Override
    public void onItemAdded(Object requestData, Object responseData) {

        // The progress dialog and picture spinner are hidden first, for every result, before the
        // reply is parsed.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        findViewById(ViewIds.pic_progress_bar).setVisibility(View.GONE);

        try {
            // Here requestData carries the parsed reply table and responseData names its type;
            // only a "hashtable" type is processed.
            String className = (String) responseData;
            if (className != null && className.equalsIgnoreCase("hashtable")) {
                Hashtable responseHashtable = (Hashtable) requestData;
                String extraInfo;
                Message msg;
                // The reply must carry a non-blank "extra_info" JSON string; otherwise failure
                // -183 is posted.
                if (responseHashtable != null && (extraInfo = (String) responseHashtable.get("extra_info")) != null && extraInfo.trim().length() > 0) {
                    JSONObject extraInfoJson = new JSONObject(extraInfo);
                    // A value equal to the error text counts as failure. A missing key makes
                    // getString throw JSONException, which is logged below, and then no message is
                    // posted at all.
                    if (extraInfoJson.getString(getString(StringResourceIds.profile_image_url)) != null && !extraInfoJson.getString(getString(StringResourceIds.profile_image_url))
                            .equalsIgnoreCase(getString(StringResourceIds.error_txt))) {
                        String imageURL = extraInfoJson.getString(getString(StringResourceIds.profile_image_url));
                        if (Engage.myProfile != null) {
                            Engage.myProfile.headline = EngageUtils.normalizeImageUrl(imageURL);
                        }

                        SharedPreferences pref = getSharedPreferences(AppConstants.pulsePrefName, 0);
                        SharedPreferences.Editor prefeditor = pref.edit();
                        // The raw URL is stored in preferences while the headline gets the
                        // normalized form; loadProfileViews normalizes the stored value again when
                        // it reads it.
                        prefeditor.putString("my_profile_url", imageURL);
                        prefeditor.commit();

                        logUploadEvent("a_edit_my_profile_image",
                                "profile_edits", "server_response_success", "user_profile_upload_success");

                        logScreenEvent("CustomAppEventProfilePictureUpload", activityRef.get());
                        // Success is posted as what -1 with the success text. handleMessage in
                        // this class acts only on what 1 and 2.
                        msg = handler.obtainMessage(-1, -162, 1, getString(StringResourceIds.upload_success));
                    } else {
                        // Failure uses what 2 with arg1 -183, which handleMessage turns into a
                        // failure toast and an avatar revert.
                        msg = Message.obtain(handler, 2, -183, -183);
                    }
                } else {
                    msg = Message.obtain(handler, 2, -183, -183);
                }
                handler.sendMessage(msg);

            }

        } catch (JSONException je) {
            Log.e("JSONERROR", je.getMessage());
        }
    }

    @Override
    public void onItemRemoved(Object task, Object errorMessage) {
    }

    public void handleUiCallback(int handlerCall) {

        // Only callback code 135 triggers a refresh; other codes are ignored.
        if (handlerCall == 135) {
            refreshProfileViews();
        }

    }

    @Override
    public void onFailed(String handlerCall) {
    }

    protected void showProfileImage(String url) {
        profileImage.setImageURI(Uri.parse(url));
    }

    /**
     * Screen ready & load views.
     */

    @Override
    public void onServiceStartCompleted() {
        Log.d(TAG, "onServiceStartCompleted() : BEGIN ");
        super.onServiceStartCompleted();
        // Keeps an existing live reference and creates one only if it is missing or cleared, then
        // rebinds views.
        if (activityRef == null || activityRef.get() == null) {
            activityRef = new WeakReference<>(this);
        }

        bindViews();
        Log.d(TAG, "onServiceStartCompleted() : END ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() BEGIN");
        // Only RESULT_OK results are handled; cancelled results go straight to super.
        if (resultCode == RESULT_OK) {
            // The crop result (9) carries the path, size and name as extras. A non-null path is
            // posted as what 2 / -185, so the preview and upload happen in handleMessage.
            if (requestCode == 9) {
                if (data != null) {
                    this.imagePath = data.getStringExtra("imagePath");
                    this.imageSize = data.getStringExtra("imageSize");
                    this.imageName = data.getStringExtra("imageName");
                    if (this.imagePath == null) {
                        EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.file_not_accessible), Toast.LENGTH_SHORT);
                    }
                }
                if (this.imagePath != null) {
                    Message.obtain(handler, 2, -185, -185, this.imagePath).sendToTarget();
                }
            } else if (requestCode == 3) {
                if (data == null || data.getSerializableExtra("updated_list") == null) {
                    EngageUtils.showToast(getApplicationContext(), getString(StringResourceIds.file_not_accessible), Toast.LENGTH_SHORT);
                } else {
                    @SuppressWarnings("unchecked")
                    ArrayList<SortableEntry> arrayList = (ArrayList<SortableEntry>) data.getSerializableExtra("updated_list");
                    // With several entries the last one wins: subject becomes the path, title the
                    // size and location the name.
                    for (SortableEntry sortObject : arrayList) {
                        this.imagePath = sortObject.subject;
                        this.imageSize = sortObject.title;
                        this.imageName = sortObject.location;
                    }
                    // A usable path is sent to the crop screen with request code 9, whose result
                    // then starts the upload.
                    if (this.imagePath == null) {
                        EngageUtils.showToast(getApplicationContext(), getString(StringResourceIds.file_not_accessible), Toast.LENGTH_SHORT);
                    } else {
                        isExternalLaunch = true;
                        Intent intent = createCropIntent();
                        intent.putExtra("imagePath", this.imagePath);
                        intent.putExtra("reqCode", 9);
                        startActivityForResult(intent, 9);
                    }
                }

            } else if (requestCode == 205) {
                if (photoFile != null) {
                    try {
                        // A failure to delete the last image is printed and ignored, so cropping
                        // still goes ahead.
                        FileUtility.deleteLastImage(activityRef.get());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.imagePath = photoFile.getPath();
                    // The name is the text after the last slash, e.g. ".../tmp/IMG_42.jpg" gives
                    // "IMG_42.jpg"; the size is the file length in bytes as a string.
                    this.imageName = this.imagePath.substring(this.imagePath.lastIndexOf("/") + 1);
                    this.imageSize = "" + photoFile.length();

                    if (this.imagePath == null) {
                        EngageUtils.showToast(getApplicationContext(),
                                getString(StringResourceIds.file_not_accessible), Toast.LENGTH_SHORT);
                    } else {
                        this.isExternalLaunch = true;
                        Intent intent = createCropIntent();
                        intent.putExtra("imagePath", this.imagePath);
                        intent.putExtra("reqCode", 9);
                        this.startActivityForResult(intent, 9);
                    }
                }

            }
        }

        // super receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult() END");
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick() BEGIN");
        // Dispatches on view id: skip finishes, done validates, the avatar opens the chooser, and
        // chooser rows open the camera or gallery.
        if (v.getId() == ViewIds.skip_btn) {
            acceptTermsAndFinish();
        } else if (v.getId() == ViewIds.done_btn) {
            validateAndSubmitProfile();
        } else if (v.getId() == ViewIds.rounded_image) {
            chooserDialog = EngageUiUtils.showPhotoChooserDialog(activityRef.get());
            showUpgradeDialog();
        } else if (v.getId() == ViewIds.take_photo_layout) {
            // Chooser rows carry an Integer tag holding a string resource id, and only the
            // matching id acts; a row with no tag keeps -1 and just closes the dialog.
            int tag = -1;
            if (v.getTag() != null) {
                tag = (Integer) v.getTag();
            }
            dismissChooserDialog();
            if (tag == StringResourceIds.take_photo_txt) {
                takingPhoto = true;
                // The camera needs both camera and storage access. Otherwise permissions are
                // requested, and onRequestPermissionsResult later reopens the camera through
                // takingPhoto.
                if (ContactSync.hasCameraAndStorageAccess(activityRef.get())) {
                    dismissChooserDialog();
                    openCamera();
                } else {
                    ContactSync.requestCameraAndStorageDefault(activityRef.get());

                }
            }
        } else if (v.getId() == ViewIds.choose_file_layout) {
            int tag = -1;
            if (v.getTag() != null) {
                tag = (Integer) v.getTag();
            }
            dismissChooserDialog();
            if (tag == StringResourceIds.choose_photo_txt) {
                takingPhoto = false;
                // The gallery needs only storage access; a missing grant triggers a request, and
                // openGallery runs from onRequestPermissionsResult.
                if (ContactSync.hasStorageAccess(activityRef.get())) {
                    openGallery();
                } else {
                    ContactSync.requestStoragePermission(activityRef.get());

                }
            }
        } else if (v.getId() == ViewIds.option_cancel) {
            dismissChooserDialog();
        }
        Log.d(TAG, "onClick() END");
    }

    /**
     * Perform an action when screen is Created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() BEGIN");

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The reference is created before setupHeader and bindViews because both pass
        // activityRef.get() as the click listener.
        activityRef = new WeakReference<>(this);

        setContentView(R.layout.ma_change_photo_layout);

        setupHeader();

        bindViews();
        Log.d(TAG, "onCreate() END");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy() - BEGIN");
        super.onDestroy();
        Log.d(TAG, "onDestroy() - END");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Starts true, so for any request code other than 1000 the camera or gallery opens without
        // further checks.
        boolean hasPermission = true;
        switch (requestCode) {
            case 1000:
                for (int i = 0; i < permissions.length; i++) {
                    // Checks each permission's live state rather than grantResults. An ungranted
                    // permission with no rationale shows the never-ask-again dialog; one that
                    // needs a rationale just fails. Either case stops at the first failure.
                    if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                            // User selected the Never Ask Again Option
                            ContactSync.showPermissionRationale(activityRef.get(), permissions[i], false);
                            hasPermission = false;
                            break;
                        }
                    } else {
                        hasPermission = false;
                        break;
                    }
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On success the camera or gallery is chosen by takingPhoto, set by the last chooser tap.
        if (hasPermission) {
            if (takingPhoto) {
                openCamera();
            } else {
                openGallery();
            }
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume() - BEGIN");
        super.onResume();

        Log.d(TAG, "onResume() - END");
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart() - BEGIN");
        super.onStart();

        // Runs on every start, e.g. when returning from the crop or gallery screens, so the photo,
        // name, email and phone fields are refilled.
        refreshProfileViews();

        Log.d(TAG, "onStart() - END");
    }

    /**
     * Open the new activity.
     */

    @Override
    public void startActivity(Intent intent) {

        boolean isTOA = false;
        // Only view intents that this app started for its own package are checked for the terms
        // link; all others go straight to the system.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
            String packageName = intent
                    .getStringExtra(Browser.EXTRA_APPLICATION_ID);
            if (TextUtils.equals(getApplicationContext().getPackageName(),
                    packageName)) {
                final Uri data = intent.getData();
                // A view intent with no URI is dropped silently.
                if (data == null) {
                    return;
                }
                String sURL = data.toString().trim();

                SharedPreferences pref = getSharedPreferences(AppConstants.pulsePrefName, 0);

                String toaTitle = pref.getString("terms_of_service_title", AppSettings.defaultTosTitle);

                // Link text equal to the stored terms title opens the in-app web view instead of a
                // browser.
                if (sURL.trim().equalsIgnoreCase(toaTitle.trim())) {
                    Intent termsIntent = new Intent(activityRef.get().getApplicationContext(),
                            MAWebView.class);
                    termsIntent.putExtra("fromTOS", true);
                    termsIntent.putExtra("title", toaTitle);
                    isExternalLaunch = true;
                    termsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This nested call has no ACTION_VIEW action, so it skips the terms check and
                    // reaches super.startActivity.
                    startActivity(termsIntent);
                    isTOA = true;
                }

            }
        }

        if (!isTOA) {
            try {
                isExternalLaunch = true;
                super.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app can handle the intent, a toast replaces the
                // ActivityNotFoundException.
                ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.url_app_not_available), Toast.LENGTH_SHORT);
            }

        }
    }

    @Override
    public void onFinished() {
    }
}
