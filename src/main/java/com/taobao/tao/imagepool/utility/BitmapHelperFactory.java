/*
 * Keeps a shared, duplicate-free registry of IBitmapHelper instances and decodes image bytes with
 * the first registered helper that supports them, falling back to BitmapHelper.Bytes2Bimap when
 * none does.
 */
package com.taobao.tao.imagepool.utility;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapHelperFactory {
	
	static ArrayList<IBitmapHelper> m_helpers=new ArrayList<IBitmapHelper>();
	
	public static void registerHelper(IBitmapHelper helper){
		synchronized (m_helpers) {
			if(!m_helpers.contains(helper))
				m_helpers.add(helper);
		}
	}
	public static Bitmap Bytes2Bimap(byte[] b,String dimensions){
		Object[] temp;
		synchronized (m_helpers) {
			// Copying under the lock lets helpers decode without holding it, so concurrent
			// registrations never disturb the loop.
			temp=m_helpers.toArray();
		}
		for (int i = 0; i < temp.length; i++) {
			IBitmapHelper helper = (IBitmapHelper)temp[i];
			if(helper.isSupport(b,dimensions)){
				return helper.Bytes2Bimap(b,dimensions);
			}
		}
		return BitmapHelper.Bytes2Bimap(b);
	}
	public static boolean isSupport(byte[] b, String dimensions) {
		synchronized (m_helpers) {
			for (int i = 0; i < m_helpers.size(); i++) {
				IBitmapHelper helper = (IBitmapHelper)m_helpers.get(i);
				if(helper.isSupport(b,dimensions)){
					return true;
				}
			}
			return false;
		}
	}
}
