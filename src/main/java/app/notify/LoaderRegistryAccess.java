package app.notify;

/**
 * What a ModelLoaderFactory reads from the loader registry: the loader that turns modelClass into
 * dataClass.
 */
public interface LoaderRegistryAccess {
    <M, D> com.bumptech.glide.load.model.ModelLoader<M, D> build(Class<M> modelClass, Class<D> dataClass);
}
