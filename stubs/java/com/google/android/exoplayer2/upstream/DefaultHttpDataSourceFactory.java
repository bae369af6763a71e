/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory. */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private final String userAgent;
    private final TransferListener<?> listener;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<?> listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    public DefaultHttpDataSourceFactory(String userAgent) {
        this(userAgent, null);
    }

    @Override
    public HttpDataSource createDataSource() {
        // Listener ignored here; ExoPlayer passes it to each DefaultHttpDataSource.
        return new UriDataSource(userAgent);
    }
}
