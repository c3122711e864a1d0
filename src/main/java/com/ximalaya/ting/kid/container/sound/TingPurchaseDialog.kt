/*
 * Shows a purchase prompt for a sound that cannot be played, built from the ListenDetailsBean
 * passed in the arguments. The label type picks which price buttons are visible and what they
 * read. Each visible button is tagged with a purchase type. Tapping a button dismisses the dialog
 * and hands the bean and that tag to the handler set through setOnPurchaseClickListener. Tapping
 * the cover only closes the dialog.
 */
package com.ximalaya.ting.kid.container.sound

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.sound.ListenDetailsBean
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import app.binding.AlbumTagBinding3
import app.util3.NumberUtils
import app.util3.SubscriptionHelper
import app.core.ImageUrlResizer
import app.util4.ResourceUtils
import app.trace2.ListenDetailsTracker

class TingPurchaseDialog : BaseDialogFragment() {


    /**
     * Defaults to doing nothing, so purchase taps have no effect unless a handler is set before
     * the user taps.
     */
    private var clickHandler: (ListenDetailsBean?, Int) -> Unit = { _, _ -> }

    private var binding: AlbumTagBinding3? = null

    override fun getLayoutWidth(): Int {
        return ResourceUtils.getDimensionPixelSize(R.dimen.x530)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Removes the title bar and makes the window background transparent so only the inflated
        // layout is visible.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = AlbumTagBinding3.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the same key that newInstance writes; a null bean still wires the buttons, but
        // none get text or tags.
        val data = arguments?.getParcelable<ListenDetailsBean>("args_ting_data")
        ListenDetailsTracker.showVipTrialEndSlipDialog(data)
        requireBinding().coverImage.setOnClickListener {
            onCancelClick(it)
        }
        requireBinding().countText.setOnClickListener {
            onBuyRmbClick(data, it)
        }
        requireBinding().nameText.setOnClickListener {
            onBuyAlbumClick(data, it)
        }
        requireBinding().infoLayout.setOnClickListener {
            onBuyVipClick(data, it)
        }
        if (data != null) {
            requireBinding().statusText.text = data.audioTitle
            // A missing play count is formatted as 0.
            requireBinding().playCountText.text = String.format(ResourceUtils.getString(R.string.library_play), NumberUtils.formatCountCn((data.playCount ?: 0L)))
            val imageLink = ImageUrlResizer.resizeThumb(data.albumCover)
            requireBinding().tagLayout.setAlbumInfo(AlbumTagInfo(
                imageLink,
                albumId = -1L,
                labelType = data.labelType,
            ))
            // Any label type other than 1 or 2 leaves visibility and tags untouched, so taps pass
            // type 0.
            when (data.labelType) {
                2 -> {
                    requireBinding().descriptionText.text = ResourceUtils.getString(R.string.ly_du_le_you_single_not_enough_desc)
                    // For VIP accounts only the VIP price button is offered; other accounts see
                    // both the single price and the VIP price.
                    if (TingApplication.getTingApplication().getServiceManager().getAccountService().isCurrentAccountVip()) {
                        showPriceOptions(true)
                        // Prices are stored in hundredths and divided by 100 before formatting, so
                        // a vipRmbPrice of 990 is shown as 9.9.
                        requireBinding().countText.text = String.format(ResourceUtils.getString(R.string.ly_pay_vip_buy_price), SubscriptionHelper.formatPrice((data.price?.vipRmbPrice ?: 0L).div(100f)))
                        requireBinding().countText.tag = 1
                    } else {
                        showPriceOptions(false)
                        requireBinding().nameText.text = String.format(ResourceUtils.getString(R.string.ly_pay_item_price), SubscriptionHelper.formatPrice((data.price?.rmbPrice ?: 0L).div(100f)))
                        requireBinding().nameText.tag = 1
                        requireBinding().timeText.text = String.format(ResourceUtils.getString(R.string.ly_pay_item_price), SubscriptionHelper.formatPrice((data.price?.vipRmbPrice ?: 0L).div(100f)))
                        // The tag sits on infoLayout, the view that owns the click listener, not
                        // on timeText.
                        requireBinding().infoLayout.tag = 2
                    }
                }
                1 -> {
                    // Shows only countText regardless of the account's VIP status; here the button
                    // passes type 2.
                    showPriceOptions(true)
                    requireBinding().countText.text = CustomerRightsManager.getListenListAlbumVipPaymentButton()
                    requireBinding().descriptionText.text = ResourceUtils.getString(R.string.ly_du_le_you_series_not_enough_desc)
                    requireBinding().countText.tag = 2
                }
            }
        }
    }

    fun setOnPurchaseClickListener(click: (ListenDetailsBean?, Int) -> Unit) {
        clickHandler = click
    }

    /**
     * true shows only countText; false hides it and shows nameText and infoLayout.
     */
    private fun showPriceOptions(isVip: Boolean) {
        if (isVip) {
            requireBinding().countText.visibility = View.VISIBLE
            requireBinding().nameText.visibility = View.GONE
            requireBinding().infoLayout.visibility = View.GONE
        } else {
            requireBinding().countText.visibility = View.GONE
            requireBinding().nameText.visibility = View.VISIBLE
            requireBinding().infoLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The `!!` throws a NullPointerException if called before onCreateView has inflated the
     * binding.
     */
    fun requireBinding(): AlbumTagBinding3 {
        return binding!!
    }

    /**
     * Closes without calling the handler or the tracker.
     */
    private fun onCancelClick(v: View) {
        dismissAllowingStateLoss()
    }

    // The clicked view's tag holds the purchase type passed to the click handler
    private fun onBuyRmbClick(data: ListenDetailsBean?, v: View) {
        // Dismisses before calling the handler, so the handler runs after the dialog is already
        // being removed.
        dismiss()
        clickHandler(data, v.tag as? Int ?: 0)
        ListenDetailsTracker.showVipTrialEndDialog(data)
    }

    private fun onBuyAlbumClick(data: ListenDetailsBean?, v: View) {
        dismiss()
        clickHandler(data, v.tag as? Int ?: 0)
        ListenDetailsTracker.showVipTrialEndDialog(data)
    }

    private fun onBuyVipClick(data: ListenDetailsBean?, v: View) {
        dismiss()
        clickHandler(data, v.tag as? Int ?: 0)
        ListenDetailsTracker.showVipTrialEndDialog(data)
    }

    companion object {

        /**
         * Passes the bean in the arguments so onViewCreated can read it back under the same key.
         */
        fun newInstance(data: ListenDetailsBean?): TingPurchaseDialog {
            return TingPurchaseDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("args_ting_data", data)
                }
            }
        }
    }
}
