// Stand-in for the device platform's shared image cache service client (SICS; not available
// off-device). Identifies one cached image file.
package com.amazon.sics;

public interface IFileIdentifier {
    /** The file's name in the cache. */
    String getFilename();

    /** The name the file is downloaded under. */
    String getDlFilename();
}
