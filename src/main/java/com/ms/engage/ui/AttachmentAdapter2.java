/*
 * Shows a post's file attachments as rows with a thumbnail and the file's full path, and opens the
 * chosen attachment on tap. The adapter keeps its own copy of the list, filled by the constructor
 * or setAttachments. Each bound row stores its FileItem as the view tag, so the click handler
 * reads the item of the row as currently bound. Without Box enabled a row shows only a type icon,
 * and with it an image preview loads when there is one. A tap shows an alert when Box is off, and
 * otherwise opens a Box web viewer, a streaming player, an image pager or
 * EngageUtils.openAttachment.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FileItem;
import android.os.Handler;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.exoplyer2.StreamingView;

import java.util.ArrayList;

public class AttachmentAdapter2 extends RecyclerView.Adapter<AttachmentAdapter2.AttachmentViewHolder> {
    /**
     * Owned by the adapter: the constructor and setAttachments copy the given elements in, so
     * later changes to the caller's list are not seen here.
     */
    ArrayList<FileItem> attachments = new ArrayList<FileItem>();
    Context context;
    Handler listener;
    String feedId;

    class AttachmentViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView thumbnail;
        TextView nameView;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            thumbnail = (SimpleDraweeView) itemView.findViewById(ViewIds.attachment_img);
            nameView = (TextView) itemView.findViewById(ViewIds.attachment_name);
        }
    }

    /**
     * atts must be non-null, since addAll is called on it, and only its elements are kept, not the
     * list object. listener and feedId are held for opening attachments on tap.
     */
    public AttachmentAdapter2(Context context, ArrayList<FileItem> atts, Handler listener, String feedId) {
        this.context = context;
        this.attachments.addAll(atts);
        this.listener = listener;
        this.feedId = feedId;

    }

    /**
     * Ids are just positions, so an item's id changes whenever rows before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, final int position) {
        final FileItem item = attachments.get(position);
        holder.nameView.setText(item.fullPath);
        // The tag lets the click listener find this row's item after the holder is recycled and
        // rebound.
        holder.itemView.setTag(item);

        // Spaces in the preview URL are encoded and written back to the item. A preview ending "a
        // b.png" becomes "a%20b.png" and stays so for later binds and for the click-time
        // previewUrl check.
        String uri = "";
        if(item.previewUrl != null) {
            uri = item.previewUrl;
            uri = uri.replaceAll(" ", "%20");
            item.previewUrl = uri;
        }
        // A loaded preview leaves this block so the thumbnail is not reset to empty
        thumbnailBlock:
        {
        // With Box off, only the type icon is set and control falls through to clear the image
        // below.
        if (!EngageUtils.isBoxEnabled(context)) {
            int iconTypeId = FileUtility.getFileIconType(item.fullPath);
            holder.thumbnail.getHierarchy().setPlaceholderImage(iconTypeId);

        } else if(uri == null || uri.isEmpty() || !FileUtility.isImageOrGifName(item.fullPath)) {
                // Reached when there is no preview or the name is not an image or GIF. A generic
                // file icon becomes the video icon when the description starts with "video" or the
                // extension is a video one.
                String ext = FileUtility.getFileExtension(item.fullPath);
                int iconTypeId = FileUtility.getFileIconType(item.fullPath);
                if(iconTypeId == R.drawable.d_file) {
                    if ((item.description != null && item.description.startsWith("video")) || FileUtility.isVideoExtension(ext)) {
                        iconTypeId = R.drawable.d_video;
                    }
                }
            holder.thumbnail.getHierarchy().setPlaceholderImage(iconTypeId);

        }
        else {
            try {
                // The placeholder is set first so the type icon shows while the preview loads.
                int iconTypeId = FileUtility.getFileIconType(item.fullPath);
                holder.thumbnail.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(iconTypeId));
                uri = uri.replaceAll(" ", "%20");
                Uri myImageUri = Uri.parse(uri);

                holder.thumbnail.setImageURI(myImageUri);
                break thumbnailBlock;
            } catch (Exception e) {
                int iconTypeId = FileUtility.getFileIconType(item.fullPath);
                holder.thumbnail.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(iconTypeId));
            }
        }
        // Runs on every path except a successful preview load, so a recycled row never keeps the
        // previous row's image.
        holder.thumbnail.setImageURI(Uri.EMPTY);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FileItem item = (FileItem) v.getTag();
                // With Box not enabled the tap only shows an alert and opens nothing; the context
                // must be a BaseActivity for that cast.
                if (!EngageUtils.isBoxEnabled(context)) {
                    EngageUiUtils.showAlertDialog(((BaseActivity) context), context.getString(StringResourceIds.str_not_logged_into_box), context.getString(StringResourceIds.str_not_configured));
                } else {
                    Intent i = null;
                    // Box devices open the file in a web viewer whose address is built from the
                    // app's subdomain, host name and the file id.
                    if (EngageUtils.isBoxDevice(context)) {
                        if (item == null) {
                            ToastUtil.showToast(context, context.getResources().getString(StringResourceIds.EXP_MALFORMED_URL), Toast.LENGTH_LONG);
                            return;
                        }
                        i = new Intent(context.getApplicationContext(), MAWebView.class);
                        i.putExtra("url", "https://" + Engage.subDomain + "." + Engage.hostName + "/mobile/files/box_viewer?file_id=" + item.id);
                        i.putExtra("title", item.fullPath);
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).isExternalLaunch = true;
                        }
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        // type is 1 for a video attachment and 2 otherwise. The EngageUtils video
                        // check or an audio file name also leads to the streaming player.
                        int type = FileUtility.isVideoAttachment(item) ? 1 : 2;
                        boolean isImage = false;
                        // An image row needs both a preview URL and an image or GIF name. Anything
                        // that is neither video, audio nor such an image goes to openAttachment.
                        if (item.previewUrl != null && FileUtility.isImageOrGifName(item.fullPath)) {
                            isImage = true;
                        }
                        if (type == 1 || EngageUtils.isVideoAttachment(item) || FileUtility.isAudioFile(item.fullPath)) {
                            i = new Intent(context.getApplicationContext(), StreamingView.class);
                            i.putExtra("url", item.category != null ? item.category: item.fullUrl);
                            i.putExtra("streamingUrl", item.uploadStatus);
                            i.putExtra("videoURL", item.source);
                            i.putExtra("content_type", item.description);
                            i.putExtra("file_name", item.fullPath);
                            if (FileUtility.isAudioFile(item.fullPath))
                                i.putExtra("isAudio", true);
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).isExternalLaunch = true;
                            }
                        } else if(isImage) {
                            i = new Intent(context.getApplicationContext(), ImagePageViewerActivity.class);
                            // feedId must be a numeric string. The image viewer opens only for a
                            // positive feed id; otherwise the tap does nothing.
                            int feedIDInt = Integer.parseInt(feedId);
                            if(feedIDInt <= 0) {
                                return;
                            }
                            i.putExtra("feedId", feedId);
                            i.putExtra("Id", feedId);
                            i.putExtra("type", 1);
                            i.putExtra("attachmentId", item.id);

                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).isExternalLaunch = true;
                            }
                        }else{
                            // openAttachment handles the file itself with the listener, so no
                            // activity is started here.
                            EngageUtils.openAttachment(null, item, context, listener, feedId);
                            return;
                        }
                    }
                    // Reached by the Box viewer, streaming and image cases, each of which has set
                    // i. Only the Box and image intents carry FLAG_ACTIVITY_NEW_TASK.
                    context.startActivity(i);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return attachments.size();
    }

    /**
     * Replaces the contents but does not notify; the caller must call notifyDataSetChanged
     * afterwards for the rows to update.
     */
    public void setAttachments(ArrayList<FileItem> atts) {
        this.attachments.clear();
        this.attachments.addAll(atts);
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // post_attachment_layout must contain attachment_img and attachment_name for the holder's
        // lookups.
        return new AttachmentViewHolder(LayoutInflater.from(context).inflate(R.layout.post_attachment_layout, parent, false));
    }

}
