/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.source.ExtractorMediaSource. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/** A plain media file (mp4, mp3, ...). */
public final class ExtractorMediaSource extends BaseUriMediaSource {

    public interface EventListener {
        void onLoadError(IOException error);
    }

    private final ExtractorsFactory extractorsFactory;

    /**
     * The extractors factory is only stored and never used here, unlike ExoPlayer, which reads the
     * media with it.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        super(uri, dataSourceFactory, C.TYPE_OTHER, eventHandler, eventListener);
        this.extractorsFactory = extractorsFactory;
    }
}
