package com.nordano.afc.ups;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * UPS配置: the settings of config.properties on the class path. The serial line: serialPort (the
 * n of /dev/ttyS<n>), baudRate, dataBits, stopBits, parityCheck (0 none, 1 odd, 2 even); the
 * display: destIp and point (its TCP port); interval: the pause between two queries of the UPS, in
 * milliseconds.
 */
public class UPSConfig {

	private Properties properties = new Properties();

	/**
	 * 读取配置文件 config.properties.
	 */
	public static UPSConfig load() {
		UPSConfig config = new UPSConfig();
		// The file must be on the class path: without it the stream is null and Properties.load
		// throws a NullPointerException.
		try (InputStream in = ClassLoader.getSystemResourceAsStream("config.properties")) {
			config.properties.load(in);
		} catch (IOException e) {
			// Wrapped so that load() needs no throws clause; a read error still stops the caller.
			throw new UncheckedIOException(e);
		}
		return config;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public String getSerialPort() {
		return properties.getProperty("serialPort");
	}

	public int getBaudRate() {
		return getInt("baudRate");
	}

	public int getDataBits() {
		return getInt("dataBits");
	}

	public int getStopBits() {
		return getInt("stopBits");
	}

	public int getParityCheck() {
		return getInt("parityCheck");
	}

	public int getPoint() {
		return getInt("point");
	}

	public int getInterval() {
		return getInt("interval");
	}

	private int getInt(String key) {
		// A missing key gives a NullPointerException and a value that is not a number a
		// NumberFormatException; spaces around the number are allowed.
		return Integer.parseInt(properties.getProperty(key).trim());
	}
}
