/*
 * Declares the callbacks a live-show room hands to host code for gift clicks, cash clicks and
 * product actions. CallbackManager keeps one implementation of each.
 */
package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;

public interface LPLiveShowRoomListener {

  interface LPRoomGiftClickListener {

    /**
     * Receives an LPLiveRewardConfigModel, unlike the cash listener below, which gets only a
     * String key.
     */
    void onClick(LPLiveRewardConfigModel model);
  }

  interface LPRoomCashClickListener {

    /**
     * 奖励点击
     */
    void onClick(String key);
  }

  /**
   * Three of the four methods also receive the ControllerWebView. The shelf-state change gets only
   * the product and an onShelf flag.
   */
  interface LPShopProductCallback {

    /**
     * 打开商品介绍界面回调
     */
    void onOpenProductDetail(Context activity, ControllerWebView bjWebView, final LPLiveProductModel product);

    /**
     * 上下架商品回调
     */
    void onProductShelfStateChanged(Context activity, LPLiveProductModel product, boolean onShelf);

    /**
     * 查看商品回调
     */
    void onExplainProduct(Context activity, ControllerWebView bjWebView, final LPLiveProductModel product);

    /**
     * 点击购买回调
     */
    void onOpenBrowserToBuy(Context activity, ControllerWebView bjWebView, final LPLiveProductModel product);
  }
}
