/*
 * Builds direct, native-byte-order float and int buffers from arrays or sizes, at 4 bytes per
 * element. Each buffer is rewound to position 0 so the caller can read it from the start.
 */
package com.alipay.flab.flabar;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class MemUtil {

    public static FloatBuffer makeFloatBufferFromArray(float[] coords) {
        ByteBuffer bb = ByteBuffer
                .allocateDirect(coords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        ((Buffer) fb).position(0);
        return fb;
    }

    public static FloatBuffer makeFloatBuffer(int size) {
        // Fresh direct buffers start zero-filled, so this gives size zero floats.
        ByteBuffer bb = ByteBuffer.allocateDirect(size*4) ;
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        ((Buffer) fb).position(0);
        return fb;
    }

    public static FloatBuffer makeFloatBuffer(float[] data) {
        ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 4) ;
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(data);
        ((Buffer) fb).position(0);
        return fb;
    }

    public static IntBuffer makeIntBuffer(int[] data) {
        ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 4) ;
        bb.order(ByteOrder.nativeOrder());
        IntBuffer ib = bb.asIntBuffer() ;
        ib.put(data);
        ((Buffer) ib).position(0);
        return ib;
    }
}
