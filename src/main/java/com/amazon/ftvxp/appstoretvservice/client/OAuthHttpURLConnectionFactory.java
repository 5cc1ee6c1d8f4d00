/*
 * Supplies the client base with HTTP connections that carry OAuth authentication for the account
 * MAPAccountManager currently reports. Each create call resolves the account afresh, builds an
 * OAuth AuthenticationMethod for it, and wraps either a direct or a proxied connection in an
 * authenticated one with a fixed read timeout.
 */
package com.amazon.ftvxp.appstoretvservice.client;

import android.content.Context;
import android.util.Log;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethod;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.identity.auth.device.api.AuthenticationType;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class OAuthHttpURLConnectionFactory implements HttpURLConnectionFactory {

  public static final String TAG =
      "AmazonAppstore." + OAuthHttpURLConnectionFactory.class.getSimpleName();

  public final Context context;
  public final MAPAccountManager mapAcctManager;

  public OAuthHttpURLConnectionFactory(final Context context) {
    this.context = context;
    this.mapAcctManager = new MAPAccountManager(context);
  }

  @Override
  public HttpURLConnection create(final URL endpoint, final Proxy proxy) throws NativeException {
    // Resolved on every call rather than cached, so a sign-in or account switch affects the next
    // connection; with no account the call fails before any network work.
    final String directedId = mapAcctManager.getAccount();
    if (directedId == null) {
      Log.e(TAG, "There is no amazon account right now. We cannot call the end point");
      throw new NativeException("MAP is not ready");
    }
    final AuthenticationMethodFactory amFactory =
        new AuthenticationMethodFactory(context, directedId);
    final AuthenticationMethod authMethod =
        amFactory.newAuthenticationMethod(AuthenticationType.OAuth);

    try {
      final HttpURLConnection cnn;
      // Without a proxy, the authenticated connection opens the URL itself; with one, a plain
      // connection through the proxy is opened first and then wrapped.
      if (proxy == null) {
        cnn = AuthenticatedURLConnection.openConnection(endpoint, authMethod);
      } else {
        final HttpURLConnection connection = (HttpURLConnection) endpoint.openConnection(proxy);
        cnn = AuthenticatedURLConnection.openConnection(connection, authMethod);
      }

      // 70000 ms, i.e. 70 seconds without data before a read times out; no connect timeout is set
      // here.
      cnn.setReadTimeout(70000);
      return cnn;
    } catch (final IOException e) {
      // I/O failures while opening surface as NativeException, the only checked type create
      // declares.
      Log.e(TAG, "error opening connection to endpoint = " + endpoint.toString());
      throw new NativeException(e);
    }
  }
}
