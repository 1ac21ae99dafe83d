/*
 * Sends command strings to registered listeners. Only strings starting with "newConfig=" are
 * handled: the text after the prefix is wrapped in an XcmdEvent, and anything else is logged and
 * dropped. Listeners are kept in a static copy-on-write set, so adding or removing one during a
 * broadcast does not disturb the loop.
 */
package android.taobao.mtop.xcommand;

import android.taobao.util.TaoLog;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class XcmdEventMgr {
	//事件监听者列表
	static Set<XcmdListener> listeners=new CopyOnWriteArraySet<XcmdListener>();
	
	private static class SingletonHolder{
		static XcmdEventMgr instance=new XcmdEventMgr();
    }
	
	public static XcmdEventMgr getInstance(){
		return SingletonHolder.instance;
	}
	 
    private XcmdEventMgr(){
    }
    
    public void addListener(XcmdListener listener){
    	listeners.add(listener);
    }
    
    public void removeListener(XcmdListener listener){
    	listeners.remove(listener);
    }
    
    public void onEvent(String eve){
    	if(eve == null){
    		return;
    	}
    	if(eve.startsWith ("newConfig=")){
    		String config=eve.substring("newConfig=".length());
    		XcmdEvent eventObj=new XcmdEvent("newConfig=",config);
    		for(XcmdListener listener : listeners){
    			try{
    				listener.onEvent(eventObj);
    			}catch(Exception ignore){
    				TaoLog.Logw("TaoSdk.ApiRequest", "listener failed on newConfig event: " + ignore);
    			}
    		}
    	}else{
    		TaoLog.Logw("TaoSdk.ApiRequest", "unknown event!");
    	}
    }
}
