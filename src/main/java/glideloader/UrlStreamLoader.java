/*
 * Adapts java.net.URL models to GlideUrl loading. Each URL is wrapped in a GlideUrl and passed,
 * with its size and options, to the GlideUrl-to-InputStream loader the registry supplies.
 */
package glideloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class UrlStreamLoader implements ModelLoader<URL, InputStream> {
    public final ModelLoader<GlideUrl, InputStream> delegate;

    public UrlStreamLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        delegate = concreteLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull URL model, int width, int height, @NonNull Options options) {
        return delegate.buildLoadData(new GlideUrl(model), width, height, options);
    }

    @Override
    public boolean handles(@NonNull URL model) {
        // Accepts every URL whatever its protocol; only the delegate decides whether the load can
        // succeed.
        return true;
    }

    /**
     * Factory for loading {@link java.io.InputStream}s from {@link java.net.URL}s.
     */
    public static class Factory implements ModelLoaderFactory<URL, InputStream> {
        @NonNull
        @Override
        public ModelLoader<URL, InputStream> build(com.bumptech.glide.load.model.MultiModelLoaderFactory multiFactory) {
            // Asks the registry for the current GlideUrl-to-InputStream loader each time it
            // builds.
            return new UrlStreamLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Nothing is held between builds.
        }

    }

}
