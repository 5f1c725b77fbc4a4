/*
 * Entity subclass of TransSn for AR serial numbers, adding no fields.
 */
package com.nordano.afc.bom.sn.model;

/**
 * AR交易流水号实体
 * 
 */
@javax.persistence.Entity
public class ArTransSn extends TransSn {

	private static final long serialVersionUID = 1952745953580083207L;

	
}
