package app.notify;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.stream.MediaStoreImageThumbLoader;
import com.bumptech.glide.load.model.stream.MediaStoreVideoThumbLoader;

import java.io.InputStream;

/**
 * Loads the media store thumbnail of a content Uri: kind 0 for images, any other kind for videos.
 * Hands the work on to Glide's thumbnail loaders.
 */
public class ResourceFetcher implements ModelLoader<Uri, InputStream> {
    private final com.bumptech.glide.load.model.ModelLoader<Uri, InputStream> loader;

    public ResourceFetcher(int kind, Context context) {
        loader = kind == 0 ? new MediaStoreImageThumbLoader(context) : new MediaStoreVideoThumbLoader(context);
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
        return loader.buildLoadData(model, width, height, options);
    }

    @Override
    public boolean handles(Uri model) {
        return loader.handles(model);
    }
}
