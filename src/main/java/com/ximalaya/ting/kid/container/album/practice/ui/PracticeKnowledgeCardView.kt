/*
 * Renders a PracticeKnowledgeCard as a small or large card, either with its cover and name or as a
 * masked placeholder. bind picks a color and resource set through configForType from the knowledge
 * type and fills the StrokeBadgeBinding views. It finishes with applySizeMode, which sets all
 * dimensions in dp. For cover cards, applyLineCountLayout sizes the bottom name frame by whether
 * the name wraps. That may have to wait for layout, and bindGeneration makes such a delayed retry
 * apply only to the latest bind.
 */
package com.ximalaya.ting.kid.container.album.practice.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.StrokeBadgeBinding
import app.core.ImageUrlResizer
import app.util3.ViewUtils
import app.util4.ImageUtil
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard

class PracticeKnowledgeCardView: ConstraintLayout {

    /**
     * Delegates to the two-argument constructor, so the binding is inflated exactly once for
     * either entry point.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attaches the inflated layout to this view at once, so every binding field exists before
        // bind is called.
        binding = StrokeBadgeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    val binding: StrokeBadgeBinding

    /**
     * Incremented on every bind; a retry posted by applyLineCountLayout captures the value and is
     * dropped if another bind happened in between, e.g. after the view was reused for other data.
     */
    private var bindGeneration = 0

    fun bind(
        data: PracticeKnowledgeCard,
        isResource: Boolean = true,
        isSmall: Boolean = true,
    ) {
        // Runs before any retry is posted below, so older pending retries see a changed
        // generation.
        bindGeneration++
        val config = configForType(data.knowledgeType)
        // Set before the name text and line counting, because the wrapped line count depends on
        // spacing and size.
        if (isSmall) {
            binding.cardNameTv.letterSpacing = 0.18f
            binding.cardNameTv.textSize = 11f
        } else {
            binding.cardNameTv.letterSpacing = 0.33f
            binding.cardNameTv.textSize = 24f
        }
        if (isResource) {
            // Small cards load the URL from resizeThumb, large cards the one from resize.
            val resize = if (isSmall) {
                ImageUrlResizer.resizeThumb(data.cardImageUrl)
            } else {
                ImageUrlResizer.resize(data.cardImageUrl)
            }
            ImageUtil.loadRequest(
                binding.coverIv, resize
            )
            binding.maskIv.visibility = View.GONE
            binding.cardNameTv.text = data.knowledgeName
            // frameContainer is made visible inside applyLineCountLayout once the line count is
            // known.
            applyLineCountLayout(data, config, isSmall)
        } else {
            // Placeholder cards show the type's mask instead of the bottom frame; name text and
            // cover are not updated on this path.
            binding.frameContainer.visibility = View.GONE
            binding.maskIv.visibility = View.VISIBLE
            binding.maskIv.setImageResource(config.maskBg)
        }

        // Colors and resources below come from one CardConfig, so cards of one knowledge type
        // share one scheme.
        binding.cardTypeTv.text = data.knowledgeTypeName
        binding.cardNameTv.setTextColor(config.textColor)
        binding.cardTypeTv.setTextColor(config.textColor)
        binding.cardContainer.setCardBackgroundColor(config.bgColor)
        binding.cardEdgeTopLeftIv.setImageResource(config.edge)
        binding.cardEdgeTopRightIv.setImageResource(config.edge)
        binding.cardEdgeBottomLeftIv.setImageResource(config.edge)
        binding.cardEdgeBottomRightIv.setImageResource(config.edge)
        binding.cardTypeLeftStarIv.setImageResource(config.star)
        binding.cardTypeRightStarIv.setImageResource(config.star)

        binding.cardTypeLayout.setBackgroundResource(config.type)

        // The lock indicator shows only for locked cover cards; placeholders never show it.
        if (!data.isUnlocked && isResource) {
            binding.divider.visibility = View.VISIBLE
            binding.lockFlagView.visibility = View.VISIBLE
        } else {
            binding.divider.visibility = View.GONE
            binding.lockFlagView.visibility = View.GONE
        }

        // Sizing runs last, and the dimensions it sets depend only on isSmall.
        applySizeMode(isSmall)
    }

    /**
     * Both branches set the same views, so switching size replaces every earlier value; e.g.
     * corner pieces are 11dp versus 26dp and the lock badge 60x16dp versus 160x41dp, converted to
     * px with the application context.
     */
    fun applySizeMode(isSmall: Boolean) {
        if (isSmall) {
            binding.cardContainer.radius = BaseUtil.dp2px(TingApplication.getInstance(), 7f).toFloat()
            ViewUtils.setSize(binding.cardEdgeTopLeftIv, BaseUtil.dp2px(TingApplication.getInstance(), 11f), BaseUtil.dp2px(TingApplication.getInstance(), 11f))
            ViewUtils.setSize(binding.cardEdgeTopRightIv, BaseUtil.dp2px(TingApplication.getInstance(), 11f), BaseUtil.dp2px(TingApplication.getInstance(), 11f))
            ViewUtils.setSize(binding.cardEdgeBottomLeftIv, BaseUtil.dp2px(TingApplication.getInstance(), 11f), BaseUtil.dp2px(TingApplication.getInstance(), 11f))
            ViewUtils.setSize(binding.cardEdgeBottomRightIv, BaseUtil.dp2px(TingApplication.getInstance(), 11f), BaseUtil.dp2px(TingApplication.getInstance(), 11f))
            binding.cardTypeTv.textSize = 7f
            ViewUtils.setSize(binding.cardTypeLayout, BaseUtil.dp2px(TingApplication.getInstance(), 54f), BaseUtil.dp2px(TingApplication.getInstance(), 15f))
            ViewUtils.setSize(binding.cardTypeLeftStarIv, BaseUtil.dp2px(TingApplication.getInstance(), 4f), BaseUtil.dp2px(TingApplication.getInstance(), 4f))
            ViewUtils.setSize(binding.cardTypeRightStarIv, BaseUtil.dp2px(TingApplication.getInstance(), 4f), BaseUtil.dp2px(TingApplication.getInstance(), 4f))

            binding.cardTypeTv.setStrokeWidth(BaseUtil.dp2px(TingApplication.getInstance(), 1f))
            ViewUtils.setPaddingStart(binding.cardTypeTv, BaseUtil.dp2px(TingApplication.getInstance(), 2f))
            binding.cardNameTv.setStrokeWidth(BaseUtil.dp2px(TingApplication.getInstance(), 2f))
            ViewUtils.setTopMargin(binding.cardNameTv, BaseUtil.dp2px(TingApplication.getInstance(), 2f))
            ViewUtils.setSize(binding.lockFlagView, BaseUtil.dp2px(TingApplication.getInstance(), 60f), BaseUtil.dp2px(TingApplication.getInstance(), 16f))

            ViewUtils.setPaddingStart(binding.coverIv, BaseUtil.dp2px(TingApplication.getInstance(), 3f))
            ViewUtils.setPaddingEnd(binding.coverIv, BaseUtil.dp2px(TingApplication.getInstance(), 3f))
            ViewUtils.setStartMargin(binding.coverIv, BaseUtil.dp2px(TingApplication.getInstance(), 3f))
            ViewUtils.setTopMargin(binding.coverIv, BaseUtil.dp2px(TingApplication.getInstance(), 5f))
        } else {
            binding.cardContainer.radius = BaseUtil.dp2px(TingApplication.getInstance(), 16f).toFloat()
            ViewUtils.setSize(binding.cardEdgeTopLeftIv, BaseUtil.dp2px(TingApplication.getInstance(), 26f), BaseUtil.dp2px(TingApplication.getInstance(), 26f))
            ViewUtils.setSize(binding.cardEdgeTopRightIv, BaseUtil.dp2px(TingApplication.getInstance(), 26f), BaseUtil.dp2px(TingApplication.getInstance(), 26f))
            ViewUtils.setSize(binding.cardEdgeBottomLeftIv, BaseUtil.dp2px(TingApplication.getInstance(), 26f), BaseUtil.dp2px(TingApplication.getInstance(), 26f))
            ViewUtils.setSize(binding.cardEdgeBottomRightIv, BaseUtil.dp2px(TingApplication.getInstance(), 26f), BaseUtil.dp2px(TingApplication.getInstance(), 26f))
            binding.cardTypeTv.textSize = 14f
            ViewUtils.setSize(binding.cardTypeLayout, BaseUtil.dp2px(TingApplication.getInstance(), 108f), BaseUtil.dp2px(TingApplication.getInstance(), 30f))
            ViewUtils.setSize(binding.cardTypeLeftStarIv, BaseUtil.dp2px(TingApplication.getInstance(), 10f), BaseUtil.dp2px(TingApplication.getInstance(), 10f))
            ViewUtils.setSize(binding.cardTypeRightStarIv, BaseUtil.dp2px(TingApplication.getInstance(), 10f), BaseUtil.dp2px(TingApplication.getInstance(), 10f))

            binding.cardTypeTv.setStrokeWidth(BaseUtil.dp2px(TingApplication.getInstance(), 3f))
            ViewUtils.setPaddingStart(binding.cardTypeTv, BaseUtil.dp2px(TingApplication.getInstance(), 6f))
            binding.cardNameTv.setStrokeWidth(BaseUtil.dp2px(TingApplication.getInstance(), 6f))
            ViewUtils.setTopMargin(binding.cardNameTv, BaseUtil.dp2px(TingApplication.getInstance(), 6f))
            ViewUtils.setSize(binding.lockFlagView, BaseUtil.dp2px(TingApplication.getInstance(), 160f), BaseUtil.dp2px(TingApplication.getInstance(), 41f))

            ViewUtils.setPaddingStart(binding.coverIv, BaseUtil.dp2px(TingApplication.getInstance(), 8f))
            ViewUtils.setPaddingEnd(binding.coverIv, BaseUtil.dp2px(TingApplication.getInstance(), 8f))
            ViewUtils.setStartMargin(binding.coverIv, BaseUtil.dp2px(TingApplication.getInstance(), 8f))
            ViewUtils.setTopMargin(binding.coverIv, BaseUtil.dp2px(TingApplication.getInstance(), 8f))
        }
    }

    /**
     * Picks the bottom frame height and background from the name's line count, preferring the
     * count cached on data over the TextView's measured count.
     */
    fun applyLineCountLayout(
        data: PracticeKnowledgeCard,
        config: CardConfig,
        isSmall: Boolean
    ) {
        // With no name there is nothing to measure, so the frame is left as it is.
        if (binding.cardNameTv.text.isNullOrEmpty()) {
            return
        }
        // A positive cached count skips measuring; e.g. lineCount 2 goes straight to the two-line
        // layout before the TextView is laid out.
        val lines = if (data.lineCount > 0) {
            data.lineCount
        } else {
            binding.cardNameTv.lineCount
        }
        if (lines <= 0) {
            // 尚未完成排版，等待布局后再计算行数
            val generation = bindGeneration
            // TextView reports 0 lines until it has a layout, so the check runs again after the
            // next layout pass; it keeps reposting while the count stays 0, each time only if no
            // newer bind has started.
            binding.cardNameTv.post {
                if (generation == bindGeneration) {
                    applyLineCountLayout(data, config, isSmall)
                }
            }
            return
        }

        // Writes the cache only when the cached count differs from the measured one.
        if (data.lineCount != lines) {
            // Caching on the data object lets later binds of the same item skip the post-and-retry
            // path.
            data.lineCount = lines
        }
        val isTwoLine = lines > 1

        val lp = binding.frameContainer.layoutParams
        // Small cards get 43dp for two lines and 28dp for one; large cards get 94dp and 64dp, with
        // bottomBgBig or bottomBg as background.
        if (isTwoLine) {
            if (isSmall) {
                lp?.height = BaseUtil.dp2px(TingApplication.getInstance(), 43f)
            } else {
                lp?.height = BaseUtil.dp2px(TingApplication.getInstance(), 94f)
            }
            binding.frameContainer.setBackgroundResource(config.bottomBgBig)
        } else {
            if (isSmall) {
                lp?.height = BaseUtil.dp2px(TingApplication.getInstance(), 28f)
            } else {
                lp?.height = BaseUtil.dp2px(TingApplication.getInstance(), 64f)
            }
            binding.frameContainer.setBackgroundResource(config.bottomBg)
        }
        // Reassigning the params makes the frame request layout with the new height.
        binding.frameContainer.layoutParams = lp
        binding.frameContainer.visibility = View.VISIBLE
    }

    companion object Companion {
        /**
         * Shared by type 1 and every unknown type; the integer fields are passed to
         * setImageResource or setBackgroundResource as resource ids.
         */
        private val DEFAULT_CONFIG = CardConfig(
            textColor = Color.parseColor("#735211"),
            bgColor = Color.parseColor("#FFE799"),
            type = 2131233129,
            edge = 2131233114,
            bottomBg = 2131233104,
            bottomBgBig = 2131233109,
            star = 2131233124,
            maskBg = 2131233119,
            backTopColorStart = Color.parseColor("#FFFAE8")
        )

        /**
         * Types 2 to 5 build a new CardConfig on each call, while 1 and any other value, e.g. 0 or
         * 6, return the single DEFAULT_CONFIG instance.
         */
        fun configForType(type: Int): CardConfig {
            return when (type) {
                1 -> getDefaultConfig()
                2 -> CardConfig(
                    textColor = Color.parseColor("#554BA6"),
                    bgColor = Color.parseColor("#9E93F5"),
                    type = 2131233132,
                    edge = 2131233117,
                    bottomBg = 2131233107,
                    bottomBgBig = 2131233112,
                    star = 2131233127,
                    maskBg = 2131233122,
                    backTopColorStart = Color.parseColor("#F7E8FF")
                )
                3 -> CardConfig(
                    textColor = Color.parseColor("#844A24"),
                    bgColor = Color.parseColor("#F1B183"),
                    type = 2131233130,
                    edge = 2131233115,
                    bottomBg = 2131233105,
                    bottomBgBig = 2131233110,
                    star = 2131233125,
                    maskBg = 2131233120,
                    backTopColorStart = Color.parseColor("#FFFAE8")
                )
                4 -> CardConfig(
                    textColor = Color.parseColor("#246CB2"),
                    bgColor = Color.parseColor("#71CDFF"),
                    type = 2131233131,
                    edge = 2131233116,
                    bottomBg = 2131233106,
                    bottomBgBig = 2131233111,
                    star = 2131233126,
                    maskBg = 2131233121,
                    backTopColorStart = Color.parseColor("#E8FCFF")
                )
                5 -> CardConfig(
                    textColor = Color.parseColor("#408010"),
                    bgColor = Color.parseColor("#B5F586"),
                    type = 2131233133,
                    edge = 2131233118,
                    bottomBg = 2131233108,
                    bottomBgBig = 2131233113,
                    star = 2131233128,
                    maskBg = 2131233123,
                    backTopColorStart = Color.parseColor("#E2FFE2")
                )
                else -> getDefaultConfig()
            }
        }

        /**
         * Returns the shared instance itself; CardConfig has only vals, so callers cannot change
         * it.
         */
        fun getDefaultConfig(): CardConfig {
            return DEFAULT_CONFIG
        }
    }

    @Keep
    data class CardConfig(
        val textColor: Int,
        val bgColor: Int,
        val type: Int,
        val edge: Int,
        val bottomBg: Int,
        val bottomBgBig: Int,
        val star: Int,
        val maskBg: Int,
        val backTopColorStart: Int
    );
}
