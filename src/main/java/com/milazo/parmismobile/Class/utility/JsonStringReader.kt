package com.milazo.parmismobile.Class.utility

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.Arrays
import java.util.Random

/**
 * kind selects the mode: the given base (the String parser kind is kept out, see
 * JsonStringReader.library-roles.txt). The untyped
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
                this.source = any
                any.close()
                (builder as FileWriter).close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun toString(): String {
        when (kind) {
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


    fun nextUniqueId(): Int {
        val rn = Random()

        retry@ while (true) {
            this.position = rn.nextInt()
            val candidate = this.position

            try {
                this.path = FileReader("imageNumbers.txt")
                this.pendingString = BufferedReader(this.path as FileReader)

                do {
                    if (!(this.pendingString as BufferedReader).ready()) {
                        (this.pendingString as BufferedReader).close()
                        (this.path as FileReader).close()
                        break
                    }
                    // A line that isn't an integer makes Integer.valueOf throw
                    // NumberFormatException, which is not caught here.
                    val line = (this.pendingString as BufferedReader).readLine()
                    if (Integer.valueOf(line).toInt() == candidate) {
                        (this.pendingString as BufferedReader).close()
                        (this.path as FileReader).close()
                        continue@retry
                    }
                } while (true)
            } catch (e: FileNotFoundException) {
                // A missing file is only printed. The candidate is then accepted, and the file is
                // created below.
                e.printStackTrace()
            }

            val previousPosition = this.position
            try {
                // FileWriter in append mode keeps earlier lines, so the returned number is added as
                // a new line.
                this.builder = FileWriter("imageNumbers.txt", true)
                this.source = BufferedWriter(this.builder as FileWriter)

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

}
