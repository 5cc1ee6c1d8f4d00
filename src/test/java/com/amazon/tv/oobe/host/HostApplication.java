package com.amazon.tv.oobe.host;

import android.app.HostServiceFetcher;
import android.content.Context;
import android.media.tv.ITvInputManager;
import android.media.tv.TvInputManager;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.android.devicemodelinfo.DeviceModelInfoManager;
import com.amazon.android.service.hdmi.AmazonHdmiServiceManager;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.weblab.WeblabManager;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;
import com.amazon.weblab.mobile.repository.RepositoryFactory;

import android.net.eth.TIEthernetManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The app's Application as the device would run it: before it starts, the host registers the platform's own
 * system services (stand-ins from stubs/) under the names the app asks Context.getSystemService for.
 */
public class HostApplication extends OOBEApplication {
    @Override
    public void onCreate() {
        // each run is a new process: the app's process-wide singletons start unset
        WeblabManager.setsInstance(null);
        WeblabManager.isWeblabClientConnected = false;
        MobileWeblabClientFactory.sClients.clear();
        RepositoryFactory.sFolder.clear();
        com.amazon.tv.util.UserLocationManager.sInstance = null;
        com.amazon.ftvxp.appstoretvservice.client.map.LocationAuthority.instance = null;
        com.amazon.tv.config.DeviceInfo.sInstance = null;
        com.amazon.tv.oobe.OOBECache.clearInstance();
        // the device's serial number, as Build.getSerial() and Build.SERIAL give it
        org.robolectric.shadows.ShadowBuild.setSerial("G0H1DEVICE0042");
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "SERIAL", "G0H1DEVICE0042");
        register("AmazonHdmiService", AmazonHdmiServiceManager.class);
        register("ethernet", TIEthernetManager.class);
        register("devicemodelinfo", DeviceModelInfoManager.class);
        register(Context.TV_INPUT_SERVICE, TvInputManager.class, () -> new TvInputManager(tvInputService(), 0));
        com.amazon.panda.DemoAccountService.serveAt(System.getProperty("panda.endpoint")); // when on this machine
        super.onCreate();
    }

    /** Takes the host's services out again, as the test environment resets the registry after a run. */
    @SuppressWarnings("unchecked")
    public static void unregister() throws ReflectiveOperationException {
        Class<?> registry = Class.forName("android.app.SystemServiceRegistry");
        Field fetchers = registry.getDeclaredField("SYSTEM_SERVICE_FETCHERS");
        fetchers.setAccessible(true);
        ((Map<String, Object>) fetchers.get(null)).values().removeIf(f -> f instanceof HostServiceFetcher);
        // the process ends too: its local broadcast manager, which keeps the application it was made with, goes
        Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        localBroadcasts.setAccessible(true);
        localBroadcasts.set(null, null);
    }

    /**
     * The TV input framework's service on a TV with no inputs installed: it lists no inputs, knows none and
     * accepts callbacks.
     */
    private static ITvInputManager tvInputService() {
        return (ITvInputManager) Proxy.newProxyInstance(ITvInputManager.class.getClassLoader(),
                new Class<?>[] {ITvInputManager.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (List.class.isAssignableFrom(type)) {
                        return new ArrayList<>();
                    } else if (type == boolean.class) {
                        return false;
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == long.class) {
                        return 0L;
                    }
                    return null;
                });
    }

    private void register(String name, Class<?> serviceClass) {
        Constructor<?> constructor;
        try {
            constructor = serviceClass.getConstructor(Context.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("cannot register " + name, e);
        }
        register(name, serviceClass, () -> {
            try {
                return constructor.newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void register(String name, Class<?> serviceClass, Supplier<Object> service) {
        try {
            Class<?> registry = Class.forName("android.app.SystemServiceRegistry");
            Object proxy = new HostServiceFetcher<>(service::get);
            Field fetchers = registry.getDeclaredField("SYSTEM_SERVICE_FETCHERS");
            fetchers.setAccessible(true);
            ((Map<String, Object>) fetchers.get(null)).put(name, proxy);
            Field names = registry.getDeclaredField("SYSTEM_SERVICE_NAMES");
            names.setAccessible(true);
            ((Map<Class<?>, String>) names.get(null)).put(serviceClass, name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot register " + name, e);
        }
    }
}
