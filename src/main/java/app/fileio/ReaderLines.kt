/*
 * Wraps a BufferedReader as a lazy Sequence of lines. It reads at most one line ahead, and only
 * when hasNext is called.
 */
package app.fileio

import java.io.BufferedReader
import java.util.NoSuchElementException

private class ReaderLines(
    private val reader: BufferedReader
) : Sequence<String> {
    /**
     * Each iterator shares the same reader, so a second iteration continues from where the first
     * stopped.
     */
    override fun iterator(): Iterator<String> = object : Iterator<String> {
        private var nextLine: String? = null
        private var endOfStream = false

        override operator fun next(): String {
            if (!hasNext()) throw NoSuchElementException()
            val line = nextLine
            nextLine = null
            return line!!
        }

        override operator fun hasNext(): Boolean {
            if (nextLine == null && !endOfStream) {
                nextLine = reader.readLine()
                // Once readLine returns null, endOfStream stops any further reads on later hasNext
                // calls.
                if (nextLine == null) endOfStream = true
            }

            return nextLine != null
        }
    }
}
