/*
 * Marks a task that returns a value of type V when called; it adds nothing to Callable.
 */
package com.amazon.ftvxp.appstoretvservice.client.task;

import java.util.concurrent.Callable;

public interface RequestJob<V> extends Callable<V> {

}
