/*
 * Sends XmTraceApi events for the coupon list page: a page view that takes no arguments and a
 * click event for each coupon, both tagged with the couponListPage currPage.
 */
package app.trace2;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.domain.model.coupons.CouponItemInfo;

public final class CouponTracker {

    private CouponTracker() {
    }

    public static final void reportCouponPageShow() {
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(47910, "couponListPage")
                .putProp("currPage", "couponListPage")
                .send();
    }

    public static final void reportCouponClick(CouponItemInfo couponItemInfo) {
        // A null coupon sends no event. Otherwise the discount amount is sent as its
        // String.valueOf text.
        if (couponItemInfo == null) {
            return;
        }
        new XmTraceApi.EventBuilder()
                .setClickMeta(47912)
                .putProp("couponCost", String.valueOf(couponItemInfo.getDiscountAmount()))
                .putProp("couponName", couponItemInfo.getCouponName())
                .putProp("currPage", "couponListPage")
                .send();
    }

}
