package com.dravaren.basesdk.service.basecloud.callback;

/**
 * Told whether switching a book's resource library succeeded.
 */
public interface BookResourceLibraryUpdateCallback {
    void updateBookResourceLibrarySuccess();

    void updateBookResourceLibraryFailure(int code, String msg);
}
