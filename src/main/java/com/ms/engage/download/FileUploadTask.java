/*
 * Uploads one file to a server on a background AsyncTask, then writes the outcome into the
 * originating request's response map and into cached model objects. The constructor takes the URL,
 * local path, multipart boundary and file name from the request's params. doInBackground then
 * takes one of two paths: it streams a multipart POST, or, for direct-S3 attachment URLs, it
 * fetches a presigned URL, PUTs the raw bytes and confirms the upload with a second call. The
 * returned status (2 completed, 3 failed, 4 cancelled) reaches handleResult through onPostExecute
 * or onCancelled, which dispatches on the type of extraInfo and signals the ImageTarget callback
 * through setSlot. Progress is published per buffer and drawn on an optional bound view whose tag
 * must match viewTag.
 */
package com.ms.engage.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.ViewIds;
import com.ms.engage.database.AdvancedDocumentsTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model2.CallbackRequest;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.NetWorkInfoUtility;
import com.ms.engage.widget.ToastUtil;

import app.image.ImageTarget;
import app.net.TlsCompat;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String varargs are not used: doInBackground reads its inputs from fields the constructor
 * filled. Progress values are percentages, and the Integer result is the uploadStatus code.
 */
public class FileUploadTask extends AsyncTask<String, Integer, Integer> {

    /**
     * The multipart body and computeHeaderLength both build their lines from these two delimiters,
     * so the declared Content-Length matches the written bytes only while both use the same
     * values.
     */
    String             lineEnd        = "\r\n";
    String             twoHyphens     = "--";
    /**
     * Holds extra_info (the server response body), response (the HTTP code, or "1000" for a
     * failure on the device) and file_path. doInBackground replaces it with a new table on each
     * run, and handleResult and cancelUpload read it afterwards.
     */
    Hashtable<String, String> resultMap = new Hashtable<>();
    private final String TAG            = FileUploadTask.class.getSimpleName();
    /**
     * The last accepted percentage and its text are kept so that a view bound later through
     * setProgressView starts from the current value.
     */
    private int        progress       = 0;
    private String     progressText   = "";
    private String     fileName;
    private String     filePath;
    private String     boundary;
    private String     reqUrl;

    private NetworkRequest transaction;
    private Object     extraInfo;
    /**
     * Compared with the bound view's Integer tag in onProgressUpdate, so a view that now shows
     * another item gets an indeterminate bar instead of this upload's percentage.
     */
    private int        viewTag        = -1;

    private Uri fileUri;
    // 1 uploading, 2 completed, 3 failed, 4 cancelled
    private int uploadStatus;
    /**
     * Signalled through setSlot: 11 when the transfer starts, 12 after a handled result is stored,
     * 10 for failure statuses and 13 for cancellations. It also receives the worker thread.
     */
    ImageTarget callback;
    private Context    context;
    private URL             connectURL;
    private ProgressBar     progressBar    = null;
    private TextView        progressUnitView = null;
    private View view;

    /**
     * trans.params must hold at least four entries, in the order URL, file path, boundary, file
     * name; fewer throws ArrayIndexOutOfBoundsException. The context is taken from the
     * SoftReference once, here, and held strongly for the task's lifetime.
     */
    public FileUploadTask(CallbackRequest trans, SoftReference<Context> context, ImageTarget callback, int viewTag) {
        transaction = trans;
        this.context     = context.get();
        this.callback = callback;

        int rpcKey = trans.rpcKey;
        extraInfo = trans.extraInfo;
        ResultCallback onComplete = trans.resultCallback;
        this.viewTag = viewTag;

        String[] params  = trans.params;
        reqUrl    = params[0];
        filePath  = params[1];
        boundary  = params[2];
        fileName  = params[3];
        // No view is bound until setProgressView is called, and the text starts at "0%".
        view = null;
        progressText = 0 + "%";
    }

    /**
     * Applies a completed document upload to the SortableEntry in transaction.extraInfo. A JSON
     * status of "200" in the extra_info body marks the FileItem with versionNumber 1 and rewrites
     * the MailMessage from the parsed fields. Any other status, or an empty body, marks
     * versionNumber 2 and startIndex 3. Each branch that gets past its null checks stores the
     * entry under the status text and signals slot 12; a null transaction or extraInfo returns
     * without signalling.
     */
    private void handleUploadFileResult(Integer uploadFileStatus, Object resultMap) {

        // The parameter shadows the field of the same name; handleResult passes that field in.
        Hashtable tmp = (Hashtable) resultMap;
        if(tmp!=null){


            String info = (String) tmp.get("extra_info");
            String uploadPath = (String) tmp.get("file_path");
            if(info!=null && info.trim().length()>0){
                // Only the exact text "200" counts as success here; every other value falls
                // through to the failure branch below.
                if(FileUtility.getJsonStatus(info).equals("200")){
                    if (transaction != null) {
                        if (transaction.extraInfo != null) {
                            Log.d(TAG, "onUploadFileHandled() set status Success ");
                            SortableEntry sortableEntry = (SortableEntry) transaction.extraInfo;
                            FileItem fileItem = sortableEntry.owner;
                            HashMap<String, Object> dataMap = FileUtility.parseInfoToMap(info);
                            // versionNumber carries the outcome on the FileItem: 1 after success,
                            // 2 after any failure or cancellation. fullUrl receives the local path
                            // stored under file_path.
                            fileItem.versionNumber = 1;
                            fileItem.fullUrl = uploadPath;
                            if(dataMap!=null && dataMap.size() != 0){
                                // String concatenation turns a missing key into the text "null"
                                // instead of a null reference, so key and fullPath are never null
                                // here.
                                fileItem.key = dataMap.get("id")+"";
                                fileItem.fullPath = dataMap.get("fileName")+"";
                            }

                            MailMessage mailMessage = sortableEntry.category;
                            if(mailMessage != null){
                                // startIndex 2 marks success on the message; failure paths set 3.
                                // The message is removed from the cache under its local key before
                                // that key is replaced by the server id.
                                mailMessage.startIndex = 2;
                                EngageCache.entries.remove(mailMessage.key);

                                // Remove the older local entry if one was created
                                if(mailMessage.expanded2 && mailMessage.olderLocalId!=null && !mailMessage.olderLocalId.isEmpty()){
                                    MailMessage olderEntry = EngageCache.entries.get(sortableEntry.category.olderLocalId);
                                    removeUploadEntry(olderEntry);
                                }
                                // localId keeps the pre-upload key. It is passed to updateDocInDB2
                                // along with the entry, whose key by then already holds the server
                                // id.
                                String localId = sortableEntry.category.key;
                                sortableEntry.category.key = fileItem.key;
                                if(dataMap!=null && dataMap.size() != 0) {
                                    sortableEntry.category.mlink = dataMap.get("mlink")+"";
                                    sortableEntry.category.contentType = dataMap.get("contentType")+"";
                                    String urlPath2 = dataMap.get("previewURL2")+"";
                                    // A missing previewURL2 key arrives as the text "null". This
                                    // test treats it like an empty value, so previewUrl becomes ""
                                    // instead of a normalized URL.
                                    if(urlPath2!=null && urlPath2.length() != 0 && !urlPath2.equalsIgnoreCase("null"))
                                        sortableEntry.category.previewUrl = EngageUtils.normalizeImageUrl(urlPath2);
                                    else
                                        sortableEntry.category.previewUrl = "";
                                    sortableEntry.category.linkUrl = dataMap.get("shortURL")+"";
                                    sortableEntry.category.isUploaded = true;
                                    sortableEntry.category.isSynced = true;
                                    sortableEntry.category.fileName = dataMap.get("fileName")+"";

                                    // The cache entry is re-added under the new server key only
                                    // after the database update.
                                    EngageUtils.updateDocInDB2(sortableEntry.category, localId);
                                    EngageCache.entries.put(sortableEntry.category.key,
                                            sortableEntry.category);
                                }

                            }
                            // The key is the status as text, so a completed upload is stored under
                            // "2".
                            transaction.result.responseMap.put(""+uploadFileStatus, transaction.extraInfo);
                            callback.setSlot(callback, 12);
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                else{
                    // The server answered, but with a non-200 JSON status.
                    if (transaction != null) {
                        if (transaction.extraInfo != null) {
                            Log.d(TAG, "onUploadFileHandled() set status Failure ");
                            SortableEntry sortableEntry = (SortableEntry) transaction.extraInfo;
                            FileItem fileItem = sortableEntry.owner;


                            // versionNumber 2 marks a failed upload, the same value used on the
                            // empty-body and cancellation paths.
                            fileItem.versionNumber = 2;

                            MailMessage mailMessage = sortableEntry.category;
                            if(mailMessage != null){
                                mailMessage.startIndex = 3;
                                // Entries flagged expanded2 are removed from their folder, the
                                // cache and the database, rather than kept in a failed state.
                                if(mailMessage.expanded2){
                                    removeUploadEntry(mailMessage);
                                }

                                // If the error body carries an info message, it is HTML-unescaped
                                // and shown as a toast; an empty message shows nothing.
                                HashMap<String, Object> dataMap = FileUtility.parseInfoToMap(info);
                                if(dataMap!=null && dataMap.size() != 0){
                                    if(dataMap.get("info")!=null){
                                        String temp_msg = ""+dataMap.get("info");
                                        temp_msg = EngageUtils.unescapeHtmlFully(temp_msg);
                                        if(!temp_msg.isEmpty())
                                            ToastUtil.showToast(context, temp_msg, 1);
                                    }
                                }

                            }
                            transaction.result.responseMap.put(""+uploadFileStatus, transaction.extraInfo);
                            callback.setSlot(callback, 12);
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }

            }
            else{

                // Reached when extra_info is absent, empty or whitespace only. For example, after
                // a direct S3 upload whose confirmation call failed, the status is still 2 but no
                // body was stored.
                Log.d(TAG, "onUploadFileHandled() either info null or length < 0");
                if (transaction != null) {
                    if (transaction.extraInfo != null) {
                        SortableEntry sortableEntry = (SortableEntry) transaction.extraInfo;
                        FileItem fileItem = sortableEntry.owner;
                        fileItem.versionNumber = 2;

                        MailMessage mailMessage = sortableEntry.category;
                        if(mailMessage != null){
                            mailMessage.startIndex = 3;
                            if(mailMessage.expanded2){
                                removeUploadEntry(mailMessage);
                            }

                        }
                        transaction.result.responseMap.put(""+uploadFileStatus, transaction.extraInfo);
                        callback.setSlot(callback, 12);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }

        }
    }

    /**
     * Deletes a message from its folder's list, from EngageCache.entries and from the documents
     * table, matching by key. Only the first match is removed. Nothing happens when the message is
     * null, the folder entry is missing or no key matches.
     */
    private void removeUploadEntry(MailMessage uploadMessage) {
        if (uploadMessage != null) {
            // depth is used as the key of the owning folder in EngageCache.entries, and the cast
            // assumes that entry is a MailFolder.
            ContactItem contact = EngageCache.entries.get(uploadMessage.depth);
            if (contact != null) {
                MailFolder folderItem = (MailFolder) contact;
                // The size is read once. After a removal the loop leaves through break, so the
                // shortened list is never indexed past its end.
                for (int index = 0, arrayLength = folderItem.messages.size(); index < arrayLength; index++) {
                    if (folderItem.messages.get(index).key.equals(uploadMessage.key)) {
                        folderItem.messages.remove(index);
                        EngageCache.entries.remove(uploadMessage.key);
                        // Database work is serialized with other holders of EngageCache.dbLock. A
                        // failed delete is only printed, and the database is still closed.
                        synchronized (EngageCache.dbLock) {
                            SQLiteDatabase database = null;
                            try {
                                database = new PulseDatabaseHelper(context).getWritableDatabase();
                                AdvancedDocumentsTable.deleteDocument2(database, uploadMessage.key);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            } finally {
                                if (database != null)
                                    database.close();
                            }
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Updates a ChatMessage from the upload response body and always files it in the response map
     * with slot 12, even after a parse failure. An errorCode of CONV_003 sends the message back
     * through the chat handler and marks the sender failed. A body without errorCode copies the
     * content id, image URL, message id and the first entry of the info array onto the message.
     * Objects other than ChatMessage are ignored.
     */
    private void parseUploadResponse(Object invokeTrans, String responseBody) {
        if (invokeTrans instanceof ChatMessage) {
            ChatMessage item = (ChatMessage) invokeTrans;
            try {
                JSONObject response = new JSONObject(responseBody);
                HashMap<String, Object> map = new HashMap<String, Object>();
                putJsonObject(map, response);
                // Any other errorCode leaves the message unchanged, apart from storing it below.
                if (map.containsKey("errorCode")) {
                    // A non-string errorCode fails this cast; the catch below then marks the
                    // sender failed.
                    if (((String) map.get("errorCode"))
                            .equalsIgnoreCase("CONV_003")) {
                        if (EngageCache.chatHandler != null) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("data", item);
                            EngageCache.chatHandler.sendChatConversationRequest(hashMap);
                        }
                        item.sender.startIndex = 3;
                        // messageType is set only for messages without text: 1 after a failure, 2
                        // after success.
                        if (!(item.messageText != null && item.messageText.length() != 0)) {
                            item.messageType = 1;
                        }
                    }
                } else {
                    // A missing CONTENT_ID gives the key "null", through string concatenation.
                    item.sender.key = map.get("CONTENT_ID") + "";
                    String previewUrl = map.get("IMG_URL") + "";
                    if (!(previewUrl.equalsIgnoreCase("null") || previewUrl.length() == 0)) {
                        item.sender.linkUrl = map.get("IMG_URL") + "";
                    }
                    if (map.get("msgID") != null) {
                        item.key = map.get("msgID") + "";
                    }
                    if (map.get("info") != null) {
                        // info must be a JSON array of objects, which putJsonObject has turned
                        // into an ArrayList of HashMaps. An object or a non-object element fails a
                        // cast, and the catch marks the sender failed.
                        ArrayList<HashMap<String, Object>> dataMap = (ArrayList<HashMap<String, Object>>) map
                                .get("info");
                        if (dataMap != null && dataMap.size() != 0) {
                            HashMap<String, Object> fileInfo = dataMap.get(0);
                            item.mlink = fileInfo.get("mlink") + "";
                            item.sender.fileName = fileInfo.get("fileName") + "";
                            item.sender.contentType = fileInfo.get("contentType") + "";
                            String previewUrl2 = fileInfo.get("previewURL2")+"";
                            if(previewUrl2!=null && previewUrl2.length() != 0 && !previewUrl2.equalsIgnoreCase("null"))
                                item.sender.previewUrl = previewUrl2;
                            if (fileInfo.containsKey("videoURLMobile")) {
                                String videoUrl = fileInfo.get("videoURLMobile")+"";
                                if (!(videoUrl.length() == 0 || videoUrl.equalsIgnoreCase("null")))
                                    item.sender.videoUrl = videoUrl;
                            }

                            // startIndex 2 marks the attachment as uploaded; 3 marks failure.
                            item.sender.startIndex = 2;
                            if (!(item.messageText != null && item.messageText.length() != 0)) {
                                item.messageType = 2;
                            }
                            // The sender is cached under the server content id it received above.
                            EngageCache.entries.put(item.sender.key, item.sender);
                        } else {
                            // An empty info array counts as a failed upload even though the
                            // request returned 200.
                            item.sender.startIndex = 3;
                            if (!(item.messageText != null && item.messageText.length() != 0)) {
                                item.messageType = 1;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A malformed body, or any cast failure above, marks the sender failed.
                item.sender.startIndex = 3;
                e.printStackTrace();
            }
            // The message is stored under the raw response body text, which is the key callers
            // look it up by.
            transaction.result.responseMap.put(resultMap.get("extra_info"), item);
            callback.setSlot(callback, 12);
        }

    }

    /**
     * Appends array elements to the list. Nested objects become HashMaps through putJsonObject;
     * nested arrays and JSONObject.NULL are added unchanged.
     */
    private static void addJsonArray(ArrayList<Object> list, JSONArray array)
            throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            Object element = array.get(i);
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (element instanceof JSONObject) {
                putJsonObject(map, (JSONObject) element);
                list.add(map);
            } else {
                list.add(element);
            }
        }
    }

    /**
     * Copies a JSONObject into the map recursively: arrays become ArrayLists, objects become
     * HashMaps, and JSON null or the string "null" becomes Java null. For example,
     * {"a":"null","b":[{"c":1}]} becomes {a=null, b=[{c=1}]}.
     */
    private static void putJsonObject(HashMap<String, Object> hashMap,
                                      JSONObject jsonObject) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String tempKey = keys.next();
            Object obj = jsonObject.get(tempKey);
            Object val;
            if (obj instanceof JSONArray) {
                val = new ArrayList<Object>();
                addJsonArray((ArrayList<Object>) val, (JSONArray) obj);
            } else if (obj instanceof JSONObject) {
                val = new HashMap<String, Object>();
                putJsonObject((HashMap<String, Object>) val, (JSONObject) obj);
            } else {
                // org.json's JSONObject.NULL reports itself equal to null, which is what the
                // equals(null) test catches.
                val = (obj == null || obj.equals("null") || obj.equals(null)) ? null
                        : obj;
            }
            hashMap.put(tempKey, val);
        }
    }

    /**
     * Runs on the worker thread and returns the final uploadStatus. It checks connectivity, opens
     * the source (compressing large images), optionally obtains a presigned S3 URL, writes the
     * body in chunks of at most 1 KB while publishing progress, and records the response.
     * Cancellation and thread interrupts are checked between steps, and the streams are closed in
     * finally.
     */
    @Override
    protected Integer doInBackground(String... params) {
        Log.d(TAG, "run() : START");
        // Hands this thread to the callback. The Thread.interrupted checks below turn an interrupt
        // of this thread into status 4.
        callback.setWorker(Thread.currentThread());
        // A fresh table per run, so handleResult never sees values from an earlier run.
        this.resultMap = new Hashtable<>();

        HttpURLConnection conn = null;
        DataOutputStream dos = null;

        FileInputStream fileInputStream = null;
        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;
        // Each write, and each progress update, covers at most 1024 bytes.
        int maxBufferSize = 1 * 1024;
        try {

            // Thread.interrupted also clears the flag, so each interrupt is acted on once.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            boolean flag = NetWorkInfoUtility.isNetworkAvailable(context);
            Log.d(TAG, "run() :  CONNECTABLE flag :  " + flag);
            if (flag) {

                long file_size = 0;
                // Without a local path the stream comes from fileUri through the content resolver,
                // and file_size stays 0. A stream that is not a FileInputStream fails the cast and
                // ends as status 3.
                if (filePath == null)
                {
                    fileInputStream = (FileInputStream) context.getContentResolver()
                            .openInputStream(fileUri);
                }
                else
                {
                    File sourceFile = new File(filePath);
                    Log.d(TAG, "run() : Upload file length --" + sourceFile.length());
                    // Images over 1 MB are recompressed at quality 90. The stream and file_size
                    // then come from the compressed file, while file_path in resultMap keeps the
                    // original path.
                    if (FileUtility.isImageFile(filePath) && FileUtility.isOverMb(sourceFile.length()+"",1))

                    {
                        Log.d(TAG, "run() : upload file length b4 compress " + sourceFile.length());
                        id.zelory.compressor.Compressor cImg = new id.zelory.compressor.Compressor(context);
                        cImg.setQuality(90);
                        File newFile = cImg.compressToFile(sourceFile);
                        Log.d(TAG, "run() : upload file length after compress " + newFile.length());
                        sourceFile = newFile;
                    }
                    fileInputStream = new FileInputStream(sourceFile);
                    file_size = sourceFile.length();
                }
                // Status 1 and slot 11 are set before any network I/O.
                uploadStatus = 1;
                callback.setSlot(callback, 11);
                // Spaces in the URL are replaced by '+' before any parameters are appended.
                reqUrl = reqUrl.replaceAll(" ", "+");
                boolean isS3Upload = false;
                // Only attachment URLs containing "/dfu?attachment_type=FA" get parameters
                // appended. A 2048-byte file on the multipart path adds "&file_size=2048", while
                // direct S3 also adds the URL-encoded name, the MIME type and
                // generatePreSingedS3Url=Y.
                if (reqUrl.contains("/dfu?attachment_type=FA"))
                {
                    if (AppSettings.isDirectS3Upload) {
                        reqUrl += "&file_size=" + file_size + "&fileName=" + URLEncoder.encode(fileName, "UTF-8")
                                + "&contentType=" + FileUtility.getMimeType(fileName)
                                + "&generatePreSingedS3Url=Y";
                        isS3Upload = true;
                    }
                    else if (reqUrl.contains("/dfu?attachment_type=FA")) {
                        reqUrl += "&file_size=" + file_size;
                    }
                }

                Log.d(TAG, "run() : url " + reqUrl);
                String connectUrl = reqUrl;
                String fileUploadToken = "";
                if (isS3Upload) {
                    // Ask the server for an upload token and a presigned S3 URL
                    try {
                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(30, TimeUnit.SECONDS)
                                .writeTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .build();
                        Request request = new Request.Builder()
                                .addHeader("Cookie", EngageUtils.getSessionCookie())
                                .url(reqUrl)
                                .build();

                        Response httpResponse = client.newCall(request).execute();
                        Log.d(TAG, "gotResponse1 : " + httpResponse.code());
                        // On a non-200 answer, fileUploadToken stays empty and connectUrl keeps
                        // reqUrl, and the PUT below still goes ahead against reqUrl. An
                        // IOException ends as status 3. A body without the expected keys throws
                        // JSONException, which
                        // only the outer Throwable catch handles, ending as status 3.
                        if (httpResponse != null && httpResponse.isSuccessful() && httpResponse.code() == 200 && httpResponse.body() != null) {
                            String data = httpResponse.body().string();
                            JSONObject jObject = new JSONObject(data);
                            fileUploadToken = jObject.getString("file_upload_token");
                            connectUrl = jObject.getString("s3_url");
                        }
                        if (httpResponse != null)
                            httpResponse.close();
                    }
                    catch (IOException exc) {
                        exc.printStackTrace();
                        throw exc;
                    }
                }

                // connectUrl is either reqUrl or the presigned s3_url returned above.
                connectURL = new URL(connectUrl);
                // HTTPS URLs open through TlsCompat; any other URL uses the platform connection.
                if (connectUrl.startsWith("https")) {
                    conn = TlsCompat.openTlsConnection(connectUrl);
                } else {
                    conn = (HttpURLConnection) connectURL.openConnection();
                }
                // The session cookie is attached only when one exists, and it is sent on the S3
                // PUT as well.
                String cookie = EngageUtils.getSessionCookie();
                if (cookie != null)
                    conn.setRequestProperty("Cookie",
                            EngageUtils.getSessionCookie());
                Log.d(TAG, "run() : connectURL " + connectURL.toString());
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // Only a two-minute connect timeout is set on this connection.
                conn.setConnectTimeout(2 * 60 * 1000);
                conn.setRequestProperty("Accept","*.*");
                conn.setRequestProperty("Connection", "Keep-Alive");

                // S3 receives the raw file bytes with the file's MIME type; every other upload is
                // multipart form data with the configured boundary.
                if (isS3Upload) {
                    conn.setRequestMethod("PUT");
                    conn.setRequestProperty("Content-Type", FileUtility.getMimeType(fileName));
                }
                else {
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type",
                            "multipart/form-data; boundary=" + boundary);
                }

                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }

                // The body length is taken from available() on the freshly opened stream, before
                // anything is read.
                bytesAvailable = (fileInputStream != null) ? fileInputStream
                        .available() : 0;
                if (!isS3Upload) {
                    // Counts the file bytes, plus the closing CRLF and "--boundary--" CRLF, plus
                    // the part headers. With boundary "abc", a 1000-byte file and the name "a
                    // b.jpg", the closing part adds 11 and computeHeaderLength adds 118, giving
                    // 1129.
                    int tempsize = bytesAvailable + lineEnd.length()
                            + twoHyphens.length() + boundary.length()
                            + twoHyphens.length() + lineEnd.length();
                    tempsize += computeHeaderLength();
                    conn.setRequestProperty("Content-Length", "" + tempsize);
                    // Fixed-length streaming sends without buffering the whole body. The
                    // connection expects exactly this many bytes, so every header or trailer
                    // change must also change the count.
                    conn.setFixedLengthStreamingMode(tempsize);
                }
                else  {
                    conn.setRequestProperty("Content-Length", "" + bytesAvailable);
                    conn.setFixedLengthStreamingMode(bytesAvailable);
                }

                // DataOutputStream.writeBytes emits one byte per char, so String.length() in the
                // count equals the bytes written.
                dos = new DataOutputStream(conn.getOutputStream());

                if (!isS3Upload) {
                    dos.writeBytes(twoHyphens + this.boundary + lineEnd);
                }
                // Spaces become underscores, the same replacement computeHeaderLength applies, so
                // the counted and written names match.
                fileName = fileName.replaceAll(" ", "_");
                Log.d(TAG, "run() : fileName: " + fileName);
                if (!isS3Upload) {
                    dos.writeBytes("Content-Disposition: form-data; name=\"userfile\"; filename=\""
                            + fileName + "\"" + lineEnd);
                    dos.writeBytes("Content-Type: application/octet-stream"
                            + lineEnd);
                    dos.writeBytes(lineEnd);
                }

                // A task cancelled after the headers stops before the body is sent.
                if (isCancelled()) {
                    // Setting 4 first makes cancelUpload skip its own notification. Because the
                    // task is cancelled, AsyncTask calls onCancelled with this result, and
                    // handleResult then signals 13.
                    uploadStatus = 4;
                    cancelUpload();
                    return uploadStatus;
                }

                Log.d(TAG, "run() : Headers are written");

                // An empty file gives a zero-length buffer: the first read returns 0 and the loop
                // is skipped.
                bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
                buffer = new byte[bufferSize];

                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                long totalRead = 0;

                // Read file
                while (bytesRead > 0) {
                    if (isCancelled()) {
                        uploadStatus = 4;
                        cancelUpload();
                        return uploadStatus;
                    }

                    // Progress % is calculated from the attachment size
                    dos.write(buffer, 0, bytesRead);
                    totalRead += bytesRead;
                    // For 512 of 2048 bytes read, this gives 25.0, published as 25. With file_size
                    // 0, the fraction is infinite and casts to Integer.MAX_VALUE, which
                    // onProgressUpdate drops.
                    double current_fraction = totalRead * 1d / file_size * 100;
                    publishProgress((int) current_fraction);
                    // When the remaining count reaches 0, the next read asks for 0 bytes, returns
                    // 0 and ends the loop.
                    bytesAvailable = bytesAvailable - bytesRead;
                    bytesRead = fileInputStream.read(buffer, 0,
                            Math.min(bytesAvailable, maxBufferSize));
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }
                }

                // The closing boundary ends the multipart body; an S3 PUT body is only the file
                // bytes.
                if (!isS3Upload) {
                    dos.writeBytes(lineEnd);
                    dos.writeBytes(twoHyphens + this.boundary + twoHyphens
                            + lineEnd);
                }
                Log.d(TAG, "run() : File is written");

                int responseCode = 0;

                responseCode = conn.getResponseCode();
                Log.d(TAG, "run() : Response code gotResponse2: " + responseCode);
                // Only 200 counts as success. Any other code gives status 3 without reading the
                // response body.
                if (responseCode == 200) {

                    // Lines of the response are joined without separators and stored as
                    // extra_info.
                    if (!isS3Upload) {
                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(is));
                        StringBuilder builder = new StringBuilder(2048);
                        String line;
                        while ((line = reader.readLine()) != null)
                            builder.append(line);
                        resultMap.put("extra_info", builder.toString());
                        is.close();
                        reader.close();
                    }
                    else
                    {
                        // Tell the server that the S3 upload finished
                        try {
                            // The confirmation goes to the host built from Engage.subDomain and
                            // Engage.baseDomain, with the token from the first call. A failed
                            // confirmation leaves extra_info unset while the status stays 2.
                            OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(30, TimeUnit.SECONDS)
                                .writeTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .build();
                            Request request = new Request.Builder()
                                .addHeader("Cookie", EngageUtils.getSessionCookie())
                                .url("https://" + Engage.subDomain + "." + Engage.baseDomain+ "/dfu?markFileUploadedSuccessfully=Y&file_upload_token=" + fileUploadToken)
                                .build();
                            Response response = client.newCall(request).execute();
                            Log.d(TAG, "gotResponse3 : " + response.code());
                            if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                                String data = response.body().string();
                                resultMap.put("extra_info", data);
                            }
                            response.close();
                        }
                        catch (IOException exc) {
                            exc.printStackTrace();
                        }
                    }

                    Log.d(TAG, "Upload file response  " + resultMap.toString());
                    uploadStatus = 2;
                }
                else {
                    uploadStatus = 3;
                }

                // The HTTP code is recorded for success and failure alike, together with the
                // original file path.
                resultMap.put("response", "" + responseCode);
                resultMap.put("file_path", filePath);

            }
            else
            {
                uploadStatus = 4;
                // uploadStatus is set to 4 before cancelUpload, so its guard skips the
                // notification here; an offline start returns 4 and handleResult reports it as a
                // cancellation. "1000" marks a failure raised on the device rather than an HTTP
                // code.
                cancelUpload();
                resultMap.put("response", "1000");
                resultMap.put("file_path", filePath);
                return uploadStatus;
            }
        } catch (MalformedURLException ex) {
            uploadStatus = 3;
            resultMap.put("response", "1000");
            resultMap.put("file_path", filePath);
        } catch (IOException ioe) {
            uploadStatus = 3;
            resultMap.put("response", "1000");
            resultMap.put("file_path", filePath);
        } catch (InterruptedException ie) {
            uploadStatus = 4;
            resultMap.put("response", "1000");
            resultMap.put("file_path", filePath);
        } catch (Throwable t) {
            uploadStatus = 3;
            resultMap.put("response", "1000");
            resultMap.put("file_path", filePath);
        } finally {
            // Closing failures are only logged. The input stream is closed before the output
            // stream is flushed and closed.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (dos != null) {
                    dos.flush();
                    dos.close();
                }
            } catch (Exception e) {
                Log.d(TAG, "run() : error: " + e.getMessage());
            }
        }

        Log.d(TAG, "Upload file status" + uploadStatus);
        return uploadStatus;
    }

    /**
     * Returns the character count of the part headers written before the file bytes: the opening
     * boundary line, the Content-Disposition line, the Content-Type line and a blank line. It also
     * normalizes fileName the same way the body does.
     */
    private int computeHeaderLength() {
        int computeBytes = this.twoHyphens.length() + this.boundary.length()
                + this.lineEnd.length();
        fileName = fileName.replaceAll(" ", "_");
        String contentString="Content-Disposition: form-data; name=\"userfile\"; filename=\""
                + fileName
                + "\"" + lineEnd;
        computeBytes += contentString.length();
        computeBytes += ("Content-Type: application/octet-stream" + lineEnd)
                .length();

        computeBytes += this.lineEnd.length();
        return computeBytes;
    }

    /**
     * Runs at most once per upload, guarded by status 4. A SortableEntry is marked failed and
     * stored under "4", a ChatMessage is stored under its response body, and a task without
     * extraInfo stores the whole resultMap under "hashtable". Slot 13 is signalled on every path.
     */
    protected void cancelUpload() {
        if (uploadStatus != 4) {
            Log.d("handleonCancelled::", "Upload Cancelled by Asynctask--");
            uploadStatus = 4;
            if (this.extraInfo != null) {
                if (extraInfo instanceof ChatMessage) {
                    ChatMessage item = (ChatMessage) this.extraInfo;
                    transaction.result.responseMap.put(resultMap.get("extra_info"), item);
                } else if (extraInfo instanceof SortableEntry) {
                    SortableEntry sortableEntry = (SortableEntry) transaction.extraInfo;
                    FileItem fileItem = sortableEntry.owner;
                    fileItem.versionNumber = 2;
                    MailMessage mailMessage = sortableEntry.category;
                    if (mailMessage != null) {
                        mailMessage.startIndex = 3;
                    }

                    transaction.result.responseMap.put("" + uploadStatus, transaction.extraInfo);
                }
            } else {
                transaction.result.responseMap.put("hashtable", resultMap);
            }
            callback.setSlot(callback, 13);
        }
    }

    /**
     * Can be called before or after the task starts. A non-null view is bound at once, while null
     * only clears the view so progress stops being drawn.
     */
    public void setProgressView(View view) {
        this.view = view;
        if (view != null) {
            bindProgressView();
        }
    }

    /**
     * progress_bar is required in the view and is used without a null check; progress_bar_unit and
     * file_cancel_btn are optional. The cancel button and the percentage text appear only for
     * uploads tied to an item.
     */
    private void bindProgressView() {
        if (view != null) {
            progressBar = (ProgressBar) view.findViewById(ViewIds.progress_bar);
            progressBar.setProgress(progress);
            progressBar.setIndeterminate(false);
            progressUnitView = (TextView) view.findViewById(ViewIds.progress_bar_unit);
            if (extraInfo != null) {
                if (view.findViewById(ViewIds.file_cancel_btn) != null)
                	view.findViewById(ViewIds.file_cancel_btn).setVisibility(View.VISIBLE);
                if (progressUnitView != null)
                {
                    progressUnitView.setVisibility(View.VISIBLE);
                    progressUnitView.setText(progressText);
                }
            }
        }
    }

    @Override
    protected void onCancelled(Integer result) {
        if (result == null) {
            result = 4;
        }
        handleResult(result);
    }

    /**
     * Runs on the main thread with the final status. Status 2 goes to the chat or document handler
     * by extraInfo type, or stores the raw resultMap under "hashtable". Statuses 1, 3, 4 and 1003
     * mark the item failed and signal 13 for 4, or 10 for the rest. Any other value does nothing.
     */
    private void handleResult(Integer result) {
        Log.v("handleResult::", "Upload Completed::" + result);
        if (result.intValue() == 2) {
            Log.v("handleResult::", "Upload Completed::extraInfo " + extraInfo);
            if (extraInfo != null) {
                if (extraInfo instanceof ChatMessage) {
                    parseUploadResponse(extraInfo, resultMap.get("extra_info"));
                    // The bar is set to 100 only after the chat message is updated; document
                    // uploads publish no final value here.
                    publishProgress(100);
                } else if (extraInfo instanceof SortableEntry) {
                    handleUploadFileResult(result, resultMap);
                }
            } else {
                // Without extraInfo, the caller receives the whole result table, including the
                // response code and file path.
                transaction.result.responseMap.put("hashtable", resultMap);
                callback.setSlot(callback, 12);
            }
        } else if (result.intValue() == 3
                || result.intValue() == 1
                || result.intValue() == 1003
                || result.intValue() == 4) {
            if (extraInfo != null) {
                if (extraInfo instanceof ChatMessage) {
                    ChatMessage item = (ChatMessage) this.extraInfo;
                    transaction.result.responseMap.put(resultMap.get("extra_info"), item);
                } else if (extraInfo instanceof SortableEntry) {
                    SortableEntry sortableEntry = (SortableEntry) transaction.extraInfo;
                    FileItem fileItem = sortableEntry.owner;
                    fileItem.versionNumber = 2;
                    MailMessage mailMessage = sortableEntry.category;
                    if (mailMessage != null) {
                        mailMessage.startIndex = 3;
                    }
                    transaction.result.responseMap.put("" + result, transaction.extraInfo);
                }
            } else {
                transaction.result.responseMap.put("hashtable", resultMap);
            }
            if(result.intValue() == 4)
                callback.setSlot(callback, 13);
            else
                callback.setSlot(callback, 10);

        }

    }

    /**
     * Uses the given pool on API 16 and above, otherwise AsyncTask's default executor. The passed
     * strings are ignored by doInBackground.
     */
    public void executeOnPool(ThreadPoolExecutor fileTPE){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            executeOnExecutor(fileTPE, this.reqUrl, this.filePath,this.boundary);
        } else {
            execute(this.reqUrl, this.filePath,this.boundary);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Negative values and 81 to 99 are dropped, so the bar stops at 80 until 100 is published.
        // A value of 85 is ignored, while 100 is shown.
        if (values[0] < 0 || (values[0] > 80 && values[0] != 100)) {
            return;
        }

        progress = values[0];
        progressText = values[0] + "%";
        if (progressBar != null && view !=null && this.extraInfo != null) {

            // The view's tag must be an Integer. A different tag means the view is showing another
            // item, so only an indeterminate bar is shown.
            if (viewTag == ((Integer) view.getTag()).intValue()) {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(values[0]);
                if (progressUnitView != null)
                    progressUnitView.setText(progressText);
            } else {
                progressBar.setIndeterminate(true);
            }

        }
    }

    /**
     * Only runs cancelUpload's notification. The transfer itself stops only if the task is
     * cancelled or its thread interrupted.
     */
    public void cancelManually() {
        if (uploadStatus != 4) {
            Log.d("uploadCancelled::", "Upload cancelled manually");
            cancelUpload();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Installs a new process-wide default cookie manager each time a task starts. The session
        // cookie is still attached to each request explicitly.
        CookieHandler.setDefault(new CookieManager());
        if (view != null) {
            bindProgressView();
            if (progressBar != null) {
                if (extraInfo != null) {
                    // Chat uploads get a determinate bar and FileItem uploads an indeterminate
                    // one; other types keep the determinate state set by bindProgressView.
                    if (extraInfo instanceof ChatMessage) {
                        progressBar.setIndeterminate(false);
                    } else if (extraInfo instanceof FileItem) {
                        progressBar.setIndeterminate(true);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("trans: ").append(transaction).append("currentTransaction.extraInfo ").append(transaction.extraInfo);
        return str.toString();
    }


}
