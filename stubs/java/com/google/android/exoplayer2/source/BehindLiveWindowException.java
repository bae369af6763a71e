/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.source.BehindLiveWindowException. */
package com.google.android.exoplayer2.source;

import java.io.IOException;

/** The position fell behind a live stream's window. */
public final class BehindLiveWindowException extends IOException {
}
