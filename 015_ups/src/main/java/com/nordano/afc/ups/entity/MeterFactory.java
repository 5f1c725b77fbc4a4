/*
 * Maps a UPS meter code to a Chinese label that carries its unit, such as 0x23 for remaining
 * battery percent and 0x24 for remaining battery time; the table is rebuilt on each call and
 * unknown codes give null.
 */
package com.nordano.afc.ups.entity;

import java.util.HashMap;
import java.util.Map;

public class MeterFactory {
	/**
	 * A null meterType is looked up as a null key, which HashMap allows, so it returns null rather
	 * than throwing.
	 */
	public String getMeterDescription(Integer meterType) {
		Map<Integer, String> meters = new HashMap<Integer, String>();

		meters.put(0x01, "AB相输出相电压(V)");
		meters.put(0x02, "BC相输出相电压(V)");
		meters.put(0x03, "CA相输出相电压(V)");
		meters.put(0x04, "AB相输入相电压(V)");
		meters.put(0x05, "BC相输入相电压(V)");
		meters.put(0x06, "CA相输入相电压(V)");
		meters.put(0x13, "A相输入线电流(A)");
		meters.put(0x14, "B相输入线电流(A)");
		meters.put(0x15, "C相输入线电流(A)");
		meters.put(0x1C, "输出频率(f)");
		meters.put(0x1D, "输入频率(f)");
		meters.put(0x23, "电池剩余电量(%)");
		meters.put(0x24, "电池剩余时间(hh:mm:ss)");
		meters.put(0x39, "A相输入线电压(V)");
		meters.put(0x3A, "B相输入线电压(V)");
		meters.put(0x3B, "C相输入线电压(V)");
		meters.put(0x42, "A相输出线电流(A)");
		meters.put(0x43, "B相输出线电流(A)");
		meters.put(0x44, "C相输出线电流(A)");
		meters.put(0x4F, "A相输出线电压(V)");
		meters.put(0x50, "B相输出线电压(V)");
		meters.put(0x51, "C相输出线电压(V)");
		return meters.get(meterType);
	}
}
