package com.amazon.tv.oobe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
