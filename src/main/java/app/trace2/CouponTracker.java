package app.trace2;

import com.ximalaya.ting.android.xmtrace.j_2.m;
import com.ximalaya.ting.kid.domain.model.coupons.CouponItemInfo;

/**
 * Static-only holder for coupon list page events. The private constructor blocks instances.
 */
public final class CouponTracker {

    private CouponTracker() {
    }

    public static final void reportCouponPageShow() {
        new m()
                .n(47910, "couponListPage")
                .p("currPage", "couponListPage")
                .g();
    }

    public static final void reportCouponClick(CouponItemInfo couponItemInfo) {
        // A null coupon reports nothing, because every value comes from it.
        if (couponItemInfo == null) {
            return;
        }
        new m()
                .b(47912)
                .p("couponCost", String.valueOf(couponItemInfo.getDiscountAmount()))
                .p("couponName", couponItemInfo.getCouponName())
                .p("currPage", "couponListPage")
                .g();
    }

}
