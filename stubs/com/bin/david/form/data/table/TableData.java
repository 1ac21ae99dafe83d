/* Stand-in for the table library com.bin.david.form (SmartTable), not served by any registry: a table's leaf columns and its measured info. */
package com.bin.david.form.data.table;

import com.bin.david.form.data.TableInfo;
import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.List;

public class TableData<T> {
    private final List<Column> childColumns = new ArrayList<Column>();
    private final TableInfo tableInfo = new TableInfo();

    public List<Column> getChildColumns() {
        return childColumns;
    }

    public TableInfo getTableInfo() {
        return tableInfo;
    }
}
