/*
 * A header bar that shows either a signed-in child, with avatar, name and a VIP or non-VIP crown
 * and border, or a guest state with a login prompt. Taps on its children are forwarded to an
 * optional OnMeLoginHeadListener, so the listener must be set before clicks do anything. The
 * caller picks the state by calling showChild or showGuest. The bar is pushed below the status
 * bar, painted white, and keeps any touch that reaches it from passing to views behind.
 */
package com.ximalaya.ting.kid.widget.pullhead

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.platform.StatusBarManager
import com.ximalaya.ting.kid.widget.RoundCornerImageView
import app.util4.ImageUtil
import app.core.ImageUrlResizer

class MeLoginHeadTopBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These lazy lookups resolve on first read, which must come after the layout is inflated in
     * init.
     */
    private val ivAvatar by lazy { findViewById<RoundCornerImageView>(R.id.siv_avatar) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
    private val tvLogin by lazy { findViewById<TextView>(R.id.tv_login) }
    private val ivCrown by lazy { findViewById<ImageView>(R.id.iv_crown) }
    private var settingView: ImageView
    /**
     * Stays null until setOnMeLoginHeadListener is called, and until then every click handler does
     * nothing.
     */
    private var listener: OnMeLoginHeadListener? = null

    init {
        // Has to run first, because both findViewById below and the first reads of the lazy views
        // at 37–39 need the merged layout.
        inflate(context, R.layout.merge_me_login_head_top, this)
        settingView = findViewById(R.id.iv_setting)
        settingView.setOnClickListener { handleSettingClick(it) }
        AutoTraceHelper.setBi(settingView, "default", mapOf("title" to "设置"))
        // The avatar and the name both lead to the same onNameAndAvatarClick callback.
        ivAvatar.setOnClickListener { handleAvatarClick(it) }
        tvName.setOnClickListener { handleNameClick(it) }
        tvLogin.setOnClickListener { handleLoginClick(it) }
        // Leave room for the status bar above the content
        setPadding(left, top + StatusBarManager.getStatusBarHeight(context), right, bottom)
        setBackgroundColor(Color.WHITE)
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

    private fun handleLoginClick(v: View) {
        listener?.onLoginClick()
    }

    /**
     * A null child returns at once and leaves whatever state was shown before. For example, isVip
     * true gives the VIP crown and a #FFCE30 border, and isVip false gives the non-VIP crown and a
     * #CCCCCC border.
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
        tvLogin.visibility = GONE
        ivCrown.setImageResource(if (isVip) R.drawable.ic_logined_vip_3x else R.drawable.ic_logined_not_vip_3x)
        ivAvatar.setBorderColor(Color.parseColor(if (isVip) "#FFCE30" else "#CCCCCC"))
    }

    /**
     * Matches the non-VIP look of showChild but swaps the name for the login text and shows the
     * default avatar image.
     */
    fun showGuest() {
        ivAvatar.setImageResource(R.drawable.bg_default_avatar)
        tvLogin.visibility = VISIBLE
        tvName.visibility = GONE
        ivCrown.setImageResource(R.drawable.ic_logined_not_vip_3x)
        ivAvatar.setBorderColor(Color.parseColor("#CCCCCC"))
    }

    fun setOnMeLoginHeadListener(listener: OnMeLoginHeadListener) {
        this.listener = listener
    }

    /**
     * Returning true consumes every touch that reaches the bar itself. Children with click
     * listeners still handle their own taps first.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
