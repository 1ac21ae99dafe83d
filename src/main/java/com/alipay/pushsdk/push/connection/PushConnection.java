package com.alipay.pushsdk.push.connection;

import com.alipay.pushsdk.push.listener.PacketListener;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.util.log.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A connection to the push server: one packet per line each way. Received packets go to every
 * listener added, on the reading thread.
 */
public class PushConnection {

	private static final String TAG = LogUtil.makeLogTag(PushConnection.class);

	private final ConnectionConfiguration config;
	private final List<PacketListener> listeners = new CopyOnWriteArrayList<PacketListener>();
	private volatile Socket socket;

	public PushConnection(ConnectionConfiguration config) {
		this.config = config;
	}

	public void addPacketListener(PacketListener listener) {
		listeners.add(listener);
	}

	public boolean isConnected() {
		return socket != null;
	}

	/**
	 * Blocks while connecting, then reads packets on its own thread until the server closes.
	 */
	public void connect() throws IOException {
		final Socket s = config.getSocketFactory().createSocket(config.getHost(), config.getPort());
		socket = s;
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					String line;
					while ((line = in.readLine()) != null) {
						if (line.trim().length() == 0) {
							continue;
						}
						Packet packet = Packet.fromLine(line);
						for (PacketListener listener : listeners) {
							listener.processPacket(packet);
						}
					}
				} catch (Exception e) {
					LogUtil.d(3, TAG, "connection closed: " + e);
				} finally {
					disconnect();
				}
			}
		}, "push-connection");
		reader.start();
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
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				LogUtil.e(e);
			}
		}
	}
}
