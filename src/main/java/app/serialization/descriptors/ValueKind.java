/*
 * Two shared constants, FIRST and SECOND, each a separate instance built with variant 1 on
 * DescriptorKind.
 */
package app.serialization.descriptors;

public final class ValueKind extends com.bumptech.glide.DescriptorKind {
    public static final ValueKind FIRST = new ValueKind(1);
    public static final ValueKind SECOND = new ValueKind(1);

    public ValueKind(int variant) {
        super(variant);
    }
}
