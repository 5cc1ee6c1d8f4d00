// Stand-in for the sign-in service (MAP) registration kinds the app asks for.
package com.amazon.identity.auth.device.api;

public enum RegistrationType {
    WITH_LOGIN_CREDENTIALS,
    WITH_DEVICE_SECRET,
    WITH_LINK_CODE,
    FROM_ACCESS_TOKEN,
    ANONYMOUS
}
