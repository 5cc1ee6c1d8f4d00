// Stand-in for the Ceviche analytics client. The analytics service is not available off the
// device: each tracked event is written to android.util.Log (tag "Ceviche").
package com.amazon.ceviche;

import android.content.Context;
import android.util.Log;

public class Ceviche {
    private static final String TAG = "Ceviche";
    private static Ceviche sInstance;

    private Ceviche() {
    }

    public static synchronized Ceviche with(final Context context) {
        if (sInstance == null) {
            sInstance = new Ceviche();
        }
        return sInstance;
    }

    public void trackAppear(final EventProps props) {
        Log.i(TAG, "appear " + props);
    }

    public void trackDisappear(final EventProps props) {
        Log.i(TAG, "disappear " + props);
    }

    public void trackClick(final EventProps props) {
        Log.i(TAG, "click " + props);
    }
}
