/*
 * Asynchronous URI lookup: request delivers to the callback, cancel stops delivery.
 */
package com.amazon.tv.oobe.util;

import android.net.Uri;

public interface UriProvider {

    interface UriResponseCallback {

        void onUriResponse(Uri uri);

    }

    void request(UriResponseCallback callback);

    void cancel();

}
