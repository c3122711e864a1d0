/*
 * Binds a VIP bar view to a ComponentVipBarBean: a null container is ignored and a null bean hides
 * the bar; otherwise bind sets margins and padding, derives the text, arrow and background tints
 * from one button colour, shows or hides the button text and icon by whether their fields are
 * blank, and sends the slipPage trace event. The click listener opens the bean's jump link through
 * SchemeRouter and then sends the other trace event. Both trace functions report the module, entry
 * and copy values that bind received.
 */
package app.util3

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.navigation.SchemeRouter
import app.util2.LandModeHelper
import app.util4.ImageUtil
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.KidActivity
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.ComponentVipBarBean
import com.ximalaya.ting.kid.util.GetMainColorUtil

object VipBarBinder {

    @SuppressLint("UseCompatTextViewDrawableApis")
    fun bind(container: View?, item: ComponentVipBarBean?, moduleId: String?, entryType: String?) {
        if (container == null) return
        if (item == null) {
            container.visibility = View.GONE
            return
        }
        // The side margin is 48dp in landscape and 16dp otherwise, converted with the application
        // context.
        if (LandModeHelper.isLandscapeMode()) {
            ViewUtils.setHorizontalMargin(container, BaseUtil.dp2px(TingApplication.getAppContext(), 48))
        } else {
            ViewUtils.setHorizontalMargin(container, BaseUtil.dp2px(TingApplication.getAppContext(), 16))
        }
        container.visibility = View.VISIBLE
        // This is the fallback colour when buttonColor is null or Color.parseColor rejects it; the
        // caught exception is dropped, so binding continues with the fallback.
        var buttonColor = Color.parseColor("#F3B21B")
        try {
            item.buttonColor?.let {
                buttonColor = Color.parseColor(it)
            }
        } catch (e: Exception) {
        }

        val tv_bind_vip = container.findViewById<TextView>(R.id.tv_bind_vip)
        val iv_arrow = container.findViewById<ImageView>(R.id.iv_arrow)
        // Visibility is set in both branches, so a container bound again with other data keeps no
        // earlier state; the arrow's visibility is not changed here, only its tint.
        if (item.buttonCopywriter.isNullOrBlank()) {
            tv_bind_vip.visibility = View.GONE
        } else {
            tv_bind_vip.visibility = View.VISIBLE
            tv_bind_vip.text = item.buttonCopywriter
            tv_bind_vip.setTextColor(buttonColor)
            iv_arrow.setColorFilter(buttonColor)
        }
        // The background is the same button colour at 0.1f alpha through withAlpha, so it also
        // follows the fallback colour.
        val bg = GetMainColorUtil.withAlpha(buttonColor, 0.1f)
        container.setBackgroundColor(bg)
        ViewUtils.setVerticalPadding(container, BaseUtil.dp2px(TingApplication.getAppContext(), 8))

        val tv_birthday_tips = container.findViewById<TextView>(R.id.tv_birthday_tips)
        tv_birthday_tips.text = item.masterCopywriter

        val imageUrl = item.iconUrl
        val iv_birthday = container.findViewById<ImageView>(R.id.iv_birthday)
        val iv_birthday_bg = container.findViewById<View>(R.id.iv_birthday_bg)
        if (imageUrl.isNullOrBlank()) {
            iv_birthday.visibility = View.GONE
            iv_birthday_bg.visibility = View.GONE
        } else {
            iv_birthday.visibility = View.VISIBLE
            iv_birthday_bg.visibility = View.VISIBLE
            ImageUtil.loadRequest(iv_birthday, imageUrl)
        }

        // A tap does nothing unless the view's context is a KidActivity; trackExposure is sent
        // after openUrl, once per tap.
        container.setOnClickListener { _ ->
            (container.context as? KidActivity)?.let {
                SchemeRouter.openUrl(it, item.jumpLink)
                trackExposure(moduleId, entryType, item)
            }
        }

        // This is sent on every bind, so binding the same bar again sends another event.
        trackSlipExposure(moduleId, entryType, item)
    }

    fun trackExposure(moduleId: String?, entryType: String?, item: ComponentVipBarBean) {
        // crowdID is always empty and currPage is fixed; only the module, entry and master copy
        // vary between calls.
        XmTraceApi.EventBuilder().setDataMeta(73117)
            .putProp("moduleId", moduleId)
            .putProp("entryType", entryType)
            .putProp("crowdID", "")
            .putProp("entranceDescribe", item.masterCopywriter)
            .putProp("currPage", "channelPage")
            .send()
    }

    fun trackSlipExposure(moduleId: String?, entryType: String?, item: ComponentVipBarBean) {
        // This differs from trackExposure in using setMetaId, adding the slipPage service id and a
        // fixed exploreType of "1".
        XmTraceApi.EventBuilder().setMetaId(73118)
            .setServiceId("slipPage")
            .putProp("moduleId", moduleId)
            .putProp("entryType", entryType)
            .putProp("crowdID", "")
            .putProp("entranceDescribe", item.masterCopywriter)
            .putProp("currPage", "channelPage")
            .putProp("exploreType", "1")
            .send()
    }
}
