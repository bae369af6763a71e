/*
 * Gathers FileItems to page through: either the image-named attachments of a cached feed or
 * comment, or the image entries of a cached media-gallery list turned into FileItems. It then
 * shows them in a ViewPager. The starting page is the "position" extra, clamped to the list,
 * unless an item's id or key matches the selected id. The screen finishes at once when there are
 * no extras or no images were found.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailThread;
import com.ms.engage.model2.ShareInfo;
import com.ms.engage.utils.FileUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the images attached to a feed (extra "type" 1, "feedId"), to one of its comments
 * (type 2, "Id" the comment, "feedId" its feed), or through the images of the media gallery
 * ("fromMediaGallery", "mediaItemID"). It opens on the attachment "attachmentId", else on
 * "position". Swiping and sharing are ImagePagerAdapter's.
 */
public class ImagePageViewerActivity extends BaseActivity {

    /**
     * Filled by the load methods before the adapter is created; its order is the page order.
     */
    private final ArrayList<FileItem> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_page_viewer_layout);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        String selectedId = extras.getString("attachmentId");
        // In gallery mode the media item's id replaces "attachmentId" as the page to open on.
        if (extras.getBoolean("fromMediaGallery", false)) {
            selectedId = loadMediaGalleryImages(extras.getString("mediaItemID"));
        } else {
            loadAttachments(extras.getInt("type", 1), extras.getString("Id"), extras.getString("feedId"));
        }
        if (images.isEmpty()) {
            finish();
            return;
        }
        // Clamped to a valid page: a position of 7 with 3 images gives 2, and a negative one gives
        // 0.
        int current = Math.max(0, Math.min(extras.getInt("position", 0), images.size() - 1));
        // The loop does not stop at the first match, so when several items match, the last one
        // sets the page.
        for (int i = 0; i < images.size(); i++) {
            FileItem item = images.get(i);
            if (selectedId != null && (selectedId.equals(item.id) || selectedId.equals(item.key))) {
                current = i;
            }
        }
        ViewPager pager = (ViewPager) findViewById(ViewIds.viewpager);
        pager.setAdapter(new ImagePagerAdapter(this, images));
        // false jumps straight to the page, with no scroll animation.
        pager.setCurrentItem(current, false);
        findViewById(ViewIds.close_btn).setOnClickListener(this);
    }

    /** The image attachments of the feed, or of its comment for type 2. */
    private void loadAttachments(int type, String id, String feedId) {
        FeedItem feed = feedId != null ? FeedCache.getInstance().findItem(feedId) : null;
        if (feed == null) {
            return;
        }
        List<FileItem> files = feed.attachments;
        // For a comment, the feed's own attachments are dropped; if no comment has that id, files
        // stays null and the screen finishes with no images.
        if (type == 2) {
            files = null;
            for (int i = 0; i < feed.comments.size(); i++) {
                MailThread comment = feed.comments.get(i);
                if (comment.id != null && comment.id.equals(id)) {
                    files = comment.attachments;
                }
            }
        }
        if (files != null) {
            for (FileItem file : files) {
                // Images are picked by file name (fullPath), not by content type.
                if (FileUtility.isImageOrGifName(file.fullPath)) {
                    images.add(file);
                }
            }
        }
    }

    /**
     * The images of the media gallery list that holds the item; returns the id of the page to
     * open on.
     */
    private String loadMediaGalleryImages(String mediaItemId) {
        // The first list that holds the item is used, so the filtered list wins over the project
        // list, and both win over the full gallery.
        List[] lists = {EngageCache.filteredMediaGalleryList, EngageCache.projectMediaGalleryList, EngageCache.mediaGalleryList};
        for (List list : lists) {
            if (list == null || !containsMediaItem(list, mediaItemId)) {
                continue;
            }
            for (Object entry : list) {
                ShareInfo info = (ShareInfo) entry;
                // Every image of that list becomes a page, not only the item, and each file's id
                // is the entry's linkId, so the selected id finds the item's page.
                if ("Image".equalsIgnoreCase(info.contentType)) {
                    FileItem file = new FileItem(info.linkId, info.name, null, info.name, 0,
                            info.viewerUrl != null ? info.viewerUrl : info.downloadUrl, System.currentTimeMillis());
                    file.id = info.linkId;
                    file.previewUrl = info.previewUrl;
                    images.add(file);
                }
            }
            return mediaItemId;
        }
        return mediaItemId;
    }

    private static boolean containsMediaItem(List list, String mediaItemId) {
        for (Object entry : list) {
            // A null mediaItemId never matches, so the lists are skipped and the screen finishes.
            if (entry instanceof ShareInfo && mediaItemId != null && mediaItemId.equals(((ShareInfo) entry).linkId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.close_btn) {
            // Close returns RESULT_OK; any other click goes to BaseActivity.
            setResult(RESULT_OK);
            finish();
            return;
        }
        super.onClick(view);
    }
}
