/*
 * Gathers operating-system and hardware rows by starting a second JVM on the same class path and
 * listening on a loopback port for its report. initDate replaces both lists and adds the rows Java
 * knows itself. It then accepts one connection and hands the stream to read, which appends one row
 * per tagged frame. The getters return whatever lists the last run left. The helper is destroyed
 * once the read ends or fails. I/O errors and the accept timeout only log a message.
 */
package com.daltadex.scclient.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * Collects this machine's system and hardware information for the host: it runs SystemInfoJni
 * with the folder of its native library, takes the tagged frames that it sends to
 * localhost:9741 and turns them into {item, value} rows.
 */
public class SystemInfoUtil {
	private static final SystemInfoUtil instance = new SystemInfoUtil();
	private static final int PORT = 9741;
	private static final int TIMEOUT = 20000;

	private ArrayList system = new ArrayList();
	private ArrayList hardware = new ArrayList();

	public static SystemInfoUtil getInstance() {
		return instance;
	}

	/**
	 * Gathers the rows anew. When the helper cannot run or load its library, only the rows that
	 * Java itself knows are given.
	 */
	public synchronized void initDate(String productHome) {
		// New lists are made rather than cleared, so a list handed out earlier by getSystem or
		// getHardWare keeps its old rows.
		system = new ArrayList();
		hardware = new ArrayList();
		system.add(new String[] { "Operating system",
				System.getProperty("os.name") + " " + System.getProperty("os.version") });
		system.add(new String[] { "Java", System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")" });
		// The server socket has a backlog of 1 and is bound to loopback only. If the port is
		// taken, binding throws IOException and only the two Java rows remain.
		try (ServerSocket server = new ServerSocket(PORT, 1, InetAddress.getLoopbackAddress())) {
			// Bounds the wait in accept to 20 seconds; the timeout is logged by the first catch
			// below.
			server.setSoTimeout(TIMEOUT);
			// productHome is the helper's only argument. Its output is discarded, so the socket is
			// its only channel back.
			Process helper = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
					"-cp", System.getProperty("java.class.path"), SystemInfoJni.class.getName(), productHome)
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			try (Socket s = server.accept()) {
				read(new DataInputStream(s.getInputStream()));
			} finally {
				// Ends the helper whether read returned normally or threw.
				helper.destroy();
			}
		} catch (SocketTimeoutException e) {
			StringUtil.dumpMessage(getClass().getName(), "no system information from the helper");
		} catch (IOException e) {
			StringUtil.dumpMessage(getClass().getName(), "system information: " + e);
		}
	}

	/** Reads frames (tag, length, payload) up to the closing one. */
	private void read(DataInputStream in) throws IOException {
		String partition = null;
		String[] part = new String[4];
		while (true) {
			byte tag = in.readByte();
			// A frame is a tag byte, a big-endian 4-byte length and that many payload bytes. The
			// whole payload is consumed before the tag is looked at, so unknown tags are skipped
			// without losing the frame boundary.
			byte[] payload = new byte[in.readInt()];
			in.readFully(payload);
			// Tag 0x30 ends the report. A stream that closes before it throws EOFException, which
			// initDate logs, and the rows read so far stay in the lists.
			if (tag == 0x30)
				return;
			CByteStream bs = new CByteStream(payload, 0);
			// Tag 0x11 carries a boolean rather than a string, so it is decoded before the shared
			// readString.
			if (tag == 0x11) {
				system.add(new String[] { "Administrator", bs.readBoolean() ? "Yes" : "No" });
				continue;
			}
			String value = bs.readString();
			switch (tag) {
			case 0x10: hardware.add(new String[] { "Number of CPUs", value }); break;
			case 0x12: system.add(new String[] { "Up time", value }); break;
			case 0x13: system.add(new String[] { "Language", value }); break;
			case 0x14: hardware.add(new String[] { "Physical memory", value }); break;
			case 0x15: hardware.add(new String[] { "Virtual memory", value }); break;
			case 0x16: hardware.add(new String[] { "CPU speed", value }); break;
			case 0x17: hardware.add(new String[] { "CPU type", value }); break;
			case 0x18: hardware.add(new String[] { "CPU", value }); break;
			case 0x19: hardware.add(new String[] { "Partitions", value }); break;
			// Partition details come as a run: 0x20 names the partition, 0x21 to 0x23 fill part,
			// and 0x24 adds the row with its value as the mount point. A row therefore uses
			// whatever the earlier tags of its run left.
			case 0x20: partition = value; break;
			case 0x21: part[0] = value; break;
			case 0x22: part[1] = value; break;
			case 0x23: part[2] = value; break;
			case 0x24:
				hardware.add(new String[] { "Partition " + partition,
						part[0] + ", " + part[1] + " used, " + part[2] + ", mounted on " + value });
				break;
			default: break;
			}
		}
	}

	public synchronized ArrayList getSystem() {
		return system;
	}

	public synchronized ArrayList getHardWare() {
		return hardware;
	}
}
