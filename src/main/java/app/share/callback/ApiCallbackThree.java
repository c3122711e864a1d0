/*
 * Keyed callback base with no added behaviour; subclasses must still supply onResult.
 */
package app.share.callback;

import androidx.annotation.NonNull;

public abstract class ApiCallbackThree extends BaseApiCallback{
    public ApiCallbackThree(@NonNull String key){
        super(key);
    }
}
