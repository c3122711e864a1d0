/*
 * Shows a landscape purchase prompt for one ExampleSubject and hands the user's choice back
 * through setResult before finishing. onCreate takes the subject from the arguments. onViewCreated
 * fills in the cover, title, unit count, joined-user count and two formatted prices.
 * updatePurchaseState then decides which of the three buttons are visible. The first button
 * returns whatever resultCode was last stored, while the second and third return fixed codes.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat

import app.binding.ButtonBarBinding
import app.core.ImageUrlResizer
import app.util3.NumberFormatUtils
import app.util3.SubscriptionHelper
import app.util4.ImageUtil

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.example.ExampleSubject
import com.ximalaya.ting.kid.fragment.LandscapeImmersiveFragment

class ExampleClassPurchaseDialogFragment : LandscapeImmersiveFragment() {

    /**
     * Result codes passed to setResult when a button closes the screen.
     */
    companion object {
        const val DIALOG_OPTION_CURRENT = 6548
        const val DIALOG_OPTION_VIP_PURCHASE = 6549
    }

    lateinit var subject: ExampleSubject
    lateinit var price: String
    lateinit var vipPrice: String
    /**
     * Code returned by the first button. It starts as DIALOG_OPTION_CURRENT and becomes
     * DIALOG_OPTION_VIP_PURCHASE only for a paid, non-VIP subject viewed from a VIP account.
     */
    var resultCode = DIALOG_OPTION_CURRENT

    private var _binding: ButtonBarBinding? = null
    private val binding get() = _binding!!

    private fun onCloseClicked(view: View) {
        finish()
    }

    /**
     * Returns the stored resultCode rather than a fixed value, so the same button can stand for
     * either option.
     */
    private fun onCurrentResultClicked(view: View) {
        setResult(resultCode)
        finish()
    }

    private fun onVipPurchaseClicked(view: View) {
        setResult(DIALOG_OPTION_VIP_PURCHASE)
        finish()
    }

    private fun onNormalPurchaseClicked(view: View) {
        setResult(DIALOG_OPTION_CURRENT)
        finish()
    }

    /**
     * A null count shows as "--". Otherwise the formatter's result is asserted non-null with !!,
     * so a null from it would throw.
     */
    private fun formatCount(integer: Int?): String = integer?.let { NumberFormatUtils.formatInt(it)!! } ?: "--"

    private fun formatPrice(f: Float?): String = f?.let { SubscriptionHelper.formatPrice(f) } ?: "--"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getParcelable<ExampleSubject>("arg.example_subject")?.let { subject = it }
        }
        // If the arguments are missing or hold no subject, the lateinit field stays unset and the
        // screen pops itself.
        if (!::subject.isInitialized) {
            popBack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated before super is called, so getCustomContentView can dereference
        // it from here on.
        _binding = ButtonBarBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.fragment_bar).setBackgroundResource(R.drawable.bg_book_drop_dialog_fragment)
        binding.avatarImage.setOnClickListener(this::onCloseClicked)
        binding.firstButton.setOnClickListener(this::onCurrentResultClicked)
        binding.secondButton.setOnClickListener(this::onVipPurchaseClicked)
        binding.thirdButton.setOnClickListener(this::onNormalPurchaseClicked)
        ImageUtil.load(
                binding.ivIcon,
                ImageUrlResizer.resizeThumb(subject.squareCoverPath),
                placeholder = R.drawable.default_album
        )
        binding.titleText.text = subject.title
        binding.subtitleText.text = getString(R.string.report_card_examples_numbers, subject.unitCount)
        val myText = formatCount(subject.joinUserCount)
        binding.timeText.text = HtmlCompat.fromHtml(getString(R.string.exp_books_alter_text, myText), HtmlCompat.FROM_HTML_MODE_COMPACT)
        // price and vipPrice must be assigned here, before updatePurchaseState reads both to build
        // the VIP-account label.
        price = formatPrice(subject.price?.price)
        vipPrice = formatPrice(subject.price?.vipPrice)
        binding.secondButton.text = getString(R.string.home_page_buy_course_only_dialog_title, price)
        binding.thirdButton.text = HtmlCompat.fromHtml(getString(R.string.exp_system_course_purchase, vipPrice), HtmlCompat.FROM_HTML_MODE_COMPACT)
        updatePurchaseState()
    }

    /**
     * There are three cases. A free subject closes the screen. A subject already flagged VIP shows
     * only the first button, with the subscription title. Otherwise all buttons are hidden first:
     * a VIP account then sees the first button with vipPrice and price, and any other account sees
     * the second and third buttons.
     */
    private fun updatePurchaseState() {
        if (subject.isFree) {
            popBack()
        } else if (subject.isVip) {
            // INVISIBLE rather than GONE keeps each hidden button's space in the layout.
            binding.secondButton.visibility = View.INVISIBLE
            binding.thirdButton.visibility = View.INVISIBLE
            binding.firstButton.visibility = View.VISIBLE
            binding.firstButton.text = SubscriptionHelper.getTitleText()
            resultCode = DIALOG_OPTION_CURRENT
        } else {
            binding.secondButton.visibility = View.INVISIBLE
            binding.thirdButton.visibility = View.INVISIBLE
            binding.firstButton.visibility = View.INVISIBLE
            if (accountService.isCurrentAccountVip) {
                binding.firstButton.text = getString(R.string.exp_vip_group_content_single, vipPrice, price)
                binding.firstButton.visibility = View.VISIBLE
                resultCode = DIALOG_OPTION_VIP_PURCHASE
            } else {
                binding.secondButton.visibility = View.VISIBLE
                binding.thirdButton.visibility = View.VISIBLE
            }
        }
    }

    override fun getContentLayoutRes() = R.layout.fragment_button_bar

    override fun canEdgeDrag() = false

    override fun isLoadingEnabled() = false

    override fun isAnimationEnabled() = false
}
