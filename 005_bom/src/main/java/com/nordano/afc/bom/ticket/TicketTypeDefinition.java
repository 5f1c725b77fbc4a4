package com.nordano.afc.bom.ticket;

/**
 * 车票类型信息定义
 * 
 */
public class TicketTypeDefinition {

}
