/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.DefaultLoadControl. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

/** How much media to buffer before and during playback. */
public class DefaultLoadControl implements LoadControl {

    private final DefaultAllocator allocator;
    private final int minBufferMs;
    private final int maxBufferMs;
    private final long bufferForPlaybackMs;
    private final long bufferForPlaybackAfterRebufferMs;

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                              long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    }

    public DefaultLoadControl() {
        this(new DefaultAllocator(true, 64 * 1024), 15000, 30000, 2500, 5000);
    }

    @Override
    public long getMinBufferUs() {
        return minBufferMs * 1000L;
    }

    /** How long the player waits in STATE_BUFFERING before it reports STATE_READY. */
    long getBufferForPlaybackMs() {
        return bufferForPlaybackMs;
    }
}
