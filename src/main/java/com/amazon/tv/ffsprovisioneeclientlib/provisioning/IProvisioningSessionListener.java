package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

/**
 * Interface class to listen for provisioning updates.
 */
public interface IProvisioningSessionListener {
}
