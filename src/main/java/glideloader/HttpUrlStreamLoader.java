/*
 * Glide model loader that turns a GlideUrl into a stream read by Glide's HttpUrlFetcher. Equal
 * URLs are folded onto one GlideUrl instance through a ModelCache, and every loader made by the
 * same Factory shares that cache. The fetch timeout is read from timeoutOption on each request and
 * falls back to 2500 ms.
 */
package glideloader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class HttpUrlStreamLoader implements ModelLoader<GlideUrl, InputStream> {

    private static final int DEFAULT_TIMEOUT = 2500;

    @Nullable
    public final ModelCache<GlideUrl, GlideUrl> modelCache;

    public HttpUrlStreamLoader(@Nullable ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        ModelCache<GlideUrl, GlideUrl> modelCache = this.modelCache;
        if (modelCache != null) {
            // Width and height are fixed at 0 in the key, so one entry serves a URL at every
            // requested size. The first time a URL is seen, it stores itself; later equal URLs are
            // swapped for that stored instance.
            GlideUrl cachedModel = modelCache.get(model, 0, 0);
            if (cachedModel == null) {
                modelCache.put(model, 0, 0, model);
            } else {
                model = cachedModel;
            }
        }

        // Reads the request's timeout, or 2500 when the caller set none.
        int timeout = options.get(timeoutOption);
        return new LoadData<>(model, new HttpUrlFetcher(model, timeout));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Accepts every GlideUrl, so this loader never hands a URL on to another loader.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Holds up to 500 entries and lives in the factory, so all loaders it builds share it.
         */
        public final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500L);

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(com.bumptech.glide.load.model.MultiModelLoaderFactory multiFactory) {
            return new HttpUrlStreamLoader(modelCache);
        }

        @Override
        public void teardown() {
            // Nothing is held between builds.
        }

    }

    /**
     * Uses the same key as Glide's HttpGlideUrlLoader timeout option, so a value set under that
     * key is read here as well.
     */
    public static final Option<Integer> timeoutOption =
            Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", DEFAULT_TIMEOUT);

}
