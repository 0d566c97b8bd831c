package app.notify;

/**
 * The app's name for Glide's ModelLoader: turns a model into the data Glide decodes. The loaders
 * in this package hand their work on to Glide's own.
 */
public interface ModelLoader<Model, Data> extends com.bumptech.glide.load.model.ModelLoader<Model, Data> {
}
