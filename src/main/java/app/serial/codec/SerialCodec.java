/*
 * Reads an object from a decode input, writes one to an encoder, and exposes a descriptor.
 */
package app.serial.codec;

import B5.e_2;

import decoding.DecodeInput;

import kotlinx.serialization.json.internal.p_2;

public interface SerialCodec {
    Object read(DecodeInput decoder);

    void write(p_2 encoder, Object input);

    public e_2 getDescriptor();
}
