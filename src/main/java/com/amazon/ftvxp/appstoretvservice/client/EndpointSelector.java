/*
 * Chooses the service endpoint by reading the user's PFM from LocationAuthority, looking it up in
 * a fixed table from marketplace ID to endpoint URI, and setting the result on the given client.
 */
package com.amazon.ftvxp.appstoretvservice.client;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.CoralAndroidClient.ClientBase.ClientBase;
import com.amazon.ftvxp.appstoretvservice.client.map.LocationAuthority;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class EndpointSelector {

  public static final String TAG =
      "AmazonAppstore." + EndpointSelector.class.getSimpleName();
  /**
   * Twelve marketplace IDs mapped onto three distinct endpoints; the map is built once in the
   * static block and cannot change after class initialization.
   */
  public static final Map<String, String> URI_BY_PFM_MAP;

  static {
    final ImmutableMap.Builder<String, String> uriByPfmMapBuilder = ImmutableMap.builder();
    uriByPfmMapBuilder.put("ATVPDKIKX0DER", "https://tv-service-na.example/");
    uriByPfmMapBuilder.put("A2EUQ1WTGCTBG2", "https://tv-service-na.example/");
    uriByPfmMapBuilder.put("A2Q3Y263D00KWC", "https://tv-service-na.example/");
    uriByPfmMapBuilder.put("A1AM78C64UM0Y8", "https://tv-service-na.example/");
    uriByPfmMapBuilder.put("A1F83G8C2ARO7P", "https://tv-service-eu.example/");
    uriByPfmMapBuilder.put("A1PA6795UKMFR9", "https://tv-service-eu.example/");
    uriByPfmMapBuilder.put("A13V1IB3VIYZZH", "https://tv-service-eu.example/");
    uriByPfmMapBuilder.put("APJ6JRA9NG5V4", "https://tv-service-eu.example/");
    uriByPfmMapBuilder.put("A1RKKUPIHCS9HS", "https://tv-service-eu.example/");
    uriByPfmMapBuilder.put("A21TJRUUN4KGV", "https://tv-service-eu.example/");
    uriByPfmMapBuilder.put("A39IBJ37TRP1C6", "https://tv-service-fe.example/");
    uriByPfmMapBuilder.put("A1VC38T7YXB528", "https://tv-service-fe.example/");
    URI_BY_PFM_MAP = uriByPfmMapBuilder.build();
  }

  public final LocationAuthority locationAuthority;

  public EndpointSelector(final LocationAuthority locationAuthority) {
    this.locationAuthority = locationAuthority;
  }

  /**
   * Called before each retried job. getPfm may reload attributes from the store and wait up to a
   * minute per attribute, so this call can block.
   */
  protected void selectEndpoint(final ClientBase clientBase) {
    String userMarketplace = locationAuthority.getPfm();
    if (TextUtils.isEmpty(userMarketplace)) {
      Log.e(TAG, "Cannot determine marketplace, defaulting to NA");
      userMarketplace = "ATVPDKIKX0DER";
    }
    Log.d(TAG, "UserMarketplace = " + userMarketplace);
    // Both fallbacks land on the ATVPDKIKX0DER entry. An empty PFM is replaced by that key, and a
    // non-empty PFM missing from the map, e.g. "XYZ", makes get return null, so the same key's
    // endpoint is used.
    String selectedEndpoint = URI_BY_PFM_MAP.get(userMarketplace);
    if (selectedEndpoint == null) {
      selectedEndpoint = URI_BY_PFM_MAP.get("ATVPDKIKX0DER");
    }
    Log.d(TAG, "proxy uri set to = " + selectedEndpoint);
    clientBase.setEndpoint(selectedEndpoint);
  }
}
