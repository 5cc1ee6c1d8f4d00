/*
 * Interface with no methods; implementing it adds no obligations.
 */
package com.amazon.evrotra.view;

public interface ISelectionHandler
{
}
