/*
 * Lists the 2D and 3D view modes, whose codes getMode returns as 0 and 1.
 */
package com.norbetor.android.map;

public enum FMViewMode {
    FMVIEW_MODE_2D(0),
    FMVIEW_MODE_3D(1);
    private int mode = 1;

    FMViewMode(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return this.mode;
    }
}
