package com.alipay.pushsdk.push;

import android.content.Context;

import com.alipay.pushsdk.data.ConnectionConfig;
import com.alipay.pushsdk.push.a.ConnectRequest;
import com.alipay.pushsdk.push.connection.ConnectionSettings;
import com.alipay.pushsdk.push.connection.PushConnection;
import com.alipay.pushsdk.push.listener.ConfigPacketListener;
import com.alipay.pushsdk.push.listener.ErrnoPacketListener;
import com.alipay.pushsdk.push.listener.HeartBeatPacketListener;
import com.alipay.pushsdk.push.listener.LoginResultPacketListener;
import com.alipay.pushsdk.push.listener.NotificationPacketListener;
import com.alipay.pushsdk.push.listener.PacketListener;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.RegisterRequest;
import com.alipay.pushsdk.util.NotificationHelper;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * The push client: ConnectTask resolves the server address (PushAddrConfig) and connects,
 * RegisterTask then registers the app and adds the packet listeners (login result 0, errno 2,
 * heartbeat 3, notification 4, config 14), TerminateTask removes them and drops the link. An
 * errno packet drops the link.
 */
public class PushCore {

	private static final String TAG = LogUtil.makeLogTag(PushCore.class);

	static long connectTime;

	public final Context context;
	public final Context appContext;
	String host;
	int port;
	String proxyHost;
	int proxyPort;
	PushConnection connection;
	/** Notes the time of every packet the server sends. */
	final PacketListener connectListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			setLastRecvTime(System.currentTimeMillis());
		}
	};
	private final PacketListener[] packetListeners;
	private long connectionTime;
	private long lastCreateConnectTime;
	private long reconnectTime;
	private long lastRecvTime;
	private long lastActiveTime;
	private boolean loggedIn;
	private boolean running;

	public PushCore(Context context) {
		this.context = context;
		this.appContext = context.getApplicationContext();
		packetListeners = new PacketListener[] {new LoginResultPacketListener(this), new ErrnoPacketListener(this),
				new HeartBeatPacketListener(this), new NotificationPacketListener(this), new ConfigPacketListener(this)};
	}

	static void log(String msg) {
		LogUtil.d(3, TAG, msg);
	}

	static void prepareConnect(PushCore core) {
		new PushAddrConfig(core.context).refreshPushAddr();
		ConnectionConfig cfg = new NotificationHelper(core.context).getConnectionConfig();
		core.host = cfg.host;
		core.port = cfg.port;
		ConnectionSettings.setPushDisabled(!new PushSettings(core.context).isEnabled());
		log("connect to " + cfg.host + ":" + cfg.port);
	}

	static void resetState(PushCore core) {
		core.loggedIn = false;
	}

	public synchronized boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	public boolean isRunning() {
		return running;
	}

	void markConnecting() {
		running = true;
	}

	void onAlreadyConnected() {
		log("already connected, registered=" + loggedIn);
	}

	/**
	 * Connects and registers; blocks, so callers run it off the main thread.
	 */
	public void connect() {
		new ConnectTask(this, new ConnectRequest(this), (byte) 0).run();
	}

	/**
	 * Called once the link is up: registers the app on it.
	 */
	public void register() {
		connectionTime = System.currentTimeMillis();
		ConnectionSettings.setLastConnectedTime(connectionTime);
		new RegisterTask(this, (byte) 0).run();
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public void sendHeartbeat() {
		Packet heartbeat = new RegisterRequest();
		heartbeat.setMsgId(3);
		heartbeat.setMsgType(0);
		PushConnection conn = getConnection();
		if (conn != null) {
			conn.sendPacket(heartbeat);
		}
	}

	public synchronized void disconnect() {
		if (connection != null) {
			new TerminateTask(this).run();
			connection.disconnect();
			connection = null;
		}
		loggedIn = false;
		running = false;
	}

	synchronized void setConnection(PushConnection connection) {
		this.connection = connection;
	}

	public synchronized PushConnection getConnection() {
		return connection;
	}

	PushConnection getConnectionManager() {
		return getConnection();
	}

	PacketListener getLoginResultListener() {
		return packetListeners[0];
	}

	PacketListener getErrnoListener() {
		return packetListeners[1];
	}

	PacketListener getHeartBeatListener() {
		return packetListeners[2];
	}

	PacketListener getNotificationListener() {
		return packetListeners[3];
	}

	PacketListener getConfigListener() {
		return packetListeners[4];
	}

	boolean isRegistered() {
		return loggedIn;
	}

	void setConnectTime(long time) {
		lastCreateConnectTime = time;
	}

	public long getLastCreateConnectTime() {
		return lastCreateConnectTime;
	}

	public void setLastCreateConnectTime(long time) {
		lastCreateConnectTime = time;
	}

	public void setReconnectTime(long time) {
		reconnectTime = time;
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
		disconnect();
	}
}
