/*
 * Shows one example item as a ConstraintLayout with its child views inflated into itself,
 * switching between picture, text and sound-wave layouts by type flags and forwarding taps as
 * audio requests. bindExample hides the optional views, stores the audio id and picks one layout
 * whose sizes depend on follow, so follow must be set before binding to affect them. playAudio and
 * stopAudio start or stop the wave animation and toggle the cover image between a selected,
 * unclickable state and its normal one, which also gates root taps.
 */
package com.ximalaya.ting.kid.widget.example

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.binding.ExampleWaveBinding
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.example.ExampleConst
import com.ximalaya.ting.kid.widget.example.base.IExampleAudioCtl
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import kotlin.math.min

class ExampleTopicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr),
    IExampleAudioCtl {

    /**
     * Set in init; binding throws until then.
     */
    private var _binding: ExampleWaveBinding? = null

    private val binding: ExampleWaveBinding
        get() = _binding!!

    /**
     * 250dp in pixels, computed on first use.
     */
    private val dp_250 by lazy { viewDpToPx(250F) }

    /**
     * Zero means no audio, and both click handlers then return early; a null id in bindExample
     * keeps the previous value.
     */
    private var audioId: Long = 0L

    /**
     * Picks either the vertical, top-pinned play button or the horizontal, bottom-pinned one;
     * showPicContent and showTextContent read it only at the moment they run.
     */
    var follow = false
        set(value) {
            field = value

            // Cloning keeps the existing connections; the END side and one vertical side are
            // added, and the other vertical side is cleared. With follow the button is pinned to
            // the top; otherwise it is pinned to the bottom.
            val cstr = ConstraintSet()
            cstr.clone(this)

            cstr.connect(binding.coverImage.id, ConstraintSet.END, id, ConstraintSet.END)

            if (value) {
                binding.coverImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.img_play_btn_vertiacal
                    )
                )
                cstr.clear(binding.coverImage.id, ConstraintSet.BOTTOM)
                cstr.connect(binding.coverImage.id, ConstraintSet.TOP, id, ConstraintSet.TOP)
            } else {
                binding.coverImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.img_play_btn_horizontal
                    )
                )
                cstr.clear(binding.coverImage.id, ConstraintSet.TOP)
                cstr.connect(binding.coverImage.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM)
            }

            cstr.applyTo(this)
        }

    /**
     * Gets the view and its audioId for each tap that passes the checks; with no listener set,
     * taps are dropped.
     */
    var exampleTopicListener: ExampleTopicListener? = null

    init {

        // Passing this as root attaches the inflated views directly to this layout.
        _binding = ExampleWaveBinding.inflate(LayoutInflater.from(context), this)

        binding.coverImage.setOnClickListener { onImgAudioClick(it) }
        setOnClickListener { onRootClick(it) }
        // maxWidth is this layout's own max width.
        binding.titleText.maxWidth = maxWidth

        binding.avatarImage.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Selected and unclickable mark the playing state; onRootClick checks isClickable to drop taps
     * while it lasts.
     */
    override fun disableImgAudio() {
        binding.coverImage.isSelected = true
        binding.coverImage.isClickable = false
    }

    override fun enableImgAudio() {
        binding.coverImage.isSelected = false
        binding.coverImage.isClickable = true
    }

    fun showWaveView() {
        val lp = binding.waveView.layoutParams
        // Capped at maxWidth: at density 2, 320dp is 640px, so a 600px maxWidth gives 600px.
        lp.width = min(viewDpToPx(320F), maxWidth)
        lp.height = viewDpToPx(80F)
        binding.waveView.layoutParams = lp
        binding.waveView.visibility = View.VISIBLE
    }

    /**
     * Picture takes priority over text, and wave-only is the fallback; audio visibility is decided
     * separately.
     */
    fun bindExample(type: Int, content: String?, imgUrl: String?, audioId: Long?) {
        // Clears views left from an earlier bind; coverImage is set below instead.
        hideAll()

        if (null != audioId) {
            this.audioId = audioId
        }

        if (ExampleConst.hasAudio(type)) {
            binding.coverImage.visibility = View.VISIBLE
        } else {
            binding.coverImage.visibility = View.GONE
        }

        if (ExampleConst.hasPic(type)) {
            showPicContent(content, imgUrl)
        } else if (ExampleConst.hasText(type))
            run {
                setBackgroundResource(R.drawable.kd_bg_example_text)
                showTextContent(content)
            }
        else {
            setBackgroundResource(R.drawable.kd_bg_example_text)
            showWaveView()
        }
    }

    fun showPicContent(content: String?, imgUrl: String?) {
        binding.avatarImage.visibility = View.VISIBLE
        val lp = binding.avatarImage.layoutParams
        lp.width = viewDpToPx(288F)
        lp.height = viewDpToPx(150F)
        binding.avatarImage.layoutParams = lp

        binding.avatarImage.isSelected = true
        binding.avatarImage.setRadius(viewDpToPx(24F).toFloat())

        if (!TextUtils.isEmpty(imgUrl)) {
            ImageUtil.loadRequest(
                binding.avatarImage,
                ImageUrlResizer.resize(imgUrl),
                sizeRes = R.drawable.ic_default_image
            ).run { binding.avatarImage.visibility = View.VISIBLE }
        }

        // Without a caption the box wraps the image; with one it spans maxWidth and, in follow
        // mode, is 280dp tall with 40dp bottom padding under the text.
        if (TextUtils.isEmpty(content)) {
            setBackgroundResource(R.drawable.kd_bg_example_pic)
            binding.titleText.visibility = View.GONE

            val lp = binding.contentLayout.layoutParams
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.contentLayout.layoutParams = lp
        } else {
            setBackgroundResource(R.drawable.kd_bg_example_pic)

            val lp = binding.contentLayout.layoutParams
            lp.width = maxWidth
            lp.height = if (follow) viewDpToPx(280F) else ViewGroup.LayoutParams.WRAP_CONTENT
            binding.contentLayout.layoutParams = lp

            binding.titleText.text = content
            binding.titleText.setPadding(
                binding.titleText.paddingLeft,
                viewDpToPx(10F),
                binding.titleText.paddingRight,
                viewDpToPx(if (follow) 40F else 10F)
            )
            binding.titleText.gravity = Gravity.CENTER_HORIZONTAL
            binding.titleText.visibility = View.VISIBLE
        }
    }

    fun hideAll() {
        binding.waveView.visibility = View.GONE
        binding.titleText.visibility = View.GONE
        binding.avatarImage.visibility = View.GONE
    }

    /**
     * Follow gives a box at least 250dp wide and 280dp tall that wraps its width; otherwise the
     * box is a fixed 500x124dp.
     */
    fun showTextContent(content: String?) {
        binding.avatarImage.visibility = View.GONE

        val lp = binding.contentLayout.layoutParams
        if (follow) {
            binding.contentLayout.minimumWidth = dp_250
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.height = viewDpToPx(280F)
            binding.contentLayout.layoutParams = lp
        } else {
            lp.width = viewDpToPx(500F)
            lp.height = viewDpToPx(124F)
            binding.contentLayout.layoutParams = lp
        }

        binding.titleText.text = content
        binding.titleText.gravity = Gravity.CENTER
        // Zero vertical padding undoes the padding that showPicContent may have left.
        binding.titleText.setPadding(binding.titleText.paddingLeft,
            0,
            binding.titleText.paddingRight,
            0)
        binding.titleText.visibility = View.VISIBLE
    }

    override fun playAudio() {
        // Animates only if bindExample chose the wave layout, but the cover image is disabled in
        // every case.
        if (binding.waveView.visibility == VISIBLE)
            binding.waveView.start()

        disableImgAudio()
    }

    override fun stopAudio() {
        binding.waveView.stop()

        enableImgAudio()
    }

    private fun onRootClick(v: View) {
        // Ignores taps while no audio is bound or while playback has disabled the cover image.
        if (0L == audioId || !binding.coverImage.isClickable) return
        exampleTopicListener?.onAudioClick(this, audioId)
    }

    private fun onImgAudioClick(v: View) {
        if (0L == audioId) return
        exampleTopicListener?.onAudioClick(this, audioId)
    }

    /**
     * Writes bodyText, not the titleText that bindExample fills.
     */
    fun setTitle(text: String) {
        binding.bodyText.text = text
    }

    interface ExampleTopicListener {
        fun onAudioClick(exampleTopicView: ExampleTopicView, audioId: Long)
    }


    /**
     * Scales by display density and truncates, e.g. 10dp at density 2.75 is 27.5 and becomes 27px.
     */
    fun viewDpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

}
