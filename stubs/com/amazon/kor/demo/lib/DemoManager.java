// Stand-in for the device platform's retail-demo library (not available off-device). The demo
// flag is Settings.Global "com.amazon.kor.demo.DEMO_FLAG" (1 = the device is in demo mode; default
// 0); observers are told through a ContentObserver on that setting.
package com.amazon.kor.demo.lib;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class DemoManager {
    public static final String KEY_DEMO_FLAG = "com.amazon.kor.demo.DEMO_FLAG";

    private final Context mContext;
    private final Map<DemoFlagObserver, ContentObserver> mObservers = new HashMap<>();

    public DemoManager(Context context) {
        mContext = context;
    }

    public boolean isDemo() {
        return Settings.Global.getInt(mContext.getContentResolver(), KEY_DEMO_FLAG, 0) == 1;
    }

    public synchronized void registerDemoFlagObserver(final DemoFlagObserver observer) {
        if (observer == null || mObservers.containsKey(observer)) {
            return;
        }
        final ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                observer.demoFlagChanged(isDemo());
            }
        };
        mObservers.put(observer, contentObserver);
        mContext.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(KEY_DEMO_FLAG), false, contentObserver);
    }

    public synchronized void unregisterDemoFlagObserver(DemoFlagObserver observer) {
        final ContentObserver contentObserver = mObservers.remove(observer);
        if (contentObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }
}
