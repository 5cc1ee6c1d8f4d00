package com.amazon.tv.oobe.fragments.prime;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.util.Utils;

import org.apache.commons.io.IOUtils;

/**
 * Prime Status Query Handler
 */
public class PrimeStatusQueryHandler extends AsyncQueryHandler {

    private final static String TAG = Utils.safeTag( PrimeStatusQueryHandler.class.getSimpleName() );
    public static final int STATUS_UNKNOW = 0;
    public static final int STATUS_HAS_PRIME = 1;
    public static final int STATUS_DO_NOT_HAVE_PRIME = 2;

    public int mPrimeStatus;
    public StatusReadyListener mStatusListener;

    public PrimeStatusQueryHandler(ContentResolver parameterContentResolver) {
        super( parameterContentResolver );
        mPrimeStatus = STATUS_UNKNOW;
    }

    private static PrimeStatusQueryHandler sInstance;

    /**
     * The handler shared by the process, so every reader sees the same status.
     */
    public static synchronized PrimeStatusQueryHandler getInstance(ContentResolver contentResolver) {
        if (sInstance == null) {
            sInstance = new PrimeStatusQueryHandler(contentResolver);
        }
        return sInstance;
    }

    /**
     * Register prime status listener.
     */
    public void setStatusReadyListener( StatusReadyListener listener ) {
        mStatusListener = listener;
    }

    /**
     * resetStatus has already set the status to unknown, so this query is not skipped.
     */
    @Override
    protected void onUpdateComplete( int token, Object cookie, int result ) {

        //The column is always updated regardless if the cloud has prime or not,
        // so we need to query again to know the value.
        queryStatus();
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

        try {

            // A null cursor leaves the status unchanged, but the listener is still notified below.
            if( cursor != null ) {

                int statusColumnIndex = cursor.getColumnIndex( PrimeProviderContract.STATUS_COLUMN_STATUS );
                // Prime is reported only for a first-row value that parses as "true", ignoring
                // case. A missing column, no rows or any other text count as no Prime.
                if( statusColumnIndex >= 0 && cursor.moveToFirst()
                        && Boolean.parseBoolean( cursor.getString( statusColumnIndex ) ) ) {
                    mPrimeStatus = STATUS_HAS_PRIME;
                }
                else {
                    mPrimeStatus = STATUS_DO_NOT_HAVE_PRIME;
                }
            }

        }catch( Throwable throwable ) { //NOSONAR
            UnhandledException.onException( TAG, throwable );
        }
        finally {
            IOUtils.closeQuietly( cursor );
        }

        // Allow anyone waiting for the status value.
        if( mStatusListener != null ) {
            mStatusListener.onStatusReady();
        }
    }

    public void queryStatus() {
        // Only queries while the status is unknown. Once a status is known, this does nothing and
        // the listener is not called again.
        if( mPrimeStatus == STATUS_UNKNOW ) {
            startQuery( 0, null, Uri.parse( PrimeProviderContract.STATUS_URI ),
                    new String[] { PrimeProviderContract.STATUS_COLUMN_STATUS },
                    null, null, null );
        }
    }

    /**
     * Get current prime status.
     * @return one of the status value
     */
    public int getStatus() {
        return mPrimeStatus;
    }

    /**
     * Override current result status.
     */
    public void overrideStatus( int overrideStatus ) {
        mPrimeStatus = overrideStatus;
    }

    /**
     * Reset the status.
     */
    public void resetStatus() {
        // Clears the cached status first so the re-query in onUpdateComplete goes ahead.
        mPrimeStatus = PrimeStatusQueryHandler.STATUS_UNKNOW;
        startUpdate( 0, null, Uri.parse( PrimeProviderContract.STATUS_URI ), new ContentValues(), null, null );
    }

    /**
     * Allow different objects to be notified once a status has been determined.
     */
    public interface StatusReadyListener {
        public void onStatusReady();
    }
}
