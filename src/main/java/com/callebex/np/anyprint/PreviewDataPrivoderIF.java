/*
 * Supplies a preview with its page count, per-page data loading and print start.
 */
package com.callebex.np.anyprint;

public interface PreviewDataPrivoderIF
{
    int getSize();

    void updateDatda(int pagenum);

    void statrprint();
}
