/*
 * Reads an HTTP response body that has no declared length by reading the wrapped stream until it
 * returns -1, and copies each chunk it returns into the cache request through the base class. When
 * the end is reached, read marks the stream exhausted and calls endOfInput(false). Closing the
 * stream before that point calls unexpectedEndOfInput instead.
 */
package android.taobao.httpresponsecache.compat.libcore.net.http;

import android.taobao.httpresponsecache.compat.java.util.Arrays;

import java.io.IOException;
import java.io.InputStream;
import java.net.CacheRequest;

/**
 * An HTTP body with no declared length. It is read until the underlying
 * stream is exhausted, and the data read is written to the cache request.
 */
final class UnknownLengthHttpInputStream extends AbstractHttpInputStream {
    /**
     * Set once the wrapped stream returns -1. After that, reads return -1 without touching the
     * stream, and close uses the flag to tell a fully read body from an abandoned one.
     */
    private boolean inputExhausted;

    UnknownLengthHttpInputStream(InputStream is, CacheRequest cacheRequest, HttpEngine httpEngine)
            throws IOException {
        super(is, httpEngine, cacheRequest);
    }

    public int read(byte[] buffer, int offset, int count) throws IOException {
        Arrays.checkOffsetAndCount(buffer.length, offset, count);
        checkNotClosed();
        if (in == null || inputExhausted) {
            return -1;
        }
        int read = in.read(buffer, offset, count);
        if (read == -1) {
            inputExhausted = true;
            endOfInput(false);
            return -1;
        }
        // Only the bytes actually read are cached, not count. For example, a request for 8192
        // bytes that yields 512 writes 512 bytes to the cache.
        cacheWrite(buffer, offset, read);
        return read;
    }

    public int available() throws IOException {
        checkNotClosed();
        return in == null ? 0 : in.available();
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (!inputExhausted) {
            unexpectedEndOfInput();
        }
    }
}
