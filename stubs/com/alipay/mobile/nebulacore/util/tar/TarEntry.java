/* Stand-in for the Nebula H5 container core (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebulacore.util.tar;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;

/** One entry of an offline-app tar, read with commons-compress. */
public class TarEntry {
    private final TarArchiveEntry entry;

    TarEntry(TarArchiveEntry entry) {
        this.entry = entry;
    }

    public String getName() {
        return entry.getName();
    }

    public boolean isDirectory() {
        return entry.isDirectory();
    }

    public long getSize() {
        return entry.getSize();
    }
}
