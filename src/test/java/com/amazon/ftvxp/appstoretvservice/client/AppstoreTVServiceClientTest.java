package com.amazon.ftvxp.appstoretvservice.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amazon.CoralAndroidClient.ClientBase.ClientBase;
import com.amazon.CoralAndroidClient.StandIn.EmptyServiceStandIn;
import com.amazon.appstoretvservice.GetRestorableProductsRequest;
import com.amazon.appstoretvservice.GetRestorableProductsResponse;
import com.amazon.appstoretvservice.api.AppstoreTVServiceClientImp;
import com.amazon.ftvxp.appstoretvservice.client.map.LocationAuthority;
import com.amazon.tv.oobe.host.Host;

import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * L12 (AppstoreTVServiceClient.getRestorableProducts): with a signed-in account in a UK marketplace
 * the client picks the EU endpoint from the account's PFM, signs the call and sends the
 * GetRestorableProducts operation; the local stand-in service (reached through coral.endpoint)
 * answers empty, which reads as nothing to restore.
 */
@RunWith(RobolectricTestRunner.class)
public class AppstoreTVServiceClientTest {
    private EmptyServiceStandIn mService;

    @Before
    public void setUp() throws Exception {
        Host.app().getSharedPreferences("map_standin", Context.MODE_PRIVATE).edit()
                .putString("primary", "acct1")
                .putStringSet("accounts", new HashSet<>(Collections.singleton("acct1")))
                .putString("token.acct1", "tok")
                .putString("attr.acct1.PFM", "A1F83G8C2ARO7P")
                .putString("attr.acct1.COR", "GB")
                .commit();
        mService = new EmptyServiceStandIn(0).start();
        System.setProperty(ClientBase.ENDPOINT_PROPERTY, mService.getEndpoint());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ClientBase.ENDPOINT_PROPERTY);
        mService.stop();
        Host.reset();
    }

    @Test
    public void emptyServiceMeansNothingRestorable() throws Exception {
        final Context context = Host.app();
        final AppstoreTVServiceClientImp imp = new AppstoreTVServiceClientImp();
        final AppstoreTVServiceClient client = new AppstoreTVServiceClient(imp,
                new OAuthHttpURLConnectionFactory(context), new EndpointSelector(new LocationAuthority(context)));

        final GetRestorableProductsResponse response = client.getRestorableProducts(new GetRestorableProductsRequest());

        assertTrue(response.getProductList() == null || response.getProductList().isEmpty());
        assertEquals("https://tv-service-eu.example/", imp.getEndpoint());
        assertEquals(Collections.singletonList("AppstoreTVService.GetRestorableProducts"), mService.mReceivedTargets);
    }
}
