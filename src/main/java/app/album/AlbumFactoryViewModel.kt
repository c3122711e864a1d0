/*
 * Loads album and course details through FlowApi flows and publishes them to LiveData for
 * observers. queryAlbumDetail checks AlbumDetailHelper for a cached intro: with one it gets the
 * detail through the helper's callback, without one it runs loadAlbumDetailAndIntro, which
 * requests intro and details together, caches both and sets albumDetail. Failures become null
 * values. The flows are collected in viewModelScope, so they are cancelled when the ViewModel is
 * cleared.
 */
package app.album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.request3.UrlProvider
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.albumdetails.IntroAlbumBean
import com.ximalaya.ting.kid.domain.model.course.CourseDetail
import com.ximalaya.ting.kid.service.flow.BaseResponse
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

class AlbumFactoryViewModel : ViewModel() {

    val courseDetail = MutableLiveData<CourseDetail>()

    val albumDetail = MutableLiveData<AlbumDetail?>()

    fun queryAlbumDetail(albumId: Long?) {
        // A null id is passed on as 0 in both branches.
        if (AlbumDetailHelper.getCachedIntro(albumId ?: 0) != null) {
            AlbumDetailHelper.fetchAlbumDetail(albumId ?: 0) {
                albumDetail.postValue(it)
            }
        } else {
            loadAlbumDetailAndIntro(albumId ?: 0)
        }
    }

    fun loadAlbumDetailAndIntro(albumId: Long) {
        // combine emits only once both flows have emitted; each catch turns a failure into a
        // response with code -1 and null data, so a failed intro request still lets the album
        // details through, and the reverse.
        combine(
            FlowApi.getAlbumIntro(albumId).catch { emit(BaseResponse(-1, null, null)) },
            FlowApi.getAlbumDetails(albumId).catch { emit(BaseResponse(-1, null, null)) }
        ) { albumIntroBaseResponse, albumDetailsBaseResponse ->
            Pair(albumIntroBaseResponse.data, albumDetailsBaseResponse.data)
        }.doOnNext {
            // 处理intro
            val introTextPictures: IntroAlbumBean? = it.first?.textPictures?.firstOrNull { bean ->
                bean.title == "简介"
            }
            // Only an intro entry with the matching title is cached.
            if (introTextPictures != null) {
                AlbumDetailHelper.cacheIntro(albumId, introTextPictures)
            }
            // 处理专辑详情
            val albumDetailsInfo = it.second
            if (albumDetailsInfo != null) {
                // setValue is used directly because viewModelScope collects on the main thread.
                albumDetail.value = AlbumDetailHelper.toAlbumDetail(albumDetailsInfo)
                AlbumDetailHelper.cacheDetailsInfo(albumDetailsInfo)
            } else {
                albumDetail.value = null
            }

        }.doOnError {
            LogUtil.instance.logDebug("AlbumDetailsViewModel", "getAlbumDetailsInfo $this")
            albumDetail.value = null
        }.launchIn(viewModelScope).start()
    }

    /**
     * A null id is requested as 0.
     */
    fun queryCourseDetail(id: Long?) {
        FlowApi.getCourseDetail(id ?: 0)
            .doOnNext {
                // richInfo is overwritten with a URL built from the course's albumId before
                // observers see the data.
                it.data?.let { data ->
                    data.richInfo =
                        UrlProvider.getInstance().getAlbumRichIntroUrl(data.albumId)
                }
                courseDetail.postValue(it.data)
            }.doOnError {
                // Posting null lets observers leave a loading state on failure.
                courseDetail.postValue(null)
                LogUtil.instance.logError(
                    "AlbumCourseViewModel",
                    "queryCourseDetail error $this"
                )
            }
            .launchIn(viewModelScope)
            .start()
    }

    companion object {

    }


}
