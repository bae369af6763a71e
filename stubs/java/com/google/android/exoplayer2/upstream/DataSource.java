/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.upstream.DataSource. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** Reads media data from a URI. */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    Uri getUri();
}
