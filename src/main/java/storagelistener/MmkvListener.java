package storagelistener;

/**
 * Told about every write and removal made through an MmkvStorage.
 */
public interface MmkvListener {

    void onSave(String key, Object value);

    void onDelete(String key, Object value);
}
