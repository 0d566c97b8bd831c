package com.bumptech.glide;

/**
 * The base of the serial-descriptor kinds of app.serialization.descriptors
 * (PrimitiveKind, ValueKind, KindBase, ContainerKind): it holds the variant each kind passes.
 */
public abstract class DescriptorKind {

    /** The variant the kind was built with. */
    public final int variant;

    public DescriptorKind(int variant) {
        this.variant = variant;
    }
}
