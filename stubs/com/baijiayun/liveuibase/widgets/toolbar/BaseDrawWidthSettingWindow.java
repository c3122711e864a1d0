// Stands in for the live UI SDK's pen-tool popup of the drawing toolbar (its SDK is not served by
// any registry): a subclass hears the chosen colour and stroke width.
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;

public abstract class BaseDrawWidthSettingWindow extends BaseToolbarPopupWindow {

    protected final boolean flag;

    public BaseDrawWidthSettingWindow(boolean flag, Context context) {
        super(context);
        this.flag = flag;
    }

    public abstract void onChangeColor(ColorSelectData colorSelectData);

    public abstract void onChangeWidth(WidthSelectData widthSelectData);
}
