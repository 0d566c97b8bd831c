/*
 * Abstract DescriptorKind layer that forwards the variant unchanged; ObjectKind extends it.
 */
package app.serialization.descriptors;

public abstract class KindBase extends com.bumptech.glide.DescriptorKind {
    public KindBase(int variant) {
        super(variant);
    }
}
