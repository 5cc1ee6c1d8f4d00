package com.amazon.weblab.mobile.service;

import java.io.IOException;

/**
 * The service answered with a 5xx status. An IOException, so the service client retries it.
 */
public class InternalServerErrorException extends IOException {

    public InternalServerErrorException(final String message) {
        super(message);
    }
}
