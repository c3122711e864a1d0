// Stands in for the live UI SDK's shape-tool popup of the drawing toolbar (its SDK is not served by
// any registry): a subclass is given the default shape, and hears the chosen colour, shape and
// stroke width.
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;

public abstract class BaseGraphMenuWindow extends BaseToolbarPopupWindow {

    public BaseGraphMenuWindow(Context context) {
        super(context);
    }

    public abstract void initDefaultDrawable(OnShapeChangeModel defaultDrawable);

    public abstract void onChangeColor(ColorSelectData data);

    public abstract void onChangeShape(OnShapeChangeModel model);

    public abstract void onChangeWidth(WidthSelectData widthSelectData);

    /** The shape chosen for the drawing board. */
    public static class OnShapeChangeModel {
    }
}
