/*
 * Abstract class with no members; subclasses supply all behavior.
 */
package com.amazon.evrotra.view;

public abstract class IFocusChangeHandler
{
}
