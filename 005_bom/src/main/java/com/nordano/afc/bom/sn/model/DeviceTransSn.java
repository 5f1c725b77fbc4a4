/*
 * Entity subclass of TransSn for device serial numbers, adding no fields.
 */
package com.nordano.afc.bom.sn.model;

/**
 * 设备交易流水号实体
 * 
 */
@javax.persistence.Entity
public class DeviceTransSn extends TransSn {

	private static final long serialVersionUID = -3951623194972442111L;

	
}
