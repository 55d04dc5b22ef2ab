/*
 * Contract for a popup that can show itself and holds a value and a format.
 */
package com.callebex.np.gui.control;

public interface CFieldPopup {

    public void show();
    public void setValue(Object e);
    public Object getValue();
    public void setFormat(Object format);
    public Object getFormat();
}
