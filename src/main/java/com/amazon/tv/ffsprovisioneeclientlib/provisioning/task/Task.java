package com.amazon.tv.ffsprovisioneeclientlib.provisioning.task;

/**
 * Abstraction for the consumer of provisioning SDK.
 *
 * @param <T> The return type while executing the task.
 */
public interface Task<T> {
    /**
     * Runs synchronously; the tasks here return false instead of throwing RemoteException.
     */
    T execute();
}
