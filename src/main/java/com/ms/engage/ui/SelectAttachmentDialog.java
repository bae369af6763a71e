/*
 * Shows a list of attachment sources and returns the chosen file to the caller as an activity
 * result. buildAttachmentMenu fills the list from the attachment_types array and hides entries 0,
 * 2 and 4 when the "from" extra is true. onItemClick maps the tapped row back to its full-menu
 * position. It then starts the camera, video recorder, audio recorder, custom gallery or file
 * chooser, each with its own request code. onActivityResult turns each kind of answer into the
 * four-field attachmentData array (path, size, date, name) plus mimeType, stores them through
 * setAttachmentResult and finishes this screen. While it is resumed, the screen is registered as a
 * PushService message listener.
 */
package com.ms.engage.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ms.engage.ArrayRes;
import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

public class SelectAttachmentDialog extends ActivityBase implements AdapterView.OnItemClickListener, MapResultCallback, SearchManager.OnCancelListener
{
    /**
     * Sent back as the mimetype extra. It is set to "image", "video" or "file" for camera and
     * chooser results, or to the type supplied by the recorder or gallery. Request codes 2, 4 and
     * 6 leave it unchanged.
     */
    private String mimeType;
    /**
     * Output files created in onItemClick before the camera or video recorder starts. They are
     * read back in onActivityResult for request codes 1 and 3.
     */
    private File imageFile, videoFile;
    /**
     * Four strings in a fixed order: path, size, date, name. setAttachmentResult copies them by
     * index into the result intent.
     */
    private String[] attachmentData;
    /**
     * Taken from the caller's "from" extra. When true, the menu is shortened and row positions are
     * remapped.
     */
    private boolean fromChat = false;

    private static WeakReference<SelectAttachmentDialog> activityRef;
    /**
     * Items the caller already picked. Each gallery launch receives only those whose body starts
     * with that gallery's media type.
     */
    private ArrayList<SortableEntry> selectedItems = new ArrayList<SortableEntry>();

    private void buildAttachmentMenu()
    {
        try
        {
            String[] item_arr = getResources().getStringArray(ArrayRes.attachment_types);
            ArrayList<String> item_list = new ArrayList<String>();
            for (int i = 0; i < item_arr.length; i++)
            {
                // For a chat caller, entries 0, 2 and 4 are skipped, so the rows shown are entries
                // 1, 3, 5, 6 and any after them.
                if (fromChat)
                {
                    if (i == 0)
                    {
                    } else if (i == 2)
                    {
                    } else if (i == 4)
                    {
                    }

                    else
                        item_list.add(item_arr[i]);
                }
                else
                    item_list.add(item_arr[i]);
            }
            // An empty list leaves the ListView without an adapter, and any exception while
            // building the menu is only printed.
            if (item_list.size() > 0)
            {
                ListView attach_list_view = (ListView) findViewById(ViewIds.attachments_list);
                attach_list_view.setAdapter(new ArrayAdapter<String>(activityRef.get(), R.layout.attach_layout, ViewIds.attach_name, item_list));
                attach_list_view.setOnItemClickListener(activityRef.get());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Needs attachmentData to hold at least four entries. It sets RESULT_OK on this screen and
     * also returns the intent, so onActivityResult can pass it on.
     */
    private Intent setAttachmentResult()
    {
        Intent intent = new Intent();
        intent.putExtra("path", attachmentData[0]);
        intent.putExtra("size", attachmentData[1]);
        intent.putExtra("date", attachmentData[2]);
        intent.putExtra("name", attachmentData[3]);
        intent.putExtra("mimetype", mimeType);
        setResult(RESULT_OK, intent);

        return intent;
    }

    private void openFileChooser()
    {
        Intent intent = new Intent(activityRef.get(), FileChooserView.class);
        intent.putExtra("isMultipleSelection", false);
        // Request code 7. The chooser's answer is read as a string array named "data".
        startActivityForResult(intent, 7);
    }

    /**
     * Reads the path, size, date and display name from the first row that the content resolver
     * returns for the URI.
     */
    private String[] queryMediaInfo(Uri uri, int requestCode)
    {
        String[] data = {"", "", "", ""};

        // Request code 6 reads date_added, and every other code reads datetaken.
        String column = "datetaken";
        if (requestCode == 6)
            column = "date_added";

        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, column, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(uri, columns, null, null, null);

        // When the resolver returns no cursor, the URI's own path is used, with empty size and
        // date and the name "attachment".
        if (cursor != null)
        {
            cursor.moveToFirst();
            data[0] = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            data[1] = "" + cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
            data[2] = "" + cursor.getLong(cursor.getColumnIndexOrThrow(column));
            data[3] = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
            cursor.close();
        }
        else
        {
            data[0] = uri.getPath();
            data[1] = "";
            data[2] = "";
            data[3] = "attachment";
        }

        return data;
    }

    private String[] fileInfo(File file)
    {
        String[] data = {"", "", "", ""};

        data[0] = file.getPath();
        data[1] = "" + file.length();
        // The date is the time of this call, not the file's modification time.
        data[2] = "" + System.currentTimeMillis();
        data[3] = file.getName();

        return data;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onResult(final HashMap map)
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cleared first so that a cancelled or unrecognised result never returns an earlier
        // attachment.
        attachmentData = null;
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:
                    // A photo was taken into imageFile. FileUtility.deleteLastImage runs first,
                    // and any failure there is only printed.
                    if (imageFile != null)
                    {
                        try
                        {
                            FileUtility.deleteLastImage(activityRef.get());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        attachmentData = fileInfo(imageFile);
                        mimeType = "image";
                    }
                    break;
                // Codes 2, 4 and 6 carry a content URI, which queryMediaInfo resolves into the
                // four fields.
                case 2:
                    attachmentData = queryMediaInfo(data.getData(), requestCode);
                    break;
                case 3:

                    // The camera app may ignore the output file; copy its last recorded video into it
                    if (videoFile != null && videoFile.length() == 0)
                    {
                        Log.d("Share", "OnActivityResult--ACTION_VIDEO_CAPTURE");
                        String capturedImagePath = "";
                        try
                        {
                            capturedImagePath = FileUtility.getLastVideoPath(activityRef.get());
                            if (capturedImagePath.length() != 0)
                            {
                                AssetFileDescriptor videoAsset = getContentResolver().openAssetFileDescriptor(Uri.fromFile(new File(capturedImagePath)), "r");
                                if (videoAsset != null)
                                {
                                    FileInputStream in = videoAsset.createInputStream();
                                    FileOutputStream out = new FileOutputStream(videoFile);
                                    FileChannel inChannel = in.getChannel();
                                    FileChannel outChannel = out.getChannel();
                                    inChannel.transferTo(0, inChannel.size(), outChannel);
                                    in.close();
                                    out.close();
                                    videoAsset.close();
                                    // After the copy, the source recording is deleted through the
                                    // content resolver, so only videoFile remains.
                                    getContentResolver().delete(Uri.fromFile(new File(capturedImagePath)), null, null);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    // Reported only when the file holds the recording.
                    if (videoFile != null && videoFile.length() > 0)
                    {
                        attachmentData = fileInfo(videoFile);
                        mimeType = "video";
                    }
                    break;
                case 4:
                    attachmentData = queryMediaInfo(data.getData(), requestCode);
                    break;
                case 5:
                    if (data != null)
                    {
                        // The audio recorder returns a captured_list, and only its first entry is
                        // used. Its subject is the path, title the size, location the name and
                        // body the type; a null path leaves no attachment.
                        ArrayList<SortableEntry> temp_arr = new ArrayList<SortableEntry>();
                        temp_arr.addAll((ArrayList<SortableEntry>) data.getSerializableExtra("captured_list"));
                        SortableEntry item = temp_arr.get(0);
                        String mPath = item.subject;
                        if (mPath != null)
                        {
                            String[] data_arr = {"", "", "", ""};
                            data_arr[0] = mPath;
                            data_arr[1] = "" + item.title;
                            data_arr[2] = "" + System.currentTimeMillis();
                            data_arr[3] = item.location;
                            attachmentData = data_arr;
                            mimeType = item.body;
                        }
                    }
                    break;
                case 6:
                    attachmentData = queryMediaInfo(data.getData(), requestCode);
                    break;
                case 7:
                    // The chooser's string array is used as it is, so it must follow the path,
                    // size, date, name order.
                    attachmentData = data.getExtras().getStringArray("data");
                    mimeType = "file";
                    break;
                case 8:
                    // Gallery picks come back as updated_list. The first entry supplies the path,
                    // size, sortTime as the date and location as the name, and the type comes from
                    // the mimetype extra. This case runs on into default, which only breaks.
                    ArrayList<SortableEntry> updated_arr = new ArrayList<SortableEntry>();
                    updated_arr.addAll((ArrayList<SortableEntry>) data.getSerializableExtra("updated_list"));
                    SortableEntry item = updated_arr.get(0);
                    attachmentData = new String[]{item.subject, item.title, "" + item.sortTime, item.location};
                    mimeType = data.getStringExtra("mimetype");
                default:
                    break;
            }

            if (attachmentData != null)
            {

                // In app states 0, 2, 3 and 5 the result is stored but data keeps the incoming
                // intent. In any other state data becomes the result intent, so the RequestCode
                // extra below is added to it.
                int appState = EngageApp.getAppState();
                if (appState != 0 && appState != 5 && appState != 2 && appState != 3)
                    data = setAttachmentResult();
                else
                    setAttachmentResult();
            }
        }

        isExternalLaunch = true;
        // Every result, including a cancelled one, reaches this point. An empty intent is made
        // when data is null, and RequestCode is added before finishing.
        if (data == null)
            data = new Intent();
        data.putExtra("RequestCode", requestCode);
        finish();
        // The superclass receives the same request and result codes, with the RequestCode extra
        // added.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("SelectAttachmentDialog", "onActivityResult()-END");
    }


    @Override
    public void onCancel()
    {
        // Only sets the flag; the screen stays open.
        isExternalLaunch = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Intent intent = null;


        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<>(this);
        setContentView(R.layout.attachments_dialog_view);

        intent = getIntent();
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                // A missing "from" key reads as false. selected_list may stay null, and the
                // gallery cases check for that.
                fromChat = extras.getBoolean("from");
                selectedItems = (ArrayList<SortableEntry>) intent.getSerializableExtra("selected_list");
            }
        }

        // The menu is built after the layout is set, because it looks up attachments_list in that
        // layout.
        setTitle(StringResourceIds.attach_dialog_txt);

        buildAttachmentMenu();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        Intent intent = null;
        isExternalLaunch = true;
        // Read once here, but only the photo and video capture cases check that external storage
        // is mounted.
        String state = Environment.getExternalStorageState();
        ArrayList<SortableEntry> tempList;
        String filterKey;

        // The chat list hides entries 0, 2 and 4; map the position back to the full menu
        if (fromChat)
        {
            // Examples: row 0 becomes 1, row 1 becomes 3, row 2 becomes 5 and row 3 becomes 6.
            if (pos == 0)
            {
                pos = pos + 1;
            } else if (pos < 2)
            {
                pos = pos + 2;
            } else
            {
                pos = pos + 3;
            }
        }
        switch (pos)
        {
            // Photo capture into a new temp file with request code 1. If storage is not mounted, a
            // toast is shown instead.
            case 0:
                if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
                {
                    imageFile = new File(FileUtility.getTempFolder(activityRef.get()), FileUtility.createMediaFileName(1));
                    intent = EngageUtils.createImageCaptureIntent(activityRef.get(), imageFile);
                    startActivityForResult(intent, 1);
                }
                else
                {
                    ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.sdcard_not_mounted_str), 1);
                }
                break;
            // Image gallery with request code 8. Earlier picks whose body starts with "image" are
            // passed as selected_list.
            case 1:
                tempList = new ArrayList<SortableEntry>();
                if (selectedItems != null && selectedItems.size() > 0)
                {
                    for (SortableEntry item : selectedItems)
                    {
                        if (item.body.startsWith("image"))
                            tempList.add(item);
                    }
                }
                intent = new Intent(activityRef.get(), CustomGalleryActivity.class);
                filterKey = "image";
                intent.setAction("mangoapps.ACTION_PICK");
                intent.putExtra("mediatType", filterKey);
                intent.putExtra("selected_list", tempList);
                isExternalLaunch = true;
                startActivityForResult(intent, 8);

                break;
            // Video capture into videoFile, limited to 30 seconds, with request code 3.
            case 2:
                if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
                {
                    videoFile = new File(FileUtility.getTempFolder(activityRef.get()), FileUtility.createMediaFileName(2));
                    intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, EngageUtils.getFileUri(activityRef.get(), videoFile));
                    EngageUtils.prepareCaptureIntent(intent);
                    startActivityForResult(intent, 3);
                }

                else
                {
                    ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.sdcard_not_mounted_str), 1);
                }
                break;
            // Video gallery with request code 8, preselecting earlier picks whose body starts with
            // "video".
            case 3:
                tempList = new ArrayList<SortableEntry>();
                if (selectedItems != null && selectedItems.size() > 0)
                {
                    for (SortableEntry item : selectedItems)
                    {
                        if (item.body.startsWith("video"))
                            tempList.add(item);
                    }
                }
                intent = new Intent(activityRef.get(), CustomGalleryActivity.class);
                filterKey = "video";
                intent.setAction("mangoapps.ACTION_PICK");
                intent.putExtra("mediatType", filterKey);
                intent.putExtra("selected_list", tempList);
                isExternalLaunch = true;
                startActivityForResult(intent, 8);
                break;
            // Audio recorder with an empty conversation id and message, with request code 5.
            case 4:
                intent = new Intent(activityRef.get(), AudioRecordingForAttachment.class);
                intent.putExtra("convId", "");
                intent.putExtra("isChat", false);
                intent.putExtra("defaultMessage", "");
                isExternalLaunch = true;
                startActivityForResult(intent, 5);
                break;
            // Audio gallery with request code 8. Earlier picks whose body starts with audio or
            // application are preselected.
            case 5:
                tempList = new ArrayList<SortableEntry>();
                if (selectedItems != null && selectedItems.size() > 0)
                {
                    for (SortableEntry item : selectedItems)
                    {
                        if (item.body.startsWith("audio") || item.body.startsWith("application"))
                            tempList.add(item);
                    }
                }
                intent = new Intent(activityRef.get(), CustomGalleryActivity.class);
                filterKey = "audio";
                intent.setAction("mangoapps.ACTION_PICK");
                intent.putExtra("mediatType", filterKey);
                intent.putExtra("selected_list", tempList);
                isExternalLaunch = true;
                startActivityForResult(intent, 8);
                break;
            // File chooser with request code 7.
            case 6:
                openFileChooser();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // PushService may not exist yet, so the listener is added only when it does. onStop
        // removes it again the same way.
        PushService service = PushService.getInstance();
        if (service != null)
            service.setMessageListener(activityRef.get());
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        PushService service = PushService.getInstance();
        if (service != null)
            service.removeMessageListener(activityRef.get());
    }
}
