package com.ms.engage.upload;

import com.ms.engage.model.SortableEntry;

import java.util.ArrayList;

/**
 * One batch of files being uploaded together (a share, a story, a media-gallery or docs upload),
 * kept by GroupStateManager under its request id until the batch's follow-up request is sent.
 */
public class DocFilterState {
    /** The colleague a story is shared with; null for other batches. */
    public String coworkerId;
    /** The files of the batch, and those the user removed before they were sent. */
    public ArrayList<SortableEntry> items = new ArrayList<>();
    public ArrayList<SortableEntry> removedItems = new ArrayList<>();
    /** The id the batch is registered under (the transaction id). */
    public String requestId;
    /** "File", "Story" or "MEDIA_GALLERY": picks the upload URL and the follow-up request. */
    public String type;
    /** The team or conversation the files go to, if any. */
    public String conversationId;
    /** Set once the user has sent the batch, so it is posted when its uploads finish. */
    public boolean ready;

    public DocFilterState(String coworkerId, SortableEntry item, String requestId, String type, String conversationId) {
        this.coworkerId = coworkerId;
        if (item != null) {
            items.add(item);
        }
        this.requestId = requestId;
        this.type = type;
        this.conversationId = conversationId;
    }
}
