/*
 * Serves a fixed descriptor of a class's elements, copied once from a DescriptorBuilder's lists
 * into arrays that the getters index by element position. Names map back to positions through
 * indexByName. Equality compares the serial name, type parameters and each element's serial name
 * and kind, and hashCode hashes those same parts once through ZeroArgThunk kind 0.
 */
package app.serialization.descriptors

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

class SerialDescriptorImpl(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: DescriptorBuilder
) : SerialDescriptor {
    override val annotations: List<Annotation> = builder.annotations
    val elementNameSet: HashSet<String> = builder.names.toHashSet()
    val elementNames: Array<String> =
        builder.names.toTypedArray()
    val elementDescriptors: Array<SerialDescriptor> =
        builder.descriptors.toTypedArray()
    val elementAnnotationLists: Array<List<Annotation>> =
        builder.elementAnnotations.toTypedArray()
    val optionalFlags: BooleanArray = BooleanArray(builder.optionalFlags.size).apply {
        builder.optionalFlags.forEachIndexed { i, it -> this[i] = it }
    }

    /**
     * Names added through addElement are all distinct, so toMap keeps every position; a repeated
     * name would keep only its last index.
     */
    val indexByName: Map<String, Int> =
        elementNames.mapIndexed { i, it -> it to i }.toMap()

    val typeParameterDescriptors: Array<SerialDescriptor> =
        typeParameters.toTypedArray()

    // Hash code is computed on first use
    val hashCodeLazy: Lazy<Any?> = lazy(ZeroArgThunk(this, 0))

    /**
     * An unknown name gives -3 rather than throwing.
     */
    override fun getElementIndex(name: String): Int = indexByName[name] ?: UNKNOWN_NAME

    override fun getElementName(index: Int): String = elementNames[index]

    fun f(): Set<String> = elementNameSet

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotationLists[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = optionalFlags[index]

    override val isNullable: Boolean get() = false
    override val isInline: Boolean get() = false

    /**
     * Element names, annotations and optional flags are not compared, so descriptors whose
     * elements differ only in names are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SerialDescriptorImpl) return false
        if (serialName != other.serialName) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        for (index in 0 until elementsCount) {
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName) return false
            if (getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) return false
        }
        return true
    }

    /**
     * The value is computed on the first call and reused after that, from the same parts that
     * equals compares.
     */
    override fun hashCode(): Int = (hashCodeLazy.value as Number).toInt()

    override fun toString(): String =
        (0 until elementsCount).joinToString(
            prefix = "$serialName(",
            transform = { i -> elementNames[i] + ": " + getElementDescriptor(i).serialName },
            separator = ", ",
            postfix = ")"
        )

    companion object {
        private const val UNKNOWN_NAME = -3
    }
}
