package com.amazon.tv.oobe.weblab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.tv.oobe.host.Host;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;
import com.amazon.weblab.mobile.repository.RepositoryFactory;
import com.amazon.weblab.mobile.service.BasePathProvider;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * L8 (com.amazon.weblab.mobile through oobe/weblab/WeblabManager): with no weblab service
 * reachable, the client still comes up and every registered weblab serves its registered default
 * treatment (C_DEFAULT); a refresh reports failure to its callback and leaves the defaults in place.
 */
@RunWith(RobolectricTestRunner.class)
public class WeblabManagerNoServerTest {

    private static void resetStatics() {
        WeblabManager.setsInstance(null);
        WeblabManager.isWeblabClientConnected = false;
        MobileWeblabClientFactory.sClients.clear();
        RepositoryFactory.sFolder.clear();
    }

    @Before
    public void setUp() throws Exception {
        resetStatics();
        // A local port with nothing listening: every service call is refused at once.
        final int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(BasePathProvider.ENDPOINT_PROPERTY, "http://127.0.0.1:" + port);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(BasePathProvider.ENDPOINT_PROPERTY);
        resetStatics();
        Host.reset();
    }

    @Test
    public void noServerServesDefaultTreatmentAndRefreshReportsFailure() throws Exception {
        WeblabManager.init(Host.app());
        final WeblabManager manager = WeblabManager.getInstance();
        assertTrue(manager.isIsWeblabClientConnected());

        final String weblab = "COOKIECONSENT_532572";
        assertTrue(manager.getRegisteredWeblabs().containsKey(weblab));
        assertEquals("C_DEFAULT", manager.getTreatment(weblab));
        assertEquals("C_DEFAULT", manager.getTreatmentAndRecordTrigger(weblab));

        final BlockingQueue<Boolean> result = new ArrayBlockingQueue<>(1);
        manager.refresh(result::add, "ATVPDKIKX0DER", "acct1", Collections.<String>emptySet());
        final Boolean ok = result.poll(20, TimeUnit.SECONDS);
        assertEquals(Boolean.FALSE, ok);

        assertEquals("C_DEFAULT", manager.getTreatment(weblab));
    }
}
