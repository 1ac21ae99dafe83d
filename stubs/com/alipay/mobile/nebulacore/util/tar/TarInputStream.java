/* Stand-in for the Nebula H5 container core (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebulacore.util.tar;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a tar entry by entry; read() returns the bytes of the current entry. */
public class TarInputStream extends FilterInputStream {
    private final TarArchiveInputStream tar;

    public TarInputStream(InputStream in) {
        this(new TarArchiveInputStream(in));
    }

    private TarInputStream(TarArchiveInputStream tar) {
        super(tar);
        this.tar = tar;
    }

    public TarEntry getNextEntry() throws IOException {
        TarArchiveEntry entry = tar.getNextEntry();
        return entry == null ? null : new TarEntry(entry);
    }
}
