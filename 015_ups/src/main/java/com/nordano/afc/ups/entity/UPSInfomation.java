/*
 * Holds one UPS reading for display (status, battery percent and time, meters and alarms) and
 * converts it to and from a UPSPackage. formatToPackage splits the TreeMaps into parallel key and
 * value arrays in ascending code order and pads texts to 20 characters. parseUPSPackage reverses
 * this: it trims the padding, looks up the status text in UPSDefine and adds alarms and meters to
 * the existing maps, so entries from earlier calls stay.
 */
package com.nordano.afc.ups.entity;

import com.nordano.afc.ups.communication.UPSPackage;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.graphics.Image;

public class UPSInfomation {

	private Image statusImage;
	private String statusDesc;
	private int status;
	private int left;
	private String leftPercent;
	private String leftTime;
	/**
	 * TreeMap keeps codes in ascending order, which fixes the order of the type and data arrays
	 * built by formatToPackage.
	 */
	private Map<Integer, String> meterMap = new TreeMap<Integer, String>();
	private Map<Integer, Integer> alarmMap = new TreeMap<Integer, Integer>();

	public Image getStatusImage() {
		return statusImage;
	}

	public void setStatusImage(Image statusImage) {
		this.statusImage = statusImage;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public Map<Integer, String> getMeterMap() {
		return meterMap;
	}

	public void putMeter(Integer key, String value) {
		this.meterMap.put(key, value);
	}

	public Map<Integer, Integer> getAlarmMap() {
		return alarmMap;
	}

	public void putAlarm(Integer key, Integer value) {
		this.alarmMap.put(key, value);
	}

	public int getAlarmCount() {
		return alarmMap.size();
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLeftPercent() {
		return leftPercent;
	}

	public void setLeftPercent(String leftPercent) {
		this.leftPercent = leftPercent;
	}

	public String getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}

	/**
	 * Returns {keys, values} as two parallel arrays in the map's iteration order; for an empty map
	 * both elements are null, not empty arrays.
	 */
	private Object[] getArraysFromMap(Map<Integer, ?> data){
		Integer[] type = null;
		Object[] values = null;
		if (data.size() > 0) {
			type = new Integer[data.size()];
			values = new Object[data.size()];
			int j = 0;
			for (Map.Entry<Integer, ?> entry : data.entrySet()) {
				type[j] = entry.getKey();
				values[j++] = entry.getValue();
			}
		}
		return new Object[]{type,values};
	}
	/**
	 * Pads each value on the right with spaces to 20 characters and leaves longer ones as they
	 * are; null elements stay null, and a null or empty input gives null. Example: "230" becomes
	 * "230" followed by 17 spaces.
	 */
	private String[] transformObjectArrayToStringArray(Object[] data){
		String[] returnData = null;
		if (data != null && data.length > 0) {
			returnData = new String[data.length];
			int j = 0;
			for (Object o : data) {
				if (o != null)
					returnData[j] = StringUtils.rightPad(o.toString(), 20, " ");
				j++;
			}
		}
		return returnData;
	}
	/**
	 * Parses each element's text back into an Integer, keeping null elements as null.
	 */
	private Integer[] transformObjectArrayToIntegerArray(Object[] data){
		Integer[] returnData = null;
		if (data != null && data.length > 0) {
			returnData = new Integer[data.length];
			int j = 0;
			for (Object o : data) {
				if (o != null)
					returnData[j] = Integer.valueOf(o.toString());
				j++;
			}
		}
		return returnData;
	}
	
	public UPSPackage formatToPackage() {
		if (this == null)
			return null;
		UPSInfomation upsinfo = this;
		 Object[] alarmArray = getArraysFromMap(upsinfo.getAlarmMap());
		 Object[] meterArray = getArraysFromMap(upsinfo.getMeterMap());

		UPSPackage packet = new UPSPackage();
		
		packet.setAlarmType((Integer[])alarmArray[0]);
		// The length comes from the map size, which equals the array lengths, or 0 when both
		// arrays are null.
		packet.setAlarmLength(upsinfo.getAlarmMap().size());

		packet.setAlarmData(transformObjectArrayToIntegerArray((Object[])alarmArray[1]));

		packet.setMeterType((Integer[])meterArray[0]);
		packet.setMeterLength(upsinfo.getMeterMap().size());

		packet.setMeterData(transformObjectArrayToStringArray((Object[])meterArray[1]));

		packet.setStatus(upsinfo.getStatus());

		// StringUtils.rightPad returns null for a null value, so an unset percent or time stays
		// null in the packet.
		packet.setLeftPercent(StringUtils.rightPad(upsinfo.getLeftPercent(), 20, " "));
		packet.setLeftTime(StringUtils.rightPad(upsinfo.getLeftTime(), 20, " "));

		return packet;
	}
	
	public void parseUPSPackage(UPSPackage data) {
		if (data == null || this == null)
			return;
		UPSInfomation infoMap = this;
		infoMap.setLeftPercent(data.getLeftPercent().trim());
		infoMap.setLeftTime(data.getLeftTime().trim());
		infoMap.setStatus(data.getStatus());
		// The status table is keyed by display state 0 to 5, so any other status value gives a
		// null description.
		infoMap.setStatusDesc(UPSDefine.getInstance().getParam(UPSDefine.STATUS_TAG, data.getStatus()));
		Integer[] alarmType = data.getAlarmType();
		if (alarmType != null) {
			Integer[] alarmData = data.getAlarmData();
			// Loops over the data array and reads alarmType with the same index, so the two arrays
			// are treated as parallel and the type array must be at least as long.
			for ( int i=0;i<alarmData.length;i++) {
				infoMap.putAlarm(alarmType[i], alarmData[i]);
			}
		}
		Integer[] meterType = data.getMeterType();
		if (meterType != null) {
			String[] meterData = data.getMeterData();

			// Same pairing for meters, trimming the 20-character padding that formatToPackage
			// added.
			for (int i=0;i<meterData.length;i++ ) {
				infoMap.putMeter(meterType[i], (meterData[i]).trim());
			}
		}
		return;
	}
}
