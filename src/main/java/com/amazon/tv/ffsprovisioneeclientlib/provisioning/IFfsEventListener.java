package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

/**
 * Listener notified of FFS provisioning events.
 */
public interface IFfsEventListener {
}
