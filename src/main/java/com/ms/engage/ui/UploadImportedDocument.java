/*
 * Runs a screen where the user picks a local file, names it, chooses a destination folder, a
 * visibility option and optionally colleagues, and then uploads it. The upload has two stages:
 * startUpload hands the file to a FileUploadTask, whose response arrives in onUploadResponse and
 * handleUploadResponse; on a "200" status a metadata POST of request type 59 is queued, and
 * intercept treats the non-error reply to that request as completion. State is shared through
 * fields such as filePath, fileName, folderId, uploadMode and colleagueList, the
 * "isImportDocumentFlow" and "temp_import_doc_path" shared preferences, and static maps in
 * EngageCache. setUpScreen has to run before any other view code, because it sets the layout,
 * folderPathView and the image loader that the later steps use.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ArrayRes;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.communication.FileUploadTask;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.ToastUtil;

import app.network.Request2;
import app.network.Response2;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class UploadImportedDocument extends ActivityBase implements View.OnClickListener, MapResultCallback, ResultCallback {
    /**
     * Assigned in onCreate and passed as the context, click listener and upload callback
     * throughout the class.
     */
    private WeakReference<UploadImportedDocument> activityRef;
    /**
     * Colleagues picked for sharing. handleSelectedColleagues replaces the list and
     * resetUploadForm clears it. When it is empty, getSelectedColleagueKeys falls back to the
     * user's own id.
     */
    private ArrayList<UserProfile> colleagueList;
    private Dialog uploadProgressDialog;
    /**
     * Tracks whether the description and tags section is open. toggleMoreDetails flips it and
     * registerPushListener resyncs it with the view.
     */
    private boolean moreDetailsExpanded;
    /**
     * Set by startUpload and cleared together with the dialog in dismissProgressDialog.
     */
    private FileUploadTask uploadTask;
    /**
     * Read from the "from_side_navigation" extra. It chooses between the drawer layout and the
     * plain layout, picks the title style, and sets how back and home behave.
     */
    private boolean fromSideNavigation = false;
    /**
     * filePath stays null until a file is loaded. fileName holds the picked file's name until the
     * upload button replaces it with the trimmed title text.
     */
    private String fileName = "", folderPath = "", folderId = "", filePath = null;
    /**
     * One-letter mode sent with the metadata request. setUpScreen starts it at "R", the visibility
     * dialog sets "R", "P" or "D", and a folder with a non-empty label2 sets "G".
     */
    private String uploadMode;
    private boolean isShareFlow;
    private ImageLoader imageLoader;
    /**
     * Copied from the file picker's "RequestCode" result extra. The values 1, 3 and 5 make a
     * successful upload or a back press delete the file at filePath; -1 means no such value was
     * returned.
     */
    private int requestCode = -1;
    private TextView folderPathView;
    /**
     * Sent back as the "oldFolderId" extra when back is pressed in a screen started for a result.
     * It is the incoming folderId extra, or "0" when none was passed, and it stays "" in the
     * import flow.
     */
    private String oldFolderId = "";
    /**
     * Rebuilt each time the visibility dialog opens, and read by that dialog's item listener.
     */
    private String[] visibilityOptions = null;

    /**
     * Clears the colleague container and adds one row for each entry in colleagueList, in list
     * order.
     */
    private void showColleagueViews() {
        LinearLayout lLayout = findViewById(ViewIds.colleagues_list_layout);
        lLayout.removeAllViews();

        for (int i = 0, size = colleagueList.size(); i < size; i++) {
            addColleagueView(colleagueList.get(i));
        }
    }

    /**
     * Sets the layout and title, wires the click listeners and picks the starting folder. It runs
     * from onCreate and again from onServiceStartCompleted, so each run resets uploadMode to "R"
     * and replaces colleagueList with an empty list.
     */
    private void setUpScreen() {
        SharedPreferences preferences = getSharedPreferences(AppConstants.pulsePrefName,
                Activity.MODE_PRIVATE);
        // The flag defaults to false, so with no stored value the screen acts as a normal upload
        // screen.
        boolean isImportDocFlow = preferences.getBoolean("isImportDocumentFlow", false);

        if (getIntent().hasExtra("from_side_navigation")) {
            fromSideNavigation = getIntent().getBooleanExtra("from_side_navigation", false);
        }

        // The drawer layout is used when the screen is opened from the side navigation outside the
        // import flow; every other case gets the plain layout.
        if(!isImportDocFlow && fromSideNavigation) {
            super.setupMenuDrawer(R.layout.imported_doument_upload_main_layout);
        } else {
            setContentView(R.layout.imported_doument_upload_main_layout);
        }

        Toolbar mToolbar = findViewById(ViewIds.headerBar);
        HeaderBarManager m = new HeaderBarManager(activityRef.get(), mToolbar);
        if (fromSideNavigation) {
            m.setTitleWithClick(getString(StringResourceIds.actionbar_upload), activityRef.get());
            if (!isImportDocFlow)
                m.updateWhatsNewAction(activityRef.get(), EngageCache.whatsNewIcon, ConversationCache.counter);
        } else {
            m.setHtmlTitle(getString(StringResourceIds.actionbar_upload), activityRef.get(), true);
        }

        colleagueList = new ArrayList<>();
        folderPathView = findViewById(ViewIds.doc_folder_path);
        folderPathView.setOnClickListener(activityRef.get());
        findViewById(ViewIds.upload_btn).setOnClickListener(activityRef.get());

        uploadMode = "R";
        Bundle extras = getIntent().getExtras();

        // Folder choice runs in this order: import flow, then a "folderId" extra, then
        // EngageCache.currentFolderId.
        if (isImportDocFlow) {
            MailFolder folder = (MailFolder) EngageCache.items.get("0");
            if (folder != null && folder.parents != null && folder.parents.size() > 0) {
                // Parents are checked in order and the first match wins. A match is a "CLOUD"
                // drive, which takes its own label as the path, or a parent labelled "My Drive" or
                // "Network Drive", compared case-insensitively. With parents [Team, My Drive,
                // Network Drive] where Team is not CLOUD, the loop stops at My Drive. If nothing
                // matches, folderId and folderPath keep their earlier values, which start as "".
                for (MailFolder parent : folder.parents) {
                    if (parent.driveType.equals("CLOUD")) {
                        folderPath = parent.label;
                        folderId = parent.key;
                        break;
                    }
                    if (parent.label.equalsIgnoreCase("My Drive")) {
                        folderId = parent.key;
                        folderPath = "My Drive";
                        break;
                    }
                    if (parent.label.equalsIgnoreCase("Network Drive")) {
                        folderId = parent.key;
                        folderPath = "Network Drive";
                        break;
                    }
                }
            }
        } else if (extras != null && extras.get("folderId") != null) {
            // The incoming folder is recorded as oldFolderId too, so a back press can report it. A
            // missing "docFolderPath" becomes "".
            oldFolderId = folderId = extras.getString("folderId", "");
            folderPath = extras.getString("docFolderPath", "");
        } else {
            // The id "0" is handled like the import flow's root: the same parent search over
            // EngageCache.items.get("0") picks the drive.
            if (EngageCache.currentFolderId.equals("0")) {
                MailFolder folder = (MailFolder) EngageCache.items.get("0");
                if (folder != null && folder.parents != null && folder.parents.size() > 0) {
                    for (MailFolder parent : folder.parents) {
                        if (parent.driveType.equals("CLOUD")) {
                            folderPath = parent.label;
                            folderId = parent.key;
                            break;
                        }
                        if (parent.label.equalsIgnoreCase("My Drive")) {
                            folderId = parent.key;
                            folderPath = "My Drive";
                            break;
                        }
                        if (parent.label.equalsIgnoreCase("Network Drive")) {
                            folderId = parent.key;
                            folderPath = "Network Drive";
                            break;
                        }
                    }
                }
            } else {
                folderId = EngageCache.currentFolderId;
                // If the current id has no cached folder, folderId is still set but folderPath
                // keeps its earlier value.
                MailFolder folder = (MailFolder) EngageCache.items.get(folderId);
                if (folder != null) {
                    folderPath = folder.label;
                }
            }
            // Every case in this branch reports "0" as oldFolderId, whichever folder was chosen.
            oldFolderId = "0";
        }

        updateFolderPathText();

        findViewById(ViewIds.docs_visibility_layout).setOnClickListener(activityRef.get());
        findViewById(ViewIds.edit_details_btn).setOnClickListener(activityRef.get());
        findViewById(ViewIds.select_to_upload).setOnClickListener(activityRef.get());
        findViewById(ViewIds.doc_view_bg).setOnClickListener(activityRef.get());
        // ImageLoader.getInstance() returns a process-wide instance; if it was already initialised
        // elsewhere, UIL keeps the earlier configuration.
        if (imageLoader == null) {
            initImageLoader();
        }
    }

    /**
     * Registers for push messages; onStop removes the listener. Runs on every onResume, so
     * moreDetailsExpanded is matched to the visible details section each time.
     */
    private void registerPushListener() {
        final PushService pm = PushService.getInstance();
        if (pm != null && activityRef != null)
            pm.setMessageListener(activityRef.get());
        moreDetailsExpanded = findViewById(ViewIds.docs_description_tags_layout).getVisibility() == View.VISIBLE;
    }

    /**
     * Runs on every onStart and after the service starts. A missing "isShareFlow" extra reads as
     * false. In the import flow it reloads the stored file each time, which resets the title field
     * to the file name.
     */
    private void checkShareAndImportFlow() {
        Intent intentFromSN = getIntent();
        if (intentFromSN != null) {
            Bundle extras = intentFromSN.getExtras();
            if (extras != null) {
                isShareFlow = extras.getBoolean("isShareFlow");
            }
        }
        SharedPreferences preferences = getSharedPreferences(AppConstants.pulsePrefName,
                Activity.MODE_PRIVATE);
        boolean isImportDocumentFlow = preferences.getBoolean("isImportDocumentFlow", false);
        if (isImportDocumentFlow) {
            // The empty Intent is non-null, so loadSelectedFile skips its error branch. If no path
            // is stored, the Intent has no extras, so filePath becomes null and fileName is left
            // unchanged.
            loadSelectedFile(new Intent());
        }
        Log.d("UploadImportedDocument", "isImportDocumentFlow " + isImportDocumentFlow);
        Log.d("UploadImportedDocument", "isShareFlow " + isShareFlow);
    }

    /**
     * Dismisses the progress dialog and drops the upload task. It does
     * nothing when no dialog is showing.
     */
    private void dismissProgressDialog() {
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.dismiss();
            uploadProgressDialog = null;
            uploadTask = null;
        }
    }

    /**
     * Joins the keys with ':' and returns null for an empty list. ["u1","u2"] gives "u1:u2", while
     * [""] gives ":" trimmed to "", not null.
     */
    private String joinWithColon(ArrayList<String> listIDStr) {
        String resultString = "";
        for (int i = 0; i < listIDStr.size(); i++) {
            resultString = resultString + "" + listIDStr.get(i) + ":";
        }

        if (resultString.length() == 0) {
            return null;
        }

        // Drops the trailing colon that the loop adds after the last key.
        resultString = resultString.substring(0, resultString.length() - 1);
        return resultString;
    }

    /**
     * Shows a single-choice dialog of visibility options for the current folder. If folderId is
     * blank it returns without showing anything. The option texts come from the doc_visibility
     * array resource, and an extra "apply parent" option is added when the folder allows parent
     * visibility.
     */
    private void showVisibilityDialog(final Context context) {
        final TextView visibilityView = findViewById(ViewIds.doc_visibilty);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(StringResourceIds.str_visibility));
        builder.setIcon(0);

        List<String> list;

        list = new ArrayList<>(Arrays.asList(getResources().getStringArray(
                ArrayRes.doc_visibility)));

        if (folderId != null && folderId.trim().length() > 0) {
            MailFolder folder = (MailFolder) EngageCache.items.get(folderId);
            if (folder != null && folder.allowParentVisibility) {
                // When the resource holds three entries, toArray fills a four-slot array and slot
                // 3 is then set to the apply-parent label. With more entries the fourth entry is
                // overwritten.
                visibilityOptions = list.toArray(new String[4]);
                visibilityOptions[3] = getString(StringResourceIds.str_apply_parent);
            } else {
                visibilityOptions = list.toArray(new String[0]);
            }
        } else {
            return;
        }

        // The current label is compared case-insensitively against options 0, 1 and 2, and any
        // other text preselects index 3. Reading indexes 1 and 2 requires the resource to have at
        // least three entries.
        int defaultPos = 0;
        if (!visibilityOptions[0].equalsIgnoreCase(visibilityView.getText().toString())) {
            if (visibilityOptions[1].equalsIgnoreCase(visibilityView.getText().toString())) {
                defaultPos = 1;
            } else if (visibilityOptions[2].equalsIgnoreCase(visibilityView.getText().toString())) {
                defaultPos = 2;
            } else {
                defaultPos = 3;
            }
        }

        builder.setSingleChoiceItems(visibilityOptions, defaultPos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int item) {
                // The mode is set before the label changes. Option 1 then opens the colleague
                // picker, while every other option hides the colleague views but leaves
                // colleagueList as it is.
                setUploadModeFromOption(item);
                visibilityView.setText(visibilityOptions[item]);
                dialog1.dismiss();
                if (item == 1) {
                    openColleaguePicker();
                } else {
                    findViewById(ViewIds.shared_with_colleagues_header).setVisibility(View.GONE);
                    findViewById(ViewIds.colleagues_list_layout).setVisibility(View.GONE);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fills a colleague row with the display name and an avatar, and hides the presence icon. The
     * headline URL is loaded only when the profile has no pending changes; otherwise just the
     * generated placeholder avatar is used.
     */
    private void bindColleagueView(View view, UserProfile user) {
        Log.d("UploadImportedDocument", "createReviewerList()- addReviewerInflateView - setRequestReviewerData for User- " + user
                + "- begin");
        if (user != null) {

            // User name....
            final TextView txtColleague = view.findViewById(ViewIds.msg_txt);
            txtColleague.setText(user.getDisplayName());
            final ImageView imgPresenceIcon = view.findViewById(ViewIds.presence_bottom_imageview);
            imgPresenceIcon.setVisibility(View.GONE);
            String profileURLStr = null;
            if (!user.hasChanges)
                profileURLStr = user.headline;
            SimpleDraweeView draweeView = view.findViewById(ViewIds.profile_img);
            draweeView.getHierarchy().setPlaceholderImage(EngageCache.createUserAvatar(activityRef.get(), user));
            // Spaces are escaped before parsing, so "my pic.png" becomes "my%20pic.png". A null or
            // empty value gives Uri.EMPTY, which leaves the placeholder in view.
            draweeView.setImageURI(( profileURLStr != null && !profileURLStr.isEmpty()) ? Uri.parse(profileURLStr.replaceAll(" ", "%20")) : Uri.EMPTY);
        }
        Log.d("UploadImportedDocument", "createReviewerList()- addReviewerInflateView - setRequestReviewerData for User- end");

    }

    /**
     * Tapping anywhere on a colleague row reopens the picker, with the current selection
     * preselected.
     */
    private void setColleagueClickListener(ViewGroup view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColleaguePicker();
            }
        });
    }

    /**
     * Reads the title, description and tags from the form, builds the metadata parameters and
     * queues a POST of request type 59. The reply comes back through intercept. Colleagues are
     * sent only in mode "R", as colon-joined keys: two picks u1 and u2 give "u1:u2", and no picks
     * give the user's own id.
     */
    private void setUiStaleListener(MailMessage attachment) {
        final String docName = ((TextView) findViewById(ViewIds.doc_title)).getText().toString();
        final String docDesc = ((EditText) findViewById(ViewIds.doc_description_text)).getText().toString();
        final String docTags = ((EditText) findViewById(ViewIds.doc_tags)).getText().toString();
        String colleagues = "";

        if (uploadMode.equals("R")) {
            colleagues = joinWithColon(getSelectedColleagueKeys());
        }

        String[] params = {Engage.userId, docName, docDesc, attachment.key, docTags, uploadMode, folderId,
                colleagues};
        // The payload carries the parsed attachment and the target folder alongside the positional
        // parameters.
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("attachment", attachment);
        payload.put("folderId", folderId);

        NetworkRequest request = new NetworkRequest(1, "POST", Engage.uploadUrl, EngageUtils.getSessionCookie(),
                59, params, EngageCache.communicator, activityRef.get(), payload, 0);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    /**
     * Inflates one colleague row, shows the shared-with header and list, appends the row and binds
     * the user's data to it. A null user adds nothing.
     */
    private void addColleagueView(UserProfile user) {
        Log.d("AdvancedTaskDetails", "createReviewerList()- addReviewerInflateView for User- " + user + "- begin");

        if (user != null) {
            LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with a null parent means the row's root layout parameters from XML are not
            // applied.
            final ViewGroup viewLayout = (ViewGroup) inflator.inflate(R.layout.colleague_item_basic, null);

            findViewById(ViewIds.shared_with_colleagues_header).setVisibility(View.VISIBLE);
            findViewById(ViewIds.colleagues_list_layout).setVisibility(View.VISIBLE);

            LinearLayout lLayout = findViewById(ViewIds.colleagues_list_layout);

            lLayout.addView(viewLayout);

            viewLayout.setFocusable(true);
            viewLayout.setBackgroundResource(R.drawable.custom_selector);

            ImageView profileImgView = viewLayout.findViewById(ViewIds.profile_img);
            // The empty listener makes the avatar clickable, so a tap on it is consumed there and
            // does not reach the row's listener that opens the picker.
            profileImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            setColleagueClickListener(viewLayout);

            bindColleagueView(viewLayout, user);
        }
        Log.d("AdvancedTaskDetails", "createReviewerList()- addReviewerInflateView - end");

    }

    /**
     * Has three outcomes. A blank "extra_info" shows the generic error. A JSON status other than
     * "200" shows its "info" field, or the generic text if "info" is blank. A "200" status builds
     * the attachment and sends the metadata request.
     */
    private void handleUploadResponse(Hashtable<String, String> response) {
        String extraInfo = response.get("extra_info");
        String errorMessage;

        if (extraInfo == null || extraInfo.trim().length() <= 0) {
            errorMessage = getString(StringResourceIds.unable_to_upload_file);
            showUploadError(errorMessage);
        } else if (!FileUtility.getJsonStatus(extraInfo).equals("200")) {
            errorMessage = FileUtility.extractJsonField(extraInfo, "info");
            if (errorMessage == null || errorMessage.trim().length() == 0) {
                errorMessage = getString(StringResourceIds.unable_to_upload_file);
            }
            showUploadError(errorMessage);
        } else {
            String docname = ((TextView) findViewById(ViewIds.doc_title)).getText().toString();
            String docDesc = ((EditText) findViewById(ViewIds.doc_description_text)).getText().toString();
            final String docTags = ((EditText) findViewById(ViewIds.doc_tags)).getText().toString();

            String accessCount = "";
            String isBroadAccess = "";
            String fileType = "";

            // In mode "R" the count is the number of selected keys, which is at least 1 because of
            // the self fallback: two colleagues give "2" and none give "1". Every other mode sends
            // "1".
            if (uploadMode.equals("R")) {
                accessCount = accessCount + getSelectedColleagueKeys().size();
            } else {
                accessCount = "1";
            }

            // Broad access is "Y" for mode "R" and "N" for "P", "D" and "G".
            if (uploadMode.equals("R")) {
                isBroadAccess = "Y";
            } else {
                isBroadAccess = "N";
            }

            // The type comes from the picked file's path, not from the edited title. The text
            // after the last dot is taken, so "/docs/report.final.pdf" gives "pdf". A name
            // with no dot gives "".
            String fileNamePath = (filePath.substring(filePath.lastIndexOf("/") + 1));
            int dotIndexOf = fileNamePath.lastIndexOf(".");
            if (dotIndexOf > -1) {
                fileType = fileNamePath.substring(dotIndexOf + 1);
            }

            // The attachment holds the server's upload info plus the form values. Its key becomes
            // the fourth metadata parameter.
            MailMessage attachment = FileUtility.parseAttachmentInfo(extraInfo, isBroadAccess, accessCount,
                    docname, docDesc, docTags, fileType);
            setUiStaleListener(attachment);
        }
    }

    /**
     * Returns the keys of colleagueList, or a single-entry list holding Engage.selfUserId when
     * none are picked, so the result is never empty. Callers use it for the upload parameters, the
     * access count and the picker's preselection.
     */
    private ArrayList<String> getSelectedColleagueKeys() {
        final ArrayList<String> listReestrictedEmails = new ArrayList<>();

        for (int i = 0; i < colleagueList.size(); i++) {
            listReestrictedEmails.add(colleagueList.get(i).key);
        }

        if (listReestrictedEmails.size() == 0) {
            listReestrictedEmails.add(Engage.selfUserId);
        }

        return listReestrictedEmails;
    }

    /**
     * Compares keys linearly and returns false for a null or empty list. handleSelectedColleagues
     * calls it while it refills a fresh list, so it removes repeats within one picker result.
     */
    private boolean isDuplicateColleague(UserProfile item) {
        if (colleagueList != null) {
            if (colleagueList.isEmpty()) {
                return false;
            }
            for (int i = 0, size = colleagueList.size(); i < size; i++) {
                if (item.key.equals(colleagueList.get(i).key)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Opens or closes the description and tags section, switching the button's arrow drawable and
     * the divider. moreDetailsExpanded has to match the view, otherwise the first tap does nothing
     * visible.
     */
    private void toggleMoreDetails() {
        if (!moreDetailsExpanded) {
            findViewById(ViewIds.docs_description_tags_layout).setVisibility(View.VISIBLE);
            findViewById(ViewIds.more_details).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.edit_details_btn)).setCompoundDrawablesWithIntrinsicBounds(
                    null, null, android.support.v4.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.uparrow), null);
            findViewById(ViewIds.divider_above_more_details).setVisibility(View.GONE);
            moreDetailsExpanded = true;
        } else {
            moreDetailsExpanded = false;
            findViewById(ViewIds.docs_description_tags_layout).setVisibility(View.GONE);
            findViewById(ViewIds.divider_above_more_details).setVisibility(View.VISIBLE);
            findViewById(ViewIds.more_details).setVisibility(View.GONE);
            ((TextView) findViewById(ViewIds.edit_details_btn)).setCompoundDrawablesWithIntrinsicBounds(
                    null, null, android.support.v4.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.downarrow), null);
        }
    }

    /**
     * Used when no MIME type is known. It shows the extension in upper case, so "notes.txt" gives
     * "TXT". A name with no dot is shown whole, because lastIndexOf returns -1 and substring
     * starts at 0.
     */
    private void showFileExtensionBadge() {
        findViewById(ViewIds.doc_image_layout).setVisibility(View.VISIBLE);
        findViewById(ViewIds.doc_icon_layout).setVisibility(View.GONE);
        TextView fileTxtView = findViewById(ViewIds.doc_type_txt);
        fileTxtView.setText(fileName.substring(fileName.lastIndexOf(".") + 1).toUpperCase());
        // Tapping the badge goes through onClick, which opens the file picker again.
        findViewById(ViewIds.doc_image_layout).setOnClickListener(activityRef.get());
    }

    /**
     * Loads the chosen file into the form. The path is read first from the "temp_import_doc_path"
     * preference. If there is no Intent and no stored path, an error is shown. Otherwise the file
     * details come from disk in the import flow, or from the Intent's "name", "path", "size" and
     * "mimetype" extras. A size check comes next, and if it passes the title, the buttons and a
     * preview or badge are shown.
     */
    private void loadSelectedFile(Intent data) {
        SharedPreferences preferences = getSharedPreferences(AppConstants.pulsePrefName,
                Activity.MODE_PRIVATE);
        String dataSize = "";
        String dataType = null;
        filePath = preferences.getString("temp_import_doc_path", null);

        if (data == null && (filePath == null || filePath.isEmpty())) {
            final Message message = handler.obtainMessage(-1, 1, 1,
                    getString(StringResourceIds.unable_to_read_file));
            handler.sendMessage(message);
            // Reaching here with a non-null filePath means the stored path was an empty string.
            // The thread posts what=2, arg1=-189 with a one-second delay, and handleMessage
            // finishes the screen when it sees that message.
            if (filePath != null) {
                new Thread() {
                    @Override
                    public void run() {
                        Message message = handler.obtainMessage(2, -189,
                                -189);
                        handler.sendMessageDelayed(message, 1000L);
                    }

                }.start();
            }
        } else {
            boolean isImportDocFlow = preferences.getBoolean("isImportDocumentFlow", false);
            // In the import flow the stored path wins over the Intent extras. onActivityResult
            // writes a newly picked path to that preference first, so the picked file is the one
            // read here.
            if (isImportDocFlow && filePath != null && !filePath.isEmpty()) {
                File file = new File(filePath);
                fileName = filePath
                        .substring(filePath.lastIndexOf("/") + 1);
                // The size is the byte length as a decimal string; File.length gives 0 for a
                // missing file.
                dataSize = file.length() + "";
                dataType = FileUtility.getMimeType(filePath);
            } else {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        fileName = bundle.getString("name");
                        filePath = bundle.getString("path");
                        dataSize = bundle.getString("size");
                        dataType = bundle.getString("mimetype");
                    }
                }
            }
            // When the file is too large, the form stays hidden and only the message is shown.
            if (FileUtility.isFileTooLarge(dataSize)) {
                final Message message = handler.obtainMessage(-1, 1, 1,
                        getString(StringResourceIds.unable_to_upload_large_file));
                handler.sendMessage(message);
            } else {
                findViewById(ViewIds.doc_view_bg).setVisibility(View.GONE);
                findViewById(ViewIds.edit_btn_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.edit_details_btn).setVisibility(View.VISIBLE);
                findViewById(ViewIds.upload_btn_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.upload_btn).setVisibility(View.VISIBLE);
                // The title starts as the file name and the user may edit it. The upload button
                // later reads it back as fileName.
                EditText et = findViewById(ViewIds.doc_title);
                EngageUtils.installTextFilter(et);
                et.setVisibility(View.VISIBLE);
                et.setText(fileName);
                findViewById(ViewIds.doc_sub_title).setVisibility(View.GONE);
                // A known MIME type gets a thumbnail preview; an unknown one gets the extension
                // badge.
                if (dataType != null) {
                    showFilePreview(dataType);
                } else {
                    showFileExtensionBadge();
                }
            }
        }
    }

    /**
     * Sets the image options: stretch to the exact target size, decode as RGB_565 at 2 bytes per
     * pixel, apply EXIF orientation, use a weak-reference memory cache, and decode through
     * MediaThumbnailDecoder, which wraps the base decoder.
     */
    private void initImageLoader() {
        // UIL
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();

        BaseImageDecoder base = new BaseImageDecoder(false);
        MediaThumbnailDecoder decoder = new MediaThumbnailDecoder(activityRef.get(), getContentResolver(), base);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache())
                .imageDecoder(decoder).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    //Open colleagues' picker activity
    private void openColleaguePicker() {
        // The picker is opened only when the colleague cache exists; otherwise a toast is shown.
        // The current keys, or the user's own id, are passed as the preselection. Request code 1
        // brings the result back through EngageCache.pendingUploads.
        if (ColleagueCache.colleagues != null) {
            Intent intent = new Intent(getApplicationContext(), AddCoworkerScreen.class);
            final ArrayList<String> listReestrictedEmails = getSelectedColleagueKeys();
            intent.putExtra("action", 1);
            // isExternalLaunch is set before starting another activity, as it is at each launch in
            // this class.
            isExternalLaunch = true;
            intent.putExtra("list_type", 0);
            intent.putExtra("list_title", AppSettings.colleaguesPluralLabel);
            intent.putStringArrayListExtra("colleague_id_list", listReestrictedEmails);
            startActivityForResult(intent, 1);
        } else {
            ToastUtil.showToast(getApplicationContext(),
                    getString(StringResourceIds.no_colleagues_available), Toast.LENGTH_SHORT);
        }
    }

    //Reset the whole UI.
    private void resetUploadForm() {
        // Returns the form to its empty state after a successful upload outside the import flow.
        // folderId and folderPath are kept, so the folder label still shows the last destination.
        findViewById(ViewIds.doc_view_bg).setVisibility(View.VISIBLE);

        findViewById(ViewIds.doc_icon_layout).setVisibility(View.GONE);
        findViewById(ViewIds.doc_image_layout).setVisibility(View.GONE);

        // hide title & buttons
        findViewById(ViewIds.doc_title).setVisibility(View.GONE);
        findViewById(ViewIds.doc_sub_title).setVisibility(View.GONE);
        findViewById(ViewIds.edit_btn_layout).setVisibility(View.GONE);
        findViewById(ViewIds.upload_btn_layout).setVisibility(View.GONE);

        // folder path
        updateFolderPathText();

        // colleagues list
        if (colleagueList != null) {
            colleagueList.clear();
        }
        findViewById(ViewIds.shared_with_colleagues_header).setVisibility(View.GONE);
        findViewById(ViewIds.colleagues_list_layout).setVisibility(View.GONE);

        // more details
        ((EditText) findViewById(ViewIds.doc_description_text)).setText("");
        ((EditText) findViewById(ViewIds.doc_tags)).setText("");
        ((TextView) findViewById(ViewIds.doc_type_txt)).setText("");
    }

    /**
     * Requires mounted external storage and a non-blank filePath. It shows the progress dialog,
     * then creates the upload task with this activity as its callback. An exception while building
     * the task is printed and leaves the dialog showing.
     */
    private void startUpload() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            if (filePath == null || filePath.trim().length() == 0) {
                ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.select_file_to_upload),
                        Toast.LENGTH_LONG);
                return;
            }
            // The dialog must exist first, because its progress bar layout is passed into the
            // task.
            showProgressDialog2();
            try {
                String postUrl = FileUtility.getFileUploadUrl();

                uploadTask = new FileUploadTask(postUrl, filePath, "DEADBEEF", fileName,
                        "32", activityRef.get(), null,
                        uploadProgressDialog.findViewById(ViewIds.progress_bar_layout));

                uploadTask.setCallback(activityRef.get());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.sdcard_not_mounted_str),
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * Copies the picker's selection out of EngageCache.pendingUploads, whose values must be
     * UserProfile objects. It rebuilds colleagueList, redraws the rows and then nulls the static
     * map, so the null check in onActivityResult stops the same result from being applied twice.
     */
    private void handleSelectedColleagues() {
        Iterator<Object> it = EngageCache.pendingUploads.values().iterator();
        colleagueList = new ArrayList<>();
        while (it.hasNext()) {
            UserProfile item = (UserProfile) it.next();
            if (!isDuplicateColleague(item))
                colleagueList.add(item);
        }
        showColleagueViews();
        EngageCache.pendingUploads.clear();
        EngageCache.pendingUploads = null;
    }

    /**
     * Not cancelable, so it closes only through dismissProgressDialog.
     */
    private void showProgressDialog2() {
        // A new dialog is built on each call and replaces the previous reference.
        uploadProgressDialog = new Dialog(activityRef.get());
        uploadProgressDialog.setTitle(getString(StringResourceIds.importing));
        uploadProgressDialog.setContentView(R.layout.download_progressbar);
        uploadProgressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        uploadProgressDialog.setCancelable(false);
        uploadProgressDialog.show();
    }

    /**
     * Opens DocsListActivity at the root id "0", and always passes isShareFlow as true, whatever
     * the field holds. The chosen folder comes back as result code 501 for request 100, or as a
     * new intent with REQ_CODE 100.
     */
    private void openFolderPicker() {
        Intent intent = new Intent(activityRef.get(), DocsListActivity.class);
        Log.d("UploadImportedDocument", "startAdvancedDocListViewActivity() : "
                + "isShareFlow : " + isShareFlow);
        intent.putExtra("isShareFlow", true);
        intent.putExtra("intentDocId", "0");
        isExternalLaunch = true;
        startActivityForResult(intent, 100);
    }

    /**
     * A null or whitespace-only path shows the "select folder" prompt instead of a blank label.
     */
    private void updateFolderPathText() {
        if (folderPath != null && folderPath.trim().length() > 0) {
            folderPathView.setText(folderPath);
        } else {
            folderPathView.setText(getString(StringResourceIds.str_select_folder));
        }
    }

    /**
     * Closes the progress dialog first, then posts the message. A null or blank text is replaced
     * by "Attachment Failed".
     */
    private void showUploadError(String errorMessage) {
        dismissProgressDialog();
        Message message;

        if (errorMessage == null || errorMessage.trim().length() <= 0) {
            message = handler.obtainMessage(-1, 0, 0, "Attachment Failed");
        } else {
            message = handler.obtainMessage(-1, 0, 0, errorMessage);
        }

        handler.sendMessage(message);
    }

    private void showFilePreview(final String dataType) {
        // show the file icon
        findViewById(ViewIds.doc_image_layout).setVisibility(View.GONE);
        findViewById(ViewIds.doc_icon_layout).setVisibility(View.VISIBLE);
        findViewById(ViewIds.doc_icon).setVisibility(View.VISIBLE);
        imageLoader.displayImage("file://" + filePath,
                (ImageView) findViewById(ViewIds.doc_icon));
        findViewById(ViewIds.doc_icon).setOnClickListener(activityRef.get());

        if (dataType.startsWith("video")) {
            findViewById(ViewIds.play_image).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.play_image).setVisibility(View.GONE);
        }
    }

    /**
     * Maps the dialog index to a mode: options 0 and 1 both give "R" (option 1 also opens the
     * colleague picker), 2 gives "P" and 3 gives "D". Any other index leaves the mode unchanged.
     */
    private void setUploadModeFromOption(final int item) {
        switch (item) {

            case 0:
                uploadMode = "R";
                break;

            case 1:
                uploadMode = "R";
                break;

            case 2:
                uploadMode = "P";
                break;

            case 3:
                uploadMode = "D";
                break;

            default:
                // do nothing
                break;
        }
    }

    /**
     * Only fresh responses are handled. A success response dismisses the progress dialog and shows
     * its body. A non-success response whose request carries requestType 59, the value
     * setUiStaleListener sets on the metadata request, is treated as the finished upload.
     */
    @Override
    public Response2 intercept(final Request2 request) {
        Response2 response = super.intercept(request);
        int requestType = request.requestType;
        if (!response.fromCache) {
            // An error response of any request type closes the dialog and shows the response body.
            if (response.isError) {
                dismissProgressDialog();
                Message message = handler.obtainMessage(-1, 1, 1,
                        response.body);
                handler.sendMessage(message);

            } else if (requestType == 59) {
                response.fromCache = true;

                // setUpScreen reads this value when no folder extra is passed, so the next setup
                // starts in the upload's folder.
                EngageCache.currentFolderId = folderId;

                Message message = handler.obtainMessage(-1, 1,
                        1, (fileName + " " + getString(StringResourceIds.doc_uploaded_successfully)));
                handler.sendMessage(message);

                SharedPreferences preferences = getSharedPreferences(AppConstants.pulsePrefName,
                        Activity.MODE_PRIVATE);
                boolean isImportDocumentFlow = preferences.getBoolean("isImportDocumentFlow", false);
                // In the import flow the screen returns result 102 and closes. Otherwise the
                // import preferences are cleared, a file tagged with request code 1, 3 or 5 is
                // deleted, and the form is reset for another upload.
                if (isImportDocumentFlow) {
                    setResult(102);
                    isExternalLaunch = true;
                    finish();
                } else {
                    if (filePath != null) {
                        FileUtility.clearImportDocumentPrefs(filePath, this.getApplicationContext());
                    }
                    if (filePath != null && requestCode != -1
                            && (requestCode == 1
                            || requestCode == 3
                            || requestCode == 5)) {
                        File file = new File(filePath);
                        file.delete();
                    }

                    resetUploadForm();
                }
                // The dialog is closed in both branches, after the result or reset.
                dismissProgressDialog();
            }

        }
        return response;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the delayed message from loadSelectedFile, what=2 with arg1=-189, finishes the
        // screen. All other messages are ignored here.
        if (msg.what == 2 && msg.arg1 == -189) {
            isExternalLaunch = true;
            finish();
        }
    }

    @Override
    public void onUploadStarted(Object context1, Object context2) {
    }

    @Override
    public void onUploadSuccess(Object context) {
    }

    @Override
    public void onUploadResponse(Object context1, Object context2) {
        // context1 must be a Hashtable holding the "extra_info" entry; context2 is not used.
        Hashtable<String, String> response = (Hashtable<String, String>) context1;
        handleUploadResponse(response);
    }

    @Override
    public void onDataReady(HashMap hashMap) {
    }

    @Override
    public void onErrorMessage(String message) {
        // The text is ignored; the call just closes the progress dialog.
        dismissProgress();
    }

    /**
     * The layout is built first because checkShareAndImportFlow may load a file into those views. The
     * listener is registered last.
     */
    @Override
    public void onServiceStartCompleted() {
        super.onServiceStartCompleted();
        // setUpScreen already ran in onCreate. Running it again reapplies the layout, resets
        // uploadMode to "R" and empties colleagueList.
        setUpScreen();
        checkShareAndImportFlow();
        registerPushListener();
    }

    /**
     * The requestCode parameter is the launch code: 104 for the file picker, 1 for colleagues, 100
     * for folders. this.requestCode is a separate value taken from a picked file's result extras.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d("UploadImportedDocument", "requestCode " + requestCode + " resultCode " + resultCode);
        // The picked file's code is stored before the base class sees the result. A picker result
        // without "RequestCode" sets -1, which turns off file deletion.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            this.requestCode = data.getExtras().getInt("RequestCode", -1);
        }
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 104) {
                // The picked file takes the stored file's place, which the import flow reads on each start.
                getSharedPreferences(AppConstants.pulsePrefName, Activity.MODE_PRIVATE).edit().putString("temp_import_doc_path", data.getStringExtra("path")).commit();
                loadSelectedFile(data);
                // Picking a new file clears the description and tags. loadSelectedFile has already
                // put the new name in the title.
                EngageUtils.installTextFilter((EditText) findViewById(ViewIds.doc_description_text));
                ((EditText) findViewById(ViewIds.doc_description_text)).setText("");
                EngageUtils.installTextFilter((EditText) findViewById(ViewIds.doc_tags));
                ((EditText) findViewById(ViewIds.doc_tags)).setText("");
            } else if (requestCode == 1 && EngageCache.pendingUploads != null) {
                // Runs only when the colleague picker left a selection in
                // EngageCache.pendingUploads.
                handleSelectedColleagues();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {

            switch (requestCode) {
                case 105:
                    finish();
                    break;
            }
        } else if (resultCode == 501 && requestCode == 100) {
            if (data != null) {
                folderPath = data.getStringExtra("docFolderPath");
                folderId = data.getStringExtra("folderId");

                Log.d("UploadImportedDocument", "FOLDER ID " + folderId);
                Log.d("UploadImportedDocument", "***** docFolderPath ***** " + folderPath);
                if (folderId != null && folderId.trim().length() > 0) {
                    MailFolder folder = (MailFolder) EngageCache.items.get(folderId);

                    if (folder != null) {
                        if (folder.label2 != null && folder.label2.trim().length() > 0) {
                            uploadMode = "G";
                            findViewById(ViewIds.divider1).setVisibility(View.GONE);
                            findViewById(ViewIds.divider2).setVisibility(View.GONE);
                            findViewById(ViewIds.docs_visibility_layout).setVisibility(View.GONE);
                        } else if (folder.visibilityConfigurable) {
                            findViewById(ViewIds.divider1).setVisibility(View.VISIBLE);
                            findViewById(ViewIds.divider2).setVisibility(View.VISIBLE);
                            findViewById(ViewIds.docs_visibility_layout).setVisibility(View.VISIBLE);

                            // Presets the label by checking apply-parent first, then "My Drive"
                            // for private and "Network Drive" for full company. Any other label
                            // keeps the current text, and uploadMode is not changed here.
                            if (folder.allowParentVisibility) {
                                ((TextView) findViewById(ViewIds.doc_visibilty)).setText(getString(StringResourceIds.str_apply_parent));
                            } else if (folder.label.equalsIgnoreCase("My Drive")) {
                                ((TextView) findViewById(ViewIds.doc_visibilty)).setText(getString(StringResourceIds.str_private));
                            } else if (folder.label.equalsIgnoreCase("Network Drive")) {
                                ((TextView) findViewById(ViewIds.doc_visibilty)).setText(getString(StringResourceIds.str_full_company));
                            }
                        } else {
                            findViewById(ViewIds.divider1).setVisibility(View.GONE);
                            findViewById(ViewIds.divider2).setVisibility(View.GONE);
                            findViewById(ViewIds.docs_visibility_layout).setVisibility(View.GONE);
                        }
                    } else {
                        findViewById(ViewIds.divider1).setVisibility(View.GONE);
                        findViewById(ViewIds.divider2).setVisibility(View.GONE);
                        findViewById(ViewIds.docs_visibility_layout).setVisibility(View.GONE);
                    }
                    // Whenever a non-blank folder id arrives, the colleague views are hidden, but
                    // colleagueList keeps its entries.
                    findViewById(ViewIds.shared_with_colleagues_header).setVisibility(View.GONE);
                    findViewById(ViewIds.colleagues_list_layout).setVisibility(View.GONE);
                }

                // Uses the same rule as updateFolderPathText: a blank path shows the "select
                // folder" prompt.
                if (folderPath != null && folderPath.trim().length() > 0) {
                    folderPathView.setText(folderPath);
                } else {
                    folderPathView.setText(getString(StringResourceIds.str_select_folder));
                }
            }
        }

        // A cancelled result for request 105 closes this screen with RESULT_CANCELED; cancelling
        // a picker keeps the form.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 105) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();

        if (id == ViewIds.upload_btn) {
            // A folder id of "0" or a blank one counts as no folder selected.
            if (this.folderId.equals("0") || folderId.trim().length() == 0) {
                ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.select_folder), Toast.LENGTH_SHORT);
                return;
            }
            // The trimmed title becomes fileName and is written back, so "  Q3 plan " is uploaded
            // and reported as "Q3 plan".
            fileName = ((EditText) findViewById(ViewIds.doc_title)).getText().toString().trim();
            if (fileName.length() == 0) {
                ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.str_enter_fileName), Toast.LENGTH_SHORT);
            } else if (!FileUtility.isValidFileName(fileName)) {
                ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.str_invalid_fileName), Toast.LENGTH_SHORT);
            } else {
                ((TextView) findViewById(ViewIds.doc_title)).setText(fileName);
                EngageUtils.hideKeyboard(activityRef.get());
                startUpload();
            }
        } else if (id == ViewIds.doc_folder_path) {
            openFolderPicker();
        } else if (id == ViewIds.docs_visibility_layout) {
            showVisibilityDialog(activityRef.get());
        } else if (id == ViewIds.edit_details_btn) {
            toggleMoreDetails();
        } else if (id == ViewIds.select_to_upload || id == ViewIds.doc_view_bg || id == ViewIds.doc_icon || id == ViewIds.doc_image_layout) {
            if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(activityRef.get(), SelectAttachmentDialog.class);
                isExternalLaunch = true;
                startActivityForResult(intent, 104);
            } else {
                ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.sdcard_not_mounted_str), Toast.LENGTH_LONG);

            }
        } else if (id == ViewIds.activity_title_logo) {
            // From the side navigation the title logo toggles the drawer; otherwise it closes the
            // screen.
            if (fromSideNavigation && drawer != null) {
                drawer.toggleMenu();
            } else {
                isExternalLaunch = true;
                finish();
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activityRef must exist before setUpScreen, which reads it throughout.
        activityRef = new WeakReference<UploadImportedDocument>(UploadImportedDocument.this);
        setUpScreen();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back first closes an open drawer in two drawer states and consumes the key. Otherwise it
        // clears the import preferences outside the import flow, deletes a file tagged 1, 3 or 5
        // and resets requestCode, then sets the result or finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromSideNavigation && drawer != null) {
                int state = drawer.getDrawerState();
                if (state == 8 || state == 4) {
                    drawer.closeMenu();
                    return true;
                }
            }

            SharedPreferences preferences = getSharedPreferences(AppConstants.pulsePrefName,
                    Activity.MODE_PRIVATE);
            boolean isImportDocumentFlow = preferences.getBoolean("isImportDocumentFlow", false);
            if (filePath != null && !isImportDocumentFlow) {
                FileUtility.clearImportDocumentPrefs(filePath, this.getApplicationContext());
            }
            if (filePath != null && requestCode != -1
                    && (requestCode == 1
                    || requestCode == 3
                    || requestCode == 5)) {
                File file = new File(filePath);
                file.delete();
                requestCode = -1;
            }

            // Restores the stored landing page index, defaulting to AppConstants.typeTwo, as the
            // selected menu entry before leaving.
            if (fromSideNavigation) {
                SharedPreferences pref = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
                int landingPage = pref.getInt("landing_page_index", AppConstants.typeTwo);
                MenuDrawer.setSelectedIndex(landingPage);
                EngageUtils.notifyContext(activityRef.get(), landingPage);

                ComponentName name = getCallingActivity();
                // When a caller is waiting for a result, only the cancelled result is set here,
                // and the key passes on to super.onKeyDown.
                if (name != null) {
                    setResult(Activity.RESULT_CANCELED);
                } else {
                    isExternalLaunch = true;
                    finish();
                }
            } else {
                ComponentName name = getCallingActivity();
                if (name != null) {
                    Intent intent = new Intent();
                    intent.putExtra("oldFolderId", oldFolderId);
                    setResult(Activity.RESULT_CANCELED, intent);
                } else {
                    isExternalLaunch = true;
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies a folder delivered with REQ_CODE 100 the same way the folder picker result does.
        // getIntent() is not replaced, so setUpScreen keeps reading the original launch extras.
        if (intent != null && intent.getIntExtra("REQ_CODE", 0) == 100) {
            folderPath = intent.getStringExtra("docFolderPath");
            folderId = intent.getStringExtra("folderId");

            Log.d("UploadImportedDocument", "FOLDER ID " + folderId);
            Log.d("UploadImportedDocument", "***** docFolderPath ***** " + folderPath);
            if (folderId != null && folderId.trim().length() > 0) {
                MailFolder folder = (MailFolder) EngageCache.items.get(folderId);

                if (folder != null) {
                    if (folder.label2 != null && folder.label2.trim().length() > 0) {
                        uploadMode = "G";
                        findViewById(ViewIds.divider1).setVisibility(View.GONE);
                        findViewById(ViewIds.divider2).setVisibility(View.GONE);
                        findViewById(ViewIds.docs_visibility_layout).setVisibility(View.GONE);
                    } else if (folder.visibilityConfigurable) {
                        findViewById(ViewIds.divider1).setVisibility(View.VISIBLE);
                        findViewById(ViewIds.divider2).setVisibility(View.VISIBLE);
                        findViewById(ViewIds.docs_visibility_layout).setVisibility(View.VISIBLE);
                        if (folder.allowParentVisibility) {
                            ((TextView) findViewById(ViewIds.doc_visibilty)).setText(getString(StringResourceIds.str_apply_parent));
                        } else if (folder.label.equalsIgnoreCase("My Drive")) {
                            ((TextView) findViewById(ViewIds.doc_visibilty)).setText(getString(StringResourceIds.str_private));
                        } else if (folder.label.equalsIgnoreCase("Network Drive")) {
                            ((TextView) findViewById(ViewIds.doc_visibilty)).setText(getString(StringResourceIds.str_full_company));
                        }
                    } else {
                        findViewById(ViewIds.divider1).setVisibility(View.GONE);
                        findViewById(ViewIds.divider2).setVisibility(View.GONE);
                        findViewById(ViewIds.docs_visibility_layout).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(ViewIds.divider1).setVisibility(View.GONE);
                    findViewById(ViewIds.divider2).setVisibility(View.GONE);
                    findViewById(ViewIds.docs_visibility_layout).setVisibility(View.GONE);
                }
                findViewById(ViewIds.shared_with_colleagues_header).setVisibility(View.GONE);
                findViewById(ViewIds.colleagues_list_layout).setVisibility(View.GONE);
            }

            if (folderPath != null && folderPath.trim().length() > 0) {
                folderPathView.setText(folderPath);
            } else {
                folderPathView.setText(getString(StringResourceIds.str_select_folder));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home toggles the drawer and consumes the event when launched from the side
            // navigation; otherwise it finishes and still passes the item to the base class.
            if (fromSideNavigation && drawer != null) {
                drawer.toggleMenu();
                return true;
            } else {
                isExternalLaunch = true;
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume to pair with the removal in onStop.
        registerPushListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from a picker, so the import-flow file is
        // reloaded from the stored preference.
        checkShareAndImportFlow();
    }

    /**
     * Pairs with the listener registration in registerPushListener.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The instance may be null, in which case no listener is removed.
        final PushService message = PushService.getInstance();
        if (message != null)
            message.removeMessageListener(activityRef.get());
    }

    @Override
    public void dismissProgress() {
        // The base-class hook is routed to the dialog cleanup, which also drops the upload task.
        dismissProgressDialog();

    }
}
