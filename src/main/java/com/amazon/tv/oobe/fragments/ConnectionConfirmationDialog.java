/*
 * Full-screen, title-less dialog asking whether to connect to a network or skip it. The two button
 * listeners arrive as functions of the dialog and are applied with the dialog itself in
 * onViewCreated, so each listener is built for the dialog it sits on. show(FragmentManager)
 * removes any dialog already under the same tag, then adds this one in one back-stack transaction.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.android.util.ProductNameFormat;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.util.Utils;
import com.google.common.base.Function;

@SuppressLint("ValidFragment")
public class ConnectionConfirmationDialog extends DialogFragment {
    private static final String FRAGMENT_TAG = "ConnectionConfirmationDialog";
    public static final String TAG = Utils.getSafeTag(ConnectionConfirmationDialog.class);

    /**
     * Applied once per view creation, so a recreated view gets freshly built listeners.
     */
    public final Function<ConnectionConfirmationDialog, View.OnClickListener> mConnectNetworkListener;
    public final Function<ConnectionConfirmationDialog, View.OnClickListener> mSkipNetworkListener;

    public ConnectionConfirmationDialog(
            Function<ConnectionConfirmationDialog, View.OnClickListener> connectNetworkListener,
            Function<ConnectionConfirmationDialog, View.OnClickListener> skipNetworkListener) {
        mConnectNetworkListener = connectNetworkListener;
        mSkipNetworkListener = skipNetworkListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The base call creates the dialog before any content view is set, which is when a window
        // feature can still be requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.connection_confirmation,container,false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs after super.onStart(), which shows the dialog, so the full-screen size and
        // flag apply to the live window. getDialog() can be null when the fragment is not shown as
        // a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView heading = ((TextView) view.findViewById(R.id.connection_confirmation_heading_textfield));
        final TextView description = ((TextView) view.findViewById(R.id.connection_confirmation_description_textfield));
        final Button connectButton = ((Button) view.findViewById(R.id.connection_confirmation_connect_button));
        final Button skipButton = ((Button) view.findViewById(R.id.connection_confirmation_skip_button));

        // Both texts are resource templates filled with the long product name by
        // ProductNameFormat.
        heading.setText(ProductNameFormat.format(getResources(), R.string.network_confirmation_heading_text, ProductNameFormat.Type.LONG));
        description.setText(ProductNameFormat.format(getResources(), R.string.network_confirmation_description_text, ProductNameFormat.Type.LONG));

        connectButton.setOnClickListener(mConnectNetworkListener.apply(this));
        skipButton.setOnClickListener(mSkipNetworkListener.apply(this));

        // Skip gets the initial focus, so a select press right after the dialog appears chooses
        // skip.
        skipButton.requestFocus();
    }

    public void show(FragmentManager fragmentManager) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Remove existing dialog if it's showing.
        final Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null) {
            Log.i(TAG, "Removing a previously showing dialog.");
            // The removal shares the transaction that adds this dialog, so the old and new dialogs
            // are swapped in one commit.
            transaction.remove(fragment);
        }

        // Popping this unnamed back-stack entry reverses the whole transaction. That removes this
        // dialog and re-adds any dialog removed above.
        transaction.addToBackStack(null);

        Log.i(TAG, "Showing connection confirmation dialog");

        // The base show adds this fragment under FRAGMENT_TAG to the transaction and commits it.
        // This is the tag later calls search for.
        super.show(transaction, FRAGMENT_TAG);
    }

    /**
     * Builds a dialog with its connect and skip listeners; each call yields a new dialog.
     */
    public interface ConnectionConfirmationFactory {
        ConnectionConfirmationDialog create(
                Function<ConnectionConfirmationDialog, View.OnClickListener> connectNetworkListener,
                Function<ConnectionConfirmationDialog, View.OnClickListener> skipNetworkListener);
    }
}
