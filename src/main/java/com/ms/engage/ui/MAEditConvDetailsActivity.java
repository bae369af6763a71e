/*
 * Lets the user rename a conversation and replace its picture. Setup runs from onCreate when
 * PushService.running is set, otherwise from onServiceStarted; it reads the "convId" extra and
 * looks the conversation up in ConversationCache. A rename goes from the OK button or the
 * keyboard's done action through showUpgradeDialog to ApiRequests.renameConversation. Its reply
 * comes back in intercept, which posts what=1, arg1=262 messages that handleMessage applies to the
 * label and the database. A new picture comes from the camera (request 205) or the gallery
 * (request 3), goes through ImageCropActivity (request 9), and is posted as 2/-185 for preview and
 * upload; onUploadResponse reports back as 2/-183. The fields imagePath, imageSize, imageName,
 * tempImageFile, newConvName and cameraRequested carry state between these asynchronous steps.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ItemCallback;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.database.ConversationTable;
import com.ms.engage.database.ProjectTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.event.BackgroundEvent;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.HeaderBarManager;

import app.chat.Book;
import app.network.Listener;
import app.network.Request2;
import app.network.Response2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header logos, the OK button, the picture and the rows of the
 * photo chooser dialog, and branches on the view id in onClick.
 */
public class MAEditConvDetailsActivity extends HomeScreen implements View.OnClickListener, ResultCallback
{
    private static final String logTag = MAEditConvDetailsActivity.class.getSimpleName();
    /**
     * Assigned in onCreate before any setup runs. Nearly every view lookup, listener and helper
     * call goes through activityRef.get(), so none of them may run before onCreate.
     */
    private WeakReference<MAEditConvDetailsActivity> activityRef;
    /**
     * The camera output file. openGalleryPicker creates it, and the request 205 branch of
     * onActivityResult reads its path and length.
     */
    private File tempImageFile = null;
    /**
     * Holds the trimmed and HTML-escaped name that was sent to the server. handleMessage reads it
     * later to set the text field and the unescaped label once the rename succeeds.
     */
    private String newConvName = "";
    /**
     * The photo chooser dialog opened from the picture. addDataToDb dismisses it before an option
     * is carried out.
     */
    private AppCompatDialog pendingDialog;
    private String convId;
    /**
     * Stays null when there are no extras or the cache has no entry for convId. Most paths check
     * it for null and then check its locked flag before acting.
     */
    private Book conversation;
    private EditText nameEditText;
    private SimpleDraweeView profileImageView;
    /**
     * Filled by the gallery, camera and crop results in onActivityResult. uploadProfileImage reads
     * all three, and imageSize may be null, which skips the size check.
     */
    private String imagePath, imageSize, imageName;

    /**
     * Records which picker asked for permission, so onRequestPermissionsResult reopens the camera
     * or the gallery once access is granted.
     */
    boolean cameraRequested = false;

    /**
     * Builds the screen: the toolbar, the picture click, the name field and the OK button. It then
     * fills the fields from the cached conversation.
     */
    private void restoreRecentModels()
    {
        showTermsOfServiceIfNeeded();

        profileImageView = activityRef.get().findViewById(ViewIds.rounded_image);
        profileImageView.setOnClickListener(activityRef.get());
        profileImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        nameEditText = findViewById(ViewIds.edit_name_txt);

        View okButton = findViewById(ViewIds.ok_btn);
        okButton.setOnClickListener(activityRef.get());

        // With no extras, convId and conversation stay null. No field is filled and no editor
        // listener is installed, but the OK button is still wired.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            convId = bundle.getString("convId", "");
            conversation = ConversationCache.getInstance().getConversation(convId);
        }

        if (conversation != null)
        {
            nameEditText.setText(conversation.label);
            // Only a conversation with locked set gets the generated avatar as placeholder, sized
            // to the profile_image_width dimension, and a picture loaded from its tag.
            if (conversation.locked)
            {
                profileImageView.getHierarchy().setPlaceholderImage(EngageCache.getInstance().createConversationAvatar(activityRef.get(), conversation, (int) getResources().getDimension(R.dimen.profile_image_width)));
                // For an archived conversation, or one without a tag, the view gets an empty URI,
                // so only the placeholder shows.
                if (!conversation.archived)
                {
                    if (conversation.tag != null)
                        isPasscodeExpired(conversation.tag);
                    else
                        profileImageView.setImageURI(Uri.EMPTY);
                }
                else
                {
                    profileImageView.setImageURI(Uri.EMPTY);
                }
            }

            EngageUtils.installTextFilter(nameEditText);
            // The keyboard's done action runs the same rename path as the OK button. Every action
            // returns true, so the editor's own handling of any action is skipped.
            nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        showUpgradeDialog();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Dismisses the chooser dialog if it is showing. Each chooser option and cancel call this
     * first, so the dialog is gone before a picker or permission screen opens.
     */
    private void addDataToDb()
    {
        if (pendingDialog != null && pendingDialog.isShowing())
            pendingDialog.dismiss();
    }

    /**
     * Closes the screen with a slide-right animation. The back key, the home item, the header
     * logos and the end of every rename attempt all use it.
     */
    private void storeRecentModels()
    {
        isExternalLaunch = true;
        finish();
        EngageUiUtils.slideRightOut(activityRef.get());
    }

    /**
     * Starts the camera capture intent with request code 205, writing into a new file named "IMG_"
     * plus the current milliseconds plus ".jpg" in the temp folder. Without mounted external
     * storage it only shows a toast.
     */
    private void openGalleryPicker()
    {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED))
        {
            tempImageFile = new File(FileUtility.getTempFolder(activityRef.get()), "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent cameraIntent = EngageUtils.createImageCaptureIntent(activityRef.get(), tempImageFile);

            startActivityForResult(cameraIntent, 205);
        }
        else
        {
            EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.sdcard_not_mounted_str),
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * Opens the in-app gallery from restoreOcState for images, with an empty selection list and
     * request code 3, and slides it in from the bottom. Without mounted storage it only shows a
     * toast.
     */
    private void showPrivacyPolicyIfNeeded()
    {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED))
        {
            final Intent custom = restoreOcState();
            custom.putExtra("mediatType", "image");
            custom.putExtra("selected_list", new ArrayList<SortableEntry>());
            isExternalLaunch = true;
            custom.setAction("mangoapps.ACTION_PICK");
            startActivityForResult(custom, 3);
            EngageUiUtils.slideInFromBottom(activityRef.get());
        }
        else
        {
            EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.sdcard_not_mounted_str),
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * Takes the trimmed name from the field. For empty input it restores the old label when the
     * conversation is locked, puts the cursor at the end and returns without closing.
     */
    private void showUpgradeDialog()
    {
        newConvName = nameEditText.getText().toString().trim();
        if (newConvName.length() == 0)
        {
            if (conversation != null && conversation.locked)
            {
                EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.str_enter_conv_name),
                        Toast.LENGTH_SHORT);
                nameEditText.setText(conversation.label);
            }
            // The cursor goes to the end of the trimmed text. For an unlocked or missing
            // conversation nothing is restored, so an empty field stays empty.
            nameEditText.setSelection(nameEditText.getText().toString().trim().length());
            return;
        }
        // A request is sent only for a locked conversation whose name changed, ignoring case. For
        // example, "Team" to "team" sends nothing but still closes the screen.
        if (conversation != null && conversation.locked)
        {
            if (!newConvName.equalsIgnoreCase(conversation.label))
            {
                // Escaped before sending. handleMessage later unescapes the same string for the
                // stored label.
                newConvName = EngageUtils.escapeHtml2(newConvName);
                ApiRequests.renameConversation(activityRef.get(), activityRef.get(), conversation, newConvName,
                        getNetworkCallback());
            }
        }

        // Finishes right after the request is queued, so the reply is handled through the handler,
        // not by waiting here.
        storeRecentModels();
    }

    /**
     * Binds the header toolbar through a HeaderBarManager and sets the edit_team_header_name
     * title.
     */
    private void showTermsOfServiceIfNeeded()
    {
        final Toolbar toolbar = activityRef.get().findViewById(ViewIds.headerBar);
        EngageUtils.setupToolbar(new HeaderBarManager(activityRef.get(), toolbar),
                getString(StringResourceIds.edit_team_header_name), activityRef.get());
    }

    /**
     * Uploads imagePath as the conversation image. Only a conversation with locked set is
     * uploaded. The progress bar shown here is hidden again in onUploadResponse.
     */
    private void uploadProfileImage()
    {
        Log.d(logTag, "uploadFile() BEGIN");

        String urlString;
        try
        {
            Log.d(logTag, "uploadFile() conversation " + conversation);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without loading the pixels, which
            // is enough for the GPU size check.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            final int imageWidth = options.outWidth;
            final int imageHeight = options.outHeight;
            // When imageSize is null the size check is skipped and the file is uploaded as is.
            boolean largeForGPU = imageSize != null && FileUtility.isTooLargeForGpu(imageSize, imageWidth, imageHeight);
            // compressImage replaces imagePath, so the URL array below and the later temp-folder
            // deletion use the compressed file.
            if (largeForGPU)
                imagePath = FileUtility.compressImage(activityRef.get(), imagePath);
            String[] strArray;

            if (conversation != null)
            {
                if (conversation.locked)
                {
                    // Keeps the configured upload URL up to and including its last '/', then
                    // appends "fileupload?". For example, "a/b/upload" becomes "a/b/fileupload?".
                    urlString = FileUtility.getFileUploadUrl().substring(0, FileUtility.getFileUploadUrl().lastIndexOf("/") + 1) + "fileupload?";
                    urlString = urlString + "felix_id=" + Engage.userId;
                    // The only call here that throws UnsupportedEncodingException. If it does,
                    // nothing is queued and the progress bar stays hidden.
                    urlString = urlString + "&user_name=" + URLEncoder.encode(Engage.userName, "UTF-8");
                    urlString = urlString + "&get_response=true&upload_type=UTP";
                    urlString += "&conversation_id=" + conversation.key;
                    // The order is URL, local file path, a fixed string, file name. The type 32
                    // BackgroundEvent consumer reads them by position.
                    strArray = new String[]{urlString, imagePath, "DEADBEEF", imageName};

                    BackgroundEvent backEvent = new BackgroundEvent(32, strArray, activityRef.get(), null);
                    // The upload runs from TransactionQManager's queue, and its outcome arrives in
                    // onUploadResponse, which hides the progress bar shown next.
                    TransactionQManager.getInstance().addUploadProfile(backEvent);

                    findViewById(ViewIds.pic_progress_bar).setVisibility(View.VISIBLE);
                }
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        Log.d(logTag, "uploadFile() END");
    }

    private void isPasscodeExpired(final String dataString)
    {
        profileImageView.setImageURI(Uri.parse(dataString));
    }

    /**
     * Supplies the intent for ImageCropActivity, which both picker branches of onActivityResult
     * start with request code 9.
     */
    @Override
    protected Intent isMenuItemSelected()
    {
        return new Intent(activityRef.get(), ImageCropActivity.class);
    }

    /**
     * Supplies the intent for CustomGalleryActivity, used by showPrivacyPolicyIfNeeded.
     */
    protected Intent restoreOcState()
    {
        return new Intent(activityRef.get(), CustomGalleryActivity.class);
    }

    /**
     * Lets super.intercept build the response, then turns rename replies (request type 262) into
     * handler messages. Cached responses are returned without posting anything.
     */
    @Override
    public Response2 intercept(Request2 chain)
    {
        Log.d(logTag, "cacheModified() : BEGIN");

        final HashMap<String, Object> hashMap = chain.response.responseMap;
        Response2 origin = super.intercept(chain);

        int subTypeValue = chain.requestType;
        // The inherited progress dialog is cancelled for every response, cached or not.
        if (progressDialog != null)
        {
            progressDialog.cancel();
        }

        if (!origin.fromCache)
        {
            Message msg = null;
            if (origin.isError)
            {
                final String strImResponse = origin.body;

                // what=-1 is not handled in this class's handleMessage, so the error body goes on
                // to super.handleMessage.
                msg = handler.obtainMessage(-1, -162, 0, strImResponse);
                handler.sendMessage(msg);
                switch (subTypeValue)
                {
                    case 262:
                    {
                        // Still holds the name from before the edit, because only a successful
                        // 1/262/3 changes label. The 1/262/4 message puts it back into the field.
                        msg = handler.obtainMessage(1, subTypeValue, 4, conversation.label);
                        handler.sendMessage(msg);
                    }
                    break;
                }
            }
            else
            {
                switch (subTypeValue)
                {
                    case 262:
                    {
                        // On failure the "data" map from responseMap is forwarded as
                        // 1/262/3. handleMessage acts on it only if it has a "success" entry.
                        final HashMap<String, Object> map = (HashMap<String, Object>) hashMap.get("data");
                        // Forwards the reply's "data" map as 1/262/3. A null map is posted too,
                        // and handleMessage then does nothing with it.
                        msg = handler.obtainMessage(1, subTypeValue, 3, map);
                        handler.sendMessage(msg);
                    }
                }
            }
        }
        return origin;
    }

    /**
     * Handles three message families: 1/262 for rename results, 2/-183 for upload results and
     * 2/-185 for a cropped image path. Any other combination is passed to super.handleMessage.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg)
    {
        boolean statusHandled = false;

        switch (msg.what)
        {
            case 1:
            {
                switch (msg.arg1)
                {
                    case 262:
                        switch (msg.arg2)
                        {
                            case 4:
                            {
                                // A failed rename restores the previous label into the field.
                                final String name = (String) msg.obj;
                                nameEditText.setText(name);
                                break;
                            }
                            case 3:
                            {
                                final HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
                                if (result != null && result.get("success") != null)
                                {
                                    // The server's success message is shown as a toast before the
                                    // field and label take the new name.
                                    final HashMap<String, Object> sInnerHash = (HashMap<String, Object>) result.get("success");
                                    String message = (String) sInnerHash.get("message");
                                    EngageUtils.showToast(activityRef.get(), message, Toast.LENGTH_SHORT);
                                    nameEditText.setText(newConvName);
                                    // the conversation takes the new name, which the tables below store
                                    conversation.label = EngageUtils.unescapeHtmlFully(newConvName);

                                    // Reloads the picture from the tag so the view stays in step
                                    // with the updated conversation.
                                    final String convImgUrl = conversation.tag;
                                    if (convImgUrl != null)
                                        isPasscodeExpired(convImgUrl);
                                    SQLiteDatabase db = null;
                                    // Opening and writing the database happens while holding
                                    // EngageCache.lock.
                                    synchronized (EngageCache.lock)
                                    {
                                        try
                                        {
                                            db = new PulseDatabaseHelper(getApplicationContext()).getWritableDatabase();

                                            if (newConvName != null)
                                            {
                                                // Both the project and conversation tables are
                                                // written from the same conversation object, and
                                                // their row counts are logged.
                                                int nProject = ProjectTable.updateProjectName(db, conversation);
                                                int nConv = ConversationTable.updateName(db, conversation);

                                                Log.d(logTag, "team renamed updated in team table and saved " + nProject + "::" + nConv);
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        finally
                                        {
                                            // Closed in finally, whether the updates succeed or
                                            // throw.
                                            if (db != null)
                                            {
                                                db.close();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Any 1/262 message is marked handled, whatever arg2 is, so none reaches
                        // super.
                        statusHandled = true;
                        break;
                }
            }
            break;

            case 2:
            {
                switch (msg.arg1)
                {
                    // arg2 3 (upload success) needs no action here. arg2 4 (failure) shows the
                    // non-empty message and puts the picture back to the current tag, or to an
                    // empty URI.
                    case -183:
                    {
                        switch (msg.arg2)
                        {
                            case 3:
                                break; //NOT USED SUCCESS FOR IMAGE UPLOAD
                            case 4:
                            {
                                String strImResponse = (String) msg.obj;
                                if (strImResponse != null)
                                {
                                    if (strImResponse.length() > 0)
                                    {
                                        EngageUtils.showToast(activityRef.get(), strImResponse, Toast.LENGTH_SHORT);
                                    }
                                }
                                if (conversation != null && conversation.locked)
                                {
                                    final String convImgUrl = conversation.tag;
                                    // An archived conversation or an empty tag falls back to the
                                    // placeholder through an empty URI.
                                    if (!conversation.archived && convImgUrl != null && convImgUrl.length() > 0)
                                    {
                                        isPasscodeExpired(convImgUrl);
                                    }
                                    else
                                    {
                                        profileImageView.setImageURI(Uri.EMPTY);
                                    }
                                }
                                break;
                            }
                        }
                        statusHandled = true;
                        break;
                    }

                    case -185:
                    {
                        // The path comes from the crop result. GIF files are rejected with a toast
                        // before any preview or upload.
                        String path = (String) msg.obj;
                        if (path != null)
                        {
                            boolean bValid = FileUtility.isNotGifFile(path);
                            if (bValid)
                            {
                                if (!path.startsWith("file://"))
                                    path = "file://" + path;
                                isPasscodeExpired(path);
                                uploadProfileImage();
                            }
                            else
                            {
                                EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.file_not_supported), Toast.LENGTH_SHORT);
                            }
                        }
                        statusHandled = true;
                        break;
                    }
                }
            }
            break;
        }

        // Messages not matched above, including every what=-1, go to the base class.
        if (!statusHandled)
            super.handleMessage(msg);
    }

    @Override
    public void onChatMessage(final ChatMessage object)
    {
        Log.d(logTag, "gotIM() BEGIN");

        // The pending id for this conversation is removed for every incoming message, but only
        // type 5 is passed on to super.
        EngageCache.removePendingId(convId);

        if (object.type == 5)
        {
            super.onChatMessage(object);
        }
    }

    @Override
    protected void cancelNotification(ChatMessage object)
    {
        super.cancelNotification(object);
        // When a message targets this conversation (compared ignoring case), the screen finishes
        // with result code 1015 after the base class has handled the notification.
        if (convId != null && object.target.key.equalsIgnoreCase(convId))
        {
            isExternalLaunch = true;
            setResult(1015);
            finish();
        }
    }

    @Override
    public void onSuccess(final Object result)
    {
    }

    /**
     * Hides the upload spinner first. Only a result tagged "hashtable" (ignoring case) is
     * examined, and any other tag posts nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onUploadResponse(final Object result, final Object subTypeObj)
    {
        if (progressDialog != null)
        {
            progressDialog.cancel();
        }

        findViewById(ViewIds.pic_progress_bar).setVisibility(View.GONE);

        String strImResponse = "";
        try
        {
            strImResponse = (String) subTypeObj;
            if (strImResponse != null && strImResponse.equalsIgnoreCase("hashtable"))
            {
                final Hashtable<String, String> hashTable = (Hashtable<String, String>) result;
                if (hashTable != null)
                {
                    strImResponse = hashTable.get("extra_info");
                    // A missing or blank extra_info counts as a failed upload.
                    if (strImResponse != null && strImResponse.trim().length() > 0)
                    {
                        final JSONObject extraInfo = new JSONObject(strImResponse);
                        // org.json getString throws when the key is missing. That JSONException is
                        // logged and then posted as an upload failure.
                        if (extraInfo.getString(getString(StringResourceIds.profile_image_url)) != null &&
                                !extraInfo.getString(getString(StringResourceIds.profile_image_url))
                                        .equalsIgnoreCase(getString(StringResourceIds.error_txt)))
                        {
                            if (conversation != null && conversation.locked)
                            {
                                strImResponse = EngageUtils.normalizeImageUrl(
                                        extraInfo.getString(getString(StringResourceIds.profile_image_url)));
                                // Both this object and the cached entry get the normalized URL,
                                // and archived is cleared so later preview code shows the tag.
                                conversation.tag = strImResponse;
                                conversation.archived = false;
                                final Book updateConv
                                        = ConversationCache.getInstance().getConversation(conversation.key);
                                if (updateConv != null)
                                {
                                    updateConv.tag = strImResponse;
                                    updateConv.archived = false;
                                }
                                // 2/-183/3 is posted for a locked conversation. handleMessage does
                                // nothing with it, and the success toast comes from the -1/-162/1
                                // message below.
                                Message msg = handler.obtainMessage(2, -183, 3);
                                handler.sendMessage(msg);
                            }

                            strImResponse = getString(StringResourceIds.conv_img_upload_success);
                            Message msg;
                            msg = handler.obtainMessage(-1, -162, 1, strImResponse);
                            handler.sendMessage(msg);
                            // Only files under the temp folder prefix are deleted, so an original
                            // picked from the gallery is kept.
                            if (imagePath.startsWith(getString(StringResourceIds.sdcard_temp_folder_path)))
                            {
                                FileUtility.deleteFile(imagePath);
                            }
                        }
                        else
                        {
                            strImResponse = getString(StringResourceIds.img_upload_failed);
                            String changeConvImgText = getString(StringResourceIds.img_upload_failed);
                            if (conversation != null && conversation.locked)
                            {
                                changeConvImgText = getString(StringResourceIds.img_upload_failed);
                            }
                            strImResponse = changeConvImgText;
                            Message msg;
                            // Failure is posted as 2/-183/4 with the img_upload_failed text.
                            // handleMessage shows it and restores the old picture.
                            msg = handler.obtainMessage(2, -183, 4, strImResponse);
                            handler.sendMessage(msg);
                        }
                    }
                    else
                    {
                        strImResponse = getString(StringResourceIds.img_upload_failed);
                        Message msg;
                        msg = handler.obtainMessage(2, -183, 4, strImResponse);
                        handler.sendMessage(msg);
                    }
                }
                else
                {
                    strImResponse = getString(StringResourceIds.img_upload_failed);
                    Message msg;
                    msg = handler.obtainMessage(2, -183, 4, strImResponse);
                    handler.sendMessage(msg);
                }
            }
        }
        catch (JSONException je)
        {
            Log.e("JSONERROR", je.getMessage());
            Message msg = handler.obtainMessage(2, -183, 4, getString(StringResourceIds.img_upload_failed));
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure2(final Object result, final Object subTypeObj)
    {
    }

    @Override
    protected Listener getNetworkCallback()
    {
        // The shared EngageCache.communicator is handed to renameConversation as the listener for
        // the rename request.
        return EngageCache.communicator;
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onStatusChanged(String status)
    {
    }

    /**
     * Runs the screen setup after the base service start. This covers launches where PushService
     * was not running in onCreate.
     */
    @Override
    public void onServiceStarted()
    {
        Log.d(logTag, "onServiceStartCompleted() : BEGIN ");
        super.onServiceStarted();
        restoreRecentModels();
        Log.d(logTag, "onServiceStartCompleted() : END ");
    }

    /**
     * Request 3 (gallery) and 205 (camera) both lead to the crop screen with request 9, whose
     * result is posted as 2/-185. Results other than RESULT_OK do nothing here, and super runs for
     * every result.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        Log.d(logTag, "onActivityResult() BEGIN");
        if (resultCode == Activity.RESULT_OK)
        {
            if (reqCode == 3)
            {
                if (data != null)
                {
                    ArrayList<?> al;
                    SortableEntry se;
                    // When several entries come back, only the last one is kept. An empty list
                    // leaves imagePath, imageSize and imageName as they were.
                    al = (ArrayList<SortableEntry>) data.getSerializableExtra("updated_list");
                    // Each entry overwrites the three fields, so after the loop they hold the
                    // values of the last entry.
                    Iterator<?> iterator = al.iterator();
                    while (iterator.hasNext())
                    {
                        se = (SortableEntry) iterator.next();
                        imagePath = se.subject;
                        imageSize = se.title;
                        imageName = se.location;
                    }
                    if (imagePath == null)
                    {
                        EngageUtils.showToast(getApplicationContext(), getString(StringResourceIds.file_not_accessible),
                                Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        final Intent cropImageIntent = isMenuItemSelected();
                        cropImageIntent.putExtra("imagePath", imagePath);
                        // The request code is also passed as an extra, so the crop screen receives
                        // the same 9 used for startActivityForResult.
                        cropImageIntent.putExtra("reqCode", 9);
                        startActivityForResult(cropImageIntent, 9);
                        isExternalLaunch = true;
                    }
                }
                else
                {
                    EngageUtils.showToast(getApplicationContext(), getString(StringResourceIds.file_not_accessible),
                            Toast.LENGTH_SHORT);
                }
            }
            else if (reqCode == 9)
            {
                if (data != null)
                {
                    // If data is null, the imagePath left from the camera or gallery step is
                    // still posted for upload.
                    imagePath = data.getStringExtra("imagePath");
                    imageSize = data.getStringExtra("imageSize");
                    imageName = data.getStringExtra("imageName");
                    if (imagePath == null)
                    {
                        EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.file_not_accessible),
                                Toast.LENGTH_SHORT);
                    }
                }

                if (imagePath != null)
                {
                    Message msg;
                    msg = handler.obtainMessage(2, -185, -185, imagePath);
                    handler.sendMessage(msg);
                }
            }
            else if (reqCode == 205)
            {
                // Without a temp file nothing happens, and no crop screen is started.
                if (tempImageFile != null)
                {
                    try
                    {
                        // A failure in deleteLastImage is only logged, so the captured file still
                        // goes to cropping.
                        FileUtility.deleteLastImage(activityRef.get());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    imagePath = tempImageFile.getPath();
                    // The name is the text after the last '/'. imageSize is the byte length as a
                    // decimal string, for example 204800 becomes "204800".
                    imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);

                    imageSize = "" + tempImageFile.length();
                    if (imagePath == null)
                    {
                        EngageUtils.showToast(getApplicationContext(), getString(StringResourceIds.file_not_accessible),
                                Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        final Intent cropImageIntent = isMenuItemSelected();
                        cropImageIntent.putExtra("imagePath", imagePath);
                        cropImageIntent.putExtra("reqCode", 9);
                        startActivityForResult(cropImageIntent, 9);
                        isExternalLaunch = true;
                    }
                }
            }
        }

        super.onActivityResult(reqCode, resultCode, data);

        Log.d(logTag, "onActivityResult() END");
    }

    /**
     * Sets isExternalLaunch for every click, then branches on the clicked view's id.
     */
    @Override
    public void onClick(View view)
    {
        Log.d(logTag, "onClick() BEGIN");
        isExternalLaunch = true;
        if (view.getId() == ViewIds.activity_title_logo || view.getId() == ViewIds.app_header_logo)
        {
            storeRecentModels();
        }
        else if (view.getId() == ViewIds.ok_btn)
        {
            showUpgradeDialog();
        }
        else if (view.getId() == ViewIds.rounded_image)
        {
            // When isBoxEnabled is false, an alert is shown and no chooser opens. Otherwise the
            // chooser dialog is kept so addDataToDb can dismiss it.
            if (!EngageUtils.isBoxEnabled(activityRef.get()))
            {
                EngageUiUtils.showAlertDialog(activityRef.get(),
                        getString(StringResourceIds.str_not_logged_into_box),
                        getString(StringResourceIds.str_not_configured));
            }
            else
            {
                pendingDialog = EngageUiUtils.showPhotoChooserDialog(activityRef.get());
            }
        }

        else if (view.getId() == ViewIds.take_photo_layout)
        {
            // The row's tag is compared to a string resource id. A row without a tag stays at -1
            // and matches nothing.
            int iTag = -1;
            if (view.getTag() != null)
                iTag = (int) view.getTag();

            isExternalLaunch = true;

            if (iTag == StringResourceIds.take_photo_txt)
            {
                addDataToDb();
                // Set before the permission check, so a later grant in onRequestPermissionsResult
                // reopens the camera, not the gallery.
                cameraRequested = true;
                if (ContactSync.hasCameraAndStorageAccess(activityRef.get()))
                {
                    openGalleryPicker();
                }
                else
                {
                    // When access is missing, a permission request is made.
                    // onRequestPermissionsResult continues the flow only for request code 1000.
                    ContactSync.requestCameraAndStorageDefault(activityRef.get());
                }
            }
        }
        else if (view.getId() == ViewIds.choose_file_layout)
        {
            int iTag = -1;
            if (view.getTag() != null)
                iTag = (int) view.getTag();

            isExternalLaunch = true;

            // Here the dialog is dismissed before the tag check. For the camera row it is
            // dismissed only when the tag matches.
            addDataToDb();

            if (iTag == StringResourceIds.choose_photo_txt)
            {
                cameraRequested = false;
                if (ContactSync.hasStorageAccess(activityRef.get()))
                {
                    showPrivacyPolicyIfNeeded();
                }
                else
                {
                    ContactSync.requestStoragePermission(activityRef.get());
                }
            }

        }
        else if (view.getId() == ViewIds.option_cancel)
        {
            addDataToDb();
        }
        Log.d(logTag, "onClick() END");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(logTag, "onCreate() BEGIN");

        super.onCreate(savedInstanceState);
        // Created before setup so restoreRecentModels can use it, and set after setContentView
        // would be too late for nothing; the layout must be set before the findViewById calls in
        // setup.
        activityRef = new WeakReference<MAEditConvDetailsActivity>(this);
        setContentView(R.layout.edit_team_layout);
        // Setup waits for onServiceStarted when the push service is not yet running.
        if (PushService.running)
        {
            restoreRecentModels();
        }

        Log.d(logTag, "onCreate() END");
    }

    @Override
    protected void onDestroy()
    {
        Log.d(logTag, "onDestroy() - BEGIN");
        super.onDestroy();
        Log.d(logTag, "onDestroy() - END");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back closes the screen the same way as the logos and consumes the key, so the base
            // class never sees it.
            storeRecentModels();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The home item also closes the screen, and the item is still passed to super.
            storeRecentModels();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        Log.d(logTag, "onPause() BEGIN");

        super.onPause();
        // Clears the message listener while paused. onResume registers this activity again.
        if (PushService.getInstance() != null)
        {
            PushService.getInstance().setGotIMListener2((ItemCallback) null);
        }

        Log.d(logTag, "onPause() END");
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        boolean updated = false;
        // Only request code 1000 is examined. Any other code, or an empty permissions array,
        // leaves updated false.
        if (requestCode == 1000)
        {
            // Granted only when every requested permission was granted
            for (String permission : permissions)
            {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                {
                    updated = false;
                    break;
                }
                else
                {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                    {
                        // A permission that is denied without a pending rationale gets the
                        // rationale dialog, and the flow stops. For example, camera granted and
                        // storage denied stops on storage.
                        ContactSync.showPermissionRationale(activityRef.get(), permission, false);
                        updated = false;
                        break;
                    }
                    updated = true;
                }
            }
        }

        // The base class sees the result before the picker is reopened.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (updated)
        {
            // Resumes whichever picker asked for permission, as recorded by cameraRequested.
            if (cameraRequested)
                openGalleryPicker();
            else
                showPrivacyPolicyIfNeeded();
        }
    }

    @Override
    protected void onResume()
    {
        Log.d(logTag, "onResume() - BEGIN");
        super.onResume();
        // Registers as the message listener only when the service is running and has an instance.
        if (PushService.running && PushService.getInstance() != null)
        {
            PushService.getInstance().setGotIMListener2((ItemCallback) activityRef.get());
        }
        Log.d(logTag, "onResume() - END");
    }

    @Override
    protected void onStart()
    {
        Log.d(logTag, "onStart() - BEGIN");
        super.onStart();
        Log.d(logTag, "onStart() - END");
    }
}
