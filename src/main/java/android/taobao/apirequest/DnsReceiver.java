/*
 * Handles a broadcast that carries domain-to-address data and converts each domain's raw address
 * bytes to text. It registers each non-empty list with DnsChecker, so later requests to those
 * domains are sent to one of those addresses. Intents with any other action, and list entries that
 * are not DoaminIP objects, are ignored. Each registration is also committed as a statistics event
 * with the domain and its addresses.
 */
package android.taobao.apirequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.taobao.util.TaoLog;

import com.taobao.securityjni.bcast.AppStateManager;
import com.taobao.statistic.TBS;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class DnsReceiver extends BroadcastReceiver {
    private static final String TAG ="DnsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action == null)
            return;
        // Only this one action is handled; a null action returns above.
        if (action.equals("setaobao.bbox.DNS")) {
        	
            ArrayList domainIps = AppStateManager.ParserDomainIP(intent);
          if(domainIps != null)
          {
              TaoLog.Logi(TAG, "ret :"+domainIps.toString());
              int size = domainIps.size();
              for(int i =0;i<size;i++)
              {
                  Object obj_ip = domainIps.get(i);
                  if(obj_ip!= null && obj_ip instanceof AppStateManager.DoaminIP)
                  {
                      AppStateManager.DoaminIP new_ip = (AppStateManager.DoaminIP)obj_ip;
                     String domain = new_ip.name;
                     byte [][] ipbuffer = new_ip.ip;
                     ArrayList<String> list = null;
                     if(domain != null && ipbuffer != null)
                     {
                         int buffer_size = ipbuffer.length;
                         list = new ArrayList<String>();
                         for(int j =0;j<buffer_size;j++)
                         {
                             byte[] ips = ipbuffer[j];
                             if(ips != null)
                             {
                                 // ipToStr returns null when getByAddress rejects the byte length,
                                 // and that null is added to the list as it stands; checkUrl falls
                                 // back to the original URL if it picks a null entry.
                                 String ipstr = ipToStr(ips,domain);
                                 list.add(ipstr);
                                 TaoLog.Logi("TAG", "ip str:"+ipstr);
                             }
                         }
                     }
                     
                     // A domain whose byte arrays were all null gives an empty list and is not
                     // registered, so any earlier registration for it stays.
                     if(domain != null && list != null && list.size() > 0){
                         DnsChecker.setIps(domain, list);
                         TBS.Ext.commitEvent(29011, "tag2,DNS Receiver:"+domain+","+list.toString());
                     }
                      
                  }
                  
              }
          }
        }
    }
    
    /**
     * A 4-byte array gives an IPv4 dotted address and a 16-byte array an IPv6 one. The name is
     * only checked for null and is not used in the conversion.
     */
    private String ipToStr(byte[] ip,String name){
        if(ip != null && name != null ){
            try {
                InetAddress inet_address =InetAddress.getByAddress(ip);
                return inet_address.getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        return null;
        
    }
}
