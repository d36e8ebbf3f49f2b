/*
 * Glide model loader that fetches every GlideUrl over HttpURLConnection after rewriting its
 * address. Its factory gives Glide a new loader on each build.
 */
package it.qualebex.network.rest;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

// Glide's image downloads, sent where the setting qualebex.server points like every other request (CoreRest.rewriteUrl).
public final class RewrittenUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The original model stays the cache key, so the same image shares its cache entry whether
        // or not the server is redirected; the fetch timeout is 2500 ms.
        return new LoadData<>(model, new HttpUrlFetcher(new GlideUrl(CoreRest.rewriteUrl(model.toStringUrl())), 2500));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Accepting every model means this loader handles all GlideUrl loads once it is
        // registered.
        return true;
    }

    public static final class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new RewrittenUrlLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
