/*
 * Sends analytics events for the member and album purchase float and for purchase dialogs, each
 * method building one EventBuilder chain and calling send(). Most float events share albumId,
 * orderSource and currPage, and many add halfPayType and vipState. The halfPayType label comes
 * from the asp flag, and vipState comes from currentVipState, which reads the current account on
 * every call. The dialog methods turn the pop number into a label through popupTypeName. Nothing
 * is cached between calls.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.payment.PaymentAmountBean

object MemberPurchaseTracker {

    /**
     * albumId and bean.itemId are passed as their string form, or as null when absent. When asp is
     * true, the album-custom style label is picked; when false, the generic style label. hasAgree
     * is forwarded unchanged.
     */
    @JvmStatic
    fun trackPurchaseFloatPayment(albumId: Long?, source: String?, bean: PaymentAmountBean, asp: Boolean, hasAgree: String) {
        EventBuilder().setDataMeta(46713)
            .putProp("albumId", albumId?.toString())
            .putProp("item_Id", bean.itemId?.toString())
            .putProp("product_name", bean.simpleTitle)
            .putProp("orderSource", source)
            .putProp("halfPayType", if (asp) "专辑定制样式" else "通用样式")
            .putProp("currPage", "memberPurchaseFloat")
            .putProp("vipState", currentVipState())
            .putProp("hasAgree", hasAgree)
            .send()
    }

    @JvmStatic
    fun trackAlbumPurchaseView(source: String?, albumId: Long?) {
        EventBuilder().setDataMeta(67211)
            .putProp("albumId", albumId?.toString())
            .putProp("orderSource", source)
            .putProp("currPage","memberPurchaseFloat")
            .send()
    }

    @JvmStatic
    fun trackAlbumPurchaseSlipView(source: String?, albumId: Long?) {
        EventBuilder().setMetaId(67212).setServiceId("slipPage")
            .putProp("albumId", albumId?.toString())
            .putProp("orderSource", source)
            .putProp("currPage","memberPurchaseFloat")
            .send()
    }

    /**
     * This is the click event for the album float; its slip twin below differs only in meta id and
     * service id.
     */
    @JvmStatic
    fun trackAlbumPurchaseClick(albumId: Long?, source: String?, asp: Boolean) {
        EventBuilder().setDataMeta(49263)
            .putProp("albumId", albumId?.toString())
            .putProp("orderSource", source)
            .putProp("currPage","memberPurchaseFloat")
            .putProp("halfPayType", if (asp) "专辑定制样式" else "通用样式")
            .putProp("vipState", currentVipState())
            .send()
    }

    @JvmStatic
    fun trackAlbumPurchaseSlipClick(albumId: Long?, source: String?, asp: Boolean) {
        EventBuilder().setMetaId(49262).setServiceId("slipPage")
            .putProp("albumId", albumId?.toString())
            .putProp("orderSource", source)
            .putProp("currPage","memberPurchaseFloat")
            .putProp("halfPayType", if (asp) "专辑定制样式" else "通用样式")
            .putProp("vipState", currentVipState())
            .send()
    }
    @JvmStatic
    fun trackVipPurchaseView(albumId: Long?, source: String?, bean:PaymentAmountBean, asp: Boolean) {
        EventBuilder().setDataMeta(46711)
            .putProp("albumId", albumId?.toString())
            .putProp("item_Id", bean.itemId?.toString())
            .putProp("product_name", bean.simpleTitle)
            .putProp("orderSource", source)
            .putProp("vipState", currentVipState())
            .putProp("halfPayType", if (asp) "专辑定制样式" else "通用样式")
            .putProp("currPage","memberPurchaseFloat")
            .send()

    }

    /**
     * Matches trackVipPurchaseView field for field under a different meta id and service id, and
     * adds exploreType.
     */
    @JvmStatic
    fun trackVipPurchaseSlipView(albumId: Long?, source: String?,bean:PaymentAmountBean, asp: Boolean) {
        EventBuilder().setMetaId(46712).setServiceId("slipPage")
            .putProp("albumId", albumId?.toString())
            .putProp("item_Id", bean.itemId?.toString())
            .putProp("product_name", bean.simpleTitle)
            .putProp("orderSource", source)
            .putProp("currPage","memberPurchaseFloat")
            .putProp("vipState", currentVipState())
            .putProp("halfPayType", if (asp) "专辑定制样式" else "通用样式")
            .putProp("exploreType","memberPurchaseFloat")
            .send()

    }

    @JvmStatic
    fun trackAlbumPurchaseExpose(albumId: Long?, source: String?, asp: Boolean) {
        EventBuilder().setPageViewMeta(46709, "memberPurchaseFloat")
            .putProp("albumId", albumId?.toString())
            .putProp("orderSource", source)
            .putProp("currPage","memberPurchaseFloat")
            .putProp("halfPayType", if (asp) "专辑定制样式" else "通用样式")
            .putProp("vipState", currentVipState())
            .send()
    }


    @JvmStatic
    fun trackDialogClick(clickBtn:String) {
        EventBuilder().setMetaId(56203).setServiceId("dialogClick")
            .putProp("clickButton", clickBtn)
            .send()
    }
    @JvmStatic
    fun trackDialogView() {
        EventBuilder().setMetaId(56202).setServiceId("dialogView").send()
    }

    @JvmStatic
    fun trackDialogClickAction(
        pop: Int = 0, after: Boolean = true,
        action: String, button: String? = "", renew: String? = ""
    ) {
        EventBuilder().setMetaId(40726).setServiceId("dialogClick")
            .putProp("currPage", "")
            .putProp("uiType", popupTypeName(pop))
            .putProp("state", if (after) "优惠动画后" else "优惠动画前")
            .putProp("clickAction", action)
            .putProp("buttonName", button)
            .putProp("renewItem", renew)
            .send()
    }

    /**
     * Uses the same defaults and popup mapping as trackDialogClickAction, without the animation
     * state or click action.
     */
    @JvmStatic
    fun trackDialogShown(pop: Int = 0, button: String? = "", renew: String? = "") {
        EventBuilder().setMetaId(40725).setServiceId("dialogView")
            .putProp("currPage", "")
            .putProp("uiType", popupTypeName(pop))
            .putProp("buttonName", button)
            .putProp("renewItem", renew)
            .send()
    }

    /**
     * Only 0 and 1 have their own labels. Every other value, including negatives, maps to the new
     * popup 2.0 label; for example, 2 and -1 both report it.
     */
    @JvmStatic
    fun popupTypeName(type: Int) = when (type) {
        0 -> "老弹窗"
        1 -> "新弹窗1.0"
        else -> "新弹窗2.0"
    }

    /**
     * Returns null when accountService or the current account is null, and callers pass that null
     * straight to putProp as vipState.
     */
    @JvmStatic
    fun currentVipState(): String? {
        return TingApplication.getTingApplication().serviceManager.accountService?.currentAccount?.paidStatusTrace
    }
}
