package com.amazon.tv.oobe.fragments.account;

/**
 * Receives the progress and the outcome of an {@link AccountCreator} run.
 */
public interface AccountCreatorListener {
    /**
     * @param progress the progress so far, in the range [0..1]
     */
    void onAccountCreateProgressUpdate(float progress);

    void onAccountCreateSuccess();

    void onAccountCreateFail();
}
