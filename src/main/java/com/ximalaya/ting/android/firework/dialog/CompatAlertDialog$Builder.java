/*
 * Holds no state; its constructor creates a platform AlertDialog.Builder for the given context
 * without keeping it.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class CompatAlertDialog$Builder {

    public CompatAlertDialog$Builder(@NonNull Context context) {
        new AlertDialog.Builder(context);
    }
}
