package com.amazon.weblab.mobile.repository;

import java.io.IOException;

/**
 * Local persistent storage of a repository's content.
 */
public interface IStorage {

    StorageEntity readBackup() throws IOException;

    void writeBackup(StorageEntity entity) throws IOException;
}
