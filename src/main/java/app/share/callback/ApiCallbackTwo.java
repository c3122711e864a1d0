/*
 * Another keyed callback base identical to BaseApiCallback; onResult remains abstract here.
 */
package app.share.callback;

import androidx.annotation.NonNull;

public abstract class ApiCallbackTwo extends BaseApiCallback{
    public ApiCallbackTwo(@NonNull String key){
        super(key);
    }
}
