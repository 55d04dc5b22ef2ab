/*
 * Contract for an editing field: read-write and mandatory flags, visibility, a value and its
 * display text.
 */
package com.callebex.np.gui.control;

public interface CEditor {
    public void setReadWrite(boolean isReadWrite) ;
    public boolean isReadWrite();
    public void setMandatory(boolean mend);
    public boolean isMandatory();
    public void setBackground(boolean mend);
    public void setVisible(boolean e) ;
    public void setValue(Object value);
    public Object getValue();
    public String getDisplay();
}
