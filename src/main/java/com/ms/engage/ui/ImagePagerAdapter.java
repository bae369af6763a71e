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

import e.b.a0.h.a;
import e.b.e0.b.a.c_2;
import e.b.e0.b.a.e_2;
import e.b.e0.f.j_2;
import e.b.h0.e.d_2;
import e.b.z.a.i_2;

import java.util.ArrayList;

/**
 * Pages through file images in a zoomable view. Outside tenor mode each page can be shared.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private final ArrayList<FileItem> items;
    private boolean tenorMode = false;
    Bitmap pendingBitmap = null;

    public ImagePagerAdapter(Context context, ArrayList<FileItem> items) {
        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Fetches the bitmap; it is either shared or kept in pendingBitmap
    private Bitmap loadBitmap(Uri uri, final boolean share) {
        e.b.h0.f.g_2 imagePipeline = c_2.a();
        // Reset so that a bitmap from an earlier call is never returned for this URI.
        pendingBitmap = null;
        e.b.h0.o.c_2 imageRequest =
                e.b.h0.o.c_2.b(uri);
        imageRequest.a(d_2.HIGH);
        imageRequest.a(e.b.h0.o.b.b_2.FULL_FETCH);
        e.b.b0.c_2<a<e.b.h0.j.c_2>>
                dataSource = imagePipeline.a(imageRequest.a(), this.context);
        try {
            dataSource.a(new e.b.h0.g.b() {
                @Override
                public void a(Bitmap bitmap) {
                    // A null bitmap is only logged, leaving pendingBitmap null and nothing shared.
                    if (bitmap == null) {
                        Log.d("ImagePagerAdapter", "Bitmap data source returned success, but bitmap null.");
                        return;
                    }

                    // With share set, the bitmap goes straight to the share chooser and is not
                    // kept.
                    if (share) {
                        shareBitmap(bitmap);
                    } else {
                        pendingBitmap = bitmap;
                    }
                }

                @Override
                public void e(e.b.b0.c_2 source) {
                }
            }, e.b.a0.b.a.a());
        } finally {
            if (dataSource != null) {
                dataSource.close();
            }
        }

        return pendingBitmap;
    }

    private void shareBitmap(Bitmap bitmap) {
        // Writes the bitmap into the media store. A null path means the insert failed, and nothing
        // is shared.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Image Description", null);
        if (path != null) {
            Uri bmpUri = Uri.parse(path);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType("image/*");

            // The current activity is flagged only if its reference is still alive.
            if (BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null) {
                ((BaseActivity) BaseActivity.getActivityReference().get()).isExternalLaunch = true;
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
        // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so changed
        // items show up.
        return POSITION_NONE;
    }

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

        // With no full URL, the page shows only its title.
        if (fullUrl != null) {
            if (!tenorMode) {
                // The session cookie is appended unless the URL already contains it. For example,
                // "img.png" becomes "img.png?<session>" and "img.png?w=1" becomes
                // "img.png?w=1&<session>".
                if (session != null && !fullUrl.contains(session)) {
                    if (fullUrl.contains("?")) {
                        fullUrl = fullUrl + "&" + session;
                    } else {
                        fullUrl = fullUrl + "?" + session;
                    }
                }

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
            // The share click reads this URI back from the tag.
            shareButtom.setTag(imageUri);
            if (item.downloaded) {
                e.b.h0.f.g_2 imagePipeline = c_2.a();
                imagePipeline.c(imageUri);

                c_2.b().g().a(new i_2(imageUri.toString()));
                c_2.b().j().a(new i_2(imageUri.toString()));
            }


            e.b.e0.d.b controllerBuilder = c_2.d();
            controllerBuilder.b(e.b.h0.o.b.a(imageUri));
            // Uri.EMPTY stands in when the item has no preview URL.
            controllerBuilder.c(e.b.h0.o.b.a(previewUrl != null ? Uri.parse(previewUrl) : Uri.EMPTY));
            controllerBuilder.a(new ImageRequestListener(shareButtom, imgDisplay, previewUrl));
            controllerBuilder.c(true);
            controllerBuilder.a(true);
            e.b.e0.d.a controller = ((e_2) controllerBuilder).a();

            e.b.e0.g.a hierarchy = new e.b.e0.g.b(context.getResources()).a();
            hierarchy.a(e.b.e0.f.r.b.c);
            hierarchy.d(new j_2());

            imgDisplay.setController(controller);
            imgDisplay.setHierarchy(hierarchy);
        }

        // Only the frame is added and returned, so isViewFromObject and destroyItem work with that
        // view.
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

    private class ImageRequestListener<ImageInfo> extends e.b.e0.d.c_2<ImageInfo> {
        final ImageView imageView;
        final String url;
        final ZoomDraweeView zoomView;

        ImageRequestListener(ImageView shareButton, ZoomDraweeView imgDisplay, String url) {
            this.imageView = shareButton;
            this.zoomView = imgDisplay;
            this.url = url;
        }

        @Override
        public void a(String id, ImageInfo imageInfo, Animatable anim) {
            // In tenor mode the share button stays hidden even after a successful load.
            if (!tenorMode) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBitmap((Uri) v.getTag(), true);
                    }
                });
            }
        }

        // On failure the preview image is shown instead
        @Override
        public void b(String id, Throwable throwable) {
            // Nothing is tried when the item had no preview URL.
            if (url != null) {
                Bitmap bitmap = loadBitmap(Uri.parse(url), false);
                if (bitmap != null && zoomView != null) {
                    try {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                        ((e.b.e0.g.a) zoomView.getHierarchy()).b(drawable, e.b.e0.f.r.b.c);

                    } catch (Exception ex) {
                    }
                }
            }
        }
    }
}
