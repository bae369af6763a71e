package com.ms.engage.imagecache;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * This class holds the data required to get image from background thread
 */
public class ImageRequest {

    String url;
    ImageTarget listener;
    ImageCallback callback;
    ImageView view;
    Drawable drawable;

    @Override
    public String toString() {
        // The request prints as its url, which may be null.
        return url;
    }
}
