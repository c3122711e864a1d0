package com.dravaren.basesdk.service.basecloud.callback;

import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity;

/**
 * Receives the outcome of getBookInfo: the entity, or an error code and message.
 */
public interface BookInfoCallback {
    void onGetBookSuccess(BookInfoEntity bookInfoEntity);

    void onGetBookFail(int code, String message);
}
