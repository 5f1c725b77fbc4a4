/*
 * Entity subclass of TransSn for YKT serial numbers, adding no fields.
 */
package com.nordano.afc.bom.sn.model;

/**
 * YKT交易流水号实体
 * 
 */
@javax.persistence.Entity
public class YktTransSn extends TransSn {

	private static final long serialVersionUID = -4714933872560365462L;

	
}
