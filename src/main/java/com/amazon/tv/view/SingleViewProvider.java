/*
 * An interface with no members, used as MiniDescriptionTextView's provider parameter type.
 */
package com.amazon.tv.view;

public interface SingleViewProvider
{
}
