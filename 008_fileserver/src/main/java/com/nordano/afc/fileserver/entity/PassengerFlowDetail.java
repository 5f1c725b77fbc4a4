package com.nordano.afc.fileserver.entity;

import java.sql.Timestamp;

/**
 * <p>
 * 进出数据表信息
 * </p>
 * 
 */
public class PassengerFlowDetail {

    /**
     * Line and station where the transaction happened.
     */
    private short lineID;
    private int stationID;
    /**
     * Stored as it stands; no uniqueness is enforced in this class.
     */
    private long UDSN;
    /**
     * The field and its accessors keep the spelling "TransactionDateTiime", so any reflective or
     * mapped property name must match it exactly.
     */
    private Timestamp TransactionDateTiime;
    private long DeviceID;
    private int transactionType;
    private short TicketType;
    private int TestFlag;
    /**
     * Entry or exit flag; the values it takes are not set by this class.
     */
    private short entryExitBit;//进出站标志
    /**
     * Line, station and time of entry; separate from lineID and stationID, which hold where this
     * record was made.
     */
    private short entryLineID;
    private int entryStationID;
    private Timestamp entryDateTime;
    /**
     * Defaults to false; the accessor pair is isFlowUp/setFlowUp, so the bean property name is
     * "flowUp".
     */
    private boolean isFlowUp = false;

    /**
     * <code>lineID</code>
     * 
     * @return the <code>short</code>
     */
    public short getLineID() {
        return lineID;
    }

    /**
     * <code>lineID</code>
     * 
     * @param lineID
     *            the <code>short</code> to set
     */
    public void setLineID(short lineID) {
        this.lineID = lineID;
    }

    /**
     * <code>stationID</code>
     * 
     * @return the <code>int</code>
     */
    public int getStationID() {
        return stationID;
    }

    /**
     * <code>stationID</code>
     * 
     * @param stationID
     *            the <code>int</code> to set
     */
    public void setStationID(int stationID) {
        this.stationID = stationID;
    }

    /**
     * <code>UDSN</code>
     * 
     * @return the <code>long</code>
     */
    public long getUDSN() {
        return UDSN;
    }

    /**
     * <code>UDSN</code>
     * 
     * @param UDSN
     *            the <code>long</code> to set
     */
    public void setUDSN(long UDSN) {
        this.UDSN = UDSN;
    }

    /**
     * <code>TransactionDateTiime</code>
     * 
     * @return the <code>Timestamp</code>
     */
    public Timestamp getTransactionDateTiime() {
        return TransactionDateTiime;
    }

    /**
     * <code>TransactionDateTiime</code>
     * 
     * @param transactionDateTiime
     *            the <code>Timestamp</code> to set
     */
    public void setTransactionDateTiime(Timestamp transactionDateTiime) {
        TransactionDateTiime = transactionDateTiime;
    }

    /**
     * <code>DeviceID</code>
     * 
     * @return the <code>long</code>
     */
    public long getDeviceID() {
        return DeviceID;
    }

    /**
     * <code>DeviceID</code>
     * 
     * @param deviceID
     *            the <code>long</code> to set
     */
    public void setDeviceID(long deviceID) {
        DeviceID = deviceID;
    }

    /**
     * <code>transactionType</code>
     * 
     * @return the <code>int</code>
     */
    public int getTransactionType() {
        return transactionType;
    }

    /**
     * <code>transactionType</code>
     * 
     * @param transactionType
     *            the <code>int</code> to set
     */
    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * <code>TicketType</code>
     * 
     * @return the <code>short</code>
     */
    public short getTicketType() {
        return TicketType;
    }

    /**
     * <code>TicketType</code>
     * 
     * @param ticketType
     *            the <code>short</code> to set
     */
    public void setTicketType(short ticketType) {
        TicketType = ticketType;
    }

    /**
     * <code>TestFlag</code>
     * 
     * @return the <code>int</code>
     */
    public int getTestFlag() {
        return TestFlag;
    }

    /**
     * <code>TestFlag</code>
     * 
     * @param testFlag
     *            the <code>int</code> to set
     */
    public void setTestFlag(int testFlag) {
        TestFlag = testFlag;
    }

    /**
     * <code>entryExitBit</code>
     * 
     * @return the <code>short</code>
     */
    public short getEntryExitBit() {
        return entryExitBit;
    }

    /**
     * <code>entryExitBit</code>
     * 
     * @param entryExitBit
     *            the <code>short</code> to set
     */
    public void setEntryExitBit(short entryExitBit) {
        this.entryExitBit = entryExitBit;
    }

    /**
     * <code>entryStationID</code>
     * 
     * @return the <code>int</code>
     */
    public int getEntryStationID() {
        return entryStationID;
    }

    /**
     * <code>entryStationID</code>
     * 
     * @param entryStationID
     *            the <code>int</code> to set
     */
    public void setEntryStationID(int entryStationID) {
        this.entryStationID = entryStationID;
    }

    /**
     * <code>entryDateTime</code>
     * 
     * @return the <code>Timestamp</code>
     */
    public Timestamp getEntryDateTime() {
        return entryDateTime;
    }

    /**
     * <code>entryDateTime</code>
     * 
     * @param entryDateTime
     *            the <code>Timestamp</code> to set
     */
    public void setEntryDateTime(Timestamp entryDateTime) {
        this.entryDateTime = entryDateTime;
    }

    /**
     * <code>entryLineID</code>
     * 
     * @return the <code>short</code>
     */
    public short getEntryLineID() {
        return entryLineID;
    }

    /**
     * <code>entryLineID</code>
     * 
     * @param entryLineID
     *            the <code>short</code> to set
     */
    public void setEntryLineID(short entryLineID) {
        this.entryLineID = entryLineID;
    }

    /**
     * <code>isFlowUp</code>
     * 
     * @return the <code>boolean</code>
     */
    public boolean isFlowUp() {
        return isFlowUp;
    }

    /**
     * <code>isFlowUp</code>
     * 
     * @param isFlowUp
     *            the <code>boolean</code> to set
     */
    public void setFlowUp(boolean isFlowUp) {
        this.isFlowUp = isFlowUp;
    }

}
