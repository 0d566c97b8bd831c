/*
 * Four shared ContainerKind constants; each is its own instance built with variant 1 and passed up
 * to DescriptorKind.
 */
package app.serialization.descriptors;

public final class CollectionKind extends ContainerKind {
    public static final CollectionKind FIRST = new CollectionKind(1);
    public static final CollectionKind SECOND = new CollectionKind(1);
    public static final CollectionKind THIRD = new CollectionKind(1);
    public static final CollectionKind FOURTH = new CollectionKind(1);

    public CollectionKind(int variant) {
        super(variant);
    }
}
