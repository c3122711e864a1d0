/*
 * Shows the outcome of a VIP claim in the beginner guide, using the init data cached by
 * BeginnerInitApi. refreshUiFromData picks one of three screens (success, welcome back, failed),
 * or closes the flow through goBackWeb when the data is missing or the status is not one it
 * handles. Each screen sizes three stacked images to the screen width and swaps their backgrounds
 * by vipType: 1 and 4 have their own art, and any other value changes only some of them. The retry
 * button reloads the init data and runs refreshUiFromData again, and the done button reports the
 * click before closing. The hardware back key is ignored, so the page closes only through
 * goBackWeb.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.base.XYConstant
import com.sylador.xiaoyasmartdevice.bleconnect.newguide.api.BeginnerInitApi
import com.sylador.xiaoyasmartdevice.data.bean.BeginnerClickFeedbackBean
import com.sylador.xiaoyasmartdevice.data.bean.ChildXmVipTimeBean
import com.sylador.xiaoyasmartdevice.http.XYRequestManager
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity2
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.ImageEngine
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.util.TimeUtils
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.data.web.SmartDeviceListenerRegistry
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.BeginnerInitBean
import smartdevice.databinding.SmartdeviceActivityGuideVipChildBinding
import device.DisplayUtil
import app.device2.NetworkUtil
import app.util4.LogUtil
import app.util4.ToastUtil
import java.text.SimpleDateFormat
import java.util.Locale

class ChildGuideVipActivity : BaseFragmentActivity2() {

    /**
     * Created on the first success and reused after that; it is not cancelable, so only its own
     * button closes it.
     */
    private var mVipSuccessDialog: AlertDialog? = null
    private var isVipSucceed = false
    private var isRetryGetVip = false // 用于点击是否显示toast
    /**
     * Set once the user taps the dialog button, so a later refresh, such as after a retry, does
     * not show the success dialog again.
     */
    private var isShowedVipSuccessDialog = false

    /**
     * Null until onCreate inflates it; reading binding before that throws from the non-null
     * assertion.
     */
    private var _binding: SmartdeviceActivityGuideVipChildBinding? = null
    private val binding: SmartdeviceActivityGuideVipChildBinding
        get() = _binding!!

    /**
     * Every image takes the full screen width, and its height is the width times a fixed factor,
     * truncated. For example, a width of 1080 with vipType 4 gives the top image 1.4423611 × 1080
     * = 1557.75, so 1557. setBottomView runs later in each result path and overrides the bottom
     * height set here.
     */
    private fun fitPictureView(vipType: Int) {
        // 图片宽度铺满屏幕，高度按图片比例计算
        val screenWidth = BaseUtil.getScreenWidth(this)
        if (vipType == 4) {
            val findViewById: ImageView = binding.ivTop
            findViewById.layoutParams = LinearLayout.LayoutParams(
                screenWidth,
                (1.4423611f * screenWidth).toInt()
            )
            val topViewById: ImageView = binding.ivCenter
            topViewById.layoutParams = LinearLayout.LayoutParams(
                screenWidth,
                (0.7277778f * screenWidth).toInt()
            )
            val bottomViewById: ImageView = binding.ivBottom
            bottomViewById.layoutParams = LinearLayout.LayoutParams(
                screenWidth,
                (1.3756944F * screenWidth).toInt()
            )
        } else {
            val findViewById: ImageView = binding.ivTop
            findViewById.layoutParams = LinearLayout.LayoutParams(
                screenWidth,
                (1.496f * screenWidth).toInt()
            )
            val topViewById: ImageView = binding.ivCenter
            topViewById.layoutParams = LinearLayout.LayoutParams(
                screenWidth,
                (6.2906666f * screenWidth).toInt()
            )
            val bottomViewById: ImageView = binding.ivBottom
            bottomViewById.layoutParams = LinearLayout.LayoutParams(
                screenWidth,
                (2.392f * screenWidth).toInt()
            )
        }
    }

    /**
     * 获取 VIP 到期时间
     */
    private fun getVipEndTime() {
        // Used only on the vipType 1 paths, where refreshUiFromData first shows a dash
        // placeholder; this replaces it with the server's expiry date.
        val uid = AccountManager.getInstance().account.id
        XYRequestManager.getVipEndTime(uid, object : IDataCallBack<ChildXmVipTimeBean?> {
            override fun onSuccess(`object`: ChildXmVipTimeBean?) {
                `object`?.let {
                    // Any status other than 1, and any error reply, leaves the previous expiry
                    // text in place.
                    if (it.status == 1) {
                        try {
                            val simpleDateFormat =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
                            // expiry_time must match yyyy-MM-dd HH:mm:ss. A string that does not
                            // match is only logged, and the text stays unchanged.
                            val format = simpleDateFormat.parse(it.expiry_time)
                            // The label is updated inside runOnUiThread, so the change runs on the
                            // main thread whatever thread delivers the callback.
                            runOnUiThread {
                                binding.tvExpireTime.text = getString(
                                    R.string.smart_vip_expire_time_format,
                                    TimeUtils.transYearMonthDayTime(format)
                                )
                            }
                        } catch (e: Exception) {
                            LogUtil.logError(
                                "BaseFragmentActivity2",
                                "格式化时间字段异常，expiry_time=" + it.expiry_time
                            )
                        }
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
            }
        })
    }

    /**
     * 发消息关闭小雅引导页
     */
    internal fun goBackWeb() {
        // finish() does not end the activity at once, so the second broadcast and the listener
        // notification below still run.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_close_change_child"))
        finish()
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_close_extra_web"))
        // The registry is notified only while XYConstant.isCreateEvtaRiaWebView is false.
        if (!XYConstant.isCreateEvtaRiaWebView) {
            SmartDeviceListenerRegistry.INSTANCE.notifyEvtaRiaWebViewOpened()
        }
    }

    private fun onVipFailed(vipType: Int) {
        // The toast shows only after the user has tapped retry, not on the first load.
        if (isRetryGetVip) ToastUtil.showToast("抱歉，领取失败啦", this)
        isVipSucceed = false
        setBottomView(false, vipType)
        binding.btnDone.visibility = View.GONE
        binding.layoutFailed.visibility = View.VISIBLE
        // The top image is the same failure art for every vipType. Only types 1 and 4 then change
        // the center and bottom images.
        binding.ivTop.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_top_child_failed)
        when (vipType) {
            1 -> {
                getVipEndTime()
                binding.ivCenter.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_center)
                binding.ivBottom.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_bottom_failed)
            }
            4 -> {
                binding.ivLogo.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_top_xm_logo)
                binding.ivCenter.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_center_xm)
                binding.ivBottom.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_bottom_failed_xm)
            }
            else -> Unit
        }
    }

    private fun onVipSuccess(vipType: Int, vipMsg: String, name: String, avatarUrl: String) {
        isVipSucceed = true
        setBottomView(true, vipType)
        binding.btnDone.visibility = View.VISIBLE
        binding.layoutFailed.visibility = View.GONE
        when (vipType) {
            1 -> {
                getVipEndTime()
                binding.ivTop.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_top_child)
                binding.ivCenter.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_center)
                binding.ivBottom.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_bottom_success)
            }
            4 -> {
                binding.ivLogo.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_top_xm_logo)
                binding.ivTop.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_top_xm)
                binding.ivCenter.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_center_xm)
                binding.ivBottom.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_bottom_success_xm)
            }
            else -> Unit
        }
        // The dialog is skipped while the activity is finishing, or after the user has already
        // closed it once.
        if (!isFinishing && !isShowedVipSuccessDialog) {
            if (mVipSuccessDialog == null) {
                mVipSuccessDialog = AlertDialog.Builder(this).setCancelable(false).create()
            }
            // The mask behind the dialog shows with it and is hidden again by the dialog button.
            // The dialog is shown first, then its custom layout is set, and its size of 275 × 309
            // dp is applied last.
            binding.viewDialogMask.visibility = View.VISIBLE
            mVipSuccessDialog!!.show()
            val inflate: View =
                    View.inflate(this, R.layout.smartdevice_dialog_guide_vip_success_child, null)
            mVipSuccessDialog!!.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
            mVipSuccessDialog!!.setContentView(inflate)
            val ivHead: ImageView = inflate.findViewById(R.id.iv_vip_dialog_avatar)
            val tvName: TextView = inflate.findViewById(R.id.tv_vip_dialog_nick_name)
            val ivDate: ImageView = inflate.findViewById(R.id.iv_vip_dialog_time)
            val btn: ImageView = inflate.findViewById(R.id.btn_vip_dialog_get)
            tvName.text = name
            ImageEngine.getInstance().loadImage(avatarUrl, R.drawable.smartdevice_ic_child_head_default, ivHead)
            // vipMsg must match one of these strings exactly; any other text leaves the date image
            // as the layout defines it.
            when (vipMsg) {
                "2年VIP会员" -> {
                    ivDate.setImageResource(R.drawable.smartdevice_ic_child_guide_vip_2_year)
                }
                "1个月VIP会员" -> {
                    ivDate.setImageResource(R.drawable.smartdevice_ic_child_guide_vip_1_month)
                }
                "2个月VIP会员" -> {
                    ivDate.setImageResource(R.drawable.smartdevice_ic_child_guide_vip_2_month)
                }
                "VIP会员" -> {
                    ivDate.setImageResource(R.drawable.smartdevice_ic_child_guide_vip_no_time)
                }
                "1年VIP会员" -> {
                    ivDate.setImageResource(R.drawable.smartdevice_ic_child_guide_vip_1_year)
                }
                else -> Unit
            }
            btn.setOnClickListener {
                isShowedVipSuccessDialog = true
                binding.viewDialogMask.visibility = View.GONE
                mVipSuccessDialog?.dismiss()
            }
            mVipSuccessDialog!!.window?.setLayout(
                BaseUtil.dp2px(this, 275f),
                BaseUtil.dp2px(this, 309f)
            )
        }
    }

    /**
     * Same layout as the success screen, with a different top image and no dialog. It is used when
     * the account is already a VIP but the speaker did not just grant it.
     */
    private fun onWelcomeBack(vipType: Int) {
        isVipSucceed = true
        setBottomView(true, vipType)
        binding.btnDone.visibility = View.VISIBLE
        binding.layoutFailed.visibility = View.GONE
        when (vipType) {
            1 -> {
                getVipEndTime()
                binding.ivTop.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_return_top_child)
                binding.ivCenter.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_center)
                binding.ivBottom.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_bottom_success)
            }
            4 -> {
                binding.ivLogo.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_top_xm_logo)
                binding.ivTop.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_return_top_xm) // 和领取成功页不同
                binding.ivCenter.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_center_xm)
                binding.ivBottom.setBackgroundResource(R.drawable.smartdevice_bg_child_guide_vip_bottom_success_xm)
            }
            else -> Unit
        }
    }

    /**
     * 根据数据刷新UI
     */
    internal fun refreshUiFromData() {
        val beginnerInitBean = BeginnerInitApi.getInstance().beginnerInitBean
        // Without the cached init bean or its vip_info there is nothing to show, so the flow
        // closes.
        if (beginnerInitBean == null || beginnerInitBean.vip_info == null) {
            goBackWeb()
            return
        }
        val vipInfoBean: BeginnerInitBean.VipInfoBean = beginnerInitBean.vip_info
        val speaker_vip_status: Int = vipInfoBean.speaker_vip_status
        val user_vip_status: Int = vipInfoBean.user_vip_status
        val vipType: Int = vipInfoBean.vip_type
        val vipExpTime: Long = vipInfoBean.vip_expire_time
        binding.tvNickName.text = vipInfoBean.name
        ImageEngine.getInstance().loadImage(
            vipInfoBean.avatar_url,
            R.drawable.smartdevice_ic_child_head_default,
            binding.ivAvatar
        )
        // Only vipType 4 reads the expiry time from the init data. Type 1 fetches it later through
        // getVipEndTime, and other types keep the dashes.
        if (vipType == 4) {
            binding.tvExpireTime.text = getString(
                R.string.smart_vip_expire_time_format,
                TimeUtils.transYearMonthDayTime(vipExpTime)
            )
        } else {
            binding.tvExpireTime.text = "--年--月--日"
        }
        fitPictureView(vipType)

        // Decision order: speaker_vip_status 1 means success. Status 0 together with
        // user_vip_status 2 means welcome back, and status 2 means failed. Anything else closes
        // the page; for example, speaker 0 with user 1 goes to goBackWeb.
        if (speaker_vip_status == 1) {
            onVipSuccess(
                vipType,
                vipInfoBean.vip_msg,
                vipInfoBean.name,
                vipInfoBean.avatar_url
            )
        } else if (user_vip_status == 2 && speaker_vip_status == 0) {
            onWelcomeBack(vipType)
        } else {
            if (speaker_vip_status == 2) {
                onVipFailed(vipType)
            } else {
                goBackWeb()
            }
        }
    }

    /**
     * Only vipType 4 changes the bottom height by outcome. With a width of 1080, success gives
     * 1.3756944 × 1080 = 1485 and failure gives 1.5520834 × 1080 = 1676. Other types always use
     * 2.392 × width.
     */
    private fun setBottomView(isSuccess: Boolean, vipType: Int) {
        val screenWidth = BaseUtil.getScreenWidth(this)
        if (vipType == 4) {
            val height =
                if (isSuccess) (screenWidth * 1.3756944F).toInt()
                else (screenWidth * 1.5520834F).toInt()
            binding.ivBottom.layoutParams = LinearLayout.LayoutParams(
                screenWidth,
                height
            )
        } else {
            binding.ivBottom.layoutParams = LinearLayout.LayoutParams(
                screenWidth,
                (screenWidth * 2.392f).toInt()
            )
        }
    }

    private fun setClickListener() {
        binding.btnDone.setOnClickListener {
            // OneClickHelper filters repeated taps, so one tap sends only one feedback request.
            if (OneClickHelper.getInstance().onClick(it)) {
                XYRequestManager.getBeginnerClickFeedback(
                    1,
                    object : IDataCallBack<BeginnerClickFeedbackBean?> {
                        // On error the page stays open and shows a toast: a network message when
                        // there is no connection, otherwise the server's message.
                        override fun onError(errorCode: Int, errorMessage: String) {
                            if (!NetworkUtil.isNetworkConnected()) {
                                ToastUtil.showToast(getString(R.string.network_not_good), this@ChildGuideVipActivity)
                            } else {
                                ToastUtil.showToast(errorMessage, this@ChildGuideVipActivity)
                            }
                        }

                        override fun onSuccess(`object`: BeginnerClickFeedbackBean?) {
                            // The page closes only after the feedback request succeeds.
                            goBackWeb()
                        }
                    }
                )
            }
        }
        binding.btnRetry.setOnClickListener {
            if (OneClickHelper.getInstance().onClick(it)) { // 再次领取
                // Set before the reload so that a new failure result shows the toast in
                // onVipFailed.
                isRetryGetVip = true
                BeginnerInitApi.getInstance().loadBeginnerInit(object: BeginnerInitApi.BeginnerInitListener {
                    override fun onFailed(errorCode: Int, errorMessage: String) {
                        LogUtil.logVerbose("test_wifi_connect", "onFailed code : $errorCode, msg" +errorMessage)
                        goBackWeb()
                    }

                    override fun onSuccess(
                        isShowVip: Boolean,
                        isShowInterest: Boolean
                    ) {
                        LogUtil.logVerbose("test_wifi_connect2", "vipShowed:$isShowVip, interestShowed:$isShowInterest")
                        // When the reloaded data reports isShowVip as true, the flow closes;
                        // otherwise the page redraws from the new cached data on the main thread.
                        if (isShowVip) {
                            goBackWeb()
                        } else {
                            runOnUiThread {
                                // 根据新数据刷新UI
                                refreshUiFromData()
                            }
                        }
                    }
                })
            }
        }
        binding.btnBack.setOnClickListener {
            if (OneClickHelper.getInstance().onClick(it)) {
                goBackWeb()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setClickListener and refreshUiFromData, because both read
        // it.
        _binding = SmartdeviceActivityGuideVipChildBinding.inflate(layoutInflater)
        setContentView(binding.root)
        fitStatusBar()
        setClickListener()
        refreshUiFromData()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming the back key leaves the buttons as the only way out, and each of them ends in
        // goBackWeb.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
