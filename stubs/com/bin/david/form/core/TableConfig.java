/* Stand-in for the table library com.bin.david.form (SmartTable), not served by any registry: the table's drawing settings, its shared paint and zoom. */
package com.bin.david.form.core;

import android.graphics.Paint;

public class TableConfig {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float zoom = 1f;

    public Paint getPaint() {
        return paint;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
