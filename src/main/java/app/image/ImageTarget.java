package app.image;

import android.graphics.Bitmap;

import java.net.URL;

/**
 * Supplies url and target width and height for a load, and receives the worker, raw data and bitmap.
 */
public interface ImageTarget {
    public void setBitmap(Bitmap imageBitmap);
    public void setData(byte[] data);
    public void setSlot(Object slot, int state);
    public void setWorker(Thread imageReader);
    public URL getUrl();
    public byte[] getData();
    public int getTargetHeight();
    public int getTargetWidth();

}
