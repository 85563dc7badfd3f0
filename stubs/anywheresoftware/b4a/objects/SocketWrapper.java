// Stand-in for the B4A runtime's network library: a server socket (used for the local address) and
// a UDP socket whose packets arrive as events on the main thread.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

public class SocketWrapper {
	public static class ServerSocketWrapper {
		private ServerSocket socket;

		public boolean IsInitialized() {
			return socket != null;
		}

		public void Initialize(BA ba, int port, String eventName) throws IOException {
			socket = new ServerSocket(port);
		}

		/** The first non-loopback IPv4 address, else "127.0.0.1". */
		public String GetMyIP() throws IOException {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (a instanceof Inet4Address && !a.isLoopbackAddress())
						return a.getHostAddress();
				}
			}
			return "127.0.0.1";
		}
	}

	public static class UDPSocket {
		private DatagramSocket socket;

		public boolean IsInitialized() {
			return socket != null;
		}

		/** Binds the port and receives on a background thread; each packet raises "<event>_packetarrived". */
		public void Initialize(final BA ba, String eventName, int port, final int bufferSize) throws IOException {
			final DatagramSocket s = new DatagramSocket(port);
			final String event = eventName.toLowerCase(BA.cul) + "_packetarrived";
			socket = s;
			Thread t = new Thread(new Runnable() {
				public void run() {
					while (!s.isClosed()) {
						DatagramPacket dp = new DatagramPacket(new byte[bufferSize], bufferSize);
						try {
							s.receive(dp);
						} catch (IOException e) {
							return;
						}
						UDPPacket p = new UDPPacket();
						p.Initialize(Arrays.copyOf(dp.getData(), dp.getLength()), dp.getAddress().getHostAddress(), dp.getPort());
						ba.raiseEventFromDifferentThread(UDPSocket.this, null, 0, event, false, new Object[] { p });
					}
				}
			}, "UDPSocket");
			t.setDaemon(true);
			t.start();
		}

		/** Sends off the main thread. */
		public void Send(final UDPPacket packet) {
			final DatagramSocket s = socket;
			new Thread(new Runnable() {
				public void run() {
					try {
						s.send(new DatagramPacket(packet.data, packet.data.length, InetAddress.getByName(packet.host), packet.port));
					} catch (IOException e) {
						BA.LogInfo("UDP send failed: " + e);
					}
				}
			}, "UDPSend").start();
		}

		public void Close() {
			if (socket != null)
				socket.close();
			socket = null;
		}

		public static class UDPPacket {
			private byte[] data;
			private String host;
			private int port;

			public void Initialize(byte[] data, String host, int port) {
				this.data = data;
				this.host = host;
				this.port = port;
			}

			public byte[] getData() { return data; }
			public int getOffset() { return 0; }
			public int getLength() { return data.length; }
		}
	}
}
