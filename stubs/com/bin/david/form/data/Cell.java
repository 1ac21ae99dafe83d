/* Stand-in for the table library com.bin.david.form (SmartTable), not served by any registry: a merged range's origin spans col columns and row rows; a cell covered by a merge has -1 in both. */
package com.bin.david.form.data;

public class Cell {
    public int col;
    public int row;

    public Cell(int col, int row) {
        this.col = col;
        this.row = row;
    }
}
