/*
 * Puts the backoff's blocking delay behind one method; an interruption propagates as
 * InterruptedException.
 */
package com.amazon.p11.spy.retries;

public class Sleeper {
    public void sleep(final long durationMilliseconds) throws InterruptedException {
        Thread.sleep(durationMilliseconds);
    }
}
