package app.image;

import android.graphics.Bitmap;

import java.net.URL;

/**
 * Supplies url, priority and retry count for a load, and receives the worker, raw data and bitmap.
 */
public interface ImageTarget {
    public void setBitmap(Bitmap imageBitmap);
    public void setData(byte[] data);
    public void setSlot(Object slot, int contentKey);
    public void setWorker(Thread imageReader);
    public URL getUrl();
    public byte[] getData();
    public int getRetryCount();
    public int getPriority();

}
