// Stand-in for the TV picture-settings service's handler of an asynchronous answer.
package com.amazon.tv.tvtweak.client;

public interface ResponseHandler {
    void handleResponse(Response response);
}
