package com.norriria.android.phone.common.utils;

import com.norriria.android.bankstatement.utils.Murmurs;

import java.math.BigDecimal;

public class MurmurHash {

    /**
     * Bucket 0..99 of a device id: the unsigned 64-bit murmur hash modulo 100. A null id falls in
     * bucket 0.
     */
    public static int parseToBucket(String did) {
        if (did == null) {
            return 0;
        }
        return Murmurs.hashUnsigned(did).remainder(BigDecimal.valueOf(100)).intValue();
    }
}
