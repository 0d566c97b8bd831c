/*
 * Describes a serializable shape: kind, serial name, nullable and inline flags, and per-index
 * element names, descriptors, annotations and optionality; getElementIndex maps names to indices.
 */
package app.serialization.descriptors;

import java.util.List;

public interface SerialDescriptor {
    List getAnnotations();

    List getElementAnnotations(int i);

    SerialDescriptor getElementDescriptor(int i);

    int getElementIndex(String str);

    String getElementName(int i);

    int getElementsCount();

    com.bumptech.glide.DescriptorKind getKind();

    String getSerialName();

    boolean isElementOptional(int i);

    boolean isInline();

    boolean isNullable();
}
