/* Stand-in for the table library com.bin.david.form (SmartTable), not served by any registry: one table column and the width measured for it. */
package com.bin.david.form.data.column;

public class Column<T> {
    private int computeWidth;

    public int getComputeWidth() {
        return computeWidth;
    }

    public void setComputeWidth(int computeWidth) {
        this.computeWidth = computeWidth;
    }
}
