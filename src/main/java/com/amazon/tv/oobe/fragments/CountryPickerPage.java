/*
 * Shows an onboarding page that lists the supported countries of purchase and stores the one the
 * user picks, or ends the page at once when there is nothing to choose. The country list comes
 * from the device model info system service, which is fetched in onActivityCreated and read again
 * on every onResume, where the grid, adapter, colour transform, alignment and accessibility hint
 * are set up. A selection callback reports a metric, stores the country with both the service and
 * the application, then calls finish. When mShouldPair is true, the lifecycle methods also move
 * the pairing earcon helper through INITIALIZED, RESUMED, PAUSED and FINISHED, and OOBECache
 * records whether the picker was shown.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.accessibility.AmazonAccessibilityDelegate;
import com.amazon.android.devicemodelinfo.Country;
import com.amazon.android.devicemodelinfo.DeviceModelInfoManager;
import com.amazon.tv.leanback.scrolling.ColorByLayoutIdTransform;
import com.amazon.tv.leanback.widget.VerticalGridView;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.PairingEarconHelper;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;

import java.util.List;

/**
 * Fragment containing list of countries from which user chooses their country of purchase
 */
@SuppressLint("ValidFragment")
public class CountryPickerPage extends Page {
    public static final String TAG = Utils.getSafeTag(CountryPickerPage.class);
    public DeviceModelInfoManager mDeviceModelInfoManager;
    public Resources mResources;
    public VerticalGridView mCountryListView;
    public final DeviceExperienceHelper mDeviceExperienceHelper;
    public PairingEarconHelper mPairingEarconHelper;
    /**
     * Computed once per instance for this page's name; every earcon lifecycle update below is
     * gated on it, so a page that does not pair never touches mPairingEarconHelper.
     */
    public final boolean mShouldPair = Utils.shouldPairOnPage(OOBEApplication.getInstance()
            .getApplicationContext(), "native_countryPickerPage");

    /**
     * Constructor.
     *
     * @param navigationController navigation controller
     * @param pageHelpers          {@link IPageHelpers} The helpers for this page
     * @param isRseDevice is it rse device
     * @param deviceExperienceHelper experience helper for certain devices
     * @param rseHelper helper for RSE devices
     * @param pairingEarconHelper responsible for playing earcons and haptics
     */
    public CountryPickerPage(INavigationController navigationController, IPageHelpers pageHelpers,
                             boolean isRseDevice,
                             DeviceExperienceHelper deviceExperienceHelper, RSEHelper rseHelper,
                             PairingEarconHelper pairingEarconHelper) {
        super(navigationController, "native_countryPickerPage", true, pageHelpers);
        mDeviceExperienceHelper = deviceExperienceHelper;
        mPairingEarconHelper = pairingEarconHelper;
    }


    @Override
    public void finish() {
        // The state is set before super.finish, so the helper is marked FINISHED even on the early
        // exits from onResume, which call finish before the RESUMED step is reached.
        if (mShouldPair) {
            mPairingEarconHelper.setEarconLifecycleState(PairingEarconHelper
                    .EarconLifecycleState.FINISHED);
        }
        super.finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mResources = getResources();

        // The manager is fetched here because the fragment lifecycle runs onActivityCreated before
        // onResume, where this manager is first read.
        mDeviceModelInfoManager = (DeviceModelInfoManager)
                OOBEApplication.getInstance().getApplicationContext().getSystemService
                        ("devicemodelinfo");

        if (mShouldPair) {
            mPairingEarconHelper.setEarconLifecycleState(PairingEarconHelper
                    .EarconLifecycleState.INITIALIZED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_country_picker, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mShouldPair) {
            mPairingEarconHelper.setEarconLifecycleState(PairingEarconHelper
                    .EarconLifecycleState.PAUSED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is fetched again on every resume, so the checks below see its current contents
        // each time the page comes back.
        final List<Country> countries = mDeviceModelInfoManager.getListOfCountries();

        // A null list and a list of zero or one entry both end the page without building the grid;
        // for example, a single supported country logs the count 1 and finishes, and OOBECache is
        // never marked as shown.
        if (countries == null) {
            Log.i(TAG, "Skipped Country Picker as country list is null");
            finish();
            return;
        }
        if (countries.size() <= 1) {
            Log.i(TAG, "Skipped Country Picker as number of supported countries is "
                    + countries.size());

            finish();
            return;
        }

        mCountryListView = (VerticalGridView) findView(R.id.country_list);
        mCountryListView.setHasFixedSize(true);

        // The callback runs once per pick. The RuntimeException catch means a failed write cannot
        // block navigation, because finish is called whether or not the country was stored.
        CountryListAdapter adapter = new CountryListAdapter(getActivity(), countries, new
                CountryListAdapter.CountrySelectionCallback() {
                    public void onCountrySelected(Country country) {
                        Log.i(TAG, "Selected country : " + country.getCountry());
                        try {
                            getCevicheMetricsHelper().emitInputProvidedEvent("countryInput",
                                    country.getCountryCode());
                            mDeviceModelInfoManager.setCountryOfPurchase(country);
                            OOBEApplication.getInstance().setCountryOfPurchase(country
                                    .getCountryCode());
                        } catch (RuntimeException e) {
                            Log.wtf(TAG, "Unable to set country of purchase");
                        }

                        finish();
                    }
                });

        // On Jarvis-supported devices the transform targets country_name views and also gets
        // unfocused and focused image colours; otherwise it targets action_title and passes 0 for
        // both image colours.
        if (mDeviceExperienceHelper.isJarvisSupported()) {
            final int[] layoutIdArray = {
                    R.id.country_name,
            };
            mCountryListView.setLayoutTransform(new ColorByLayoutIdTransform(
                    mResources.getColor(R.color.sl_text),
                    mResources.getColor(R.color.list_selection),
                    layoutIdArray,
                    mResources.getColor(R.color.sl_unfocused_list_image_color),
                    mResources.getColor(R.color.sl_focused_list_image_color),
                    null));
        } else {
            final int[] layoutIdArray = {
                    R.id.action_title,
            };

            mCountryListView.setLayoutTransform(new ColorByLayoutIdTransform(
                    mResources.getColor(R.color.sl_text),
                    mResources.getColor(R.color.list_selection),
                    layoutIdArray, 0, 0, null));
        }

        mCountryListView.setAdapter(adapter);
        // Converts 3.1 dip to pixels for the current screen density and truncates the result; at a
        // density of 2.0 this gives 6.2, which becomes 6 pixels.
        int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.1000001f,
                getResources().getDisplayMetrics());
        mCountryListView.setWindowAlignmentOffset((int) topMargin);
        // -1 disables the percent based alignment offsets
        mCountryListView.setWindowAlignmentOffsetPercent(-1.0f);
        mCountryListView.setWindowAlignment(0);
        // Percent offsets are turned off for items as well, so only the pixel offset above
        // positions the focused row.
        mCountryListView.setItemAlignmentOffsetPercent(-1.0f);
        mCountryListView.requestFocusFromTouch();

        // The hint reuses the language picker's usage string and is attached to the grid for
        // remote-control users.
        AmazonAccessibilityDelegate countryListAccessibilityDelegate = new
                AmazonAccessibilityDelegate();
        countryListAccessibilityDelegate.withHintForRemote(getResources()
                .getString(R.string.language_picker_usage_hint));

        BundleCompat$BundleCompatBaseImpl.setAmazonAccessibilityDelegate(mCountryListView,
                countryListAccessibilityDelegate);

        // The flag is set only after the list has passed both size checks; onRewind and onSkipped
        // clear it again.
        OOBECache.getInstance().setCountryPickerShown(true);
        // select first in the list by default
        mCountryListView.setSelectedPositionSmooth(0);


        if (mShouldPair) {
            mPairingEarconHelper.setEarconLifecycleState(PairingEarconHelper
                    .EarconLifecycleState.RESUMED);
        }
    }


    /**
     * Clearing the flag here means OOBECache does not report the picker as shown after the user
     * rewinds past it or it is skipped.
     */
    @Override
    public void onRewind(Context context) {
        OOBECache.getInstance().setCountryPickerShown(false);
    }

    @Override
    public void onSkipped(Context context) {
        OOBECache.getInstance().setCountryPickerShown(false);
    }
}
