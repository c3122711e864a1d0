package com.ximalaya.ting.kid.container.payment;

/**
 * 对话框抽象
 * Dialog Abstract
 */
public interface IDialogInterface {

    /**
     * Only dismissal is exposed, so callers can close any implementing dialog.
     */
    void dismiss();
}
