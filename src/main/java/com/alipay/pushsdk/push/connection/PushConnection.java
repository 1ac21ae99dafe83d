package com.alipay.pushsdk.push.connection;

import com.alipay.pushsdk.push.a.PushCallback;
import com.alipay.pushsdk.push.listener.PacketListener;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.util.log.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A connection to the push server: one packet per line each way. A listener thread reads the
 * packets; one processor thread hands each, in order, to every listener added.
 */
public class PushConnection {

	private static final String TAG = LogUtil.makeLogTag(PushConnection.class);
	private static final AtomicInteger connectionCounter = new AtomicInteger();

	final String connectionId = String.valueOf(connectionCounter.getAndIncrement());
	final Map<PacketListener, PacketDispatcher> packetDispatchers = new ConcurrentHashMap<PacketListener, PacketDispatcher>();
	private final ConnectionConfiguration config;
	private final ExecutorService processor = Executors.newSingleThreadExecutor(new ProcessorThreadFactory(this));
	private volatile Socket socket;

	public PushConnection(ConnectionConfiguration config) {
		this.config = config;
	}

	public void add(PacketListener listener) {
		packetDispatchers.put(listener, new PacketDispatcher(listener));
	}

	public void remove(PacketListener listener) {
		packetDispatchers.remove(listener);
	}

	/**
	 * Connects (blocking) and tells the callback how it went.
	 */
	public void add(PushCallback callback) {
		try {
			connect();
		} catch (Exception e) {
			LogUtil.e("connect failed ", e);
			callback.onConnectFailed(e);
			return;
		}
		callback.onConnected();
	}

	public void add(Packet packet) {
		sendPacket(packet);
	}

	public boolean isConnected() {
		return socket != null;
	}

	/**
	 * Blocks while connecting, then reads packets on its own thread until the server closes.
	 */
	public void connect() throws IOException {
		socket = config.getSocketFactory().createSocket(config.getHost(), config.getPort());
		ListenerThread reader = new ListenerThread(this);
		reader.setName("Push Listener (" + connectionId + ")");
		reader.setDaemon(true);
		reader.start();
	}

	void readPackets(Thread thread) {
		Socket s = socket;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0) {
					continue;
				}
				processor.submit(new PacketDeliveryTask(this, Packet.fromLine(line)));
			}
		} catch (Exception e) {
			LogUtil.d(3, TAG, thread.getName() + " closed: " + e);
		} finally {
			disconnect();
		}
	}

	/**
	 * A packet that cannot be written is logged and dropped.
	 */
	public synchronized void sendPacket(Packet packet) {
		Socket s = socket;
		if (s == null) {
			LogUtil.d(3, TAG, "sendPacket: not connected");
			return;
		}
		try {
			OutputStream out = s.getOutputStream();
			out.write((packet.toLine() + "\n").getBytes("UTF-8"));
			out.flush();
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	public void disconnect() {
		Socket s = socket;
		socket = null;
		processor.shutdown();
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				LogUtil.e(e);
			}
		}
	}
}
