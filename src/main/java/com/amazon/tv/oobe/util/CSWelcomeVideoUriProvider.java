/*
 * Looks up the welcome video's address by querying a help-content provider through a CursorLoader
 * and hands the parsed Uri to whoever asked. request stores the callback and restarts the loader,
 * onCreateLoader builds the query for the single url column, and onLoadFinished reads the first
 * row and reports through setUri. Results go only to the callback held in mCallback at that
 * moment, so cancel simply clears it. When the activity is finishing, nothing is reported.
 */
package com.amazon.tv.oobe.util;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.amazon.tv.UnhandledException;

import java.security.InvalidParameterException;

public class CSWelcomeVideoUriProvider implements UriProvider, LoaderManager.LoaderCallbacks<Cursor> {

    private static final Uri URI_GET_VIDEO_URI = Uri.parse("content://com.amazon.tv.csapp.provider.HelpContentProvider/videos/tag/welcome");

    private static final int LOADER_ID_GET_VIDEO_URI = 0;

    private static final String COLUMN_NAME_VIDEO_URL = "url";

    /**
     * The simple name is 25 characters, cut to the 23 that Log.isLoggable accepts; a class name
     * shorter than 23 would make substring throw during class initialization.
     */
    private static final String TAG = CSWelcomeVideoUriProvider.class.getSimpleName().substring(0, 23);

    private final Activity mActivity;

    private UriResponseCallback mCallback;

    public CSWelcomeVideoUriProvider(final Activity activity) {
        super();

        mActivity = activity;
    }

    /**
     * Attaches to an existing loader with this id after a configuration change, so its results
     * keep arriving here.
     */
    public void onActivityOnCreate() {
        mActivity.getLoaderManager().initLoader(LOADER_ID_GET_VIDEO_URI, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle bundle) {
        try {
            // Returning null here or for an unknown id leaves the loader manager without a loader,
            // so no result is delivered.
            if (mActivity.isFinishing()) {
                return null;
            }

            if (id == LOADER_ID_GET_VIDEO_URI) {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "onCreateLoader: creating cursor loader");
                }

                final String[] projection = {
                        COLUMN_NAME_VIDEO_URL,
                };

                return new CursorLoader(mActivity, URI_GET_VIDEO_URI, projection, null, null, null);
            } else {
                Log.e(TAG, "onCreateLoader: unknown id " + id);
            }
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }

        return null;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        try {
            if (mActivity.isFinishing()) {
                return;
            }

            if (cursor != null && cursor.moveToFirst()) {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    // Column 0 is the url column, since the projection names only that one.
                    Log.v(TAG, "onLoadFinished: creating cursor loaded with " + cursor.getString(0));
                }

                // The early return keeps the null report below from following a successful
                // delivery.
                final Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_VIDEO_URL)));

                setUri(uri);

                return;
            } else {
                Log.e(TAG, "onLoadFinished: unable to find welcome video");
            }
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }

        // Reached when the cursor is empty or null, or when reading it failed, so the caller
        // always gets an answer, null meaning no video.
        setUri(null);
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onLoaderReset");
        }
    }

    @Override
    public void request(final UriResponseCallback callback) {
        if (callback == null) {
            throw new InvalidParameterException("Callbacks may not be null");
        }

        // Only the latest callback is kept; restartLoader then runs a fresh query instead of
        // reusing an earlier cursor.
        mCallback = callback;

        mActivity.getLoaderManager().restartLoader(LOADER_ID_GET_VIDEO_URI, null, this);
    }

    @Override
    public void cancel() {
        // A load still running completes, but setUri finds no callback and drops the result.
        mCallback = null;
    }

    private void setUri(final Uri uri) {
        if (mCallback != null) {
            mCallback.onUriResponse(uri);
        }
    }

}
