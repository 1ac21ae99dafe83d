/*
 * Hashes bytes or a string to a 64-bit value by multiplicative mixing over 8-byte little-endian
 * words, and can report that value as an unsigned BigDecimal.
 */
package com.norriria.android.bankstatement.utils;

import java.math.BigDecimal;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Murmurs {
    public static Long hash( byte[] data) {
        final long m = 0xc6a4a7935bd1e995L;
        final int r = 47;

        // Every multiplication wraps modulo 2^64; an empty array skips the loop and the tail step,
        // so only the final mixing runs.
        long h = 0x1234ABCDL ^ (data.length * m);

        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        ByteOrder original = byteBuffer.order();
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        while (byteBuffer.remaining() >= 8) {
            long k = byteBuffer.getLong();

            k *= m;
            k ^= k >>> r;
            k *= m;

            h ^= k;
            h *= m;
        }

        // The 1 to 7 leftover bytes are copied into a zeroed 8-byte buffer and read as one
        // little-endian long, so they fill its low-order bytes.
        if (byteBuffer.remaining() > 0) {
            ByteBuffer finish = ByteBuffer.allocate(8).order(
                    ByteOrder.LITTLE_ENDIAN);

            ((Buffer) finish.put(byteBuffer)).rewind();
            h ^= finish.getLong();
            h *= m;
        }

        h ^= h >>> r;
        h *= m;
        h ^= h >>> r;

        byteBuffer.order(original);
        return h;
    }

    public static Long hash( String data) {
        // getBytes() uses the platform default charset, so the hash of non-ASCII text depends on
        // that charset.
        return hash(data.getBytes());
    }

    /**
     * For a negative value, clearing the sign bit gives value + 2^63, and adding Long.MAX_VALUE
     * and then 1 adds another 2^63; so -1 becomes 18446744073709551615.
     */
    public static BigDecimal readUnsignedLong(long value){
        if (value >= 0) {
            return new BigDecimal(value);
        } else {
            return (BigDecimal.valueOf(Long.MAX_VALUE & value))
                        .add(BigDecimal.valueOf(Long.MAX_VALUE))
                        .add(BigDecimal.valueOf(1));
        }
    }

    public static BigDecimal hashUnsigned( String data){
        long hashed = hash(data);
        return readUnsignedLong(hashed);
    }

    public static BigDecimal hashUnsigned(byte[] data){
        long hashed = hash(data);
        return readUnsignedLong(hashed);
    }
}
