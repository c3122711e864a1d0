/*
 * Binds a user barrage item, choosing a layout by the item's type. Types 2 and 5 show white text,
 * and type 3 shows a knowledge entry's name and content. Any other type shows a picture, taken
 * from the item's own URL or from DanMuHelper's local expressions. After the branch, every type
 * gets the same avatar, VIP badge, click handlers and an outline marking barrages sent by the
 * current account. The views are looked up once at construction and reused on each bind.
 */
package danmu

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.ResourceUtils
import com.lihang.ShadowLayout
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.danmu.OnDanMuClickListener
import com.ximalaya.ting.kid.domain.model.album.UserDanMuBean
import com.ximalaya.ting.kid.widget.RoundCornerImageView
import com.ximalaya.ting.kid.widget.barrage.BarrageAdapter

class DanMuUserViewHolder(itemView: View, val clickListener: OnDanMuClickListener?) : BarrageAdapter.BarrageViewHolder<DanMuItem>(itemView) {

    private val rootView: View
    private val avatar: RoundCornerImageView
    private val nameText: TextView
    private val contentText: TextView
    private val bulletImage: ImageView
    private val linkIcon: ImageView
    private val expressContainer: ViewGroup
    private val shadowLayout: ShadowLayout
    private val vipBadge: ImageView

    init {
        rootView = itemView
        avatar = itemView.findViewById(R.id.iv_user_avatar)
        nameText = itemView.findViewById(R.id.tv_user_name)
        contentText = itemView.findViewById(R.id.tv_danmu_text)
        bulletImage = itemView.findViewById(R.id.iv_user_bullet)
        linkIcon = itemView.findViewById(R.id.sign_rise)
        expressContainer = itemView.findViewById(R.id.my_express_container)
        shadowLayout = itemView.findViewById(R.id.shadow_layout)
        vipBadge = itemView.findViewById(R.id.iv_user_vip_badge)
    }

    private fun onAvatarClick(data: UserDanMuBean, view: View) {
        clickListener?.clickAvatar(data)
    }

    override fun bind(data: DanMuItem) {
        val promotion = data.data
        // Each branch sets the visibility of the name, content, picture and link views itself, so
        // a later bind does not keep what an earlier one showed.
        if (data.getType() == 2 || data.getType() == 5) {
            // The horizontal padding dimension is used for top and bottom as well.
            val paddingVertical = ResourceUtils.getDimensionPixelSize(R.dimen.barrage_padding_horizontal)
            val paddingEnd: Int
            contentText.visibility = View.VISIBLE
            bulletImage.visibility = View.GONE

            //类型 5 需要显示链接标志
            if (data.getType() == 5) {
                linkIcon.visibility = View.VISIBLE
                paddingEnd = ResourceUtils.getDimensionPixelSize(R.dimen.barrage_padding_horizontal)
            } else {
                linkIcon.visibility = View.GONE
                paddingEnd = ResourceUtils.getDimensionPixelSize(R.dimen.barrage_padding_end)
            }
            shadowLayout.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.barrage_padding_horizontal), paddingVertical, paddingEnd, paddingVertical)
            nameText.visibility = View.GONE
            contentText.text = promotion.content
            contentText.setTextColor(ResourceUtils.getColor(com.dortevio.ta_yxp_ac_sdk.R.color.white))
        } else if (data.getType() == 3) {
            val paddingVertical = ResourceUtils.getDimensionPixelSize(R.dimen.barrage_padding_horizontal)
            val paddingEnd = ResourceUtils.getDimensionPixelSize(R.dimen.barrage_padding_end)
            shadowLayout.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.barrage_padding_horizontal), paddingVertical, paddingEnd, paddingVertical)
            contentText.visibility = View.VISIBLE
            bulletImage.visibility = View.GONE
            linkIcon.visibility = View.GONE
            nameText.visibility = View.VISIBLE
            // A missing knowledge object leaves both texts empty instead of failing.
            contentText.text = promotion.knowledge?.content
            nameText.text = promotion.knowledge?.name
            contentText.setTextColor(ResourceUtils.getColor(R.color.knowledge_danmu_text))
        } else {
            nameText.visibility = View.GONE
            contentText.visibility = View.GONE
            bulletImage.visibility = View.VISIBLE
            // A non-blank targetUrl shows the link icon and sets the end padding to
            // barrage_padding_horizontal, the same as type 5.
            if (promotion.targetUrl.isNullOrBlank()) {
                linkIcon.visibility = View.GONE
                val paddingVertical = ResourceUtils.getDimensionPixelSize(R.dimen.dream_user_padding_vertical)
                shadowLayout.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.barrage_padding_horizontal), paddingVertical, ResourceUtils.getDimensionPixelSize(R.dimen.barrage_padding_end), paddingVertical)
            } else {
                linkIcon.visibility = View.VISIBLE
                val paddingVertical = ResourceUtils.getDimensionPixelSize(R.dimen.dream_user_padding_vertical)
                shadowLayout.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.barrage_padding_horizontal), paddingVertical, ResourceUtils.getDimensionPixelSize(R.dimen.barrage_padding_horizontal), paddingVertical)
            }
            // A remote picture takes precedence over a local expression. The local expression is
            // looked up by bizId, and the picture is hidden when neither exists.
            if (!promotion.bulletScreenUrl.isNullOrBlank()) {
                bulletImage.visibility = View.VISIBLE
                ImageUtil.loadRequest(bulletImage, ImageUrlResizer.resizeThumb(promotion.bulletScreenUrl), crossfade = false)
            } else {
                //本地表情图
                val exp = DanMuHelper.findExpression(promotion.bizId)
                if (exp != null) {
                    bulletImage.visibility = View.VISIBLE
                    ImageUtil.loadRequest(bulletImage, drawableRes = exp.expressionResId, crossfade = false)
                } else {
                    bulletImage.visibility = View.GONE
                }
            }
        }
        // This listener is set for every type and replaced on each bind, so a tap always reports
        // the bean bound at that moment.
        expressContainer.setOnClickListener {
            clickListener?.clickExpress(promotion)
        }
        // default_user serves as both the placeholder and the size reference for the request.
        ImageUtil.loadRequest(target = avatar,
                url = ImageUrlResizer.resizeThumb(promotion.profilePicUrl),
                placeholderRes = R.drawable.default_user,
                sizeRes = R.drawable.default_user)
        // VIP senders get the avatar border and the badge. For others both are removed, so a
        // rebound holder does not keep them.
        if (promotion.vip) {
            avatar.setBorderDrawEnable(true)
            vipBadge.visibility = View.VISIBLE
        } else {
            avatar.setBorderDrawEnable(false)
            vipBadge.visibility = View.GONE
        }
        avatar.setOnClickListener {
            onAvatarClick(promotion, it)
        }

        //自己的弹幕
        val childService = TingApplication.getInstance().getServiceManager().getAccountService()
        val currentAccount = childService?.currentAccount
        val myDanMu = childService != null && currentAccount != null && promotion.senderId == currentAccount.id
        if (myDanMu) {
            shadowLayout.setStrokeColor(ResourceUtils.getColor(R.color.main_theme_color))
        } else {
            shadowLayout.setStrokeColor(0)
        }
    }

    override fun getItemView(): View {
        return rootView
    }
}
