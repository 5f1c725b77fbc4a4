package com.nordano.afc.bom.sn.model;

/**
 * AR交易流水号实体
 * 
 */
public class ArTransSn extends TransSn {

	private static final long serialVersionUID = 1952745953580083207L;

	
}
