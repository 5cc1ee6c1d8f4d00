package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.oobe.fragments.AccountPromotionAccountPage;
import com.amazon.tv.oobe.fragments.AccountPromotionPCONMigrationPage;
import com.amazon.tv.oobe.fragments.AccountPromotionParentalControlPage;
import com.amazon.tv.oobe.fragments.AccountPromotionSplashPage;
import com.amazon.tv.oobe.fragments.AccountPromotionTermsOfServicePage;
import com.amazon.tv.oobe.host.Host;
import com.android.internal.os.IResultReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * E6, P49, L1: AccountPromotionActivity started by PROMOTE_ACTION runs "AccountPromotionFlow" from the offline
 * flow config (assets/flowconfig/AccountPromotionFlow/smp.json, no network or account) and shows its splash page;
 * rewinding past the start ('FINISH_FLOW' as prevModule) cancels; after a migrated parental-controls PIN the
 * parental-controls page's skip condition (PageDataManager.getBoolean(SHOULD_SKIP_PCON_PAGE), evaluated as JS) holds,
 * so the flow finishes forward ('FINISH_FLOW' as nextModule) with RESULT_OK. Driven by the remote: sign in,
 * accept the terms (TOU_ACCEPTED), the PIN migration gets no answer and times out, so the parental-controls page
 * is shown; declining it ends the flow with RESULT_OK. Without a migration the dialog page moves straight on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPromotionActivityTest {
    private static final String MIGRATION_SERVICE = "com.amazon.tv.parentalcontrols/.AccountMigrationService";

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    private static AccountPromotionActivity promote() throws Exception {
        Intent intent = new Intent("com.amazon.tv.oobe.PROMOTE_ACTION");
        intent.putExtra("com.amazon.tv.oobe.TXT_TITLE", "Sign in to watch");
        AccountPromotionActivity activity = (AccountPromotionActivity) Host.start("AccountPromotionActivity", intent);
        FlowWait.started(activity);
        return activity;
    }

    /** Answers through the receiver's binder, as the other app's process does. */
    private static void reply(ResultReceiver receiver, Bundle answer) throws Exception {
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IResultReceiver.Stub.asInterface(parcel.readStrongBinder()).send(0, answer);
        parcel.recycle();
    }

    @Test
    public void promoteActionShowsSplashPageOfTheFlow() throws Exception {
        AccountPromotionActivity activity = promote();
        assertEquals(activity, Host.front());
        assertEquals(AccountPromotionSplashPage.class, Host.page().getClass());
        // the action's extras reach the page
        assertTrue(Host.texts().toString(), Host.texts().contains("Sign in to watch"));
        assertEquals("native_accountPromotionSplashScreen",
                ((NavigationController) activity.mNavigationController).mNavigationStack.peek().mCurrentModuleId);
    }

    @Test
    public void signInTermsAndParentalControlsEndWithResultOk() throws Exception {
        AccountPromotionActivity activity = promote();
        Host.press("DPAD_CENTER"); // sign in
        assertEquals(AccountPromotionAccountPage.class, Host.page().getClass());
        for (String key : new String[] {"text:user@example.com", "ime:next", "text:secret123", "ime:next"}) {
            Host.press(key);
        }
        FlowWait.page(AccountPromotionTermsOfServicePage.class);
        assertNotNull(new MAPAccountManager(activity).getAccount());
        assertEquals(AccountPromotionTermsOfServicePage.class, Host.page().getClass());
        assertTrue(Host.texts().toString(), Host.texts().toString().contains("user@example.com"));

        Host.press("DPAD_CENTER"); // accept
        assertTrue(shadowOf(Host.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.amazon.tv.TOU_ACCEPTED".equals(i.getAction())));
        assertEquals(AccountPromotionPCONMigrationPage.class, Host.page().getClass());
        Host.press("wait:30000"); // the parental-controls app never answers
        assertEquals(AccountPromotionParentalControlPage.class, Host.page().getClass());
        assertFalse(activity.isFinishing());

        Host.press("DPAD_CENTER"); // no thanks
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutMigrationParentalControlsPageIsShown() throws Exception {
        AccountPromotionActivity activity = promote();
        activity.showModule("accountPromotion_parentalControlsDialogPage");
        Host.press("wait:3000");
        assertEquals(AccountPromotionParentalControlPage.class, Host.page().getClass());
        assertEquals("accountPromotion_parentalControlPage",
                ((NavigationController) activity.mNavigationController).mNavigationStack.peek().mCurrentModuleId);
    }

    @Test
    public void backOnSplashCancels() throws Exception {
        Activity activity = promote();
        Host.press("BACK");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void pinMigratedSkipsParentalControlsAndCompletes() throws Exception {
        AccountPromotionActivity activity = promote();
        // as the account page does after sign-in; the parental-controls app answers through the receiver
        activity.mMigrationManager.startMigration();
        Intent request = shadowOf(Host.app()).getNextStartedService();
        assertEquals(MIGRATION_SERVICE, request.getComponent().flattenToShortString());
        activity.showModule("accountPromotion_parentalControlsDialogPage");
        Host.press("wait:1000");
        Bundle answer = new Bundle();
        answer.putString("com.amazon.tv.oobe.MigrationName", MIGRATION_SERVICE);
        answer.putString("com.amazon.tv.oobe.MigrationResult", "DevicePinMigrated");
        reply((ResultReceiver) request.getParcelableExtra("com.amazon.tv.oobe.MigrationCallback"), answer);
        Host.press("wait:1000");
        assertEquals(AccountPromotionPCONMigrationPage.class, Host.page().getClass());
        assertTrue(Host.texts().toString(),
                Host.texts().contains(activity.getString(R.string.pcon_device_pin_migrated_to_account)));

        Host.press("DPAD_CENTER"); // Continue
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
