/*
 * Listener type for pay transactions; it adds nothing beyond the key held by its parent.
 */
package app.wxapi.callback;

import androidx.annotation.NonNull;

/**
 * 支付事务监听器
 */
public abstract class PayTransactionListener extends AbstractTransactionListener {

    public PayTransactionListener(@NonNull String transaction) {
        super(transaction);
    }


}
