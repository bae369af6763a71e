/*
 * Shows one FileItem image attachment in a Fresco SimpleDraweeView and opens it in a viewer when
 * tapped. bind stores the item and its position, then bindImage loads a low-res request and a main
 * request. When useUrlDimensions is set, it sizes the view to screen width from the width and
 * height query parameters of the preview url, then re-applies the aspect ratio from the decoded
 * image. Items with an externalUrl skip loading and only get the layout params passed to the
 * constructor. onClick builds an Intent for a web viewer or for ImagePageViewerActivity, flags the
 * launching screen as opening an external activity, and starts it.
 */
package com.ms.engage.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.MailThread;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.ColleagueProfileView;
import com.ms.engage.ui.FeedDetailsView;
import com.ms.engage.ui.IdeaCampaignDetailActivity;
import com.ms.engage.ui.IdeaDetailView;
import com.ms.engage.ui.ImagePageViewerActivity;
import com.ms.engage.ui.MAWebView;
import com.ms.engage.ui.NewReaderPostDetailActivity;
import com.ms.engage.ui.PageDetailActivity;
import com.ms.engage.ui.ProjectDetailsView;
import com.ms.engage.ui.feed.team.ProjectWallScreen;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import java.util.HashMap;

public class ImageAttachmentHolder extends BaseAttachmentHolder implements View.OnClickListener {
    public static int itemLayout = R.layout.attachment_image_item;
    private SimpleDraweeView imageView;
    private RelativeLayout.LayoutParams layoutParams;
    private boolean useUrlDimensions;
    private String feedId;
    private Object parentObject;
    private FileItem attachment;
    private int position;
    /**
     * True on detail screens, where animated images play by themselves; set once in the
     * constructor from the activity's type.
     */
    private boolean inDetailScreen = false;
    /**
     * Replaced by the screen width in the constructor; used as the view width and as the square
     * fallback height.
     */
    private int imageWidth = 300;

    public ImageAttachmentHolder(View v, RelativeLayout.LayoutParams params, String feedId,
                                 Object parentObject, int position, Activity activity, boolean useUrlDimensions) {
        super(v);

        this.activity   = activity;

        imageView       = (SimpleDraweeView) v.findViewById(ViewIds.image);
        // Applied only to items that have an externalUrl.
        layoutParams    = params;
        this.feedId     = feedId;
        this.parentObject = parentObject;

        EngageUiUtils.dpToPx(activity, 300);
        this.useUrlDimensions = useUrlDimensions;

        imageView.setOnClickListener(this);

        imageWidth  = EngageUiUtils.getScreenWidth((Context) activity);

        if (activity instanceof FeedDetailsView || activity instanceof NewReaderPostDetailActivity ||
                activity instanceof PageDetailActivity || activity instanceof IdeaDetailView || activity instanceof IdeaCampaignDetailActivity) {

            inDetailScreen = true;

        }

    }

    private void bindImage() {

        if (this.attachment.externalUrl == null) {
            // A pageNumber of -1 is replaced by a placeholder resource id from
            // EngageUtils.nextPlaceholderImageId and stored back on the item, so the row keeps the
            // same placeholder on later rebinds.
            if (this.attachment.pageNumber == -1) {
                this.attachment.pageNumber = EngageUtils.nextPlaceholderImageId();
            }

            Uri uri;
            // The low-res request is built from the mimeType field; when that is null, Uri.EMPTY
            // is used.
            if(this.attachment.mimeType!=null)
                uri = Uri.parse(this.attachment.mimeType);
            else
                uri = Uri.EMPTY;

            Uri previewURI;
            // Without a previewUrl, the main request falls back to the same Uri as the low-res
            // one.
            if(this.attachment.previewUrl!=null)
                previewURI = Uri.parse(this.attachment.previewUrl);
            else
                previewURI = uri;


            com.facebook.drawee.controller.AbstractDraweeController imageController = null;

            if (this.useUrlDimensions) {

                String url = this.attachment.previewUrl != null ? this.attachment.previewUrl : "";
                // For a local file url, the low-res request is emptied and the size parameters are
                // read from the caption instead.
                if(url.startsWith("file://")) {
                    uri=Uri.EMPTY;
                    url = this.attachment.caption != null ? this.attachment.caption : "";
                }
                // Size the view from the width/height query parameters of the url
                HashMap<String, String> pmap  = EngageUtils.parseUrlParams(url);

                String height = pmap.get("height");
                String width = pmap.get("width");

                imageView.getLayoutParams().width = imageWidth;

                // With both parameters present, the width stays at screen width and the height
                // follows the ratio. For example, width=800 and height=400 give 2.0, so a 1080 px
                // wide view is 540 px high. The parent's padding is also removed.
                if(height!=null && !height.isEmpty() && width!=null&& !width.isEmpty()){
                    int h = Integer.parseInt(height);
                    int w = Integer.parseInt(width);
                    imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.setAspectRatio(((float)w)/h);
                    ((ViewGroup)imageView.getParent()).setPadding(0, 0, 0, 0);

                } else {
                    // Without both parameters, the view is a square of screen width until the
                    // image arrives.
                    imageView.getLayoutParams().height = imageWidth;
                }

                com.facebook.drawee.generic.GenericDraweeHierarchy aVar = imageView.getHierarchy();
                RoundingParams drawH = new RoundingParams();
                // Square corners for this sized layout.
                drawH.setCornersRadius(0f);
                aVar.setRoundingParams(drawH);

                // Once the intermediate or final image decodes, its real width and height replace
                // the ratio taken from the url.
                com.facebook.drawee.controller.BaseControllerListener dListener = new com.facebook.drawee.controller.BaseControllerListener() {
                    @Override
                    public void onIntermediateImageSet(String id, Object imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                        applyAspectRatio(imageView, (ImageInfo) imageInfo);

                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        applyAspectRatio(imageView, (ImageInfo) imageInfo);

                    }
                };

                // setOldController lets Fresco reuse the controller already on the recycled view
                // instead of starting from a fresh one.
                imageController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(uri))
                        .setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(previewURI))
                        .setOldController(imageView.getController())
                        .setControllerListener(dListener)
                        .setAutoPlayAnimations(inDetailScreen)
                        .build();

            } else {
                imageView.getHierarchy().setPlaceholderImage(this.attachment.pageNumber);


                imageController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(uri))
                        .setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(previewURI))
                        .setOldController(imageView.getController())
                        .setAutoPlayAnimations(inDetailScreen)
                        .build();
            }

            if (imageController != null) {
                imageView.setController(imageController);
            }
            // The placeholder is stretched to fill the view. The real image is cropped around the
            // point at horizontal centre and top edge, so the top of tall images stays visible.
            imageView.getHierarchy().setPlaceholderImage(this.attachment.pageNumber, ScalingUtils.ScaleType.FIT_XY);
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            imageView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f,0f));
        } else {
            // Items with an externalUrl load nothing here and only take the layout params given to
            // the constructor.
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
        }

        imageView.setVisibility(View.VISIBLE);
    }

    private void applyAspectRatio(SimpleDraweeView img, ImageInfo imageInfo) {
        if (imageInfo != null) {
            // The ratio is width over height; for example, 1200x800 gives 1.5.
            img.setAspectRatio((float) imageInfo.getWidth()/imageInfo.getHeight());
        }
    }

    @Override
    public void bind(BaseAttachmentHolder bHolder, Object bItem, int position) {
        // The item must be a FileItem; any other type fails the cast.
        this.attachment = (FileItem)bItem;
        this.position   = position;
        bindImage();

    }


    @Override
    public void onClick(View v) {
        Intent launchIntent;
        // When EngageUtils.isBoxDevice reports true, the file opens in MAWebView at a viewer URL
        // built from Engage.subDomain, Engage.serverDomain and the attachment id. That activity is
        // started from the application context in a new task.
        if (EngageUtils.isBoxDevice(activity)) {
            // Without a bound attachment there is no id for the URL, so a malformed url toast is
            // shown instead.
            if (attachment == null) {
                ToastUtil.showToast(activity, activity.getResources().getString(StringResourceIds.EXP_MALFORMED_URL), 1);
                return;
            }

            launchIntent = new Intent(activity.getApplicationContext(), MAWebView.class);
            String url = "https://" + Engage.subDomain + "." + Engage.serverDomain + "/mobile/files/box_viewer?file_id=" + attachment.id;
            launchIntent.putExtra("url", url);
            launchIntent.putExtra("title", this.attachment.name);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).isExternalLaunch = true;
            }
            activity.getApplicationContext().startActivity(launchIntent);
            return;
        }

        launchIntent = new Intent(activity.getApplicationContext(), ImagePageViewerActivity.class);
        // Mail thread attachments send the thread id with type 2 and the thread's parent id. Other
        // attachments send feedId as both ids with type 1. In both cases the id must parse to a
        // number above zero, or nothing opens.
        if (parentObject instanceof MailThread) {
            String id = ((MailThread)parentObject).id;
            if (Integer.parseInt(id) <= 0) {
                return;
            }
            launchIntent.putExtra("Id", id);
            launchIntent.putExtra("type", 2);
            launchIntent.putExtra("feedId", feedId);
            launchIntent.putExtra("commentParentID", ((MailThread)parentObject).parentId);
        } else {
            if (Integer.parseInt(feedId) <= 0) {
                return;
            }

            launchIntent.putExtra("feedId", feedId);
            launchIntent.putExtra("Id", feedId);
            launchIntent.putExtra("type", 1);
        }

        // The tapped attachment's position in its list and its id are sent along.
        launchIntent.putExtra("position", position);
        launchIntent.putExtra("attachmentId", this.attachment.id);
        // Needed where the activity is started from the application context, not an Activity; a
        // start for a result keeps to the profile's task, or the result is cancelled at once.
        if (!(activity instanceof ColleagueProfileView))
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Mark the launching screen as opening an external activity
        if (activity instanceof ColleagueProfileView) {
            ((ColleagueProfileView) activity).isExternalLaunch = true;
            ((ColleagueProfileView) activity).resetTimelineFlag();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).isExternalLaunch = true;
        }
        // When this screen is hosted inside a ProjectDetailsView, both the host and this activity
        // are flagged, with this activity cast to ProjectWallScreen, so it must be one in that
        // case.
        if(activity.getParent() != null && activity.getParent() instanceof ProjectDetailsView){
            ((ProjectDetailsView)activity.getParent()).isExternalLaunch=true;
            ((ProjectWallScreen)activity).launchingExternal = true;
        }
        // A colleague profile starts the viewer for a result with request code 13 from its own
        // task; every other screen starts it from the application context.
        if (activity instanceof ColleagueProfileView)
            activity.startActivityForResult(launchIntent, 13);
        else
            activity.getApplicationContext().startActivity(launchIntent);
    }
}
