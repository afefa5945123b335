/*
 * Checks FilePartReader on a 24-byte file that mixes a CRLF line, Cyrillic text, an empty line and
 * a last line with no newline. read returns the lines together with the carriage, so chained reads
 * can be checked against byte positions.
 */
package ru.evdaren.utilities

import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

import static org.junit.jupiter.api.Assertions.assertEquals

class FilePartReaderTest {
    @TempDir
    File root

    /** 24 байта: "один\r\n" 0-9, "two\n" 10-13, "\n" 14, "four\n" 15-19, "five" 20-23 */
    private File log() {
        File file = new File(root, "task.log")
        file.text = "один\r\ntwo\n\nfour\nfive"
        return file
    }

    private static List read(File file, long carriage, long offset, boolean reverse, String regular = null) {
        FilePartReader reader = new FilePartReader(file, carriage, offset, reverse, regular)
        return [reader.lines, reader.carriage]
    }

    @Test
    void readsGoOnFromCarriageLeavingCutLinesForTheNextRead() {
        File file = log()
        // The window 0-11 ends inside two. Only один is read, with its \r stripped, and carriage
        // stops at 10, the start of the cut line.
        assertEquals([["один"], 10L], read(file, 0, 12, false))
        assertEquals([["two", "", "four", "five"], 24L], read(file, 10, 100, false))
        // The window is 13-23. Byte 13 ends two, so the empty line at 14 is the last whole one and
        // carriage becomes 14.
        assertEquals([["five", "four", ""], 14L], read(file, 24, 11, true))
        // The window starts at 0, so the first line is read too, again without its \r.
        assertEquals([["two", "один"], 0L], read(file, 14, 100, true))
    }

    @Test
    void regularFiltersLinesWhileTheCarriageMoves() {
        File file = log()
        // один is written with a Cyrillic о, so the Latin o matches only two and four.
        assertEquals([["two", "four"], 24L], read(file, 0, 100, false, "o"))
        assertEquals([["four", "two"], 0L], read(file, 24, 100, true, "o"))
        // a window inside one line reads nothing and stays put
        assertEquals([[], 10L], read(file, 10, 3, false))
        assertEquals([[], 13L], read(file, 13, 3, true))
    }
}
