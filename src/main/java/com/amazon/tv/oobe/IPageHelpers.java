package com.amazon.tv.oobe;

/**
 * Empty interface; it serves only as a type for implementers.
 */
public interface IPageHelpers {
}
