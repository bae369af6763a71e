/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.upstream.DefaultBandwidthMeter. */
package com.google.android.exoplayer2.upstream;

/** Counts the bytes transferred; the estimate is bits per second since the first transfer. */
public class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {

    private long bytes;
    private long startMs = -1;

    @Override
    public synchronized void onBytesTransferred(Object source, int bytesTransferred) {
        if (startMs < 0)
            startMs = android.os.SystemClock.elapsedRealtime();
        bytes += bytesTransferred;
    }

    @Override
    public synchronized long getBitrateEstimate() {
        long elapsed = startMs < 0 ? 0 : android.os.SystemClock.elapsedRealtime() - startMs;
        return elapsed <= 0 ? NO_ESTIMATE : bytes * 8000 / elapsed;
    }
}
