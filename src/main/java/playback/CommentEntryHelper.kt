/*
 * Drives the comment entry and comment card on the playback screen. It decides from a
 * CommentDispatchDto which icon, count, badge, avatars and text to show, recolours them from the
 * current skin, and sends taps to the album comment page. bindEntryView draws the compact entry,
 * and bindCommentView draws the expanded card, whose root reuses onEntryClick. isCommentEnabled
 * decides whether comments should appear at all. Two preference keys are shared: has_click_comment
 * hides the entry badge once it is true, and Player_track_comment_enable defaults to on.
 */
package playback

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.CardDetailBinding
import app.device2.ClickThrottle
import app.navigation.Navigator
import app.trace2.AlbumTrace2
import app.util2.PreferenceStore
import app.util3.NumberUtils
import app.util3.UserPeriodConfigHelper
import app.util3.ViewUtils
import app.util4.ImageUtil
import app.util4.ResourceUtils
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.palypage.CommentDispatchDto
import com.ximalaya.ting.kid.domain.model.palypage.PlayExtendInfo
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import skin.AppSkinHelper

/**
 * 评论入口辅助类，封装评论入口点击、绘制、颜色适配逻辑
 */
object CommentEntryHelper {

    /**
     * 评论入口点击处理
     */
    fun onEntryClick(
        fragment: KidFragment,
        album: AlbumDetail?,
        track: ConcreteTrack?,
        dispatchDto: CommentDispatchDto?,
        view: View
    ) {
        // Repeated taps inside the throttle window are dropped, so one gesture opens the comment
        // page and records the trace at most once.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        // A missing album or track falls back to id 0. The source tag soundModule, the trailing 0
        // and the empty string are passed unchanged on every call.
        Navigator.openAlbumComment(
            fragment.mBaseActivity,
            album?.id ?: 0L,
            track?.trackId ?: 0L,
            "soundModule",
            0,
            ""
        )
        // Tracing runs after navigation and receives the featured comment text, which is null when
        // no dto was supplied.
        AlbumTrace2.trackAlbumCommentCard(album, track?.trackId, dispatchDto?.content)
    }

    /**
     * 绘制评论入口View
     */
    @SuppressLint("SetTextI18n")
    fun bindEntryView(commentEntry: View, commentDto: CommentDispatchDto?) {
        // A null dto or a null replyCount counts as zero, which selects the empty-state branch
        // below.
        val commentCount = commentDto?.replyCount ?: 0L
        val entryImage = commentEntry.findViewById<ImageView>(R.id.image)
        val badgeView = commentEntry.findViewById<View>(R.id.badgeView)
        val entryText = commentEntry.findViewById<TextView>(R.id.text)

        // Counts of 1000 and up are shown through formatCountCn rather than as raw digits, with no
        // extra left margin.
        if (commentCount >= 1000) {
            badgeView.visibility = View.GONE
            entryText.visibility = View.VISIBLE
            entryText.text = NumberUtils.formatCountCn(commentCount)
            entryImage.setImageResource(R.drawable.icon_comment_16)
            ViewUtils.setLeftMargin(entryText, 0)
        } else if (commentCount > 0) {
            badgeView.visibility = View.GONE
            entryText.visibility = View.VISIBLE
            entryText.text = "" + commentCount
            entryImage.setImageResource(R.drawable.icon_comment_16)
            // Shorter numbers get more left margin so the text sits against the icon: 250 gets
            // 0dp, 42 gets 3dp and 7 gets 8dp.
            if (commentCount >= 100) {
                ViewUtils.setLeftMargin(entryText, BaseUtil.dp2px(TingApplication.getInstance(), 0))
            } else if (commentCount >= 10) {
                ViewUtils.setLeftMargin(entryText, BaseUtil.dp2px(TingApplication.getInstance(), 3))
            } else {
                ViewUtils.setLeftMargin(entryText, BaseUtil.dp2px(TingApplication.getInstance(), 8))
            }
        } else {
            // With no comments the alternate icon is used and the count text is hidden. The badge
            // shows only until has_click_comment has been stored as true.
            entryImage.setImageResource(R.drawable.icon_comment_17)
            entryText.visibility = View.GONE
            ViewUtils.setLeftMargin(entryText, 0)
            if (hasClickedComment()) {
                badgeView.visibility = View.GONE
            } else {
                badgeView.visibility = View.VISIBLE
            }
        }

        // A skin colour, when present, overrides the text colour. Otherwise the theme resource is
        // applied, so a rebind after the skin is cleared restores the default colour.
        val contentColor = AppSkinHelper.getFontAndIconColorInt()
        if (contentColor != null) {
            entryText.setTextColor(contentColor)
        } else {
            entryText.setTextColor(
                ResourceUtils
                    .getColor(R.color.ma_fg_color_main_3)
            )
        }
    }

    /**
     * 绘制评论展开View
     */
    @SuppressLint("SetTextI18n", "UseCompatTextViewDrawableApis")
    fun bindCommentView(
        fragment: KidFragment,
        binding: CardDetailBinding,
        album: AlbumDetail?,
        track: ConcreteTrack?,
        dispatchDto: CommentDispatchDto?
    ) {
        // The card is forced visible, and its whole root acts as the entry, sharing onEntryClick's
        // throttle, navigation and trace.
        binding.root.visibility = View.VISIBLE
        binding.root.setOnClickListener { v ->
            onEntryClick(fragment, album, track, dispatchDto, v)
        }

        val userInfoList = dispatchDto?.userInfoList
        val userInfoCount = userInfoList?.size ?: 0

        // Up to three avatar slots are filled in list order, and a null or empty list shows one
        // default avatar. For a list of two users, slots 1 and 2 load their avatar URLs with the
        // default image as placeholder and error, and slot 3 is hidden. Entries past the third are
        // ignored.
        when {
            userInfoCount == 0 -> {
                ImageUtil.loadRequest(binding.commentAvatar1Iv, drawableRes = R.drawable.img_default_avatar_user)
                binding.commentAvatar1Iv.visibility = View.VISIBLE
                binding.commentAvatar2Iv.visibility = View.GONE
                binding.commentAvatar3Iv.visibility = View.GONE
            }
            userInfoList != null -> {
                binding.commentAvatar1Iv.visibility = View.VISIBLE
                ImageUtil.loadImage(
                    binding.commentAvatar1Iv,
                    userInfoList[0].avatarUrl,
                    placeholder = R.drawable.img_default_avatar_user,
                    error = R.drawable.img_default_avatar_user
                )
                if (userInfoCount >= 2) {
                    binding.commentAvatar2Iv.visibility = View.VISIBLE
                    ImageUtil.loadImage(
                        binding.commentAvatar2Iv,
                        userInfoList[1].avatarUrl,
                        placeholder = R.drawable.img_default_avatar_user,
                        error = R.drawable.img_default_avatar_user
                    )
                } else {
                    binding.commentAvatar2Iv.visibility = View.GONE
                }
                if (userInfoCount >= 3) {
                    binding.commentAvatar3Iv.visibility = View.VISIBLE
                    ImageUtil.loadImage(
                        binding.commentAvatar3Iv,
                        userInfoList[2].avatarUrl,
                        placeholder = R.drawable.img_default_avatar_user,
                        error = R.drawable.img_default_avatar_user
                    )
                } else {
                    binding.commentAvatar3Iv.visibility = View.GONE
                }
            }
        }

        // A blank or missing featured comment switches to the alternative layout and hides the
        // like count and its icon. Otherwise the nickname, comment text and likes are filled in.
        if (dispatchDto?.content.isNullOrBlank()) {
            binding.layoutSecond.visibility = View.VISIBLE
            binding.layoutFirst.visibility = View.GONE
            binding.text7.visibility = View.VISIBLE
            binding.text1.visibility = View.GONE
            binding.image2.visibility = View.GONE
        } else {
            binding.layoutSecond.visibility = View.GONE
            binding.layoutFirst.visibility = View.VISIBLE
            binding.text6.text = dispatchDto?.nickname + "："
            binding.text5.text = dispatchDto?.content
            // Zero or missing likes leave the like text empty rather than showing 0, while the
            // view itself stays visible.
            binding.text1.text = if ((dispatchDto?.likeCount ?: 0L) > 0)
                NumberUtils.formatCountCn(dispatchDto?.likeCount ?: 0L)
            else
                ""
            binding.text7.visibility = View.GONE
            binding.text1.visibility = View.VISIBLE
            binding.image2.visibility = View.VISIBLE
        }

        val contentColor = AppSkinHelper.getFontAndIconColorInt()
        // The 12dp corner radius is reapplied on every bind, before the background colour below is
        // set.
        ViewUtils.setCornerRadius(
            binding.root,
            BaseUtil.dp2px(TingApplication.getInstance(), 12)
        )
        // With a skin colour, all text and icons derive from it at full, 0.8 or 0.6 alpha, and the
        // background uses 0.05 alpha. The fallback branch resets every one of the same properties,
        // including clearing colour filters and the text1 drawable tint, so a card rebound after
        // the skin is removed keeps no stale tint.
        if (contentColor != null) {
            val colorByAlpha80 = GetMainColorUtil.withAlpha(contentColor, 0.8f)
            val colorByAlpha60 = GetMainColorUtil.withAlpha(contentColor, 0.6f)
            val colorByAlpha05 = GetMainColorUtil.withAlpha(contentColor, 0.05f)
            binding.text3.setTextColor(contentColor)
            binding.text6.setTextColor(colorByAlpha60)
            binding.text5.setTextColor(colorByAlpha80)
            binding.text2.setTextColor(colorByAlpha60)
            binding.text4.setTextColor(colorByAlpha80)
            binding.text7.setTextColor(contentColor)
            binding.image3.setColorFilter(colorByAlpha80)
            binding.image1.setColorFilter(contentColor)
            binding.text1.setTextColor(colorByAlpha80)
            binding.text1.compoundDrawableTintList = ColorStateList.valueOf(colorByAlpha60)
            binding.image2.setColorFilter(colorByAlpha60)
            binding.root.setBackgroundColor(colorByAlpha05)
        } else {
            binding.text3.setTextColor(Color.WHITE)
            binding.text2.setTextColor(Color.WHITE)
            binding.text7.setTextColor(Color.WHITE)
            binding.text4.setTextColor(
                ResourceUtils
                    .getColor(R.color.ma_fg_color_main_5)
            )
            binding.image3.clearColorFilter()
            binding.image1.clearColorFilter()
            binding.text6.setTextColor(
                ResourceUtils
                    .getColor(R.color.ma_fg_color_main_1)
            )
            binding.text5.setTextColor(Color.WHITE)
            binding.text1.setTextColor(
                ResourceUtils
                    .getColor(R.color.ma_fg_color_main_1)
            )
            binding.text1.compoundDrawableTintList = null
            binding.image2.clearColorFilter()
            binding.root.setBackgroundColor(
                ResourceUtils
                    .getColor(R.color.ma_app_theme_color_play_2)
            )
        }
    }

    /**
     * 判断评论是否可展示
     */
    fun isCommentEnabled(playExtendInfo: PlayExtendInfo?): Boolean {
        // Four gates are checked in order, and any failure returns false: a missing info object,
        // the per-track commentSwitch, the user period config (which must be enabled and not
        // intercepted), and the experiment variant.
        if (playExtendInfo == null) {
            return false
        }
        if (!playExtendInfo.commentSwitch) {
            return false
        }
        val entity = UserPeriodConfigHelper.getOrCreateConfig()
        if (!entity.commentEnabled || entity.commentIntercept) {
            return false
        }
        // Only variant B enables comments. When the experiment has no value, the default A applies
        // and the result is false.
        val commentABVariant = ABTest.getString("commentFunction_two", "A")
        return commentABVariant == "B"
    }

    fun hasClickedComment(): Boolean {
        // Defaults to false, so the entry badge shows until markCommentClicked has stored true.
        return PreferenceStore.getInstance().getBoolean("has_click_comment", false)
    }

    fun isTrackCommentEnabled(): Boolean {
        // Defaults to true when nothing has been stored, and setTrackCommentEnabled writes the
        // same key.
        return PreferenceStore.getInstance().getBoolean("Player_track_comment_enable", true)
    }

    fun setTrackCommentEnabled(enabled: Boolean) {
        PreferenceStore.getInstance().putBoolean("Player_track_comment_enable", enabled)
    }

    fun markCommentClicked() {
        PreferenceStore.getInstance().putBoolean("has_click_comment", true)
    }
}
