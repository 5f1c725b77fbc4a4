/*
 * Example transaction generator. Each call to generateTransData creates a TransDataExmaple, prints
 * it and wraps it in a TransData with data type 1. The example's id comes from a counter shared by
 * all instances. The ticket, node, transaction type and parameters are not read.
 */
package com.nordano.afc.simulator.generator;

import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.generator.adapter.DataGeneratorParam;
import com.nordano.afc.simulator.ticket.Ticket;

public class SimpleGenerator implements DataGenerator
{
	/**
	 * Counter shared by every SimpleGenerator instance; nextId returns the current value and then
	 * increments, so ids start at 0.
	 */
	private static long idgen = 0;
	private synchronized long nextId()
	{
		return idgen++;
	}
	
	// 一个生成交易数据的例子
	public class TransDataExmaple
	{
		private String	dataId;
		private String	TransactionType;	// 交易类型
		private String	ACCTicketComm;		// 票卡
		public TransDataExmaple()
		{
			// The first example object gets "data_0", the next "data_1", and so on.
			dataId = "data_" + nextId();
		}
		
		public String toString()
		{
			// Only the id is returned, so the println in generateTransData shows just "data_N".
			return dataId;
		}
		
		/**
		 * @return the dataId
		 */
		public String getDataId()
		{
			return dataId;
		}
		/**
		 * @param dataId the dataId to set
		 */
		public void setDataId(String dataId)
		{
			this.dataId = dataId;
		}
		/**
		 * @return the transactionType
		 */
		public String getTransactionType()
		{
			return TransactionType;
		}
		/**
		 * @param transactionType the transactionType to set
		 */
		public void setTransactionType(String transactionType)
		{
			TransactionType = transactionType;
		}
		/**
		 * @return the aCCTicketComm
		 */
		public String getACCTicketComm()
		{
			return ACCTicketComm;
		}
		/**
		 * @param aCCTicketComm the aCCTicketComm to set
		 */
		public void setACCTicketComm(String aCCTicketComm)
		{
			ACCTicketComm = aCCTicketComm;
		}
		
	}
	// 以下是生成交易数据的方法，举例如下：
	@Override
	public TransData generateTransData(Ticket ticket, AbstractAFCNode node, short transType,DataGeneratorParam generatorParam)
	{
		// 根据票，车站和各种参数去生成交易数据。
		TransDataExmaple transData = new TransDataExmaple();
				
		System.out.println("---genernator new data:"+transData);
		// The data type is fixed at 1 whatever transType was passed.
		return  new TransData(1, transData);
	}

}
