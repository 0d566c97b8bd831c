package app.notify;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ResourceLoader;

/**
 * Loads a model through one of Glide's loaders: an asset Uri (file:///android_asset/...) from the
 * AssetManager, or a resource id through the registry's Uri loader.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class UrlFetcher implements ModelLoader<Object, Object> {
    private final com.bumptech.glide.load.model.ModelLoader loader;

    public UrlFetcher(int kind, AssetManager assets, AssetUriLoader.AssetFetcherFactory<?> factory) {
        loader = new AssetUriLoader(assets, factory);
    }

    public UrlFetcher(Resources resources, com.bumptech.glide.load.model.ModelLoader<Uri, ?> uriLoader) {
        loader = new ResourceLoader(resources, uriLoader);
    }

    @Override
    public LoadData<Object> buildLoadData(Object model, int width, int height, Options options) {
        return loader.buildLoadData(model, width, height, options);
    }

    @Override
    public boolean handles(Object model) {
        return loader.handles(model);
    }
}
