package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.oobe.di.DaggerOobeApplicationComponent;
import com.amazon.tv.oobe.fragments.AccountPromotionSplashPage;
import com.amazon.tv.oobe.fragments.AccountPromotionTermsOfServicePage;
import com.amazon.tv.oobe.fragments.NetworkErrorPage;
import com.amazon.tv.oobe.host.Host;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * P34, L1: NetworkErrorHandler.showNetworkError pushes "NetworkErrorFlow" (assets/flowconfig/NetworkErrorFlow/
 * default.json) over the running flow; BACK is refused on the error page; Retry finishes the pushed flow
 * ('FINISH_FLOW'), the enclosing flow shows its current module again and the page's retry callback runs.
 * A sign-in that fails for want of a network slides the error page in over the flow's account page; its Retry
 * (the remote's select key) signs in again, and once the network is back the flow goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorFlowTest {
    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void retryReturnsToTheEnclosingFlowAndCallsBack() throws Exception {
        AccountPromotionActivity activity = (AccountPromotionActivity) Host.start("AccountPromotionActivity",
                new Intent("com.amazon.tv.oobe.PROMOTE_ACTION"));
        FlowWait.started(activity);
        NetworkErrorHandler handler = ((DaggerOobeApplicationComponent.OobeActivitiesComponentImpl)
                activity.mOobeActivitiesComponent).networkErrorHandlerProvider.get();
        AtomicInteger retries = new AtomicInteger();
        // as a page does when its request finds no network
        handler.showNetworkError(retries::incrementAndGet);
        Host.press("wait:3000");
        assertEquals(NetworkErrorPage.class, Host.page().getClass());

        Host.press("BACK");
        assertEquals(NetworkErrorPage.class, Host.page().getClass());

        activity.findViewById(R.id.network_error_retry_button).performClick();
        Host.settle(3000);
        assertEquals(1, retries.get());
        assertEquals(AccountPromotionSplashPage.class, Host.page().getClass());
        NavigationController controller = (NavigationController) activity.mNavigationController;
        assertEquals(1, controller.mNavigationStack.size());
        assertEquals("AccountPromotionFlow", controller.mNavigationStack.peek().mFlowType);
    }

    @Test
    public void retryKeySignsInAgainOnceTheNetworkIsBack() throws Exception {
        AccountPromotionActivity activity = (AccountPromotionActivity) Host.start("AccountPromotionActivity",
                new Intent("com.amazon.tv.oobe.PROMOTE_ACTION"));
        FlowWait.started(activity);
        for (String key : new String[] {"offline", "DPAD_CENTER", "text:user@example.com", "ime:next",
                "text:secret123", "ime:next"}) {
            Host.press(key);
        }
        assertEquals(NetworkErrorPage.class, Host.page().getClass());
        Host.press("DPAD_CENTER"); // Retry, still offline
        assertEquals(NetworkErrorPage.class, Host.page().getClass());

        Host.press("online");
        Host.press("DPAD_CENTER"); // Retry
        FlowWait.page(AccountPromotionTermsOfServicePage.class);
        assertEquals(AccountPromotionTermsOfServicePage.class, Host.page().getClass());
    }
}
