package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import net.dorravio.CloudApiProvider
import com.dravaren.vtloginsdk.network.cookie.LoginCookieStore
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import app.util2.Logger2
import app.book.recommend.AlbumRecommend
import app.book.recommend.SimilarBook
import result.DataResult

class DravaRenViewModel(application: Application) : AndroidViewModel(application) {
    companion object

    private var disposables: h4.a_2? = null

    private var similarBooks = MutableLiveData<DataResult<List<SimilarBook>>>()

    private var priorityStatus = MutableLiveData<DataResult<Boolean>>()

    private var bookList = MutableLiveData<DataResult<List<AlbumRecommend>>>()
    private var similarBookMap = mutableMapOf<String, List<SimilarBook>>()
    private var lastKeyword: String? = null
    private val tag = "DravaRenViewModel"

    // books
    fun searchBooks(keyword: String) {


        // Repeating the latest keyword returns without a request. lastKeyword is set before the
        // request starts, so the same keyword is not sent again until a different one has been
        // searched.
        if (keyword == lastKeyword) {
            return
        }

        lastKeyword = keyword

        // single slot shared with the mapping step of the request
        val results = arrayOfNulls<List<*>>(1)

        track(
            CloudApiProvider.getCloudApi()
                .searchBooks(ServiceHttpClient.getInstance().getCommonCookies(), Observer2(keyword))
                .c(ListArrayHolder(results))
                .d(object : f4.a_2<Any> {})
        )

    }

    fun getBookList(): LiveData<DataResult<List<AlbumRecommend>>> {
        return bookList
    }

    // similar books
    fun fetchSimilarBooks(bookId: String) {
        // A non-empty cached list for bookId is posted at once and no request is made; a missing
        // or empty entry falls through to the network call.
        if (similarBookMap.isNullOrEmpty().not()) {
            if (similarBookMap[bookId].isNullOrEmpty().not()) {
                Logger2.log(
                    tag,
                    "getSimilarBookList() called with: mSimilarBookMap[$bookId] = ${similarBookMap[bookId]}"
                )
                similarBooks.postValue(DataResult.success(similarBookMap[bookId]))
                return
            }
        }
        val token = LoginCookieStore.getToken()
        // The token is masked in the log; only bookId is written out.
        Logger2.log(tag, "getSimilarBookList() called with: token = ***, bookId = $bookId")
        val request = CloudApiProvider.getCloudApi()
            .getSimilarBookList(token, "797", bookId)
            .d(object : f4.a_2<Any> {})
        track(request)
    }

    private fun track(disposable: e4.d_2) {
        // Created lazily, so tracking works again after clearRequests has reset the field to null.
        if (disposables == null) disposables = h4.a_2()
        disposables?.c(disposable)
    }

    fun clearRequests() {
        disposables?.d()
        disposables = null
    }

    fun getSimilarBooks(): LiveData<DataResult<List<SimilarBook>>> {
        return similarBooks
    }

    fun getPriorityStatus(): LiveData<DataResult<Boolean>> {
        return priorityStatus
    }

    fun setSimilarBookPriority2(openId: String, bookId: String) {
        Logger2.log(tag, "setSimilarBookPriority() called with: openId = $openId, bookId = $bookId")

        track(
            CloudApiProvider.getCloudApi()
                .setSimilarBookPriority(openId, bookId)
                .d(object : f4.a_2<Any> {})
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Requests tracked by this model go through clearRequests when the model is cleared.
        clearRequests()
    }
}
