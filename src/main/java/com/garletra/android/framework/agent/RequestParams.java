/*
 * Holds per-request settings read by MFACSDK (origin, policy-only flag, connection handler, TLS
 * data) plus a helper that loads a bundled script resource.
 */
package com.garletra.android.framework.agent;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

public class RequestParams {
    private boolean mCheckPolicyOnly;
    private String mTlsData;
    private String mOrigin;
    private Handler mConnectedHandler;
    
    public RequestParams() {
        mConnectedHandler = null;
    	mOrigin = null;
        mTlsData = null;
        mCheckPolicyOnly = false;
    }
    
    /**
     * Stores the origin as reduced by truncateURL, and a null origin throws NullPointerException.
     */
    public void setOrigin(String origin) {
    	mOrigin = truncateURL(origin);    	
    }

    /**
     * Drops everything from the first '?' and then everything after the last '/'. For example,
     * a/b/c.html?x=1 becomes a/b/c.html and then a/b/.
     */
    public String truncateURL(String orig) {
    	String result =  orig;
    	int index = orig.indexOf('?');
    	
    	if (index != -1)
    		result = orig.substring(0, index);
    	
    	return removeLastSlash(result);
    }
    
    /**
     * Keeps the text up to and including the last '/', so a/b/c gives a/b/, and text with no '/'
     * is returned unchanged.
     */
    public String removeLastSlash(String orig) {
    	String result =  orig;
    	int index = orig.lastIndexOf('/');
    	if (index != -1)
    		result = orig.substring(0, index + 1);
    	
    	return result;
    }
    
    public String getOrigin() {    	
    	return mOrigin;    	
    }    
	
    public void setTlsData(String tlsData) {
        mTlsData = tlsData;
    }
    
    public String getTlsData() {
        return mTlsData;
    }
    
    public void setCheckPolicyOnly(boolean flag) {
        mCheckPolicyOnly = flag;
    }
    
    public boolean getCheckPolicyOnly() {
        return mCheckPolicyOnly;
    }

    public void setConnectedHandler(Handler h) {
        mConnectedHandler = h;
    }

    public Handler getConnectedHandler() {
        return mConnectedHandler;
    }
    
    /**
     * Looks up the raw resource injectedfido by name, reads it in one read sized by available(),
     * and decodes it with the platform default charset. Any failure, including a missing resource
     * or a failed close, returns null.
     */
    public static String getFidoJS(Context context) {
    	InputStream inputStream = null;
		String script=null;
		try {
			int id = context.getResources().getIdentifier( "injectedfido", "raw", context.getPackageName() );
		    inputStream = context.getResources().openRawResource( id );		    
		    byte[] buffer = new byte[inputStream.available()];
		    inputStream.read(buffer);
		    script = new String(buffer);
	    }	
		catch (Exception e) {			
	    	script = null;
	    }
	    finally {
	    	if (null != inputStream)
				try {
					inputStream.close();
				} catch (IOException e) {
					script = null;
				}
		}
	    
	    return script;
    }

}
