/*
 * Shows the account's membership card in a pull-down header, styled for three states: no account,
 * a logged-in non-member and a member. Every constructor inflates the same layout and sends taps
 * to an optional OnMeVipClickListener. Taps on the buy button and taps on the rest of the card go
 * to separate callbacks, and each tap also sends a click event. setData first fills the texts from
 * CustomerRightsManager and then recolors the card by state. It reports a show event in every case
 * except when no account is given.
 */
package com.ximalaya.ting.kid.widget.pullhead

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.service.VipEntryIdsProvider
import app.util4.LogUtil
import app.trace2.PaymentEventReporter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * my vip
 */
class MeVipView : FrameLayout {
    /**
     * Parses the account's expiry text in the dashed year-month-day pattern. It is created only on
     * first use, in the member branch of setData.
     */
    private val originSdf by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) }
    /**
     * Re-renders the parsed expiry date with dots, so a value in the dashed pattern comes out as
     * yyyy.MM.dd.
     */
    private val newSdf by lazy { SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()) }

    /**
     * Each child view is looked up on first access. The constructors inflate the layout before
     * touching any of these fields, so the lookup finds the inflated child.
     */
    private val tvBuyVip by lazy { findViewById<TextView>(R.id.tvBuyVip) }
    private val tvVipSubTitle by lazy { findViewById<TextView>(R.id.tvVipSubTitle) }
    private val tvVipTitle by lazy { findViewById<TextView>(R.id.tvVipTitle) }
    private val root by lazy { findViewById<View>(R.id.vip_view) }
    private val ivCardCrown by lazy { findViewById<ImageView>(R.id.iv_card_crown_me_vip) }

    /**
     * Stays null until setOnMeVipClickListener is called. Until then a tap only sends the click
     * event.
     */
    private var clickListener: OnMeVipClickListener? = null

    companion object {
        private val TAG = MeVipView::class.java.simpleName
    }

    /**
     * Calls super directly rather than the three-argument constructor, so it repeats the inflate
     * and the listener wiring itself.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_pull_head_vip, this)
        tvBuyVip.setOnClickListener { v ->
            onBuyVipClick(v)
        }
        // Receives taps on the card that no child consumes. The buy button has its own listener,
        // so a tap on it does not also reach this one.
        setOnClickListener { v ->
            onRootClick(v)
        }
        // builds a separate instance that is neither attached nor kept
        MeVipView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_pull_head_vip, this)
        tvBuyVip.setOnClickListener { v ->
            onBuyVipClick(v)
        }
        setOnClickListener { v ->
            onRootClick(v)
        }
        // builds a separate instance that is neither attached nor kept
        MeVipView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_pull_head_vip, this)
        tvBuyVip.setOnClickListener { v ->
            onBuyVipClick(v)
        }
        setOnClickListener { v ->
            onRootClick(v)
        }
    }

    /**
     * Notifies the listener first and then reports the click, the same order as onRootClick.
     */
    private fun onBuyVipClick(view: View) {
        if (clickListener != null) {
            clickListener!!.onClickBuyVip()
        }
        reportClick()
    }

    private fun onRootClick(view: View) {
        if (clickListener != null) {
            clickListener!!.onClickMeVipView()
        }
        reportClick()
    }

    /**
     * Overwrites only the button and the title with fixed literals. The subtitle and the colors
     * are left as they are.
     */
    fun setDefaultTexts() {
        tvBuyVip.text = "领取会员"
        tvVipTitle.text = "星禾用户专享"
    }

    /**
     * Builds the payment link through CustomerRightsManager and sends it with the current title
     * and the mine-page entry id. Both tap handlers share this report.
     */
    private fun reportClick() {
        val customerRightsManager = CustomerRightsManager
        val jumpLink = customerRightsManager.getVipPaymentUrl(false, 5)
        PaymentEventReporter.trackClick(
            "我的会员模块",
            customerRightsManager.getMeVipTitle(),
            VipEntryIdsProvider.getEntryIds().minePageAuthority,
            null, jumpLink
        )
    }

    /**
     * The three texts are set first, so each branch below only restyles them. The member branch
     * may also replace the subtitle.
     */
    fun setData(account: Account?) {
        if (context == null) {
            return
        }
        tvVipSubTitle.text = CustomerRightsManager.getMeVipSubtitle()
        tvVipTitle.text = CustomerRightsManager.getMeVipTitle()
        tvBuyVip.text = CustomerRightsManager.getMeVipButton()
        // With no account it returns before the show event below, so no exposure is reported in
        // this state.
        if (account == null) {//未登录
            tvVipTitle.setTextColor(Color.parseColor("#F97802"))
            tvBuyVip.setBackgroundResource(R.drawable.bg_buy_vip_renew)
            tvBuyVip.setTextColor(Color.WHITE)
            root.setBackgroundResource(R.drawable.bg_me_not_vip)
            ivCardCrown.visibility = View.VISIBLE
            return
        } else {
            // The crown is visible only in the logged-out state.
            ivCardCrown.visibility = View.GONE
            if (!account.isVip) {
                tvVipTitle.setTextColor(Color.parseColor("#62413B"))
                // This resource color replaces the parsed color set just above on the title. It is
                // also applied to the subtitle and the four feature labels.
                var vipColor = resources.getColor(R.color.color_not_vip_text)
                tvVipTitle.setTextColor(vipColor)
                tvBuyVip.setBackgroundResource(R.drawable.bg_buy_vip)
                tvBuyVip.setTextColor(Color.parseColor("#E85300"))
                root.setBackgroundResource(R.drawable.bg_me_vip_quit)
                tvVipSubTitle.setTextColor(vipColor)
                findViewById<TextView>(R.id.tv_know_according_textbook).setTextColor(vipColor)
                findViewById<TextView>(R.id.tv_enjoy_many).setTextColor(vipColor)
                findViewById<TextView>(R.id.tv_listen_whatever).setTextColor(vipColor)
                findViewById<TextView>(R.id.tv_use_where_whenever).setTextColor(vipColor)

            } else {
                //会员
                tvVipTitle.setTextColor(Color.parseColor("#F97802"))
                // When an expiry text exists, the subtitle becomes the validity string with the
                // reformatted date. If parsing throws, the error is logged and the subtitle keeps
                // the CustomerRightsManager text.
                if (!TextUtils.isEmpty(account.expiryTime)) {
                    try {
                        val expiredDate = originSdf.parse(account.expiryTime)
                        val format = String.format(context.resources.getString(R.string.text_since_validity_with_vip), newSdf.format(expiredDate))
                        tvVipSubTitle.text = format
                    } catch (e: ParseException) {
                        LogUtil.logError(TAG, e)
                    }
                } else {
                    // A null or empty expiry clears the subtitle completely.
                    tvVipSubTitle.text = ""
                }
                tvBuyVip.setBackgroundResource(R.drawable.bg_buy_vip_renew)
                tvBuyVip.setTextColor(Color.WHITE)
                root.setBackgroundResource(R.drawable.bg_me_not_vip)
                var vipColor = resources.getColor(R.color.color_vip_text)
                tvVipSubTitle.setTextColor(vipColor)
                findViewById<TextView>(R.id.tv_know_according_textbook).setTextColor(vipColor)
                findViewById<TextView>(R.id.tv_enjoy_many).setTextColor(vipColor)
                findViewById<TextView>(R.id.tv_listen_whatever).setTextColor(vipColor)
                findViewById<TextView>(R.id.tv_use_where_whenever).setTextColor(vipColor)

            }
        }
        // Reached only for a logged-in account, whether member or not.
        PaymentEventReporter.trackShow(
            "我的会员模块",
            CustomerRightsManager.getMeVipTitle(),
            VipEntryIdsProvider.getEntryIds().minePageAuthority,
            null, null
        )
    }

    fun setOnMeVipClickListener(listener: OnMeVipClickListener) {
        clickListener = listener
    }

    /**
     * Implemented by the host. onClickBuyVip is for the button, and onClickMeVipView is for the
     * rest of the card.
     */
    interface OnMeVipClickListener {
        fun onClickBuyVip()
        fun onClickMeVipView()
    }
}
