// Stand-in for the device platform's remote-control connectivity service client (not available
// off-device). The service is always reached (told on the main thread right after construction). Connected
// devices are Android's external input devices: a gamepad or joystick is a gamepad, any other
// d-pad device a remote (category 10).
package com.amazon.connectivitymanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectivityManager {
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectivityEventCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public ConnectivityManager(Context context, final RemoteServiceStatusCallback statusCallback) {
        mContext = context;
        if (statusCallback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    statusCallback.onRemoteServiceConnected(true);
                }
            });
        }
    }

    public void registerConnectivityEventCallback(ConnectivityEventCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * Answers through onConnectedDevicesList of every registered callback, on the given handler
     * (the main thread when null), with the connected devices of the given category.
     */
    public void getConnectedDeviceListAsync(final int category, Handler handler) {
        (handler != null ? handler : mMainHandler).post(new Runnable() {
            @Override
            public void run() {
                final List<RemoteDevice> devices = new ArrayList<>();
                for (RemoteDevice device : connectedDevices()) {
                    for (int c : device.getCategory()) {
                        if (c == category) {
                            devices.add(device);
                            break;
                        }
                    }
                }
                for (ConnectivityEventCallback callback : mCallbacks) {
                    callback.onConnectedDevicesList(new int[] {category}, devices);
                }
            }
        });
    }

    private static List<RemoteDevice> connectedDevices() {
        final List<RemoteDevice> devices = new ArrayList<>();
        final int[] ids = InputDevice.getDeviceIds();
        if (ids == null) {
            return devices;
        }
        for (int id : ids) {
            final InputDevice device = InputDevice.getDevice(id);
            if (device == null || device.isVirtual() || !device.isExternal()) {
                continue;
            }
            final int sources = device.getSources();
            final boolean gamepad = (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
            final boolean dpad = (sources & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD;
            if (gamepad) {
                devices.add(new RemoteDevice(device.getDescriptor(), new int[0],
                        RemoteDevice.GAME_CONTROLLER_TYPE_GAMEPAD));
            } else if (dpad) {
                devices.add(new RemoteDevice(device.getDescriptor(),
                        new int[] {RemoteDevice.CATEGORY_REMOTE}, RemoteDevice.GAME_CONTROLLER_TYPE_NONE));
            }
        }
        return devices;
    }
}
