package com.amazon.tv.oobe.host;

import android.app.HostServiceFetcher;
import android.content.Context;

import com.amazon.android.devicemodelinfo.DeviceModelInfoManager;
import com.amazon.android.service.hdmi.AmazonHdmiServiceManager;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.weblab.WeblabManager;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;
import com.amazon.weblab.mobile.repository.RepositoryFactory;

import android.net.eth.TIEthernetManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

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
        register("AmazonHdmiService", AmazonHdmiServiceManager.class);
        register("ethernet", TIEthernetManager.class);
        register("devicemodelinfo", DeviceModelInfoManager.class);
        super.onCreate();
    }

    /** Takes the host's services out again, as the test environment resets the registry after a run. */
    @SuppressWarnings("unchecked")
    public static void unregister() throws ReflectiveOperationException {
        Class<?> registry = Class.forName("android.app.SystemServiceRegistry");
        Field fetchers = registry.getDeclaredField("SYSTEM_SERVICE_FETCHERS");
        fetchers.setAccessible(true);
        ((Map<String, Object>) fetchers.get(null)).values().removeIf(f -> f instanceof HostServiceFetcher);
    }

    @SuppressWarnings("unchecked")
    private void register(String name, Class<?> serviceClass) {
        try {
            Class<?> registry = Class.forName("android.app.SystemServiceRegistry");
            Constructor<?> constructor = serviceClass.getConstructor(Context.class);
            Object proxy = new HostServiceFetcher<>(() -> {
                try {
                    return constructor.newInstance(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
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
