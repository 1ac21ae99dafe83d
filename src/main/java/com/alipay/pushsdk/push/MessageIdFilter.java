/*
 * Packet filter that accepts only packets whose id equals the id fixed at construction.
 */
package com.alipay.pushsdk.push;

import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.connection.PacketFilter;
import com.nortenix.dex2jar2;

public final class MessageIdFilter implements PacketFilter {
	private int messageId = -1;
	
	/**
	 * Negative ids are rejected, so the -1 default never survives construction.
	 */
	public MessageIdFilter(int msgId) {		
		if (msgId >= 0) {
			this.messageId = msgId;
		} else {
			throw new IllegalArgumentException("Msg ID is invalid.");
		}
	}

	@Override
	public boolean accept(Packet packet) {
		dex2jar2.mark(dex2jar2.check() ? 1 : 0);
		// A null packet is never accepted.
		if(packet != null && packet.getId() == this.messageId) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		dex2jar2.mark(dex2jar2.check() ? 1 : 0);
		return "PacketIDFilter by id: " + this.messageId;
	}
}
