/*
 * Default request context for launcher ads. Jackson selects it when "type" is missing or equals
 * "LauncherAdRequestContext". It holds account, pfm and cor strings and a prime flag, all set once
 * through the JSON creator.
 */
package com.amazon.kso.blackbird.service.ads.adContexts;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Keep
@JsonIgnoreProperties( ignoreUnknown = true )
@Data
@EqualsAndHashCode( callSuper = true )
@ToString( callSuper = true )
public class LauncherAdRequestContext extends AdRequestContext {

  // JSON exposed property names
  public static final String PROP_ACCOUNT = "account";
  public static final String PROP_IS_PRIME = "isPrime";
  public static final String PROP_PFM = "pfm";
  public static final String PROP_COR = "cor";

  public final String account;
  public final String pfm;
  public final String cor;
  /**
   * A missing "isPrime" key yields false, the default Jackson uses for an absent primitive creator
   * property.
   */
  public final boolean isPrime;

  /**
   * Parameter names map to the PROP_ constants, which must match the keys the request JSON uses.
   */
  @JsonCreator
  public LauncherAdRequestContext(@JsonProperty( PROP_ACCOUNT ) String account, @JsonProperty( PROP_PFM ) String pfm, @JsonProperty( PROP_COR ) String cor, @JsonProperty( PROP_IS_PRIME ) boolean isPrime ) {
    this.account = account;
    this.pfm = pfm;
    this.cor = cor;
    this.isPrime = isPrime;
  }

  // Keeps the JSON name "isPrime" instead of the bean-derived "prime"
  @JsonProperty( PROP_IS_PRIME )
  public boolean isPrime() {
    return isPrime;
  }
}
