package com.alipay.pushsdk.push;

import android.content.Context;

import com.alipay.pushsdk.data.ConnectionConfig;
import com.alipay.pushsdk.push.connection.ConnectionConfiguration;
import com.alipay.pushsdk.push.connection.ConnectionSettings;
import com.alipay.pushsdk.push.connection.PushConnection;
import com.alipay.pushsdk.push.connection.proxy.ProxyInfo;
import com.alipay.pushsdk.push.listener.ConfigPacketListener;
import com.alipay.pushsdk.push.listener.ErrnoPacketListener;
import com.alipay.pushsdk.push.listener.HeartBeatPacketListener;
import com.alipay.pushsdk.push.listener.LoginResultPacketListener;
import com.alipay.pushsdk.push.listener.NotificationPacketListener;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.RegisterRequest;
import com.alipay.pushsdk.util.NotificationHelper;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONObject;

/**
 * The push client: resolves the server address (PushAddrConfig), connects, registers the app and
 * hands server packets to the listeners (login result 0, errno 2, heartbeat 3, notification 4,
 * config 14). An errno packet drops the link.
 */
public class PushCore {

	private static final String TAG = LogUtil.makeLogTag(PushCore.class);

	public final Context context;
	public final Context appContext;
	private PushConnection connection;
	private long connectionTime;
	private long lastRecvTime;
	private long lastActiveTime;
	private boolean loggedIn;

	public PushCore(Context context) {
		this.context = context;
		this.appContext = context.getApplicationContext();
	}

	public synchronized boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	/**
	 * Connects and registers; blocks, so callers run it off the main thread.
	 */
	public void connect() {
		if (isConnected()) {
			return;
		}
		new PushAddrConfig(context).refreshPushAddr();
		ConnectionConfig cfg = new NotificationHelper(context).getConnectionConfig();
		LogUtil.d(3, TAG, "connect to " + cfg.host + ":" + cfg.port);
		PushConnection conn = new PushConnection(new ConnectionConfiguration(cfg.host, cfg.port,
				new ProxyInfo(ProxyInfo.ProxyType.NONE, null, 0)));
		conn.addPacketListener(new LoginResultPacketListener(this));
		conn.addPacketListener(new ErrnoPacketListener(this));
		conn.addPacketListener(new HeartBeatPacketListener(this));
		conn.addPacketListener(new NotificationPacketListener(this));
		conn.addPacketListener(new ConfigPacketListener(this));
		try {
			conn.connect();
			synchronized (this) {
				connection = conn;
			}
			connectionTime = System.currentTimeMillis();
			ConnectionSettings.setLastConnectedTime(connectionTime);
			PushAppInfo appInfo = new PushAppInfo(context);
			Packet register = new RegisterRequest();
			register.setMsgId(0);
			register.setMsgType(0);
			register.setData(new JSONObject().put("appId", appInfo.getAppId()).put("appKey", appInfo.getAppKey())
					.put("token", appInfo.getAppToken()).put("version", cfg.mode).toString());
			conn.sendPacket(register);
		} catch (Exception e) {
			LogUtil.e("connect failed ", e);
			conn.disconnect();
		}
	}

	public synchronized void disconnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	public synchronized PushConnection getConnection() {
		return connection;
	}

	public long getConnectionTime() {
		return connectionTime;
	}

	public void setLastRecvTime(long time) {
		lastRecvTime = time;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void onLinkActive() {
		lastActiveTime = System.currentTimeMillis();
	}

	public void onErrorPacket() {
		loggedIn = false;
		disconnect();
	}
}
