package app.notify;

import android.content.res.Resources;

import java.io.IOException;

/**
 * Opens a raw resource as the data a resource loader reads, and closes it again.
 */
public interface ConfigProvider {
    Object openRawResource(int resId, Resources.Theme theme, Resources resources);

    void closeResource(Object resource) throws IOException;

    Class<?> getTargetClass();
}
