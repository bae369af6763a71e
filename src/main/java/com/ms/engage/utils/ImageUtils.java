/*
 * Scales bitmaps and decodes drawable resources at a reduced size, to save memory on the chat
 * image placeholders.
 */
package com.ms.engage.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding and scaling of the chat image placeholders.
 */
public class ImageUtils {

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive width or height returns the input unchanged, so
        // createScaledBitmap is never called with them.
        if (bitmap == null || width <= 0 || height <= 0)
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass fills only the image's width and height into o and decodes no pixels;
        // FileUtility picks inSampleSize from them before the real decode.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, o);
        o.inSampleSize = FileUtility.calculateInSampleSize(o, reqWidth, reqHeight);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, o);
    }
}
