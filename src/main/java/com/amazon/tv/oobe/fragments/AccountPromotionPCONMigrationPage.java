/*
 * Waits for the parental-controls PIN migration result from MigrationManager. If the PIN was moved
 * in either direction, it shows a message in a dialog; otherwise it ends without a dialog. onStart
 * registers the page as the callback for the parental controls account migration service, and
 * onStop clears that callback. onMigration receives the result string, and onMessageAvailable
 * fills the dialog only when a view exists. Every exit writes SHOULD_SKIP_PCON_PAGE into the page
 * data before finish(): true when the user presses Continue after a migration message, and false
 * when no migration took place.
 */
package com.amazon.tv.oobe.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.MigrationManager;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.view.LoadingDotsView;

public class AccountPromotionPCONMigrationPage extends Page implements View.OnClickListener, MigrationManager.IMigrationCallback {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.safeTag1(AccountPromotionPCONMigrationPage.class.getSimpleName());
    public Button mContinueButton;
    public View mDialogContainer;
    public TextView mDialogContent;
    public LoadingDotsView mLoadingDotsView;
    public View mLoadingOverlay;
    /**
     * Holds the text of the last successful migration result. It stays null until onMigration gets
     * a pin-migrated or pin-overridden result. onActivityCreated uses it to choose between showing
     * the dialog at once and running the loading dots, so a message received before the view was
     * recreated is shown again.
     */
    public CharSequence mMigrationMessage;
    public MigrationManager mMigrationManager;
    public String mPageType;

    public AccountPromotionPCONMigrationPage(INavigationController navigationController, IPageHelpers pageHelpers, MigrationManager migrationManager) {
        super(navigationController, "accountPromotion_parentalControlsDialogPage", true, pageHelpers);
        this.mMigrationManager = migrationManager;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mPageType is used only as the page name when the clickstream metric is logged in
        // onMessageAvailable.
        this.mPageType = Utils.getPageType((OOBEMultipageActivity) getActivity(), "accountPromotionPCONMigration");
        this.mDialogContent = (TextView) findView(R.id.txt_dialog_content);
        this.mContinueButton = (Button) findView(R.id.btn_continue);
        this.mLoadingDotsView = (LoadingDotsView) findView(R.id.loading_dots_view);
        this.mLoadingOverlay = findView(R.id.loading_overlay);
        this.mDialogContainer = findView(R.id.dialog_container);
        this.mContinueButton.setOnClickListener(this);
        // If a message was received earlier, it is shown right away. Otherwise the loading dots
        // run until onMigration reports a result.
        if (this.mMigrationMessage != null) {
            onMessageAvailable(this.mMigrationMessage);
        } else {
            this.mLoadingDotsView.startLoading();
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                Bundle bundle = new Bundle();
                // Continue writes true for the skip flag, the opposite of showPconPage. Because
                // the button sits in the dialog container, which becomes visible only when a
                // message is shown, this path follows a successful migration.
                bundle.putBoolean("com.amazon.tv.oobe.SHOULD_SKIP_PCON_PAGE", true);
                getPageDataManager().addData(bundle);
                finish();
                return;
            default:
                return;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_promotion_pcon_dialog, container, false);
    }

    public final void onMessageAvailable(CharSequence message) {
        // getView() is null before onCreateView or after the view is destroyed. In that case
        // nothing is shown, but when called from onMigration the message is already stored in
        // mMigrationMessage, so onActivityCreated can show it later.
        if (getView() != null) {
            this.mDialogContainer.setVisibility(View.VISIBLE);
            this.mDialogContent.setText(message);
            this.mContinueButton.requestFocus();
            this.mLoadingDotsView.stopLoading();
            // Fades the loading overlay to fully transparent over 200 ms. Only its alpha changes;
            // its visibility is left as it was.
            this.mLoadingOverlay.animate().alpha(0.0f).setDuration(200L);
            // The clickstream metric is logged only when the message is actually displayed, not
            // when the result arrives without a view.
            Utils.logClickStreamMetric(getActivity(), this.mPageType, null, null, null);
        }
    }

    /**
     * The two PIN results store and show a message and mark the migration completed in OOBECache.
     * Failed, none, timeout and unknown go straight to showPconPage and end the page.
     * MigrationStarted only logs and keeps waiting. Any other string logs through wtf and leaves
     * the page waiting with its loading dots.
     */
    public void onMigration(String migrationType) {
        switch (migrationType) {
            case "DevicePinMigrated":
                Log.i(TAG, "Pin migrated to the amazon account");
                this.mMigrationMessage = getText(R.string.pcon_device_pin_migrated_to_account);
                onMessageAvailable(this.mMigrationMessage);
                // The completed flag is set only for the two successful results, after the message
                // has been handed to onMessageAvailable.
                OOBECache.getInstance().setPCONMigrationCompleted(true);
                return;
            case "DevicePinOverriden":
                Log.i(TAG, "Device pin overridden with amazon account");
                this.mMigrationMessage = getText(R.string.pcon_account_pin_migrated_to_device);
                onMessageAvailable(this.mMigrationMessage);
                OOBECache.getInstance().setPCONMigrationCompleted(true);
                return;
            case "MigrationFailed":
                Log.i(TAG, "Pcon migration failed, skipping");
                showPconPage();
                return;
            case "MigrationStarted":
                Log.i(TAG, "Waiting for migration result...");
                return;
            case "NoMigrationOccurred":
                Log.i(TAG, "No migration occurred, skipping");
                showPconPage();
                return;
            case "timeout":
                Log.i(TAG, "Pcon migration timed out, skipping");
                showPconPage();
                return;
            case "unknown":
                Log.i(TAG, "Pcon migration status is unknown, skipping");
                showPconPage();
                return;
            default:
                Log.wtf(TAG, "Unhandled pcon migration type!");
                return;
        }
    }

    public void onStart() {
        super.onStart();
        // Registers this page for results from the named parental controls migration service. It
        // is paired with onStop, which passes the same service name.
        this.mMigrationManager.setMigrationCallback(this, "com.amazon.tv.parentalcontrols/.AccountMigrationService");
    }

    public void onStop() {
        super.onStop();
        // Passing null with the same service name clears the callback set in onStart. The loading
        // dots are then stopped, so a restarted page starts them again in onActivityCreated only
        // if no message has been stored.
        this.mMigrationManager.setMigrationCallback(null, "com.amazon.tv.parentalcontrols/.AccountMigrationService");
        this.mLoadingDotsView.stopLoading();
    }

    /**
     * Writes false for the skip flag and finishes without showing the dialog. It is used for every
     * result that is not a completed migration.
     */
    public final void showPconPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.amazon.tv.oobe.SHOULD_SKIP_PCON_PAGE", false);
        getPageDataManager().addData(bundle);
        finish();
    }
}
