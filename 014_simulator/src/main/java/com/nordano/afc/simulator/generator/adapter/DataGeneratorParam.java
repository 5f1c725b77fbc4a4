package com.nordano.afc.simulator.generator.adapter;

import java.util.Date;

/**
 * One parameter bag shared by all generators: gate generators read transTime, entryTime and
 * entryStationID, post generators read sellNodeID and sellTime.
 */
public class DataGeneratorParam
{
	private int	transValue;

	
	//GateDataGenerator------------------------------------------------------------------
	/**
	 * 交易时间
	 */
	private Date transTime;
	/**
	 * 入站时间
	 */
	private Date entryTime;
	/**
	 * 入站车站
	 */
	private int entryStationID;
	//PostDataGenerator------------------------------------------------------------------
	/**
	 * 发售节点ID
	 */
	private long sellNodeID;
	/**
	 * 发售时间
	 */
	private Date sellTime;

	/**
	 * Only value and transaction time are set here; the remaining fields stay null or zero until
	 * their setters are called.
	 */
	public DataGeneratorParam(int transValue, Date transTime)
	{
		this.transValue = transValue;
		this.transTime = transTime;
	}

	/**
	 * Leaves every field at its default: dates null, transValue, entryStationID and sellNodeID
	 * zero.
	 */
	public DataGeneratorParam() {
		super();
	}

	/**
	 * @return the transValue
	 */
	public int getTransValue()
	{
		return transValue;
	}

	/**
	 * @param transValue the transValue to set
	 */
	public void setTransValue(int transValue)
	{
		this.transValue = transValue;
	}

	/**
	 * @return the transTime
	 */
	public Date getTransTime()
	{
		return transTime;
	}

	/**
	 * @param transTime the transTime to set
	 */
	public void setTransTime(Date transTime)
	{
		this.transTime = transTime;
	}

	/**
	 * @return the entryTime
	 */
	public Date getEntryTime() {
		return entryTime;
	}

	/**
	 * @param entryTime the entryTime to set
	 */
	public void setEntryTime(Date entryTime) {
		this.entryTime = entryTime;
	}

	/**
	 * @return the sellNodeID
	 */
	public long getSellNodeID() {
		return sellNodeID;
	}

	/**
	 * @param sellNodeID the sellNodeID to set
	 */
	public void setSellNodeID(long sellNodeID) {
		this.sellNodeID = sellNodeID;
	}

	/**
	 * @return the sellTime
	 */
	public Date getSellTime() {
		return sellTime;
	}

	/**
	 * @param sellTime the sellTime to set
	 */
	public void setSellTime(Date sellTime) {
		this.sellTime = sellTime;
	}

	public void setEntryStationID(int entryStationID) {
		this.entryStationID = entryStationID;
	}

	public int getEntryStationID() {
		return entryStationID;
	}
}
