/*
 * Loads one page of a column's album packages and publishes it both to two LiveData fields and to
 * the caller's callbacks. The request key depends on the column ID, the sort type becomes a
 * numeric index, and the request asks for page pageIndex + 1 with 20 items. The header LiveData is
 * filled only when pageIndex is 0, while the column info is replaced on every result and cleared
 * on error.
 */
package mellevex

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.album.AlbumPackageHead
import com.ximalaya.ting.kid.domain.model.album.MelleVexColumnInfo
import com.ximalaya.ting.kid.domain.model.album.SortByType
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

internal class MelleVexViewModel : ViewModel() {

    /**
     * Starts at -1 so the first request asks for page 0. Nothing in this class changes it, so both
     * the requested page and the header check depend on what callers write here.
     */
    var pageIndex = -1

    val albumPackageHead = MutableLiveData<AlbumPackageHead>()

    val melleVexColumnInfo = MutableLiveData<MelleVexColumnInfo>()

    companion object {

    }



    fun loadAlbumPackages(
        title: String,
        columnId: Int,
        schoolId: Long,
        keyId:Long,
        sortByType: SortByType,
        onSuccess: (MelleVexColumnInfo?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // 列ID为5时使用keyId，否则使用schoolId
        val fullKeyId = if(columnId == 5) keyId else schoolId
        // Stays 0 for any sort type other than the two listed. For example, PLAY_MOST sends 6 and
        // RECENT_UPDATE sends 8.
        var sortIndex = 0
        when (sortByType) {
            SortByType.PLAY_MOST -> {
                sortIndex = 6
            }
            SortByType.RECENT_UPDATE -> {
                sortIndex = 8
            }
            else -> {
            }
        }

        FlowApi.getMelleVexColumn(title, columnId, fullKeyId, pageIndex + 1, 20, sortIndex)
            .doOnNext {
                val data = it.data
                // With the default pageIndex of -1, this check fails, so the header is not
                // published.
                if (pageIndex == 0 && data != null) {
                    val secPageHeadVO = data.secPageHeadVO
                    if (secPageHeadVO != null) {
                        albumPackageHead.value = secPageHeadVO!!
                    }
                }
                melleVexColumnInfo.value = data
                onSuccess.invoke(data)
            }.doOnError(
                {
                    LogUtil.instance.logError("AlbumPackageViewModel", "getAlbumPackages ${it}")
                    // Setting null lets observers tell a failed load apart from the last
                    // successful page.
                    melleVexColumnInfo.value = null
                    onError.invoke(it)
                }

            ).launchIn(viewModelScope).start()
    }
}
