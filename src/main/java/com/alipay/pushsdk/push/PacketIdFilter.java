/*
 * Accepts only packets whose ID equals a non-negative message ID fixed at construction, for use
 * wherever a PacketFilter is applied.
 */
package com.alipay.pushsdk.push;

import com.alipay.pushsdk.push.connection.PacketFilter;
import com.alipay.pushsdk.push.packet.Packet;

/**
 * 过滤无效Packet。
 */
public final class PacketIdFilter implements PacketFilter {

    /** 消息ID。 */
    private int msgId = -1;

    /**
     * 构造函数。
     * 
     * @param id
     *            消息ID。
     */
    public PacketIdFilter(int id) {
        // Rejecting negatives means the -1 default never survives construction.
        if (id < 0) {
            throw new IllegalArgumentException("Msg ID is invalid.");
        }
        msgId = id;
    }

    /**
     * 确认是否有效Packet。
     * 
     * @param packet
     *            Packet。
     * @return boolean。
     */
    @Override
    public final boolean accept(Packet packet) {
        // A null packet yields false rather than throwing; with id 7, only packets whose getId
        // returns 7 pass.
        return null != packet && packet.getId() == msgId;
    }

    @Override
    public final String toString() {
        return "PacketIDFilter by id: " + msgId;
    }
}
