// Stands in for the live UI SDK's toast helper (its SDK is not served by any registry): shows the
// given text as a short toast.
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private final Context context;
    private String text;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public ToastUtil setText(String text) {
        this.text = text;
        return this;
    }

    public void show() {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
