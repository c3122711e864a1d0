/*
 * Base listener that stores the transaction string as its registry key and provides empty onReq
 * and onResp, so subclasses only need to supply onResult and any handlers they use.
 */
package app.wxapi.callback;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public abstract class AbstractTransactionListener implements TransactionListener {

    private String transaction;

    /**
     * @param transaction 类型，标识回调和发起人的唯一确定标识
     */
    public AbstractTransactionListener(@NonNull String transaction) {
        this.transaction = transaction;
    }

    @Override
    public String getKey() {
        return transaction;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

}
