/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: the data sources of com.google.android.exoplayer2.upstream (one plain class for all of them). */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** A data source of this stand-in: it names its user agent; no bytes are read (no decoding here). */
final class UriDataSource implements HttpDataSource {

    final String userAgent;
    private Uri uri;

    UriDataSource(String userAgent) {
        this.userAgent = userAgent;
    }

    void open(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
