/*
 * Empty abstract base that KeyboardActionHandler extends; it declares no members.
 */
package com.amazon.tv.input;

public abstract class RemoteActionHandler {
}
