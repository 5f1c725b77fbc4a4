/*
 * Entity subclass of TransSn for SV serial numbers, adding no fields.
 */
package com.nordano.afc.bom.sn.model;

/**
 * SV交易流水号实体
 * 
 */
@javax.persistence.Entity
public class SVTransSn extends TransSn {

	private static final long serialVersionUID = -3248353303123697860L;

	
}
