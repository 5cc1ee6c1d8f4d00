// Stand-in for the device platform's shared image cache service client (SICS; not available
// off-device). The image cache.
package com.amazon.sics;

public interface ISicsCache {
    ISicsImage get(IFileIdentifier fileId) throws SicsException;

    void startTransaction(String origin) throws SicsException;

    void commitTransaction() throws SicsException;
}
