/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.upstream.TransferListener. */
package com.google.android.exoplayer2.upstream;

/** Told of data transfers (used to estimate bandwidth). */
public interface TransferListener<S> {
    void onBytesTransferred(S source, int bytesTransferred);
}
