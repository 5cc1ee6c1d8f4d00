/*
 * Loads a bitmap from a content URI off the main thread and hands it, or a bundled default
 * background, to the callback. loadImage starts an AsyncTask on the shared thread pool, and
 * doInBackground decodes through the content resolver, turning every exception into a null result.
 * onPostExecute runs on the main thread and either wraps the bitmap in a drawable or picks the
 * default drawable. The callback object must be an AccountPromotionSplashPageController, because
 * Callback declares no methods and onPostExecute casts to that class.
 */
package com.amazon.tv.oobe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.AccountPromotionSplashPageController;

import java.io.IOException;

/**
 * An image loader that loads images when available. If the image is not available, it will load
 * the default image file.
 */
public class AccountPromotionImageLoader {
    public static final String TAG = Utils.getSafeTag(AccountPromotionImageLoader.class);

    public Context mContext;
    public ImageLoader mImageLoaderTask;
    public Callback mCallback;

    public AccountPromotionImageLoader(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Each call replaces mImageLoaderTask with a new task. Tasks run in parallel on
     * THREAD_POOL_EXECUTOR rather than the serial default, so an earlier task is not cancelled and
     * can still deliver its result.
     */
    public void loadImage(Uri imageUri) {
        mImageLoaderTask = new ImageLoader();
        mImageLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUri);
    }

    /**
     * Marker interface with no methods; delivery goes through a cast to the controller class.
     */
    public interface Callback {}

    public final class ImageLoader extends AsyncTask<Uri, Void, Bitmap> {

        @Override
        public Bitmap doInBackground(Uri... params) {

            Bitmap bitmap = null;
            try {
                // A null URI skips decoding and returns null, which selects the default image.
                if (params[0] != null) {
                    bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), params[0]);
                }
            } catch (IOException e) {
                Log.e(TAG, "An unexpected I/O error happened while fetching bitmap. Using default background", e);
            } catch (SecurityException e) {
                // This might happen due to the intent does not grant the required permissions to data source.
                Log.e(TAG, "The intent did not grant the required permissions to load the image! using default background", e);
            } catch (Exception e) {
                Log.e(TAG, "Unhandled exception occurred, using default background", e);
            }

            // A null result, whether from a missing URI or any caught exception, selects the
            // fallback drawable in onPostExecute.
            return bitmap;
        }


        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, so the callback may update views directly.
            if (bitmap != null) {
                ((AccountPromotionSplashPageController) mCallback)
                        .onImageLoadingComplete(new BitmapDrawable(mContext.getResources(), bitmap));
            } else {
                // Fall back to the default image
                Drawable drawable = mContext.getDrawable(R.drawable.bg_nonmember_transition);
                ((AccountPromotionSplashPageController) mCallback).onImageLoadingComplete(drawable);
            }
        }
    }
}
