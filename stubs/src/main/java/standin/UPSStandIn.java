/*
 * Stand-in for the UPS on its serial line, a device that can't be had here. socat makes a
 * pseudo-terminal pair: the host's end at the path given (the serial port device the host opens)
 * and this end beside it (path + ".ups").
 *
 * Frames, both ways: 7E, a type, a count, then the items. The UPS sends a status frame (type 3,
 * one UPS status code), a meter frame (type 2, items: meter code, value length, ASCII value) and
 * an alarm frame (type 0, items: alarm level, alarm code). It answers each query (7E 'Q' 00) with
 * those three frames, and takes a status command (7E 03 01 code) as a switch to that status.
 *
 * Run: UPSStandIn <host-device>; then lines on standard input change its state: "status F0",
 * "meter 23 40", "alarm 08 38", "clear", "silent", "answer" (codes in hex).
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UPSStandIn {

	static final int HEAD = 0x7E;
	static final int ALARM = 0;
	static final int METER = 2;
	static final int STATUS = 3;
	static final int QUERY = 'Q';

	private final Process socat;
	private final InputStream in;
	private final OutputStream out;

	private volatile int status = 0x50;
	private final Map<Integer, String> meters = new TreeMap<Integer, String>();
	private final Map<Integer, Integer> alarms = new TreeMap<Integer, Integer>();
	private volatile boolean answering = true;
	private final List<byte[]> commands = new CopyOnWriteArrayList<byte[]>();

	public UPSStandIn(String hostDevice) throws IOException, InterruptedException {
		File own = new File(hostDevice + ".ups");
		File host = new File(hostDevice);
		host.getAbsoluteFile().getParentFile().mkdirs();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + host, "pty,raw,echo=0,link=" + own)
				.inheritIO().start();
		for (int i = 0; i < 100 && !(own.exists() && host.exists()); i++) {
			Thread.sleep(50);
		}
		out = new FileOutputStream(own);
		in = new FileInputStream(own);
		meter(0x23, "100");
		meter(0x24, "02:00:00");
		meter(0x01, "220");
		meter(0x1C, "50.0");
		Thread reader = new Thread(this::serve, "UPS stand-in");
		reader.setDaemon(true);
		reader.start();
	}

	public void status(int code) {
		status = code;
	}

	public synchronized void meter(int code, String value) {
		meters.put(code, value);
	}

	public synchronized void alarm(int level, int code) {
		alarms.put(level, code);
	}

	public synchronized void clearAlarms() {
		alarms.clear();
	}

	/** A silent UPS takes commands but answers no query. */
	public void setAnswering(boolean answering) {
		this.answering = answering;
	}

	/** The commands taken so far, each a whole frame. */
	public List<byte[]> getCommands() {
		return commands;
	}

	public void stop() {
		socat.destroy();
	}

	private void serve() {
		try {
			int b;
			while ((b = in.read()) >= 0) {
				if (b != HEAD) {
					continue;
				}
				int type = in.read();
				int count = in.read();
				byte[] frame = new byte[3 + count];
				frame[0] = (byte) HEAD;
				frame[1] = (byte) type;
				frame[2] = (byte) count;
				for (int i = 3; i < frame.length; i++) {
					frame[i] = (byte) in.read();
				}
				commands.add(frame);
				if (type == STATUS && count == 1) {
					status = frame[3] & 0xFF;
				} else if (type == QUERY && answering) {
					out.write(answer());
					out.flush();
				}
			}
		} catch (IOException e) {
			// the line is gone
		}
	}

	private synchronized byte[] answer() {
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		frames.write(HEAD);
		frames.write(STATUS);
		frames.write(1);
		frames.write(status);
		frames.write(HEAD);
		frames.write(METER);
		frames.write(meters.size());
		for (Map.Entry<Integer, String> meter : meters.entrySet()) {
			byte[] value = meter.getValue().getBytes(StandardCharsets.US_ASCII);
			frames.write(meter.getKey());
			frames.write(value.length);
			frames.write(value, 0, value.length);
		}
		frames.write(HEAD);
		frames.write(ALARM);
		frames.write(alarms.size());
		for (Map.Entry<Integer, Integer> alarm : alarms.entrySet()) {
			frames.write(alarm.getKey());
			frames.write(alarm.getValue());
		}
		return frames.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		UPSStandIn ups = new UPSStandIn(args[0]);
		System.out.println("UPS stand-in on " + args[0]);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (null != (line = console.readLine())) {
			String[] word = line.trim().split("\\s+");
			switch (word[0]) {
			case "status": ups.status(Integer.parseInt(word[1], 16)); break;
			case "meter": ups.meter(Integer.parseInt(word[1], 16), word[2]); break;
			case "alarm": ups.alarm(Integer.parseInt(word[1], 16), Integer.parseInt(word[2], 16)); break;
			case "clear": ups.clearAlarms(); break;
			case "silent": ups.setAnswering(false); break;
			case "answer": ups.setAnswering(true); break;
			default: System.out.println("status|meter|alarm|clear|silent|answer"); break;
			}
		}
		ups.stop();
	}
}
