/*
 * Receives a loaded drawable or a saved file path for a target.
 */
package com.ms.engage.imagecache;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
     void onImageLoaded(ImageTarget imageTarget, Drawable bd);

    void onImagePathSaved(ImageTarget imageTarget, String imagePath);
}
