/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource. */
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.BaseUriMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** A SmoothStreaming stream (.ism). */
public final class SsMediaSource extends BaseUriMediaSource {

    /**
     * The chunk source factory is ignored in this stub, unlike ExoPlayer, which loads the
     * SmoothStreaming fragments through it.
     */
    public SsMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory, SsChunkSource.Factory chunkSourceFactory,
                         Handler eventHandler, AdaptiveMediaSourceEventListener eventListener) {
        super(manifestUri, manifestDataSourceFactory, C.TYPE_SS, eventHandler, eventListener);
    }
}
