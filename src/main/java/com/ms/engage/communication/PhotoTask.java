/*
 * Holds the per-request state used with MediaLoadManager: a softly held target view, its URL and
 * size, raw bytes, the decoded bitmap, and the runnable or task that does the work. setup prepares
 * a task for a view and creates its display runnable, while prepare picks the worker for a
 * RequestWrapper. Loaders report back through the ImageTarget methods, and setSlot maps their
 * result codes to states that dispatchState hands to the manager. The worker thread reference is
 * read and written under the manager's lock, and recycle drops the view, bytes and bitmap.
 */
package com.ms.engage.communication;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.ms.engage.model2.CallbackItem;
import com.ms.engage.model2.CallbackRequest;
import com.ms.engage.model2.ListenerRequest;
import com.ms.engage.model2.RequestWrapper;
import com.ms.engage.widget.RoundedPhotoView;

import java.lang.ref.SoftReference;
import java.net.URL;

import com.ms.engage.imagecache.ImageCallback;
import app.image.ImageTarget;

public class PhotoTask implements ImageTarget {
    Thread worker;
    byte[] data;
    private Runnable runnable;
    private URL url;
    /**
     * A soft reference, so a pending task does not keep the view alive; getView returns null once
     * it is cleared or recycled.
     */
    private SoftReference<RoundedPhotoView> viewRef;
    private Bitmap bitmap;
    public com.ms.engage.download.DocDownloadTask downloadTask;
    private Thread downloadThread;
    public RequestWrapper transaction;
    private Runnable displayTask;
    private ImageCallback listener;
    /**
     * Static, so every instance shares one manager; the constructor, setManager and setup each
     * overwrite it for all tasks.
     */
    protected static MediaLoadManager manager;
    private int width;
    private int height;
    public com.ms.engage.download.FileUploadTask fileUploadTask;
    private boolean cacheable;
    private com.ms.engage.imagecache.ImageTarget progressListener;
    protected PhotoTask() {
        manager = MediaLoadManager.getInstance();
    }

    /**
     * Used when a transaction carries a CallbackItem response instead of a request; prepare checks
     * that type before calling this.
     */
    protected Runnable createRunnable(RequestWrapper trans) {
        CallbackItem data= (CallbackItem) trans.getResponse();

        return new com.ms.engage.download.PushMessageRunnable(data, this);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setManager(MediaLoadManager manager) {
        this.manager = manager;
    }

    /**
     * URL, width and height are read from the view at call time, so a view that has not been laid
     * out yet gives a size of 0 by 0.
     */
    void setup(MediaLoadManager manager, RoundedPhotoView view, boolean cacheable, ImageCallback listener, com.ms.engage.imagecache.ImageTarget progressListener) {
        this.manager = manager;
        url = view.getLocation();
        viewRef = new SoftReference<>(view);
        this.cacheable = cacheable;
        width=view.getWidth();
        height=view.getHeight();
        this.listener = listener;
        this.progressListener = progressListener;
        displayTask = new com.ms.engage.download.DownloadProfileRunnable(this);
    }

    /**
     * Acts on the given task, not on this one: it cancels the download task both through
     * AsyncTask-style cancel and cancelIfRunning, then interrupts the stored worker thread if
     * there is one.
     */
    public void cancelDownload(PhotoTask task)
    {
        if(task != null) {
            if (task.downloadTask != null) {
                task.downloadTask.cancel(true);
                task.downloadTask.cancelIfRunning();
                if(task.downloadThread!=null)
                {
                    Log.d("", "--------------- interrupt download thread!!! -----------");
                    task.downloadThread.interrupt();
                }

            }
        }
    }

    void dispatchState(PhotoTask task, int state) {
        manager.dispatchTask(task, state);
    }

    // Maps the loader's result code to the state passed on to the manager
    @Override
    public void setSlot(Object slot, int state) {
        // Codes 5, 6 and 7 pass through unchanged, while 10, 12, 13 and 14 become 0, 2, 3 and 4;
        // any other code, such as 11, becomes 1. A loader reporting 12 therefore dispatches state
        // 2.
        switch (state) {
            case 5:{
                state=5;
                break;
            }
            case 6:{
                state=6;
                break;
            }
            case 7:{
                state=7;
                break;
            }
            case 10:{
                state=0;
                break;
            }
            case 12:{
                state=2;
                break;
            }
            case 13:{
                state=3;
                break;
            }
            case 14:{
                state=4;
                break;
            }
            default :{
                state=1;
                break;
            }
        }
        // The slot must be a PhotoTask, or the cast throws.
        PhotoTask task = (PhotoTask) slot;
        dispatchState(task, state);
    }


    /**
     * Inputs that are not a RequestWrapper are ignored. A request takes precedence over a
     * response, and a response is used only when it is a CallbackItem.
     */
    public void prepare(Object obj, SoftReference<Context> contextRef)
    {
        RequestWrapper trans;
        if(obj instanceof RequestWrapper)
            trans= (RequestWrapper)obj;
        else
            return;
        if(trans.getRequest()!=null) {
            Log.d("", "----- createRunnable() trans.requestType: "+trans.getRequest().requestType);
            // Type 32 fills fileUploadTask, type 284 fills downloadTask, and any other type puts a
            // ResponseLoader in runnable. Fields that the chosen branch does not touch keep their
            // earlier values.
            switch (trans.getRequest().requestType) {

                case 32:
                    // The casts assume type 32 carries a CallbackRequest and type 284 a
                    // ListenerRequest.
                    fileUploadTask = new com.ms.engage.download.FileUploadTask((CallbackRequest) trans.getRequest(),contextRef, this,trans.id);
                    break;

                case 284:
                    downloadTask = new com.ms.engage.download.DocDownloadTask((ListenerRequest) trans.getRequest(),contextRef, this,trans.id,trans.tag);
                    break;
                default:
                    runnable = new com.ms.engage.download.ResponseLoader(trans.getRequest(),contextRef, this);
                    break;

            }

        }else if(trans.getResponse()!=null && trans.getResponse() instanceof CallbackItem)
        {
            runnable = createRunnable(trans);
        }
    }

    @Override
    public void setWorker(Thread worker) {
        // Stores the loader's thread in downloadThread so cancelDownload and cancelUpload can
        // interrupt it.
        setDownloadThread(worker);
    }

    @Override
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public URL getUrl() {
        return url;
    }

    /**
     * Interrupts downloadThread as well, since setWorker stores every worker thread in that single
     * field whether it uploads or downloads.
     */
    public void cancelUpload(PhotoTask task)
    {
        if(task != null) {
            if (task.fileUploadTask != null) {
                task.fileUploadTask.cancel(true);
                task.fileUploadTask.cancelManually();
                if(task.downloadThread!=null)
                {
                    Log.d("", "--------------- interrupt upload thread!!! -----------");
                    task.downloadThread.interrupt();
                }
            }
        }
    }

    public void setTransaction(RequestWrapper transaction) {
        this.transaction = transaction;
    }

    public void setDownloadThread(Thread worker) {
        // Locking on the shared manager makes the thread reference visible across threads; manager
        // must already be set, or synchronizing on null throws.
        synchronized (manager) {
            downloadThread = worker;
        }

    }

    @Override
    public int getTargetHeight() {
        return height;
    }

    @Override
    public int getTargetWidth() {
        return width;
    }


    com.ms.engage.download.DocDownloadTask getDownloadTask() {
        return downloadTask;
    }

    Runnable getRunnable() {
        return runnable;
    }

    public Thread getDownloadThread() {
        synchronized (manager) {
            return downloadThread;
        }
    }

    com.ms.engage.download.FileUploadTask getFileUploadTask() {
        return fileUploadTask;
    }

    Runnable getDisplayTask() {
        return displayTask;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    public ImageCallback getListener() {
        return listener;
    }

    public com.ms.engage.imagecache.ImageTarget getProgressListener() {
        return progressListener;
    }

    public RoundedPhotoView getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    boolean isCacheable() {
        return cacheable;
    }

    /**
     * Clears the soft reference before dropping it and releases the bytes and bitmap; URL, size,
     * listeners, tasks and transaction stay set.
     */
    void recycle() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        data = null;
        bitmap = null;
    }
}
