/*
 * Encodes a byte array as padded Base64 text using the 64-entry alphabet passed as map, either the
 * standard or URL-safe table here. Whole three-byte groups become four characters each, then a
 * one- or two-byte tail is padded with '='.
 */
package okio

abstract class Base64Encoder {
	companion object {
		@JvmField
		val BASE64: ByteArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray(Charsets.UTF_8)
		@JvmField
		val BASE64_URL_SAFE: ByteArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toByteArray(Charsets.UTF_8)
		
		@JvmStatic
		fun encode(data: ByteArray, map: ByteArray): String {
			// Output length is always a multiple of four; 5 input bytes give (5+2)/3*4 = 8
			// characters.
			val base64 = ByteArray((data.size + 2) / 3 * 4)
			// End of the last complete three-byte group; 5 bytes give limit 3.
			val limit = data.size - data.size % 3
			var i = 0
			var j: Int
			
			var a: Int
			var b: Int
			var c: Int
			var d1: Int
			var d2: Int
			var d3: Int
			var d4: Int
			
			j = 0
			
			while (i < limit) {
				a = data[i++].toInt()
				b = data[i++].toInt()
				c = data[i++].toInt()
				
				// Masking with 0xff undoes sign extension of negative bytes before shifting.
				d1 = a and 0xff shr 2
				d2 = (a and 3 shl 4) or (b and 0xff shr 4)
				d3 = (b and 0xf shl 2) or (c and 0xff shr 6)
				d4 = c and 0x3f
				
				base64[j++] = map[d1]
				base64[j++] = map[d2]
				base64[j++] = map[d3]
				base64[j++] = map[d4]
			}
			
			val remaining = data.size - limit
			
			// One leftover byte yields two characters plus two '='; 0x4D gives indices 19 and 16,
			// so "TQ==".
			if (remaining == 1) {
				a = data[i].toInt()
				d1 = a and 0xff shr 2
				d2 = (a and 3 shl 4) or (0 and 0xff shr 4)
				
				base64[j++] = map[d1]
				base64[j++] = map[d2]
				base64[j++] = '='.code.toByte() // force padding
				base64[j] = '='.code.toByte()
			} else if (remaining == 2) {
				a = data[i].toInt()
				b = data[i + 1].toInt()
				
				d1 = a and 0xff shr 2
				d2 = (a and 3 shl 4) or (b and 0xff shr 4)
				d3 = (b and 0xf shl 2) or (0 and 0xff shr 6)
				
				base64[j++] = map[d1]
				base64[j++] = map[d2]
				base64[j++] = map[d3]
				base64[j] = '='.code.toByte() // force padding
			}
			
			return String(base64, Charsets.UTF_8)
		}
	}
}
