package com.amazon.tv.oobe.di;

/**
 * This interface declares no methods and no nested types.
 */
public interface OobeApplicationComponent {}
