// Stand-in for the device sign-in service (MAP) callback interface: the service reports each
// request's outcome as a Bundle, to onSuccess or onError.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public interface Callback {
    void onSuccess(Bundle result);

    void onError(Bundle error);
}
