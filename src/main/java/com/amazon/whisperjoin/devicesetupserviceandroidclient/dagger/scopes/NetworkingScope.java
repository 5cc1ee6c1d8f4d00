package com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per networking component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface NetworkingScope {
}
