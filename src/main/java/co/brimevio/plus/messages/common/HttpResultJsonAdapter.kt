/*
 * Converts HttpResult to and from a JSON object with the keys status, message and message_id.
 * fromJson accepts fields in any order and records in a bit mask which optional ones appeared. It
 * then builds the object with the plain constructor, or with a reflectively found constructor that
 * takes the mask when a field is absent. toJson always writes all three keys.
 */
package co.brimevio.plus.messages.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HttpResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HttpResult>() {
    /**
     * selectName returns the index in this list, so the when branches 0, 1 and 2 depend on this
     * key order.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("status", "message", "message_id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "message")

    /**
     * Holds the constructor after the first lookup, so later objects with a missing field skip
     * reflection.
     */
    @Volatile
    private var constructorRef: Constructor<HttpResult>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HttpResult)"

    override fun fromJson(reader: JsonReader): HttpResult? {
        var status: Int? = null
        var message: String? = null
        var messageId: String? = null
        // Every bit starts set. Bit 1 is cleared for message and bit 2 for message_id, so seeing
        // both keys leaves 0xfffffff9.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = intAdapter.fromJson(reader)
                    // An explicit JSON null for status fails here, while an absent status fails
                    // later as a missing property.
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    messageId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped with their values instead of causing an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if only message is present, the mask is 0xfffffffd, so the else branch passes
        // it on and the still-set bit 2 leaves message_id to its Kotlin default.
        return if (mask0 == 0xfffffff9.toInt()) {
            HttpResult(
                        status = status ?: throw Util.missingProperty("status", "status", reader),
                        message = message,
                        messageId = messageId
                    )
        } else {
            val localConstructor = constructorRef ?:
                    HttpResult::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                    status ?: throw Util.missingProperty("status", "status",
                    reader),
                    message,
                    messageId,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HttpResult?) {
        // Callers who need null written out must wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("message_id")
        stringAdapter.toJson(writer, value.messageId)
        writer.endObject()
    }
}
