/*
 * Adds ResourceCallback with an empty onAttach, and isEnabled always returns true, on top of the
 * inherited empty onDecode.
 */
package app.glide.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class BaseResourceCallback extends BaseDecodeCallback implements ResourceCallback {

    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context, @NonNull GlideBuilder session) {

    }

}
