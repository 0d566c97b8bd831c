package com.milazo.parmismobile.Class.utility

import androidx.privacysandbox.ads.adservices.java.internal.a_2
import com.google.android.gms.internal.measurement.r2_2
import common.TicketSubmitCallback
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.Arrays
import java.util.Random
import kotlinx.serialization.json.internal.i_2

/**
 * kind selects the mode: 1 for the String constructor, otherwise the given base. The untyped
 * fields hold different types per mode, so each method casts them only for the mode it serves.
 */
class JsonStringReader {
    val kind: Int
    var builder: Any? = null
    var source: Any? = null
    var path: Any? = null
    var position: Int = 0
    var pendingString: Any? = null

    constructor(base: Int) {
        this.kind = base
        // Every base except 2 creates or truncates imageNumbers.txt, leaving it empty. An I/O
        // failure is only printed.
        if (base != 2) {
            try {
                this.builder = FileWriter("imageNumbers.txt")
                val any = BufferedWriter(builder as FileWriter)
                this.source = any as Any
                any.close()
                (builder as FileWriter).close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Parser mode. path holds the stack used for error paths, starting empty at depth -1 with 8
     * slots. builder collects unescaped text.
     */
    constructor(source: String) {
        kind = 1
        val capacity = 8
        val targetArray = arrayOfNulls<Any?>(capacity)
        val indexArray = IntArray(capacity) { -1 }
        val stack = TicketSubmitCallback(5).apply {

            objectPath = targetArray
            indices = indexArray
            depth = -1
        }
        path = stack

        builder = StringBuilder()
        this.source = source
    }

    override fun toString(): String {
        when (kind) {
            1 -> {
                return "JsonReader(source='" + (source as String) + "', currentPosition=" + position.toString() + ')'
            }
            2 -> {
                return "pos =" + Arrays.toString(pendingString as DoubleArray?) + " period=" + Arrays.toString(path as FloatArray?)
            }
            else -> {
                return super.toString()
            }
        }
    }


    fun addSample(pos: Double, period: Float) {
        // Insert the position into the sorted position array; the period goes into the same slot.
        val count = (path!! as FloatArray).size + 1
        // binarySearch needs pendingString sorted ascending, and addSample keeps it that way. A
        // position equal to an existing one is inserted at that element's index.
        var index = Arrays.binarySearch(pendingString!! as DoubleArray, pos)

        // binarySearch returns (-(insertion point) - 1) when the key isn't found.
        if (index < 0) {
            index = -index - 1
        }

        pendingString = (pendingString as DoubleArray).copyOf(count)
        path = (path!! as FloatArray).copyOf(count)
        builder = DoubleArray(count)

        // Example: with positions [1.0, 3.0], adding 2.0 makes the search give -2, so index is 1.
        // copyOf gives [1.0, 3.0, 0.0], the shift gives [1.0, 3.0, 3.0], then slot 1 becomes 2.0.
        System.arraycopy(pendingString as DoubleArray, index, pendingString as DoubleArray, index + 1, count - index - 1)

        (pendingString!! as DoubleArray)[index] = pos
        (path!! as FloatArray)[index] = period
    }

    fun hasNextValue(): Boolean {
        // -1 in position means the input is exhausted, so no value follows.
        if (this.position == -1) return false
        var current = this.position
        while (current < (this.source as String).length) {
            when ((this.source as String)[current]) {
                '\n', '\r', '\t', ' ' -> {
                    current++
                    continue
                }
                ']', '}', ':', ',' -> {
                    // Structural characters end a value, and position is left on them for the
                    // caller.
                    this.position = current
                    return false
                }
                else -> {
                    this.position = current
                    return true
                }
            }
        }
        this.position = current
        return false
    }

    fun consumeLiteral(startIndex: Int, literal: String) {
        if ((this.source as String).length - startIndex < literal.length) {
            throwJsonException("Unexpected end of boolean literal")
        }
        for (i in literal.indices) {
            // OR with 0x20 lowercases ASCII letters, so "TRUE" and "True" match too. The literal
            // passed in must therefore be lowercase.
            if (literal[i] != ((this.source as String)[startIndex + i].code or 0x20).toChar()) {
                throwJsonException("Expected valid boolean literal prefix, but had '" + readUnquotedString() + "'")
            }
        }
        this.position = startIndex + literal.length
    }

    fun readUnicodeEscape(source: CharSequence, sourceOffset: Int): Int {
        // The four hex digits start at sourceOffset. Input that ends right after them is rejected,
        // since a closing quote must still follow.
        val offsetAfterEscape = sourceOffset + 4
        if (offsetAfterEscape >= source.length) {
            this.position = sourceOffset
            if (offsetAfterEscape >= source.length) {
                throwJsonException("Unexpected EOF during unicode escape")
            }
            return readUnicodeEscape(source, this.position)
        }
        val d1 = hexDigitValue(source, sourceOffset)
        val d2 = hexDigitValue(source, sourceOffset + 1)
        val d3 = hexDigitValue(source, sourceOffset + 2)
        val d4 = hexDigitValue(source, sourceOffset + 3)
        // Example: digits "00e9" give 0, 0, 14 and 9, so the code is (14 shl 4) + 9 = 233.
        val code = (d1 shl 12) + (d2 shl 8) + (d3 shl 4) + d4
        (this.builder as StringBuilder).append(code.toChar())
        return offsetAfterEscape

    }

    fun readQuotedString(): String {
        val source = (this.source as String)
        this.expectChar('"')
        val start = this.position
        // Fast path: when no backslash appears before the next quote, the text is returned as a
        // substring and builder is left untouched.
        val end = source.indexOf('"', start)
        // An unterminated string is reported with wasConsumed false, so the error points at the
        // current position.
        if (end == -1) {
            this.readUnquotedString()
            this.throwExpected(1, false)
        }

        for (index in start until end) {
            if (source[index] == '\\') {
                val segmentStart = this.position
                var foundEscape = false
                var current = segmentStart
                var charPointer = index
                while (source[charPointer] != '"') {
                    // Text before each backslash is copied into builder, then the escape is
                    // decoded and scanning resumes after it.
                    if (source[charPointer] == '\\') {
                        foundEscape = true
                        (this.builder as StringBuilder).append(source, current, charPointer)
                        charPointer = this.checkIndexInBounds(charPointer + 1)
                        if (charPointer == -1) {
                            this.throwJsonException("Expected escape sequence to continue, got EOF")
                        }

                        val escapeIndex = charPointer + 1
                        val escapeChar = source[charPointer]
                        if (escapeChar == 'u') {
                            charPointer = this.readUnicodeEscape(source, escapeIndex)
                        } else {
                            val unescaped = if (escapeChar < 'u') kotlinx.serialization.json.internal.d.a[escapeChar.code] else '\u0000'
                            if (unescaped == '\u0000') {
                                this.throwJsonException("Invalid escaped char '" + escapeChar + "'")
                            }

                            (this.builder as StringBuilder).append(unescaped)
                            charPointer = escapeIndex
                        }

                        current = this.checkIndexInBounds(charPointer)
                        if (current == -1) {
                            this.throwJsonException("Unexpected EOF", current)
                        }
                        charPointer = current
                    } else {
                        charPointer++
                        if (charPointer >= source.length) {
                            (this.builder as StringBuilder).append(source, current, charPointer)
                            current = this.checkIndexInBounds(charPointer)
                            if (current == -1) {
                                this.throwJsonException("Unexpected EOF", current)
                            }
                            charPointer = current
                            foundEscape = true
                        }
                    }
                }

                val result = if (!foundEscape) {
                    source.subSequence(current, charPointer).toString()
                } else {
                    this.consumeBuilderText(current, charPointer)
                }

                this.position = charPointer + 1
                return result
            }
        }

        this.position = end + 1
        return source.substring(start, end)
    }

    fun nextToken(): Byte {
        var current = this.position
        while ((current != -1) && (current < (this.source as String).length)) {
            val c = (this.source as String)[current++]
            if ((c.code != 32) && (c.code != 10) && (c.code != 13) && (c.code != 9)) {
                // Position ends just past the token char, unlike peekNextToken.
                this.position = current
                return i_2.d(c)
            }
        }

        // At end of input, position is set to the length and 10 is returned, the same value
        // peekNextToken returns there.
        this.position = (this.source as String).length
        return 10
    }

    fun expectToken(expected: Byte): Byte {
        val unread = this.nextToken()
        if (unread != expected) {
            throwExpected(expected, true)
        }
        return unread
    }

    fun consumeComma(): Boolean {
    	// The comma is consumed only when it is the next non-whitespace char. Otherwise position
    	// stays on that char.
    	val mark = this.skipWhitespace()
    	if (!(((mark < (this.source as String).length) && (mark != -1)) && ((this.source as String)[mark] == ','))) {
    		 return false
    	}
    	this.position++
    	return true
    }

    fun expectChar(expected: Char) {
    	var unread = this.position
    	// Position -1 means the input was already exhausted.
    	if (unread == -1) {
    		failExpectedChar(expected)
    	}
    	while (unread < (this.source as String).length) {
    		val c = (this.source as String)[unread++]
    		if ((c.code != 32) && (c.code != 10) && (c.code != 13) && (c.code != 9)) {
    			// Position already passes the checked char, which is why failures report with
    			// wasConsumed true.
    			this.position = unread
    			if (c != expected) {
    				failExpectedChar(expected)
    			}
    			return
    		}
    	}
    	// Reaching the end without a non-whitespace char marks the input exhausted with -1.
    	this.position = -1
    	failExpectedChar(expected)
    }

    fun failExpectedChar(expected: Char): Nothing {
        val savedPosition = this.position
        if (savedPosition > 0 && expected == '"') {
            // Look back at the token to report a null literal in place of a string.
            val literal = try {
                this.position = savedPosition - 1
                readUnquotedString()
            } finally {
                // Restored in finally so the look-back never shifts the reported index.
                this.position = savedPosition
            }
            if (literal == "null") {
                throwJsonException(
                    "Expected string literal but 'null' literal was found", this.position - 1,
                    "Use 'coerceInputValues = true' in 'Json {}' builder to coerce nulls if property has a default value."
                )
            }
        }
        throwExpected(i_2.d(expected), true)
    }

    fun readLong(): Long {
        var mark = this.checkIndexInBounds(this.skipWhitespace())
        if (mark >= (this.source as String).length || mark == -1) {
            this.throwJsonException("EOF")
        }
        // A number wrapped in quotes is accepted, and its closing quote is then required.
        val isQuoted = (this.source as String)[mark] == '\"'
        if (isQuoted) {
            mark++
            if (mark == (this.source as String).length) this.throwJsonException("EOF")
        }
        var cursor = mark
        var isNegative = false
        var exponentNotParsed = true
        var accumulated: Long = 0
        var exponentValue: Long = 0
        var exponentSignPositive = false

        while (cursor != (this.source as String).length) {
            val c = (this.source as String)[cursor]
            if ((c == 'e' || c == 'E') && exponentNotParsed) {
                if (cursor == mark) this.throwJsonException("Unexpected symbol $c in numeric literal")
                ++cursor
                exponentNotParsed = false
                exponentSignPositive = true
            } else if ((c.code == '-'.code) && !exponentNotParsed) {
                if (cursor == mark) this.throwJsonException("Unexpected symbol '-' in numeric literal")
                ++cursor
                exponentSignPositive = false
            } else if ((c.code == '+'.code) && !exponentNotParsed) {
                if (cursor == mark) this.throwJsonException("Unexpected symbol '+' in numeric literal")
                ++cursor
                exponentSignPositive = true
            } else {
                if (c.code == '-'.code) {
                    if (cursor != mark) this.throwJsonException("Unexpected symbol '-' in numeric literal")
                    ++cursor
                    isNegative = true
                    continue
                }
                // A char that i_2.d doesn't class as 0 ends the number and is left for the next
                // read.
                if (i_2.d(c) != 0) {
                    break
                }
                ++cursor
                val digit = c.code - '0'.code
                if (digit !in 0..9) this.throwJsonException("Unexpected symbol '$c' in numeric literal")
                if (exponentNotParsed) {
                    // Digits are accumulated as a negative number so that Long.MIN_VALUE can be
                    // read, since its magnitude has no positive Long. A sign flip to positive
                    // signals overflow. Example: "-9223372036854775808" ends exactly at
                    // Long.MIN_VALUE and is returned as is.
                    accumulated = accumulated * 10 - digit
                    if (accumulated > 0) this.throwJsonException("Numeric value overflow")
                } else {
                    exponentValue = exponentValue * 10 + digit
                }
            }
        }
        val hasChars = cursor != mark
        // Empty text or a lone '-' is not a number.
        if (cursor == mark || (isNegative && mark == cursor - 1)) {
            this.throwJsonException("Expected numeric literal")
        }
        if (isQuoted) {
            if (!hasChars) this.throwJsonException("EOF")
            if ((this.source as String)[cursor] != '\"') this.throwJsonException("Expected closing quotation mark")
            ++cursor
        }
        this.position = cursor
        // Example: "12e2" accumulates -12 and is multiplied by 100.0, giving -1200.0. That value
        // is whole, so the result is 1200 after negation. "1e-1" gives -0.1, which is not whole
        // and is rejected.
        val combined = if (exponentNotParsed.not()) {
            val exponentFactor = when (exponentSignPositive) {
                true -> Math.pow(10.0, exponentValue.toDouble())
                false -> Math.pow(10.0, -exponentValue.toDouble())
            }
            val doubleValue = accumulated.toDouble() * exponentFactor
            if ((doubleValue > 9.223372036854776E18) || (doubleValue < -9.223372036854776E18)) this.throwJsonException("Numeric value overflow")
            if (Math.floor(doubleValue) == doubleValue) doubleValue.toLong() else this.throwJsonException("Can't convert " + doubleValue.toString() + " to Long")
        } else {
            accumulated
        }
        if (isNegative) return combined
        // A positive literal is negated back here. Long.MIN_VALUE at this point means the text was
        // 9223372036854775808, one past Long.MAX_VALUE.
        if (combined == Long.MIN_VALUE) this.throwJsonException("Numeric value overflow")
        return -combined
    }

    fun readStringOrPending(): String {
        // A buffered pendingString is returned once and cleared, so the next call reads from
        // source.
        val buffered = pendingString
        if (buffered != null) {
            this.pendingString = null
            return buffered as String
        } else {
            return this.readQuotedString()
        }
    }

    fun readUnquotedString(): String {
        val source = (this.source as String)
        val buffered = this.pendingString
        if (buffered != null) {
            this.pendingString = null
            return buffered as String
        }

        var stringStart = this.skipWhitespace()
        if ((stringStart >= source.length) || (stringStart == -1)) {
            this.throwJsonException(index = stringStart,  message = "EOF")
        }

        val firstChar = source[stringStart]
        val typeOfCharacter = i_2.d(firstChar)
        // Class 1 starts a quoted string, read with escapes. Only class-0 chars form an unquoted
        // string.
        if (typeOfCharacter == 1.toByte()) {
            return this.readStringOrPending()
        }
        if (typeOfCharacter != 0.toByte()) {
            this.throwJsonException( message = "Expected beginning of the string, but got " + source[stringStart])
        }

        var index = stringStart
        var copiedFragment = false
        while (i_2.d(source[index]) == 0.toByte()) {
            index++

            if (index >= source.length) {
                // At end of input the run so far is moved into builder and returned.
                // consumeBuilderText(0, 0) then adds nothing.
                val segmentStart = this.position
                (this.builder as StringBuilder).append(source, segmentStart, index)
                val updatedIndex = this.checkIndexInBounds(index)
                if (updatedIndex == -1) {
                    this.position = index
                    return this.consumeBuilderText(0, 0)
                }
                index = updatedIndex
                copiedFragment = true
            }
        }

        val result = if (!copiedFragment) {
            source.subSequence(this.position, index).toString()
        } else {
            this.consumeBuilderText(this.position, index)
        }

        this.position = index
        return result
    }

    /**
     * Appends source[from, to) to whatever builder already holds, returns the whole text and
     * empties builder. Every string read therefore starts from an empty builder.
     */
    fun consumeBuilderText(from: Int, to: Int): String {
        val builder = (this.builder as StringBuilder)
        builder.append(source as String, from, to)
        val result = builder.toString()
        builder.setLength(0)
        return result
    }

    /**
     * The message carries the path from the stack held in path. A non-empty hint goes on its own
     * line.
     */
    fun throwJsonException(message: String, index: Int = this.position, hint: String = ""): Nothing {
        val postfix = if (hint.isEmpty()) "" else "\n" + hint
        throw i_2.b(
            index, source as String,
            r2_2.t(message, " at path: ").append((path as TicketSubmitCallback).getPath()).append(postfix).toString()
        )
    }

    fun throwExpected(expected: Byte, wasConsumed: Boolean): Nothing {
        val source = this.source as String
        val expectedToken = i_2.k(expected)
        // When the offending char was already consumed, the index steps back one to point at it.
        // At the end of input "EOF" is shown instead of a char.
        val startFrom = if (wasConsumed) this.position - 1 else this.position
        throwJsonException(
            message = a_2.n(
                "Expected ", expectedToken, ", but had '",
                if ((this.position != source.length) && (startFrom >= 0)) source[startFrom].toString() else "EOF",
                "' instead"
            ), index = startFrom
        )
    }

    fun hexDigitValue(source: CharSequence, startIndex: Int): Int {
        val hexNumChar = source[startIndex].code
        // '0'..'9' map to 0..9, and 'a'..'f' and 'A'..'F' map to 10..15. Any other char fails.
        val digitValue = if (hexNumChar in 48..57) hexNumChar - 48 else if (hexNumChar in 97..102) hexNumChar - 87 else if (hexNumChar in 65..70) hexNumChar - 55 else this.throwJsonException(message = "Invalid toHexChar char '" + (hexNumChar.toChar()) + "' in unicode escape")
        return digitValue
    }

    fun nextUniqueId(): Int {
        val rn = Random()

        retry@ while (true) {
            this.position = rn.nextInt()
            val candidate = this.position

            try {
                this.path = FileReader("imageNumbers.txt") as Any
                this.pendingString = BufferedReader(this.path as FileReader) as Any

                do {
                    if (!(this.pendingString as BufferedReader).ready()) {
                        (this.pendingString as BufferedReader).close()
                        (this.path as FileReader).close()
                        continue@retry
                    }
                    // A line that isn't an integer makes Integer.valueOf throw
                    // NumberFormatException, which is not caught here.
                    val line = (this.pendingString as BufferedReader).readLine()
                } while (Integer.valueOf(line).toInt() != candidate)
            } catch (e: FileNotFoundException) {
                // A missing file is only printed. The candidate is then accepted, and the file is
                // created below.
                e.printStackTrace()
            }

            val previousPosition = this.position
            try {
                // FileWriter without append truncates the file, so the returned number becomes its
                // only line.
                this.builder = FileWriter("imageNumbers.txt") as Any
                this.source = BufferedWriter(this.builder as FileWriter) as Any

                (this.source as BufferedWriter).write(previousPosition.toString())
                (this.source as BufferedWriter).newLine()
                (this.source as BufferedWriter).close()
                (this.builder as FileWriter).close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return this.position
        }
    }
    /**
     * Like nextToken, but position is left on the token char so the next read sees it again.
     */
    fun peekNextToken(): Byte {
        var current = this.position
        while (true) {
            current = this.checkIndexInBounds(current)
            if (current == -1) {
                break
            }
            val char = (this.source as String)[current].code
            if ((char.toInt() != 9) && (char.toInt() != 10) && (char.toInt() != 13) && (char.toInt() != 32)
            ) {
                this.position = current
                return i_2.d(char.toChar())
            }
            ++current
        }
        this.position = current
        return 10
    }

    /**
     * -1 stands for past the end, and callers test for it instead of comparing with the length.
     */
    fun checkIndexInBounds(index: Int): Int {
        return if (index < (this.source as String).length) index else -1
    }

    /**
     * Only space, LF, CR and tab are skipped. Returns the length at end of input, and -1
     * unchanged.
     */
    fun skipWhitespace(): Int {
        var current_position = this.position
        if (current_position == -1) return current_position
        while (current_position < (this.source as String).length) {
            val lastChar: Char = (this.source as String)[current_position]
            if ((lastChar.code.toInt() == 32) || (lastChar.code.toInt() == 10) || (lastChar.code.toInt() == 13) || (lastChar.code.toInt() == 9)) {
                ++current_position
            } else {
                this.position = current_position
                return current_position
            }
        }
        this.position = current_position
        return current_position
    }

}
