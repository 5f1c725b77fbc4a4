/*
 * Replacement for the missing framework class com.nordano.commons.communication.serial.SerialPort:
 * a serial line on Linux. Port n is the device /dev/ttyS<n>, or <prefix><n> with the system
 * property serial.device.prefix; it is set to the given speed, data bits, stop bits and parity
 * (0 none, 1 odd, 2 even) in raw mode with stty.
 */
package com.nordano.commons.communication.serial;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SerialPort {

	private static final Log log = LogFactory.getLog(SerialPort.class);

	private final String device;

	private final InputStream in;

	private final OutputStream out;

	public SerialPort(String port, int baudRate, int dataBits, int stopBits, int parity)
			throws IOException, InterruptedException {
		device = System.getProperty("serial.device.prefix", "/dev/ttyS") + port;
		int stty = new ProcessBuilder("stty", "-F", device, String.valueOf(baudRate), "cs" + dataBits,
				stopBits == 2 ? "cstopb" : "-cstopb", parity == 0 ? "-parenb" : "parenb",
				parity == 1 ? "parodd" : "-parodd", "raw", "-echo").inheritIO().start().waitFor();
		if (stty != 0) {
			throw new IOException("Cannot set up serial line " + device);
		}
		out = new FileOutputStream(device);
		in = new FileInputStream(device);
	}

	/** Hands what the line receives to the receiver, on a reading thread, until the line fails. */
	public void setDataReceived(final IDataReceived receiver) {
		Thread reader = new Thread("串口读取 " + device) {
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					int n;
					while ((n = in.read(buffer)) > 0) {
						receiver.dataReceived(Arrays.copyOf(buffer, n));
					}
				} catch (IOException e) {
					log.error("Serial line " + device + " failed", e);
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	public void write(byte[] data) {
		try {
			out.write(data);
			out.flush();
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot write to serial line " + device, e);
		}
	}
}
