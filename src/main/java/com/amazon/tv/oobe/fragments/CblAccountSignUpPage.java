/*
 * Supplies the sign-up version of the Cbl account page. The base class gets the screen name
 * "native_cblAccountSignUpPage" and reads this page's title, step, QR and hint strings and its
 * image from the getters here. setRemoteHint leaves only the create-account go-back text on
 * screen, and a tap or click on it sends the same back-key down/up pair a remote press would. On
 * failure, a link-code timeout shows the expiration dialog, and any other error returns to the
 * account page and shows a dialog naming the verification URL. On success, the time since
 * mCblStartTime is logged before the base success handling runs, and both callbacks return false
 * without acting once the page is finishing.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.ocs.client.helper.OCSCache;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.AccountPageBase.OOBERegistrationError;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;
import com.amazon.tv.oobe.util.Utils;

@SuppressLint("ValidFragment")
public class CblAccountSignUpPage extends CblAccountPageBase {
    public static final String TAG = Utils.getSafeTag(CblAccountSignUpPage.class);

    /**
     * Also passed to the base constructor; here it picks the image and decides whether D-pad down
     * jumps straight to the go-back text.
     */
    public final boolean mIsRseDevice;

    public CblAccountSignUpPage(INavigationController navigationController, IPageHelpers pageHelpers,
                                AccountPage accountPage, boolean isRseDevice,
                                NetworkErrorHandler networkErrorHandler, OCSCache ocsCache) {
        super(navigationController, pageHelpers, accountPage, "native_cblAccountSignUpPage",
                isRseDevice, networkErrorHandler, ocsCache);

        mIsRseDevice = isRseDevice;
    }

    @Override
    public int getCblImageResId() {
        if (mIsRseDevice) {
            return R.drawable.img_cbl_create_account;
        } else {
            return R.drawable.cbl_image;
        }
    }

    @Override
    public String getQRSectionTitle(final Resources resources) {
        return resources.getString(R.string.cbl_qr_create_title);
    }

    @Override
    public String getQRStep2Text(final Resources resources) {
        return resources.getString(R.string.cbl_qr_create_step2_description);
    }

    @Override
    public String getRegistrationTypeText(final Resources resources) {
        return resources.getString(R.string.cbl_account_sign_up_step_text);
    }

    @Override
    public String getRemoteHintContentDescription(final Resources resources) {
        return resources.getString(R.string.go_back_text_content_description);
    }

    @Override
    public String getRemoteHintText(final Resources resources) {
        return resources.getString(R.string.go_back_text);
    }

    @Override
    public String getTitleText(final Resources resources) {
        return resources.getString(R.string.cbl_account_sign_up_title);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // On these devices D-pad down always moves focus to the create-account go-back text and
        // consumes the key, so the base handler never sees it. Every other key, and every key on
        // other devices, goes to the base handler.
        if (mIsRseDevice) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                findView(R.id.cbl_create_account_go_back_text).requestFocus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void setRemoteHint() {
        TextView view = (TextView) findView(R.id.cbl_or_text);
        TextView view1 = (TextView) findView(R.id.cbl_sign_in_go_back_text);
        TextView view2 = (TextView) findView(R.id.cbl_create_account_go_back_text);
        // Only the create-account go-back text stays visible. INVISIBLE rather than GONE keeps the
        // hidden views' layout space, so the visible text does not shift.
        view.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.VISIBLE);
        view1.setVisibility(View.INVISIBLE);

        // Returning true on ACTION_UP keeps the view's own touch handling from seeing that event,
        // so the click listener below does not also fire for the same tap. Other actions return
        // false and pass through.
        view2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // MotionEvent.ACTION_DOWN and ACTION_UP have the same values as KeyEvent's (0
                    // and 1), so these are ordinary back key down and up events fed through this
                    // page's own handlers.
                    onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(MotionEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(MotionEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    return true;
                }
                return false;
            }
        });

        // Alpha is forced to fully opaque on both gaining and losing focus, so the text never dims
        // with focus state.
        view2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setAlpha((float)1.0);
            }
        });

        // Covers activation without touch, such as a select press while the text has focus. It
        // sends the same back pair as the touch path.
        view2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(MotionEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(MotionEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });
    }

    @Override
    public boolean showFailureMessage(final OOBERegistrationError error) {
        if (isFinishing()) {
            Log.w(TAG, "Not attached to activity, Ignoring failure callback.");
            return false;
        }

        // Only a link-code timeout keeps the user on this page with the expiration dialog. Every
        // other error leaves for the account page first and then shows the generation-error
        // dialog.
        if (error == OOBERegistrationError.LINK_CODE_REGISTRATION_TIMEOUT_ERROR) {
            showLinkCodeExpirationDialog();
        } else {
            goToAccountPage();
            Log.i(TAG, "Showing link code generation error dialog");
            String verificationUrl = Utils.getCblVerificationUrl().replaceFirst("www\\.", "");
            if (verificationUrl != null && verificationUrl.length() != 0) {
                char[] arr = verificationUrl.toCharArray();
                boolean capitalizeNext = true;

                // Title-cases the first character and each character that follows whitespace, and
                // leaves the rest unchanged. "example.com/code" becomes "Example.com/code".
                for(int i = 0; i < arr.length; ++i) {
                    char c = arr[i];
                    if (Character.isWhitespace(c)) {
                        capitalizeNext = true;
                    } else if (capitalizeNext) {
                        arr[i] = Character.toTitleCase(c);
                        capitalizeNext = false;
                    }
                }

                verificationUrl = new String(arr);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.cbl_link_code_generation_error_dialog_title));
            // The message resource is a format template, and the adjusted URL is passed as its
            // argument.
            builder.setMessage(String.format(getString(R.string.cbl_link_code_generation_error_dialog_message), verificationUrl));
            // A null listener means the button only dismisses the dialog.
            builder.setNeutralButton(getString(R.string.cbl_link_code_generation_error_dialog_positive), null);
            AlertDialog failureLinkCodeGenDialog = builder.create();
            // The failure screen is reported to metrics before the dialog is shown.
            getCevicheMetricsHelper().handleCevicheScreenAppear("native_cblLinkGenerationFailed");
            failureLinkCodeGenDialog.show();
        }
        return true;
    }

    @Override
    public boolean showSuccessMessage() {
        if (isFinishing()) {
            Log.w(TAG, "Not attached to activity, Ignoring success callback.");
            return false;
        }

        // Milliseconds since mCblStartTime are recorded as the "CblSignUpTime" timer. This happens
        // only when the page is still attached, and before the base success handling.
        long duration = System.currentTimeMillis() - mCblStartTime;
        MetricsReporter.logTimerMetric("BuellerOOBE", OOBEApplication.getInstance().getApplicationContext(), "CblSignUpTime", duration, TAG);
        return super.showSuccessMessage();
    }
}
