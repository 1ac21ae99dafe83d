/* Stand-in for the table library com.bin.david.form (SmartTable), not served by any registry: the measured table, its merge cells per row and column and each row's height. */
package com.bin.david.form.data;

public class TableInfo {
    private Cell[][] rangeCells;
    private int[] lineHeightArray;

    public Cell[][] getRangeCells() {
        return rangeCells;
    }

    public void setRangeCells(Cell[][] rangeCells) {
        this.rangeCells = rangeCells;
    }

    public int[] getLineHeightArray() {
        return lineHeightArray;
    }

    public void setLineHeightArray(int[] lineHeightArray) {
        this.lineHeightArray = lineHeightArray;
    }
}
