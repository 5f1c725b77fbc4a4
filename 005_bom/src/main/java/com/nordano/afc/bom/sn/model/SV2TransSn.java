/*
 * Entity subclass of TransSn for SV2.0 serial numbers, adding no fields.
 */
package com.nordano.afc.bom.sn.model;

/**
 * SV2.0交易流水号实体
 * 
 */
@javax.persistence.Entity
public class SV2TransSn extends TransSn {

	private static final long serialVersionUID = -2030605227241434368L;

	
}
