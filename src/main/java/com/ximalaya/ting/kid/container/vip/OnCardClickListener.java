/*
 * Four click callbacks for a card, each receiving its RecommendCItem; buy-VIP and coupon clicks
 * also pass a string id, and text-component clicks pass a PopupInfo.
 */
package com.ximalaya.ting.kid.container.vip;

import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.vip.PopupInfo;

public interface OnCardClickListener {

    void onNicknameClick(RecommendCItem recommendCItem);

    void onBuyVipClick(RecommendCItem recommendCItem, String xaudioId);

    void onCouponClick(RecommendCItem recommendCItem, String couponId);

    void onTextComponentClick(RecommendCItem recommendCItem, PopupInfo popupInfo);
}
