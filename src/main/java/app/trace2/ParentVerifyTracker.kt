/*
 * Sends the parent verification dialog's analytics events through XmTraceApi, each with a fixed
 * meta id and service id. The methods live in a companion object named Events and lack @JvmStatic,
 * so Kotlin calls them on the class while Java needs ParentVerifyTracker.Events. Methods taking
 * isPassword report verifyType as 密码验证 when true and 算数验证 when false. The last four methods only
 * forward to earlier ones under other names.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi

class ParentVerifyTracker {
    // 打点事件对象
    companion object Events {
        fun trackConfirmClick(){
            XmTraceApi.EventBuilder()
                .setMetaId(64286)
                .setServiceId("dialogClick")
                .putProp("currPage", "parentVerifyDialog")
                .send()
        }

        fun trackCancel(){
            XmTraceApi.EventBuilder()
                .setMetaId(64281)
                .setServiceId("others")
                .send()
        }

        fun trackViewVerify(isPassword: Boolean){
            XmTraceApi.EventBuilder()
                .setMetaId(64285)
                .setServiceId("dialogView")
                .putProp("currPage", "parentVerifyDialog")
                .putProp("verifyType", if (isPassword) "密码验证" else "算数验证")
                .send()
        }

        fun trackOthersVerify(isPassword: Boolean){
            XmTraceApi.EventBuilder()
                .setMetaId(64284)
                .setServiceId("others")
                .putProp("verifyType", if (isPassword) "密码验证" else "算数验证")
                .send()
        }

        fun trackDialogViewVerify(isPassword: Boolean){
            XmTraceApi.EventBuilder()
                .setMetaId(64283)
                .setServiceId("dialogView")
                .putProp("verifyType", if (isPassword) "密码验证" else "算数验证")
                .putProp("currPage", "parentVerifyDialog")
                .send()
        }

        fun trackOthersClick(){
            XmTraceApi.EventBuilder()
                .setMetaId(64248)
                .setServiceId("others")
                .send()
        }

        fun trackDismiss(){
            XmTraceApi.EventBuilder()
                .setMetaId(64249)
                .setServiceId("others")
                .send()
        }

        // ---- Names ParentControlHelper reports by ----

        fun trackVerifyEntry(hasPassword: Boolean) = trackViewVerify(hasPassword)

        /**
         * Password management reuses the dialog view event with meta id 64283, not the verify
         * entry's 64285.
         */
        fun trackPwdManageEntry(hasPassword: Boolean) = trackDialogViewVerify(hasPassword)

        fun trackVerifySuccess(isPassword: Boolean) = trackOthersVerify(isPassword)

        /**
         * Forgot-password and the generic others click send the same event, so the data cannot
         * tell them apart.
         */
        fun trackForgetPasswordClick() = trackOthersClick()
    }
}
