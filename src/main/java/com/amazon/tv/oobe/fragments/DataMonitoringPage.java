/*
 * Offers optional data monitoring setup during onboarding: the user can skip it, or step through a
 * wizard that picks a video quality, a data limit in GB and a monthly reset day, and then confirm.
 * The wizard form is built when the enable button is clicked, with its fields linked forwards and
 * backwards. This page registers as the form's WizardListener, so validateField, submitForm,
 * cancelForm and the error-message methods are called back by the form. Validation stores the
 * accepted values in fields, and submitForm later turns them into a data alert policy and global
 * settings.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.android.util.ProductNameFormat;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.IDataMonitoringPageDataProvider;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.NativeDataMonitoringPageDataProvider;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.RSEDataMonitoringPageDataProvider;
import com.amazon.tv.oobe.helpers.wrappers.GlobalSettingWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.sysappsinternal.Constants;
import com.amazon.tv.sysappsinternal.DataAlertSettings;
import com.amazon.tv.sysappsinternal.FireTvSysappsLibFactory;
import com.amazon.tv.view.inputmethod.WizardField;
import com.amazon.tv.view.inputmethod.WizardForm;
import com.amazon.tv.view.inputmethod.WizardListener;

@SuppressLint("ValidFragment")
public class DataMonitoringPage extends Page implements WizardListener {


    public Button mEnableButton;
    public Button mSetupLaterButton;
    public WizardForm mWizardForm;
    public DataAlertSettings mDataAlertSettings;
    public Activity mActivity;

    // The attribute dataMonitoringPageDataProvider is of parent type so as to allow for generic
    // method calls regardless of if this app is running on a RSE or non-RSE device.
    public final IDataMonitoringPageDataProvider dataMonitoringPageDataProvider;
    public final GlobalSettingWrapper mGlobalSettingWrapper;

    /**
     * All four fields are recreated on each wizard setup, and validateField tells them apart by
     * reference comparison.
     */
    public WizardField mVideoQualityField, mDataLimitField, mDateField, mConfirmField;
    /**
     * mDataAllocateValue and mDateValue keep the raw text accepted by validation and are parsed
     * again in submitForm; mDisplayVideoQuality feeds the confirm text; mVideoQualityValue is 0, 1
     * or 2 for good, better or best.
     */
    public String mDataAllocateValue;
    public String mDateValue;
    public String mDisplayVideoQuality;
    public int mVideoQualityValue;

    public Context mContext;

    /**
     * Default Constructor.
     *
     * @param navigationController INavigationController for controlling the App
     * @param pageHelpers          For the OOBE navigation state
     * @param isRseDevice         Whether this is an RSE device
     */
    public DataMonitoringPage(INavigationController navigationController, IPageHelpers pageHelpers,
                              boolean isRseDevice, GlobalSettingWrapper globalSettingWrapper) {
        super(navigationController, "native_dataMonitoringPage", true, pageHelpers);

        // The provider is chosen once, at construction; after that it is used only through the
        // interface, for the quality array and the good, better and best string resources.
        if (isRseDevice) {
            dataMonitoringPageDataProvider = new RSEDataMonitoringPageDataProvider();
        } else {
            dataMonitoringPageDataProvider = new NativeDataMonitoringPageDataProvider();
        }
        mGlobalSettingWrapper = globalSettingWrapper;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application context serves resources, the system service and metrics, while the
        // activity is kept because the wizard attaches to its content view and cancelForm reads
        // its current focus.
        mContext = getActivity().getApplicationContext();
        mActivity = getActivity();
        final TextView dataMonitoringMainText = (TextView) findView(R.id
                .data_monitoring_main_text);
        TextView dataMonitoringSecondaryText = (TextView) findView
                (R.id.data_monitoring_secondary_text);

        String productName = ProductNameFormat.format(getResources(), R.string
                .data_monitoring_main_text, ProductNameFormat.Type.LONG);
        dataMonitoringMainText.setText(productName);

        String packageName = ProductNameFormat.format(getResources(), R.string
                .data_monitoring_secondary_text, ProductNameFormat.Type.LONG);
        dataMonitoringSecondaryText.setText(packageName);


        // The default implementation from the sysapps factory supplies the settings object that
        // submitForm writes the alert policy to.
        mDataAlertSettings = FireTvSysappsLibFactory.getInstance("defaultImpl")
                .createDataAlertSettings(mContext);

        mEnableButton = (Button) findView(R.id.data_monitoring_enable_button);
        mEnableButton.setOnClickListener(mDataMonitoringSetupClickListener);


        mSetupLaterButton = (Button) findView(R.id.data_monitoring_disable_button);
        mSetupLaterButton.setOnClickListener(mFinishListener);
        mSetupLaterButton.setText(getString(R.string.data_monitoring_disable_button));

        // Focus starts on the setup-later button, so pressing select right away skips the feature.
        mSetupLaterButton.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.logClickStreamMetric(getActivity(), "dataMonitoringPage", null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_datamonitoring, container, false);
    }

    /**
     * Skipping logs the choice to both metric systems and ends the page; submitForm makes the same
     * policy reset before it finishes, so both exits leave the transition policy in the same
     * state.
     */
    public final View.OnClickListener mFinishListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reset the page view time held by the page transition policy
            OOBEPageTransitionPolicy policy = (OOBEPageTransitionPolicy)
                    getPageTransitionPolicyHelper();
            policy.mPageViewTime = 0L;

            MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                    "data_monitoring_setup_later", mContext
                            .getPackageName());
            getCevicheMetricsHelper().emitActionClickEvent("setupDataMonitoringLater");
            finish();
        }
    };


    public final View.OnClickListener mDataMonitoringSetupClickListener = new View
            .OnClickListener() {

        @Override
        public void onClick(View v) {
            // A new form is built on every click, replacing any fields left from an earlier
            // attempt.
            setupDataAlertWizardForm();
            mWizardForm.showWizard();
        }
    };

    /**
     * Builds the form on the activity's content view and chains four fields: video quality, data
     * limit, reset day and confirmation. The quality choices come from the provider's array and
     * default to its best-quality string.
     */
    public final void setupDataAlertWizardForm() {
        mWizardForm = new WizardForm((ViewGroup) mActivity.findViewById(android.R.id.content),
                mContext);

        mWizardForm.setDefaultActionLabel(mContext.getString(R.string.data_monitoring_confirm));

        String[] qualityArray = mContext.getResources().getStringArray
                (dataMonitoringPageDataProvider.getVideoQualityType());
        mVideoQualityField = new WizardField(9, qualityArray, "");
        mVideoQualityField.setLabel(mContext.getString(R.string.video_quality_label));
        mVideoQualityField.setValue(getString(dataMonitoringPageDataProvider
                .getBestVideoQualityResource()));

        mDataLimitField = new WizardField(8);
        String limit = ProductNameFormat.format(getResources(), R.string
                .data_alert_allocate_prompt, ProductNameFormat.Type.LONG);
        mDataLimitField.setLabel(limit);
        mDataLimitField.setHint(getString(R.string.data_alert_allocate_hint));
        // Sets the field's maximum character count to 4, and flags the field as modified only when
        // the value actually changes.
        if (mDataLimitField.mMaximumCharacters != 4) {
            mDataLimitField.mMaximumCharacters = 4;
            mDataLimitField.mModified = true;
        }
        mDataLimitField.setAllowEmpty(false);

        mDateField = new WizardField(3);
        mDateField.setLabel(getString(R.string.data_alert_date_prompt));
        mDateField.setAllowEmpty(false);

        mConfirmField = new WizardField(10);
        mConfirmField.setLabel(mContext.getString(R.string.data_monitoring_confirm_label));

        // The next and back links form a two-way chain; the confirm field has no next field and
        // the quality field has no back field, which marks the two ends.
        mVideoQualityField.mNextField = mDataLimitField;
        mDataLimitField.mNextField = mDateField;
        mDateField.mNextField = mConfirmField;

        mDataLimitField.mBackField = mVideoQualityField;
        mDateField.mBackField = mDataLimitField;
        mConfirmField.mBackField = mDateField;

        // Registering this page as the listener routes validation, submission and error text back
        // to the methods below.
        mWizardForm.mWizardListener = this;
        mWizardForm.setFirstField(mVideoQualityField);
    }

    @Override
    public boolean validateField(WizardField wizardField) {

        if (wizardField == mVideoQualityField) {
            final String videoQualityStringValue = wizardField.getCurrentValue();
            if (videoQualityStringValue.equals(getString(dataMonitoringPageDataProvider
                    .getGoodVideoQualityResource()))) {
                mDisplayVideoQuality = getString(R.string.video_quality_good_value);
                mVideoQualityValue = 0;
            } else if (videoQualityStringValue.equals(getString(dataMonitoringPageDataProvider
                    .getBetterVideoQualityResource()))) {
                mDisplayVideoQuality = getString(R.string.video_quality_better_value);
                mVideoQualityValue = 1;
            } else {
                mDisplayVideoQuality = getString(R.string.video_quality_best_value);
                mVideoQualityValue = 2;
            }
        } else if (wizardField == mDateField) {
            // day of month 1-31
            if (!wizardField.getCurrentValue().matches("0?[1-9]|[12]\\d|3[01]")) {
                // matches needs the whole text to fit the pattern, so 5, 05 and 31 pass, while 0,
                // 00 and 32 fail and getValidateErrorMessage then supplies the date error text.
                return false;
            }
            mDateValue = wizardField.getCurrentValue();
        } else if (wizardField == mDataLimitField) {
            // The whole entry must be digits with at most one dot, and the dot must be followed by
            // a digit: 10, 1.5 and .5 pass, while 1., 1.2.3 and an empty entry fail.
            if (!wizardField.getCurrentValue().matches("\\d*\\.?\\d+")) {
                return false;
            }
            mDataAllocateValue = wizardField.getCurrentValue();

            // An entry that fits the pattern but equals zero, such as 0 or 0.00, is still
            // rejected.
            if (Double.parseDouble(mDataAllocateValue) == 0) {
                return false;
            }

            // The confirm text uses mDisplayVideoQuality, which was set when the quality field
            // ahead in the chain was validated, and the limit rounded to two decimals; for
            // example, an entry of 1.5 shows as 1.50.
            String lineTwo = ProductNameFormat.format(getResources(), R.string
                    .data_monitoring_confirm_subtext_2, ProductNameFormat.Type.LONG);
            double bandwidthCap = Double.parseDouble(mDataAllocateValue);
            String bandwidthSize = String.format("%.2f", bandwidthCap);
            mConfirmField.setValue(getString(R.string.data_monitoring_confirm_subtext_1,
                    mDisplayVideoQuality, lineTwo, bandwidthSize));
        }
        return true;
    }

    @Override
    public boolean submitForm() {

        // input is in GB and converted to bytes
        double dataLimitValue = Double.parseDouble(mDataAllocateValue);
        // Integer.parseInt accepts the leading zero that the date pattern allows, so 05 becomes
        // day 5.
        int dataLimitDayOfMonth = Integer.parseInt(mDateValue);
        // The cast to long drops any fraction of a byte.
        long bytesLimit = (long) (dataLimitValue * Constants.GB_IN_BYTES);
        // warn at 90% of the limit
        long bytesWarn = 90L * bytesLimit / 100L;
        // The warning value is 90% of the limit bytes, rounded down by integer division, and the
        // policy receives the reset day, warning bytes and limit bytes in that order.
        mDataAlertSettings.setDataAlertPolicy(dataLimitDayOfMonth, bytesWarn, bytesLimit);
        MetricsReporter.logCounterMetric("BuellerOOBE",
                mContext, "data_alert_setup", mContext.getPackageName());
        // The settings store the raw entered strings and the 0 to 2 quality code alongside the
        // policy, and the enabled flag is stored as the string "true".
        mGlobalSettingWrapper.putInt("com.amazon.tv.settings.VIDEO_QUALITY", mVideoQualityValue);
        mGlobalSettingWrapper.putString("data_monitoring_date_pref_key",
                mDateValue);
        mGlobalSettingWrapper.putString("data_monitoring_data_limit_pref_key", mDataAllocateValue);
        mGlobalSettingWrapper.putString("DATA_MONITORING_ENABLED", "true");
        MetricsReporter.logCounterMetric("BuellerOOBE",
                mContext, "video_quality_selected_" + mVideoQualityValue,
                mContext.getPackageName());

        getCevicheMetricsHelper().emitActionClickEvent("confirmDataMonitoring");
        MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                "data_monitoring_setup", mContext.getPackageName());
        // Here cancelForm only hides the soft keyboard before the page finishes.
        cancelForm();

        // Reset the page view time held by the page transition policy
        OOBEPageTransitionPolicy policy = (OOBEPageTransitionPolicy)
                getPageTransitionPolicyHelper();
        policy.mPageViewTime = 0L;

        finish();
        return true;
    }

    @Override
    public WizardField getSubmitErrorField() {
        return null;
    }

    @Override
    public void cancelForm() {
        // The keyboard is hidden only when a view in the activity has focus, because its window
        // token is what hideSoftInputFromWindow needs.
        final View v = mActivity.getCurrentFocus();
        if (v != null) {
            final InputMethodManager inputManager = (InputMethodManager)
                    mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public String getValidateErrorMessage(WizardField wizardField) {
        // Only the limit and date fields can fail validation, so every other field gets null.
        if (wizardField == mDataLimitField) {
            return getString(R.string.data_monitoring_data_allocate_error);
        } else if (wizardField == mDateField) {
            return getString(R.string.data_monitoring_date_error);
        }
        return null;
    }

    @Override
    public String getSubmitErrorMessage() {
        return mContext.getString(R.string.data_monitoring_submit_error_message);
    }
}
