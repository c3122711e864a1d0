/*
 * Shows a dialog that unlocks only after the user types the product of two random digits on an
 * on-screen number pad. show() first reads the remote config switch and the must-show flag; when
 * neither applies, it skips the dialog and calls the listener's onUnLock directly. Once shown,
 * onViewCreated sizes the window, springs it into view, wires the pad and writes the question.
 * Each pad tap appends a digit. When the answer reaches the digit count of the expected result it
 * is checked: a match unlocks and dismisses, and a miss shakes the field, shows the warning
 * background, then clears it.
 */
package com.albera.xmdisney.module.childrenlock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.ort.databinding.ViewDialogChildrenLockBinding

import com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl
import common.kit.base.app.core.util.CardStyles
import app.util4.LogUtil as ErrorLogger
import common.kit.base.app.core.util.ResourceHolder

/**
 * @Des:儿童锁
 */
class ChildrenLockDialogFragment : DialogFragment() {

    companion object {
        /**
         * The listener and flag are set as plain fields, not stored in arguments. A dialog that the
         * system rebuilds has neither, so it reports the unlock to its host (the parent fragment or
         * activity) if that implements OnChildrenLockListener; the flag is read only by show().
         */
        fun newInstance(childrenLockListener: OnChildrenLockListener, mMustShow: Boolean? = false): ChildrenLockDialogFragment {
            return ChildrenLockDialogFragment().apply {
                mChildrenLockListener = childrenLockListener
                this.mMustShow = mMustShow
            }
        }

        /*计算结果小于该值时限制输入1位，否则限制输入2位*/
        const val EXPECT_RESULT_THRESHOLD = 10
        const val LIMIT_INPUT_MAX_LENGTH_2 = 2
        const val LIMIT_INPUT_MAX_LENGTH_1 = 1
        /**
         * Five columns lay the ten pad keys out as two rows of five.
         */
        const val NUM_KEYBOARD_SPAN_COUNT = 5

        /**
         * Both operands are drawn from 0..9 inclusive, so the product ranges from 0 to 81 and
         * never needs more than two digits.
         */
        const val MAX_RANDOM_NUMBER_VALUE = 9
        const val MIN_RANDOM_NUMBER_VALUE = 0

        const val TAG = "ChildrenLockDialogFragment"

        const val CHILDREN_LOCK_OPEN = "1"//开启儿童锁，默认关闭
        const val CHILDREN_LOCK_CLOSE = "0"

        const val CONFIGURE_CENTER_CHILDREN_LOCK = "QMChildrenLock_Android" //配置中心 儿童锁开关
    }


    interface OnChildrenLockListener {
        fun onUnLock() //成功解锁
    }


    /**
     * The ten null entries only set the key count; the adapter labels each key with its position,
     * so the keys read 0 to 9.
     */
    private val mNumKeyboardListAdapter = ChildrenLockNumListAdapter(arrayOfNulls<Int>(10).asList())

    //计算表达式的结果
    var mExpectResult: Int? = null

    //生成口算表达式
    private fun generateExpression() {
        // Example: 3 and 4 give 12, which is not below 10, so the field gets a two-character
        // limit; 2 and 4 give 8, and the limit is one character.
        val first = (MIN_RANDOM_NUMBER_VALUE..MAX_RANDOM_NUMBER_VALUE).random()
        val second = (MIN_RANDOM_NUMBER_VALUE..MAX_RANDOM_NUMBER_VALUE).random()
        mExpectResult = first * second
        when (mExpectResult) {
            null -> {

            }
            in 0 until EXPECT_RESULT_THRESHOLD -> binding.resultTv.filters = arrayOf(InputFilter.LengthFilter(LIMIT_INPUT_MAX_LENGTH_1))
            else -> binding.resultTv.filters = arrayOf(InputFilter.LengthFilter(LIMIT_INPUT_MAX_LENGTH_2))
        }

        binding.num1Tv.text = first.toString()
        binding.num2Tv.text = second.toString()
    }


    //成功解锁之后的回调
    var mChildrenLockListener: OnChildrenLockListener? = null
    /**
     * Read only in shouldShow; true forces the dialog even when the config switch is off.
     */
    private var mMustShow: Boolean? = false //必须显示

    private var _binding: ViewDialogChildrenLockBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    val binding: ViewDialogChildrenLockBinding
        get() {
            return _binding!!
        }

    private fun initData() {
        generateExpression()
    }

    private fun setupListener() {
        binding.closeIv.setOnClickListener { dismissAllowingStateLoss() }

        mNumKeyboardListAdapter.setOnItemClickListener(object : ChildrenLockNumListAdapter.OnItemClickListener {
            override fun onItemClick(value: Int, position: Int) {
                ErrorLogger.log(TAG, value.toString())
                // Example: with 12 expected, taps on 1 then 2 give "1" then "12", and the check
                // runs only when the text is exactly two characters long.
                val inputValue = binding.resultTv.text.toString() + value
                binding.resultTv.text = inputValue
                mExpectResult.let {
                    when (it) {
                        null -> {

                        }
                        in 0 until EXPECT_RESULT_THRESHOLD -> {
                            if (inputValue.length == LIMIT_INPUT_MAX_LENGTH_1)
                                checkCalculateResult(inputValue.toInt(), it)
                        }
                        else -> {
                            if (inputValue.length == LIMIT_INPUT_MAX_LENGTH_2)
                                checkCalculateResult(inputValue.toInt(), it)
                        }
                    }

                }
            }
        })
    }

    private fun setupView() {
        binding.rv.run {
            layoutManager = GridLayoutManager(context, NUM_KEYBOARD_SPAN_COUNT)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only the first row, positions 0 to 4, gets a bottom margin, which spaces it
                    // from the second row.
                    if (parent.getChildAdapterPosition(view) >= NUM_KEYBOARD_SPAN_COUNT) return
                    outRect.bottom = ResourceHolder.sResources.getDimensionPixelSize(R.dimen.margin_12)
                }
            })
            adapter = mNumKeyboardListAdapter
        }
    }

    //是否显示儿童锁： 儿童锁打开，或必显
    private fun shouldShow(): Boolean {
        //判断当前app配置中是否开启了儿童锁
        val switch = ConfigureCenterImpl.getInstance().getString("front", CONFIGURE_CENTER_CHILDREN_LOCK, CHILDREN_LOCK_CLOSE)
        // Example: if the config returns "0" and mMustShow is null or false, the dialog is
        // skipped; a value of "1" or a true mMustShow shows it. A missing key defaults to "0".
        return mMustShow == true || switch == CHILDREN_LOCK_OPEN
    }


    fun checkCalculateResult(input: Int, expect: Int) {
        // The unlock is reported before the dialog is dismissed.
        if (input == expect) {
            (mChildrenLockListener ?: (parentFragment ?: activity) as? OnChildrenLockListener)?.onUnLock()
            dismissAllowingStateLoss()
        } else {
            val animator = buildShakeAnimation(binding.resultTv)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding.resultTv.setBackgroundResource(R.drawable.shape_bg_warning_rad4)
                }

                // Reads _binding rather than binding because the view may already be destroyed
                // when the 300 ms shake ends; in that case the reset is skipped.
                override fun onAnimationEnd(animation: Animator) {
                    //抖动结束后：变回橙色，再清空结果
                    _binding?.run {
                        resultTv.setBackgroundResource(R.drawable.shape_bg_orange_rad4)
                        resultTv.text = ""
                    }
                }
            })
            animator.start()
        }
    }


    /**
     * Moves the view 20 px left, 20 px right, 20 px left, then back to rest over 300 ms.
     */
    private fun buildShakeAnimation(view: View): ObjectAnimator {
        //horizontal shake Animation
        return ObjectAnimator.ofFloat(view, "translationX", -20f, 20f, -20f, 0f).apply { duration = 300 }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The transparent window background lets the layout's own card show instead of the default
        // dialog frame, and taps outside the dialog do not dismiss it.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        _binding = ViewDialogChildrenLockBinding.inflate(inflater, container, false)

        // contentCV is nullable in the binding, so the card style applies only to layouts that
        // contain it.
        binding.contentCV?.apply { CardStyles.apply(this, CardStyles.defaultElevation()) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view; binding throws after this.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window = dialog?.window
        val windowParams = window?.attributes
        windowParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams?.height = WindowManager.LayoutParams.WRAP_CONTENT

        // The dialog starts invisible at zero scale. Both scale springs are stiff with little
        // bounce, while the alpha spring is soft, so the dialog fades in more slowly than it
        // grows.
        val rootView = binding.root.rootView
        rootView.scaleX = 0f
        rootView.scaleY = 0f
        rootView.alpha = 0f

        val springAnimationScX = SpringAnimation(rootView, DynamicAnimation.SCALE_X)
        val springForce3 = SpringForce(1f)
        springForce3.stiffness = 750f
        springForce3.dampingRatio = 0.7f
        springAnimationScX.spring = springForce3

        val springAnimationSc = SpringAnimation(rootView, DynamicAnimation.SCALE_Y)
        val springForce2 = SpringForce(1f)
        springForce2.stiffness = 750F
        springForce2.dampingRatio = 0.7f
        springAnimationSc.spring = springForce2
        val springAnimation = SpringAnimation(rootView, DynamicAnimation.ALPHA)
        val springForce = SpringForce(1f)
        springForce.stiffness = 60f
        springForce.dampingRatio = 0.5f
        springAnimation.spring = springForce
        springAnimationScX.start()
        springAnimationSc.start()
        springAnimation.start()
        // The size change takes effect only once the modified attributes are set back on the
        // window.
        dialog?.window?.attributes = windowParams
        // setupView attaches the adapter, setupListener then wires its click listener, and
        // initData writes the question into the inflated views.
        setupView()
        setupListener()
        initData()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // When skipped, the dialog is never added to the manager, and only the listener passed to
        // newInstance is told; no host fallback applies here.
        if (shouldShow()) super.show(manager, tag)
        else mChildrenLockListener?.onUnLock()
    }
}
