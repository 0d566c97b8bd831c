/*
 * Nine shared constants under KindBase, FIRST through NINTH. Each is a separate instance built
 * with variant 1, so the variant passed to DescriptorKind does not tell them apart.
 */
package app.serialization.descriptors;

public final class ObjectKind extends KindBase {
    public static final ObjectKind FIRST = new ObjectKind(1);
    public static final ObjectKind SECOND = new ObjectKind(1);
    public static final ObjectKind THIRD = new ObjectKind(1);
    public static final ObjectKind FOURTH = new ObjectKind(1);
    public static final ObjectKind FIFTH = new ObjectKind(1);
    public static final ObjectKind SIXTH = new ObjectKind(1);
    public static final ObjectKind SEVENTH = new ObjectKind(1);
    public static final ObjectKind EIGHTH = new ObjectKind(1);
    public static final ObjectKind NINTH = new ObjectKind(1);

    public ObjectKind(int variant) {
        super(variant);
    }
}
