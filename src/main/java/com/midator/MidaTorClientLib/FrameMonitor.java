/*
 * Holds a time value and a count, both fixed when constructed and never changed.
 */
package com.midator.MidaTorClientLib;

final class FrameMonitor {
    public final long time;
    public final long count;

    public FrameMonitor(long time, long count) {
        this.time = time;
        this.count = count;
    }
}
