// Stand-in for the sign-in service's (MAP) token key names: the key an app asks for its access
// token under.
package com.amazon.identity.auth.device.api;

public final class TokenKeys {
    private TokenKeys() {
    }

    public static String getAccessTokenKeyForPackage(final String packageName) {
        return "access_token." + packageName;
    }
}
