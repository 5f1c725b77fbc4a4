package com.nordano.afc.fileserver.odflow;

import com.nordano.afc.fileserver.FileServerConstant;
import com.nordano.afc.fileserver.entity.PassengerFlowDetail;

/**
 * Turns one transaction record into flow data. Transaction is a type parameter here, not a
 * concrete class.
 */
public interface IPassengerFlowConvertor<Transaction> {

	/**
	 * 从交易信息获取客流信息
	 * 
	 * @param transaction
	 * @return
	 */
	public PassengerFlowDetail getPassengerFlowDetail(Transaction transaction);
	
	/**
	 * 获取交易所属的车票类型
	 * 
	 * @param transaction
	 * @return
	 */
	public Integer getTicketSuperType(Transaction transaction);
	
	/**
	 * 获取交易所属的交易类型
	 * 
	 * @param transaction
	 * @return
	 */
	public FileServerConstant.TransSupType getTransSuperType(Transaction transaction);
}
