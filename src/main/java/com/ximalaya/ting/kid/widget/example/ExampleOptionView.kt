/*
 * Renders one answer option of an exercise as an audio, text or picture card and reports taps to
 * an IOptionListener. Callers store content with setPicture, setTextAnswer or setType and set the
 * label with setChoice. Nothing is drawn at that point: onMeasure reads exampleType and sizeLevel
 * at measure time, sizes contentLayout against the measured width and shows the matching child
 * views. showAudioIcon and showPlayingIcon put an icon on the card, and while that icon is visible
 * onMeasure leaves the layout alone until resetViews hides it again. playAudio and stopAudio, from
 * IExampleAudioCtl, drive the wave animation and the audio button's clickability.
 */
package com.ximalaya.ting.kid.widget.example

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.RoundImageWaveBinding
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import com.ximalaya.ting.kid.domain.model.example.ExampleConst
import com.ximalaya.ting.kid.widget.example.base.IExampleAudioCtl
import kotlin.math.min

class ExampleOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IExampleAudioCtl {

    /**
     * Receives both kinds of tap; while it is null, taps are ignored.
     */
    var exampleOptionListener: IOptionListener? = null

    private val binding = RoundImageWaveBinding.inflate(LayoutInflater.from(context), this, true)

    private var imageUrl: String = ""

    private var answer: String = ""

    private var sizeLevel: Int = 0

    private var exampleType = 0

    init {
        // Taps on listLayout and on contentLayout go to separate callbacks, each with this view as
        // its argument.
        binding.listLayout.setOnClickListener { handleAudioClick() }
        binding.contentLayout.setOnClickListener { handleChoiceClick() }
        // Swaps the divider background while listLayout is pressed and restores it on release or
        // cancel. Returning false leaves the event unconsumed, so the click listener above still
        // fires.
        binding.listLayout.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.divider.background =
                        ContextCompat.getDrawable(context, 2131231763)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.divider.background =
                        ContextCompat.getDrawable(context, 2131231762)
                }
            }
            false
        }
    }

    private fun handleAudioClick() {
        exampleOptionListener?.onAudioClick(this)
    }

    private fun handleChoiceClick() {
        exampleOptionListener?.onChoiceClick(this)
    }

    /**
     * Converts using the display density and truncates toward zero, e.g. 150dp at density 2 gives
     * 300.
     */
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp, context.resources.displayMetrics
        ).toInt()

    /**
     * Only stores the values; the picture is loaded in onMeasure, and only when the URL is
     * non-empty.
     */
    fun setPicture(type: Int, url: String) {
        imageUrl = url
        exampleType = type
    }

    fun setChoice(no: String) {
        binding.titleText.text = no
    }

    /**
     * size sets the card width cap in onMeasure: 2 gives 300dp, 3 gives 180dp and any other value
     * 150dp.
     */
    fun setTextAnswer(type:Int, text: String, size: Int) {
        this.answer = text
        this.sizeLevel = size
        this.exampleType = type
    }

    fun setType(type: Int) {
        this.exampleType = type
    }

    /**
     * Hides every optional child, including the icon, so the next onMeasure lays the card out
     * again.
     */
    fun resetViews() {
        binding.subtitleText.visibility = View.GONE
        binding.imgExerciseCover.visibility = View.GONE
        binding.iconImage.visibility = View.GONE
        binding.listLayout.visibility = View.GONE
        binding.divider.visibility = View.GONE
        binding.waveView.stop()
        binding.contentLayout.background =
            ContextCompat.getDrawable(context, 2131231546)
    }

    fun showAudioIcon() {
        binding.iconImage.visibility = View.VISIBLE
        binding.contentLayout.background =
            ContextCompat.getDrawable(context, 2131231547)
        binding.iconImage.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                2131232464
            )
        )
    }

    /**
     * Sets the icon visible just as showAudioIcon does, but with a different background and icon,
     * so either call stops onMeasure from reconfiguring the card.
     */
    fun showPlayingIcon(){
        binding.contentLayout.background =
            ContextCompat.getDrawable(context, 2131231548)

        binding.iconImage.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                2131232465
            )
        )
        binding.iconImage.visibility = View.VISIBLE
    }

    override fun enableImgAudio() {

    }

    override fun disableImgAudio() {

    }

    /**
     * Starts only after the audio branch of onMeasure has shown listLayout. listLayout stays
     * unclickable while playing, so further taps do not reach onAudioClick until stopAudio runs.
     */
    override fun playAudio() {
        if (binding.listLayout.visibility == View.VISIBLE) {
            binding.waveView.start()
            binding.listLayout.isSelected = true
            binding.listLayout.isClickable = false
        }
    }

    /**
     * Runs whatever content type is shown and makes listLayout clickable again.
     */
    override fun stopAudio() {
        binding.waveView.stop()
        binding.listLayout.isSelected = false
        binding.listLayout.isClickable = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The layout is chosen only once a real width is known and only while no icon is showing.
        // hasAudio, hasText and hasPic are checked in that order, so a type that matches several
        // takes the first branch.
        if (measuredWidth > 0) {
            if (binding.iconImage.visibility != View.VISIBLE) {
                // 选项可能是图片文字或音频
                if (ExampleConst.hasAudio(exampleType)) {
                    val maxWidth = dpToPx(150f)
                    val lp = binding.contentLayout.layoutParams
                    lp.width = min(measuredWidth, maxWidth)
                    // Height is 0.53333336 of the width, e.g. a 300px width gives 160px.
                    lp.height = (lp.width * 0.53333336f).toInt()
                    binding.contentLayout.layoutParams = lp

                    // Called before the subtitle and audio button are shown, since it would
                    // otherwise hide them again.
                    resetViews()

                    binding.subtitleText.text = "答案${binding.titleText.text}"
                    binding.subtitleText.visibility = View.VISIBLE

                    binding.listLayout.visibility = View.VISIBLE
                    binding.divider.visibility = View.VISIBLE

                } else if (ExampleConst.hasText(exampleType)) {
                    val lp = binding.contentLayout.layoutParams
                    val textSize = when (sizeLevel) {
                        2 -> 300f
                        3 -> 180f
                        else -> 150f
                    }
                    // E.g. sizeLevel 2 on a 600px-wide view at density 2: width is min(600, 600) =
                    // 600 and height is 134 / 300 * 600 = 268.
                    lp.width = min(measuredWidth, dpToPx(textSize))
                    lp.height = (134f / textSize * lp.width).toInt()

                    binding.contentLayout.layoutParams = lp
                    binding.subtitleText.text = answer

                    // Runs after the answer text is set and before visibility is restored, so the
                    // subtitle ends up visible with that text.
                    resetViews()
                    binding.subtitleText.visibility = View.VISIBLE
                } else if (ExampleConst.hasPic(exampleType)) {
                    val maxWidth = 150f
                    val lp = binding.contentLayout.layoutParams
                    lp.width = min(measuredWidth, dpToPx(maxWidth))
                    // Height is 0.82666665 of the capped width.
                    lp.height = (lp.width * 0.82666665f).toInt()
                    binding.contentLayout.layoutParams = lp

                    binding.imgExerciseCover.setRadius(dpToPx(24f).toFloat())
                    binding.imgExerciseCover.isSelected = true
                    // No image request is made for an empty URL.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        ImageUtil.loadRequest(
                            binding.imgExerciseCover,
                            ImageUrlResizer.resize(imageUrl, 0f),
                            sizeRes = 2131233412
                        )
                        binding.imgExerciseCover.visibility = View.VISIBLE
                    }
                    // resetViews hides the image again, so the next line makes it visible whether
                    // or not a URL was loaded.
                    resetViews()
                    binding.imgExerciseCover.visibility = View.VISIBLE

                }


            }
        }

    }

    /**
     * Callbacks for taps on listLayout (audio) and on contentLayout (choice); each passes the
     * option view itself.
     */
    interface IOptionListener {
        fun onAudioClick(view: ExampleOptionView)
        fun onChoiceClick(view: ExampleOptionView)
    }

    private val mHandler by lazy { Handler() }

    /**
     * Clears any pending callbacks on mHandler when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacksAndMessages(null)
    }

}
