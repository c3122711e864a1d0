/*
 * Loads the recommended books for one book. fetchBook calls the cloud API with the stored login
 * token and the model's bookId, and parses the reply as a JSONObject. BookCallback then maps the
 * reply's "data" array to a List<BookRecommend> through Gson. The result goes to books, or
 * DataResult(null, false) goes there on any error.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import net.dorravio.CloudApiProvider
import com.dravaren.basesdk.api.mode.VTBRBookDataModel
import com.dravaren.vtloginsdk.network.cookie.LoginCookieStore
import app.book.recommend.BookRecommend
import org.json.JSONArray
import org.json.JSONObject
import result.DataResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class BookViewModel(application: Application) : AndroidViewModel(application) {

    val tag = "BookViewModel"

    val books = MutableLiveData<DataResult<List<BookRecommend>>>()


    val records = JSONArray()

    fun fetchBook(vtbrBookDataModel: VTBRBookDataModel) {

        // A reply that isn't valid JSON, or that doesn't fit BookRecommend, throws inside flatMap,
        // so it reaches the error branch.
        CloudApiProvider.getCloudApi()
            .getBookInfo(LoginCookieStore.getToken(), vtbrBookDataModel.bookId.toString())
            .flatMap { Observable.just(JSONObject(it.string())) }
            .flatMap(BookCallback())
            .subscribe({ books.postValue(DataResult.success(it as List<BookRecommend>)) },
                { books.postValue(DataResult(null, false)) })

    }

    /**
     * Reads the books to buy out of the answer's "data" array; an answer without one gives none.
     */
    class BookCallback : Function<JSONObject, ObservableSource<Any>> {
        override fun apply(json: JSONObject): ObservableSource<Any> {
            val data = json.optJSONArray("data") ?: JSONArray()
            // The anonymous TypeToken subclass keeps the List<BookRecommend> type argument that
            // erasure would drop, so Gson builds BookRecommend items.
            val type = object : TypeToken<List<BookRecommend>>() {}.type
            return Observable.just(Gson().fromJson<List<BookRecommend>>(data.toString(), type))
        }
    }

}
