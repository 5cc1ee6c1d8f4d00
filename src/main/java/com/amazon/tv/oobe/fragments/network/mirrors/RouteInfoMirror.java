package com.amazon.tv.oobe.fragments.network.mirrors;

import java.net.InetAddress;

/**
 * Reflective access to the hidden android.net.RouteInfo: a default route through a gateway.
 */
public class RouteInfoMirror {
    private RouteInfoMirror() {}

    public static Object makeGatewayRouteInfo(InetAddress gateway) {
        try {
            return Class.forName("android.net.RouteInfo")
                    .getConstructor(InetAddress.class)
                    .newInstance(gateway);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create a RouteInfo", e);
        }
    }

    /**
     * @return the gateway of a RouteInfo built by {@link #makeGatewayRouteInfo}
     */
    public static InetAddress getGateway(Object routeInfo) {
        try {
            return (InetAddress) routeInfo.getClass().getMethod("getGateway").invoke(routeInfo);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read the gateway of a RouteInfo", e);
        }
    }
}
