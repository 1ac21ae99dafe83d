/*
 * Tracks API throttling by "api:v" key. parseUrl turns a request URL into its keys: several for a
 * URL containing "bigPipe", read from the JSON array in its "apis" parameter, or one from the
 * "api" and "v" query parameters otherwise. Each key list is cached per URL. locked stamps every
 * key of a URL with a time, and checkIsLocked reports a URL as locked while any of its keys is
 * within 10 seconds of that stamp, dropping stale entries as it goes. Both tables are static and
 * shared by all callers.
 */
package android.taobao.apirequest;

import android.net.Uri;
import android.taobao.common.SDKConstants;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 限流SDK
 * 
 *
 */
public class LockedSDKHelper {
	private final static String TAG = "LockedSDKHelper";
	/**
	 * 禁止列表。
	 * 每个条目的key值：api:v ,{api}:{v}
	 */
	public static Hashtable<String, LockedEntity> lockedHashtable = new Hashtable<String, LockedEntity>();
	
	/**
	 * Caches the key list parsed for each URL string so repeated checks skip re-parsing. It is
	 * weakly keyed, so entries can vanish once the URL string is no longer referenced elsewhere.
	 * It is read and written only inside synchronized blocks on itself.
	 */
	static WeakHashMap<String, ArrayList<String>> cacheTable = new WeakHashMap<String, ArrayList<String>>(10);

	/**
	 * 请求是否处于禁止状态
	 * 
	 * @param url
	 * @return 请求是否处于禁止状态
	 */
	public static boolean checkIsLocked(String url, long time) {
		List<String> sets = parseUrl(url);
		boolean isLaocked = false;
		// 1. 验证是否在禁止访问列表中
		if (sets != null) {
			// Stops at the first key still inside its window, so expired entries for later keys
			// stay until a later check reaches them. Example: a key locked at 1000 and checked at
			// 9000 gives 8000 < 10000, so it is locked; checked at 12000 it gives 11000, and the
			// entry is removed. Math.abs also counts a check time earlier than the stamp.
			for (int i = 0; i < sets.size(); i++) {
				LockedEntity entity = lockedHashtable.get(sets.get(i));
				if (entity != null) {
					// 如果最后一次被限流后，10秒内都是限流。
					if (Math.abs(time - entity.lockedTime) < getLockedTimes()) {
						isLaocked = true;
						break;
					}
					else
					{
						// 移除超过10秒限流的API
						lockedHashtable.remove(sets.get(i));
					}
				}
			}
		}
		TaoLog.Logi(TAG, "isLocked:" + isLaocked);
		return isLaocked;
	}

	public static void locked(String url, long time) {
		// A null url yields a null list and nothing is locked; an existing entry only has its time
		// overwritten, and each key also sends one statistics event.
		List<String> list = parseUrl(url);
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				String key = list.get(i);
				LockedEntity entity  = lockedHashtable.get(key);
				if(entity == null)
				entity = new LockedEntity(key);
				entity.lockedTime = time;
				lockedHashtable.put(key, entity);

				TaoLog.Logd(TAG, "api:v=" + key + "被限流" + (getLockedTimes() / 1000) + "秒");
				TBS.Ext.commitEvent(
						"499_599_420_locked",
						SDKConstants.ID_PAGE_SDK_LOCKED, "api:v=" + key);
			}
	}

	/**
	 * Holds one throttled key together with the time of its most recent lock.
	 */
	static class LockedEntity{
		public LockedEntity(String api) {
			this.key = api;
		}
		long lockedTime;
		String key;
	}
	
	/**
	 * 解除某个API的限流
	 * 
	 * @param url
	 */
	private static void unLocked(String url) {
		// Removes every key parsed from the URL, whatever its remaining time.
		List<String> list  = parseUrl(url);
		for(int i=0;i<list.size();i++)
		{
			lockedHashtable.remove(list.get(i));
		}
	}

	/**
	 * Returns null only for a null url; otherwise it returns a list that may be empty, and a
	 * cached list is returned as the same shared instance to every caller.
	 */
	public static List<String> parseUrl(String url) {
		if(url == null)
			return null;
		
		ArrayList<String> list;
		synchronized (cacheTable) { list = cacheTable.get(url); }
		if(list != null){
			TaoLog.Logi(TAG, "cache");
		}
		else
		{
			list = new ArrayList<String>();
			// Any URL containing "bigPipe" anywhere is parsed as a batch of APIs.
			if (url.indexOf("bigPipe") != -1) {// BP请求
				String apis = Uri.parse(url).getQueryParameter("apis");
				if(apis != null)
				{
					JSONArray array = null;
					// Malformed JSON leaves array null, so the result is an empty list, which is
					// still cached.
					try {
						array = JSON.parseArray(apis);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
						if(array != null)
						{
							for(int i=0;i<array.size();i++)
							{
								JSONObject object = array.getJSONObject(i);
								// Each array element adds exactly one key: "api:v", just the api,
								// just the v, or an empty string when neither field is present.
								StringBuilder buffer = new StringBuilder();
								if(object.containsKey("api"))
								buffer.append(object.get("api")+"");
								if(object.containsKey("v"))
								{
									if(buffer.length()>0)
									buffer.append(":");
									buffer.append(object.getString("v"));
								}
								list.add(buffer.toString());
							}
							
						}
				}
				
			} else {
				// Example: "?api=mtop.x&v=1.0" gives "mtop.x:1.0"; a v without an api gives no key
				// at all.
				String api = Uri.parse(url).getQueryParameter("api");
				String version = Uri.parse(url).getQueryParameter("v");
				String key = null;
				if(api != null)
				{
					if(version != null)
						key = new StringBuilder().append(api).append(":").append(version).toString();
					else
						key = api;
				}
				if(key != null)
					list.add(key);
			}
			
			if(list != null)
			synchronized (cacheTable) { cacheTable.put(url, list); }
		}
		TaoLog.Logi(TAG, "api:v="+list);
		return list;
	}
	
	private static long getLockedTimes()
	{
		// Lock window in milliseconds: 10 seconds.
		return 10 * 1000;
	}
	

	static class TaskImpl extends TaskWrapper {

		
		public TaskImpl(Object taskId,long lockedTime) {
			super(taskId);
			this.lockedTime = lockedTime;
		}

		private long lockedTime;

		@Override
		public boolean call() {
			// Only a LockedEntity task id lifts a lock, by removing its key regardless of that
			// entry's stamp; false is returned in every case.
			if(id != null && id instanceof LockedEntity)
			{
				LockedEntity entity = (LockedEntity) id;
				lockedHashtable.remove(entity.key);
				
				TaoLog.Logd(TAG, "api:v="+entity.key+"解除限流");

			}
			return false;
		}

		
	}
}
