package lib.app.core.main.ui.live

import app.error4.BasicQException
import com.ximalaya.ting.kid.domain.model.live.LiveLessonListInfo
import com.ximalaya.ting.kid.service.flow.BaseResponse

/**
 * Hands a successful response's list to onSuccess. A failed response, or one without data, goes
 * to onError with the server's message. onComplete, when given, runs after either.
 */
class LiveLessonListResultHandler(
    private val onSuccess: (LiveLessonListInfo) -> Unit,
    private val onError: (Throwable) -> Unit,
    private val onComplete: (() -> Unit)?
) : suspend (BaseResponse<LiveLessonListInfo>) -> Unit {
    override suspend fun invoke(response: BaseResponse<LiveLessonListInfo>) {
        val data = response.data
        if (response.isSuccess() && data != null) {
            onSuccess(data)
        } else {
            onError(BasicQException(response.ret, response.msg ?: ""))
        }
        onComplete?.invoke()
    }
}
