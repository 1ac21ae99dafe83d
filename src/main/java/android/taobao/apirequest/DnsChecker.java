/*
 * Rewrites a URL so that it connects to an IP address registered for its host, picking one of that
 * host's addresses at random and keeping the protocol, port and file part. setIps fills the host
 * table. checkUrl returns the given URL unchanged when no address is registered or the rewritten
 * URL cannot be built.
 */
package android.taobao.apirequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

public class DnsChecker {
    private final static String TAG = "DnsChecker";
    /**
     * Keyed by host name. Hashtable synchronizes each get and put, so a registration from a
     * broadcast and a lookup from a request thread can run at the same time.
     */
    private static Hashtable<String, ArrayList<String>> ipMaps = new Hashtable<String, ArrayList<String>>();
    public static URL checkUrl(URL url) {
        if (null == url) {
            return url;
        }
        String host = url.getHost();
        ArrayList<String> ips = ipMaps.get(host);
        URL url4Connect = null;
        if (null != ips && ips.size() > 0) {
               int size = ips.size();
               int index = Math.abs((new Random()).nextInt()) % size;
               String ip = ips.get(index);
               if (null != ip) {
            	   try {
                       url4Connect = new URL(url.getProtocol(), ip, url.getPort(), url.getFile());
                   } catch (MalformedURLException e) {
                       e.printStackTrace();
                   }
               }
           }
        if (null == url4Connect) {
            //没有获得可用的ip，使用原始的url
            url4Connect = url;
        }
        return url4Connect;
    }

    public static void setIps(String host, ArrayList<String> ips) {
    	if (host == null) {
    		return;
    	}
    	if (ips == null) {
    		return;
    	}
    	// Replaces any earlier list for the host.
    	ipMaps.put(host, ips);
    }
}
