/*
 * Deprecated callback whose onAttach receives the Context and a GlideBuilder.
 */
package app.glide.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

@Deprecated
public interface ResourceCallback {

    void onAttach(@NonNull Context context, @NonNull GlideBuilder session);

}
