// Stands in for the live UI SDK's text-tool popup of the drawing toolbar (its SDK is not served by
// any registry): a subclass hears the chosen colour and text size.
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;

public abstract class BaseDrawTextSettingWindow extends BaseToolbarPopupWindow {

    public BaseDrawTextSettingWindow(Context context) {
        super(context);
    }

    public abstract void onChangeColor(ColorSelectData data);

    public abstract void onChangeTextSize(int textSize);
}
