/*
 * Retrofit declaration that posts a book-save reason body and returns an RxJava Observable
 * emitting the server's wrapped BookSaveReasonEntity response.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.service.basecloud.entity.BookSaveReasonEntity;
import com.dravaren.basesdk.service.basecloud.impl.body.BookSaveReasonBody;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BookSaveApi {
    @POST("user/book/saveReason")
    Observable<BaseEntityT<BookSaveReasonEntity>> saveBookReason(
            @Body BookSaveReasonBody body
            );
}
