/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.Timeline. */
package com.google.android.exoplayer2;

/** The windows (items) and periods the player holds: one of each per prepared media source. */
public class Timeline {
    public static final Timeline EMPTY = new Timeline(0);

    private final int count;

    public Timeline(int count) {
        this.count = count;
    }

    public int getWindowCount() {
        return count;
    }

    public int getPeriodCount() {
        return count;
    }

    public boolean isEmpty() {
        return count == 0;
    }
}
