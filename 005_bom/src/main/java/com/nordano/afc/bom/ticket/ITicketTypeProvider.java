/*
 * Contract for looking up the defined ticket kinds that belong to one ticket type.
 */
package com.nordano.afc.bom.ticket;

import java.util.List;

public interface ITicketTypeProvider {

	/**
	 * 获取定义的车票种类信息
	 */
	List<TicketTypeDefinition> getTicketTypeDefinition(TicketType ticketType);
}
