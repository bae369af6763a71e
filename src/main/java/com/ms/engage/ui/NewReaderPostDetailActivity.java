package com.ms.engage.ui;

/**
 * Reads a post or a wiki. Callers start it with the extras that PageDetailActivity reads: "id",
 * "post_type" ("P" or "G" for a post, "W" for a wiki, "C" for a page), and optionally "projectID",
 * "feed_id", "headertitle", "isTemp" and "url". The reading itself (fetching, drawing the page,
 * reactions, comments, attachments) is PageDetailActivity's; callers tell this screen apart by
 * its class.
 */
public class NewReaderPostDetailActivity extends PageDetailActivity {
}
