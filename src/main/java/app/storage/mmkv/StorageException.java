package app.storage.mmkv;

/**
 * Thrown when the MMKV utilities are used before they are set up.
 */
public class StorageException extends RuntimeException {

    public StorageException(String message) {
        super(message);
    }
}
