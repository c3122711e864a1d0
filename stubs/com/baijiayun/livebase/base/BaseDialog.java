// Stands in for the live UI SDK's base dialog window (its SDK is not served by any registry): a
// plain Dialog with the given theme.
package com.baijiayun.livebase.base;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
}
