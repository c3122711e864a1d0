/*
 * Loads a course detail through FlowApi and hands it to the callback, after setting its richInfo
 * to a detail URL built from its album id. On an error the callback gets null and the error is
 * logged.
 */
package app.album

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.request3.UrlProvider
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.course.CourseDetail
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class AlbumCourseViewModel : ViewModel() {

    companion object {
        const val TAG = "AlbumCourseViewModel"
    }

    fun queryCourseDetail(id: Long?, callback: (CourseDetail?) -> Unit) {
        // A null id is sent as 0.
        FlowApi.getCourseDetail(id ?: 0).doOnNext {
            callback(it.data?.apply {
                richInfo = UrlProvider.getInstance().getDetailUrl(albumId)
            })
        }.doOnError {
            callback(null)
            LogUtil.logError(TAG, "queryCourseDetail error $it")
        }.launchIn(viewModelScope).start()
    }


}
