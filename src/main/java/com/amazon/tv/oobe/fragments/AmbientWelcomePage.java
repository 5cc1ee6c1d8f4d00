/*
 * Fragment page that welcomes the user to ambient mode. onCreateView inflates the layout, and
 * onActivityCreated fills both text fields with strings formatted with the long product name and
 * focuses the single button. Clicking that button emits an acknowledgement action event and
 * finishes the page.
 */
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

/**
 * Welcome page for ambient mode.
 */
@SuppressLint("ValidFragment")
public class AmbientWelcomePage extends Page {
    public Button mAmbientWelcomeButton;

    public AmbientWelcomePage(final INavigationController navigationController, final IPageHelpers pageHelpers) {
        super(navigationController, "native_ambientWelcomePage", true, pageHelpers);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so findView can reach the inflated layout's views.
        final TextView ambientMainTextField = (TextView) findView(R.id.ambient_welcome_main_textfield);
        final TextView ambientSecondTextField = (TextView) findView(R.id.ambient_welcome_second_textfield);

        // Both strings use the LONG product-name form from ProductNameFormat.
        ambientMainTextField.setText(ProductNameFormat.format(
                getResources(), R.string.ambient_welcome_main_text, ProductNameFormat.Type.LONG));
        ambientSecondTextField.setText(ProductNameFormat.format(
                getResources(), R.string.ambient_welcome_second_text, ProductNameFormat.Type.LONG));

        mAmbientWelcomeButton = (Button) findView(R.id.ambient_welcome_button);
        // The button takes the initial focus.
        mAmbientWelcomeButton.requestFocus();
        mAmbientWelcomeButton.setOnClickListener(mAmbientWelcomeClickListener);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ambient_welcome, container, false);
    }

    /**
     * Created when the page is constructed, so it already exists when onActivityCreated attaches
     * it; every click emits the same event name.
     */
    public final View.OnClickListener mAmbientWelcomeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            Log.i(TAG, "OK Got it button clicked");
            // The event is emitted before finish(), so it is recorded before the page ends.
            getCevicheMetricsHelper().emitActionClickEvent("ambientWelcomeAcknowledgement");
            finish();
        }
    };
}
