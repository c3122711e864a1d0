/*
 * Runs three request flows for book screens: keyword search into bookList, similar books for a
 * bookId into similarBooks, and a priority call into priorityStatus. Each subscription goes
 * through track into one lazily made CompositeDisposable, and clearRequests disposes them all,
 * also from onCleared. Similar-book lists are cached in memory per bookId.
 */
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
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DravaRenViewModel(application: Application) : AndroidViewModel(application) {
    companion object

    private var disposables: CompositeDisposable? = null

    val similarBooks = MutableLiveData<DataResult<List<SimilarBook>>>()

    val priorityStatus = MutableLiveData<DataResult<Boolean>>()

    val bookList = MutableLiveData<DataResult<List<AlbumRecommend>>>()
    private var similarBookMap = mutableMapOf<String, List<SimilarBook>>()
    private var lastKeyword: String? = null
    private val tag = "DravaRenViewModel"

    // books
    fun searchBooks(keyword: String) {


        // A keyword equal to the last one returns without posting, so bookList keeps its old
        // value. lastKeyword is set before the request, so this holds even when that request
        // failed.
        if (keyword == lastKeyword) {
            return
        }

        lastKeyword = keyword

        // single slot shared with the mapping step of the request
        val results = arrayOfNulls<List<*>>(1)

        // The success branch posts results[0] rather than the emitted item, so it shows whatever
        // the mapping step left in the slot, possibly null.
        track(
            CloudApiProvider.getCloudApi()
                .searchBooks(ServiceHttpClient.getInstance().getCommonCookies(), Observer2(keyword))
                .map(ListArrayHolder(results))
                .subscribe({ bookList.postValue(DataResult.success(results[0] as List<AlbumRecommend>?)) },
                    { bookList.postValue(DataResult(null, false)) })
        )

    }

    // similar books
    fun fetchSimilarBooks(bookId: String) {
        // A cache hit needs a non-empty list. A code-0 answer with null data is stored as
        // emptyList(), so that bookId is requested again next time.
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
        Logger2.log(tag, "getSimilarBookList() called with: token = ***, bookId = $bookId")
        val request = CloudApiProvider.getCloudApi()
            .getSimilarBookList(token, "797", bookId)
            .subscribe({
                // Only an answer with code 0 counts; its list is kept for the next ask of bookId.
                if (it.code == 0) {
                    similarBookMap[bookId] = it.data ?: emptyList()
                    // Posts it.data as received, which can be null, while the cache holds
                    // emptyList() in that case.
                    similarBooks.postValue(DataResult.success(it.data))
                } else {
                    similarBooks.postValue(DataResult(null, false))
                }
            }, { similarBooks.postValue(DataResult(null, false)) })
        track(request)
    }

    private fun track(disposable: Disposable) {
        if (disposables == null) disposables = CompositeDisposable()
        disposables?.add(disposable)
    }

    fun clearRequests() {
        disposables?.dispose()
        // A disposed CompositeDisposable would also dispose anything added later, so it is dropped
        // here and track makes a new one.
        disposables = null
    }

    fun setSimilarBookPriority2(openId: String, bookId: String) {
        Logger2.log(tag, "setSimilarBookPriority() called with: openId = $openId, bookId = $bookId")

        // Both DataResult arguments are true only for code 0. Any other code, or an error, posts
        // false for both.
        track(
            CloudApiProvider.getCloudApi()
                .setSimilarBookPriority(openId, bookId)
                .subscribe({ priorityStatus.postValue(DataResult(it.code == 0, it.code == 0)) },
                    { priorityStatus.postValue(DataResult(false, false)) })
        )
    }

    override fun onCleared() {
        super.onCleared()
        clearRequests()
    }
}
