/*
 * Finds the first table row, starting from a given row and wrapping round, in which any displayed
 * column's model value contains the search text, ignoring case. search stores the text and
 * restarts at the last hit, so it can return the same row; searchNext starts one row later. A hit
 * stores lastRow and lastCol, while a miss returns -1 and leaves them unchanged.
 */
package com.callebex.np.gui.control;

public class TableSearcher {
    CTable table;
    String searchText = "";
    int lastRow = -1;
    int lastCol = 0;
    public TableSearcher(CTable tbl){
        table = tbl;
    }
    public int search(String s){
        searchText = s;
        return findRow(lastRow);
    }
    public int searchNext(){
        return findRow(lastRow+1);
    }
    public int getLastrow() {
        return lastRow;
    }

    public void setLastrow(int lastrow) {
        this.lastRow = lastrow;
    }

    /**
     * A start below 0 or past the last row becomes 0. With five rows and lastRow 3, searchNext
     * scans row 4 and then rows 0 to 3. An empty search text matches the first column of the start
     * row, because indexOf("") is 0.
     */
    private int findRow(int startRow){
        if (startRow < 0){
            startRow = 0;
        }
        DBTableModel model = (DBTableModel)table.getModel();
        if (startRow > model.getRowCount() - 1){
            startRow = 0;
        }
        int i,j;
        String buf;
        for (i=startRow ; i<model.getRowCount(); i++){
            // j is a view column index, converted to the model's column for getItemValue; lastCol
            // keeps the view index.
            for (j=0; j<table.getColumnCount(); j++){
                buf = model.getItemValue(i, table.convertColumnIndexToModel(j));
                if (buf.toLowerCase().indexOf(searchText.toLowerCase()) >=0 ){
                    lastRow = i;
                    lastCol = j;
                    return i;
                }
            }
        }
        if (startRow > 0){
            for (i=0 ; i<startRow && i <model.getRowCount(); i++){
                for (j=0; j<table.getColumnCount(); j++){
                    buf = model.getItemValue(i, table.convertColumnIndexToModel(j));
                    if (buf.toLowerCase().indexOf(searchText.toLowerCase()) >=0 ){
                        lastRow = i;
                        lastCol = j;
                        return i;
                    }
                }
            }        
        }
        return  -1 ;
    }
    public int getLastcol() {
        return lastCol;
    }
}
