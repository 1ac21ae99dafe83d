/*
 * Two helpers: one finds where the num-th occurrence of a separator starts, and one signs a
 * parameter map with an MD5 digest returned as uppercase hex.
 */
package android.taobao.util;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.TreeMap;

public class TaoSdkHelper {
	
	
	/**
	 * Adds up the offsets within each remaining piece plus the skipped separators. For "ab,cd,ef"
	 * with "," and num 2: 2 + 2 + 1 = 5. It returns -1 when a separator is missing or starts a
	 * piece.
	 */
	public static int getStringOnNum(String str,String separator, int num){
		int count = 0;
		int indexArr[] = new int[num];
		int sum = 0;
		String tempStr = str;
		while(count <  num){
			int value = tempStr.indexOf(separator);
			if(value<=0){
				return -1;
			}
			indexArr[count] = value;
			tempStr = tempStr.substring(value+separator.length());
			count ++;
		}
		
		for(int j=0; j< num; j++){
			sum+=indexArr[j];
		}
		sum += separator.length()*(num-1);
		return sum;
	}
	
	public static String sign(TreeMap<String,String> params,String appKey){
		if(params == null) return null;
		// TreeMap iterates keys in sorted order, so the signed text is appKey, then each key and
		// value in key order, then appKey again.
		Iterator<String > it = params.keySet().iterator();
		StringBuffer signStr = new StringBuffer(appKey);// appKey
		while(it.hasNext()){
			String key = it.next();
			signStr.append(key);
			signStr.append(params.get(key));
		}
		signStr.append(appKey);// appKey
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			return byte2hex(messageDigest.digest(signStr.toString().getBytes("utf-8")));
		} catch (Exception e) {
			throw new RuntimeException("sign error !");
		}
	}
	
	private static String byte2hex(byte[] bytes) {
		StringBuffer sign = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// The & 0xFF stops negative bytes sign-extending, and one-digit values are
			// zero-padded, so 0x0A becomes "0A".
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				sign.append("0").append(hex);
			} else {
				sign.append(hex);
			}
		}
		return sign.toString().toUpperCase();
	}
	
}
