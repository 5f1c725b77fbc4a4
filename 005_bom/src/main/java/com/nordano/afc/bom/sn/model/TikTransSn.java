/*
 * Entity subclass of TransSn for token serial numbers, adding no fields.
 */
package com.nordano.afc.bom.sn.model;

/**
 * Token交易流水号实体
 * 
 */
@javax.persistence.Entity
public class TikTransSn extends TransSn {

	private static final long serialVersionUID = 2720605966682191756L;

	
}
