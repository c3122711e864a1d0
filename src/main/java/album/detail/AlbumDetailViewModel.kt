/*
 * Exposes one album's detail as LiveData. It fills the value first from AlbumDetailHelper's cache
 * when one exists, then from the fetch callback, so observers may get two values for a single
 * loadDetail call.
 */
package album.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.album.AlbumDetailHelper
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail

class AlbumDetailViewModel : ViewModel() {
    private val detailLiveData = MutableLiveData<AlbumDetail>()

    fun getDetailLiveData(): MutableLiveData<AlbumDetail> = detailLiveData

    fun loadDetail(id: Long) {
        // Show the cached detail right away, then post the fetched one
        val cache = AlbumDetailHelper.getCachedAlbumDetail(id)
        if (cache != null) {
            // Setting value directly needs the main thread, so loadDetail must be called there,
            // while the fetch result is posted.
            detailLiveData.value = cache
        }
        AlbumDetailHelper.fetchAlbumDetail(id) {
            getDetailLiveData().postValue(it)
        }
    }
}
