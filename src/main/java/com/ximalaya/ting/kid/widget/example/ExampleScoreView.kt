/*
 * Shows a score image above a text line in a vertical, horizontally centred layout. setScore picks
 * one of two images around a threshold of 80, setBg changes the background of the inner layout,
 * and setText and setContentPadding control the text.
 */
package com.ximalaya.ting.kid.widget.example

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import app.binding.ExampleScoreBinding

class ExampleScoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ExampleScoreBinding.inflate(LayoutInflater.from(context), this, true)

    private val nums by lazy {
        listOf(
            2131233443,
            2131233444,
            2131233445,
            2131233446,
            2131233447,
            2131233448,
            2131233449,
            2131233450,
            2131233451,
            2131233452,
        )
    }

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
    }


    fun setBg(@DrawableRes id: Int) {
        binding.backgroundLayout.setBackgroundResource(id)
    }

    fun setScore(score: Int) {
        // Scores of 80 and above use one image, lower scores use another.
        val scoreBg = if (score >= 80) {
            2131232671
        } else {
            2131232670
        }
        binding.scoreImage.setImageResource(scoreBg)
        if (score >= 80) {
            val levelDrawable = binding.scoreImage.drawable
            // The level is score mod 4, so 80 gives 0, 85 gives 1 and 99 gives 3; it changes the
            // look only if the drawable reacts to levels.
            levelDrawable.level = score % 4
        }
    }

    fun setText(text: String) {
        binding.textView.text = text
    }

    /**
     * Every side defaults to 0, so any side left out clears the padding set before.
     */
    fun setContentPadding(
        left: Int = 0,
        top: Int = 0,
        right: Int = 0,
        bottom: Int = 0
    ) {

        binding.textView.setPadding(
            left,
            top,
            right,
            bottom
        )
    }

}
