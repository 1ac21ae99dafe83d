/*
 * Stretches a cell's drawing rectangle so that it covers a merged range of cells. setTableData
 * must be called first, because it caches the table's range cells, indexed as [row][col]. For a
 * Cell whose row and col are both other than -1, correctCellRect treats them as spans: it sums the
 * widths of the spanned columns and the heights of the spanned rows, scales the sums, and sets
 * right and bottom from them. A Cell that has -1 gives null, and in every other case the rectangle
 * comes back unchanged.
 */
package com.bin.david.form.component;

import android.graphics.Rect;

import com.bin.david.form.data.Cell;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;

import java.util.List;

public class GridDrawer<T> {
    private Cell[][] rangePoints;
    private TableData<T> tableData;

    public GridDrawer() {
    }
    public void setTableData(TableData<T> tableData){
        this.tableData = tableData;
        rangePoints = tableData.getTableInfo().getRangeCells();
    }
    public Rect correctCellRect(int row, int col, Rect cell, float scale) {
        if (rangePoints != null && rangePoints.length > row) {
            Cell p = rangePoints[row][col];
            if (p != null) {
                if(p.col != -1 && p.row != -1){
                    List<Column> columns = tableData.getChildColumns();
                    int[] lineHeightInfo = tableData.getTableInfo().getLineHeightArray();
                    int width=0;
                    int height = 0;
                    // For example, col 2 with p.col 3 sums the widths of columns 2, 3 and 4,
                    // stopping early at the last column.
                    for(int i = col;i<Math.min(columns.size(),p.col+col);i++){
                        width+=columns.get(i).getComputeWidth();
                    }
                    for(int i = row ; i <Math.min(lineHeightInfo.length,p.row+row);i++){
                        height+=lineHeightInfo[i];
                    }
                    cell.right= (int) (cell.left+width*scale);
                    cell.bottom = (int) (cell.top+height*scale);
                }
                else{
                    cell= null;
                }
            }
        }
        return cell;
    }

}
