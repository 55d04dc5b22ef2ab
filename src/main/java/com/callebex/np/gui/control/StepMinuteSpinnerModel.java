/*
 * Spinner model for minute values 0 to 59 that moves by a fixed step, wraps past the hour and
 * snaps each result to a multiple of the step.
 */
package com.callebex.np.gui.control;

import javax.swing.SpinnerNumberModel;

class StepMinuteSpinnerModel extends SpinnerNumberModel {

    private int step;

    public StepMinuteSpinnerModel(int step) {
        super(0, 0, 59, 1);
        this.step = step;
    }

    public Object getNextValue() {
        int buf = ((Integer) getValue()).intValue();
        buf += step;
        if (buf >= 60) {
            buf -= 60;
        }
        // Next adds the step, wraps at 60 and rounds down; with step 15, the value 50 becomes 65,
        // then 5, then 0.
        int ret = buf / step;
        return new Integer(ret * step);

    }

    public Object getPreviousValue() {
        int buf = ((Integer) getValue()).intValue();
        buf -= step;
        if (buf < 0) {
            buf += 60;
        }
        int ret = buf / step;
        // Previous rounds up instead, and any result above 59 becomes 0; with step 15, the value 7
        // becomes 52, rounds up to 60, and so gives 0.
        if ((buf % step) != 0) {
            ret ++;
        }
        if (ret * step > 59) {
            ret = 0;
        }
        return new Integer(ret * step);

    }
}
