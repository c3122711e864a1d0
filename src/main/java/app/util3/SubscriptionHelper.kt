/*
 * Builds subscription UI pieces: a tag icon inside a container, price text as HTML chosen by
 * sign-in state and a config price, price formatting, and VIP tip strings. Price text reads the
 * current account and config on each call.
 */
package app.util3

import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import java.text.DecimalFormat

object SubscriptionHelper {
    private val priceFormat = DecimalFormat("#.##")

    fun addTagImage(container: ViewGroup, tagType: Int): View?  {
        // The container is emptied even when no icon exists, so an unknown tag type leaves it
        // blank and returns null.
        container.removeAllViews()
        val iv = ImageView(container.context)
        val tagImageRes: Int = AlbumTagImageLayout.getLabelTypeIcon(tagType)
        if (tagImageRes > 0) {
            iv.setImageResource(tagImageRes)
            container.addView(iv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return iv
        }
        return null
    }

    @JvmStatic
    fun getTitleText(): String {
        return TingApplication.getAppContext().getString(R.string.dialog_title)
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun buildPriceHtml(price: Float): Spanned {
        var context = TingApplication.getAppContext()
        val account =  TingApplication.getInstance().serviceManager.accountService.currentAccount
        val firstValue = ConfigManager.getIntValue("first_month_price_for_monthly_subscription")

        var priceStr: Spanned

        // The first-month wording applies only when the account is missing or not signed and the
        // config price is above zero; otherwise the plain price wording is used.
        if (!isSignedIn(account) && firstValue > 0) {
            priceStr = Html.fromHtml(context.getString(R.string.pay_money1, firstValue.toString(), formatPrice(price)))
        } else {
            priceStr = Html.fromHtml(context.getString(R.string.pay_money2, formatPrice(price)))
        }
        return priceStr
    }

    @JvmStatic
    fun buildDiscountPriceHtml(price: Float) : Spanned {
        var context = TingApplication.getAppContext()
        val account =  TingApplication.getInstance().serviceManager.accountService.currentAccount
        val firstValue = ConfigManager.getIntValue("first_month_price_for_monthly_subscription")

        var priceStr: Spanned
        // Same rule as buildPriceHtml, with discount wording.
        if (!isSignedIn(account) && firstValue > 0) {
            priceStr = Html.fromHtml(context.getString(R.string.pay_discount_money1, firstValue.toString(), formatPrice(price)))
        } else {
            priceStr = Html.fromHtml(context.getString(R.string.pay_discount_money2, formatPrice(price)))
        }
        return priceStr
    }

    fun isSignedIn(account: Account?): Boolean {
        return if (account != null) {
            account.hasSigned()
        } else {
            false
        }
    }

    /**
     * Rounds to at most two decimals and drops trailing zeros: 12.0 gives "12", 12.5 gives "12.5",
     * 9.999 gives "10". The Long overload below divides by 100 first, so 1990 gives "19.9".
     */
    @JvmStatic
    fun formatPrice(price: Float): String =  priceFormat.format(price.toDouble())

    /** Prices held as Long in hundredths of a yuan (AlbumPaymentInfo.price, read as the field from Kotlin). */
    @JvmStatic
    fun formatPrice(price: Long): String = priceFormat.format(price / 100.0)

    fun getNonVipTip(account: Account?, isFromAlbum: Boolean, isFromAccountSetting: Boolean): String? {
        // A tip is returned only outside the album and account-setting entry points, and only for
        // a missing or non-VIP account.
        if (!isFromAlbum && !isFromAccountSetting && (account == null || !account.isVip)) {
            return getVipTip()
        }
        return null
    }

    fun getVipTip(): String {
        return TingApplication.getInstance().getString(R.string.vip_tip)
    }
}
