/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** The actions a plugin takes. */
public class H5EventFilter {
    private final Set<String> actions = new LinkedHashSet<String>();

    public void addAction(String action) {
        if (action != null && action.length() > 0) {
            actions.add(action);
        }
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }

    public Iterator<String> actionIterator() {
        return actions.iterator();
    }

    public int size() {
        return actions.size();
    }
}
