/*
 * Page that hands setup off to an external channel-scan activity when the device can run it, and
 * otherwise finishes at once. On every resume it first checks that the prompt activity resolves,
 * then that ChannelScanPromptCheck reports support. If either check fails the page finishes;
 * otherwise the scan activity starts for a result with request code 100.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.tv.ftvchannelscan.lib.ChannelScanPromptCheck;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;

@SuppressLint("ValidFragment")
public class ChannelScanPromptPage extends Page {
    public static final String PAGE_ID = "CHANNEL_SCAN_OOBE_PAGE_ID";
    public static final String TAG = Utils.getSafeTag(ChannelScanPromptPage.class);
    /**
     * Built once in the constructor from the application context, not the activity, so it can
     * exist before the page is attached.
     */
    public final ChannelScanPromptCheck mChannelScanPromptCheck;

    public ChannelScanPromptPage(INavigationController navigationController,
                                 IPageHelpers pageHelpers) {
        super(navigationController, pageHelpers);
        mPageId = PAGE_ID;
        mChannelScanPromptCheck = new ChannelScanPromptCheck(
                OOBEApplication.getInstance().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        PackageManager packageManager = getActivity().getPackageManager();
        Intent ccPrompt = new Intent().setClassName("com.amazon.tv.channelscan",
                "com.amazon.tv.channelscan.ChannelScanPromptActivity");
        // Flags of 0 ask only whether any installed activity matches the explicit class name. null
        // means none does.
        boolean result = packageManager.resolveActivity(ccPrompt, 0) != null;

        Log.d(TAG, "New Channel Scan prompt is " + (result ? "" : "not ") + "available.");
        if (!result) {
            finish();
            return;
        }
        if (mChannelScanPromptCheck.isChannelScanPromptSupported() == false) {
            finish();
            return;
        }
        // Launches by action rather than by the class name checked above. Request code 100
        // identifies this launch when its result returns.
        startActivityForResult(new Intent("com.amazon.tv.channelscan.ACTION_START_FROM_OOBE"),
                100);
    }
}
