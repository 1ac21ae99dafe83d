package com.alipay.pushsdk.push.packet;

/**
 * A packet the client sends to the push server.
 */
public class RegisterRequest extends Packet {
}
