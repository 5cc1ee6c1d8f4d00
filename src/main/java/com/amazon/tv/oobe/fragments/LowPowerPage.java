package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.android.util.ProductNameFormat;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.util.Utils;

/**
 * OOBE {@link Page} which notifies the user that the device does not have sufficient power.
 * <p>
 * This is an instructions page with a single button to acknowledge it.
 */
@SuppressLint("ValidFragment")
public class LowPowerPage extends Page {

    /**
     * Constructor which is used by the Dagger 2 DI framework.
     *
     * @param navigationController {@link INavigationController} instance managing this page.
     * @param pageHelpers IPageHelpers
     */
    public LowPowerPage(INavigationController navigationController, IPageHelpers pageHelpers) {
        // The third argument's meaning is defined by Page; this page passes true, while
        // NetworkErrorPage and NetworkWaitPage use the two-argument constructor.
        super(navigationController, "native_lowPowerPage", true, pageHelpers);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup group,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_low_power, group, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button okayButton = (Button) findView(R.id.power_continue_button);
        // The acknowledge button is the only control, so it takes focus as soon as the view
        // exists.
        okayButton.requestFocus();
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a second click while the page is already leaving, which would
                // emit the metric twice and call finish() again.
                if (!isFinishing()) {
                    Log.i(TAG, "OK button clicked");
                    getCevicheMetricsHelper().emitActionClickEvent("lowPowerAcknowledgement");
                    ((OOBEPageTransitionPolicy) getPageTransitionPolicyHelper()).mPageViewTime = 0L;
                    finish();
                }
            }
        });

        // Create the formatted text with the product name in it, in the 'long form'.
        String instructionsText = ProductNameFormat.format(getResources(),
                R.string.low_power_page_instructions_text, ProductNameFormat.Type.LONG);

        TextView message = (TextView) findView(R.id.low_power_setup_instructions);
        message.setText(instructionsText);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged on every resume, so returning to this page logs it again.
        Utils.logClickStreamMetric(getActivity(), "lowPowerPage", null, null, null);
    }
}
