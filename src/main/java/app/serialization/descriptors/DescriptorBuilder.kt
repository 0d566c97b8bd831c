/*
 * Collects a descriptor's elements into four parallel lists, where each index holds one element,
 * plus a set that rejects repeated names. addElement is the only shown path that keeps the lists
 * in step; SerialDescriptorImpl later copies them into arrays.
 */
package app.serialization.descriptors

import kotlinx.serialization.descriptors.SerialDescriptor

class DescriptorBuilder(
    val serialName: String,
) {
    val names = ArrayList<String>()
    val uniqueNames = HashSet<String>()

    var annotations: List<Annotation> = emptyList()

    val descriptors = ArrayList<SerialDescriptor>()
    val elementAnnotations = ArrayList<List<Annotation>>()
    val optionalFlags = ArrayList<Boolean>()

    companion object {
        @JvmStatic
        fun DescriptorBuilder.addElement(
            name: String,
            descriptor: SerialDescriptor
        ) {
            // add returns false for a name already present, so a duplicate throws before any list
            // changes.
            if (!uniqueNames.add(name))
                throw IllegalArgumentException("Element with name '$name' is already registered in $serialName")

            names.add(name)
            descriptors.add(descriptor)
            elementAnnotations.add(emptyList())
            optionalFlags.add(false)
        }
    }
}
