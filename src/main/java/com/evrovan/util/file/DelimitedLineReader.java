/*
 * Splits UTF-8 text, read from a file or a stream through a ContentReader, into tab-separated
 * rows, and passes each row that has enough fields to a RowCallback.
 */
package com.evrovan.util.file;

import android.text.TextUtils;

import java.io.InputStream;

public final class DelimitedLineReader {
    private int columnCount;
    private char delimiter;

    public DelimitedLineReader(int columns) {
        super();
        this.delimiter = '\t';
        this.columnCount = columns;
    }

    // Splits the text into lines of delimited fields; only lines with exactly columnCount fields are reported.
    private void parseLines(String text, RowCallback callback) {
        int len = text.length();
        int start = 0;
        int count = 0;
        // One array is reused for every row, so a callback that keeps a row must copy it.
        String[] cols = new String[this.columnCount];
        int i = 0;
        while(i < len) {
            char ch = text.charAt(i);
            if(ch == this.delimiter || ch == '\n') {
                // Empty fields are dropped, so "a\t\tb" gives two fields, and fields past
                // columnCount are ignored; a '\r' just before a delimiter or newline is cut off.
                if(count < this.columnCount && start < i) {
                    int pos = text.charAt(i - 1) == '\r' ? i - 1 : i;
                    cols[count] = text.substring(start, pos);
                    ++count;
                }
                start = i + 1;

                if(ch == '\n') {
                    // With columns 2, the line "a\tb\tc\n" is still reported, as [a, b]. Text
                    // after the last '\n' is never reported.
                    if(count == this.columnCount) {
                        callback.onRow(cols);
                    }

                    start = i + 1;
                    count = 0;
                }
            }

            ++i;
        }
    }

    public final void readLinesFromFile(String path, ContentReader reader, RowCallback callback) {
        String txt = reader.readFileString(path);
        if(!TextUtils.isEmpty(txt)) {
            this.parseLines(txt, callback);
        }
    }

    public final void readLinesFromStream(InputStream input, ContentReader reader, RowCallback callback) {
        String txt = reader.readString(input);
        if(!TextUtils.isEmpty(txt)) {
            this.parseLines(txt, callback);
        }
    }
}
