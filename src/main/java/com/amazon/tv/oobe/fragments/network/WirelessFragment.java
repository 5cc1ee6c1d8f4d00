/*
 * Drives the wireless step of network setup: it scans for Wi-Fi networks, lists the usable ones in
 * a carousel followed by fixed entries (manual network, rescan, Ethernet when a MAC is known, and
 * MAC addresses), and runs a WizardForm that collects a password, a manual SSID and security type,
 * or static IP settings. onActivityCreated builds the list, links the shared wizard fields into
 * chains and starts a scan that repeats while the list is empty; ScanReceiver fills the adapter
 * from scan results and stops listening once it has entries. A click picks a wizard mode and a
 * first field, validateField checks each step and updates confirmation text and flags, and
 * submitForm builds or updates an AccessPoint and hands it to the parent NetworkPage to connect.
 * The entered values are saved in a Bundle before each connect and restored the next time the view
 * is built.
 */
package com.amazon.tv.oobe.fragments.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.oobe.EthernetConfigurator;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.NetworkPage;
import com.amazon.tv.oobe.fragments.network.adapters.AccessPoint;
import com.amazon.tv.oobe.fragments.network.adapters.AccessPointAdapter;
import com.amazon.tv.oobe.fragments.network.adapters.HeaderViewListAdapter;
import com.amazon.tv.util.BreadCrumbRibbon;
import com.amazon.tv.view.IconTextView;
import com.amazon.tv.view.inputmethod.WizardField;
import com.amazon.tv.view.inputmethod.WizardForm;
import com.amazon.tv.view.inputmethod.WizardListener;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scan for local wireless networks
 * Present known info for the ones found in a list
 * Connect for unknown or unselected networks by getting the password
 * Offer a way to connect to a manually entered network
 */
public class WirelessFragment extends NetworkSubPage implements AdapterView.OnItemClickListener, WizardListener, EthernetConfigurator.ConfiguratorInterface {

    public static final String TAG = WirelessFragment.class.getSimpleName();
    /**
     * Sentinel tags for the footer views; onItemClick tells the entries apart by identity (==)
     * against these objects, so each footer view must carry exactly one of them.
     */
    private static final Object TAG_TYPE_OTHER = new Object();
    private static final Object TAG_TYPE_ETHERNET = new Object();
    private static final Object TAG_TYPE_RESCAN = new Object();
    private static final Object TAG_TYPE_MAC = new Object();
    /**
     * Wizard modes. They decide which AccessPoint submitForm builds and which field onResume
     * reopens after a failed connect. The field's default of 0 equals WIZARD_WIFI_AUTO, so
     * onResume also checks mSelectedAP to tell a real auto attempt from no attempt.
     */
    private static final int WIZARD_WIFI_AUTO = 0;
    private static final int WIZARD_WIFI_AUTO_OPEN = 1;
    private static final int WIZARD_WIFI_MANUAL = 2;
    private static final int WIZARD_WIFI_MANUAL_OPEN = 3;
    private static final int WIZARD_ETHERNET = 5;
    /**
     * Delay between repeated scans while the list is still empty: one scan every 10 seconds until
     * results arrive or the fragment pauses.
     */
    private static final int SCAN_DELAY_MS = 10000; //Millis
    
    private Runnable mScanRunnable;
    private AccessPointAdapter mAdapter;
    private WizardForm mWizard;
    private CarouselView<HeaderViewListAdapter> mCarousel;
    private WizardField mWifiSSID, mWifiSecurity, mWifiPassword, mWifiConfirmation;
    private WizardField mStaticIP, mStaticPrefix, mStaticGateway, mStaticDNS1, mStaticDNS2, mStaticConfirmation;
    private View mScanningUI;
    private IconTextView mFastForwardHint;
    /**
     * Network being configured: a list entry picked in onItemClick, or a new AccessPoint that
     * submitForm builds in the manual modes.
     */
    private AccessPoint mSelectedAP;
    private NetworkPage mNetworkPage;
    private ScanReceiver mScanReceiver;
    private int mWizardMode;
    /**
     * Tracks whether mScanReceiver is registered, so registerWifiReceiver can be called repeatedly
     * without registering twice or unregistering a receiver that is not registered.
     */
    private boolean mReceiverRegistered;
    /**
     * Security value passed to the AccessPoint constructor for a manual network; validateField
     * sets it from the chosen security entry.
     */
    private int mManualWifiSecurity;
    private WifiManager mWifiManager;
    private ConnectivityManager mConnectivityManager;
    private Handler mHandler;
    private MetricsFactory mMetricsFactory;
    /**
     * True only after the DNS2 step validates. submitForm then applies the static settings;
     * picking a network or editing the SSID or password clears it again.
     */
    private boolean mStatic;
    /**
     * Set when the gateway step fails, so getValidateErrorMessage can tell a gateway outside the
     * address's subnet (true) from a malformed address (false).
     */
    private boolean mBadMask;
    /**
     * Values entered in the wizard, saved by submitForm before a connect and applied once by the
     * next onActivityCreated, then set back to null.
     */
    private Bundle mWizardState;
    /**
     * Whether the fast-forward hint may show; kept here so setAllowFF works before the view exists
     * and onActivityCreated applies it later.
     */
    private boolean mAllowFF = false;
    
    
	/* (non-Javadoc)
	 * @see Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Only inflates the layout; every lookup and setup waits for onActivityCreated, when
		// getView() is available.
		View v = inflater.inflate(R.layout.fragment_network_wireless, container, false);
		return v;
	}
	
	/* (non-Javadoc)
	 * @see Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
        Activity parentActivity = getActivity();
		// Lookups of system services and the parent page come first, because the scan runnable and
		// the footer setup below use them.
		mWifiManager  = (WifiManager) parentActivity.getSystemService(Context.WIFI_SERVICE);
        mNetworkPage = (NetworkPage) getParentFragment();
		mHandler = new Handler();
		// Scan loop: it starts a scan and reschedules itself only while the adapter is empty, so
		// it stops once ScanReceiver has added a network. onPause removes any pending run.
		mScanRunnable = new Runnable() {

			@Override
			public void run() {
			    if(mAdapter.getCount() <= 0)
			    {
			        mWifiManager.startScan();
			        mHandler.postDelayed(mScanRunnable, SCAN_DELAY_MS);
			    }
			}
		};
		// Created here but registered only at the end of this method, once the adapter that
		// onReceive fills exists.
		mScanReceiver = new ScanReceiver();
		BreadCrumbRibbon ribbon = (BreadCrumbRibbon) getView().findViewById(R.id.title_ribbon_layout);
        mCarousel = (CarouselView<HeaderViewListAdapter>) getView().findViewById(R.id.network_wifi_list);
        mScanningUI = getView().findViewById(R.id.network_wifi_scanning_ui);
        mFastForwardHint = (IconTextView) getView().findViewById(R.id.fast_forward_hint);
        // Applies any value set through setAllowFF before the view was found.
        updateFastForwardHintVisibility();

        // The scanning UI is shown until the first scan results come in and ScanReceiver switches
        // to the list.
        setScanningVisible(true);
        
        //Add all the items to the list to be used as header/footer views
        ArrayList<HeaderViewListAdapter.FixedViewInfo> footers = new ArrayList<HeaderViewListAdapter.FixedViewInfo>();
        LayoutInflater inflater = (LayoutInflater) parentActivity.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
        // Footer order is fixed: manual network, rescan, Ethernet if present, then the MAC info.
        // Each footer is marked selectable so the carousel can focus and click it.
        HeaderViewListAdapter.FixedViewInfo otherInfo = new HeaderViewListAdapter.FixedViewInfo();
        otherInfo.view = inflater.inflate(R.layout.item_wireless_other, mCarousel, false);
        otherInfo.view.setTag(TAG_TYPE_OTHER);
        otherInfo.isSelectable = true;
        footers.add(otherInfo);
        HeaderViewListAdapter.FixedViewInfo rescanInfo = new HeaderViewListAdapter.FixedViewInfo();
        rescanInfo.view = inflater.inflate(R.layout.item_wireless_rescan, mCarousel, false);
        rescanInfo.view.setTag(TAG_TYPE_RESCAN);
        rescanInfo.isSelectable = true;
        footers.add(rescanInfo);
        //Only add the Ethernet entry if an Ethernet Mac Address is available
        String ethernetMacAddress = null;
        // A failing MAC lookup is logged and only drops the Ethernet entry, so the rest of the
        // list is still built. ethernetMacAddress stays null in that case, which also hides the
        // Ethernet rows in the MAC footer below.
        try {
            ethernetMacAddress = getNetworkHelper().getEthernetHardwareAddress();
            if (ethernetMacAddress != null) {
                HeaderViewListAdapter.FixedViewInfo ethernetInfo = new HeaderViewListAdapter.FixedViewInfo();
                ethernetInfo.view = inflater.inflate(R.layout.item_wireless_ethernet, mCarousel, false);
                ethernetInfo.view.setTag(TAG_TYPE_ETHERNET);
                ethernetInfo.isSelectable = true;
                footers.add(ethernetInfo);
            }           
        } catch (Throwable t) {
            Log.e(TAG, "onActivityCreated: failed to fetch Mac address", t);
        }
        // The MAC footer is always added, even if filling in its text fails.
        HeaderViewListAdapter.FixedViewInfo macInfo = new HeaderViewListAdapter.FixedViewInfo();
        macInfo.view = inflater.inflate(R.layout.item_wireless_mac, mCarousel, false);
        try{
            TextView view = (TextView) macInfo.view.findViewById(R.id.mac_wifi);
            String wifiMacAddress = getNetworkHelper().getWifiHardwareAddress();
            if(wifiMacAddress != null)
            {
                view.setText(wifiMacAddress); 
            }
            // The Ethernet header and value rows are made visible only when an Ethernet MAC was
            // found above.
            if(ethernetMacAddress != null)
            {
                TextView ethernetHeaderView = (TextView) macInfo.view.findViewById(R.id.mac_ethernet_header);
                TextView ethernetValueView = (TextView) macInfo.view.findViewById(R.id.mac_ethernet);
                ethernetValueView.setText(ethernetMacAddress);
                ethernetHeaderView.setVisibility(View.VISIBLE);
                ethernetValueView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable t) {
            Log.e(TAG, "onActivityCreated: failed to fetch Mac address", t);
        }
        macInfo.view.setTag(TAG_TYPE_MAC);
        macInfo.isSelectable = true;
        footers.add(macInfo);
        
        mAdapter = new AccessPointAdapter();
        // No headers are passed, so adapter rows come first and the footers follow; onItemClick
        // depends on this by treating any position at or past mAdapter.getCount() as a footer.
        mCarousel.setAdapter(new HeaderViewListAdapter(null, footers, mAdapter));
        mCarousel.setOnItemClickListener(this);
        ribbon.setVisibility(View.VISIBLE);
        ribbon.setCategoryName(mNetworkPage.getString(R.string.network_title));
        ribbon.setItemNumberVisiblity(View.GONE);
        ribbon.display(false);
        
        //Set up the pages we'll use
        mWifiSSID = new WizardField(0);
        mWifiSSID.setIcon(1);
        mWifiSSID.setLabel(getString(R.string.network_wifi_manual_ssid));
        mWifiSSID.setAllowEmpty(false);
        
        // Entry order matters: validateField compares the chosen value against these same strings,
        // and index 0 (open) is routed by setOptionNext below.
        String[] items = new String[3];
        items[0] = getString(R.string.network_wifi_security_open);
        items[1] = getString(R.string.network_wifi_security_wep);
        items[2] = getString(R.string.network_wifi_security_wpa1_2);
        mWifiSecurity = new WizardField(9, items);
        mWifiSecurity.setIcon(1);
        mWifiSecurity.setLabel(getString(R.string.network_wifi_manual_security_type));
        
        mWifiPassword = new WizardField(1);
        mWifiPassword.setIcon(1);
        mWifiPassword.setLabel(getString(R.string.network_wifi_password_title));
        mWifiPassword.setAllowEmpty(false);
        
        mWifiConfirmation = new WizardField(10);
        mWifiConfirmation.setIcon(1);
        mWifiConfirmation.setLabel(getString(R.string.network_confirm_title));

        mStaticIP = new WizardField(8);
        mStaticIP.setIcon(1);
        mStaticIP.setLabel(getString(R.string.network_static_ip));
        mStaticIP.setHint(getString(R.string.network_static_ip_hint));
        mStaticIP.setAllowEmpty(false);
        
        mStaticPrefix = new WizardField(3);
        mStaticPrefix.setIcon(1);
        mStaticPrefix.setLabel(getString(R.string.network_prefix_length_prompt));
        // Default prefix of 24; a saved wizard state restored below replaces it.
        mStaticPrefix.setValue("24");
        mStaticPrefix.setAllowEmpty(false);
        
        mStaticGateway = new WizardField(8);
        mStaticGateway.setIcon(1);
        mStaticGateway.setLabel(getString(R.string.network_static_gateway));
        
        mStaticDNS1 = new WizardField(8);
        mStaticDNS1.setIcon(1);
        mStaticDNS1.setLabel(getString(R.string.network_static_dns1));
        mStaticDNS1.setAllowEmpty(false);
        
        mStaticDNS2 = new WizardField(8);
        mStaticDNS2.setIcon(1);
        mStaticDNS2.setLabel(getString(R.string.network_static_dns2));
        mStaticDNS2.setAllowEmpty(false);
        
        mStaticConfirmation = new WizardField(10);
        mStaticConfirmation.setIcon(1);
        mStaticConfirmation.setLabel(getString(R.string.network_confirm_title));

        // If we have lost our network connection, recover the data
        // which the user has entered thus far into the Wizard.
        if (mWizardState != null) {
            // Restoring happens after the defaults above, so saved values win, and before the
            // fields are linked, which does not depend on their values.
            mWifiSSID.setValue(mWizardState.getString("mWifiSSID"));
            mWifiSecurity.setValue(mWizardState.getString("mWifiSecurity"));
            mWifiPassword.setValue(mWizardState.getString("mWifiPassword"));
            mWifiConfirmation.setValue(mWizardState.getString("mWifiConfirmation"));

            mStaticIP.setValue(mWizardState.getString("mStaticIP"));
            mStaticPrefix.setValue(mWizardState.getString("mStaticPrefix"));
            mStaticGateway.setValue(mWizardState.getString("mStaticGateway"));
            mStaticDNS1.setValue(mWizardState.getString("mStaticDNS1"));
            mStaticDNS2.setValue(mWizardState.getString("mStaticDNS2"));
            mStaticConfirmation.setValue(mWizardState.getString("mStaticConfirmation"));

            // Cleared so the saved values are applied only once and not on every later view
            // creation.
            mWizardState = null;
        }
        
        // Manual chain: SSID, then security, then password. Choosing option 0 (open) goes straight
        // to the confirmation instead, with no password.
        mWifiSSID.setNextField(mWifiSecurity);
        mWifiSecurity.setNextField(mWifiPassword);
        mWifiSecurity.setOptionNext(0, mWifiConfirmation);
        
        //mWifiPassword allows advanced wifi configuration on the wizard, ie static network info
        mWifiPassword.setAdvanceField(mStaticIP);
        mWifiPassword.setAllowEmpty(false);
        
        // Both the password and the open-network confirmation can branch into the static IP chain;
        // onItemClick rewires these links each time the wizard opens.
        mWifiConfirmation.setAdvanceField(mStaticIP);
        //mStaticConfirmation does not get an AdvanceField because it is the end of the Static IP wizard chain

        mStaticIP.setNextField(mStaticPrefix);
        mStaticPrefix.setNextField(mStaticGateway);
        mStaticGateway.setNextField(mStaticDNS1);
        mStaticDNS1.setNextField(mStaticDNS2);
        mStaticDNS2.setNextField(mStaticConfirmation);
        
        ViewGroup rootView = (ViewGroup) getView();
        // Wizard callbacks (validateField, submitForm, cancelForm and so on) come back to this
        // fragment through the listener set next.
        mWizard = new WizardForm(rootView, parentActivity);
        mWizard.setDefaultActionLabel(getString(R.string.network_wifi_connect));
        mWizard.setWizardListener(this);

        // Get a MetricsFactory
        mMetricsFactory = mNetworkPage.getMetricsFactory();

        mConnectivityManager = (ConnectivityManager) parentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is switched on before the receiver is registered and the first scan is posted,
        // since scanning needs the radio.
        mWifiManager.setWifiEnabled(true);
        registerWifiReceiver(true);
        mHandler.post(mScanRunnable);
	}
	
	/* (non-Javadoc)
	 * @see Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The carousel is null until onActivityCreated has run.
		if(mCarousel != null)
		{
			mCarousel.onEnter();
		}
        // After a failed connect the parent page holds an error. If an attempt was made (a
        // selected network, or a manual mode), the wizard reopens at the step that matches the
        // mode and shows that error.
        if(mNetworkPage.hasError() && (mSelectedAP != null || mWizardMode != WIZARD_WIFI_AUTO))
        {
            switch(mWizardMode)
            {
            case WIZARD_WIFI_AUTO:
                // Auto mode reopens at the password, labelled with the selected network's name; a
                // manual mode reopens at the SSID so every choice can be made again.
                mWifiPassword.setLabel(getString(R.string.network_wifi_password_title, mSelectedAP.getName()));
                mWizard.setFirstField(mWifiPassword);
                break;
            case WIZARD_WIFI_AUTO_OPEN:
                mWizard.setFirstField(mWifiConfirmation);
                break;
            case WIZARD_WIFI_MANUAL:
            case WIZARD_WIFI_MANUAL_OPEN:
                mWizard.setFirstField(mWifiSSID);
                break;
            }
            // The password is cleared before the wizard reopens, so the failed one is not shown
            // again.
            mWifiPassword.setValue("");  //We need to clear the wifi password on failure
            mWizard.showWizardWithError(mNetworkPage.getError());
        }
        // Listening resumes only if no networks are listed yet, since ScanReceiver unregisters
        // itself after the first non-empty result.
        if(mAdapter.getCount() <= 0)
        {
            registerWifiReceiver(true);
        }
	}

	/* (non-Javadoc)
	 * @see Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
        if(mCarousel != null)
        {
            mCarousel.onLeave();
        }
        // Stops both the receiver and any pending scan, so no scans or list updates happen while
        // paused.
        registerWifiReceiver(false);
		mHandler.removeCallbacks(mScanRunnable);
	}
	
    @Override
    public boolean onInternetUp() {
        super.onInternetUp();
        // Saves the Wi-Fi configuration once the internet is reachable, so the network just joined
        // is kept. The manager is null if onActivityCreated has not run.
        if(mWifiManager != null) {
            // Save the configuration of the network the user connected to.
            mWifiManager.saveConfiguration();
        }
        return false;
    }
    
    private void registerWifiReceiver(boolean status)
    {
    	// Registers or unregisters only when the wanted state differs from the current one. With
    	// no Activity it logs a stack trace and leaves mReceiverRegistered unchanged, so a later
    	// call tries again.
    	if(mReceiverRegistered != status)
    	{
            Activity parentActivity = getActivity();
            if (parentActivity == null) {
                Log.e(TAG, "Calling registerWifiReceiver without an Activity", new RuntimeException());
            } else {
	    		if(status)
	    		{
	    			IntentFilter mScanFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
	    	    	parentActivity.registerReceiver(mScanReceiver, mScanFilter);
	    		}
	    		else
	    		{
	    			parentActivity.unregisterReceiver(mScanReceiver);
	    		}
	    		
	    		mReceiverRegistered = status;
	    	}
    	}
    }
    
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // Positions at or past the adapter count are footers, which are told apart by their tags;
	    // lower positions are scanned networks.
	    if(position >= mAdapter.getCount())
	    {
    	    if(view.getTag() == TAG_TYPE_OTHER)
    	    {
    	        // Click sound
                mNetworkPage.getAudioManager().playNavSelectSound();

                MetricEvent metric = mMetricsFactory.createMetricEvent("BuellerOOBE", TAG);
                metric.addCounter("ClickedOther", 1);
                mMetricsFactory.record(metric);

    	        mWizardMode = WIZARD_WIFI_MANUAL;  //Manually define the SSID and security type of a network
    	        
    	        // The manual flow shares its fields with the auto flow, so the links are reset
    	        // here: password now leads to the confirmation, and the static IP branch is
    	        // removed from it.
    	        mWifiPassword.setAdvanceField(null);
    	        mWifiPassword.setNextField(mWifiConfirmation);
    	        
    	        mWizard.setFirstField(mWifiSSID);
    	        mWizard.showWizard();
    	    }
    	    else if(view.getTag() == TAG_TYPE_ETHERNET)
            {
                // Click sound
                mNetworkPage.getAudioManager().playNavSelectSound();
                
                MetricEvent metric = mMetricsFactory.createMetricEvent("BuellerOOBE", TAG);
                metric.addCounter("ClickedEthernet", 1);
                mMetricsFactory.record(metric);

                // Hand off to the Ethernet configuration
                new EthernetConfigurator(mNetworkPage.getView(), this).run();
            }
    	    else if(view.getTag() == TAG_TYPE_RESCAN)
            {
    	        // Click sound
                mNetworkPage.getAudioManager().playNavSelectSound();

                MetricEvent metric = mMetricsFactory.createMetricEvent("BuellerOOBE", TAG);
                metric.addCounter("ClickedRescan", 1);
                mMetricsFactory.record(metric);

                // Clears the old list and goes back to the scanning UI; ScanReceiver fills the
                // list again when results arrive.
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                mCarousel.setSelection(0); // the list found next is shown from its start
                setScanningVisible(true);
                
                //Force an re-registration to make sure we're listening
                registerWifiReceiver(true);
                // Rescan re-registers the receiver first, because it was unregistered after the
                // last non-empty result; otherwise the new results would be missed.
                mWifiManager.startScan();
            }
    	    else if(view.getTag() == TAG_TYPE_MAC)
    	    {
    	        // Click sound
                mNetworkPage.getAudioManager().playErrorSound();

                MetricEvent metric = mMetricsFactory.createMetricEvent("BuellerOOBE", TAG);
                metric.addCounter("ClickedMac", 1);
                mMetricsFactory.record(metric);

    	        //Do nothing, but play the error sound to let the user know something.
    	    }
	    }
    	else
    	{
    	    // Click sound
            mNetworkPage.getAudioManager().playNavSelectSound();

            MetricEvent metric = mMetricsFactory.createMetricEvent("BuellerOOBE", TAG);
            metric.addCounter("ClickedNetwork", 1);
            mMetricsFactory.record(metric);

    	    // Resets the chosen network to DHCP and clears mStatic, so static settings from an
    	    // earlier attempt are not reused unless the static chain is completed again.
    	    mSelectedAP = mAdapter.getItem(position);
    	    mSelectedAP.setDHCP();
    	    mStatic = false;
    	    if(mSelectedAP.isSecure())
    	    {
    	    	mWizardMode = WIZARD_WIFI_AUTO;
    	    	// A secure network starts at its password; it has no next field, so the wizard
    	    	// ends there unless the advance field (the static IP chain) is taken.
    	    	mWifiPassword.setNextField(null);
    	    	mWifiPassword.setAdvanceField(mStaticIP);
        	    mWifiPassword.setLabel(getString(R.string.network_wifi_password_title, mSelectedAP.getName()));
        	    mWifiPassword.setValue("");
    	    	mWizard.setFirstField(mWifiPassword);
    	    	mWizard.showWizard();
    	    }
    	    else
    	    {
    	    	// An open network skips the password and starts at a confirmation naming the
    	    	// network and open security, again with the static IP chain as its advance field.
    	    	mWizardMode = WIZARD_WIFI_AUTO_OPEN;
    	    	mWifiConfirmation.setNextField(null);
    	    	mWifiConfirmation.setAdvanceField(mStaticIP);
    	    	mWifiConfirmation.setValue(getString(R.string.network_confirm_wifi, mSelectedAP.getName(), getString(R.string.network_wifi_security_open)));
    	    	mWizard.setFirstField(mWifiConfirmation);
    	    	mWizard.showWizard();
    	    }
    	}
	}
	
	/**
	 * Switches between the scanning UI and the list, and moves the fast-forward hint to match:
	 * centred while scanning, aligned with the list's left edge when the list shows.
	 */
	private void setScanningVisible(boolean visible)
	{
        RelativeLayout.LayoutParams ffLayoutParams = (RelativeLayout.LayoutParams) mFastForwardHint.getLayoutParams();

		if(visible)
		{
		    // getRules() holds -1 (RelativeLayout.TRUE) for a rule that is set, so this branch
		    // runs only when the hint is not yet centred. That keeps repeated calls from
		    // re-running the fade.
		    if (ffLayoutParams != null && ffLayoutParams.getRules()[RelativeLayout.CENTER_IN_PARENT] != -1) {
                ffLayoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                ffLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mFastForwardHint.setLayoutParams(ffLayoutParams);
		        fadeInFFHint();
		    }
		    
			// The carousel is told it is hidden before it becomes invisible; the list branch makes
			// it visible before calling onShow, the reverse order.
			mCarousel.onHide();
			mCarousel.setVisibility(View.INVISIBLE);
			mScanningUI.setVisibility(View.VISIBLE);
		}
		else // if showing the list
		{
			mScanningUI.setVisibility(View.GONE);
			mCarousel.setVisibility(View.VISIBLE);
			mCarousel.onShow();
			
            if (ffLayoutParams != null && ffLayoutParams.getRules()[RelativeLayout.CENTER_IN_PARENT] == -1) {
                ffLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.network_wifi_list);
                ffLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                mFastForwardHint.setLayoutParams(ffLayoutParams);
		        fadeInFFHint();
            }
		}
	}
    
    private void fadeInFFHint() {
        final Resources resources = getResources();
        // Any running fade is cancelled and alpha is reset to 0 so the fade always starts from
        // fully transparent.
        mFastForwardHint.animate().cancel();
        mFastForwardHint.setAlpha(0);
        mFastForwardHint.animate().alpha(1.f)
            .setDuration(resources.getInteger(R.integer.fast_forward_hint_appearance_duration_ms))
            .setStartDelay(resources.getInteger(R.integer.fast_forward_hint_appearance_delay_ms));
    }

	/* (non-Javadoc)
	 * @see com.amazon.tv.view.inputmethod.WizardListener#validateField(com.amazon.tv.view.inputmethod.WizardField)
	 */
	@Override
	public boolean validateField(WizardField field) {
		//TODO: Verify password length if WEP
		Activity parentActivity = getActivity();
		// Every field fails validation once the Activity is gone or finishing.
		if(parentActivity != null && !parentActivity.isFinishing())
		{
    		if(field == mWifiSSID || field == mWifiPassword)
    		{
    		    // Editing the SSID or password clears mStatic, so static settings count only if
    		    // the DNS2 step is validated again afterwards.
    		    mStatic = false;
    			boolean valid = checkEmptyField(field);
    			if(valid)
    			{
                	// Refreshes the confirmation text from the current SSID and security values,
                	// so it names the network about to be joined.
                	mWifiConfirmation.setValue(getString(R.string.network_confirm_wifi, mWifiSSID.getCurrentValue(), mWifiSecurity.getCurrentValue()));
    			}
    			return valid;
    		}
    		else if(field == mWifiSecurity)
    		{
    			// Security is matched by comparing against the same localized strings given to the
    			// field. It sets the mode and the value for submitForm and always passes, reaching
    			// the return true at the end.
    			String s = field.getCurrentValue();
    			String open = getString(R.string.network_wifi_security_open);
    			if(s.equals(open))
    			{
    	    		mWizardMode = WIZARD_WIFI_MANUAL_OPEN;
    				mWifiConfirmation.setValue(getString(R.string.network_confirm_wifi, mWifiSSID.getCurrentValue(), open));
    			}
    			else if(s.equals(getString(R.string.network_wifi_security_wep)))
    			{
        			mManualWifiSecurity = 0;
    	    		mWizardMode = WIZARD_WIFI_MANUAL;
        			mWifiPassword.setLabel(getString(R.string.network_wifi_password_title, mWifiSSID.getCurrentValue()));
    			}
    			else if(s.equals(getString(R.string.network_wifi_security_wpa1_2)))
    			{
    				mManualWifiSecurity = 3;
    	    		mWizardMode = WIZARD_WIFI_MANUAL;
        			mWifiPassword.setLabel(getString(R.string.network_wifi_password_title, mWifiSSID.getCurrentValue()));
    			}
    			else
    			{
    				// An unknown value is logged and handled like WPA, so the wizard can still go
    				// on.
    				Log.e(TAG, "validateField: unexpected wifi security " + s);
                    mManualWifiSecurity = 3;
                    mWizardMode = WIZARD_WIFI_MANUAL;
                    mWifiPassword.setLabel(getString(R.string.network_wifi_password_title, mWifiSSID.getCurrentValue()));
    			}
    		}
    		else if(field == mStaticIP || field == mStaticDNS1)
    		{
    			return checkValidIP(field);
    		}
    		else if(field == mStaticPrefix)
    		{
    			// The prefix must be an integer from 0 to 32; for example "24" passes, while "33"
    			// or "abc" fail.
    			try
    			{
    				int prefix = Integer.parseInt(field.getCurrentValue());
    				return prefix >= 0 && prefix <= 32;
    			}
    			catch (NumberFormatException e)
    			{
    				return false;
    			}
    		}
    		else if(field == mStaticGateway)
    		{
    			boolean valid = checkValidIP(field);
    			if(valid)
    			{
                    //Validate the gateway address and subnet
    	            String addrStr = mStaticIP.getCurrentValue();
    	            String gateStr = mStaticGateway.getCurrentValue();
    	            String prefixStr = mStaticPrefix.getCurrentValue();
    	            int addr = ipToInt(addrStr);
    	            int gate = ipToInt(gateStr);
    	            int prefix = Integer.parseInt(prefixStr);
    	            // Sets the top prefix bits: prefix 24 gives 0xFFFFFF00 and prefix 0 gives 0,
    	            // which lets any gateway pass. Prefix here already passed its own step.
    	            int mask = 0;
    	            for(int i = 0; i < prefix; ++i)
    	            {
    	                mask |= (1 << (31 - i));
    	            }
    	            int addrSubnet = (addr & mask);
    	            int gateSubnet = (gate & mask);
    	            if(addrSubnet == gateSubnet)  //If valid, accept the IP
    	            {
    	                
    	            }
    	            else
    	            {
    	                mBadMask = true;
    	                return false;
    	            }
    			}
    			else //If invalid gateway IP was entered
    			{
    				mBadMask = false;
    				return false;
    			}
    		}
    		else if(field == mStaticDNS2)
    		{
    			boolean valid = checkValidIP(field);
    			if(valid)
    			{
        			// The last static step builds the static summary from all five values and sets
        			// mStatic, so submitForm applies them.
        			String ip = mStaticIP.getCurrentValue();
        			String prefix = mStaticPrefix.getCurrentValue();
        			String gateway = mStaticGateway.getCurrentValue();
        			String dns1 = mStaticDNS1.getCurrentValue();
        			String dns2 = mStaticDNS2.getCurrentValue();
            		mStaticConfirmation.setValue(getString(R.string.network_confirm_static, ip, prefix, gateway, dns1, dns2));
            		mStatic = true;
    			}
    			return valid;
    		}
		}
		else
		{
			return false;
		}
		// Reached by the security field, a gateway in the same subnet and any other field, such as
		// the confirmations, which always pass.
		return true;
	}
	
	private boolean checkEmptyField(WizardField field)
	{
	       // Fails on null or on text that is empty once trimmed, so "   " counts as empty.
	       String s = field.getCurrentValue();
	       //If the field is null or all whitespace
       	   if(s == null || s.trim().length() == 0)
           {
       	       return false;
           }
       	   else
    	   {
    	       return true;
    	   }
	}
	
	private boolean checkValidIP(WizardField field)
	{
            String s = field.getCurrentValue();
            String[] gStr = s.split("\\.");
            if(gStr.length == 4)
            {
                // need to check each 0 to 255, plus non-zero first and final octets
                for(int i = 0; i<gStr.length; i++)
                {
                    int octet;
                    // A part that is not a number, or is empty as in "1..2.3", fails the whole
                    // address.
                    try { octet = Integer.parseInt(gStr[i]); } catch (NumberFormatException e) { return false; }

                    //The first and final octets may not be zero
                    if(i == 0 || i == (gStr.length-1))
                    {
                        if(octet == 0)
                        {
                            return false;
                        }
                        else if(octet >= 256)
                        {
                            return false;
                        }
                        else if(octet < 0)
                        {
                            return false;
                        }
                    }
                    else
                    {
                        if(octet >= 256)
                        {
                            return false;
                        }
                        else if(octet < 0)
                        {
                            return false;
                        }
                    }
                }
                return true;
            }
            else // no matter what, if we don't have 4 octets then the address is invalid
            {
                return false;
            }
	}
	
	private int ipToInt(String ip)
	{
	    final String[] split = ip.split("\\.");
	    long bigValue = 0;
	    for(int i = 0; i < split.length; ++i)
	    {
	        long octet = Long.parseLong(split[i]);
	        int offset = (split.length - i - 1) * 8;
	        bigValue |= octet << offset; 
	    }
	    // Built in a long and cast at the end; the top bit becomes the sign bit (0xC0A8010A is
	    // negative as an int), which does not affect the bitwise masking it is used for.
	    return (int) bigValue;
	}

	/* (non-Javadoc)
	 * @see com.amazon.tv.view.inputmethod.WizardListener#getValidateErrorMessage(com.amazon.tv.view.inputmethod.WizardField)
	 */
	@Override
	public String getValidateErrorMessage(WizardField field) {
		// TODO: Verify password length if WEP
		if(field == mStaticIP || field == mStaticDNS1 || field == mStaticDNS2)
		{
			// One message per field. The gateway's message depends on mBadMask from the last
			// validateField call, and fields with nothing to report return null.
			return getString(R.string.network_error_invalid_ip);
		}
		else if(field == mStaticPrefix)
		{
			return getString(R.string.network_error_invalid_prefix);
		}
		else if(field == mStaticGateway)
		{
			if(mBadMask) return getString(R.string.network_error_invalid_gateway_mask);
			else return getString(R.string.network_error_invalid_ip);
		}
        else if(field == mWifiSSID)
        {
            return getString(R.string.network_error_invalid_ssid);
        }
        else if(field == mWifiPassword)
        {
            return getString(R.string.network_error_invalid_password);
        }
		else
		{
			return null;
		}
	}
	
	/**
	 * Copies the static IP values onto mSelectedAP, so it must run after submitForm has set the
	 * access point for the current mode.
	 */
	private void setWifiStatic()
	{
        String addrStr = mStaticIP.getCurrentValue();
        String prefixStr = mStaticPrefix.getCurrentValue();
        String gateStr = mStaticGateway.getCurrentValue();
        String dns1Str = mStaticDNS1.getCurrentValue();
        String dns2Str = mStaticDNS2.getCurrentValue();

        try
        {
            // The strings already passed validateField, so getByName receives numeric IPv4
            // literals; the catch only logs.
            InetAddress addr = Inet4Address.getByName(addrStr);
            int prefix = Integer.parseInt(prefixStr);
            InetAddress gate = Inet4Address.getByName(gateStr);
            InetAddress dns1 = Inet4Address.getByName(dns1Str);
            InetAddress dns2 = Inet4Address.getByName(dns2Str);
            mSelectedAP.setStatic(addr, prefix, gate, dns1, dns2);
        }
        catch (UnknownHostException e)
        {
            Log.wtf(TAG, "This exception shouldn't happen!  We're only taking in IP addresses from the user!", e);
        }
	}

	/* (non-Javadoc)
	 * @see com.amazon.tv.view.inputmethod.WizardListener#getSubmitErrorField()
	 */
	@Override
	public WizardField getSubmitErrorField() {
		// There are no form-wide submit errors; checks happen per field in validateField.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.amazon.tv.view.inputmethod.WizardListener#getSubmitErrorMessage()
	 */
	@Override
	public String getSubmitErrorMessage() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.amazon.tv.view.inputmethod.WizardListener#cancelForm()
	 */
	@Override
	public void cancelForm() {
	    // A cancelled wizard drops the typed password rather than keeping it for the next opening.
	    mWifiPassword.setValue("");
	}

	/* (non-Javadoc)
	 * @see com.amazon.tv.view.inputmethod.WizardListener#submitForm()
	 */
	@Override
	public boolean submitForm() {
        // Ethernet submits nothing here; the Ethernet entry hands off to EthernetConfigurator,
        // which reports back through onConnectionAttempt.
        if (mWizardMode == WIZARD_ETHERNET) {
            // Nothing to connect over wifi in the Ethernet case.
	        return false;
        }

        boolean result = false;

        Activity parentActivity = getActivity();
        // Nothing is submitted and false is returned once the Activity is gone or finishing.
        if (parentActivity != null && !parentActivity.isFinishing()) {

            // Store the user info in case the network connection is lost during connect
            saveWizardState();

            // Wi-Fi is set as the preferred network before the connect is handed to the parent
            // page.
            mConnectivityManager.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
            if(mWizardMode == WIZARD_WIFI_AUTO)
            {
                // Auto mode reuses the list entry; static settings, if completed, go onto it
                // before the password and the connect.
                if(mStatic)
                {
                    setWifiStatic();
                }
                mSelectedAP.setPassword(mWifiPassword.getCurrentValue());
                mNetworkPage.showConnecting(mSelectedAP);
                result = true;
            }
            else if(mWizardMode == WIZARD_WIFI_AUTO_OPEN)
            {
                if(mStatic)
                {
                    setWifiStatic();
                }
                mNetworkPage.showConnecting(mSelectedAP);
                result = true;
            }
            else if(mWizardMode == WIZARD_WIFI_MANUAL)
            {
                String name = mWifiSSID.getCurrentValue().trim();
                String password = mWifiPassword.getCurrentValue();
                // Manual modes build a new AccessPoint from the trimmed SSID, so setWifiStatic
                // must come after this to apply the static values to the new object and not the
                // old selection.
                mSelectedAP = new AccessPoint(name, mManualWifiSecurity, password);
                if(mStatic)
                {
                    setWifiStatic();
                }
                mNetworkPage.showConnecting(mSelectedAP);
                result = true;
            }
            else if(mWizardMode == WIZARD_WIFI_MANUAL_OPEN)
            {
                String name = mWifiSSID.getCurrentValue().trim();
                mSelectedAP = new AccessPoint(name);
                if(mStatic)
                {
                    setWifiStatic();
                }
                mNetworkPage.showConnecting(mSelectedAP);
                result = true;
            }
        }
        // True when a connect was handed to showConnecting; false when the Activity is gone or the
        // mode matches none of the four Wi-Fi modes.
        return result;
	}


	/* (non-Javadoc)
	 * @see com.amazon.tv.oobe.EthernetConfigurator.ConfiguratorInterface#onConnectionAttempt()
	 */
	@Override
	public void onConnectionAttempt() {
	    // Callback from EthernetConfigurator; the parent page moves to its Ethernet connecting
	    // screen.
	    mNetworkPage.setFragment(NetworkPage.FRAGMENT_CONNECTING_ETHERNET);
	}

    /**
     * Receives scan-complete broadcasts and rebuilds the list from the latest results. It is
     * registered only while the list is empty or a rescan is pending.
     */
    private class ScanReceiver extends android.content.BroadcastReceiver {

        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts that arrive while finishing are ignored.
                if(!isFinishing())
                {
                    String action = intent.getAction();
                    if(action != null && action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
                    {
                        setScanningVisible(false);
                        // The metric counts every result, including those filtered out below.
                        List<ScanResult> scan = mWifiManager.getScanResults();
                        AccessPoint ap;

                        MetricEvent metric = mMetricsFactory.createMetricEvent("BuellerOOBE", TAG);
                        metric.addCounter("WifiNetworksFound", scan.size());
                        metric.addCounter("WifiScanComplete", 1);
                        mMetricsFactory.record(metric);

                        // The list is rebuilt from scratch each time, so networks that drop out of
                        // the results disappear.
                        mAdapter.clear();
                        for(ScanResult net : scan)
                        {
                            //Hide networks that are too secure or have no SSID
                            if(AccessPoint.isTooSecure(net)) continue;
                            // Networks with a null or empty SSID are skipped, as are those
                            // AccessPoint.isTooSecure rejects.
                            if(net.SSID == null || net.SSID.length() == 0) continue;
                            
                            //At this point this net should be visible to the user
                            ap = new AccessPoint(net);
                            mAdapter.add(ap);
                        }

                        mAdapter.notifyDataSetChanged();
                        // Listening stops after the first non-empty result, so later background scans do not
                        // replace a list the user is browsing. Rescan and onResume with an empty
                        // list register again.
                        if(mAdapter.getCount() > 0)
                        {
                            registerWifiReceiver(false);
                        }
                    }
                }
            } catch (Throwable t) {
                // Any failure while handling the broadcast goes to UnhandledException rather than
                // escaping onReceive.
                UnhandledException.onException(TAG, t);
            }
        }
    }

    /**
     * Can be called before onActivityCreated; the value is stored and applied once the hint view
     * exists.
     */
    public void setAllowFF(boolean allow) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "setAllowFF " + allow);
        }
        mAllowFF = allow;
        updateFastForwardHintVisibility();
    }
    
    private void updateFastForwardHintVisibility() {
        // The hint view is null until onActivityCreated finds it.
        if (mFastForwardHint != null) {
            mFastForwardHint.setVisibility(mAllowFF ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Saves each field's value as a String under its own name; onActivityCreated reads the same
     * keys back. A new Bundle replaces the previous save.
     */
    private void saveWizardState() {
        // Save wizard state for use in case the user loses network connection.
        mWizardState = new Bundle();
        mWizardState.putString("mWifiSSID", mWifiSSID.getValue());
        mWizardState.putString("mWifiSecurity", mWifiSecurity.getValue());
        mWizardState.putString("mWifiPassword", mWifiPassword.getValue());
        mWizardState.putString("mWifiConfirmation", mWifiConfirmation.getValue());

        mWizardState.putString("mStaticIP", mStaticIP.getValue());
        mWizardState.putString("mStaticPrefix", mStaticPrefix.getValue());
        mWizardState.putString("mStaticGateway", mStaticGateway.getValue());
        mWizardState.putString("mStaticDNS1", mStaticDNS1.getValue());
        mWizardState.putString("mStaticDNS2", mStaticDNS2.getValue());
        mWizardState.putString("mStaticConfirmation", mStaticConfirmation.getValue());
    }



}
