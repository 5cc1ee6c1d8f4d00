/*
 * Collects the retail store name and number for a demo unit in two steps. The page fills a list
 * with store names chosen by the demo device locale. Clicking one remembers the name, opens a
 * DemoStoreNumberForm over the page view and fades the list out. The form reports back through
 * onNumberEntered, which saves both name and number through DemoModeHelper and finishes the page,
 * or through onFormCanceled, which fades the list back in so another store can be picked.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.oobe.DemoModeHelper;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.view.SimpleListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Captures the retail store information of the demo unit.
 */
@SuppressLint("ValidFragment")
public class DemoStorePage extends Page implements SimpleListView.OnItemClickListener,
        DemoStoreNumberForm.IStoreNumberFormListener {

    private final static String TAG = DemoStorePage.class.getSimpleName();

    // Store info keys
    private static final String DEMO_STORE_NUMBER_KEY = "DEMO_STORE_NUMBER_KEY";
    private static final String DEMO_STORE_NAME_KEY = "DEMO_STORE_NAME_KEY";

    // Store info permission and action
    private static final String DEMO_STORE_INFO_PERMISSION = "com.amazon.tv.oobe.DEMO_STORE_INFO";
    private static final String OOBE_SET_STORE_INFO_ACTION = "com.amazon.tv.oobe.action.DEMO_SET_STORE_INFO";

    private ArrayList<String> mStores;
    private int mListFadeDurationMs;
    private SimpleListView<DemoStoreAdapter> mStoreList;
    private DemoStoreNumberForm mDemoStoreNumberForm;
    /**
     * Holds the name from the last list click, which onNumberEntered stores; onItemClick assigns
     * it before opening the form, so it is set by the time the form submits.
     */
    private String mSelectedStore;

    public DemoStorePage(NavigationManager navigationManager) {
        super(navigationManager);
    }

    /**
     * Called by the form with the number it validated; name and number are written together and
     * then the page finishes.
     */
    public void onNumberEntered(int storeNumber) {
        final Context context = getActivity().getApplicationContext();
        final DemoModeHelper demoModeHelper = OOBEApplication.getInstance().getDemoModeHelper();

        // set the retail store name
        demoModeHelper.setRetailStoreName(context, mSelectedStore);

        // set the retail store number
        demoModeHelper.setRetailStoreNumber(context, storeNumber);

        finish();
    }

    /**
     * Only fades the store list back in; nothing is cleared, so mSelectedStore keeps the last pick
     * until the next click replaces it.
     */
    public void onFormCanceled() {
        // hide the form, show the store name list
        fadeViews(mStoreList, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demostore, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mListFadeDurationMs = getResources().getInteger(R.integer.simple_list_view_fade_duration_ms);

        mStoreList = (SimpleListView<DemoStoreAdapter>) findView(R.id.store_list);
        mStoreList.setOnItemClickListener(this);
        mStoreList.requestFocus();
        mStoreList.setAnimateIn(true);

        // The order matters: initStores fills mStores, initAdapter copies it into the list, and
        // only then can showStoreAdapter select item 0.
        initStores();
        initAdapter();
        showStoreAdapter(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFinishing()) {
            return true;
        }

        // Back is consumed only while Ethernet is connected, and every key is consumed once the
        // page is finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return isEthernetConnected();
        }

        return false;
    }

    @Override
    public void onItemClick(SimpleListView<?> adapter, View view, int position, long id) {
        view.playSoundEffect(SoundEffectConstants.CLICK);

        @SuppressWarnings("unchecked")
        SimpleListView<DemoStoreAdapter> listView = (SimpleListView<DemoStoreAdapter>) adapter;

        mSelectedStore = listView.getAdapter().getItem(position);

        // A new form is built on each click and attached to this page's root view, replacing any
        // previous one held in mDemoStoreNumberForm.
        mDemoStoreNumberForm = new DemoStoreNumberForm(getView(), this);
        mDemoStoreNumberForm.run();

        // hide the store name list, show the store number form
        fadeViews(null, mStoreList);
    }

    private void initStores() {
        final Resources res = getResources();
        int storeListResId = R.array.retail_stores_en_us;
        mStores = new ArrayList<>();

        final DemoModeHelper demoHelper = OOBEApplication.getInstance().getDemoModeHelper();
        // The demo locale wins over the system default. Matching is case-insensitive against de_DE
        // and en_GB, so "de_de" selects the German list, while any other value, such as fr_FR,
        // keeps the en_US list.
        final String deviceLocale = demoHelper.getDemoDeviceLocale(Locale.getDefault().toString());

        if (deviceLocale.equalsIgnoreCase(Locale.GERMANY.toString())) {
            storeListResId = R.array.retail_stores_de_de;
        } else if (deviceLocale.equalsIgnoreCase(Locale.UK.toString())) {
            storeListResId = R.array.retail_stores_en_gb;
        }

        Collections.addAll(mStores, res.getStringArray(storeListResId));
    }

    private void initAdapter() {
        DemoStoreAdapter adapter = new DemoStoreAdapter(getActivity(), android.R.id.text1);

        // Add all the retail Store name
        for (String storeName : mStores) {
            adapter.add(storeName);
        }

        mStoreList.setAdapter(adapter);
    }

    private void showStoreAdapter(int selectedItem) {
        fadeViews(mStoreList, null);
        mStoreList.requestFocus();
        mStoreList.setSelection(selectedItem);
    }

    /**
     * The incoming view is made visible and faded to full opacity, but the outgoing view is only
     * faded to transparent and keeps its visibility, so it stays in the layout.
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
