package com.alipay.mobile.common.transportext.mnet;

import java.util.Map;
import java.util.TreeMap;

public abstract class Http
{
    /**
     * Convert map type to array type.
     *
     * @param map
     *            Map that key/value of map may be null.
     *
     * @return String array.
     *         Note: when return array value is null, don't use it, result is incorrect!
     */
    public static String[] convert (
        Map<String, String> map)
    {
        if (map == null)
        {
            map = new TreeMap<String, String>();
        }

        // Two slots per entry. Entries with a null key are skipped, so their slots stay null at
        // the end. For example, 3 entries with one null key give 6 slots with the last 2 null.
        String[] str = new String[map.size() * 2];

        int i = 0;
        for (Map.Entry<String, String> e : map.entrySet())
        {
            String k = e.getKey();
            if (k != null)
            {
                str[i++] = k;
                str[i++] = e.getValue();
            }
        }

        return str;
    }

    /**
     * Convert array type to map type.
     *
     * @param str
     *            String array that value of array may be null.
     *
     * @return Map.
     */
    public static Map<String, String> convert (
        String[] str)
    {
        Map<String, String> map = new TreeMap<String, String>();

        if (str != null)
        {
            String k = null;

            // Elements are read as key, value pairs. A trailing key with no value is dropped, and
            // a null key empties the map.
            for (int i = 0; i < str.length; ++i)
            {
                if (k == null)
                {
                    k = str[i];

                    //
                    // here k value can not be null, if k value is null, the map result will be error!
                    //
                    if (k == null)
                    {
                        map.clear();
                        break;
                    }
                }
                else
                {
                    String v = map.get(k);

                    if (v == null)
                    {
                        // Repeated keys are joined, so {"a","1","a","2"} gives a="1, 2". A null
                        // first value is stored as "", and later null values add nothing.
                        map.put(k, str[i] == null ? "" : str[i]);
                    }
                    else if (str[i] != null)
                    {
                        map.put(k, v + ", " + str[i]);
                    }

                    k = null;
                }
            }
        }

        return map;
    }
}
