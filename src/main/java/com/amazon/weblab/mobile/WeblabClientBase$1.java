/*
 * Abstract Boolean-returning Callable that declares no members of its own.
 */
package com.amazon.weblab.mobile;

import java.util.concurrent.Callable;

public abstract class WeblabClientBase$1 implements Callable<Boolean> {
}
