/*
 * Builds the ordered list of clickable terms-and-conditions text views for a setup screen,
 * choosing each message by country of purchase and residence, registration state, device kind and
 * Alexa experience. The constructor reads these inputs once. loadViews then clears and refills
 * mViews in order: conditions of use, privacy notice, optional Alexa or voice entries, and an
 * optional over-the-air viewing entry, and makes this controller the click listener of every view.
 * getViews hands out that same list instance, and onClick forwards each tap to the
 * TacClickListener given at construction.
 */
package com.amazon.tv.oobe.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.karma.Contract;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.profile.DeviceProfileUtil;
import com.amazon.tv.oobe.util.OLog;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.view.TacTextView;
import com.amazon.tv.util.ResourceMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * This classs provides a list of TAC views which needs to be displayed
 * on UI. It does all the logic building to return this list.
 */
public class TacController implements View.OnClickListener {
    public static final String TAG = Utils.getSafeTag(TacController.class);

    /**
     * Alexa experiences for which the non-EU branch of loadViews adds an Alexa or voice entry,
     * provided the full experience flag is also set.
     */
    public static final List<Contract.AlexaExperience> sSupportedAlexaExperiences;
    /**
     * Country-of-residence codes where addAlexaTac omits the FAQ view unless the country of
     * purchase is JP, and where the non-EU branch falls back to the voice-only privacy text.
     */
    public static final List<String> sVoicePurchasingNotSupportedCORs;
    /**
     * Compared with Locale.getDefault() by equality, so both language and country must match:
     * es_ES and es_MX are caught, but plain es is not.
     */
    public static final List<Locale> mEllipsizeNotAllowedLocales;

    public final boolean mIsFullExperience;
    public final Contract.AlexaExperience mAlexaExperience;
    public final String mStringChangePolicyValue;
    public final boolean mIsRseDevice;
    public final String mCountryOfResidence;
    public final boolean mIsEuRegion;
    /**
     * Output list that loadViews clears and refills and getViews returns directly, so a caller
     * holding it sees each reload.
     */
    public final ArrayList<View> mViews;
    public final ResourceMgr mResourceMgr;
    public final Context mContext;
    public final TacClickListener mClickListener;
    /**
     * True only for a FULL experience combined with the full experience flag; it drives the
     * offline string variants, ellipsizing and the over-the-air viewing entry.
     */
    public boolean mHasFullAlexaExperience;
    public final String mCountryOfPurchase;
    public final boolean mIsRegistered;
    public final OOBEDeviceInfoHelper mOOBEDeviceInfoHelper;
    public final DeviceInfo mDeviceInfo;

    static {
        sSupportedAlexaExperiences = Arrays.asList(Contract.AlexaExperience.FULL, Contract.AlexaExperience.LEGACY);
        sVoicePurchasingNotSupportedCORs =
                Arrays.asList("IN", "PL", "JP", "FR", "IT", "ES", "LU", "MT", "MC", "BE", "LI",
                        "NL", "CH", "PT", "MX");
        mEllipsizeNotAllowedLocales = Arrays.asList(new Locale("es", "ES"), new Locale("es", "MX"));
    }

    /**
     * Country of purchase and registration are read once here, so later changes are not seen until
     * a new controller is built. partnerId is only logged, and accountHelper and
     * oobeDeviceInfoHelper are dereferenced, so they must be non-null.
     */
    public TacController(
            Context context,
            boolean isFullExperience,
            Contract.AlexaExperience alexaExperience,
            String stringChangePolicyValue,
            String countryOfResidence,
            String partnerId,
            ResourceMgr resourceMgr,
            TacClickListener tacController,
            boolean isRseDevice,
            AccountHelper accountHelper,
            OOBEDeviceInfoHelper oobeDeviceInfoHelper,
            DeviceInfo deviceInfo) {
        OLog.d(TAG, "alexaExperience : " + alexaExperience);
        OLog.d(TAG, "stringChangePolicy : " + stringChangePolicyValue);
        OLog.d(TAG, "PFM : " + partnerId);
        OLog.d(TAG, "COR : " + countryOfResidence);
        OLog.d(TAG, "isFullExperience : " + isFullExperience);
        mContext = context;
        mIsRseDevice = isRseDevice;
        mIsFullExperience = isFullExperience;
        mStringChangePolicyValue = stringChangePolicyValue;
        mCountryOfResidence = countryOfResidence;
        // EU membership is judged by country of residence, not by country of purchase.
        boolean isEuRegion = Utils.mEUCountries.contains(mCountryOfResidence);
        if (isEuRegion) {
            OLog.d(Utils.TAG, "isEURegion() : true for " + mCountryOfResidence);
        }
        mIsEuRegion = isEuRegion;
        mAlexaExperience = alexaExperience;
        mResourceMgr = resourceMgr;
        mClickListener = tacController;
        mViews = new ArrayList<>();
        // For example, a FULL experience with isFullExperience false yields false, which selects
        // the offline strings in loadViews.
        mHasFullAlexaExperience = mAlexaExperience == Contract.AlexaExperience.FULL && mIsFullExperience;
        mCountryOfPurchase = oobeDeviceInfoHelper.getCountryOfPurchase();
        mIsRegistered = accountHelper.isRegistered();
        mDeviceInfo = deviceInfo;
        mOOBEDeviceInfoHelper = oobeDeviceInfoHelper;
    }

    /**
     * Appends the Alexa privacy view and, depending on country, an Alexa FAQ view. For the text
     * variants, the 1P smart TV check wins over the RSE check.
     */
    public final void addAlexaTac() {
        String strPrivacy = mDeviceInfo.is1PSmartTV() ? mContext.getString(R.string.tou_message_alexa_privacy_1p_smart_tv) : mIsRseDevice ? mContext.getString(R.string.tou_message_alexa_privacy_rse) : mContext.getString(R.string.tou_message_alexa_privacy);
        // The FAQ text is an HTML template filled with the Alexa website URL; it is built even
        // when the FAQ view ends up not being added.
        String strHtml = mDeviceInfo.is1PSmartTV() ? mContext.getString(R.string.tou_message_alexa_faq_1p_smart_tv, mResourceMgr.getString(R.string.alexa_website_url)) : mIsRseDevice ? mContext.getString(R.string.tou_message_alexa_faq_rse, mResourceMgr.getString(R.string.alexa_website_url)) : mContext.getString(R.string.tou_message_alexa_faq, mResourceMgr.getString(R.string.alexa_website_url));
        TacTextView tvAlexaPrivacyView = new TacTextView(mContext);
        tvAlexaPrivacyView.setText(strPrivacy);
        // Both Alexa views force ellipsizing regardless of shouldShowEllipsize.
        tvAlexaPrivacyView.setForceEllipsized(true);
        tvAlexaPrivacyView.setLaunchAction("com.amazon.device.settings.action.ALEXA_ECHO_DEVICES_AND_PRIVACY");
        tvAlexaPrivacyView.setTypeface(Typeface.create("amazon-ember-light", Typeface.NORMAL));
        tvAlexaPrivacyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        tvAlexaPrivacyView.setTextColor(mContext.getResources().getColor(R.color.item_subtext_selected));
        tvAlexaPrivacyView.setId(R.id.alexa_privacy_view);
        mViews.add(tvAlexaPrivacyView);
        // Residence FR with purchase JP shows the FAQ; residence FR with purchase US hides it;
        // residence US shows it.
        if (!sVoicePurchasingNotSupportedCORs.contains(mCountryOfResidence)
                || "JP".equals(mCountryOfPurchase)) {
            TacTextView tvAlexaFaqView = new TacTextView(mContext);
            tvAlexaFaqView.setText(Html.fromHtml(strHtml), TextView.BufferType.SPANNABLE);
            tvAlexaFaqView.setForceEllipsized(true);
            tvAlexaFaqView.setLaunchAction("com.amazon.device.settings.action.ALEXA_DEVICE_FAQ");
            tvAlexaFaqView.setTypeface(Typeface.create("amazon-ember-light", Typeface.NORMAL));
            tvAlexaFaqView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            tvAlexaFaqView.setTextColor(mContext.getResources().getColor(R.color.item_subtext_selected));
            tvAlexaFaqView.setId(R.id.alexa_faq_view);
            mViews.add(tvAlexaFaqView);
        }
    }

    /**
     * Picks the smart TV support URL only for smart TVs that are not 1P smart TVs, reading the
     * DeviceInfo singleton rather than mDeviceInfo.
     */
    public final int getDeviceSupportUrlId() {
        if (mOOBEDeviceInfoHelper.isSmartTV() && !DeviceInfo.getInstance().is1PSmartTV()) {
            return R.string.uri_tou_device_support_smart_tv;
        } else {
            return R.string.uri_tou_device_support;
        }
    }

    public ArrayList<View> getViews() {
        return mViews;
    }

    public void loadViews() {
        // Clearing first keeps repeated calls from stacking duplicate views.
        mViews.clear();
        // A non-null string from the change policy is used verbatim as HTML, skipping template
        // selection, URL filling and the RSE newline conversion.
        String touSupplantStr =
                DeviceProfileUtil.getStringFromStringChangePolicy(mContext, mResourceMgr, mStringChangePolicyValue,
                        "Tou_Conditions_Of_Use");
        if (touSupplantStr == null) {
            int conditionsOfUseStrId = R.string.tou_message_conditions_of_use;
            // The order sets precedence: an unregistered device bought in JP gets the unconnected
            // text even if it is an RSE device or lacks full Alexa.
            if ("JP".equals(mCountryOfPurchase) && !mIsRegistered) {
                conditionsOfUseStrId = R.string.tou_message_conditions_of_use_unconnected_state;
            } else if (mIsRseDevice) {
                conditionsOfUseStrId = R.string.tou_message_conditions_of_use_rse;
            } else if (!mHasFullAlexaExperience) {
                conditionsOfUseStrId = R.string.tou_message_conditions_of_use_offline;
            }
            // Conditions-of-use templates take two arguments: the conditions URL and the device
            // support URL.
            touSupplantStr = mContext.getString(conditionsOfUseStrId,
                    mResourceMgr.getString(R.string.uri_tou_conditions_of_use),
                    mResourceMgr.getString(getDeviceSupportUrlId()));
            // Html.fromHtml treats raw newlines as whitespace, so they are turned into br tags to
            // keep the line breaks on RSE devices.
            if (mIsRseDevice) {
                touSupplantStr = touSupplantStr.replace("\n", "<br>");
            }
        }
        TacTextView tvConditionsOfUseView = new TacTextView(mContext);
        tvConditionsOfUseView.setText(Html.fromHtml(touSupplantStr), TextView.BufferType.SPANNABLE);
        tvConditionsOfUseView.setForceEllipsized(shouldShowEllipsize());
        tvConditionsOfUseView.setLaunchAction("com.amazon.device.settings.action.TERMS_OF_USE");
        tvConditionsOfUseView.setTypeface(Typeface.create("amazon-ember-light", Typeface.NORMAL));
        tvConditionsOfUseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        tvConditionsOfUseView.setTextColor(mContext.getResources().getColor(R.color.item_subtext_selected));
        tvConditionsOfUseView.setId(R.id.amazon_tac_view);
        mViews.add(tvConditionsOfUseView);
        // Unlike the conditions-of-use chain, this one checks for a 1P smart TV before RSE, and
        // its templates take only the device support URL.
        int PrivacyNoticeId = R.string.tou_message_privacy_notice;
        if ("JP".equals(mCountryOfPurchase) && !mIsRegistered) {
            PrivacyNoticeId = R.string.tou_message_privacy_notice_unconnected_state;
        } else if (mDeviceInfo.is1PSmartTV()) {
            PrivacyNoticeId = !mHasFullAlexaExperience ?
                    R.string.tou_message_privacy_notice_1p_smart_tv_offline :
                    R.string.tou_message_privacy_notice_1p_smart_tv;
        } else if (mIsRseDevice) {
            PrivacyNoticeId = R.string.tou_message_privacy_notice_rse;
        } else if (!mHasFullAlexaExperience) {
            PrivacyNoticeId = R.string.tou_message_privacy_notice_offline;
        }
        String privacyNoticeStr = mContext.getString(PrivacyNoticeId,
                mResourceMgr.getString(getDeviceSupportUrlId()));
        if (mIsRseDevice) {
            privacyNoticeStr = privacyNoticeStr.replace("\n", "<br>");
        }
        TacTextView tvPrivacyNoticeView = new TacTextView(mContext);
        tvPrivacyNoticeView.setText(Html.fromHtml(privacyNoticeStr), TextView.BufferType.SPANNABLE);
        tvPrivacyNoticeView.setForceEllipsized(shouldShowEllipsize());
        tvPrivacyNoticeView.setLaunchAction("com.amazon.device.settings.action.PRIVACY_NOTICE");
        tvPrivacyNoticeView.setTypeface(Typeface.create("amazon-ember-light", Typeface.NORMAL));
        tvPrivacyNoticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        tvPrivacyNoticeView.setTextColor(mContext.getResources().getColor(R.color.item_subtext_selected));
        tvPrivacyNoticeView.setId(R.id.amazon_privacy_view);
        mViews.add(tvPrivacyNoticeView);
        boolean loadAlexaTac = true;
        // For EU residents or 1P smart TVs, Alexa terms are added only with full Alexa experience,
        // and no voice-only entry is ever added here.
        if (mIsEuRegion || mDeviceInfo.is1PSmartTV()) {
            OLog.d(TAG, "Adding EU/1p smart TV specific TAC");
            if (mAlexaExperience != Contract.AlexaExperience.FULL || !mIsFullExperience) {
                loadAlexaTac = false;
            }
            if (loadAlexaTac) {
                addAlexaTac();
            }
        } else {
            OLog.d(TAG, "Adding Non-EU voice TAC");
            // Non-EU devices get an Alexa or voice entry only with the full experience flag and a
            // FULL or LEGACY experience.
            if (mIsFullExperience && sSupportedAlexaExperiences.contains(mAlexaExperience)) {
                // RSE devices, or a country of purchase of JP or MX, get the full Alexa views. The
                // hash comparisons followed by equals select just those two codes, and
                // mCountryOfPurchase must be non-null here because hashCode is called on it.
                boolean loadAlexaTac2 = mIsRseDevice;
                if (!loadAlexaTac2) {
                    String str = this.mCountryOfPurchase;
                    int i = -1;
                    int hashCode = str.hashCode();
                    if (hashCode != 2374) {
                        if (hashCode == 2475 && str.equals("MX")) {
                            i = 1;
                        }
                    } else if (str.equals("JP")) {
                        i = 0;
                    }
                    boolean loadAlexaTac3 = false;
                    if (i == 0 || i == 1) {
                        loadAlexaTac3 = true;
                    }
                    loadAlexaTac2 = loadAlexaTac3;
                }
                if (loadAlexaTac2) {
                    addAlexaTac();
                } else {
                    String alexaSupplantString;
                    boolean isAvsProfile = mAlexaExperience == Contract.AlexaExperience.FULL;
                    boolean isPurchasingSupported = !sVoicePurchasingNotSupportedCORs.contains(mCountryOfResidence);
                    // LEGACY experience, or residence IT, gives the voice-only text. FULL with
                    // residence US gives the voice-and-Alexa text filled with the Alexa URL, in
                    // its smart TV variant when applicable.
                    if (!isAvsProfile || !isPurchasingSupported) {
                        alexaSupplantString = mContext.getString(R.string.tou_message_voice_privacy);
                    } else {
                        int i_alexaSupplantTemplateId = mOOBEDeviceInfoHelper.isSmartTV() ? R.string.tou_message_voice_and_alexa_privacy_smart_tv : R.string.tou_message_voice_and_alexa_privacy;
                        alexaSupplantString = mResourceMgr.getString(i_alexaSupplantTemplateId, mResourceMgr.getString(R.string.alexa_website_url));
                    }

                    TacTextView tvAlexaView = new TacTextView(mContext);
                    tvAlexaView.setText(alexaSupplantString);
                    TacTextView tacTextView = tvAlexaView;
                    // loadAlexaTac can only be cleared in the EU branch, so here it is still true
                    // and ellipsizing ends up equal to whether the experience is FULL.
                    if (mAlexaExperience != Contract.AlexaExperience.FULL) {
                        loadAlexaTac = false;
                    }
                    tacTextView.setForceEllipsized(loadAlexaTac);
                    tvAlexaView.setLaunchAction("com.amazon.device.settings.action.ALEXA_DEVICE_FAQ");
                    tvAlexaView.setTypeface(Typeface.create("amazon-ember-light", Typeface.NORMAL));
                    tvAlexaView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                    tvAlexaView.setTextColor(mContext.getResources().getColor(R.color.item_subtext_selected));
                    tvAlexaView.setId(R.id.voice_tac_view);
                    mViews.add(tvAlexaView);
                }
            }
        }
        // Independent of the Alexa branch above; this entry is appended last, only for non-RSE
        // smart TVs with full Alexa experience.
        if (mOOBEDeviceInfoHelper.isSmartTV() && !mIsRseDevice && mHasFullAlexaExperience) {
            String strOTAViewing = mResourceMgr.getString(R.string.tou_message_ota_viewing);
            TacTextView tvOTAViewingTacView = new TacTextView(mContext);
            tvOTAViewingTacView.setText(strOTAViewing);
            tvOTAViewingTacView.setForceEllipsized(true);
            tvOTAViewingTacView.setLaunchAction("com.amazon.device.settings.action.OTA_VIEWING_FAQ");
            tvOTAViewingTacView.setTypeface(Typeface.create("amazon-ember-light", Typeface.NORMAL));
            tvOTAViewingTacView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            tvOTAViewingTacView.setTextColor(mContext.getResources().getColor(R.color.item_subtext_selected));
            tvOTAViewingTacView.setId(R.id.ota_viewing_tac_view);
            mViews.add(tvOTAViewingTacView);
        }
        // Listeners are attached after every view is built so that each entry's click routes
        // through onClick.
        for (View tv : mViews) {
            tv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The cast relies on loadViews adding only TacTextView instances to mViews.
        mClickListener.onTacClicked((TacTextView) v);
    }

    /**
     * Returns false for an unregistered device bought in JP. Otherwise it returns true with full
     * Alexa, and without full Alexa it returns true unless the default locale is es_ES or es_MX;
     * for example, a US device that is offline under es_MX returns false.
     */
    public final boolean shouldShowEllipsize() {
        if (!"JP".equals(mCountryOfPurchase) || mIsRegistered) {
            if (mHasFullAlexaExperience) {
                return true;
            } else if (!mEllipsizeNotAllowedLocales.contains(Locale.getDefault())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
