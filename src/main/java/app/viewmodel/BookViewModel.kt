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

class BookViewModel(application: Application) : AndroidViewModel(application) {

    val tag = "BookViewModel"

    private val books = MutableLiveData<DataResult<List<BookRecommend>>>()


    val records = JSONArray()

    fun fetchBook(vtbrBookDataModel: VTBRBookDataModel) {

        // The token is read from LoginCookieStore on every call, so each fetch uses the current
        // login; bookId is sent as its string form.
        CloudApiProvider.getCloudApi()
            .getBookInfo(LoginCookieStore.getToken(), vtbrBookDataModel.bookId.toString())
            .c(object : g4.a_2<Any, e4.a_2<JSONObject>> {})
            .c(BookCallback())
            .d(object : f4.a_2<Any> {})

    }

    class BookCallback : g4.a_2<JSONObject, e4.a_2<Any>>
    /**
     * Exposed as read-only LiveData so only this class can post results.
     */
    fun getBooks(): LiveData<DataResult<List<BookRecommend>>> {
        return books
    }
}
