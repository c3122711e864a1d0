/*
 * Deprecated callback whose onDecode receives the Context, the Glide instance and its Registry.
 */
package app.glide.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

@Deprecated
public interface DecodeCallback {

    void onDecode(@NonNull Context context, @NonNull Glide pool, @NonNull Registry options);

}
