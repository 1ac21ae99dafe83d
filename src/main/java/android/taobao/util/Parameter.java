/*
 * Holds string key/value pairs in a Hashtable that callers fill, query, remove from and clear.
 * Both putParam overloads skip pairs with a null key or value, because Hashtable rejects nulls
 * with a NullPointerException.
 */
package android.taobao.util;

import java.util.Hashtable;
import java.util.Map;

/**
* @ClassName: Parameter
* @Description: 存放键值对参数
*/
public class Parameter
{
	private Hashtable<String, String> param;
	public Parameter()
	{
		param = new Hashtable<String, String>();

	}
	public void putParam(String key, String value)
	{
		// A null pair is logged and dropped rather than stored.
		if (key == null || value == null)
		{
			TaoLog.Loge(getClass().getName(),
					"putParam() key == null || value == null");
		}
		else
		{
			param.put(key, value);
		}

	}
	public void putParam(Map<String, String> map)
	{
		Object[] all = map.entrySet().toArray();
		for (int i = 0; i < all.length; i++)
		{
			String key = ((Map.Entry<String, String>) all[i]).getKey();
			String value = ((Map.Entry<String, String>) all[i]).getValue();
			// Unlike the single-pair overload, null pairs here are skipped without logging.
			if (key == null || value == null)
			{
				continue;
			}
			param.put(key, value);
		}
	}
	public void clearParam()
	{
		param.clear();
	}
	/**
	 * Appends each key directly followed by its value, with no separator, in the Hashtable's
	 * unspecified iteration order; for example, a=1 gives "a1".
	 */
	public String toString()
	{
		StringBuilder paramStr = new StringBuilder();
		Object[] all = param.entrySet().toArray();
		for (int i = 0; i < all.length; i++)
		{
			paramStr.append(((Map.Entry<String, String>) all[i]).getKey());
			paramStr.append(((Map.Entry<String, String>) all[i]).getValue());
		}
		return paramStr.toString();
	}
	/**
	 * The elements are Map.Entry objects, so callers must cast them.
	 */
	public Object[] getKeyValueArray()
	{
		return param.entrySet().toArray();
	}
	/**
	 * Returns null when the key is absent.
	 */
	public String getValue(String key)
	{
		return param.get(key);
	}
	public boolean containsKey(String key)
	{
		if (param.containsKey(key))
			return true;
		else
			return false;
	}
	public void remove(String key)
	{
		param.remove(key);
	}
}
