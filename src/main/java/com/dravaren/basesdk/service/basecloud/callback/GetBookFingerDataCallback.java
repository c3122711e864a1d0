package com.dravaren.basesdk.service.basecloud.callback;

import com.dravaren.basesdk.service.base.book.BookFingerData;

/**
 * Receives a book's finger data, or an error code and message.
 */
public interface GetBookFingerDataCallback {
    void onGetBookFingerDataSuccess(BookFingerData bookFingerData);

    void onGetBookFingerDataFail(int code, String msg);
}
