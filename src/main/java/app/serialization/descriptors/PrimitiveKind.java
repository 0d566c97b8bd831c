/*
 * One shared PrimitiveKind, INSTANCE, built with variant 1 directly on DescriptorKind.
 */
package app.serialization.descriptors;

public final class PrimitiveKind extends com.bumptech.glide.DescriptorKind {
    public static final PrimitiveKind INSTANCE = new PrimitiveKind(1);

    public PrimitiveKind(int variant) {
        super(variant);
    }
}
