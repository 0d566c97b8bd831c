/*
 * Abstract DescriptorKind layer that forwards the variant unchanged; CollectionKind extends it.
 */
package app.serialization.descriptors;

public abstract class ContainerKind extends com.bumptech.glide.DescriptorKind {
    public ContainerKind(int variant) {
        super(variant);
    }
}
