/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: the media sources of com.google.android.exoplayer2.source (their shared part). */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/** A source given by URI; reports load errors to its listener on the event handler. */
public abstract class BaseUriMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final int contentType;
    private final Handler eventHandler;
    private final Object eventListener;

    protected BaseUriMediaSource(Uri uri, DataSource.Factory dataSourceFactory, int contentType, Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.contentType = contentType;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }

    /** Tells the listener (ExtractorMediaSource.EventListener or AdaptiveMediaSourceEventListener) of a load error. */
    public void notifyLoadError(final IOException error) {
        if (eventHandler == null || eventListener == null)
            return;
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener instanceof ExtractorMediaSource.EventListener)
                    ((ExtractorMediaSource.EventListener) eventListener).onLoadError(error);
                if (eventListener instanceof AdaptiveMediaSourceEventListener)
                    ((AdaptiveMediaSourceEventListener) eventListener).onLoadError(uri, error, false);
            }
        });
    }
}
