/*
 * Wraps one of two jobs as a no-argument function chosen by kind. Kind 0 passes a Country to its
 * CountryAdapter's listener; any other kind builds a map from each alternative JSON name of a
 * serial descriptor's elements to that element's index. The first and second fields are cast per
 * kind, so they must be a CountryAdapter and a Country, or a SerialDescriptor and a Json.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)

package com.milazo.parmismobile.adapter

import com.milazo.parmismobile.Model.Objects.Country
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.internal.JsonException
import kotlinx.serialization.descriptors.StructureKind

public class JsonNamesCallable : () -> Any? {
        val kind:Int
        val first:Any
        val second:Any
    constructor(_kind: Int, _first: Any, _second: Any) {
        kind = _kind
        first = _first
        second = _second
    }
    override fun invoke(): Any? {
        when(kind){
            0 -> {
                val adapter: CountryAdapter = first as CountryAdapter
                val country: Country = second as Country
                adapter.listener.invoke(country)
                // The listener's result is not passed on; this branch always returns Unit.
                return Unit
            }
            else -> {
                val serialDescriptor: SerialDescriptor = first as SerialDescriptor
                val json: Json = second as Json
                val namesMap: LinkedHashMap<String, Int> = LinkedHashMap()
                // The naming strategy applies to classes only.
                if (serialDescriptor.kind == StructureKind.CLASS) json.configuration.namingStrategy else null
                // map every alternative name from @JsonNames to its element index
                for (i in 0 until serialDescriptor.elementsCount) {
                    val elementAnnotations: List<Annotation> =
                        serialDescriptor.getElementAnnotations(i)
                    val jsonNamesList: ArrayList<Any> = ArrayList<Any>()
                    for (annotation in elementAnnotations) {
                        if (annotation is JsonNames) {
                            jsonNamesList.add(annotation)
                        }
                    }
                    // An element's names count only when it carries exactly one JsonNames
                    // annotation; none or several give null, and that element adds no names.
                    val jsonNames: JsonNames? = if (jsonNamesList.size == 1) jsonNamesList.get(0) as JsonNames else null
                    if (jsonNames != null && jsonNames.names != null) {
                        for (name in jsonNames.names) {
                            // Used only to word the error message: enum constants are called "enum
                            // value" and everything else "property".
                            var entity: String? =
                                if (serialDescriptor.kind == SerialKind.ENUM) "enum value" else "property"
                            // A name may map to only one element; if element 0 and element 2 both
                            // list "id", reaching element 2 throws, naming both elements.
                            if (namesMap.containsKey(name)) {
                                throw JsonException(
                                    "The suggested name '" + name + "' for " + entity + " " + serialDescriptor.getElementName(
                                        i
                                    ) + " is already one of the names for " + entity + " " + serialDescriptor.getElementName(
                                        namesMap.getValue(name)
                                    ) + " in " + serialDescriptor
                                )
                            }
                            // Insertion order follows element order, then the order of names
                            // within the annotation.
                            namesMap.put(name, i)
                        }
                    }
                }
                // When there are no alternative names at all, an empty immutable map is returned
                // instead of the mutable one.
                if (namesMap.isEmpty()) {
                    return emptyMap<String, Int>()
                }
                return namesMap
            }
        }
    }
}
