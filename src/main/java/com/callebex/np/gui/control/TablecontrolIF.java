package com.callebex.np.gui.control;

import java.awt.Color;

/**
 * Per-cell callbacks keyed by row index and column name, deciding whether a cell is editable and
 * what its cell colour and background colour are.
 */
public interface TablecontrolIF {
    public boolean isCelleditable(int rowIndex,String colname);
    public Color getCellcolor(int rowIndex,String colname);
    public Color getCellbgcolor(int rowIndex,String colname);
}
