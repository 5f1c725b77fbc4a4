/*
 * Declares a holder that stores and returns one UPS information record along with the time that
 * record was taken.
 */
package com.nordano.afc.ups.interfaces;

import com.nordano.afc.ups.entity.UPSInfomation;

import java.util.Date;

/**
 * 记录信息刷新接口
 */
public interface IRecordInfomationRefresh {

	public UPSInfomation getUPSInfomation();
	public void setUPSInfomation(UPSInfomation information);
	/**
	 * 记录时间
	 */
	public Date getRecordTime();

}
