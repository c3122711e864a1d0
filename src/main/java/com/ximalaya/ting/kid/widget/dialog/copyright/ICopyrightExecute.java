/*
 * Lets a caller supply the actions to run for the positive and negative choices.
 */
package com.ximalaya.ting.kid.widget.dialog.copyright;

public interface ICopyrightExecute {

    void setPositiveExecuteRunnable(Runnable runnable);

    void setNegativeExecuteRunnable(Runnable runnable);
}
