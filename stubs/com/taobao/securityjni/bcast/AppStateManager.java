/* Stand-in for the Taobao security SDK's broadcast parser (com.taobao.securityjni.bcast.AppStateManager, native, not served by
   any registry). The "setaobao.bbox.DNS" broadcast carries the string list extra "domainip", one "host=ip,ip" entry per host,
   with numeric IPv4 addresses; it is read into one DoaminIP per host. */
package com.taobao.securityjni.bcast;

import android.content.Intent;

import java.util.ArrayList;

public class AppStateManager {
    public static final String EXTRA_DOMAIN_IP = "domainip";

    public static class DoaminIP {
        public String name;
        public byte[][] ip;
    }

    public static ArrayList ParserDomainIP(Intent intent) {
        ArrayList<String> entries = intent.getStringArrayListExtra(EXTRA_DOMAIN_IP);
        if (entries == null) {
            return null;
        }
        ArrayList<DoaminIP> result = new ArrayList<DoaminIP>();
        for (String entry : entries) {
            int eq = entry.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String[] addresses = entry.substring(eq + 1).split(",");
            DoaminIP domainIp = new DoaminIP();
            domainIp.name = entry.substring(0, eq).trim();
            domainIp.ip = new byte[addresses.length][];
            for (int i = 0; i < addresses.length; i++) {
                domainIp.ip[i] = toBytes(addresses[i].trim());
            }
            result.add(domainIp);
        }
        return result;
    }

    /** Dotted IPv4 to its four bytes, or null when it is not one. */
    private static byte[] toBytes(String address) {
        String[] parts = address.split("\\.");
        if (parts.length != 4) {
            return null;
        }
        byte[] bytes = new byte[4];
        try {
            for (int i = 0; i < 4; i++) {
                int part = Integer.parseInt(parts[i]);
                if (part < 0 || part > 255) {
                    return null;
                }
                bytes[i] = (byte) part;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return bytes;
    }
}
