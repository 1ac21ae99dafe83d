package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.norriria.android.hotspot.Hack;
import com.squareup.wire.ProtoEnum;

/**
 * supported compression algorithm（支持的压缩算法）
 */
public enum SupportedCAEnum implements ProtoEnum {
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
     * Same numbering as SupportedCA, from 0 for none to 4 for zstd. getValue returns it instead of
     * the ordinal.
     */
    private final int value;

    private SupportedCAEnum(int value) {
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
