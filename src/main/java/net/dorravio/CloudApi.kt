package net.dorravio

import app.book.recommend.AlbumRecommend
import app.book.recommend.SimilarBook
import app.viewmodel.Observer2
import com.dravaren.vtloginsdk.network.base.BaseEntityT
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Requests of the picture-book cloud service: album search, book information, and the other
 * versions of a book with the choice of the one to prefer.
 */
interface CloudApi {

    @POST("book/album/search")
    fun searchBooks(@Header("Cookie") cookies: String?, @Body body: Observer2): Observable<BaseEntityT<List<AlbumRecommend>>>

    @GET("book/info")
    fun getBookInfo(@Header("token") token: String?, @Query("bookId") bookId: String): Observable<ResponseBody>

    @GET("book/similar")
    fun getSimilarBookList(@Header("token") token: String?, @Query("appId") appId: String, @Query("bookId") bookId: String): Observable<BaseEntityT<List<SimilarBook>>>

    @POST("book/similar/priority")
    fun setSimilarBookPriority(@Query("openId") openId: String, @Query("bookId") bookId: String): Observable<BaseEntityT<Any>>
}
