package com.sylador.xiaoyasmartdevice.http

import app.error.ApiException2
import app.request3.UrlProvider
import com.sylador.xiaoyasmartdevice.data.bean.AddTeacherBean
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.domain.service.TingService

/**
 * Requests of the smart-device service that are not OS intents.
 */
object SmartRequestManager {

    /** Add-teacher state of the device [sn] for the user, on the device (OAuth) host. */
    private fun addTeacherUrl(): String {
        val host = UrlProvider.getInstance().env?.oAuthHost?.trimEnd('/') ?: ""
        return "$host/xy-os/device/addTeacher/queryBySn"
    }

    fun queryBySnForAddTeacher(uid: Long, sn: String, callback: IDataCallBack<AddTeacherBean>) {
        queryBySnForAddTeacher(uid, sn, "", callback)
    }

    /**
     * Asks whether the device [sn] can add a teacher for user [uid] (the child's [birthday] picks
     * the group); the bean goes to [callback], a failure to its onError.
     */
    fun queryBySnForAddTeacher(uid: Long, sn: String, birthday: String, callback: IDataCallBack<AddTeacherBean>) {
        val params: MutableMap<String, Any> = HashMap()
        params["uid"] = uid
        params["sn"] = sn
        params["birthday"] = birthday
        ServiceHttpClient.getInstance().getAsync(addTeacherUrl(), params,
            object : ApiCallback<AddTeacherBean, AddTeacherBean>(object : TingService.Callback2<AddTeacherBean>() {
                override fun onSuccess(data: AddTeacherBean) {
                    callback.onSuccess(data)
                }

                override fun onError(e: Throwable?) {
                    if (e is ApiException2) {
                        callback.onError(e.code, e.message)
                    } else {
                        callback.onError(-1, e?.message)
                    }
                }
            }) {
                override fun handleWrapper(wrapper: AddTeacherBean, tingCall: TingService.Callback<AddTeacherBean>) {
                    if (wrapper.ret == 0) {
                        tingCall.onSuccess(wrapper)
                    } else {
                        tingCall.onError(ApiException2(wrapper.code, wrapper.message))
                    }
                }
            })
    }
}
