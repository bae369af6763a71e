/*
 * Enumerates streaming, M3U8 and MP4 kinds, followed by STATUS_LAST.
 */
package com.ms.engage.ui;

enum StreamType {
    STREAMING,
    M3U8,
    MP4,
    STATUS_LAST
}
