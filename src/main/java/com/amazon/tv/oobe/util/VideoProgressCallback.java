/*
 * Receives playback progress updates and the finished video's URI.
 */
package com.amazon.tv.oobe.util;

import android.net.Uri;

public interface VideoProgressCallback {

    void onProgress(final long millis, final float percentage);

    void onComplete(final Uri uri);

}
