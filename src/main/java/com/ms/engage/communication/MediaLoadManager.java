/*
 * Runs image downloads and network transfers on one shared ten-thread pool and reports their
 * progress on the main thread. Callers get a PhotoTask from startDownload, which loads an image
 * into a RoundedPhotoView, or from submitModel, which runs a RequestWrapper transfer. Tasks are
 * reused from a pool and tracked in a weak set while they are live. Progress comes in through
 * dispatchTask as a numeric state posted to a main-looper Handler. The Handler sends image results
 * to the view's listener and transfer results to request listeners, message callbacks or
 * attachment listeners, then removes the transaction and recycles the task. Both entry points
 * compare busy threads against the pool size and refuse, restrict or preempt work when few threads
 * are free; downloaded bytes are kept in a 4 MB LRU cache keyed by URL.
 */
package com.ms.engage.communication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.imagecache.ImageCallback;
import com.ms.engage.imagecache.ImageTarget;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model2.CallbackItem;
import com.ms.engage.model2.CallbackRequest;
import com.ms.engage.model2.ListenerRequest;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.model2.RequestWrapper;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.RoundedPhotoView;
import com.ms.engage.widget.ToastUtil;

import app.chat.Record;
import app.network.Response2;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaLoadManager {
    // Sets the initial pool size
    private static final int CORE_POOL_SIZE = 10;
    // sets the maximum pool size
    private static final int MAX_POOL_SIZE = 10;
    // sets the amount of time an idle thread will wait for a task before terminating
    private static final int KEEP_ALIVE_TIME = 1;
    // sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    /**
     * Lazily created singleton, cleared by reset. Most public methods go through this field rather
     * than this, so they act on the current singleton's pool, cache and queues.
     */
    protected static MediaLoadManager instance = null;

    static {
        Runtime.getRuntime().availableProcessors();
    }

    /**
     * Counts in-flight submissions with request code 32. submitModel raises it and caps it at 5,
     * notifyMessageResult lowers it but not below 0, and interruptAll sets it back to 0.
     */
    private int pendingUploads = 0;

    /**
     * The queue is unbounded, so the executor queues extra work instead of adding threads past the
     * core size. The 10 core threads are the count that the headroom checks in startDownload and
     * submitModel compare against.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    /**
     * Recycled PhotoTask objects. recycleTask offers to it, and startDownload and submitModel poll
     * it before falling back to newTask.
     */
    private final Queue<PhotoTask> taskPool = new LinkedBlockingQueue<>();
    /**
     * Holds tasks handed out by startDownload and submitModel until they are recycled. Weakly, so
     * a task dropped without recycling (its view moved on) is not kept.
     */
    private final Set<PhotoTask> activeTasks = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<PhotoTask, Boolean>()));

    /**
     * A single pool shared by image display runnables, transfer runnables and the download and
     * upload async tasks started through the execute methods.
     */
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_UNIT,
            workQueue);

    /**
     * Raw downloaded bytes per URL. startDownload reads it to skip a download, and dispatchTask
     * fills it on decode completion for cacheable tasks.
     */
    private final LruCache<URL, byte[]> byteCache = new LruCache<URL, byte[]>(4194304) {  //4 MB max
        @Override
        protected int sizeOf(URL oldLocation, byte[] bytes) {
            // Entries are weighed by byte length, so the limit is 4194304 bytes in total. For
            // example, three 1.5 MB images add up to about 4.5 MB, which evicts the least recently
            // used one.
            return bytes.length;
        }
    };

    /**
     * Bound to the main looper, so every listener callback, toast and view-related step below runs
     * on the UI thread no matter which thread called dispatchTask.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMessage) {
            // msg.what carries the state that dispatchTask was called with, and obj carries the
            // task.
            PhotoTask task = (PhotoTask) inputMessage.obj;

            // A task with no view but with a transaction is a network transfer. Any other task is
            // an image load, including a task with neither a view nor a transaction, which the
            // else branch then drops.
            if(task.getView() == null && task.transaction != null)
            {
                RequestWrapper wrapper = task.transaction;
                NetworkRequest transfer = wrapper.getRequest();
                Record resTransfer = task.transaction.getResponse();

                switch (inputMessage.what) {

                    // Cancellation marks the wrapper with position 4. Request codes 32 and 284 are
                    // handed to the message or attachment notifier, and the break then leads to
                    // recycleTask.
                    case 3: // canceled
                        Log.d("", "------------ Canceled!!! ----------" + task.transaction);
                        Log.d("", "set threadModel " + task.transaction + " status cancel");

                        task.transaction.position = 4;

                        if (transfer != null) {
                            // Message UI update
                            if(transfer.requestCode == 32)
                            {
                                CallbackRequest callbackRequest = (CallbackRequest) transfer;
                                notifyMessageResult(callbackRequest, task, inputMessage.what);
                                // The break skips the generic listener and removal below, because
                                // notifyMessageResult removes the transaction itself when its
                                // callback is present.
                                break;
                            }
                            else if(transfer.requestCode == 284)
                            {
                                ListenerRequest listenerRequest = (ListenerRequest) transfer;
                                notifyAttachmentResult(listenerRequest, task, inputMessage.what);
                                break;
                            }
                            // Any other request code gets its generic listener once, and then its
                            // transaction is removed from the queue manager.
                            if (transfer.listener != null) {
                                transfer.listener.onComplete(transfer);
                            }
                            TransactionQManager.getInstance().removeTransaction(task.transaction);
                        } else if (resTransfer != null) {
                            // Attachment management
                            TransactionQManager.getInstance().removeTransaction(task.transaction);
                        }

                        break;
                    // Processing is a progress report only. Returning here keeps the task out of
                    // recycleTask, because it is still running.
                    case 1: // processing
                        Log.d("", "set threadModel " + task.transaction + " status processing");

                        task.transaction.position = 1;

                        return;
                    case 2: // completed
                        Log.d("", "------------ Completed!!! ----------" + task.transaction);
                        Log.d("", "set threadModel " + task.transaction + " status success");

                        // Completion sets position 2. The routing for codes 32 and 284 and for the
                        // other codes mirrors the cancel case.
                        task.transaction.position = 2;

                        if (transfer != null) {
                            if(transfer.requestCode == 32)
                            {
                                CallbackRequest callbackRequest = (CallbackRequest) transfer;
                                notifyMessageResult(callbackRequest, task, inputMessage.what);
                                break;
                            }
                            else if(transfer.requestCode == 284)
                            {
                                ListenerRequest listenerRequest = (ListenerRequest) transfer;
                                notifyAttachmentResult(listenerRequest, task, inputMessage.what);
                                break;
                            }

                            if (transfer.listener != null) {
                                if (transfer.requestCode == 251)
                                    Log.e("log", transfer.toString());

                                // Crashlytics.log is only reached once Fabric reports itself
                                // initialized and an instance exists.
                                if(io.fabric.sdk.android.Fabric.isInitialized())
                                {
                                    if(Crashlytics.getInstance() != null)
                                    {
                                        Crashlytics.log(transfer.toString());
                                    }
                                }

                                transfer.listener.onComplete(transfer);
                            }

                            TransactionQManager.getInstance().removeTransaction(task.transaction);
                        } else if (resTransfer != null) {
                            // Attachment management
                            TransactionQManager.getInstance().removeTransaction(task.transaction);
                        }

                        break;
                    case 0: // failed
                        Log.d("", "------------ Failed!!! ----------" + task.transaction);
                        Log.d("", "set threadModel " + task.transaction + " status failure");

                        // Failure sets position 3 and is routed exactly like cancel and
                        // completion.
                        task.transaction.position = 3;

                        if (transfer != null) {
                            // Message UI update
                            if(transfer.requestCode == 32)
                            {
                                CallbackRequest callbackRequest = (CallbackRequest) transfer;
                                notifyMessageResult(callbackRequest, task, inputMessage.what);
                                break;
                            }
                            else if(transfer.requestCode == 284)
                            {
                                ListenerRequest listenerRequest = (ListenerRequest) transfer;
                                notifyAttachmentResult(listenerRequest, task, inputMessage.what);
                                break;
                            }

                            if (transfer.listener != null) {
                                transfer.listener.onComplete(transfer);
                            }
                            TransactionQManager.getInstance().removeTransaction(task.transaction);
                        } else if (resTransfer != null) {
                            // Attachment management
                            TransactionQManager.getInstance().removeTransaction(task.transaction);
                        }

                        break;
                    // File-opened only notifies attachment requests with code 284. With a request,
                    // the break recycles the task; without one, the return keeps it.
                    case 4: // file opened
                        Log.d("", "------------ File Opened!!! ----------" + task.transaction);
                        Log.d("", "set threadModel " + task.transaction + " status file open");
                        if (transfer != null) {
                            if(transfer.requestCode == 284)
                            {
                                ListenerRequest listenerRequest = (ListenerRequest) transfer;
                                notifyAttachmentResult(listenerRequest, task, inputMessage.what);
                            }
                            break;
                        }
                        return;
                    // The decode states are only logged for transfers, and the task is neither
                    // removed nor recycled.
                    case 5: // decoding started
                        Log.d("", "------------ Decoding Started!!! ----------" + task.transaction);
                        return;
                    case 6: // decoding failed
                        Log.d("", "------------ Decoding Failed!!! ----------" + task.transaction);
                        return;
                    case 7: // decoding completed
                        Log.d("", "------------ Decoding Completed!!! ----------" + task.transaction);
                        return;
                    default:
                        super.handleMessage(inputMessage);
                        return;
                }
            }
            else
            {
                // Image branch. A view that has already gone returns without recycling; the weak
                // activeTasks set lets such a task be collected.
                RoundedPhotoView targetView = task.getView();
                if (targetView == null)
                    return;
                URL oldLocation = targetView.getLocation();
                // Compares by reference, so the result is applied only when the view still holds
                // the very URL object this task was set up with. A view that was rebound to
                // another image is left alone.
                if (task.getUrl() != oldLocation)
                    return;

                // Failures and decode completion fall through to removal and recycling. The
                // started and download-completed states only log and return, because more states
                // follow for the same task.
                switch (inputMessage.what) {
                    case 1: // download started
                        Log.d("", "download thread started!!");
                        return;
                    case 0: // download failed
                        Log.d("", "download thread failed!!");
                        break;
                    case 2: // download completed
                        Log.d("", "download thread completed!!");
                        return;

                    case 5: // decode started
                        Log.d("", "decode thread started!!");
                        return;
                    case 6: // decode failed
                        Log.d("", "decode thread failed!!");
                        break;
                    case 7: // decode completed
                        Log.d("", "decode thread completed!!");
                        // Wraps the decoded bitmap and saves it as a PNG before calling the
                        // listener, so onImagePathSaved gets the saved file path right after
                        // onImageLoaded.
                        Resources res = EngageApp.instance.get().getResources();
                        BitmapDrawable drawable = new BitmapDrawable(res, task.getBitmap());
                        String filePath = saveImage(targetView, drawable);
                        if (task.getListener() != null) {
                            task.getListener().onImageLoaded(task.getProgressListener(), drawable);
                            task.getListener().onImagePathSaved(task.getProgressListener(), filePath);
                        }
                        break;

                    default:
                        super.handleMessage(inputMessage);
                        return;
                }

                // The transaction is removed even for image tasks, where it may not have been set.
                TransactionQManager.getInstance().removeTransaction(task.transaction);
            }
            // Reached only through a break. Every return above keeps the task out of the pool.
            recycleTask(task);
        }
    };

    /**
     * Protected so that only getInstance or a subclass creates managers.
     */
    protected MediaLoadManager() {}

    /**
     * Writes the drawable as a PNG under the profile-images path, named after the view's URL
     * string, and records URL string to file in the shared path cache when that cache exists.
     * Returns whatever path FileUtility gives back.
     */
    private String saveImage(RoundedPhotoView targetView, BitmapDrawable drawable) {
        String key = targetView.getLocation().toString();
        String path = EngageApp.instance.get().getApplicationContext().getResources().getString(StringResourceIds.sdcard_profile_images_path);
        String file = FileUtility.saveDrawableAsPng(path, key, drawable);
        if(RoundedPhotoView.imagePathCache != null && key != null)
            RoundedPhotoView.imagePathCache.put(key, file);

        return file;
    }

    /**
     * Attachment results for request code 284. It does nothing, not even remove the transaction,
     * when listener2 is null. requestType is not read. The status is the first key of the response
     * map, and the payload type picks between chat attachments (Object[]) and mail attachments
     * (MailMessage).
     */
    private void notifyAttachmentResult(ListenerRequest wrapper, PhotoTask task, int requestType){
        NetworkRequest transfer = wrapper;
        if(transfer != null &&
                wrapper.listener2 != null)
        {
            Iterator<String> it = wrapper.response.responseMap.keySet().iterator();
            String statusCode = null;

            if (it.hasNext()) {
                statusCode = it.next();
            }

            Context mContext = EngageApp.instance.get().getApplicationContext();

            if (transfer.payload != null
                    && transfer.payload instanceof Object[]) {

                int nStatus = -1;

                // A status key that is not numeric makes Integer.parseInt throw here. A null or
                // empty key leaves nStatus at -1.
                if(statusCode != null && !statusCode.isEmpty())
                    nStatus = Integer.parseInt(statusCode);

                Response2 resp = wrapper.response;
                String errorMsg = resp.message;
                // A server error with status 3 and a non-empty message shows that message as a
                // toast and reports the result as "-1" instead of the raw status. Every other
                // result passes statusCode through unchanged.
                if (nStatus == 3 && !statusCode.equals("1406") && resp.isError
                        && errorMsg != null && !errorMsg.isEmpty()) {
                    errorMsg = wrapper.response.message;
                    ToastUtil.showToast(mContext, errorMsg, 0);
                    wrapper.listener2.onAttachmentResult(transfer.payload, "-1");
                }
                else
                {
                    wrapper.listener2.onAttachmentResult(transfer.payload, statusCode);
                }

            }
            else if (transfer.payload != null && transfer.payload instanceof MailMessage) {
                // The first response value is taken as the updated MailMessage and reported with
                // the status before any status-specific handling.
                Iterator<Object> values  = wrapper.response.responseMap.values().iterator();
                MailMessage mMessage = null;

                if (values.hasNext()) {
                    mMessage = (MailMessage) values.next();
                }

                wrapper.listener2.onAttachmentResult(mMessage, statusCode);

                int nStatus = -1;
                if(statusCode != null && !statusCode.isEmpty())
                    nStatus = Integer.parseInt(statusCode);

                // selections flags: index 0 marks an item tap, 3 a view click and 5 a separator
                // click. Index 5 is read only when the array has at least 6 entries, otherwise it
                // counts as false.
                boolean isItemTapped = wrapper.selections[0];
                boolean isViewClicked = wrapper.selections[3];
                boolean isSeparatorClicked = wrapper.selections.length >= 6 ? wrapper.selections[5] : false;

                // Status 2 reports completion. The success toast is shown only when the item was
                // not tapped, so a tap-to-view opens the file without a toast.
                if(nStatus == 2)
                {
                    wrapper.listener2.onDownloadCompleted();

                    if(!isItemTapped)
                        showStatusToast(true, isViewClicked, mMessage, isSeparatorClicked);
                }
                else if(nStatus == 3
                        || nStatus == 1
                        || nStatus == 1003
                        || nStatus > 1003)
                {
                    // Failure covers statuses 1, 3, 1003 and everything above 1003, so 1406 lands
                    // here too. It is then singled out for a view/download error toast rather than
                    // the server message.
                    wrapper.listener2.onDownloadFailed(statusCode);

                    // For failures other than 1406, the server's error text is preferred when the
                    // response is an error and has a message. Otherwise the generic failure toast
                    // from showStatusToast is shown.
                    if(!statusCode.equals("1406"))
                    {
                        Response2 resp = wrapper.response;
                        if(resp.isError)
                        {
                            String errorMsg = resp.message;
                            if(errorMsg != null && !errorMsg.isEmpty())
                            {
                                errorMsg = wrapper.response.message;
                                ToastUtil.showToast(mContext, errorMsg, 0);
                            }
                            else
                                showStatusToast(false, false, mMessage, false);
                        }
                        else
                            showStatusToast(false, false, mMessage, false);
                    }
                    else
                    {
                        if(statusCode.equalsIgnoreCase("1406"))
                        {
                            // The 1406 toast reads as the file_view_error text plus "view" or
                            // "download" and the file name. For example, a tapped file named a.pdf
                            // gives "<error> view a.pdf". It is shown only when EngageUtils allows
                            // user notifications.
                            if(EngageApp.instance != null && EngageApp.instance.get() != null && EngageUtils.shouldNotifyUser(mContext))
                            {
                                String errStr = mContext.getString(StringResourceIds.file_view_error) + " ";
                                errStr += (isItemTapped ? "view" : "download") + " ";
                                errStr += mMessage != null ? mMessage.name : ".";

                                ToastUtil.showToast(mContext, errStr, 0);
                            }
                        }
                    }
                }

                else if(nStatus == 4
                        || nStatus == 5)
                {
                    // Statuses 4 and 5 only report progress, but the transaction is still removed
                    // below as for every handled status.
                    wrapper.listener2.onDownloadProgress();
                }
            }
            else
                return;

            TransactionQManager.getInstance().removeTransaction(task.transaction);
        }
    }

    /**
     * Message-upload results for request code 32. It first releases one pendingUploads slot,
     * clamped at 0, to balance the increment in submitModel. The first key of the response map
     * becomes statusCode, with "" when the map is empty.
     */
    private void notifyMessageResult(CallbackRequest wrapper, PhotoTask task, int requestType) {
        if (--pendingUploads < 0)
            pendingUploads = 0;
        NetworkRequest transfer = wrapper;
        if (transfer != null
                && wrapper.requestCallback != null) {

            Iterator<String> it = wrapper.response.responseMap.keySet().iterator();
            String statusCode = "";

            if (it.hasNext()) {
                statusCode = it.next();
            }

            if (transfer.payload != null
                    && transfer.payload instanceof ChatMessage) {

                Iterator<Object> values = wrapper.response.responseMap.values().iterator();
                Object newMsg = null;

                if (values.hasNext()) {
                    newMsg = (ChatMessage) values.next();
                }

                // Chat messages get the handler state as a string (for example "2" on completion)
                // instead of the response key.
                wrapper.requestCallback.onMessageResult(newMsg, ""+requestType);
            } else if (transfer.payload != null
                    && transfer.payload instanceof SortableEntry) {

                Iterator<Object> values = wrapper.response.responseMap.values().iterator();
                Object entry = null;

                if (values.hasNext()) {
                    entry = (SortableEntry) values.next();
                }

                // Sortable entries have their transaction removed before the callback runs, and
                // the method returns early so the removal is not repeated below.
                TransactionQManager.getInstance()
                        .removeTransaction(task.transaction);

                wrapper.requestCallback.onMessageResult(entry, statusCode);
                return;
            } else {

                Iterator<Object> values = wrapper.response.responseMap.values().iterator();
                Object serverResponse = null;

                if (values.hasNext()) {
                    serverResponse = (Hashtable<?, ?>) values.next();
                }

                // Other payloads first get the state-specific callback: 2 completed, 3 canceled, 0
                // failed. Then they get the raw Hashtable response.
                if(requestType == 2)
                    wrapper.requestCallback.onCompleted(requestType);
                else if(requestType == 3)
                    wrapper.requestCallback.onCanceled();
                else if(requestType == 0)
                    wrapper.requestCallback.onFailed("");

                wrapper.requestCallback.onMessageResult(serverResponse, statusCode);

                // The global response listener in EngageCache, when set, receives the same
                // response and status.
                if(EngageCache.responseListener != null)
                    EngageCache.responseListener.onResponse(serverResponse, statusCode);
            }

            TransactionQManager.getInstance()
                    .removeTransaction(task.transaction);
        }
    }

    /**
     * Builds and shows the download toast. Success reads as the file name, or "File" when there is
     * no message, followed by the saved or downloaded text depending on isViewClicked, and it is
     * skipped entirely for separator clicks. Failure reads as the error text plus ": name" or ".",
     * and only when the user may be notified. It does nothing once the app instance is gone.
     */
    private void showStatusToast(boolean isFullyDownloaded, boolean isViewClicked, MailMessage mMessage, boolean isSeparatorClicked) {
        if(EngageApp.instance==null || EngageApp.instance.get() == null)
            return;

        String errStr = "";
        Context mContext = EngageApp.instance.get().getApplicationContext();
        if(isFullyDownloaded)
        {
            if(!isSeparatorClicked)
                errStr = mMessage != null ? mMessage.name : "File";
            else
                return;

            if(isViewClicked)
                errStr = errStr + " " + mContext.getString(StringResourceIds.doc_saved_successfully);
            else
                errStr = errStr + " " + mContext.getString(StringResourceIds.doc_downloaded_successfully);
        }
        else if(EngageUtils.shouldNotifyUser(mContext))
        {
            errStr = mContext.getString(StringResourceIds.error_downloading) + (mMessage != null ? ": " + mMessage.name : ".");
        }
        else
            return;

        ToastUtil.showToast(mContext, errStr, 0);
    }

    /**
     * Creates the manager on first use and returns the same one until reset clears it.
     */
    public static MediaLoadManager getInstance() {

        if (MediaLoadManager.instance == null)
            MediaLoadManager.instance = new MediaLoadManager();

        return MediaLoadManager.instance;
    }

    /**
     * Starts an image load for a view. Returns null without doing anything when the pool lacks
     * headroom. Otherwise it returns a set-up task that is either queued for download or, on a
     * cache hit, dispatched straight to the completed state.
     */
    public PhotoTask startDownload(RoundedPhotoView imageView,
                                   boolean cacheFlag, ImageCallback listener,
                                   ImageTarget progressListener) {

        // Headroom is the core size minus the active thread count. With 10 core threads, 8 or more
        // busy threads leave 2 or fewer free, so the load is refused and the caller gets null.
        if(instance.threadPool.getCorePoolSize() - instance.threadPool.getActiveCount() <= 2) {
            return null;
        }

        PhotoTask downloadTask = instance.taskPool.poll();
        if (downloadTask == null) {
            downloadTask = newTask();
        }
        downloadTask.setup(instance, imageView, cacheFlag, listener,
                progressListener);
        instance.activeTasks.add(downloadTask);
        // A cache hit puts the stored bytes on the task. When getData stays null, the display
        // runnable is queued to fetch them.
        downloadTask.setData(instance.byteCache.get(downloadTask.getUrl()));
        if (downloadTask.getData() == null) {
            Log.d("", "start downloading!!!!!");
            instance.threadPool.execute(downloadTask.getDisplayTask());
        } else {
            Log.d("", "Already downloaded only decode!!!!!");
            // Already-downloaded bytes skip straight to the completed state. dispatchTask then
            // queues the display runnable if the view is still set and posts state 2 to the
            // handler.
            instance.dispatchTask(downloadTask, 2);
        }

        return downloadTask;
    }

    /**
     * Accepts a RequestWrapper transfer according to free pool threads. With more than 2 free it
     * starts a task. With fewer than 2 free it cancels a running download or upload to make room
     * and returns null. With exactly 2 free it accepts only CallbackItem responses. Every refusal
     * or preemption returns null, leaving the wrapper unstarted.
     */
    public PhotoTask submitModel(Object object, SoftReference<Context> ctx)
    {
        Log.d("", "sInstance.mUploadThreadPool.getCorePoolSize(): " + instance.threadPool.getCorePoolSize());
        Log.d("", "sInstance.mUploadThreadPool.getActiveCount(): " + instance.threadPool.getActiveCount());

        RequestWrapper wrapper = (RequestWrapper)object;

        // Example: 7 active threads leave 3 free and take this branch, 8 active leave 2 and take
        // the final else, and 9 active leave 1 and take the preemption branch.
        if( instance.threadPool.getCorePoolSize() - instance.threadPool.getActiveCount() > 2) {

            Log.d("", "sInstance.mUploadThreadPool. - pool size > 2");

            int data;

            if (wrapper.getRequest() != null) {
                data = wrapper.getRequest().requestCode;

                if(data == 32)
                {
                    // At most 5 code-32 submissions may be pending at once. A sixth returns null
                    // until notifyMessageResult releases a slot.
                    if(pendingUploads<5)
                        pendingUploads++;
                    else
                        return null;

                }
            }

            PhotoTask uploadTask = instance.taskPool.poll();
            if (uploadTask == null) {
                uploadTask = newTask();
            }

            uploadTask.setTransaction(wrapper);
            uploadTask.setManager(instance);

            instance.activeTasks.add(uploadTask);

            Log.d("", "set model " + wrapper + " status picked_up");

            // Position 0 marks the wrapper as picked up. The handler later moves it to 1
            // (processing), 2 (success), 3 (failure) or 4 (canceled).
            wrapper.position = 0;

            uploadTask.prepare(object, ctx);

            return uploadTask;

        } else if(instance.threadPool.getCorePoolSize() - instance.threadPool.getActiveCount() < 2
                && wrapper.getRequest() != null) {

            // Preemption applies only to requests other than 32 and 284. The current download is
            // cancelled first, and only when there is none is the current upload cancelled. The
            // new request itself is not started.
            Log.d("", "sInstance.mUploadThreadPool. - pool size <= 2");

            int data = wrapper.getRequest().requestCode;

            if(data != 32 && data != 284)
            {
                RequestWrapper transaction = TransactionQManager.getInstance().currentDownload();

                Log.d("", "sInstance.mUploadThreadPool. - get download att to interrupt - " + transaction);

                if(transaction != null)
                {
                    Log.d("", "sInstance.mUploadThreadPool. - download model not null so interrupt it - ");

                    PhotoTask downloadTask = null;
                    // Mail attachment downloads keep their task on the MailMessage. Chat
                    // attachment downloads carry an Object[] whose first element is the
                    // ChatMessage holding the task. Any other payload gives up with null before
                    // anything is interrupted.
                    if(transaction.getRequest().payload instanceof MailMessage)
                    {
                        Log.d("", "Interrupted other download attachments.");

                        transaction.isCancelled = true;

                        downloadTask = ((MailMessage)transaction.getRequest().payload).downloadTask;
                    }
                    else if(transaction.getRequest().payload instanceof Object[])
                    {
                        Log.d("", "Interrupted download message attachments.");

                        transaction.isCancelled = true;

                        downloadTask = ((ChatMessage)((Object[])transaction.getRequest().payload)[0]).attachmentTask;
                    }
                    else
                        return null;

                    // The wrapper is flagged isCancelled before its task is asked to cancel its
                    // download.
                    interruptTask(downloadTask);
                }
                else
                {
                    transaction = TransactionQManager.getInstance().currentUpload();

                    Log.d("", "sInstance.mUploadThreadPool. - get upload att to interrupt - " + transaction);

                    if(transaction != null)
                    {
                        PhotoTask uploadTask;

                        if(transaction.getRequest().payload instanceof SortableEntry)
                        {
                            Log.d("", "Interrupted other upload attachments.");

                            transaction.isCancelled = true;

                            // Upload preemption finds the task through the entry owner's
                            // uploadTask or the chat message's attachmentTask and cancels its
                            // upload.
                            uploadTask = ((SortableEntry)transaction.getRequest().payload).owner.uploadTask;
                        }
                        else if(transaction.getRequest().payload instanceof Object[])
                        {
                            Log.d("", "Interrupted upload message attachments.");

                            transaction.isCancelled = true;

                            uploadTask = ((ChatMessage)((Object[])transaction.getRequest().payload)[0]).attachmentTask;
                        }
                        else
                            return null;

                        cancelTask(uploadTask);
                    }
                }
            }
        }
        else
        {
            // Reached when exactly 2 threads are free, or when fewer are free but the wrapper has
            // no request. Only wrappers whose response is a CallbackItem are started here, and
            // pendingUploads is left alone.
            Log.d("", "sInstance.mUploadThreadPool. - 2 threads are left for chatRenderer and DB");
            if(wrapper.getResponse() != null && wrapper.getResponse() instanceof CallbackItem
                    )
            {
                PhotoTask uploadTask = instance.taskPool.poll();
                if (uploadTask == null) {
                    uploadTask = newTask();
                }

                uploadTask.setTransaction(wrapper);
                uploadTask.setManager(instance);

                uploadTask.prepare(object, ctx);

                instance.activeTasks.add(uploadTask);

                Log.d("", "ChatRenderer set model " + wrapper + " status picked_up");

                wrapper.position = 0;

                return uploadTask;
            }
        }
        return null;
    }

    public void interruptAll(){
        // Works on a snapshot of activeTasks taken before the lock, so tasks started during the
        // loop are not interrupted.
        PhotoTask taskArray[] = instance.activeTasks.toArray(new PhotoTask[0]);
        int taskArraySize = taskArray.length;
        synchronized (instance) {
            for (int taskArrayIndex = 0; taskArrayIndex < taskArraySize; taskArrayIndex++) {
                PhotoTask task = taskArray[taskArrayIndex];
                if (task != null) {
                    Thread thread = task.getDownloadThread();
                    if (thread != null)
                        thread.interrupt();
                }
            }
        }
        // Resetting the upload count lets new code-32 submissions through even though the
        // interrupted tasks may still report later.
        pendingUploads = 0;
    }

    /**
     * Delegates to the task's own download cancellation and ignores null.
     */
    public void interruptTask(PhotoTask attTask){
        if(attTask != null) {
            attTask.cancelDownload(attTask);
        }
    }
    /**
     * Receives task progress. Completed downloads (2) get their display runnable queued while a
     * view is attached. Decode completion (7) stores the bytes in the cache for cacheable tasks
     * with a URL and data. Every state, including those two, is then posted to the main-thread
     * handler.
     */
    @SuppressLint("HandlerLeak")
    public void dispatchTask(PhotoTask downloadTask, int state) {

        switch (state) {
            case 2: // download completed
                if (downloadTask.getDisplayTask() != null) {
                    if (downloadTask.getView() != null) {
                        threadPool.execute(downloadTask
                                .getDisplayTask());
                    }
                }
                break;
            case 7: // decode completed
                if (downloadTask.isCacheable() && downloadTask.getUrl() != null) {
                    if (downloadTask.getData() != null) {
                        // Puts are serialized on the cache, which may be written from several pool
                        // threads.
                        synchronized (byteCache) {
                            byteCache.put(
                                    downloadTask.getUrl(),
                                    downloadTask.getData());
                        }
                    }
                }
                break;
        }
        // Creates a message for the handler
        Message completeMessage = handler.obtainMessage(state,
                downloadTask);
        // Sends the message to the handleMessage() hook method
        completeMessage.sendToTarget();

    }

    /**
     * Rebinds the progress view of the task's download async task, and ignores a null task or a
     * task without one.
     */
    public void notifyDownloadView(PhotoTask task, View imageView) {
        if(task != null && task.getDownloadTask() != null) {
            task.getDownloadTask().setView(imageView);
        }
    }

    /**
     * Acts only when the task's URL equals the given one, so a stale cancel for a view that moved
     * to another image does nothing. The interrupt is taken under the instance lock like
     * interruptAll.
     */
    public void cancelDownload(PhotoTask task, URL url) {
        if (task != null && task.getUrl().equals(url)) {
            synchronized (instance) {
                Thread thread = task.getDownloadThread();
                if (thread != null)
                    thread.interrupt();
            }

            // ThreadPoolExecutor.remove drops the display runnable only while it is still queued.
            // A runnable that has already started is reached only through the interrupt above.
            instance.threadPool.remove(task.getDisplayTask());
        }
    }


    /**
     * Factory for fresh tasks when the pool is empty; subclasses can supply their own PhotoTask.
     */
    protected PhotoTask newTask() {
        return new PhotoTask();
    }


    /**
     * Delegates to the task's upload cancellation and ignores null.
     */
    public void cancelTask(PhotoTask attTask) {
        if(attTask != null) {
            attTask.cancelUpload(attTask);
        }
    }


    /**
     * Rebinds the progress view of the task's upload async task when there is one.
     */
    public void notifyUploadView(PhotoTask task, View imageView) {
        if(task != null && task.getFileUploadTask() != null) {
            task.getFileUploadTask().setProgressView(imageView);
        }
    }


    /**
     * Only clears the reference. The next getInstance builds a new manager with its own pool,
     * cache and counters, and nothing here stops the old pool.
     */
    public void reset() {
        instance = null;
    }

    /*
     * Executes the task's current runnable on the shared thread pool.
     */
    public void executeCurrentTask(PhotoTask threadTask) {
        Log.d("", "executeCurrentThread() mUploadThreadPool: " + instance.threadPool);
        Log.d("", "executeCurrentThread() threadTask.getCurrentRunnable(): " + threadTask.getRunnable());
        instance.threadPool.execute(threadTask.getRunnable());
    }

    /**
     * shutdownNow interrupts running threads and drains the queue. The returned list of unstarted
     * runnables is ignored, so queued work is dropped.
     */
    public void shutdown() {
        instance.threadPool.shutdownNow();
    }

    /*
     * Executes the task's download async task on the shared thread pool.
     */
    public void executeDownloadTask(PhotoTask threadTask) {

        // Does nothing when the task has no download async task.
        if(threadTask.getDownloadTask() != null) {
            Log.d("", "executeDownloadAsyncTask() mUploadThreadPool: " + instance.threadPool);
            Log.d("", "executeDownloadAsyncTask() threadTask.getCurrentDownloadAsync(): " + threadTask.getDownloadTask());
            threadTask.getDownloadTask().executeOn(instance.threadPool);
        }
    }



    /*
     * Executes the task's upload async task on the shared thread pool.
     */
    public void executeUploadTask(PhotoTask threadTask) {

        // Does nothing when the task has no upload async task.
        if(threadTask.getFileUploadTask() != null) {
            Log.d("", "executeCurrentAsyncTask() mUploadThreadPool: " + instance.threadPool);
            Log.d("", "executeCurrentAsyncTask() threadTask.getCurrentUploadAsync(): " + threadTask.getFileUploadTask());
            threadTask.getFileUploadTask().executeOnExecutor(instance.threadPool);
        }
    }

    /**
     * Removing the task from activeTasks before resetting it keeps interruptAll from interrupting
     * a task that is back in the pool, and the reset task then waits in taskPool for reuse.
     */
    void recycleTask(PhotoTask task) {
        activeTasks.remove(task);
        task.recycle();
        taskPool.offer(task);
    }
}
