package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 设备数据文件类型: the kinds of a device's data files (group DataFile): single-ticket and one-card
 * transactions, events, the UD messages, the audit register (AR) and the finance snapshot; each
 * described by the start of its files' names (DataFile).
 */
public class AFCDeviceFileType extends Definition {

	private static final AFCDeviceFileType instance = new AFCDeviceFileType();

	/**
	 * The desc must match DataFile.PREFIXES at the same index, because names are built from that
	 * array, not from here.
	 */
	@DicItem(name = "单程票交易", group = "DataFile", desc = "SJT")
	public static final Integer singleTicket = 0x01;

	@DicItem(name = "一卡通交易", group = "DataFile", desc = "YKT")
	public static final Integer YKTTicket = 0x02;

	@DicItem(name = "事件", group = "DataFile", desc = "EVT")
	public static final Integer EVENT = 0x03;

	@DicItem(name = "UD报文", group = "DataFile", desc = "UDM")
	public static final Integer UDFile = 0x04;

	@DicItem(name = "审计寄存器", group = "DataFile", desc = "ARR")
	public static final Integer Register = 0x05;

	@DicItem(name = "财务快照", group = "DataFile", desc = "FIN")
	public static final Integer Fin = 0x06;

	/**
	 * Types 7 and 8 share DAT, which is also DataFile's fallback, so only the hex extension tells
	 * them apart.
	 */
	@DicItem(name = "库存", group = "DataFile", desc = "DAT")
	public static final Integer StockFile = 0x07;

	@DicItem(name = "预赋值单程票发售", group = "DataFile", desc = "DAT")
	public static final Integer PreSingleTicketSaleFile = 0x08;

	public static AFCDeviceFileType getInstance() {
		return instance;
	}
}
