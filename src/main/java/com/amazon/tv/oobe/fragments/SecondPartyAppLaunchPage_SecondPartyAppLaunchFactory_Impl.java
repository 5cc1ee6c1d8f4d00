/*
 * Implements the page's factory interface by keeping the SecondPartyAppLaunchPage_Factory it is
 * given. The interface declares no methods, so the delegate is all it holds.
 */
package com.amazon.tv.oobe.fragments;

/**
 * Implementation of the factory interface, delegating to {@link SecondPartyAppLaunchPage_Factory}.
 */
public final class SecondPartyAppLaunchPage_SecondPartyAppLaunchFactory_Impl implements SecondPartyAppLaunchPage.SecondPartyAppLaunchFactory {
  public final SecondPartyAppLaunchPage_Factory delegateFactory;

  public SecondPartyAppLaunchPage_SecondPartyAppLaunchFactory_Impl(
      SecondPartyAppLaunchPage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }
}
