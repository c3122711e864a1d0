/*
 * Runs an album request for a like action and calls the callback only when the server reports
 * success. Any other outcome, including a failed request, shows a centred toast instead.
 */
package app.dubbing

import android.view.Gravity
import app.util4.ToastUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

object DubbingLikeHelper {

    fun doLike(albumId: Long, callback: () -> Unit) {
        FlowApi.getAlbumState(albumId).doOnNext { resp ->
            if (resp.ret == 0) {
                callback()
            } else {
                val msg = resp.msg
                // The server's message is shown when it has text, otherwise the fixed failure
                // text.
                ToastUtil.showToast(
                    if (msg.isNullOrBlank()) "点赞失败" else msg,
                    TingApplication.getAppContext(),
                    gravity = Gravity.CENTER
                )
            }
        }.doOnError {
            ToastUtil.showToast(
                "点赞失败",
                TingApplication.getAppContext(),
                gravity = Gravity.CENTER
            )
        }.launchIn(MainScope()).start()
    }
}
