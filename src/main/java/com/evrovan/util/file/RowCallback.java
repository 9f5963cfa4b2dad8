/*
 * Receives each row that DelimitedLineReader accepts, as an array of fields.
 */
package com.evrovan.util.file;

public interface RowCallback {
    public abstract void onRow(String[] row);
}
