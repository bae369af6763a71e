/*
 * Shows a list of files as swipeable, zoomable image pages, loading each full image through Fresco
 * after a lower-resolution preview. instantiateItem builds each page, appends the session cookie
 * to its URLs unless Tenor mode is on, and attaches a listener that turns on the share button once
 * the final image is set. Sharing and the failure fallback both go through loadBitmap, which
 * fetches a decoded bitmap and either hands it to shareBitmap or leaves it in pendingBitmap for
 * the caller. Tenor mode is read when a page is built, so setTenorMode must be called before pages
 * are created for it to affect them.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FileItem;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ZoomDraweeView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private final ArrayList<FileItem> items;
    /**
     * When true, URLs are used as given, the share button stays hidden and a Tenor credit label is
     * shown instead.
     */
    private boolean tenorMode = false;
    /**
     * Written by loadBitmap's subscriber and read back as its return value; reset to null at the
     * start of each load.
     */
    Bitmap pendingBitmap = null;

    public ImagePagerAdapter(Context context, ArrayList<FileItem> items) {
        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Fetches the bitmap; it is either shared or kept in pendingBitmap
    private Bitmap loadBitmap(Uri uri, final boolean share) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Cleared first so a bitmap left from an earlier load is never returned for this URI.
        pendingBitmap = null;
        ImageRequestBuilder imageRequest =
                ImageRequestBuilder.newBuilderWithSource(uri);
        imageRequest.setRequestPriority(Priority.HIGH);
        // FULL_FETCH lets the request go to the network, not only to the memory or disk caches.
        imageRequest.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest.build(), this.context);
        try {
            // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, so
            // pendingBitmap is set before the return below only if the result is already available
            // when subscribing.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap == null) {
                        Log.d("ImagePagerAdapter", "Bitmap data source returned success, but bitmap null.");
                        return;
                    }

                    if (share) {
                        shareBitmap(bitmap);
                    } else {
                        // A copy is kept because the pipeline's bitmap belongs to its closeable
                        // reference and may be recycled once the data source is closed.
                        pendingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    }
                }

                @Override
                public void onFailureImpl(DataSource source) {
                }
            }, CallerThreadExecutor.getInstance());
        } finally {
            // Only a finished source is closed here; one still in progress is left open for its
            // subscriber.
            if (dataSource != null && dataSource.isFinished()) {
                dataSource.close();
            }
        }

        return pendingBitmap;
    }

    private void shareBitmap(Bitmap bitmap) {
        // insertImage writes the bitmap into the shared image store and returns its content URI as
        // a string, or null if the insert fails, in which case nothing is shared.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Image Description", null);
        if (path != null) {
            Uri bmpUri = Uri.parse(path);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType("image/*");

            // The current BaseActivity is flagged as launching an external screen before the
            // chooser opens, but only when both the reference and its target are present.
            if (BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null) {
                BaseActivity.getActivityReference().get().isExternalLaunch = true;
            }
            context.startActivity(Intent.createChooser(shareIntent, context.getString(StringResourceIds.str_share)));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
        // notifyDataSetChanged, so changes to items or Tenor mode reach existing pages.
        return POSITION_NONE;
    }

    /**
     * Builds one page: inflates the layout, sets the title to the item's path, prepares the URLs
     * and caches, then binds a Drawee controller and hierarchy to the zoom view. If fullUrl is
     * null the page is still added, only without an image.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final FileItem item = items.get(position);

        final View mainView;
        final FrameLayout imageView;
        final ZoomDraweeView imgDisplay;

        mainView = inflater.inflate(R.layout.image_page_view_item, null);
        imageView = (FrameLayout) mainView.findViewById(ViewIds.image_frame);
        imgDisplay = (ZoomDraweeView) mainView.findViewById(ViewIds.image_view);
        TextView title = (TextView) mainView.findViewById(ViewIds.image_title);
        title.setText(item.fullPath);

        final ImageView shareButtom = (ImageView) mainView.findViewById(ViewIds.image_share);
        Log.d("ImagePagerAdapter", " -- Is Image Downloaded -- " + item.isPublic);

        String session = EngageUtils.getSessionCookie();

        String fullUrl = item.fullUrl;
        String previewUrl = item.previewUrl;

        if (fullUrl != null) {
            if (!tenorMode) {
                // The session cookie is appended as a query parameter unless the URL already
                // contains it; with session "s=1", "a.jpg" becomes "a.jpg?s=1" and "a.jpg?x=2"
                // becomes "a.jpg?x=2&s=1".
                if (session != null && !fullUrl.contains(session)) {
                    if (fullUrl.contains("?")) {
                        fullUrl = fullUrl + "&" + session;
                    } else {
                        fullUrl = fullUrl + "?" + session;
                    }
                }

                // The preview URL gets the same treatment, only when it is present.
                if (session != null && previewUrl != null && !previewUrl.contains(session)) {
                    if (previewUrl.contains("?")) {
                        previewUrl = previewUrl + "&" + session;
                    } else {
                        previewUrl = previewUrl + "?" + session;
                    }
                }

                mainView.findViewById(ViewIds.gif_icon).setVisibility(View.GONE);
                shareButtom.setVisibility(View.VISIBLE);
            } else {
                mainView.findViewById(ViewIds.gif_icon).setVisibility(View.VISIBLE);
                ((TextView) mainView.findViewById(ViewIds.gif_icon)).setText(Html.fromHtml(context.getString(StringResourceIds.str_powered_by_tenor)));
                shareButtom.setVisibility(View.GONE);
            }

            final Uri imageUri = Uri.parse(fullUrl);
            // The share click handler set in ImageRequestListener reads the image URI back from
            // this tag.
            shareButtom.setTag(imageUri);
            // For downloaded items the URI is evicted from the memory cache and both disk caches,
            // so the request below fetches the image again instead of serving an older cached
            // copy.
            if (item.downloaded) {
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.evictFromCache(imageUri);

                Fresco.getImagePipelineFactory().getMainFileCache().remove(new SimpleCacheKey(imageUri.toString()));
                Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(new SimpleCacheKey(imageUri.toString()));
            }


            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setImageRequest(ImageRequest.fromUri(imageUri));
            // Without a preview URL, an empty URI is passed as the low-resolution request.
            controllerBuilder.setLowResImageRequest(ImageRequest.fromUri(previewUrl != null ? Uri.parse(previewUrl) : Uri.EMPTY));
            controllerBuilder.setControllerListener(new ImageRequestListener(shareButtom, imgDisplay, previewUrl));
            // Keeps the last image shown, such as the preview, visible when the full image fails
            // to load.
            controllerBuilder.setRetainImageOnFailure(true);
            controllerBuilder.setAutoPlayAnimations(true);
            AbstractDraweeController controller = controllerBuilder.build();

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).build();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            hierarchy.setProgressBarImage(new ProgressBarDrawable());

            imgDisplay.setController(controller);
            imgDisplay.setHierarchy(hierarchy);
        }

        // The frame, not the inflated root, is the page object: isViewFromObject compares it by
        // identity and destroyItem removes it.
        container.addView(imageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    public void setTenorMode(boolean tenor) {
        tenorMode = tenor;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Per-page listener holding the share button, the zoom view and the page's preview URL, which
     * already carries the session cookie when not in Tenor mode.
     */
    private class ImageRequestListener<ImageInfo> extends BaseControllerListener<ImageInfo> {
        final ImageView imageView;
        final String url;
        final ZoomDraweeView zoomView;

        ImageRequestListener(ImageView shareButton, ZoomDraweeView imgDisplay, String url) {
            this.imageView = shareButton;
            this.zoomView = imgDisplay;
            this.url = url;
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            // In Tenor mode the share button stays hidden and gets no click handler.
            if (!tenorMode) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the full image URI set in instantiateItem; passing true
                        // makes loadBitmap share the bitmap rather than store it.
                        loadBitmap((Uri) v.getTag(), true);
                    }
                });
            }
        }

        // On failure the preview image is shown instead
        @Override
        public void onFailure(String id, Throwable throwable) {
            if (url != null) {
                // The preview is fetched with share false so the bitmap comes back through
                // pendingBitmap; it is null if the fetch has not delivered yet, and then no
                // failure image is set.
                Bitmap bitmap = loadBitmap(Uri.parse(url), false);
                if (bitmap != null && zoomView != null) {
                    try {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                        // The preview becomes the hierarchy's failure image, drawn fit-centered in
                        // place of the full image.
                        zoomView.getHierarchy().setFailureImage(drawable, ScalingUtils.ScaleType.FIT_CENTER);

                    } catch (Exception ex) {
                    }
                }
            }
        }
    }
}
