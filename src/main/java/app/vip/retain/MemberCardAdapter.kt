/*
 * Renders one member-status card in a recommendation column, built from the vipCardVO on the
 * RecommendCItem rather than from a list. createViewHolder sizes the card container by orientation
 * and device type. bindViewHolder passes non-null data to bindCard, which fills the icons, titles,
 * up to four benefit rows and the click handlers, and then reports an exposure event. When
 * colorPickEnabled is set, bindCard extracts a main color from the card image and forwards it
 * through notifyColorChange to the listener given to setOnFocusColorChangeListener. Login state is
 * read from AccountService when the card is bound and again on each click.
 */
package app.vip.retain

import android.content.Context
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.home.floating.HomeTracker
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.recommend.BaseColumnListAdapter
import app.util2.LandModeHelper
import app.util3.SpannableTextHelper
import app.util3.ViewUtils
import app.util4.DeviceInfo2
import app.util4.ResourceUtils
import app.util4.ViewUtil2
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.recommend.FocusImgCAdapter
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.vip.MemberStatusComponentBeanV2
import com.ximalaya.ting.kid.domain.model.vip.MemberValueBean
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment
import com.ximalaya.ting.kid.util.KidGetMainColorUtil
import skin.AppSkinHelper

class MemberCardAdapter(
    context: Context?,
    pageCard: AgePageView.PageCard?,
    private val recommendCItem: RecommendCItem,
    private val recycledViewPool: RecyclerView.RecycledViewPool?,
    val fragment: RecommendPageFragment
) : BaseColumnListAdapter<MemberStatusComponentBeanV2, BaseViewHolder>(context, pageCard, recommendCItem) {
    /**
     * Takes effect only for binds that happen after it is set; when true and the tab skin is not
     * complete, each bind starts a color extraction from the card image.
     */
    var colorPickEnabled = false
    /**
     * Stays null until setOnFocusColorChangeListener runs, and colors extracted before then are
     * dropped.
     */
    private var colorChangeListener: FocusImgCAdapter.OnBannerColorChangeListener? = null

    override fun getSpanSize2(): Int {
        return 1
    }

    /**
     * Always one row, because the adapter shows only the single card carried by recommendCItem.
     */
    override fun getItemCount2(): Int {
        return 1
    }

    public override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CardBinding.inflate(LayoutInflater.from(context), parent, false)
        // The cast requires cardContainer to sit in a parent whose layout params carry margins.
        val lp = binding.cardContainer.layoutParams as ViewGroup.MarginLayoutParams
        // Landscape uses the land padding and a height of 134dp. Portrait uses the regular
        // padding, with 160dp on tablets and 134dp otherwise.
        if (LandModeHelper.isLandscapeMode()) {
            lp.marginStart = ResourceUtils.getDimensionPixelSize(R.dimen.kid_world_card_outer_padding_horizontal_land)
            lp.marginEnd = ResourceUtils.getDimensionPixelSize(R.dimen.kid_world_card_outer_padding_horizontal_land)
            lp.height = BaseUtil.dp2px(TingApplication.getAppContext(), 134)
        } else {
            lp.marginStart =
                ResourceUtils.getDimensionPixelSize(R.dimen.kid_world_card_outer_padding_horizontal)
            lp.marginEnd = ResourceUtils.getDimensionPixelSize(R.dimen.kid_world_card_outer_padding_horizontal)
            if (DeviceInfo2.isTablet(TingApplication.getAppContext())) {
                lp.height = BaseUtil.dp2px(TingApplication.getAppContext(), 160)
            } else {
                lp.height = BaseUtil.dp2px(TingApplication.getAppContext(), 134)
            }
        }
        // The params are assigned back so the container picks up the changed margins and height.
        binding.cardContainer.layoutParams = lp
        return BaseViewHolder(binding.root)
    }

    override fun getItemViewType(position: Int): Int {
        return 127
    }

    /**
     * The position is ignored, so every position yields the same vipCardVO bean.
     */
    override fun getItem(position: Int): MemberStatusComponentBeanV2 {
        return recommendCItem.vipCardVO
    }

    fun setOnFocusColorChangeListener(onFocusColorChangeListener: FocusImgCAdapter.OnBannerColorChangeListener) {
        colorChangeListener = onFocusColorChangeListener
    }

    fun bindCard(holder: BaseViewHolder, v: MemberStatusComponentBeanV2) {
        // Landscape prefers landscapePicUrl and falls back to picUrl when it is null or blank,
        // while portrait always uses picUrl. For example, landscape with a blank landscapePicUrl
        // loads picUrl.
        val url = if (LandModeHelper.isLandscapeMode()) if (!v.landscapePicUrl.isNullOrBlank()) v.landscapePicUrl else v.picUrl else v.picUrl
        //直到皮肤设置了适用于背景的颜色,这里才改变颜色
        if (colorPickEnabled && !url.isNullOrBlank() && !AppSkinHelper.isTabSkinComplete()) {
            // The extracted color arrives asynchronously in the callback and is handed to
            // notifyColorChange.
            KidGetMainColorUtil.loadMainColorFromUrl(url, -1) { color -> notifyColorChange(color) }
        }
        val icon = holder.getView<ImageView>(R.id.m_icon)
        if (v.isVip) {
            icon.setImageResource(R.drawable.renew_vip_svg)
        } else {
            icon.setImageResource(R.drawable.buy_vip_svg)
        }
        val actionBtn = holder.getView<TextView>(R.id.tv_action_btn)
        // The icon's top inset and the button's start inset change with orientation: 76dp and 64dp
        // in landscape, 4dp and 12dp in portrait.
        if (LandModeHelper.isLandscapeMode()) {
            ViewUtil2.setTopInset(icon, BaseUtil.dp2px(TingApplication.getAppContext(), 76))
            ViewUtils.setStartInset(actionBtn, BaseUtil.dp2px(TingApplication.getAppContext(), 64))
        } else {
            ViewUtil2.setTopInset(icon, BaseUtil.dp2px(TingApplication.getAppContext(), 4))
            ViewUtils.setStartInset(actionBtn, BaseUtil.dp2px(TingApplication.getAppContext(), 12))
        }
        // On API 28 and later the icon is checked for an AnimatedImageDrawable with its repeat
        // count set to 1. On earlier versions it is checked for an AnimationDrawable set to
        // one-shot. Any other drawable type is left static.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val drawable = icon.drawable
            val animatedImageDrawable: AnimatedImageDrawable? =
                if (drawable is AnimatedImageDrawable) drawable else null
            animatedImageDrawable?.repeatCount = 1
            animatedImageDrawable?.start()
        } else {
            val drawable = icon.drawable
            val animationDrawable: AnimationDrawable? =
                if (drawable is AnimationDrawable) drawable else null
            animationDrawable?.isOneShot = true
            animationDrawable?.start()
        }
        // Login state is checked inside the click lambdas when they run, while the tag visibility
        // below reflects the state at bind time.
        val service: AccountService = TingApplication.getInstance().getServiceManager().getAccountService()
        val isVip = v.isVip
        holder.setText(R.id.m_title, v.mainTitle)
        holder.setText(R.id.m_sub_title, v.subTitle)
        // The title reacts only when logged out, by opening login and tracking the event; clicks
        // while logged in do nothing.
        holder.getView<View>(R.id.m_title).setOnClickListener({ _: View? ->
            if (!service.hasLogin()) {
                Navigator.openLoginDefault()
                HomeTracker.trackMemberCard(item, card, false, "登录", v.buttonJumpUrl)
            }
        })
        // When logged in, the click opens buttonJumpUrl and flags the fragment to refresh when it
        // becomes visible. When logged out, the same steps are deferred through runWhenLoggedIn.
        // Tracking fires immediately in both branches, with a different label in each.
        actionBtn.setOnClickListener {
            if (service.hasLogin()) {
                SchemeRouter.openUrlFromFragment(fragment, v.buttonJumpUrl)
                fragment.setNeedRefreshOnVisible(true)
                HomeTracker.trackMemberCard(item, card, false, "跳转", v.buttonJumpUrl)
            } else {
                fragment.runWhenLoggedIn {
                    SchemeRouter.openUrlFromFragment(fragment, v.buttonJumpUrl)
                    fragment.setNeedRefreshOnVisible(true)
                }
                HomeTracker.trackMemberCard(item, card, false, "登录", v.buttonJumpUrl)
            }
        }
        actionBtn.text = v.buttonText
        val vipAnimation = holder.getView<LottieAnimationView>(R.id.vip_animation_view)
        val mIvVipTag = holder.getView<ImageView>(R.id.iv_vip_tag)
        // Holder views are reused, so each branch sets both the image and the visibility of the
        // flag, tag and animation, and nothing carries over from an earlier binding. A non-VIP
        // user sees the tag only when logged in.
        if (isVip) {
            holder.setImageResource(
                R.id.vip_flag,
                if (LandModeHelper.isLandscapeMode()) R.drawable.vip_land_uncheck else R.drawable.vip
            )
            mIvVipTag.setImageResource(R.drawable.vip_purple_tag)
            mIvVipTag.visibility = View.VISIBLE

            vipAnimation.visibility = View.VISIBLE
            vipAnimation.playAnimation()
        } else {
            holder.setImageResource(
                R.id.vip_flag,
                if (LandModeHelper.isLandscapeMode()) R.drawable.vip_land_check else R.drawable.vip_normal
            )
            if (service.hasLogin()) {
                mIvVipTag.setImageResource(R.drawable.vip_tag)
                mIvVipTag.visibility = View.VISIBLE
            } else {
                mIvVipTag.visibility = View.GONE
            }
            vipAnimation.visibility = View.GONE
            vipAnimation.cancelAnimation()
        }
        // Applies the bold h3 text appearance across the whole builder that SpannableTextHelper
        // passes in.
        val spanStyler = { builder: SpannableStringBuilder ->
            builder.setSpan(
                TextAppearanceSpan(TingApplication.getAppContext(), R.style.h3_blod),
                0,
                builder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        val memberBenefitList = v.memberBenefitList
        // A null list counts as length zero. Benefit i (from 0) writes its title to tv_desc(i+1)
        // and its subtitle to tv_desc_sub(i+2). For example, a list of two fills tv_desc1,
        // tv_desc_sub2, tv_desc2 and tv_desc_sub3, and leaves rows three and four untouched.
        val len = if (memberBenefitList == null) 0 else memberBenefitList.size
        if (len >= 1) {
            // Elements may be null, and then a null title and subtitle are passed to the views.
            val memberValueBean: MemberValueBean? = memberBenefitList?.get(0)
            holder.setText(
                R.id.tv_desc1,
                SpannableTextHelper.styleMarkedText(memberValueBean?.title, spanStyler)
            )
            holder.setText(R.id.tv_desc_sub2, memberValueBean?.subtitle)
        }
        if (len >= 2) {
            val memberValueBean: MemberValueBean? = memberBenefitList?.get(1)
            holder.setText(
                R.id.tv_desc2,
                SpannableTextHelper.styleMarkedText(memberValueBean?.title, spanStyler)
            )
            holder.setText(R.id.tv_desc_sub3, memberValueBean?.subtitle)
        }
        if (len >= 3) {
            val memberValueBean: MemberValueBean? = memberBenefitList?.get(2)
            holder.setText(
                R.id.tv_desc3,
                SpannableTextHelper.styleMarkedText(memberValueBean?.title, spanStyler)
            )
            holder.setText(R.id.tv_desc_sub4, memberValueBean?.subtitle)
        }
        // Benefits beyond the fourth are never shown.
        if (len >= 4) {
            val memberValueBean: MemberValueBean? = memberBenefitList?.get(3)
            holder.setText(
                R.id.tv_desc4,
                SpannableTextHelper.styleMarkedText(memberValueBean?.title, spanStyler)
            )
            holder.setText(R.id.tv_desc_sub5, memberValueBean?.subtitle)
        }
    }

    override fun bindViewHolder(holder: BaseViewHolder, position: Int, v: MemberStatusComponentBeanV2?) {
        // A null bean skips both the binding and the exposure event.
        if (v == null) {
            return
        }
        // The exposure event below fires on every bind, so each rebind of the card reports again.
        bindCard(holder, v)
        //上报埋点
        HomeTracker.trackMemberCard(item, card, true)
    }

    private fun notifyColorChange(color: Int) {
        // Without a registered listener, the color is discarded.
        if (colorChangeListener != null) {
            colorChangeListener!!.onColorChange(color)
        }
    }

}
