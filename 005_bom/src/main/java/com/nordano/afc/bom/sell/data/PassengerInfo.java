/*
 * Holds one passenger's name, gender, certificate type and code, phone number and address as plain
 * get/set properties, with no validation and no change notification.
 */
package com.nordano.afc.bom.sell.data;

public class PassengerInfo {

	private String		passengerName;
	/**
	 * Gender and certificate type are single bytes that default to 0, while the four string fields
	 * stay null until set.
	 */
	private byte		passengerGender;
	private byte		passengerCertificateTypeID;
	/**
	 * Kept as a string, so any leading zeros or letters in the code are preserved.
	 */
	private String		passengerCertificateCode;
	private String		passengerTEL;
	private String		passengerAddr;

	public String getPassengerName() {
		return passengerName;
	}
	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}
	public byte getPassengerGender() {
		return passengerGender;
	}
	public void setPassengerGender(byte passengerGender) {
		this.passengerGender = passengerGender;
	}
	public byte getPassengerCertificateTypeID() {
		return passengerCertificateTypeID;
	}
	public void setPassengerCertificateTypeID(byte passengerCertificateTypeID) {
		this.passengerCertificateTypeID = passengerCertificateTypeID;
	}
	public String getPassengerCertificateCode() {
		return passengerCertificateCode;
	}
	public void setPassengerCertificateCode(String passengerCertificateCode) {
		this.passengerCertificateCode = passengerCertificateCode;
	}
	public String getPassengerTEL() {
		return passengerTEL;
	}
	public void setPassengerTEL(String passengerTEL) {
		this.passengerTEL = passengerTEL;
	}
	public String getPassengerAddr() {
		return passengerAddr;
	}
	public void setPassengerAddr(String passengerAddr) {
		this.passengerAddr = passengerAddr;
	}

}
