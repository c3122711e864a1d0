/*
 * Renders one VIP membership status card inside a recommendation column. The adapter always
 * reports a single item, taken from recommendCItem.memberStatusComponent, and picks one of three
 * layouts from that bean's componentType: 1 gives the account card, 3 the member card, and
 * anything else the compact card. createViewHolder inflates the matching binding and sets margins
 * by orientation. bindViewHolder sends a tracking event and hands the bean to bindAccountCard,
 * bindSimpleCard or bindCompactCard, which turn its optional parts into visibility, text, images
 * and countdowns. Card clicks go to the OnCardClickListener set through setOnCardClickListener,
 * along with recommendCItem.
 */
package com.ximalaya.ting.kid.container.vip

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.HORIZONTAL
import androidx.viewbinding.ViewBinding
import app.binding.CardListBinding
import app.binding.MemberCardBinding
import app.binding.VipCountDownBinding2
import app.core.ImageUrlResizer
import app.home.floating.HomeTracker
import app.recommend.BaseColumnListAdapter
import app.util2.LandModeHelper
import app.util3.SpanTextFactory
import app.util3.ViewUtils
import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.vip.BuyButtonInfo
import com.ximalaya.ting.kid.domain.model.vip.CouponInfoView
import com.ximalaya.ting.kid.domain.model.vip.CustomArea
import com.ximalaya.ting.kid.domain.model.vip.MemberStatusComponentBean
import com.ximalaya.ting.kid.widget.RoundCornerImageView

/**
 * recommendCItem supplies both the bound bean and the object passed to every listener callback.
 * fragment is handed to the countdown views through setStartTime.
 */
class RecommendVipComponentAdapter(
        context: Context?,
        pageCard: AgePageView.PageCard?,
        val recommendCItem: RecommendCItem,
        private val recycledViewPool: RecyclerView.RecycledViewPool?,
        private val fragment: Fragment)
    : BaseColumnListAdapter<MemberStatusComponentBean, BaseViewHolder>(context, pageCard, recommendCItem) {

    /**
     * Read at click time through ?. by every handler. A listener registered after binding
     * therefore still receives clicks, and while it is null, clicks do nothing.
     */
    private var mListener: OnCardClickListener? = null

    /**
     * Replaces any previous listener; the adapter keeps only one.
     */
    fun setOnCardClickListener(cardClickListener: OnCardClickListener) {
        mListener = cardClickListener
    }

    /**
     * getItemViewType only yields 38, 45 or 39. Type 38 inflates CardListBinding, 45 inflates
     * MemberCardBinding, and any other value falls to VipCountDownBinding2.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewBinding = when (viewType) {
			TYPE_COMPONENT_TYPE_ACCOUNT -> CardListBinding.inflate(LayoutInflater.from(context), parent, false)
			TYPE_COMPONENT_TYPE_MEMBER -> MemberCardBinding.inflate(LayoutInflater.from(context), parent, false)
            else -> VipCountDownBinding2.inflate(LayoutInflater.from(context), parent, false)
        }
        // Start and end margins are equal: main_menu_tab_bg_width in landscape, album_card_width
        // otherwise. updateLayoutParams casts the root's params to MarginLayoutParams, so the
        // parent must produce margin-capable params when inflating with attachToRoot false.
        binding.root.updateLayoutParams<MarginLayoutParams> {
            val margin = if (LandModeHelper.isLandscapeMode()) {
                ResourceUtils.getDimensionPixelSize(R.dimen.main_menu_tab_bg_width)
            } else {
                ResourceUtils.getDimensionPixelSize(R.dimen.album_card_width)
            }
            marginStart = margin
            marginEnd = margin
        }
        return BaseViewHolder(binding.root)
    }

    /**
     * Tracking runs on every bind, even when bean is null, and reports whether a coupon is
     * present. The branch uses holder.itemViewType, so it always matches the binding inflated in
     * createViewHolder.
     */
    override fun bindViewHolder(holder: BaseViewHolder, position: Int, bean: MemberStatusComponentBean?) {
        HomeTracker.trackCouponClick(item, card, true, "", "", bean?.couponInfoView != null)
        bean?.let {
			when (holder.itemViewType) {
				TYPE_COMPONENT_TYPE_MEMBER -> bindSimpleCard(holder, it)
				TYPE_COMPONENT_TYPE_ACCOUNT -> bindAccountCard(holder, it)
				else -> bindCompactCard(holder, it)
			}
		}
    }

	/**
	 * 头像 + 昵称 + 会员信息标签 + 购买按钮
	 * type = 1
	 */
	private fun bindAccountCard(holder: BaseViewHolder, bean: MemberStatusComponentBean) {
		ViewUtils.setHorizontalPadding(holder.getView<View>(R.id.item_recommend_vip_component_account_main), ResourceUtils.getDimensionPixelSize(R.dimen.home_separative_risk_height))
		// Login and VIP state are read fresh on each bind, so a rebind reflects any change in
		// either.
		val account = TingApplication.getInstance().serviceManager.accountService
		val ivPicture = holder.getView<RoundCornerImageView>(R.id.item_recommend_vip_component_account_iv_picture)
		// Logged in: the selected child's avatar is loaded as a thumbnail with the default avatar
		// as placeholder, the child's name becomes the nickname, and the VIP badge is shown.
		// Logged out: the login prompt, the default avatar, and the badge gone. Both branches set
		// all three, so a recycled holder keeps no stale account data.
		if (account.hasLogin()) {
			val child = account.selectedChild
			ImageUtil.loadRequest((ivPicture), ImageUrlResizer.resizeThumb(child.avatar),
					placeholderRes = R.drawable.default_avatar_96, sizeRes = R.drawable.default_avatar_96)
			holder.setText(R.id.item_recommend_vip_component_account_tv_nickname, child.name)
			holder.setGone(R.id.item_recommend_vip_component_account_iv_vip, false)
		} else {
			holder.setText(R.id.item_recommend_vip_component_account_tv_nickname, R.string.vip_login_or_register)
			ImageUtil.loadRequest(ivPicture, drawableRes = R.drawable.default_avatar_96)
			holder.setGone(R.id.item_recommend_vip_component_account_iv_vip, true)
		}
		// VIP styling needs both login and VIP status. A logged-out user always gets the non-VIP
		// border, badge drawable and white nickname, even though the badge view was just hidden.
		if (account.hasLogin() && account.isCurrentAccountVip) {
			ivPicture.setBorderColor(ResourceUtils.getColor(R.color.vip_account_picture_vip_color))
			holder.setImageResource(R.id.item_recommend_vip_component_account_iv_vip, R.drawable.home_ad_icon_vip)
			holder.setTextColor(R.id.item_recommend_vip_component_account_tv_nickname, ResourceUtils.getColor(R.color.vip_account_picture_vip_color))
		} else {
			ivPicture.setBorderColor(ResourceUtils.getColor(R.color.vip_card_count_down_label_text_color))
			holder.setImageResource(R.id.item_recommend_vip_component_account_iv_vip, R.drawable.home_ad_icon_not_vip)
			holder.setTextColor(R.id.item_recommend_vip_component_account_tv_nickname, Color.WHITE)
		}
        // The clicked view is ignored; recommendCItem alone identifies the card to the listener.
        fun onNicknameClick(view: View) {
            mListener?.onNicknameClick(recommendCItem)
        }
		holder.getView<View>(R.id.item_recommend_vip_component_account_tv_nickname).setOnClickListener { onNicknameClick(it) }
		// The card title image is the bean's cardElement resized as a thumbnail, with the
		// vip_card_name_vip drawable as placeholder.
		ImageUtil.loadRequest(holder.getView<ImageView>(R.id.item_recommend_vip_component_account_iv_icon), ImageUrlResizer.resizeThumb(bean.cardElement),
                placeholderRes = R.drawable.vip_card_name_vip, sizeRes = R.drawable.vip_card_name_vip, crossfade = false)

        // customArea1 drives the big-time row. Status "1" with type "1" shows highlighted text,
        // plus a clickable indicator when popupInfo exists. Status "1" with any other type shows a
        // countdown to the area's expiry instead. Any other status, or no area at all, hides all
        // three views. Each branch sets all three, so recycled views never keep a stale row.
        bean.customArea1?.let { customArea1: CustomArea ->
            if (customArea1.status == "1") {
                if (customArea1.type == "1") {
                    holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_tv_bigTime, false)
                    holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down, true)
					holder.setText(R.id.item_recommend_vip_component_account_tv_bigTime, highlightDisplayText(customArea1.displayText))

					// The indicator is shown only when popupInfo is non-null, and its listener
					// captures that popupInfo for onTextComponentClick.
					customArea1.popupInfo?.let { popupInfo ->
						holder.setGone(R.id.item_recommend_vip_component_account_iv_indicator, false)
						holder.getView<View>(R.id.item_recommend_vip_component_account_iv_indicator).setOnClickListener {
							mListener?.onTextComponentClick(recommendCItem, popupInfo)
						}
					} ?: run {
						holder.setGone(R.id.item_recommend_vip_component_account_iv_indicator, true)
					}
				} else {
					holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_tv_bigTime, true)
					holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_iv_indicator, true)
					holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down, false)
                    // The countdown target is the area's expiry converted by
                    // expiryTimeToTimestamp. The label color here is
                    // vip_card_count_down_label_text_color.
                    val countDown = holder.getView<VipCountDownLayout>(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down)
                    countDown.setLabelTextColor(ResourceUtils.getColor(R.color.vip_card_count_down_label_text_color))
                    countDown.setStartTime(fragment, customArea1.expiryTimeToTimestamp())
                }
            } else {
                holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_tv_bigTime, true)
                holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_iv_indicator, true)
                holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down, true)
            }
        } ?: run {
            holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_tv_bigTime, true)
            holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_iv_indicator, true)
            holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down, true)
        }
		// customArea2 fills the little-time line with highlighted text. The tips icon is gone when
		// there is no popupInfo. The text and the icon share one handler, which does nothing when
		// popupInfo is null.
		bean.customArea2?.let { customArea2: CustomArea ->
			if (customArea2.status == "1") {
				holder.setGone(R.id.item_recommend_vip_component_account_tv_littleTime, false)
				holder.setText(R.id.item_recommend_vip_component_account_tv_littleTime, highlightDisplayText(customArea2.displayText))
				holder.setGone(R.id.item_recommend_vip_component_account_iv_tips_icon, customArea2.popupInfo == null)
				fun onPopupInfoClick(view: View) {
					customArea2.popupInfo?.let { popupInfo ->
						mListener?.onTextComponentClick(recommendCItem, popupInfo)
					}
				}
				holder.getView<View>(R.id.item_recommend_vip_component_account_tv_littleTime).setOnClickListener { onPopupInfoClick(it) }
				holder.getView<View>(R.id.item_recommend_vip_component_account_iv_tips_icon).setOnClickListener { onPopupInfoClick(it) }
			} else {
				holder.setGone(R.id.item_recommend_vip_component_account_tv_littleTime, true)
				holder.setGone(R.id.item_recommend_vip_component_account_iv_tips_icon, true)
			}
		} ?: run {
			holder.setGone(R.id.item_recommend_vip_component_account_tv_littleTime, true)
			holder.setGone(R.id.item_recommend_vip_component_account_iv_tips_icon, true)
		}
		// Max width comes from main_menu_text_width on tablets and vip_tv_time_max_width
		// otherwise. It is set on every bind, whether or not the line is visible.
		if (DeviceInfo2.isTablet(TingApplication.getAppContext())) {
			holder.getView<TextView>(R.id.item_recommend_vip_component_account_tv_littleTime).maxWidth = ResourceUtils.getDimensionPixelSize(R.dimen.main_menu_text_width)
		} else {
			holder.getView<TextView>(R.id.item_recommend_vip_component_account_tv_littleTime).maxWidth = ResourceUtils.getDimensionPixelSize(R.dimen.vip_tv_time_max_width)
		}
        val tvBuy = holder.getView<TextView>(R.id.item_recommend_vip_component_account_tv_buy)
        val ivBuy = holder.getView<ImageView>(R.id.item_recommend_vip_component_account_iv_popup)
        // The buy button shows only when buyButtonInfo.status is "1", with copywriting as its
        // text. A click forwards the bean's own url. The label image beside it appears only for a
        // non-blank label. In every other case both views are gone.
        bean.buyButtonInfo?.let { buyButtonInfo: BuyButtonInfo ->
            if (buyButtonInfo.status == "1") {
                tvBuy.visibility = View.VISIBLE
                tvBuy.text = buyButtonInfo.copywriting
                holder.getView<View>(R.id.item_recommend_vip_component_account_tv_buy).setOnClickListener {
                    // ifCouponShow is set to false before the callback, so the receiver of
                    // recommendCItem sees it already cleared.
                    recommendCItem.ifCouponShow = false
                    mListener?.onBuyVipClick(recommendCItem, buyButtonInfo.url)
                }

                if (buyButtonInfo.label.isNullOrBlank()) {
                    ivBuy.visibility = View.GONE
                } else {
                    ivBuy.visibility = View.VISIBLE
                    ImageUtil.loadRequest((ivBuy), ImageUrlResizer.resizeThumb(buyButtonInfo.label))
                }
            } else {
                tvBuy.visibility = View.GONE
                ivBuy.visibility = View.GONE
            }

        } ?: run {
            tvBuy.visibility = View.GONE
            ivBuy.visibility = View.GONE
        }

		// A new LinearLayoutManager and VipTagAdapter are created on each bind, replacing whatever
		// the recycled RecyclerView held. memberValues go in unchanged, without the width fitting
		// that the member card does.
		val recyclerView = holder.getView<RecyclerView>(R.id.item_recommend_vip_component_account_rv)
		recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, HORIZONTAL, false)
		val adapter = VipTagAdapter().also {
			it.setList(bean.memberValues)
		}
		recyclerView.adapter = adapter
	}


    /**
     * 标题 + 会员信息标签 + 价格文案 + 购买按钮
     * type = 3
     */
    private fun bindSimpleCard(holder: BaseViewHolder, bean: MemberStatusComponentBean) {
        val account = TingApplication.getInstance().serviceManager.accountService
        // The picture here is a fixed drawable; no avatar is loaded on this card type.
        val ivPicture = holder.getView<ImageView>(R.id.item_recommend_vip_component_account_iv_picture)
        ivPicture.setImageResource(R.drawable.vip_component_member_card)
        fun onNicknameClick(view: View) {
            mListener?.onNicknameClick(recommendCItem)
        }
        holder.getView<View>(R.id.item_recommend_vip_component_account_tv_nickname).setOnClickListener { onNicknameClick(it) }
        // customArea1 controls the nickname line. With status "1", logged-out users see a fixed
        // prompt, and the picture becomes a second way to reach onNicknameClick; logged-in users
        // see the highlighted displayText. Other statuses hide the nickname.
        bean.customArea1?.let { customArea1: CustomArea ->
            if (customArea1.status == "1") {
                holder.setGone(R.id.item_recommend_vip_component_account_tv_nickname, false)
                if (!account.hasLogin()) {
                    holder.setText(R.id.item_recommend_vip_component_account_tv_nickname, R.string.vip_dialog_transfer_success_act_nickname)
                    fun onLoginPromptClick(view: View) {
                        mListener?.onNicknameClick(recommendCItem)
                    }
                    holder.getView<View>(R.id.item_recommend_vip_component_account_iv_picture).setOnClickListener { onLoginPromptClick(it) }
                }else {
                    holder.setText(R.id.item_recommend_vip_component_account_tv_nickname, highlightDisplayText(customArea1.displayText))
                }
            } else {
                holder.setGone(R.id.item_recommend_vip_component_account_tv_nickname, true)
            }
        } ?: run {
            holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_tv_bigTime, true)
        }

        // On this card, customArea2 feeds the big-time line, not the little-time line as on the
        // account card. Type "1" shows text; other types hide the tips icon and show a countdown
        // to the area's expiry.
        bean.customArea2?.let { customArea2: CustomArea ->
            if (customArea2.status == "1") {
                if (customArea2.type == "1") {
                    holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_tv_bigTime, false)
                    holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down, true)
                    // setVisible(false) makes the icon INVISIBLE, so it keeps its space. It shows
                    // only when a popup exists and there is text to tap.
                    holder.setVisible(R.id.item_recommend_vip_component_account_iv_tips_icon,
                        customArea2.popupInfo != null && !customArea2.displayText.isNullOrEmpty())
                    // Every '#' is stripped without the highlighting used elsewhere. For example,
                    // "Ends in ##3## days" becomes "Ends in 3 days".
                    holder.setText(R.id.item_recommend_vip_component_account_tv_bigTime, customArea2.displayText?.replace("#".toRegex(),""))
                    fun onPopupInfoClick(view: View) {
                        customArea2.popupInfo?.let { popupInfo ->
                            mListener?.onTextComponentClick(recommendCItem, popupInfo)
                        }
                    }
                    // Both the text and the tips icon route to the same handler, which fires only
                    // when popupInfo is non-null.
                    holder.getView<View>(R.id.item_recommend_vip_component_account_tv_bigTime).setOnClickListener { onPopupInfoClick(it) }
                    holder.getView<View>(R.id.item_recommend_vip_component_account_iv_tips_icon).setOnClickListener { onPopupInfoClick(it) }
                } else {
                    holder.setVisible(R.id.item_recommend_vip_component_account_iv_tips_icon, false)
                    holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_tv_bigTime, true)
                    holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down, false)
                    val countDown = holder.getView<VipCountDownLayout>(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down)
                    countDown.setLabelTextColor(ResourceUtils.getColor(R.color.vip_card_count_down_label_text_color))
                    countDown.setStartTime(fragment, customArea2.expiryTimeToTimestamp())
                }
            } else {
                holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_tv_bigTime, true)
                holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down, true)
            }
        } ?: run {
            holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_tv_bigTime, true)
            holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down, true)
            holder.setVisible(R.id.item_recommend_vip_component_account_iv_tips_icon, false)
        }

        // Button text comes from copywriting, but the click always sends the fixed pay-VIP deep
        // link, not buyButtonInfo.url. ifCouponShow records whether the bean had a coupon at the
        // moment of the click.
        bean.buyButtonInfo?.let { buyButtonInfo: BuyButtonInfo ->
            if (buyButtonInfo.status == "1") {
                holder.setGone(R.id.item_recommend_vip_component_account_tv_buy, false)
                holder.setText(R.id.item_recommend_vip_component_account_tv_buy, buyButtonInfo.copywriting)
                fun onBuyVipClick(view: View) {
                    bean.couponInfoView?.let {
                        recommendCItem.ifCouponShow = true
                    } ?: run {
                        recommendCItem.ifCouponShow = false
                    }
                    mListener?.onBuyVipClick(recommendCItem, "itingkid://wireless/pay_vip?orderSource=vipModuled_dicountType")

                }
                holder.getView<View>(R.id.item_recommend_vip_component_account_tv_buy).setOnClickListener { onBuyVipClick(it) }
            } else {
                holder.setGone(R.id.item_recommend_vip_component_account_tv_buy, true)
            }
        } ?: run {
            holder.setGone(R.id.item_recommend_vip_component_account_tv_buy, true)
        }
        // The coupon block runs after the buy block, so its coupon text overrides the copywriting
        // just set. The countdown end listener below puts the copywriting back.
        val rlCoupon = holder.getView<RelativeLayout>(R.id.vip_dialog_order_fail_act_main)
        bean.couponInfoView?.let { couponInfo: CouponInfoView ->
            holder.setGone(R.id.vip_dialog_transfer_success_act_tv_set, false)
            holder.setImageResource(R.id.vip_dialog_transfer_success_act_tv_set, R.drawable.vip_component_coupon)
            holder.setText(R.id.item_recommend_vip_component_account_tv_buy, com.ximalaya.ting.kid.container.vip.R.string.vip_component_coupon_coming)
            rlCoupon.visibility = View.VISIBLE
            // The price is divided by 100 before formatting; for example, a price of 2500 is
            // passed on as 25.
            holder.setText(R.id.vip_dialog_order_fail_act_tv_money, SpanTextFactory.priceText((couponInfo.price)?.div(100)))
            val cdcvCountDown = holder.getView<VipCardCountDownLayout>(R.id.vip_dialog_order_fail_act_tv_coupon_price)
            // remaining validity of the coupon in whole days
            val remainingTime = (couponInfo.expiryTimeToTimestamp() - System.currentTimeMillis()) / 1000 / 60 / 60 / 24
            // Fewer than 14 days left shows the live countdown and hides the static image. For
            // example, 10 days shows the countdown and 20 days shows the image. An expiry already
            // past gives a negative value, which also takes the countdown branch.
            if (remainingTime < 2 * 7) {
                cdcvCountDown.visibility = View.VISIBLE
                holder.setVisible(R.id.vip_dialog_transfer_success_act_iv_main, false)
                cdcvCountDown.setStartTime(fragment,  couponInfo.expiryTimeToTimestamp())
                fun onCouponClick(view: View) {
                    mListener?.onCouponClick(recommendCItem, "itingkid://wireless/pay_vip?orderSource=vipModuled_dicountType")
                }
                // The coupon area gets its click handler only in this branch. Clicks go to
                // onCouponClick with the same fixed deep link as the buy button.
                rlCoupon.setOnClickListener { onCouponClick(it) }
            } else {
                cdcvCountDown.visibility = View.GONE
                holder.setVisible(R.id.vip_dialog_transfer_success_act_iv_main, true)
            }
            // Registered whatever the remaining time. When the countdown ends, the coupon area is
            // hidden, the coupon badge becomes invisible, and the buy text reverts to copywriting,
            // which may be null.
            cdcvCountDown.setCountDownListener(object : VipCardCountDownLayout.CountDownListener {
                override fun countDownEnd() {
                    rlCoupon.visibility = View.GONE
                    holder.setVisible(R.id.vip_dialog_transfer_success_act_tv_set, false)
                    holder.setText(R.id.item_recommend_vip_component_account_tv_buy, bean.buyButtonInfo?.copywriting)
                }
            })
        } ?: run {
            // No coupon: the badge view stays visible and is reused for the buy button's label
            // image, which is loaded only when a label exists.
            rlCoupon.visibility = View.GONE
            holder.setGone(R.id.vip_dialog_transfer_success_act_tv_set, false)
            bean.buyButtonInfo?.label?.let {
                ImageUtil.loadRequest((holder.getView<ImageView>(R.id.vip_dialog_transfer_success_act_tv_set)), ImageUrlResizer.resizeThumb(bean.buyButtonInfo?.label))
            }
        }
        var memberValues = bean.memberValues
        var width: Int? = null
        // Member values are fitted to the screen only when the list is non-empty and a coupon
        // exists. contentWidth is the screen width minus left padding, twice the item margin and
        // right padding. The slot count is contentWidth divided by (min item size + spacing);
        // extra values are dropped, and each item gets contentWidth divided by the shown count,
        // minus spacing. For example: 1080 − 40 − 2×20 − 48 = 952, and 952 / (200 + 48) = 3 slots.
        // Five values become 3, and width = 952 / 3 − 48 = 269. Otherwise width stays null.
        if (!memberValues.isNullOrEmpty() && bean.couponInfoView != null) {
            val count = memberValues.size

            val itemMinHeight = ResourceUtils.getDimensionPixelSize(R.dimen.vip_item_card_width)
            val itemHorizontalMargin = ResourceUtils.getDimensionPixelSize(R.dimen.common_vip_card_padding)
            val itemSpace = ResourceUtils.getDimensionPixelSize(R.dimen.vip_item_card_width_48)
            val paddingHorizontal = ResourceUtils.getDimensionPixelSize(R.dimen.vip_activity_item_qr_left)
            val paddingHorizontalRight = ResourceUtils.getDimensionPixelSize(R.dimen.vip_item_card_width_48)
            val adaptTabletContentWidth = ScreenUtils.getScreenWidth() -
                    paddingHorizontal - 2 * itemHorizontalMargin - paddingHorizontalRight

            val adaptTabletRealCount = adaptTabletContentWidth / (itemMinHeight + itemSpace)
            if (count > adaptTabletRealCount) {
                // subList keeps the first adaptTabletRealCount values in their original order.
                memberValues = memberValues.subList(0, adaptTabletRealCount)
            }
            val adaptTabletValueCount = memberValues.size
            LogUtil.logDebug("RecommendVipComponentAdapter", "count: $adaptTabletValueCount")
            width = adaptTabletContentWidth / adaptTabletValueCount - itemSpace
            LogUtil.logDebug("RecommendVipComponentAdapter", "itemWidth: $width dp")
        }
        val recyclerView = holder.getView<RecyclerView>(R.id.item_recommend_vip_component_account_rv)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, HORIZONTAL, false)
        // Unlike the account card, the tag adapter receives the computed width, or null when no
        // fitting was done.
        val adapter = VipTagNewAdapter(width).also {
            it.setList(memberValues)
        }
        recyclerView.adapter = adapter
    }

    /**
     * 其他 componentType，itemViewType = 39
     */
    private fun bindCompactCard(holder: BaseViewHolder, bean: MemberStatusComponentBean) {
        // Padding goes on the whole item view here, not on an inner block as on the account card.
        ViewUtils.setHorizontalPadding(holder.itemView, ResourceUtils.getDimensionPixelSize(R.dimen.home_separative_risk_height))
        // customArea1 fills the bigTime1 row with highlighted text. When hidden, the row is made
        // INVISIBLE through setVisible rather than gone, so it keeps its space. The indicator
        // alone is gone when there is no popupInfo.
        bean.customArea1?.let {
            if (it.status == "1") {
                holder.setVisible(R.id.item_recommend_vip_component_account_tv_bigTime1, true)
                holder.setText(R.id.item_recommend_vip_component_account_tv_bigTime1, highlightDisplayText(it.displayText))
                holder.setGone(R.id.item_recommend_vip_component_account_iv_indicator1, it.popupInfo == null)
                fun onPopupInfoClick(view: View) {
                    it.popupInfo?.let { popupInfo ->
                        mListener?.onTextComponentClick(recommendCItem, popupInfo)
                    }
                }
                // Inside these lambdas, it is the clicked View, shadowing the CustomArea it of the
                // enclosing let. onPopupInfoClick still reads the area captured earlier.
                holder.getView<View>(R.id.item_recommend_vip_component_account_tv_bigTime1).setOnClickListener { onPopupInfoClick(it) }
				holder.getView<View>(R.id.item_recommend_vip_component_account_iv_indicator1).setOnClickListener { onPopupInfoClick(it) }
            } else {
                holder.setVisible(R.id.item_recommend_vip_component_account_tv_bigTime1, false)
                holder.setVisible(R.id.item_recommend_vip_component_account_iv_indicator1, false)
            }
        } ?: run {
            holder.setVisible(R.id.item_recommend_vip_component_account_tv_bigTime1, false)
            holder.setVisible(R.id.item_recommend_vip_component_account_iv_indicator1, false)
        }
        // customArea2 type "1" shows highlighted little-time text with an optional tips icon.
        // Other types show a countdown that uses label color
        // vip_card_count_down_label_text_color2, unlike the other two cards.
        bean.customArea2?.let { customArea2: CustomArea ->
            if (customArea2.status == "1") {
                if (customArea2.type == "1") {
                    holder.setGone(R.id.item_recommend_vip_component_account_tv_littleTime, false)
                    holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down, true)
                    holder.setText(R.id.item_recommend_vip_component_account_tv_littleTime, highlightDisplayText(customArea2.displayText))
                    holder.setGone(R.id.item_recommend_vip_component_account_iv_tips_icon, customArea2.popupInfo == null)
                    fun onPopupInfoClick(view: View) {
                        customArea2.popupInfo?.let { popupInfo ->
                            mListener?.onTextComponentClick(recommendCItem, popupInfo)
                        }
                    }
                    holder.getView<View>(R.id.item_recommend_vip_component_account_tv_littleTime).setOnClickListener { onPopupInfoClick(it) }
					holder.getView<View>(R.id.item_recommend_vip_component_account_iv_tips_icon).setOnClickListener { onPopupInfoClick(it) }
                } else {
                    holder.setGone(R.id.item_recommend_vip_component_account_tv_littleTime, true)
                    holder.setGone(R.id.item_recommend_vip_component_account_iv_tips_icon, true)
                    holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down, false)
                    val countDown = holder.getView<VipCountDownLayout>(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down)
                    countDown.setLabelTextColor(ResourceUtils.getColor(R.color.vip_card_count_down_label_text_color2))
                    countDown.setStartTime(fragment, customArea2.expiryTimeToTimestamp())
                }
            } else {
                holder.setGone(R.id.item_recommend_vip_component_account_tv_littleTime, true)
                holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down, true)
                holder.setGone(R.id.item_recommend_vip_component_account_iv_tips_icon, true)
            }
        } ?: run {
            holder.setGone(R.id.item_recommend_vip_component_account_tv_littleTime, true)
            holder.setGone(com.ximalaya.ting.kid.base.R.id.item_recommend_vip_component_account_count_down, true)
            holder.setGone(R.id.item_recommend_vip_component_account_iv_tips_icon, true)
        }
		val tvBuy = holder.getView<TextView>(R.id.item_recommend_vip_component_account_tv_buy)
		val ivLabel = holder.getView<ImageView>(R.id.item_recommend_vip_component_account_iv_popup)
		// Buy button handling matches the account card: the bean's own url is sent, ifCouponShow
		// is cleared, and the label image appears only for a non-blank label.
		bean.buyButtonInfo?.let { buyButtonInfo: BuyButtonInfo ->
			if (buyButtonInfo.status == "1") {
				tvBuy.visibility = View.VISIBLE
				tvBuy.text = buyButtonInfo.copywriting
				fun onBuyButtonClick(view: View) {
					recommendCItem.ifCouponShow = false
					mListener?.onBuyVipClick(recommendCItem, buyButtonInfo.url)
				}
				holder.getView<View>(R.id.item_recommend_vip_component_account_tv_buy).setOnClickListener { onBuyButtonClick(it) }
				if (buyButtonInfo.label.isNullOrBlank()) {
                    ivLabel.visibility = View.GONE
				} else {
                    ivLabel.visibility = View.VISIBLE
                    ImageUtil.loadRequest((ivLabel), ImageUrlResizer.resizeThumb(buyButtonInfo.label))
				}
			} else {
				tvBuy.visibility = View.GONE
                ivLabel.visibility = View.GONE
			}
		} ?: run {
			tvBuy.visibility = View.GONE
			ivLabel.visibility = View.GONE
		}
    }

    /**
     * Strips the "##" markers and shows the text between the first and the last
     * marker in bold with the highlight color.
     */
    private fun highlightDisplayText(displayText: String?): CharSequence? {
        // Null and blank input both give an empty string. Text without "##" is returned unchanged.
        displayText?.let { text ->
            if (text.isBlank()) {
                return ""
            } else if (!text.contains("##")) {
                return text
            } else {
                val start = text.indexOf("##")
                val end = text.lastIndexOf("##")
                // With a single "##", the first and last index coincide, so start >= end and the
                // text is returned as is, marker included. For example, "50##off" stays "50##off".
                if (start < 0 || end < 0 || start >= end) {
                    return text
                } else {
                    try {
                        val sb = SpannableStringBuilder()
                        val originCopywriting = text.substring(0, start)
                        sb.append(originCopywriting)
                        // The middle runs from the first marker through the end of the last, and
                        // every "##" inside it is removed, so all pairs collapse into one
                        // highlight. For example, "Save ##30## now" gives "Save " plus a bold
                        // colored "30" plus " now", and "a##b##c##d##e" gives "a" plus a
                        // highlighted "bcd" plus "e".
                        val hilightCopywriting = text.substring(start, end + 2)
                        val hilight = SpannableStringBuilder(hilightCopywriting.replace("##", "", true))
                        // Both spans cover the whole highlight, from 0 to its length.
                        hilight.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.vip_card_hilight_color)),
                                0, hilight.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        hilight.setSpan(StyleSpan(Typeface.BOLD), 0, hilight.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        sb.append(hilight)
                        val suffix = text.substring(end + 2, text.length)
                        sb.append(suffix)
                        // SpannedString copies the builder into an immutable result.
                        return SpannedString(sb)
                    } catch (e: Exception) {
                        // Any exception while building falls back to the raw text, markers
                        // included.
                        return text
                    }
                }
            }
        } ?: run {
            return ""
        }

    }

    /**
     * The adapter always holds exactly one item.
     */
    override fun getItemCount2(): Int {
        return 1
    }

    /**
     * position is ignored; the one item is always the component bean held by recommendCItem.
     */
    override fun getItem(position: Int): MemberStatusComponentBean {
        return recommendCItem.memberStatusComponent
    }

    /**
     * Span size is fixed at 1 for this column.
     */
    override fun getSpanSize2(): Int {
        return 1
    }

	/**
	 * The TYPE values are the view types that createViewHolder and bindViewHolder switch on. The
	 * STYLE values are the bean's componentType codes that getItemViewType maps onto them: 1 maps
	 * to 38 and 3 maps to 45.
	 */
	companion object {
		private const val TYPE_COMPONENT_TYPE_MEMBER = 45
		private const val TYPE_COMPONENT_TYPE_ACCOUNT = 38
		private const val TYPE_DEFAULT = 39
		private const val STYLE_COMPONENT_TYPE_ACCOUNT = 1
		private const val STYLE_COMPONENT_TYPE_MEMBER = 3
	}

    /**
     * Any componentType other than 1 or 3 yields TYPE_DEFAULT. createViewHolder covers it in its
     * else branch with VipCountDownBinding2, and bindViewHolder with bindCompactCard.
     */
    override fun getItemViewType(position: Int): Int {
        return when(recommendCItem.memberStatusComponent.componentType) {
            STYLE_COMPONENT_TYPE_ACCOUNT -> TYPE_COMPONENT_TYPE_ACCOUNT
            STYLE_COMPONENT_TYPE_MEMBER -> TYPE_COMPONENT_TYPE_MEMBER
            else -> TYPE_DEFAULT
        }
    }
}
