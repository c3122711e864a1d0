/*
 * Configures Glide at startup: older Huawei and Honor devices get a LegacyHuaweiFactory on the
 * builder, and GlideUrl requests load as InputStreams through an OkHttp loader.
 */
package com.ximalaya.ting.kid.glide;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import core.app.base.util.net.HttpClientProvider;
import core.app.base.util.net.LegacyHuaweiFactory;

import java.io.InputStream;
import java.util.Locale;

public class XmAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);

        // Huawei/Honor devices below API 23 get a replacement for the builder's default component.
        boolean isHuawei = brand.contains("huawei") || brand.contains("honor");
        if (isHuawei && Build.VERSION.SDK_INT < 23) {
            builder.j = new LegacyHuaweiFactory();
        }
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Image URLs are fetched through OkHttp with the client held by
        // HttpClientProvider.Holder.INSTANCE.
        registry.j(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(HttpClientProvider.Holder.INSTANCE.client));
    }
}
