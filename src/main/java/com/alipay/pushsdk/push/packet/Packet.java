package com.alipay.pushsdk.push.packet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One push protocol packet: message id, message type and a data string. On the wire a packet is
 * one JSON line {"id":..,"type":..,"data":".."}.
 */
public class Packet {

	private int msgId;
	private int msgType;
	private String data = "";

	public int getId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String toLine() throws JSONException {
		return new JSONObject().put("id", msgId).put("type", msgType).put("data", data).toString();
	}

	public static Packet fromLine(String line) throws JSONException {
		JSONObject json = new JSONObject(line);
		Packet packet = new Packet();
		packet.setMsgId(json.optInt("id", -1));
		packet.setMsgType(json.optInt("type"));
		packet.setData(json.optString("data"));
		return packet;
	}
}
