/*
 * A frame-based header for the "me" page that shows a signed-in child or a guest registration
 * block, forwarding taps to an optional OnMeLoginHeadListener. Unlike the top bar, it adds no
 * status-bar padding and does not consume touches. The hint text comes from CustomerRightsManager.
 * AppPingbackReport is called each time the guest state is shown and each time the login block is
 * tapped.
 */
package com.ximalaya.ting.kid.widget.pullhead

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.widget.RoundCornerImageView
import app.util4.ImageUtil
import app.core.ImageUrlResizer
import report.AppPingbackReport

class MeLoginHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val ivAvatar by lazy { findViewById<RoundCornerImageView>(R.id.siv_avatar) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
    private val flRegister by lazy { findViewById<LinearLayout>(R.id.fl_register) }
    private val tvLoginHint by lazy { findViewById<TextView>(R.id.tv_login_hint) }
    private val ivCrown by lazy { findViewById<ImageView>(R.id.iv_crown) }
    private var settingView: ImageView
    private var listener: OnMeLoginHeadListener? = null

    init {
        // Must precede every findViewById and every first read of the lazy views.
        inflate(context, R.layout.merge_me_login_head, this)
        settingView = findViewById(R.id.iv_setting)
        settingView.setOnClickListener { handleSettingClick(it) }
        AutoTraceHelper.setBi(settingView, "default", mapOf("title" to "设置"))
        // This looks the avatar up by the same id that ivAvatar uses, so both refer to one view.
        findViewById<ImageView>(R.id.siv_avatar).setOnClickListener { handleAvatarClick(it) }
        tvName.setOnClickListener { handleNameClick(it) }
        findViewById<View>(R.id.fl_register).setOnClickListener { handleLoginClick(it) }
        // The label keeps the hint read at construction, while the two reports below read it again
        // on every call.
        tvLoginHint.text = CustomerRightsManager.getMeLoginHint()
    }

    private fun handleSettingClick(v: View) {
        listener?.onSettingClick()
    }

    private fun handleAvatarClick(v: View) {
        listener?.onNameAndAvatarClick()
    }

    private fun handleNameClick(v: View) {
        listener?.onNameAndAvatarClick()
    }

    /**
     * The listener runs first, and the report is sent even when no listener is set.
     */
    private fun handleLoginClick(v: View) {
        listener?.onLoginClick()
        AppPingbackReport.mineLoginEntry(
            "我的未登录入口",
            CustomerRightsManager.getMeLoginHint(),
            "-1",
            null,
            null
        )
    }

    /**
     * A null child returns early and changes nothing. isVip picks both the crown drawable and the
     * border colour, as in the top bar.
     */
    fun showChild(child: Child?, isVip: Boolean) {
        child ?: return
        ImageUtil.load(
            ivAvatar,
            ImageUrlResizer.resizeThumb(child.avatar),
            placeholder = R.drawable.bg_default_avatar,
            error = R.drawable.bg_default_avatar
        )
        tvName.text = child.name
        tvName.visibility = VISIBLE
        flRegister.visibility = GONE
        ivCrown.setImageResource(if (isVip) R.drawable.ic_logined_vip_3x else R.drawable.ic_logined_not_vip_3x)
        ivAvatar.setBorderColor(Color.parseColor(if (isVip) "#FFCE30" else "#CCCCCC"))
    }

    /**
     * Each call sends an exposure report, so showing the guest state repeatedly reports
     * repeatedly.
     */
    fun showGuest() {
        ivAvatar.setImageResource(R.drawable.bg_default_avatar)
        flRegister.visibility = VISIBLE
        tvName.visibility = GONE
        ivAvatar.setBorderColor(Color.parseColor("#CCCCCC"))
        ivCrown.setImageResource(R.drawable.ic_logined_not_vip_3x)
        AppPingbackReport.mineLoginShowFragment(
            "我的未登录入口",
            CustomerRightsManager.getMeLoginHint(),
            "-1",
            null,
            null
        )
    }

    fun setOnMeLoginHeadListener(listener: OnMeLoginHeadListener) {
        this.listener = listener
    }
}
