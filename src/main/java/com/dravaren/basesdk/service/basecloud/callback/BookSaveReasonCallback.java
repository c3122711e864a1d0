package com.dravaren.basesdk.service.basecloud.callback;

import com.dravaren.basesdk.service.basecloud.entity.BookSaveReasonEntity;

/**
 * Receives the outcome of saving the reason for a book: the entity, or an error code and message.
 */
public interface BookSaveReasonCallback {
    void onBookSaveReasonSuccess(BookSaveReasonEntity entity);

    void onBookSaveReasonFailure(int code, String msg);
}
