/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.source.MediaSource. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

/** The media a player plays: here its URI and its kind (C.TYPE_*). */
public interface MediaSource {
    Uri getUri();

    int getContentType();
}
