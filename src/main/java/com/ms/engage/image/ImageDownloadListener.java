/*
 * An empty interface: it declares no methods for implementers to supply.
 */
package com.ms.engage.image;

public interface ImageDownloadListener {
}
