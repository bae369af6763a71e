/*
 * Fills an ImageTarget with a bitmap: it downloads the bytes when the target has none, then
 * decodes them scaled down by a power of two toward at most 300×300. The target is shared state,
 * holding the worker thread so other code can interrupt it, the raw bytes, the bitmap and a slot
 * code set at each stage. Interruption checks between steps stop work early. The finally block
 * always sets the last slot (10 without bytes, 6 when decoding gave nothing, 7 with a bitmap),
 * clears the worker and clears the interrupt flag.
 */
package com.ms.engage.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.utils.AppConstants;
import app.image.ImageTarget;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadProfileRunnable implements java.lang.Runnable {

	/**
	 * Serves as both input (URL, cached bytes, target size) and output (bytes, bitmap, slot
	 * codes).
	 */
	final ImageTarget callback;

	public DownloadProfileRunnable(ImageTarget callback) {
		this.callback = callback;
	}
	@SuppressWarnings("resource")
	public void run() {
		callback.setWorker(Thread.currentThread());
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		byte[] bytes = callback.getData();
		Bitmap imageBitmap = null;
		try {
			if(Thread.interrupted()) {
				throw new InterruptedException();
			}
			// download only when no data is present yet
			if(bytes == null) {
				callback.setSlot(callback, 11);
				InputStream responseInputStream = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) callback.getUrl().openConnection();
					String url = callback.getUrl().toString();
					if (url.contains("/media")) {
						String value = "_felix_session_id" + "=" + Engage.sessionId;
						if (!url.contains("_felix_session_id")) {
							if (url.contains("?"))
								url += "&" + value;
							else
								url += "?" + value;
						}
						// Media URLs get the session id sent as a Cookie header.
						conn.setRequestProperty("Cookie", value);

					}

					conn.setRequestProperty("User-Agent", AppConstants.userAgent);

					if(Thread.interrupted()) {
						throw new InterruptedException();
					}
					responseInputStream = conn.getInputStream();
					if(Thread.interrupted()) {
						throw new InterruptedException();
					}
					int conLen = 0;
					conLen = conn.getContentLength();

					int bufSize = 2048;
					byte[] tmpBuffer = new byte[bufSize];
					int nRead, bytesReadSoFar = 0, bytesToRead = bufSize;
					// Reads into the buffer at offset bytesReadSoFar, at most bytesToRead bytes.
					// When the buffer fills it grows by 2048 and bytesToRead resets. Example:
					// reads of 1000 and then 1048 bytes fill 2048, so the buffer becomes 4096 with
					// 2048 bytes free. The loop ends when read returns -1.
					while ((nRead = responseInputStream.read(tmpBuffer, bytesReadSoFar, bytesToRead)) >= 0) {
						bytesReadSoFar += nRead;
						bytesToRead -= nRead;

						if (Thread.interrupted()) {
							throw new InterruptedException();
						}

						if (bytesReadSoFar >= tmpBuffer.length) {

							byte[] newTmpBuffer = new byte[tmpBuffer.length + bufSize];
							System.arraycopy(tmpBuffer, 0, newTmpBuffer, 0, tmpBuffer.length);
							tmpBuffer = newTmpBuffer;
							bytesToRead = bufSize;
						}
					}

					// Trims the buffer to exactly the bytes received.
					bytes = new byte[bytesReadSoFar];
					System.arraycopy(tmpBuffer, 0, bytes, 0, bytesReadSoFar);
					if(Thread.interrupted()) {
						throw new InterruptedException();
					}

				} catch (IOException e) {
					e.printStackTrace();
					return;
				} finally {

					if (responseInputStream != null) {
						try {
							responseInputStream.close();
						} catch (Exception e) {
						}
					}
				}
			}

			// The bytes are stored before decoding, so a later run on this target skips the
			// download.
			callback.setData(bytes);
			callback.setSlot(callback, 5);

			BitmapFactory.Options tmpOpts = new BitmapFactory.Options();
			// The target width and height are each capped at 300.
			int desiredWidth = callback.getTargetWidth();
			if (desiredWidth > 300) {
				desiredWidth = 300;
			}
			int desiredHeight = callback.getTargetHeight();
			if (desiredHeight > 300) {
				desiredHeight = 300;
			}

			if (Thread.interrupted()) {
				return;
			}
			// With inJustDecodeBounds set, this pass only fills outWidth and outHeight.
			tmpOpts.inJustDecodeBounds = true;
			if (Build.VERSION.SDK_INT >= 11) {
				tmpOpts.inMutable = true;
			}
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, tmpOpts);

			// A target width or height of 0 makes these divisions throw ArithmeticException, which
			// the outer catch absorbs, so slot 6 is set.
			int heightRatio = tmpOpts.outHeight / desiredHeight;
			int widthRatio = tmpOpts.outWidth / desiredWidth;
			int inSampleSize = 1;

			// Doubles the sample size while halving once more would keep both sides at or above
			// the target. Example: 1200×900 with a 300×300 target gives 600/450 at size 1, so it
			// doubles; 300/225 at size 2, so it stops at 2.
			while (!(tmpOpts.outWidth / inSampleSize / 2 < desiredWidth || tmpOpts.outHeight / inSampleSize
					/ 2 < desiredHeight)) {
				inSampleSize *= 2;
			}

			if (inSampleSize > 1) {
				tmpOpts.inSampleSize = inSampleSize;
			}

			if (Thread.interrupted()) {
				return;
			}

			tmpOpts.inJustDecodeBounds = false;

			int retries = 2;
			// Decodes at most twice. Any Throwable, such as OutOfMemoryError, triggers gc and a
			// 250 ms pause; an interrupt during that pause returns.
			for (int i = 0; i < retries; ++i) {
				try {
					imageBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, tmpOpts);
					break;
				} catch (Throwable e) {
					Log.e("DownloadProfileRunnable", "Out of memory in decode stage. Throttling.");
					System.gc();

					if (Thread.interrupted()) {
						return;
					}

					try {
						Thread.sleep(250);
					} catch (InterruptedException stop) {
						return;
					}
				}
			}
		} catch (Exception e) {
			// the resulting state is reported below
		} finally {
			if (bytes == null) {
				callback.setSlot(callback, 10);
			} else {
				if (imageBitmap == null) {
					callback.setSlot(callback, 6);
				} else {
					callback.setBitmap(imageBitmap);
					callback.setSlot(callback, 7);
				}
			}
			callback.setWorker(null);
			// Clears the interrupt flag so the thread does not carry it into its next task.
			Thread.interrupted();
		}
	}
}
