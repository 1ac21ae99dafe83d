package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.norriria.android.hotspot.Hack;
import com.squareup.wire.ProtoEnum;

/**
 * supported compression algorithm（支持的压缩算法）
 */
public enum SupportedCA implements ProtoEnum {
    /**
     * no compression algorithm（不支持压缩算法）
     */
    NO_CA(0),

    /**
     * Deflate
     */
    DEFLATE(1),

    /**
     * Lz4
     */
    LZ4(2),

    /**
     * Brotli
     */
    BROTLI(3),

    /**
     * zstd
     */
    ZSTD(4);

    /**
     * getValue returns this number, not the ordinal, so reordering the constants keeps their
     * encoding but renumbering changes it.
     */
    private final int value;

    private SupportedCA(int value) {
        this.value = value;
        Class<Hack> c = Hack.class;
    }

    /**
     * Return the constant's value.
     */
    @Override
    public final int getValue() {
        return this.value;
    }
}
