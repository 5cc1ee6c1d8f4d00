package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

/**
 * Interface for the provisioning controller.
 */
public interface IProvisioningController {
}
