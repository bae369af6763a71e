/*
 * Builds thumbnail bitmaps for the image loader, choosing a path from the MIME type of the URI's
 * extension. Video URIs get a frame extracted and scaled. Audio URIs get one fixed audio drawable.
 * Image URIs go to the wrapped BaseImageDecoder, and anything else gets a file-type icon from
 * FileUtility. decode first normalises the URI, removing any trailing "_WxH" size suffix and all
 * spaces, before it derives the MIME type. The target size from the decoding info scales every
 * path except the image one.
 */
package com.ms.engage.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ms.engage.R;
import com.ms.engage.utils.FileUtility;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

public class MediaThumbnailDecoder implements ImageDecoder {

    private Context context;
    private final BaseImageDecoder imageDecoder;

    /**
     * Fails fast with NullPointerException only for a null decoder; context is stored unchecked
     * and is used later for every drawable lookup.
     */
    public MediaThumbnailDecoder(Context context, ContentResolver contentResolver, BaseImageDecoder decoder) {

        if (decoder == null) {
            throw new NullPointerException("Image decoder can't be null");
        }
        this.context = context;
        imageDecoder = decoder;
    }

    /**
     * Returns the same doc_mp3 drawable for any non-null URI, since the URI is only null-checked
     * and never read.
     */
    private Bitmap decodeDrawable(int width, int height, String imageUri) {
        if (imageUri == null) return null;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.doc_mp3);
        Bitmap b = bitmapDrawable.getBitmap();
        return scaleBitmap(b, width, height);
    }

    /**
     * Takes the smaller of the two ratios so the result fits inside width x height and keeps its
     * aspect ratio; e.g. 200x100 into 100x100 gives ratios 0.5 and 1.0, so scale 0.5 and a 100x50
     * bitmap, with sizes truncated by the int cast.
     */
    private Bitmap scaleBitmap(Bitmap b, int width, int height) {
        float scale;
        float scaleWidth = ((float) width) / ((float) b.getWidth());
        float scaleHeight = ((float) height) / ((float) b.getHeight());
        scale = Math.min(scaleWidth, scaleHeight);

        return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * scale), (int) (b.getHeight() * scale), false);
    }

    /**
     * Remove Trailing resource sizes from the imageUri
     * Eg: /a/b/c.png_200x320 image size portion is
     * removed and returned /a/b/c.png
     *
     * @param imageUri URI of the image including the size specification portion
     * @return imageUri string without the size specification portion
     */
    private String stripSizeSuffix(String imageUri) {
        // The pattern is anchored at the end, so "c_12x34.png" is left unchanged, while
        // "c.png_12x34" becomes "c.png".
        return imageUri.replaceFirst("_\\d+x\\d+$", "");
    }

    private Bitmap decodeResourceIcon(int width, int height, String imageUri) {
        if (imageUri == null) return null;
        // The icon is picked by FileUtility.getFileIconType from the URI, and the drawable must be
        // a BitmapDrawable for the cast to succeed.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(FileUtility.getFileIconType(imageUri));
        Bitmap b = bitmapDrawable.getBitmap();
        return scaleBitmap(b, width, height);
    }

    private boolean isAudioMime(String mimeType) {
        if (mimeType != null) {
            return (mimeType.startsWith("audio/")
                    || mimeType.startsWith("application/ogg")
                    || mimeType.startsWith("application/oda"));
        }
        return false;
    }


    private Bitmap decodeVideoThumbnail(int width, int height, String imageUri) {
        if (imageUri == null) return null;
        Bitmap b = ThumbnailUtils.createVideoThumbnail(imageUri, 1);

        if (b == null) {
            // No frame could be extracted, fall back to the file type icon
            BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(FileUtility.getFileIconType(imageUri));
            Bitmap bbb = bitmapDrawable.getBitmap();
            return scaleBitmap(bbb, width, height);
        } else {
            // createScaledBitmap can return its own source when the size is unchanged, and
            // recycling in that case would free the bitmap being returned.
            Bitmap scaled = scaleBitmap(b, width, height);
            // The unscaled frame is freed once a separate scaled copy exists.
            if (scaled != b) {
                b.recycle();
            }
            return scaled;
        }
    }

    private boolean isImageMime(String mimeType) {
        if (mimeType != null) {
            return (mimeType.startsWith("image/"));
        }
        return false;
    }

    private boolean isVideoMime(String mimeType) {
        if (mimeType != null) {
            return (mimeType.startsWith("video/"));
        }
        return false;
    }

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws java.io.IOException {
        String imageUri = decodingInfo.getImageUri();
        if (TextUtils.isEmpty(imageUri)) {
            return null;
        }

        // The size suffix must go before the extension lookup, or "c.png_200x320" would yield no
        // usable extension.
        imageUri = stripSizeSuffix(imageUri);
        if (imageUri.contains(" ")) {
            imageUri = imageUri.replace(" ", "");
        }
        Uri.parse(imageUri);
        String extension = MimeTypeMap.getFileExtensionFromUrl(imageUri);
        if (extension.isEmpty()) {

            extension = FileUtility.getFileExtension(imageUri);
        }
        // Dots are removed so a value such as ".mp4" from the fallback becomes "mp4", the form
        // getMimeTypeFromExtension looks up.
        if (extension.contains(".")) {
            extension = extension.replace(".", "");
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        // Local files are read by path, so drop the scheme
        if (imageUri.contains("file://")) {
            imageUri = imageUri.substring(7);
        }

        // getTargetSize().getWidth() and getHeight() are passed as width and height. An unknown MIME type falls through
        // to the file type icon.
        if (mimeType != null && isVideoMime(mimeType)) {
            return decodeVideoThumbnail(decodingInfo.getTargetSize().getWidth(), decodingInfo.getTargetSize().getHeight(), imageUri);
        } else if (mimeType != null && isAudioMime(mimeType)) {
            return decodeDrawable(decodingInfo.getTargetSize().getWidth(), decodingInfo.getTargetSize().getHeight(), imageUri);
        } else if (mimeType != null && isImageMime(mimeType)) {
            // The wrapped decoder receives the original decodingInfo, so the suffix and space
            // stripping above does not apply to image URIs.
            return imageDecoder.decode(decodingInfo);
        }
        // Also reached for a known MIME type that is none of video, audio or image, such as
        // application/pdf.
        return decodeResourceIcon(decodingInfo.getTargetSize().getWidth(), decodingInfo.getTargetSize().getHeight(), imageUri);
    }
}
