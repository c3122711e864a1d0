package com.dravaren.basesdk.service.basecloud.callback;

import com.dravaren.basesdk.service.basecloud.entity.BookResourceLibraryInfoEntity;

import java.util.List;

/**
 * Receives a book's resource libraries in priority order, or an error code and message.
 */
public interface ListBookRepoPriorityCallback {
    void onGetListBookResourceSuccess(List<BookResourceLibraryInfoEntity> entities);

    void onGetListBookResourceFailure(int code, String msg);
}
