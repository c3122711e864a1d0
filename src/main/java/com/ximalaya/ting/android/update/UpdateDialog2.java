/*
 * Chainable update dialog: setters return the dialog, setNegativeButton ends the chain, show()
 * displays it, ClickAction runs on press.
 */
package com.ximalaya.ting.android.update;

public interface UpdateDialog2 {
    void show();

    UpdateDialog2 setCancelable(boolean cancelable);

    UpdateDialog2 setTitle(String title);

    UpdateDialog2 setMessage(String message);

    UpdateDialog2 setPositiveButton(String name, ClickAction action);

    void setNegativeButton(String name, ClickAction action);

    interface ClickAction {
        void onExecute();
    }
}
