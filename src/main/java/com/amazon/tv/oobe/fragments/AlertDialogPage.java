/*
 * Shows a yes/no alert dialog once the page's activity is created and turns the answer into a
 * picture mode choice on the page itself. Yes picks the normal mode and No keeps the eco mode,
 * each after emitting a click metric. Cancelling the dialog rewinds the navigation module instead.
 */
package com.amazon.tv.oobe.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.tvtweak.api.enums.PictureModeEnum;

/**
 * This is a base class for {@link com.amazon.tv.oobe.fragments.Page} that is displaying
 * an alert dialog.
 */
public abstract class AlertDialogPage extends Page {

    // ---------------------------------- Public APIs ----------------------------------------------
    public AlertDialogPage(INavigationController navigationController, IPageHelpers pageTransitionHelper,
                           String pageId, boolean initialScreenIDRequired) {
        super(navigationController, pageId, initialScreenIDRequired, pageTransitionHelper);
    }

    // ---------------------------------- Lifecycle ---------------------------------------
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog is specific to the picture mode selection page
        final PictureModeSelectionPage page = (PictureModeSelectionPage) this;
        // The cast above requires the concrete page to be a PictureModeSelectionPage; any other
        // subclass throws ClassCastException before the dialog is built.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.picture_mode_dialog_title));
        builder.setMessage(getString(R.string.picture_mode_dialog_description));
        builder.setPositiveButton(getString(R.string.yes), (DialogInterface dialog, int which) -> {
            Log.i(PictureModeSelectionPage.TAG, "Change to standard");
            page.getCevicheMetricsHelper().emitActionClickEvent("pictureModeNormalSelect");
            page.setPictureMode(PictureModeEnum.NORMAL.name());
        });
        builder.setNegativeButton(getString(R.string.no), (DialogInterface dialog, int which) -> {
            Log.i(PictureModeSelectionPage.TAG, "Continue with ECO mode");
            page.getCevicheMetricsHelper().emitActionClickEvent("pictureModeEcoSelect");
            page.setPictureMode(PictureModeEnum.ECO_IN.name());
        });

        final AlertDialog alertDialog = builder.create();
        // The dialog is shown before the accessibility setup and the button lookup below because
        // those work on the views that show() creates.
        alertDialog.show();
        //set accessibility settings for alertDialog
        Utils.setupAlertDialogAccessibilityDelegate(getActivity(), alertDialog);
        
        // This listener only fires on a later cancel, such as the back key. It casts the
        // controller, so the injected INavigationController must be a NavigationController.
        alertDialog.setOnCancelListener(dialog -> {
            Log.i(TAG, "Dialog cancelled");
            ((NavigationController) mNavigationController).onModuleRewound();
        });

        // android.R.id.button2 is the negative button, so default focus lands on No, which keeps
        // eco mode.
        Button no = alertDialog.findViewById(android.R.id.button2);
        no.requestFocus();
    }
}
