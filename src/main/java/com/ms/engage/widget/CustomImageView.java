package com.ms.engage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.image.ImageDownloadListener;
import com.ms.engage.imagecache.ImageTarget;

import java.net.URL;

/**
 * The image view of chat and message rows (thumbnails, previews, avatars): a Fresco drawee that
 * can load a picture from a URL behind a placeholder.
 */
public class CustomImageView extends SimpleDraweeView {

    private ImageTarget target;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows placeholder, then the picture at url. The view that is loaded into is imageView when
     * given (the row's current view), else this one; target names the row the picture is for.
     */
    public void loadImage(URL url, String key, boolean useCache, Drawable placeholder, ImageDownloadListener listener,
                          ImageTarget target, CustomImageView imageView, boolean fadeIn, String extra) {
        CustomImageView view = imageView != null ? imageView : this;
        view.target = target;
        if (placeholder != null)
            view.getHierarchy().setPlaceholderImage(placeholder);
        view.getHierarchy().setFadeDuration(fadeIn ? 300 : 0);
        String address = url != null ? url.toString() : key;
        if (address != null && address.length() > 0)
            view.setImageURI(Uri.parse(address));
        else if (placeholder != null)
            view.setImageDrawable(placeholder);
    }

    /**
     * As above, for callers that want the picture back: callback gets the shown drawable for
     * target once the picture is in.
     */
    public void loadImage(URL url, String key, boolean useCache, Drawable placeholder, final com.ms.engage.imagecache.ImageCallback callback,
                          final ImageTarget target, CustomImageView imageView, boolean fadeIn, String extra) {
        loadImage(url, key, useCache, placeholder, (ImageDownloadListener) null, target, imageView, fadeIn, extra);
        final CustomImageView view = imageView != null ? imageView : this;
        String address = url != null ? url.toString() : key;
        if (callback == null || address == null || address.length() == 0) return;
        view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(address))
                .setOldController(view.getController())
                .setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, android.graphics.drawable.Animatable animatable) {
                        callback.onImageLoaded(target, view.getTopLevelDrawable());
                    }
                })
                .build());
    }

    public ImageTarget getTarget() {
        return target;
    }
}
