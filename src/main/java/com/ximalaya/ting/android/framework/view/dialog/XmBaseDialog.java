package com.ximalaya.ting.android.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the framework's own dialogs, built with the theme the subclass names.
 */
public class XmBaseDialog extends Dialog {

    public XmBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
