/*
 * Runs on the Timer's thread and posts each QR login status check to the fragment's UI thread.
 */
package com.ximalaya.ting.kid.fragment.account.login

import com.ximalaya.ting.kid.domain.model.login.QrCodeLogin
import java.util.TimerTask

/**
 * 二维码登录状态轮询任务
 *
 */
internal class QrPollTask(
    private val mRef: LoginFragment,
    private val mLoginData: QrCodeLogin
) : TimerTask() {
    override fun run() {
        mRef.postToUi { mRef.checkQrCodeLogin(mLoginData) }
    }

}
