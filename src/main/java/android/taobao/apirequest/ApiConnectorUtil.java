/*
 * Reaches into the platform HttpURLConnection implementation by reflection to track, mark and
 * force-close the connection object underneath it. getConnObj chooses the reflective route by SDK
 * version, and every other helper goes through it, yielding null or false when a field or method
 * is missing. Connection reuse is tracked in a static weak map from connection object to the
 * nanoTime of its last use, and known hosts are kept in a static list. Each of these is locked on
 * itself while it is written.
 */
package android.taobao.apirequest;

import android.annotation.SuppressLint;
import android.os.Build;
import android.taobao.util.TaoLog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

public class ApiConnectorUtil {

	// Used to record host
	public static List<HostPair> hostList = new ArrayList<HostPair>();

	private static final String LOG_TAG = "ApiConnectorUtil";
	/**
	 * Keys are weak, so an entry disappears once its connection object is no longer referenced
	 * elsewhere; values are always System.nanoTime() readings.
	 */
	static WeakHashMap<Object, Long> connection_hashmap;
	static {
		connection_hashmap = new WeakHashMap<Object, Long>();
	}

	/**
	 * Hosts are compared by string equality with a linear scan, so each host is stored only once.
	 */
	public static void addHost(String host) {
		synchronized (hostList) {
			for (HostPair pair : hostList){
				if (pair.mHost.equals(host))
					return;
			}
			hostList.add(new HostPair(host, 0L));
			printHostList();
		}
    }

	public static void printHostList(){
		StringBuilder sb=new StringBuilder();
		
		for (HostPair pair : hostList){
			sb.append(pair.mHost+"\n");
		}
		
		TaoLog.Logd("hostPair", sb.toString());
	}
	
	public static void checkTest(HttpURLConnection con) {
		Object outputStreamField = getConnProperty(con, "outputStream");
		Object sslOutputStreamField = getConnProperty(con, "sslOutputStream");

		TaoLog.Logi(LOG_TAG, "socket:" + outputStreamField + ", ssl:"
				+ sslOutputStreamField);
	}

	public static class HostPair{
		String mHost;
		long mTime;
		public HostPair(String host ,long time){
			mHost=host;
			// Converts nanoseconds to milliseconds; addHost passes 0, so mTime becomes
			// System.nanoTime()/1000000.
			mTime=(System.nanoTime()-time)/1000000;
		}
	}

	/**
	 * Holds the connection's identity hash and the milliseconds since its last use; the third
	 * field defaults to 0.
	 */
	static class ConnReUsedResult {
		public ConnReUsedResult(int hashCode, long expTime,
				int isSocketTimeoutReused) {
			this.m_hashCode = hashCode;
			this.m_exptime = expTime;
			this.m_isSocketTimeoutReused = isSocketTimeoutReused;
		}

		public ConnReUsedResult(int hashCode, long expTime) {
			this(hashCode, expTime, 0);
		}

		public ConnReUsedResult() {
			this(0, 0, 0);
		}

		public int m_hashCode;
		public long m_exptime;
		public int m_isSocketTimeoutReused;
	}

	/**
	 * On the first sight of a connection object, this records the time and returns null; on later
	 * calls it returns the gap since the previous use. For example, a last use at 2,000,000,000 ns
	 * and now at 2,500,000,000 ns give an expTime of 500 ms.
	 */
	public static ConnReUsedResult isConnReUsedWithWeakMap(HttpURLConnection con) {
		if (con == null)
			return null;
		Object connObj = getConnObj(con);
		if (connObj != null) {
			synchronized (connection_hashmap) {
				if (connection_hashmap.containsKey(connObj)) {
					TaoLog.Logd(LOG_TAG, "reused connetion:" + connObj);
					long now = System.nanoTime();
					// put stores the new time and returns the previous one in a single step;
					// unboxing it is safe, because containsKey has just confirmed an entry whose
					// value is always a non-null Long.
					long last_commit = connection_hashmap.put(connObj, now);
					long expTime = (now - last_commit) / (1000 * 1000);// 距上次使用的毫秒数

					return new ConnReUsedResult(System.identityHashCode(connObj),
							expTime);
				} else {
					connection_hashmap.put(connObj, System.nanoTime());
					TaoLog.Logd(LOG_TAG, "new connection:" + connObj);
					return null;
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Refreshes the timestamp without reporting the elapsed time.
	 */
	public static void updateConnUsedTimeWithWeakMap(HttpURLConnection con) {
		if (con == null)
			return;
		synchronized (connection_hashmap) {
			Object connObj = getConnObj(con);
			connection_hashmap.put(connObj, System.nanoTime());
		}
	}

	// to identify if the exception is thrown by a reused connection or not
	protected static boolean isExceptionConnReused(HttpURLConnection con) {
		// A connection counts as reused only when both stream fields are non-null, which the
		// set...ExceptionConnFlag methods arrange by planting a placeholder stream.
		if (getConnProperty(con, "outputStream") != null
				&& getConnProperty(con, "sslOutputStream") != null) {
			TaoLog.Loge("httpMonitorUtil", "exception conn reused!" + getConnHashCode(con));
			return true;
		}
		return false;
	}

	// set outputStream or SslOutputStream to an Exception reused conn
    public static void setHttpExceptionConnFlag(
            HttpURLConnection connection) {
        if (connection == null)
            TaoLog.Logi("httpMonitorUtil", "connection is null!");
        // The || short-circuits, so outputStream is tried only if sslOutputStream could not be
        // set, because it was already non-null or reflection failed; the HTTPS variant below tries
        // the two fields in the opposite order.
        boolean flag = setConnProperty(connection, "sslOutputStream",
                new FlagOutputStream())
                || setConnProperty(connection, "outputStream",
                        new FlagOutputStream());
        if (!flag) {
            TaoLog.Logw("httpMonitorUtil", "set setHttpExceptionConnFlag failed!");
        }
        TaoLog.Logi(LOG_TAG, "set setHttpExceptionConnFlag success!");        
    }

    public static void setHttpsExceptionConnFlag(
            HttpURLConnection connection) {
        if (connection == null)
            TaoLog.Logi("httpMonitorUtil", "connection is null!");
        boolean flag = setConnProperty(connection, "outputStream",
                new FlagOutputStream())
                || setConnProperty(connection, "sslOutputStream",
                        new FlagOutputStream());
        if (!flag) {
            TaoLog.Logw("httpMonitorUtil", "set setHttpsExceptionConnFlag failed!");
        }
        TaoLog.Logi(LOG_TAG, "set setHttpsExceptionConnFlag success!");
    }

	/**
	 * Discards every byte; it only serves to make a stream field non-null.
	 */
	static class FlagOutputStream extends OutputStream {
		@Override
		public void write(int oneByte) {
			// Do nothing!
		}
    }

	/**
	 * Writes the field only while it is null, so an existing stream is never replaced;
	 * getDeclaredField searches only the runtime class, not its superclasses, and any exception
	 * gives false.
	 */
	static boolean setConnProperty(HttpURLConnection con, String prop_name,
			Object prop_obj) {
		boolean isSucceed = false;
		if (con == null) {
			return isSucceed;
		}
		Object connObj = getConnObj(con);
		if (connObj != null) {
			Field f = null;
			try {
				f = connObj.getClass().getDeclaredField(prop_name);
				f.setAccessible(true);
				if (f.get(connObj) == null) {
					f.set(connObj, prop_obj);
					isSucceed = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSucceed;
	}

	/**
	 * Returns null for a null connection, a missing field, a reflection failure or a field that is
	 * itself null, so callers cannot tell these cases apart.
	 */
	public static Object getConnProperty(HttpURLConnection con,
			String prop_name) {
		if (con == null) {
			return null;
		}
		Object connObj = getConnObj(con);
		Object res = null;
		if (connObj != null) {
			Field f = null;
			try {
				f = connObj.getClass().getDeclaredField(prop_name);
				f.setAccessible(true);
				res = f.get(connObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	protected static int getConnHashCode(HttpURLConnection con) {
		Object connObj = getConnObj(con);
		int id = 0;
		if (connObj != null) {
			id = System.identityHashCode(connObj);
		}
		// An identity hash that is zero or negative comes back as 0.
		return id > 0 ? id : 0;
	}

	@SuppressLint("NewApi")
	protected static Object getConnObj(HttpURLConnection con) {
		// Below Ice Cream Sandwich the connection is read from fields on the HttpURLConnection;
		// from it onward it is read through its getHttpEngine method.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return getConnDownIceCream(con);
		}
		return getConnUpIceCream(con);
	}

	private static final String HTTP_MONITOR_UTIL = "httpMonitorUtil";

	public static void forceCloseConnection(HttpURLConnection con) {
		if (con == null) {
			return;
		}
		Object connObj = getConnObj(con);
		if (connObj != null) {
			try {
				// Calls the private closeSocketAndStreams method on the connection object;
				// failures are logged and never rethrown to the caller.
				Method enforceCloseMethod = connObj.getClass()
						.getDeclaredMethod("closeSocketAndStreams");
				enforceCloseMethod.setAccessible(true);
				enforceCloseMethod.invoke(connObj);
				TaoLog.Logw(HTTP_MONITOR_UTIL, "forceclose success:"
						+ System.identityHashCode(connObj));
			}

			catch (Exception e) {
				e.printStackTrace();
				TaoLog.Logw(HTTP_MONITOR_UTIL, "forceclose Exception:"
						+ System.identityHashCode(connObj) + " ,"
						+ e.getMessage());
			}
		}
	}

	/**
	 * Get Connection object via reflection for below Android OS version 4.0.
	 * 
	 * @param con
	 * @return connObj
	 */
	private static Object getConnDownIceCream(HttpURLConnection con) {
		Field f = null;
		Object connObj = null;
		try {
			// A missing "connection" field is taken as the HTTPS wrapper class, which keeps its
			// connection inside an httpsEngine object instead.
			f = con.getClass().getDeclaredField("connection");
			if (f != null) {
				f.setAccessible(true);
				connObj = f.get(con);
			}
		} catch (NoSuchFieldException e) {
			TaoLog.Logi(HTTP_MONITOR_UTIL, "https connection");
			connObj = getHttpsConnDownIceCream(con);// 如果是加密的链接
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return connObj;
	}

	/**
	 * For https conn diffrent with http
	 */
	private static Object getHttpsConnDownIceCream(HttpURLConnection con) {
		Object connObj = null;
		Class c = con.getClass();
		try {
			Field httpsEngine = c.getDeclaredField("httpsEngine");
			httpsEngine.setAccessible(true);
			Object httpsEngineObject = httpsEngine.get(con);
			if (httpsEngineObject != null) {
				Field connection = httpsEngineObject.getClass()
						.getDeclaredField("connection");
				if (connection != null) {
					connection.setAccessible(true);
					connObj = connection.get(httpsEngineObject);
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return connObj;
	}
	

	public static void resetRequestConnectionProperty(HttpURLConnection con,
			String key){
		
	}

	/**
	 * Get Connection object via reflection for above Android OS version 4.0.
	 */
	private static Object getConnUpIceCream(HttpURLConnection con) {
		Object connObj = null;
		try {
			// getDeclaredMethod finds only methods declared on the runtime class itself, so an
			// inherited getHttpEngine lands in NoSuchMethodException and yields null.
			Method method = con.getClass().getDeclaredMethod("getHttpEngine");
			method.setAccessible(true);
			Object httpEngine = method.invoke(con);
			if (httpEngine != null) {
				Field f;
				f = httpEngine.getClass().getDeclaredField("connection");
				if (f != null) {
					f.setAccessible(true);
					connObj = f.get(httpEngine);
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			TaoLog.Logi(HTTP_MONITOR_UTIL, "can't not get field uperIceCream!");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return connObj;
	}

	public static void randomThrowSocketTimeoutException(int i)
			throws SocketTimeoutException {
		// Throws with a probability of 1 in i, so i = 10 fails about one call in ten; i must be
		// positive, or nextInt throws IllegalArgumentException.
		Random rand = new Random();
		long nanos = System.nanoTime();
		rand.setSeed(nanos);
		int bingo = rand.nextInt(i);
		if (bingo == 0) {
			TaoLog.Logi("sockettimeout", "random Exception!");
			throw new SocketTimeoutException("random Exception!");
		}
	}
}
