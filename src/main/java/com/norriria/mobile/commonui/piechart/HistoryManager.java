package com.norriria.mobile.commonui.piechart;

import java.util.LinkedList;

/**
 * The last touch samples of a drag (at most capacity), used for the fling speed.
 */
public class HistoryManager {
    private final int capacity;
    private final LinkedList<HistoryModel> items = new LinkedList<HistoryModel>();

    public HistoryManager(int capacity) {
        this.capacity = Math.max(2, capacity);
    }

    public void append(float x, float y, long time) {
        items.addLast(new HistoryModel(x, y, time));
        while (items.size() > capacity) {
            items.removeFirst();
        }
    }

    public HistoryModel getLastItem() {
        return items.isEmpty() ? null : items.getLast();
    }

    public void reset() {
        items.clear();
    }

    /**
     * Angular speed around center in degrees per ms over the samples kept (clockwise positive),
     * 0 with fewer than two samples or no elapsed time.
     */
    public float getLastSpeed(Point center) {
        if (items.size() < 2) {
            return 0;
        }
        HistoryModel first = items.getFirst();
        HistoryModel last = items.getLast();
        long dt = last.time - first.time;
        if (dt <= 0) {
            return 0;
        }
        float total = 0;
        HistoryModel prev = null;
        for (HistoryModel h : items) {
            if (prev != null) {
                float a0 = DegreeUtil.getEventAngle(new Point(prev.x, prev.y), center);
                float a1 = DegreeUtil.getEventAngle(new Point(h.x, h.y), center);
                total += DegreeUtil.adjust180(a1 - a0);
            }
            prev = h;
        }
        return total / dt;
    }
}
