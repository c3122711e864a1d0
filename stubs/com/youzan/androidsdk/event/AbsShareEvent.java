// Stand-in for the Youzan shop SDK's share event: the shop page asks the app to share a product.
// No shop page runs here, so nothing ever calls it; subclasses say what the app does when asked.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {

    public abstract void call(Context context, GoodsShareModel goodsShareModel);
}
