/*
 * Binds a list of FileItem attachments to RecyclerView rows that show a square Fresco thumbnail, a
 * play marker for video items and an overflow menu button. onBindViewHolder fills each row through
 * loadPreview and wires two click paths. Tapping the row calls openAttachment, which picks a
 * viewer activity by device and file type. The menu button calls showPopupMenu, whose listener
 * ends in copyLink. Click handlers read attachmentList by position when tapped, and the host
 * Activity must be a BaseActivity because openAttachment casts it to one.
 */
package com.ms.engage.utils

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ms.engage.Engage
import com.ms.engage.R
import com.ms.engage.model.FileItem
import com.ms.engage.model.TreeNode
import com.ms.engage.ui.AttachmentDownloadView
import com.ms.engage.ui.BaseActivity
import com.ms.engage.ui.ColleagueProfileView
import com.ms.engage.ui.MAWebView
import com.ms.engage.ui.MediaGalleryAdapter
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.exoplyer2.StreamingView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import java.util.ArrayList

internal class AttachmentAdapter(val attachmentList: ArrayList<FileItem>, private val context: Activity, private val keyValue: TreeNode) : RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>(){
    /**
     * Edge length in pixels of each thumbnail; init replaces this starting value with what
     * EngageUiUtils.dpToPx returns for 120f.
     */
    private var thumbnailSize = 120


    override fun getItemCount(): Int {
        return attachmentList.size
    }

    /**
     * Keeps no view references of its own; onBindViewHolder looks up child views by id on every
     * bind.
     */
    inner class AttachmentViewHolder(itemView1: View): RecyclerView.ViewHolder(itemView1)

    init {
        thumbnailSize = EngageUiUtils.dpToPx(context, 120f)
    }

    /**
     * A new menu is built on each tap and anchored to the tapped button, and its listener holds
     * the attachment passed in at that moment.
     */
    private fun showPopupMenu(view: View, attachment: FileItem) {
        val popupMenu: PopupMenu = PopupMenu(view.context, view)
        popupMenu.menuInflater.inflate(R.menu.media_list_menu, popupMenu.menu)
        // Only the copy-link action is offered for attachments
        popupMenu.menu.removeItem(R.id.info)
        popupMenu.menu.removeItem(R.id.pin_it)
        popupMenu.menu.removeItem(R.id.share)
        popupMenu.menu.removeItem(R.id.info)
        popupMenu.menu.removeItem(R.id.comments)
        popupMenu.menu.removeItem(R.id.access_history)
        popupMenu.menu.removeItem(R.id.delete)
        // Menu items other than copy_link reach the listener and do nothing.
        popupMenu.setOnMenuItemClickListener(CopyLinkMenuListener(attachment))
        popupMenu.show()
    }

    inner class CopyLinkMenuListener(currItem: FileItem) : PopupMenu.OnMenuItemClickListener {
        private val attachment: FileItem
        override fun onMenuItemClick(menuItem: MenuItem): Boolean {
            when (menuItem.itemId) {
                R.id.copy_link -> copyLink(attachment)
            }
            return false
        }

        init {
            attachment = currItem
        }
    }

    /**
     * A null or empty link is ignored, and the toast appears only when EngageUtils.copyToClipboard
     * returns true.
     */
    private fun copyLink(attachment: FileItem) {
        if (attachment.mLink != null && attachment.mLink.length > 0) {
            if (EngageUtils.copyToClipboard(attachment.mLink, context)) {
                ToastUtil.showToast(context, context.getString(R.string.copy_to_clipboard), 0)
            }
        }
    }

    /**
     * Uses the same previewURL as both the low-res request and the final request. Passing the
     * view's old controller lets Fresco reuse it when a row is recycled. Items with a null or
     * empty previewURL skip the resize and only get setImageURI with an empty string.
     */
    fun loadPreview(view: SimpleDraweeView?, position: Int) {
        if (view == null) return
        val item = attachmentList[position]
        if (item.previewURL != null && item.previewURL.isNotEmpty()) {
            val controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(item.previewURL))
                .setImageRequest(
                    ImageRequest.fromUri(
                        item.previewURL
                    )
                )
                .setOldController(view.controller)
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true).build()
            // Width and height get the same pixel value, so every thumbnail is square whatever the
            // image's own shape.
            view.layoutParams.height = thumbnailSize
            view.layoutParams.width = thumbnailSize
            if (controller != null) {
                view.setController(controller)
            }
            return
        }
        view.setImageURI("")
    }

    /**
     * Checks in this order: a Box device opens MAWebView, a video attachment opens StreamingView,
     * an image or GIF name opens ImagePageViewerActivity, and anything else opens
     * AttachmentDownloadView. isExternalLaunch is set on the host before any of these launches.
     */
    fun openAttachment(attachment : FileItem,position:Int) {
        val isVideoAttach: Boolean = FileUtility.isVideoAttachment(attachment)
        (context as BaseActivity).isExternalLaunch = true
        if (EngageUtils.isBoxDevice(context)) {
            // Open the file in the in-app Box viewer
            val boxintent =
                Intent(
                    context.applicationContext,
                    MAWebView::class.java
                )
            // The url joins Engage.subdomain and Engage.domain with the attachment id as the
            // file_id query parameter, and fullPath serves as the page title.
            boxintent.putExtra(
                "url",
                "https://" + Engage.subdomain + "." + Engage.domain + "/mobile/files/box_viewer?file_id=" + attachment.id
            )
            boxintent.putExtra("title", attachment.fullPath)
            // The activity is started from the application context, which is not an Activity, so
            // NEW_TASK is required for startActivity to succeed.
            boxintent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.applicationContext.startActivity(boxintent)
            return
        }
        else if (isVideoAttach){
            // Inside the video branch the item launches only if EngageUtils also treats it as
            // video or its name is an audio file; otherwise the method returns without opening
            // anything.
            if (EngageUtils.isVideoAttachment(attachment) || FileUtility.isAudioFile(attachment.fullPath)) {
                val streamingIntent = Intent(context.applicationContext, StreamingView::class.java)
                // The extras map fullUrl to url, description to content_type, uploadStatus to
                // streamingUrl and fullPath to file_name.
                streamingIntent.putExtra("url", attachment.fullUrl)
                streamingIntent.putExtra("content_type", attachment.description)
                streamingIntent.putExtra("streamingUrl", attachment.uploadStatus)
                streamingIntent.putExtra("file_name", attachment.fullPath)
                streamingIntent.putExtra("previewURL", attachment.previewURL)
                context.isExternalLaunch = true
                // Request code 4000 lets the host's onActivityResult tell this return apart from
                // others.
                context.startActivityForResult(streamingIntent, 4000)
            }
            return
        }else if (FileUtility.isImageOrGifName(
                attachment.fullPath
            )
        ) {
            val fileIntent = Intent(
                context.applicationContext,
                com.ms.engage.ui.ImagePageViewerActivity::class.java
            )
            fileIntent.putExtra("Id", keyValue.name)
            fileIntent.putExtra("type", 3)
            fileIntent.putExtra("position", position)
            fileIntent.putExtra("attachmentId", attachment.id)
            // A ColleagueProfileView host starts the pager for a result with request code 13.
            // Other hosts launch it from the application context, which needs NEW_TASK.
            if (context is ColleagueProfileView) {
                context.startActivityForResult(
                    fileIntent,
                    13
                )
            } else {
                fileIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.applicationContext.startActivity(fileIntent)
            }
            return
        }
        // Reached by any file the branches above did not handle. This launch uses the Activity
        // itself, so no NEW_TASK flag is set.
        val downloadIntent = Intent(context, AttachmentDownloadView::class.java)
        downloadIntent.putExtra("doc_id", attachment.id)
        downloadIntent.putExtra("FROM_LINK", true)
        context.startActivity(downloadIntent)
    }

    /**
     * Every bind resets the placeholder, the play marker and the preview, because recycled rows
     * still hold the state of the item they last showed.
     */
    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        var target = holder.itemView.findViewById<View>(R.id.media_image_fixed) as SimpleDraweeView
        target.show()
        target = holder.itemView.findViewById<View>(R.id.media_image_fixed) as SimpleDraweeView
        // Each bind draws the next placeholder from MediaGalleryAdapter.nextPlaceholder, which
        // Fresco shows until the preview loads or when there is none.
        target.hierarchy.setPlaceholderImage(MediaGalleryAdapter.nextPlaceholder())
        // play_image is shown only for items FileUtility classes as video, and is hidden otherwise
        // so a recycled row does not keep it.
        if (FileUtility.isVideoAttachment(attachmentList.get(position))) {
            val playImage = holder.itemView.findViewById<View>(R.id.play_image) as TextView
            playImage.show()
        } else {
            val playImage = holder.itemView.findViewById<View>(R.id.play_image) as TextView
            playImage.hide()
        }
        val imageView = holder.itemView.findViewById<View>(R.id.media_image_fixed) as SimpleDraweeView
        loadPreview(imageView,position)
        holder.itemView.setOnClickListener {
            openAttachment(attachmentList[position],position)
        }
        val menuBtn = holder.itemView.findViewById<View>(R.id.more_action_menu) as TextView
        menuBtn.setOnClickListener {
            showPopupMenu(it,attachmentList[position])
        }

    }

    /**
     * Every row uses the same layout, and viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.user_attachemnt_item, parent, false)
        return AttachmentViewHolder(view)
    }

}
