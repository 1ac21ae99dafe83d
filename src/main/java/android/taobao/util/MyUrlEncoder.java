package android.taobao.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class MyUrlEncoder {
	public static String encod(String url,String encoder){
		try {
			return URLEncoder.encode(url, encoder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	public static String decode(String code,String encoder){
		try {
			return URLDecoder.decode(code,encoder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
