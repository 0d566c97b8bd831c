package app.notify;

/**
 * Builds a ModelLoader, reading any loader it wraps from the registry.
 */
public interface ModelLoaderFactory {
    ModelLoader<?, ?> build(LoaderRegistryAccess registry);
}
