/*
 * Copies a drawable resource into an image file at a given path on a background AsyncTask, then
 * marks that path's registered entry ready. It also removes and calls every callback waiting on
 * that path. mRegisteredImages and mRequests are shared with the task, and both must already hold
 * an entry for the path before the task finishes.
 */
package com.amazon.tv.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.apache.commons.io.IOUtils;

public class ResourceImageLoader {
    private static final String TAG = "ResourceImageLoader";

    public interface Callback {
        void onResourceImageLoaded(String path);
    }

    /**
     * resourceId names the drawable to copy; ready becomes true once the copy task has finished
     * for the path.
     */
    public static class ResourceImageData {
        public int resourceId;
        public boolean ready;
    }

    public enum State {
        UNREGISTERED,
        REGISTERED,
        READY;
    }

    public Context mContext;
    public Executor mExecutor;

    public String mResourceImageDir;
    public Map<String, ResourceImageData> mRegisteredImages;
    /**
     * Callbacks waiting per path. Each set is removed when the copy finishes, so each callback
     * fires at most once.
     */
    public Map<String, Set<Callback>> mRequests;

    public State getImageState(String path) {
        throw null;
    }

    /**
     * Runs the copy off the main thread; onPostExecute then updates the shared maps on the main
     * thread.
     */
    public class CopyResourceImageTask extends AsyncTask<Void, Integer, Void> {
        public final String mPath;
        public final int mResourceId;

        public CopyResourceImageTask(String path, int resourceId) {
            mPath = path;
            mResourceId = resourceId;
        }

        @Override
        public Void doInBackground(Void... params) {
            // An existing file is reused as is, and onPostExecute still marks it ready and
            // notifies.
            if (!new File(mPath).isFile()) {  // check if file already created
                // mkdir creates only the last directory level of mResourceImageDir.
                new File(mResourceImageDir).mkdir();

                boolean success = false;
                BufferedOutputStream outStream = null;
                Resources res = mContext.getResources();
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(res, mResourceId);
                    if (bitmap != null) {
                        outStream = new BufferedOutputStream(new FileOutputStream(mPath));

                        String extension;
                        // The text after the last dot picks the format: "img/a.jpg" gives "jpg"
                        // and JPEG. No dot, or any other ending including "JPG", gives PNG.
                        int i = mPath.lastIndexOf(".");
                        if (i == -1) {
                            extension = "";
                        } else {
                            extension = mPath.substring(i + 1);
                        }

                        Bitmap.CompressFormat compressFormat;
                        if (extension.equals("jpg") || extension.equals("jpeg")) {
                            compressFormat = Bitmap.CompressFormat.JPEG;
                        } else {
                            compressFormat = Bitmap.CompressFormat.PNG;
                        }
                        // Quality 100 is the highest JPEG quality; PNG is lossless and ignores it.
                        success = bitmap.compress(compressFormat, 100, outStream);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Caught Exception copying resource image", e);
                } finally {
                    // closeQuietly accepts the null stream left when decoding fails.
                    IOUtils.closeQuietly(outStream);
                    // The path is deleted on failure so a partial file is not taken as a finished
                    // copy next time.
                    if (!success) {
                        Log.e(TAG, "Failed to copy resource image.  Deleting");
                        new File(mPath).delete();
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            mRegisteredImages.get(mPath).ready = true;
            Set<Callback> callbacks = mRequests.remove(mPath);
            // Callbacks run on the main thread and receive the path of the copied file.
            for (Callback callback : callbacks) {
                callback.onResourceImageLoaded(mPath);
            }
        }
    }
}
