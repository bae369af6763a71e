/*
 * Loads profile images one at a time. Requests sit in a shared queue, and run() on a worker thread
 * hands the head to the main thread, which marks the view with a placeholder that points weakly at
 * a new AsyncTask. The task reads a file named by the URL's MD5 hash from the cache folder, or
 * downloads and downsamples the image and then writes it there, recording URL-to-path pairs in a
 * static map and in SQLite. onPostExecute delivers through the request's callback only if the view
 * still carries this task, then removes the queue head and clears currentRequest, which lets run()
 * take the next request.
 */
package com.ms.engage.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.communication.ImageStreamFetcher;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Hashtable;

public class ProfileImageLoader implements Runnable {

    /**
     * Class-wide URL-to-file-path map, filled on every cache hit and every cache write. release()
     * sets it to null, and the writers check for null before putting.
     */
    public static Hashtable<String, String> urlToPath = new Hashtable<>();

    /**
     * Views keyed by URL. Entries are removed here when a load finishes or its request is dropped.
     */
    private static Hashtable<String, ImageView> pendingViews = new Hashtable<>();
    private static long savedCount = 0;

    /**
     * Static, so all loader instances share one queue; the constructor replaces it.
     */
    private static ImageRequestQueue requestQueue = new ImageRequestQueue();
    /**
     * Guards the queue head and currentRequest, which the worker thread and the main thread both
     * change.
     */
    private Object lock = new Object();

    private Thread workerThread;
    private ImageLoadTask currentTask = null;
    private boolean running;
    /**
     * The queue head that has been handed to the main thread and not yet finished. run() waits
     * while it is set and matches the head's URL.
     */
    ImageRequest currentRequest;

    /**
     * Posts work to the UI thread, where views are changed and AsyncTask.execute is called.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Re-creates the static map, view table and queue. Any instance built later therefore drops
     * what earlier instances had queued or mapped.
     */
    public ProfileImageLoader() {

        urlToPath = new Hashtable<>();
        pendingViews = new Hashtable<>();
        lock = new Object();
        requestQueue = new ImageRequestQueue();
    }

    /**
     * Opens a new helper on each call and closes the database in finally. Each save is a separate
     * open-write-close, even when the write throws.
     */
    private void saveImagePathToDb(String imagePath, String url) {
        SQLiteDatabase db = null;
        ProfileDbHelper dbHelper;
        try {
            dbHelper = new ProfileDbHelper((EngageApp.instance.get().getApplicationContext()));
            db = dbHelper.getWritableDatabase();

            ProfileImageTable.saveImagePath(db, url, imagePath);

        }catch (Exception e){
            // Saving the path is best effort
        }finally {
            if(db != null){
                db.close();
            }
        }
    }

    // Cancels if different task is running
    public static boolean cancelOldTask(String requestUrl, ImageView imageView) {
        // Returns true when the caller should start a new load. Example: if the view carries a
        // task for URL A and B is requested, A's task is cancelled and true is returned; if A is
        // requested again, false keeps the running task.
        ImageLoadTask imagetask = getLoadTask(imageView);

        if (imagetask != null) // If there is an old task, cancel it
        {
            // The task's url is assigned inside doInBackground. A task whose background work has
            // not started yet has a null url and is kept.
            String oldUrl = imagetask.url; // Extracting old URL

            if (oldUrl == null || oldUrl.equals(requestUrl)) {
                // Same or unknown URL: keep the running task
                return false;
            } else {
                imagetask.cancel(true); // Cancel the old task
                return true;
            }
        }

        // No task attached to this view
        return true;
    }

    /** Returns the load task attached to the view's drawable, if any */
    private static ImageLoadTask getLoadTask(ImageView imageView) {
        if (imageView != null) {
            // Only a CallbackDrawable placed by run() links back to a task; any other drawable, or
            // none, gives null.
            Drawable drawable = imageView.getDrawable();

            if (drawable instanceof CallbackDrawable)

                return ((CallbackDrawable) drawable).getLoadTask();
        }
        return null;
    }

    static class CallbackDrawable extends BitmapDrawable {
        /**
         * Weak, so the placeholder on the view does not keep a finished or cancelled task alive;
         * getLoadTask can return null after collection.
         */
        private final WeakReference<ImageLoadTask> callbackRef;

        public CallbackDrawable(Resources res, Bitmap resizedBitmap,
                                ImageLoadTask imageDownloadTask) {
            super(res, resizedBitmap);

            callbackRef = new WeakReference<>(imageDownloadTask);
        }

        public ImageLoadTask getLoadTask() {
            return callbackRef.get();
        }
    }

    /**
     * Background load for one view. The view is held weakly, so a pending load does not keep a
     * detached view alive.
     */
    private class ImageLoadTask extends AsyncTask<Object, Void, Drawable> {
        private final WeakReference<ImageView> viewRef;
        private String url;
        private ImageTarget listener;
        private ImageCallback callback;

        public ImageLoadTask(ImageView imageView) {
            viewRef = new WeakReference<>(imageView);
        }

        // The actual download task
        // The first element should be String for downloading
        // Second element should be the ImageTarget to update
        // third should be ImageCallback to call after getting it
        // Fourth is the fallback drawable returned on cancel or failure
        @Override
        protected Drawable doInBackground(Object... params) {
            try {
                url = (String) params[0];
                if (url == null) {
                    return null;
                }

                listener = (ImageTarget) params[1];
                callback = (ImageCallback) params[2];

                // The hash names the cache file, so the same URL maps to the same path and a later
                // request can reuse it.
                String md5 = md5Hash(url);

                File dir = new File(EngageApp.instance.get().getResources()
                        .getString(StringResourceIds.sdcard_profile_images_path) + md5);

                // A file at the hashed path counts as a cache hit. It is decoded from disk at full
                // size, without the 150 px downsampling used for downloads, and its path is
                // recorded again in the database and the map.
                if (dir.exists()) {
                    // If its already downloaded
                    Drawable d = Drawable.createFromPath(EngageApp.instance.get()
                            .getResources()
                            .getString(StringResourceIds.sdcard_profile_images_path) + md5);

                    saveImagePathToDb(
                                    EngageApp.instance.get().getResources()
                                            .getString(StringResourceIds.sdcard_profile_images_path)
                                            + md5, url);

                    if (null != urlToPath)
                        urlToPath.put(
                                url,
                                EngageApp.instance.get().getResources()
                                        .getString(StringResourceIds.sdcard_profile_images_path)
                                        + md5);
                    return d;
                }

                // Checked after the cache lookup but before any network work. A cancelled task
                // returns the placeholder from params[3] instead of downloading.
                if (isCancelled()) {
                    if (params[3] != null) {

                        return (Drawable) params[3];
                    }
                    return null;
                }
                ImageStreamFetcher imageStreamFetcher = new ImageStreamFetcher();

                // The fetcher reports through a map. An empty map, or one without the INPUTSTREAM
                // entry, ends the load with null, which onPostExecute treats as nothing to
                // deliver.
                Hashtable<String, Object> result = imageStreamFetcher.getImageStream(url);
                if(result.size() > 0){
                    if(!result.containsKey("INPUTSTREAM")){
                        return null;
                    }
                    InputStream is = (InputStream) result.get("INPUTSTREAM");

                    if (is != null) {

                        // A second check after the stream opens closes it before giving up, so a
                        // cancel during the fetch skips reading the body.
                        if (isCancelled()) {
                            try { is.close(); } catch (IOException e) { }
                            if (params[3] != null) {

                                return (Drawable) params[3];
                            }
                            return null;
                        }

                        // The fallback is cast to BitmapDrawable. Any other type throws here and
                        // is caught below, which then returns the fallback unchanged.
                        return readAndCache(is, params[3] != null ? (BitmapDrawable) params[3] : null);
                    } else
                        return null;
                } else {
                    return null;
                }
            } catch (Throwable e) {
                // Any failure, including a runtime error from decoding or from the fetcher, yields
                // the fallback drawable when one was passed, else null.
                if (params[3] != null) {

                    return (Drawable) params[3];
                }
                return null;
            }

        }

        /**
         * Makes two passes over the same bytes. The first reads only the dimensions; the second
         * decodes with a power-of-two sample size chosen for a 150 by 150 target.
         */
        private BitmapDrawable decodeSampled(Resources res, byte[] image) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeByteArray(image, 0, image.length, options);

            options.inSampleSize = calculateSampleSize(options, 150, 150);

            options.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0,
                    image.length, options);
            return new BitmapDrawable(res, bitmap);
        }

        public int calculateSampleSize(BitmapFactory.Options options,
                                       int reqWidth, int reqHeight) {
            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            // The size stays 1 when the image already fits. Otherwise it doubles while both halved
            // dimensions, divided by it, still exceed the target. Example: for 800 high by 1200
            // wide, the halves are 400 and 600; at 1 both exceed 150 so it becomes 2, at 2 (200,
            // 300) it becomes 4, at 4 the height gives 100 and stops, so 4 is returned and the
            // decode is 200 by 300.
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                while ((halfHeight / inSampleSize) > reqHeight
                        && (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
            return inSampleSize;
        }

        private BitmapDrawable readAndCache(InputStream is,
                                            BitmapDrawable backup) {
            int len = -1;
            byte[] buffer = new byte[4096];
            BufferedInputStream bis = new BufferedInputStream(is);
            // The whole body is buffered in memory because decodeSampled needs the bytes twice.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(10 * 1024);

            try {
                while ((len = bis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                baos.flush();

                // If cancelled after the full read, the placeholder is returned and nothing is
                // decoded or written to disk.
                if (isCancelled()) {
                    return backup;
                }
                byte[] bytes = baos.toByteArray();

                BitmapDrawable drawable = decodeSampled(EngageApp.instance.get()
                        .getResources(), bytes);

                // BitmapFactory gives a null bitmap for bytes it cannot decode, so only a real
                // bitmap is written to the cache. The write runs on its own thread so the task can
                // return at once.
                if (drawable.getBitmap() != null) {
                    CacheWriter cw = new CacheWriter(url, drawable, EngageApp.instance.get()
                            .getApplicationContext(), null);
                    cw.start();
                }

                return drawable;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached after an IOException while reading.
            return null;
        }

        /**
         * Off-thread writer for one downloaded image; run() calls recordImage with the URL given
         * at construction.
         */
        private class CacheWriter extends Thread {
            String url;
            Context context;
            BitmapDrawable drawable;

            public CacheWriter(String requestUrl, BitmapDrawable bd,
                               Context context, byte[] ss) {
                url = requestUrl;
                this.context = context;
                drawable = bd;
            }

            private void recordImage(String requestUrl) {
                String path = writeToCache(requestUrl);
                // A null path means the write failed, so neither the map nor the database gets an
                // entry for this URL.
                if (path == null)
                    return;

                if (null != urlToPath && null != requestUrl)
                    urlToPath.put(requestUrl, path);

                saveImagePathToDb(path, requestUrl);

            }

            /**
             * An existing file is left untouched and its path returned. Null is returned if
             * writing the file failed.
             */
            private String writeToCache(String url1) {
                String cacheLocation = context.getResources().getString(
                        StringResourceIds.sdcard_profile_images_path)
                        + md5Hash(url1);

                String path = cacheLocation;

                File cacheFolder = new File(context.getResources().getString(
                        StringResourceIds.sdcard_profile_images_path));

                // Creates the cache folder and its parents the first time a file is written.
                if (!cacheFolder.exists())
                    cacheFolder.mkdirs();

                File dir = new File(path);

                if (dir.exists()) {
                    // If its already downloaded
                    return path;
                } else {
                    Bitmap bmp = drawable.getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The stored file holds the downsampled bitmap re-encoded as PNG, not the
                    // downloaded bytes.
                    bmp.compress(Bitmap.CompressFormat.PNG, 50, stream);
                    byte[] bytes = stream.toByteArray();
                    savedCount++;

                    File file = new File(cacheLocation);
                    FileOutputStream fos = null;

                    try {
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        fos.write(bytes);
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partly written file is deleted so it is not later taken as a cache hit
                        // by doInBackground.
                        file.delete();
                        cacheLocation = null;
                    } finally {
                        if (null != fos)
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                    }
                    return cacheLocation;
                }
            }

            @Override
            protected void finalize() {
                context = null;
            }

            @Override
            public void run() {
                recordImage(url);
            }

        }

        // Once complete, see if ImageView is still around and set bitmap
        @Override
        protected void onPostExecute(Drawable drawable) {
            // A cancelled task does not deliver, even if doInBackground returned the placeholder.
            if (isCancelled()) {
                drawable = null;
            }

            if (viewRef != null && drawable != null) {
                ImageView imageView = viewRef.get();
                ImageLoadTask loadTask = getLoadTask(imageView);

                // we differentiate the previous call and current download call
                // by comparing current task with newly arrived one
                if (this == loadTask && imageView != null) {
                    // The drawable is not set on the view here. The callback receives it with the
                    // request's target.
                    if (callback != null) {
                        callback.onImageLoaded(listener, drawable);
                    }
                }
            }

            // This cleanup runs for null results too, so a failed load still frees the queue for
            // the next request.
            if (null != pendingViews && url != null)
                pendingViews.remove(url);

            synchronized (lock) {
                // Removes the head that run() made current for this task. Clearing currentRequest
                // lets the waiting worker loop take the next head.
                requestQueue.remove();
                // remove current request from queue
                currentRequest = null;
            }
        }
    }

    /**
     * Hex-encodes the MD5 digest of the text's default-charset bytes. Each byte is appended
     * without zero padding, so 0x0a adds just "a" and the name can be shorter than 32 characters.
     * If hashing throws, for example on null text, the current time in milliseconds is returned,
     * so that name differs between calls.
     */
    protected String md5Hash(String pPlainText) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");

            digest.update(pPlainText.getBytes());

            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                hexString
                        .append(Integer.toHexString(0xFF & messageDigest[i]));
            }

            return hexString.toString();
        } catch (Exception e) {
            return "" + System.currentTimeMillis();
        }
    }

    /**
     * You need to call this when you don't need it any more preventing memory leaks
     */
    public void release() {
        // Nulls the class-wide maps for every instance until a new loader is constructed. Code
        // that checks for null before using them then skips the update.
        urlToPath = null;
        pendingViews = null;
        cancelAll();
    }

    public void cancelAll() {

        synchronized (lock) {
            currentRequest = null;
        }
        running = false;
        if (null != requestQueue)
            requestQueue.clear();

        // Interrupting a sleeping worker throws inside the sleep. The loop then continues, sees
        // running false, and exits.
        if (workerThread != null)
            workerThread.interrupt();

        // currentTask holds the most recently started task, which is cancelled with interruption
        // allowed.
        if (null != currentTask && !currentTask.isCancelled()) {
            currentTask.cancel(true);
        }
    }

    /**
     * Worker loop for its own thread. It peeks at the head under the lock and waits while that
     * head is already current; otherwise it marks the head current and posts the start to the main
     * thread. The head is removed only when a load ends, so the next pass sees the same head as
     * current and sleeps, and loads run one after another.
     */
    public void run() {
        running = true;
        while (running) {
            Object head = null;
            synchronized (lock) {
                head = requestQueue.peek();
            }
            if (null != head) {
                final ImageRequest request = (ImageRequest) head;
                ImageRequest crequest = null;
                synchronized (lock) {
                    crequest = currentRequest;
                }

                if (crequest != null) { // Some request is in process
                    // A current request with the same URL as the head, or with unknown URLs, means
                    // that load is still running. The loop sleeps 300 ms and checks again; an
                    // interrupt lands in the catch and also continues.
                    if (crequest == null || crequest.url == null
                            || request == null
                            || crequest.url.equals(request.url)) {
                        try {
                            Thread.sleep(300);
                            continue;
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
                // The head becomes current before the post, so the next pass waits for this load
                // instead of posting the head again.
                synchronized (lock) {
                    currentRequest = request;
                }

                // Start download

                mainHandler.post(new Runnable() {

                    // Runs on the main thread because it changes the view and calls
                    // AsyncTask.execute.
                    public void run() {
                        // Cancel the old request
                        if (cancelOldTask(request.url, request.view)) {
                            currentTask = new ImageLoadTask(request.view);

                            // The placeholder bitmap is wrapped so the view itself points back to
                            // this task; request.drawable is cast to BitmapDrawable here.
                            CallbackDrawable callbackDrawable = new CallbackDrawable(
                                    EngageApp.instance.get()
                                            .getResources(),
                                    ((BitmapDrawable) request.drawable)
                                            .getBitmap(), currentTask);

                            if (null != request
                                    && null != request.view) {

                                request.view
                                        .setImageDrawable(callbackDrawable);
                                // The parameters follow the order doInBackground reads: URL,
                                // target, callback, fallback drawable.
                                currentTask.execute(request.url,
                                        request.listener,
                                        request.callback,
                                        request.drawable);
                            } else {
                                // Without a view, no task runs, so the request is dropped with the
                                // same lock-guarded cleanup that onPostExecute does.
                                if (null != request)
                                    pendingViews
                                            .remove(request.url);
                                synchronized (lock) {
                                    requestQueue.remove();
                                    // remove current request from queue
                                    currentRequest = null;
                                }
                            }
                        } else {
                            // The same URL is already loading into this view, so this duplicate
                            // head is dropped without starting a task.
                            synchronized (lock) {
                                requestQueue.remove();
                                currentRequest = null;
                            }
                        }
                    }
                });

            } else {
                // An empty queue ends the loop and run() returns, so a later request needs run()
                // started again.
                synchronized (lock) {
                    currentRequest = null;
                }
                running = false;
                return;
            }

        }// End of while loop
    }

}
