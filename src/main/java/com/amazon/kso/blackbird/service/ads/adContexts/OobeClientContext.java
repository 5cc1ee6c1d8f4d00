/*
 * Context with no fields of its own, used when "type" is "OobeClientContext"; its equality depends
 * only on the base class.
 */
package com.amazon.kso.blackbird.service.ads.adContexts;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Keep
@JsonIgnoreProperties( ignoreUnknown = true )
@Data
@EqualsAndHashCode( callSuper = true )
@ToString( callSuper = true )
public class OobeClientContext extends AdRequestContext {
}
