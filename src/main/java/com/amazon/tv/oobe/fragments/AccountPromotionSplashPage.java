/*
 * Shows the account promotion splash screen, where the user can create an account or sign in, and
 * records the choice for the next page. onActivityCreated finds the views and sets the title and
 * body text. onStart attaches the page to its AccountPromotionSplashPageController and asks it to
 * load the background image named in the arguments, and onStop detaches the page and clears the
 * controller's data. Either button puts a startFromForm value into mData (1 for sign up, 0 for
 * sign in), logs metrics, adds mData to the page data and finishes the page.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.view.LoadingDotsView;

@SuppressLint({"ValidFragment"})
public class AccountPromotionSplashPage extends Page implements View.OnClickListener, AccountPromotionSplashPageController.IView {
    public static final String TAG = Utils.getSafeTag(AccountPromotionSplashPage.class);
    public TextView mBody;
    public Button mCreateAccountButton;
    // The same bundle is reused, and each click overwrites the startFromForm key, so it holds only
    // the most recent choice.
    public final Bundle mData = new Bundle();
    public final AccountHelper mAccountHelper;
    public ImageView mImageView;
    public LoadingDotsView mLoadingDotsView;
    public View mLoadingOverlay;
    public AccountPromotionSplashPageController mController;
    public String mPageType;
    public String mRegistrationMethod;
    public Button mSignInButton;
    public TextView mTitle;

    public AccountPromotionSplashPage(INavigationController navigationController, IPageHelpers pageHelpers, AccountHelper accountHelper) {
        super(navigationController, "native_accountPromotionSplashScreen", true, pageHelpers);
        this.mAccountHelper = accountHelper;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller is created only once and is kept when the view is recreated. onStart
        // reattaches the page to it each time.
        if (this.mController == null)
            this.mController = new AccountPromotionSplashPageController(getActivity(), this.mAccountHelper);
        this.mPageType = Utils.getPageType((OOBEMultipageActivity) getActivity(), "accountPromotionSplashScreen");
        this.mCreateAccountButton = (Button) findView(R.id.btn_create_acct);
        this.mCreateAccountButton.setOnClickListener(this);
        this.mSignInButton = (Button) findView(R.id.btn_sign_in);
        this.mSignInButton.setOnClickListener(this);
        this.mTitle = (TextView) findView(R.id.txt_title);
        this.mBody = (TextView) findView(R.id.txt_body);
        this.mImageView = (ImageView) findView(R.id.img_background);
        this.mLoadingDotsView = (LoadingDotsView) findView(R.id.loading_dots_view);
        this.mLoadingOverlay = findView(R.id.loading_overlay);
        OOBEApplication oobeApplication = OOBEApplication.getInstance();
        // For the country "CA", the layout's title and body are replaced by the Canadian strings.
        // The argument checks below run afterwards and can still override either one.
        if (oobeApplication.getCountryOfPurchase().equals("CA")) {
            this.mTitle.setText(R.string.account_promotion_title_ca);
            this.mBody.setText(R.string.account_promotion_body_ca);
        }
        Bundle arguments = getArguments();
        // getArguments() must not be null here. Argument text wins because it is applied last and
        // is parsed as HTML. For example, on a CA device with only TXT_TITLE given, the title
        // comes from the arguments and the body stays the CA string.
        if (arguments.containsKey("com.amazon.tv.oobe.TXT_TITLE"))
            this.mTitle.setText(Html.fromHtml(arguments.getString("com.amazon.tv.oobe.TXT_TITLE")));
        if (arguments.containsKey("com.amazon.tv.oobe.TXT_BODY"))
            this.mBody.setText(Html.fromHtml(arguments.getString("com.amazon.tv.oobe.TXT_BODY")));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_acct:
                showSignUp();
                break;
            case R.id.btn_sign_in:
                showSignIn();
                break;
            default:
                Log.wtf(TAG, "OnClick called for an unhandled button type!");
                break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_account_promotion, container, false);
    }

    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        Uri backgroundUri = (Uri) bundle.getParcelable("com.amazon.tv.oobe.IMG_BACKGROUND");
        this.mRegistrationMethod = bundle.getString("registration_method");
        this.mLoadingDotsView.startLoading();
        // The view is assigned directly on the controller, and this happens before loadData is
        // called. onStop undoes it through detachView.
        this.mController.mView = this;
        this.mController.loadData(backgroundUri);
    }

    public void onStop() {
        super.onStop();
        // Drops the displayed bitmap before the controller is detached and its data cleared, so
        // the stopped page no longer holds the loaded background.
        this.mImageView.setImageBitmap(null);
        this.mController.detachView();
        this.mController.clearData();
        this.mLoadingDotsView.stopLoading();
    }

    public final void showSignIn() {
        Log.i(TAG, "navigating to SignIn page");
        // 0 selects the sign-in form; showSignUp writes 1 under the same key.
        this.mData.putInt("startFromForm", 0);
        Utils.logClickStreamMetric(getActivity(), this.mPageType, null, "signInSelected", null);
        // The click event name sent to the Ceviche metrics helper differs from the clickstream
        // action name logged on the line above.
        getCevicheMetricsHelper().emitActionClickEvent("signInAccountPromotion");
        getPageDataManager().addData(this.mData);
        finish();
    }

    public final void showSignUp() {
        Log.i(TAG, "navigating to SignUp page");
        this.mData.putInt("startFromForm", 1);
        Utils.logClickStreamMetric(getActivity(), this.mPageType, null, "signUpSelected", null);
        getCevicheMetricsHelper().emitActionClickEvent("createAccountPromotion");
        getPageDataManager().addData(this.mData);
        finish();
    }

}
