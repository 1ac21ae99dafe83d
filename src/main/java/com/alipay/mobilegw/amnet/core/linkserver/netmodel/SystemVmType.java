/*
 * Names the VM types a device can report; each constant keeps a fixed integer that getValue hands
 * to the Wire protobuf runtime as its encoded value.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.norriria.android.hotspot.Hack;
import com.squareup.wire.ProtoEnum;

/**
 * device vm type（设备支持的VM类型）
 */
public enum SystemVmType implements ProtoEnum {
    /**
     * Zero marks a device with no supported VM.
     */
    NotSupport(0),

    /**
     * android vm
     */
    Dalvik(1),

    /**
     * android vm
     */
    ART(2),

    Lemur(3),

    AOC(4);

    private final int value;

    private SystemVmType(int value) {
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
