/*
 * Looks up the device's externally mapped IP address through a native routine and returns ""
 * whenever a lookup cannot be tried. getMappedIpAddress first calls getPhoneIp. That method scans
 * the active network interfaces and, as a side effect, stores in the shared static netType whether
 * it found a Wi-Fi (2) or a mobile (1) address. The caller uses that type to choose the local
 * address it passes on. The native library loads once at class initialization, and if loading
 * fails every lookup returns "".
 */
package com.alipay.mobile.security.stun;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class StunClient{

    /**
     * Only getPhoneIp sets this. It stays -1 until an address is first found and is never reset
     * afterwards.
     */
    private static int netType = -1;
    private static boolean isSoLoadedSuccess;

    static{
        try {
            System.loadLibrary("apsecurity_1.0.2");
            isSoLoadedSuccess = true;
        } catch (Throwable e) {
            isSoLoadedSuccess = false;
        }
    }

    public static String getMappedIpAddress(String host, int port){

        if(!isSoLoadedSuccess){
            return "";
        }

        // This call must come before the netType checks below, because it is what updates netType.
        String localIP = getPhoneIp();
        if(null == host || host.length() ==0){
            return "";
        }
        // Each branch also requires a non-empty localIP, so a netType left over from an earlier
        // call cannot start a lookup by itself.
        if( null != localIP && localIP.length() > 0 && netType == 1){
            return getMappedIpAddressNative(localIP, host, port);
        }else if(null != localIP && localIP.length() > 0 && netType == 2){
            // wifi时不传入本机ip，改用0.0.0.0
            localIP = "0.0.0.0";
            return getMappedIpAddressNative(localIP, host, port);
        }else{
            return "";
        }

    }

    private static native String getMappedIpAddressNative(String localIP, String host, int port);


    private static String getPhoneIp() {
        String mobileip = null;
        String wifiip = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                String netCardName = nif.getName();
                if (netCardName == null || !nif.isUp() ) {
                    continue;
                }

                if(netCardName.startsWith("ppp")){//pppoe
                    continue;
                }else if(netCardName.startsWith("p2p")){//p2p
                    continue;
                }else if(netCardName.startsWith("lo")){//loopback
                    continue;
                }

                Enumeration<InetAddress> inets = nif.getInetAddresses();
                while (inets.hasMoreElements()) {
                    InetAddress ip = inets.nextElement();
                    // Only IPv4 addresses on rmnet (mobile) or wlan interfaces are kept, and if
                    // several interfaces match, the last one seen wins.
                    if (!ip.isLoopbackAddress() && (ip instanceof Inet4Address)) {
                        String address = ip.getHostAddress().toString();
                        if (null != address && address.length() > 0 ) {

                            if(null != netCardName && netCardName.startsWith("rmnet")){//移动网络
                                mobileip = address;
                            }else if(null != netCardName && netCardName.startsWith("wlan")){//wlan
                                wifiip = address;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // Wi-Fi takes priority over mobile. If the scan throws, the code still reaches this point
        // with whatever addresses it had collected.
        if (null != wifiip && wifiip.length() > 0) {
            netType = 2;
            return wifiip;
        } else if (null != mobileip && mobileip.length() > 0) {
            netType = 1;
            return mobileip;
        } else
            return "";
    }

}
