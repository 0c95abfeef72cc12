/*
 * Checked exception that SecureStore throws to wrap any underlying load or save failure.
 */
package com.lemon.levels.data;

public class StorageException extends Exception {

    public StorageException() {
    }

    public StorageException(Throwable ex) {
        super(ex);
    }

}
