/*
 * Reads the whole lines of a UTF-8 text file that lie inside a byte window, forward or in reverse,
 * optionally keeping only the lines in which a regular expression is found. A line cut by the
 * window's edge is left for the next read, which goes on from carriage.
 */
package ru.evdaren.utilities

import java.util.regex.Pattern

/**
 * Чтение части текстового файла построчно
 */
class FilePartReader implements Serializable{
    /**
     * Позиция, с которой продолжится следующее чтение в том же направлении
     */
    long carriage
    /**
     * Прочитанные строки, при обратном чтении - от последней к первой
     */
    List<String> lines = []

    /**
     * Прочитать часть файла
     * @param file файл
     * @param carriage позиция с которой следует вести выборку
     * @param offset размер выборки
     * @param reverse порядок чтения
     * @param regular регулярное выражение фильтрации строк
     */
    FilePartReader(File file, long carriage, long offset, boolean reverse, String regular = null) {
        long length = file.length()
        long start = Math.max(0L, Math.min(length, reverse ? carriage - offset : carriage))
        long end = Math.max(start, Math.min(length, reverse ? carriage : carriage + offset))
        byte[] bytes = new byte[(int) (end - start)]
        new RandomAccessFile(file, "r").withCloseable { RandomAccessFile it ->
            it.seek(start)
            it.readFully(bytes)
        }
        Pattern pattern = regular != null ? Pattern.compile(regular) : null
        Closure add = { int from, int to ->
            if (to > from && bytes[to - 1] == (byte) '\r') {
                to--
            }
            String line = new String(bytes, from, to - from, "UTF-8")
            if (pattern == null || pattern.matcher(line).find()) {
                lines << line
            }
        }
        int n = bytes.length
        if (reverse) {
            // Окно заканчивается на границе строки, перевод строки в его конце относится к последней строке
            int lineEnd = n > 0 && bytes[n - 1] == (byte) '\n' ? n - 1 : n
            int lineStart = n
            for (int i = lineEnd - 1; i >= 0; i--) {
                if (bytes[i] == (byte) '\n') {
                    add(i + 1, lineEnd)
                    lineStart = i + 1
                    lineEnd = i
                }
            }
            // Первая строка файла начинается с нулевого байта
            if (start == 0 && n > 0) {
                add(0, lineEnd)
                lineStart = 0
            }
            this.carriage = start + lineStart
        } else {
            int lineStart = 0
            for (int i = 0; i < n; i++) {
                if (bytes[i] == (byte) '\n') {
                    add(lineStart, i)
                    lineStart = i + 1
                }
            }
            // Последняя строка файла может не заканчиваться переводом строки
            if (end == length && lineStart < n) {
                add(lineStart, n)
                lineStart = n
            }
            this.carriage = start + lineStart
        }
    }
}
