package lib.app.core.main.data.live

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.live.LiveLessonListInfo
import com.ximalaya.ting.kid.service.flow.BaseResponse
import com.ximalaya.ting.kid.service.flow.FlowApi
import retrofit2.Response

/**
 * The lesson list of one camp's package and semester. The ids are sent as given, null included;
 * unitId is sent only when set.
 */
class LiveLessonListRequest(
    private val campId: String?,
    private val packageId: String?,
    private val semesterId: String?,
    private val unitId: String?
) : suspend () -> Response<BaseResponse<LiveLessonListInfo>> {
    override suspend fun invoke(): Response<BaseResponse<LiveLessonListInfo>> {
        val param = JsonObject()
        param.addProperty("campId", campId)
        param.addProperty("packageId", packageId)
        param.addProperty("semesterId", semesterId)
        unitId?.let { param.addProperty("unitId", it) }
        return FlowApi.api.getLiveLessonList(param)
    }
}
