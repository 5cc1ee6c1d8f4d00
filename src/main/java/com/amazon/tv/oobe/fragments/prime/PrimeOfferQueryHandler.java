/*
 * Drives a Prime free-trial offer through a content provider asynchronously and keeps the parsed
 * result for the caller. createPrimeFreeTrialOffer inserts into the offer URI. The insert callback
 * records the returned offer URI and queries it. The query callback turns rows into options,
 * messages, terms text, a background image and a state, then tells the listener of success or
 * failure. acceptPrimeFreeTrialOffer works only once that URI is known: it updates the URI with
 * the chosen option, and the update callback queries again so the getters reflect the provider's
 * answer.
 */
package com.amazon.tv.oobe.fragments.prime;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.util.Utils;

import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

/**
 * Prime Offer query handler.
 */
public class PrimeOfferQueryHandler extends AsyncQueryHandler {

    private final static String TAG = Utils.safeTag( PrimeOfferQueryHandler.class.getSimpleName() );
    public final static String ACTION_START_TRIAL = "acceptPrimeOffer";
    private final static String TEMPLATE_KEY_TOU = "termsFooter";
    private final static int ACTION_TOKEN = 0;

    private ArrayList<PrimeOption> mPrimeOptions;
    private ArrayList<String> mRemoteMessages;
    private Uri mCurrentOfferUri;
    private Bitmap mRemoteImage;
    private String mRemoteTOU;
    private int mRemoteState;
    private PrimeFreeTrialOfferListener mListener;
    /**
     * True from the start of a create or accept request until the next query callback; listener
     * callbacks fire only while it is true.
     */
    private boolean mRunning;

    public PrimeOfferQueryHandler(ContentResolver parameterContentResolver) {
        super( parameterContentResolver );
    }

    /**
     * Initialize object variables. This must be invoked
     * prior to request a new offer.
     */
    private void init() {
        // Query results are appended, so fresh lists are needed; without them a second request
        // would stack its options and messages onto the first.
        mPrimeOptions = new ArrayList<PrimeOption>();
        mRemoteMessages = new ArrayList<String>();
        mRemoteTOU = null;
        mRemoteImage = null;
        mCurrentOfferUri = null;
        mRemoteState = PrimeProviderContract.OFFER_STATE_UNKNOWN;
    }

    public void setPrimeFreeTrialOfferListener(PrimeFreeTrialOfferListener listener) {
        mListener = listener;
    }

    public ArrayList<PrimeOption> getOptions() {
        return mPrimeOptions;
    }

    public ArrayList<String> getMessages() {
        return mRemoteMessages;
    }

    public String getTOU() {
        return mRemoteTOU;
    }

    public Bitmap getBackgroundImage() {
        return mRemoteImage;
    }

    public int getOfferState() {
        return mRemoteState;
    }

    /**
     * Check if query is running.
     * @return TRUE if a query is running.
     */
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Provide a callback for the different running operations.
     */
    @Override
    protected void onInsertComplete( int token, Object cookie, Uri uri ) {
        // The provider returns the URI of the newly created offer, which both the follow-up query
        // and a later accept target.
        mCurrentOfferUri = uri;
        startQuery( ACTION_TOKEN, null, mCurrentOfferUri, null, null, null, null );
    }

    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
        // An update with no known offer URI starts no query, so no listener call follows it.
        if( mCurrentOfferUri != null ) {
            startQuery( ACTION_TOKEN, null, mCurrentOfferUri, null, null, null, null );
        }
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

        // If cursor exist and the result is expected, get data.
        if( cursor != null && cursor.getCount() > 0 ) {

            // Each row is one of three kinds, tested in this order. A row with a button action
            // becomes a PrimeOption. Otherwise a row with a template key becomes the terms text
            // (key termsFooter) or a message. Otherwise a row with an image blob becomes the
            // background bitmap. A row with a button action has its template and image columns
            // ignored.
            try {

                // Attempt to get all columns index to optimize
                // front-end result parsing.
                int btnActionIdx = cursor.getColumnIndex( PrimeProviderContract.OFFER_COLUMN_BUTTON_ACTION );
                int btnTextIdx = cursor.getColumnIndex( PrimeProviderContract.OFFER_COLUMN_BUTTON_TEXT );
                int btnAsinIdx = cursor.getColumnIndex( PrimeProviderContract.OFFER_COLUMN_BUTTON_ASIN );
                int btnContentIdx = cursor.getColumnIndex( PrimeProviderContract.OFFER_COLUMN_BUTTON_CONTENT );
                int btnOfferTokenIdx = cursor.getColumnIndex( PrimeProviderContract.OFFER_COLUMN_BUTTON_OFFER_TOKEN );
                int btnTermsIdx = cursor.getColumnIndex( PrimeProviderContract.OFFER_COLUMN_BUTTON_TERMS );
                int templateKeyIdx = cursor.getColumnIndex( PrimeProviderContract.OFFER_COLUMN_TEMPLATE_KEY );
                int templateValueIdx = cursor.getColumnIndex( PrimeProviderContract.OFFER_COLUMN_TEMPLATE_VALUE );
                int backgroundImageIdx = cursor.getColumnIndex( PrimeProviderContract.OFFER_COLUMN_IMAGE );
                int freeTrialStateIdx = cursor.getColumnIndex( PrimeProviderContract.OFFER_COLUMN_STATE );

                // Collect all the free-trial results based on the column indexes.
                while( cursor.moveToNext() ) {

                    String btnActionColumn = cursor.getString( btnActionIdx );
                    String btnTextColumn = cursor.getString( btnTextIdx );
                    String btnAsinColumn = cursor.getString( btnAsinIdx );
                    String btnContentColumn = cursor.getString( btnContentIdx );
                    String btnOfferTokenColumn = cursor.getString( btnOfferTokenIdx );
                    String btnTermsColumn = cursor.getString( btnTermsIdx );
                    String templateKeyColumn = cursor.getString( templateKeyIdx );
                    String templateValueColumn = cursor.getString( templateValueIdx );
                    byte[] backgroundImageColumn = cursor.getBlob( backgroundImageIdx );
                    // The state is overwritten on every row, so getOfferState returns the last
                    // row's state.
                    mRemoteState =  cursor.getInt( freeTrialStateIdx );

                    if( btnActionColumn != null ) {
                        mPrimeOptions.add( new PrimeOption( btnActionColumn, btnTextColumn, btnAsinColumn,
                                btnContentColumn, btnOfferTokenColumn, btnTermsColumn ) );
                    }
                    else if( templateKeyColumn != null ) {
                        if( TEMPLATE_KEY_TOU.equals( templateKeyColumn )) {
                            // A later termsFooter row replaces an earlier one, while other
                            // template values are appended in row order.
                            mRemoteTOU = templateValueColumn;
                        }
                        else {
                            mRemoteMessages.add( templateValueColumn );
                        }
                    }
                    else if( backgroundImageColumn != null ) {
                        // Only the last image row's bitmap is kept; decodeByteArray returns null
                        // for data it cannot decode.
                        mRemoteImage = BitmapFactory.decodeByteArray( backgroundImageColumn, 0, backgroundImageColumn.length );
                    }
                }

                // Results that arrive when no request is running are still stored, but no listener
                // is told.
                if( mListener != null && mRunning ) {
                    mListener.onRemoteResultsReady();
                }
                mRunning = false;

            }catch( Throwable throwable ) { //NOSONAR
                // An error while reading rows is logged and reported as a failure, and anything
                // collected before it stays in the lists.
                UnhandledException.onException( TAG, throwable );
                if( mListener != null && mRunning ) {
                    mListener.onRemoteResultsFail();
                }
                mRunning = false;
            } finally {
                // The cursor is closed on both the success and the failure path.
                IOUtils.closeQuietly( cursor );
            }
        }
        else {
            // A null or empty cursor counts as a failed request.
            if( mListener != null && mRunning ) {
                mListener.onRemoteResultsFail();
            }
            mRunning = false;
        }
    }

    /**
     * Start prime with free-trial offer.
     */
    public void createPrimeFreeTrialOffer() {

        // init must come before the insert so the new offer starts with empty lists and an unknown
        // state.
        init();
        mRunning = true;
        // Empty values: the insert itself asks the provider to create an offer.
        startInsert( ACTION_TOKEN, null, Uri.parse( PrimeProviderContract.OFFER_URI ), new ContentValues() );
    }

    /**
     * Accept the prime free-trial service via remote service.
     */
    public void acceptPrimeFreeTrialOffer( PrimeOption primeOption ) {

        // Before an offer URI is known the call does nothing, not even setting mRunning, so no
        // listener call follows.
        if( mCurrentOfferUri != null ) {
            mRunning = true;

            // Save the current offer URI so the new-trial object can override it.
            Uri oldFreeTrialUri = mCurrentOfferUri;
            // init also clears mCurrentOfferUri, hence the save and restore around it.
            init();

            // Restore free-trial uri.
            mCurrentOfferUri = oldFreeTrialUri;

            ContentValues values = new ContentValues();
            // The ASIN and token are written under the asin and offer_token columns, not the
            // button_ columns they were read from.
            values.put( PrimeProviderContract.OFFER_COLUMN_BUTTON_ACTION, primeOption.mAction );
            values.put( PrimeProviderContract.OFFER_COLUMN_ASIN, primeOption.mAsin );
            values.put( PrimeProviderContract.OFFER_COLUMN_OFFER_TOKEN, primeOption.mOfferToken );
            values.put( PrimeProviderContract.OFFER_COLUMN_ACCEPTANCE, true );

            // onUpdateComplete re-queries this URI, which refreshes the options and state before
            // the listener is told.
            startUpdate( ACTION_TOKEN, null, mCurrentOfferUri, values, null, null );
        }
    }

    public interface PrimeFreeTrialOfferListener {
        public void onRemoteResultsReady();
        public void onRemoteResultsFail();
    }
}
