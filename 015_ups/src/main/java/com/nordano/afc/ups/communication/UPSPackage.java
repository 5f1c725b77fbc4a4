/*
 * Fixed-layout binary package that carries one UPS report over TCP. setTcpPkgByBytes fills the
 * fields from received bytes, and toByte writes them back in the same order. That order is four
 * 4-byte ints (length, status, meterLength, alarmLength), then two 20-byte strings, then alarm
 * types and values as 4-byte ints, then meter types as 4-byte ints and meter values as 20-byte
 * strings. The total is therefore 56 + 24 × meterLength + 8 × alarmLength bytes, which
 * getPackageLength recomputes.
 */
package com.nordano.afc.ups.communication;

import com.nordano.commons.codec.DefaultBufferedDecoder;
import com.nordano.commons.codec.DefaultBufferedEncoder;
import com.nordano.commons.communication.tcp.IPackage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class UPSPackage implements IPackage {

	private int status;
	private String leftPercent;
	private String leftTime;
	/**
	 * Number of meter entries; it sizes both meterType and meterData.
	 */
	private int meterLength;
	private Integer[] meterType;
	private String[] meterData;
	/**
	 * Number of alarm entries; it sizes both alarmType and alarmData.
	 */
	private int alarmLength;
	private Integer[] alarmType;
	private Integer[] alarmData;
	
	/**
	 * Total byte size; it is recomputed from the counts before encoding, so toByte never reuses a
	 * value decoded from the wire.
	 */
	private int length;
	
	public UPSPackage() {
		
		// Both counts are still 0 here, so an empty package is 56 bytes: 16 bytes of ints plus two
		// 20-byte strings.
		this.length = 56 + meterLength * 4 + meterLength * 20 + alarmLength * 8;
	}
	
	public UPSPackage(Integer[] alarmData, int alarmLength, Integer[] alarmType, String leftPercent, String leftTime,
			String[] meterData, int meterLength, Integer[] meterType, int status) {
		
		this.alarmData = alarmData;
		this.alarmLength = alarmLength;
		this.alarmType = alarmType;
		this.leftPercent = leftPercent;
		this.leftTime = leftTime;
		this.meterData = meterData;
		this.meterLength = meterLength;
		this.meterType = meterType;
		this.status = status;
		
		// meterLength * 4 covers the type ints and meterLength * 20 the value strings; for
		// example, 2 meters and 1 alarm give 56 + 8 + 40 + 8 = 112.
		this.length = 56 + meterLength * 4 + meterLength * 20 + alarmLength * 8;
	}
	
	@Override
	public int getPackageLength() {
		
		// Recomputed on every call, so counts changed through the setters are taken into account.
		this.length = 56 + meterLength * 4 + meterLength * 20 + alarmLength * 8;
		
		return length;
	}

	@Override
	public String getSourceIp() {
		
		// The source address is not stored: this getter returns null and the setter ignores its
		// argument.
		return null;
	}

	@Override
	public void setSourceIp(String ip) {

	}
	
	/**
	 * 解码int 数组
	 * @param decoder
	 * @param length
	 */
	private Integer[] decodeIntegerArrays(DefaultBufferedDecoder decoder, int length) {
		
		// A count of zero or below gives null rather than an empty array.
		Integer[] arrays = null;
		
		if(length > 0){
			
			arrays = new Integer[length];
			
			for(int i = 0; i < length; i++){
				
				arrays[i] = decoder.decodeInt(4);
			}
		}
		
		return arrays;
	}
	
	/**
	 * 解码 string 数组
	 * @param decoder
	 * @param length
	 */
	private String[] decodeStringArrays(DefaultBufferedDecoder decoder, int length) {
		
		String[] arrays = null;
		
		if(length > 0){
			
			arrays = new String[length];
			
			for(int i = 0; i < length; i++){
				
				arrays[i] = decoder.decodeString(20);
			}
		}
		
		return arrays;
	}
	
	@Override
	public void setTcpPkgByBytes(byte[] data) {
		
		ByteBuffer buff = ByteBuffer.wrap(data);
		
		DefaultBufferedDecoder decoder = new DefaultBufferedDecoder(buff);
		
		// The header is read first because its two counts decide how many bytes follow.
		this.length = decoder.decodeInt(4);
		
		this.status = decoder.decodeInt(4);
		
		this.meterLength = decoder.decodeInt(4);
		
		this.alarmLength = decoder.decodeInt(4);
		
		// Checked before any variable-length read, so a buffer too short for the stated counts
		// fails with BufferUnderflowException.
		checkArrayLengths(data.length);
		
		this.leftPercent = decoder.decodeString(20);
		
		this.leftTime = decoder.decodeString(20);
		
		// Alarm arrays come before meter arrays on the wire, unlike the field order in this class.
		this.alarmType = decodeIntegerArrays(decoder, alarmLength);
		this.alarmData = decodeIntegerArrays(decoder, alarmLength);
		
		this.meterType = decodeIntegerArrays(decoder, meterLength);
		this.meterData = decodeStringArrays(decoder, meterLength);
	}

	/**
	 * 校验数组长度与数据长度是否一致
	 * @param dataLength
	 */
	private void checkArrayLengths(int dataLength) {
		
		// Uses long arithmetic so that very large counts cannot overflow and slip past the check,
		// and treats negative counts as zero, as the decoders do. Example: meterLength 2 and
		// alarmLength 1 need 112 bytes.
		long required = 56L + Math.max(0, meterLength) * 24L + Math.max(0, alarmLength) * 8L;
		
		if (required > dataLength) {
			throw new BufferUnderflowException();
		}
	}

	@Override
	public byte[] toByte() {
		
		// Sized from the current counts. Strings are copied with getBytes in the platform default
		// charset and with no padding, so each must encode to exactly 20 bytes for later fields to
		// land where setTcpPkgByBytes reads them.
		ByteBuffer buff = ByteBuffer.allocate(getPackageLength());
		
		// getPackageLength has just set length, so the header matches the buffer size.
		this.encoderInt(buff, length, 4);
		
		this.encoderInt(buff, status, 4);
		
		this.encoderInt(buff, meterLength, 4);
		
		this.encoderInt(buff, alarmLength, 4);
		
		this.encoderValues(buff, leftPercent.getBytes());
		
		this.encoderValues(buff, leftTime.getBytes());
		
		this.encoderIntegerValues(buff, alarmType, alarmLength);
		
		this.encoderIntegerValues(buff, alarmData, alarmLength);
		
		this.encoderIntegerValues(buff, meterType, meterLength);
		
		this.encoderStringValues(buff, meterData, meterLength);
		
		return buff.array();
	}
	
	/**
	 * 编码整型数组
	 * @param buff
	 * @param arrays
	 * @param length
	 */
	private void encoderIntegerValues(ByteBuffer buff, Integer[] arrays, int length) {
		
		// Null arrays or non-positive counts write nothing, which matches the null arrays the
		// decoder builds for zero counts.
		if (length > 0 && arrays != null) {
			
			for (int i = 0; i < length; i++) {
				
				this.encoderInt(buff, arrays[i], 4);
			}
		}
	}
	
	/**
	 * 编码字符串数组
	 * @param buff
	 * @param arrays
	 * @param length
	 */
	private void encoderStringValues(ByteBuffer buff, String[] arrays, int length) {
		
		if (length > 0 && arrays != null) {
			
			for (int i = 0; i < length; i++) {
				
				this.encoderValues(buff, arrays[i].getBytes());
			}
		}
	}
	
	/**
	 * 编码整形数字
	 * @param buff
	 * @param value
	 * @param length
	 */
	private void encoderInt(ByteBuffer buff, int value, int length) {
		
		// Each value uses a fresh encoder, and its bytes are appended at the buffer's current
		// position.
		DefaultBufferedEncoder encoderLength = new DefaultBufferedEncoder();
		
		encoderLength.encodeInt(value, length);
		
		byte[] byteLength = encoderLength.asByteArray();
		
		buff.put(byteLength);
	}
	
	/**
	 * 编码一段字节
	 * 
	 * @param buff
	 * @param values
	 */
	private void encoderValues(ByteBuffer buff, byte[] values) {
		
		buff.put(values);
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

	public Integer[] getMeterType() {
		return meterType;
	}

	public void setMeterType(Integer[] meterType) {
		this.meterType = meterType;
	}

	public String[] getMeterData() {
		return meterData;
	}

	public void setMeterData(String[] meterData) {
		this.meterData = meterData;
	}

	public Integer[] getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(Integer[] alarmType) {
		this.alarmType = alarmType;
	}

	public Integer[] getAlarmData() {
		return alarmData;
	}

	public void setAlarmData(Integer[] alarmData) {
		this.alarmData = alarmData;
	}

	public int getMeterLength() {
		return meterLength;
	}

	public void setMeterLength(int meterLength) {
		this.meterLength = meterLength;
	}

	public int getAlarmLength() {
		return alarmLength;
	}

	public void setAlarmLength(int alarmLength) {
		this.alarmLength = alarmLength;
	}
}
