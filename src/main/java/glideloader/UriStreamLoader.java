/*
 * Adapts Android Uri models to GlideUrl loading. Only http and https Uris are accepted. Each one
 * is rebuilt from its string form as a GlideUrl and handed to whatever GlideUrl-to-InputStream
 * loader the registry supplies when the Factory builds.
 */
package glideloader;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class UriStreamLoader implements ModelLoader<Uri, InputStream> {

    /**
     * The check is exact and case-sensitive, so HTTP fails; a Uri with no scheme gives null, which
     * contains treats as absent.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList("http", "https")));
    public final ModelLoader<GlideUrl, InputStream> delegate;

    public UriStreamLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        delegate = concreteLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Width, height and options pass through unchanged; only the model type changes.
        return delegate.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    /**
     * Factory for loading {@link InputStream}s from http/https {@link Uri}s.
     */
    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(com.bumptech.glide.load.model.MultiModelLoaderFactory multiFactory) {
            // The delegate is resolved from the registry at build time, so with this package's
            // factory registered it can be HttpUrlStreamLoader.
            return new UriStreamLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Nothing is held between builds.
        }

    }

}
