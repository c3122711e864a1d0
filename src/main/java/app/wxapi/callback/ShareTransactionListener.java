/*
 * Listener type for share transactions; it adds nothing beyond the key held by its parent.
 */
package app.wxapi.callback;

import androidx.annotation.NonNull;

/**
 * 分享事务监听器
 */
public abstract class ShareTransactionListener extends AbstractTransactionListener {

    public ShareTransactionListener(@NonNull String transaction) {
        super(transaction);
    }
}
