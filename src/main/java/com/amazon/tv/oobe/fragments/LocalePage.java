/*
 * Lets the user pick a device locale from a two-level list built from one string array.
 * initLocales turns the array into an ordered map from each language to its region entries, and
 * the top list shows one row per language. Choosing a language without regions sets the locale at
 * once, while one with regions switches to a nested region list and shows a press-back hint. The
 * mNested flag and the remembered top-level index let Back return to the same language row, and
 * every setLocale call finishes the page whether or not the locale changed.
 */
package com.amazon.tv.oobe.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.view.SimpleListView;
import com.amazon.tv.oobe.view.AutoViewAnimator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.PairingEarconHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

/**
 * The language and region selection page of OOBE. A language option may have several
 * region options associated with it, while other language options aren't associated with
 * any regions at all.
 */
public class LocalePage extends LocalePageBase implements SimpleListView.OnItemClickListener {

    private static final String TAG = LocalePage.class.getSimpleName();
    public static final String METRICS_TAG = LocalePage.class.getSimpleName();

    private SimpleListView<LocaleOptionAdapter> mLanguageList;
    private SimpleListView<LocaleOptionAdapter> mRegionList;
    /**
     * Keys keep the array's order, which is also the display order; a null value means the
     * language has no region choices.
     */
    private LinkedHashMap<String, ArrayList<String>> mLanguageToLocales;
    private int mListFadeDurationMs;
    private AutoViewAnimator mSelectLanguageAnimator;
    private TextView mSelectRegionText;
    private AutoViewAnimator mPressBackAnimator;
    /**
     * True while the region list is shown; it decides whether a click sets a region and whether
     * Back is handled.
     */
    private boolean mNested;

    /**
     * The row of the language that opened the region list, restored as the selection when Back
     * returns to the top level.
     */
    private int mTopLevelSelectedIndex;

    public LocalePage(NavigationManager navigationManager) {
        super(navigationManager);
    }

    /**
     * Flow-based form, as the Dagger factory builds it. Helpers this page does not use are not kept.
     */
    public LocalePage(final INavigationController navigationController,
            final IPageHelpers pageHelpers,
            final boolean isRseDevice,
            final OOBEDeviceInfoHelper oobeDeviceInfoHelper,
            final DeviceExperienceHelper deviceExperienceHelper,
            final SecureSettingsWrapper secureSettingsWrapper,
            final RSEHelper rseHelper,
            final PairingEarconHelper pairingEarconHelper) {
        super(navigationController, pageHelpers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_locale, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mListFadeDurationMs = getResources().getInteger(R.integer.simple_list_view_fade_duration_ms);

        mLanguageList = (SimpleListView<LocaleOptionAdapter>) findView(R.id.language_list);
        mLanguageList.setOnItemClickListener(this);
        mLanguageList.requestFocus();
        mLanguageList.setAnimateIn(true);

        mRegionList = (SimpleListView<LocaleOptionAdapter>) findView(R.id.region_list);
        mRegionList.setOnItemClickListener(this);

        mSelectLanguageAnimator = (AutoViewAnimator) findView(R.id.locale_select_language_animator);

        mSelectRegionText = (TextView) findView(R.id.locale_select_region_text);

        mPressBackAnimator = (AutoViewAnimator) findView(R.id.locale_press_back_message_animator);

        initLocales();
        initTopLevelAdapter();
        showTopLevelAdapter(0);

        mNavigationManager.cancelMinTime();
    }

    @Override
    protected boolean setLocale(String newLocale) {
        // The page finishes even when super.setLocale reports no change, for example when the user
        // picks the current locale.
        boolean changed = super.setLocale(newLocale);
        finish();

        return changed;
    }

    @Override
    public void onItemClick(SimpleListView<?> adapter, View view, int position, long id) {
        view.playSoundEffect(SoundEffectConstants.CLICK);

        @SuppressWarnings("unchecked")
        SimpleListView<LocaleOptionAdapter> listView = (SimpleListView<LocaleOptionAdapter>) adapter;
        LocaleOptionAdapter.LocaleOption option = listView.getAdapter().getItem(position);
        String languageCode = option.getLocaleCode();

        // In the region list the option's code is a region entry, passed to setLocale as is; the
        // base class splits it on an underscore.
        if (mNested) {
            setLocale(languageCode);
        } else {
            // This is null both for a language that initLocales marked as having no regions and
            // for any code missing from the map.
            ArrayList<String> regions = mLanguageToLocales.get(languageCode);

            if (regions == null) {
                // The language selected has no region choices, just use the language
                setLocale(languageCode);
            } else {
                // There are various region options so the user needs to select one
                mNested = true;
                mTopLevelSelectedIndex = position;

                // Show the press-back message
                mPressBackAnimator.setDisplayedChild(0);
                mPressBackAnimator.start();

                fadeViews(mPressBackAnimator, null);
                setRegionLevelAdapter(languageCode);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from the region list is consumed and returns to the language list; at the top
        // level, keys are consumed only while finishing, so Back there is left to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && mNested) {
            mNested = false;
            showTopLevelAdapter(mTopLevelSelectedIndex);
            return true;
        }

        return isFinishing();
    }

    @Override
    public boolean skippingForward(OOBEMultipageActivity oobeActivity) {
        // Skipped on a continued session or when the launcher does not support
        // internationalization; when rewinding, only the latter applies.
        return OOBEApplication.getInstance().isContinuedSession() ||
               !LauncherLibrarySettings.getInstance().supportsInternationalization();
    }

    @Override
    public boolean skipWhenRewinding() {
        return !LauncherLibrarySettings.getInstance().supportsInternationalization();
    }

    /*
     * INTERNALS
     */

    private void initLocales() {
        mLanguageToLocales = new LinkedHashMap<String, ArrayList<String>>();

        Resources res = getResources();
        String[] languages = res.getStringArray(R.array.locale_languages);
        String lastLanguage = null;

        // For example, entries en, .A, .B, fr produce {en=[A, B], fr=null}, with each dot entry
        // attached to the last plain language seen. A dot entry before any language is filed under
        // a null key. A language repeated later resets its regions to null but keeps its first
        // position in the map.
        for (String language : languages) {
            if (language.startsWith(".")) {
                final String region = language.substring(1);
                ArrayList<String> regions = mLanguageToLocales.get(lastLanguage);

                if (regions == null) {
                    regions = new ArrayList<String>();
                    mLanguageToLocales.put(lastLanguage, regions);
                }

                regions.add(region);
            } else {
                mLanguageToLocales.put(language, null);
                lastLanguage = language;
            }
        }
    }

    private void initTopLevelAdapter() {
        String currentLocale = Locale.getDefault().toString().toLowerCase();
        Resources res = getResources();
        LocaleOptionAdapter adapter = new LocaleOptionAdapter(getActivity(), android.R.id.text1);

        final String packageName = getActivity().getPackageName();
        for (String language : mLanguageToLocales.keySet()) {
            // Each language needs a string resource named language_name_ plus its code;
            // getIdentifier returns 0 when none exists, and getString then throws
            // Resources.NotFoundException.
            int languageNameId = res.getIdentifier("language_name_" + language, "string", packageName);
            String languageName = res.getString(languageNameId);
            // The selected flag compares the lowercased default locale with the code, so code en
            // matches en_us, but a code containing capitals would never match.
            adapter.add(new LocaleOptionAdapter.LocaleOption(languageName, language, currentLocale.startsWith(language)));
        }

        mLanguageList.setAdapter(adapter);
    }

    private void showTopLevelAdapter(int selectedItem) {
        mNested = false;
        fadeViews(mLanguageList, mRegionList);
        mLanguageList.requestFocus();
        mLanguageList.setSelection(selectedItem);

        // Once faded in, the press-back hint stays VISIBLE because fadeViews only lowers its
        // alpha, so this branch also runs on later returns and stops the animator each time.
        if (mPressBackAnimator.getVisibility() == View.VISIBLE) {
            mPressBackAnimator.stop();
            fadeViews(null, mPressBackAnimator);
        }

        mSelectLanguageAnimator.setDisplayedChild(0);
        mSelectLanguageAnimator.start();
    }

    private void setRegionLevelAdapter(String language) {
        String currentLocale = Locale.getDefault().toString().toLowerCase();
        LocaleOptionAdapter regionAdapter = new LocaleOptionAdapter(getActivity(), android.R.id.text1);

        Resources res = getResources();
        ArrayList<String> regions = mLanguageToLocales.get(language);

        final String packageName = getActivity().getPackageName();
        // Needs a non-null list; onItemClick only calls this for languages whose map value is
        // non-null.
        for (String region : regions) {
            int regionNameId = res.getIdentifier("region_name_" + region, "string", packageName);
            String regionName = res.getString(regionNameId);

            LocaleOptionAdapter.LocaleOption option = new LocaleOptionAdapter.LocaleOption(regionName, region,
                    currentLocale.startsWith(region.toLowerCase()));
            regionAdapter.add(option);
        }

        mRegionList.setAdapter(regionAdapter);
        mSelectLanguageAnimator.stop();

        // The region prompt comes from a resource named locale_select_region_ plus the language
        // code, so each language with regions needs one.
        int regionTextId = res.getIdentifier("locale_select_region_" + language, "string", packageName);
        mSelectRegionText.setText(regionTextId);

        fadeViews(mRegionList, mLanguageList);
        mRegionList.requestFocus();
        mRegionList.setSelection(0);
    }

    /**
     * The same fade as in DemoStorePage: the outgoing view keeps its visibility and only turns
     * transparent.
     */
    private void fadeViews(View in, View out) {
        if (in != null) {
            in.setVisibility(View.VISIBLE);
            in.animate().alpha(1.0f).setDuration(mListFadeDurationMs);
        }

        if (out != null) {
            out.animate().alpha(0.0f).setDuration(mListFadeDurationMs);
        }
    }
}
