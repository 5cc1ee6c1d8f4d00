package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.offers.WebViewPage;
import com.amazon.tv.oobe.fragments.CblAccountSignInPage;
import com.amazon.tv.oobe.fragments.TermsOfServicePage;
import com.amazon.tv.oobe.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * P4, P11, P19: pages that only a flow served by the cloud lists (see CloudFlow). The web-view pre-warmer starts
 * its service and goes on when the service replies; the code-based sign-in shows a link code, registers with it
 * once the user has confirmed the code on another screen, and hands over to the account page, which goes on; the
 * membership sign-up page asks the video app whether the account has the membership, shows the sign-up web page
 * and ends when the site reaches its completion path.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndCodeSignInPagesTest {
    @After
    public void tearDown() throws Exception {
        CloudFlow.stop();
    }

    @Test
    public void webViewPreWarmerGoesOnWhenItsServiceReplies() throws Exception {
        Activity activity = CloudFlow.start("native_webViewPreWarmerPage");
        // the service builds its web view on its own thread: real time passes, simulated time (the page's own 10 s
        // timeout) does not
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeSignInRegistersOnceTheCodeIsConfirmed() throws Exception {
        Activity activity = CloudFlow.start("native_cblAccountSignInPage", "native_accountPage",
                "native_termsOfServicesPage");
        Host.press("wait:1000");
        SharedPreferences map = Host.app().getSharedPreferences("map_standin", Context.MODE_PRIVATE);
        String code = map.getAll().keySet().stream().filter(k -> k.startsWith("linkcode.")).findFirst().get()
                .substring("linkcode.".length());
        assertTrue(Host.texts().toString(), Host.texts().contains(code));
        Host.press("wait:6000"); // polled, not yet confirmed
        assertEquals(CblAccountSignInPage.class, Host.page().getClass());

        Host.press("cbl:viewer@example.com"); // entered on a phone
        Host.press("wait:6000");
        Host.press("wait:3000");
        assertEquals(TermsOfServicePage.class, Host.page().getClass());
        assertEquals("viewer@example.com", map.getString("attr." + new MAPAccountManager(activity).getAccount()
                + ".com.amazon.dcp.sso.property.username", null));
    }

    @Test
    public void membershipSignUpEndsAtTheSitesCompletionPath() throws Exception {
        Activity activity = CloudFlow.start("native_primeFreeTrialWebViewPage");
        Host.press("wait:1000");
        WebView webView = ((WebViewPage) activity.findViewById(R.id.sign_up_webview)).mWebView;
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl()
                .startsWith("http://localhost/prime_signup?return_url="));
        WebViewClient site = shadowOf(webView).getWebViewClient();
        site.onPageStarted(webView, "http://localhost/prime_signup", null);
        site.onPageFinished(webView, "http://localhost/prime_signup");
        assertFalse(activity.isFinishing());

        assertTrue(site.shouldOverrideUrlLoading(webView, "http://localhost/prime/signupComplete"));
        Host.press("wait:1000");
        assertTrue(shadowOf(Host.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.amazon.tv.oobe.PRIME_TRIAL_SIGNUP_SUCCESS".equals(i.getAction())));
        assertTrue(activity.isFinishing());
    }
}
