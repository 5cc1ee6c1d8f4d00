// Stand-in for the sign-in service's (MAP) request-signing kinds.
package com.amazon.identity.auth.device.api;

public enum AuthenticationType {
    OAuth
}
