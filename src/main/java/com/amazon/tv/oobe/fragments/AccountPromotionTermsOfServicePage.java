/*
 * Fragment page for the account promotion terms of service. onActivityCreated looks up the
 * account's username on a short-lived executor and posts an AccountNameUpdater to the UI thread
 * with the name, or with null on error. It then fills the three legal message views, swapping
 * "[URL]" placeholders for styled links. Clicking accept broadcasts acceptance and finishes the
 * page; clicking a message opens the matching legal notice. A connectivity receiver is registered
 * in onResume and unregistered in onPause, and each connectivity change triggers an immediate
 * network check.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.concurrent.AsyncTaskManager;
import com.amazon.tv.concurrent.TaskType;
import com.amazon.tv.network.NetworkManager;
import com.amazon.tv.oobe.AccountPromotionActivity;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.util.ResourceMgr;
import com.amazon.tv.view.EllipsizedTextView;

@SuppressLint("ValidFragment")
public class AccountPromotionTermsOfServicePage
    extends Page
    implements View.OnClickListener {

    /**
     * An inner class so that it can ask the page whether it is finishing.
     */
    public class ConnectivityReceiver
        extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) {
                return;
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                OOBEApplication.getInstance().getNetworkManager().checkConnectivity(
                    NetworkManager.NetworkDownDialogBehavior.CHECK_IMMEDIATE);
            }
        }
    }

    /**
     * Builds the full stylized text given a string and a resource id. The
     * placeholder
     * <p>
     * "[URL]"
     * <p>
     * is replaced by the formatted URL resource.
     *
     * @param input_string text that may contain the placeholder
     * @param URLResID resource id of the URL text
     * @return the text with the URL inserted and styled
     */
    public final SpannableStringBuilder replaceUrl(String input_string, int URLResID) {
        ResourceMgr resourceMgr = ResourceMgr.getInstance(OOBEApplication.getInstance());
        SpannableStringBuilder spannableUrl = SpannableStringBuilder.valueOf(input_string);

        // Only the first placeholder is replaced here; callers handle any second one.
        int urlStart = input_string.indexOf("[URL]");
        if (urlStart >= 0) {
            // The URL resource is parsed as HTML before insertion.
            Spanned formatedUrl = Html.fromHtml(resourceMgr.getString(URLResID));
            spannableUrl.replace(
                urlStart, 
                urlStart + "[URL]".length(), 
                formatedUrl);

            // Both arguments are plain strings, so spans from Html.fromHtml are not passed on; the
            // returned styling comes from this helper at the tou_url_absolute_dimen size.
            spannableUrl = Utils.setSpannableStringStyle(
                getActivity(), 
                spannableUrl.toString(), 
                formatedUrl.toString(), 
                R.dimen.tou_url_absolute_dimen);
        }
        
        // With no placeholder, the input comes back as an unstyled builder.
        return spannableUrl;
    }

    public static final String TAG = Utils.getSafeTag(AccountPromotionTermsOfServicePage.class);
    /**
     * Kept in a field so the executor task can pass it to the store; onDestroy clears it.
     */
    public Callback mAttributeCallback;
    public String mPageType;
    public ConnectivityReceiver mConnectivityReceiver;

    public AccountPromotionTermsOfServicePage(
        INavigationController navigationController,
        IPageHelpers pageHelper) {
        // This page id is the module name the splash controller navigates to and the name passed
        // with legal-notice launches.
        super(navigationController, "accountPromotion_termsOfServicesPage", true, pageHelper);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here but registered only in onResume; onPause unregisters this same instance.
        mConnectivityReceiver = new ConnectivityReceiver();

        MAPAccountManager mapManager = new MAPAccountManager(getActivity());
        final String currentAccount = mapManager.getAccount();
        // With no account, no name lookup runs, so AccountNameUpdater is never posted and the
        // accept button gets no listener or focus.
        if (currentAccount != null) {
            final CustomerAttributeStore customerAttributeStore =
                CustomerAttributeStore.getInstance(getActivity());
            mAttributeCallback = new Callback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    // The result can arrive after the page has started finishing.
                    if (isFinishing()) {
                        return;
                    }

                    String name = CustomerAttributeStore.getValueOrAttributeDefault(bundle);
                    // View changes must happen on the UI thread, and the store callback is not
                    // assumed to run there.
                    getActivity().runOnUiThread(new AccountNameUpdater(
                        AccountPromotionTermsOfServicePage.this, name));
                }

                @Override
                public void onError(final Bundle errorBundle) {
                    Log.e(TAG, "Error getting the username " + errorBundle);
                    if (isFinishing()) {
                        return;
                    }
                    // A null name still posts the updater so the accept button is set up.
                    getActivity().runOnUiThread(
                        new AccountNameUpdater(AccountPromotionTermsOfServicePage.this, null));
                }
            };

            // The lookup starts off the UI thread; the finishing check skips it when the page is
            // already closing.
            AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED).execute(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    customerAttributeStore.getAttribute(currentAccount,
                        "com.amazon.dcp.sso.property.username",
                        mAttributeCallback);
                }
            });
        } else {
            Log.e(TAG, "ERROR:MAPAccountManager getAccount() returns null.");
        }

        final EllipsizedTextView alexaDataMessgageView =
            (EllipsizedTextView) findView(R.id.tos_message_alexa_data);
        final EllipsizedTextView otaViewingDataMessageView =
            (EllipsizedTextView) findView(R.id.tos_message_ota_viewing_data);
        final EllipsizedTextView conditionsOfUseMessageView =
            (EllipsizedTextView) findView(R.id.tos_message_firetv_terms_of_use);

        SpannableStringBuilder spannableTouUrl = replaceUrl(
            getString(R.string.ap_tos_conditions_of_use_message),
            R.string.uri_tou_conditions_of_use);

        // The first pass replaced only the first placeholder. This pass fills any second one in
        // place with the device support URL, so the first URL keeps its style.
        int secondUrlStart = spannableTouUrl.toString().indexOf("[URL]");
        if (secondUrlStart >= 0) {
            // For "A [URL] B [URL]", replaceUrl("[URL]", ...) returns just the styled support URL.
            // It is spliced over the second placeholder, leaving the first link's styling intact.
            spannableTouUrl.replace(secondUrlStart, secondUrlStart + "[URL]".length(),
                    replaceUrl("[URL]", R.string.uri_tou_device_support));
        }

        // setSpannableText also makes each message view clickable, routing clicks to onClick.
        setSpannableText(conditionsOfUseMessageView, spannableTouUrl);
        setSpannableText(alexaDataMessgageView, replaceUrl(
            getString(R.string.ap_tos_voice_message), R.string.alexa_website_url));
        // This message has no placeholder and is shown as plain text.
        setSpannableText(otaViewingDataMessageView, SpannableStringBuilder
            .valueOf(getString(R.string.ap_tos_ota_viewing_message)));

        ((ImageView) findView(R.id.tos_background)).setImageDrawable(
            ((AccountPromotionActivity) getActivity()).getBackground());
    }

    /**
     * Handles the accept button and the three message views; any other id only logs.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tos_button:
                getCevicheMetricsHelper().emitActionClickEvent("termsOfServiceAccept");

                // Only receivers holding the given permission get the acceptance broadcast.
                getActivity().sendBroadcast(
                    new Intent("com.amazon.tv.TOU_ACCEPTED"),
                    "com.amazon.device.permission.SEND_OOBE_REGISTRATION");
                Utils.logTermsOfServiceAcceptance(getActivity().getComponentName().toString());
                // The page finishes only after the broadcast and the acceptance log.
                finish();

                break;
            case R.id.tos_message_alexa_data:
                getCevicheMetricsHelper().emitActionClickEvent(
                    "TacClick", "com.amazon.device.settings.action.ALEXA_DEVICE_FAQ");

                // The page id passed along identifies where the legal notice was opened from.
                Utils.launchLegalNotices(getActivity(),
                    "com.amazon.device.settings.action.ALEXA_DEVICE_FAQ", "accountPromotion_termsOfServicesPage");
                break;
            case R.id.tos_message_firetv_terms_of_use:
                getCevicheMetricsHelper().emitActionClickEvent(
                    "TacClick", "com.amazon.device.settings.action.TERMS_OF_USE");

                Utils.launchLegalNotices(getActivity(),
                    "com.amazon.device.settings.action.TERMS_OF_USE", "accountPromotion_termsOfServicesPage");
                break;
            case R.id.tos_message_ota_viewing_data:
                getCevicheMetricsHelper().emitActionClickEvent(
                    "TacClick", "com.amazon.device.settings.action.OTA_VIEWING_FAQ");

                Utils.launchLegalNotices(getActivity(),
                    "com.amazon.device.settings.action.OTA_VIEWING_FAQ", "accountPromotion_termsOfServicesPage");
                break;
            default:
                Log.wtf(TAG, "OnClick called for an unhandled button type!");
                break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_promotion_term_of_service, container, false);
    }

    @Override
    public void onDestroy() {
        // The callback already handed to the store still exists; its own isFinishing checks stop
        // late results.
        mAttributeCallback = null;
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws.
        getActivity().unregisterReceiver(mConnectivityReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page type is recomputed on each resume and used for the click-stream metric below.
        mPageType = Utils.getPageType(
            (OOBEMultipageActivity) getActivity(),
            "accountPromotionTOS");

        IntentFilter connectivityFilter =
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        getActivity().registerReceiver(mConnectivityReceiver, connectivityFilter);

        Utils.logClickStreamMetric(getActivity(), mPageType, null, null, null);
    }

    /**
     * Forced ellipsizing keeps long legal text within the view, and the view becomes clickable
     * through this page.
     */
    public final void setSpannableText(EllipsizedTextView messageTextView,
        SpannableStringBuilder message) {
        messageTextView.setText(message, TextView.BufferType.SPANNABLE);
        messageTextView.setForceEllipsized(true);
        messageTextView.setOnClickListener(this);
    }

}
