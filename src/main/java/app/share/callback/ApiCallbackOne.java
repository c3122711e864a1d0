/*
 * Keyed callback base that adds nothing beyond its own type; subclasses still implement onResult.
 */
package app.share.callback;

import androidx.annotation.NonNull;

public abstract class ApiCallbackOne extends BaseApiCallback{
    public ApiCallbackOne(@NonNull String key){
        super(key);
    }
}
