/*
 * Empty interface with no members, so implementers take on no methods.
 */
package com.amazon.tv.oobe;

public interface IExperienceChangedCallback {
}
