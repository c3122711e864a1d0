package app.viewmodel2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.search.AutoWord
import com.ximalaya.ting.kid.domain.service.UserDataService
import com.ximalaya.ting.kid.fragment.search.SearchAlbumFragment
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class SearchAlbumViewModel : ViewModel() {

    val autoWords = MutableLiveData<AutoWord?>()
    /**
     * Sent with every request; it is not advanced here, and the page size is fixed at 10.
     */
    var page = 1

    fun queryAlbumList(
        key: String,
        type: String,
        sortType: UserDataService.SortType,
        child: Child?,
        account: Account?,
        fragment: SearchAlbumFragment
    ) {
        // Success stores response.data and reports success to the fragment; an error clears
        // autoWords to null and passes the error on.
        val deal = FlowApi.getAutoWords(key, type, sortType, child, account, page, 10)
            .doOnNext { response ->
                autoWords.value = response.data
                fragment.reportPageErrorOnce(true, null)
            }
            .doOnError { error ->
                autoWords.value = null
                fragment.reportPageErrorOnce(false, error)
            }.launchIn(viewModelScope)
        deal.start()
    }

    companion object
}
