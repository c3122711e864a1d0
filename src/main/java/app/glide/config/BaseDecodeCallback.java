/*
 * Gives DecodeCallback an empty onDecode, so subclasses override it only when they need to.
 */
package app.glide.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class BaseDecodeCallback implements DecodeCallback {

    @Override
    public void onDecode(@NonNull Context context, @NonNull Glide pool, @NonNull Registry options) {

    }

}
