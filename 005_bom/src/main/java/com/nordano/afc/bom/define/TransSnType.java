/*
 * Short codes that choose which transaction serial counter is read or advanced; DutyInfoManager
 * passes DUTY_ID_SN for shift ids.
 */
package com.nordano.afc.bom.define;

public class TransSnType {
	/** 票卡交易流水号 */
	public static final short TICKET_TRANS = 1;
	/** UD票卡交易流水号 (UD_TicketPackFileSn) */
	public static final short UD_TICKET_PACK_FILE_SN = 4;
	/** 审计包文件流水号(ARPackFileSn) */
	public static final short AR_PACK_FILE_SN = 7;
	/** 班次ID流水号 */
	public static final short DUTY_ID_SN = 12;
}
