/*
 * Stores the key a callback is registered under and gives empty onReq and onResp bodies, so
 * subclasses only have to implement onResult.
 */
package app.share.callback;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public abstract class BaseApiCallback implements ApiCallback{
    /**
     * Public and mutable; changing the key after registering leaves the map entry under the old
     * key.
     */
    public String key;
    public BaseApiCallback(@NonNull String key){
        this.key=key;
    }
    @Override
    public String getKey(){
        return key;
    }
    @Override
    public void onReq(BaseReq req){ }
    @Override
    public void onResp(BaseResp resp){ }
}
