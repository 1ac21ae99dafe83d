/*
 * Wraps URLEncoder and URLDecoder for a named charset; on any exception the stack trace is
 * printed, encode returns its input unchanged and decode returns an empty string.
 */
package android.taobao.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class MyUrlEncoder {
	public static String encode(String url,String charset){
		try {
			return URLEncoder.encode(url, charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	public static String decode(String code,String charset){
		try {
			return URLDecoder.decode(code,charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
