/*
 * Looks up add-teacher details for a device serial number and turns the reply into a page URL for
 * a callback. addTeacherBySn gathers the current account id and the selected child's birthday and
 * sends the query. AddTeacherCallback then builds the URL from the reply and the beginner VIP
 * state. Errors and empty replies report false with no URL.
 */
package app.device2

import analytics.ServiceManager
import com.sylador.xiaoyasmartdevice.base.XYConstant
import com.sylador.xiaoyasmartdevice.bleconnect.newguide.api.BeginnerInitApi
import com.sylador.xiaoyasmartdevice.data.bean.AddTeacherBean
import com.sylador.xiaoyasmartdevice.http.SmartRequestManager
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.kid.data.web.AccountManager

object AddTeacherHelper {

    fun addTeacherBySn(deviceSn: String, cb: (Boolean, String?) -> Unit) {
        val uid = ServiceManager.getInstance().accountService.currentAccount.id
        var birthday = ""
        val c = AccountManager.getInstance().selectedChild
        // With no selected child, or a child without a birthday, the birthday is sent empty.
        if (c != null) birthday = c.birthday ?: ""
        SmartRequestManager.queryBySnForAddTeacher(uid, deviceSn, birthday, AddTeacherCallback(cb, deviceSn))
    }

    class AddTeacherCallback(
        private val cb: (Boolean, String?) -> Unit,
        private val sn: String
    ) : IDataCallBack<AddTeacherBean> {

        override fun onSuccess(b: AddTeacherBean?) {
            if (b == null || b.data == null) { cb(false, null); return }
            val d = b.data ?: return
            val vipInfo = BeginnerInitApi.getInstance().beginnerInitBean?.vip_info
            // When beginner VIP info is missing, the query is sent with isFellow=0.
            val isFellow = if (vipInfo != null) vipInfo.fellowState else "0"
            val hasAi = if (d.hasAiShangYueDu) "1" else "0"
            // Only the jump URL goes through PlayRecord2.encodeUrl; every other value is appended
            // as it is.
            val u = XYConstant.ADD_TEACHER_URL +
                "?isFellow=" + isFellow +
                "&addTeacherStatus=" + d.addTeacherStatus +
                "&diversionUrl=" + PlayRecord2.encodeUrl(d.jumpUrl) +
                "&groupCode=" + d.groupCode +
                "&sn=" + sn +
                "&hasAiShangYueDu=" + hasAi
            // The flag is the inverse of hasAiShangYueDu: a reply with it true yields (false, url)
            // and hasAiShangYueDu=1 in the query.
            cb(!d.hasAiShangYueDu, u)
        }

        override fun onError(code: Int, msg: String) {
            cb(false, null)
        }
    }
}
