/*
 * Calls back into the waiting account page when the Alexa experience broadcast arrives. The
 * callback given at construction is cast to AccountPageBase, whose application context is used to
 * read the current experience. UNKNOWN and OFFLINE values are ignored so the page keeps waiting;
 * any other value marks the experience as fetched and calls finalizePage.
 */
package com.amazon.tv.oobe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.tv.karma.Contract;
import com.amazon.tv.oobe.fragments.AccountPageBase;
import com.amazon.tv.oobe.util.Utils;

/**
 * AlexaExperienceChangedReceiver receives the Alexa experience changed broadcast and finalizes
 * the account page once a known, online Alexa experience value is available.
 */
public class AlexaExperienceChangedReceiver extends BroadcastReceiver {

    public static final String TAG = Utils.getSafeTag(AlexaExperienceChangedReceiver.class);

    public final IExperienceChangedCallback mCallback;

    public AlexaExperienceChangedReceiver(IExperienceChangedCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Received Alexa Experience Changed Broadcast");
        // The callback must be an AccountPageBase; any other IExperienceChangedCallback
        // implementation makes this cast throw ClassCastException.
        AccountPageBase callback = (AccountPageBase) mCallback;
        Contract.AlexaExperience experience =
                Utils.getAlexaExperienceValue(callback.mApplication.getApplicationContext());

        Log.i(AccountPageBase.TAG, "Received alexa experience: "
                                   + experience);
        // The value is read from the context rather than from the broadcast intent, so each
        // broadcast only triggers a fresh read.
        if (experience != Contract.AlexaExperience.UNKNOWN
                && experience != Contract.AlexaExperience.OFFLINE) {
            callback.mIsAlexaExperienceFetched = true;
            callback.finalizePage();
        }
    }
}
