/*
 * Shows a control panel with three text buttons and forwards their taps to an OnPlayCtlListener.
 * The panel has two states. showContinueState sets state 0, a continue label and shows textThree.
 * showNextState sets state 1, the label from setNextText and hides textThree. The middle button
 * calls continueClick in state 0 and nextClick otherwise.
 */
package com.ximalaya.ting.kid.widget.example

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.InfoBinding
import com.ximalaya.ting.kid.R

class ExamplePlayCtlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface OnPlayCtlListener {

        fun nextClick()

        fun againClick()

        fun leaveClick()

        fun continueClick()
    }

    private val binding =InfoBinding.inflate(LayoutInflater.from(context), this)

    var playCtlListener: OnPlayCtlListener? = null


    private var nextLabel = "下一小节"

    /**
     * Assigned once in init and attached to the three buttons there; assigning a new value later
     * does not replace the listeners already attached.
     */
    var clickListener: View.OnClickListener

    var state: Int = 0

    init {
        clickListener = View.OnClickListener {
            // With no listener set, taps are dropped.
            playCtlListener ?: return@OnClickListener
            when (it) {
                binding.textOne -> playCtlListener!!.leaveClick()
                binding.textTwo -> {
                    if (state == 0) playCtlListener!!.continueClick()
                    else playCtlListener!!.nextClick()
                }
                binding.textThree -> playCtlListener!!.againClick()
            }
        }
        binding.textOne.setOnClickListener(clickListener)
        binding.textTwo.setOnClickListener(clickListener)
        binding.textThree.setOnClickListener(clickListener)
        // The empty listener makes the panel itself clickable, so taps on its background are
        // consumed here.
        setOnClickListener { }
    }

    fun showNextState() {

        state = 1

        binding.imageView.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                2131233415
            )
        )
        binding.textTwo.text = nextLabel

        val drawable = ContextCompat.getDrawable(context, 2131232282)
        drawable?.let {
            // setCompoundDrawables draws with the drawable's current bounds, so they are set
            // first; a null drawable leaves the top slot empty.
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        }
        binding.textTwo.setCompoundDrawables(null, drawable, null, null)
        binding.textThree.visibility = View.GONE
    }

    /**
     * Takes effect only at the next showNextState call.
     */
    fun setNextText(text: String) {
        nextLabel = text
    }

    fun showContinueState() {

        state = 0

        // Clears a pressed look left on textOne.
        if (binding.textOne.isPressed) binding.textOne.isPressed = false

        binding.imageView.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                2131233416
            )
        )
        binding.textTwo.text = "继续"
        val drawable = ContextCompat.getDrawable(context, 2131232273)
        drawable?.let {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        }
        binding.textTwo.setCompoundDrawables(null, drawable, null, null)
        binding.textThree.visibility = View.VISIBLE

    }

    companion object
}
