package com.ximalaya.ting.android.firework.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialog builders: each dialog carries an id that names it to the firework
 * frequency control, and show() puts the built dialog on screen.
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder> {

    protected final Context builderContext;

    protected String dialogId;

    public BaseDialogBuilder(Context context) {
        this.builderContext = context;
    }

    public abstract Dialog getDialog();

    @SuppressWarnings("unchecked")
    public T setDialogId_2(String dialogId) {
        this.dialogId = dialogId;
        return (T) this;
    }

    /**
     * Shows the built dialog; nothing happens while there is none.
     */
    public void show() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Called before a subclass dismisses its dialog.
     */
    public void dismiss() {
    }
}
