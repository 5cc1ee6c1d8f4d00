package com.amazon.tv.oobe.account;

/**
 * Presenter for authenticating an Amazon account using Code-Based Linking (CBL).
 */
public interface CblPresenter {
}
