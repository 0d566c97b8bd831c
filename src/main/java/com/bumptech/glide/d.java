package com.bumptech.glide;

/**
 * The base a shrinker gave the serial-descriptor kinds of app.serialization.descriptors
 * (PrimitiveKind, ValueKind, KindBase, ContainerKind): it holds the variant each kind passes.
 */
public abstract class d {

    /** The variant the kind was built with. */
    public final int a;

    public d(int variant) {
        this.a = variant;
    }
}
