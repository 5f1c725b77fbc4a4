/*
 * Exposes two public MasterControlData fields, both null until assigned.
 */
package com.nordano.afc.bom.core.config;

import com.nordano.afc.parameter.model.MasterControlData;

/**
 * 供OPT使用的配置
 */
public class OPTConfig {

	public MasterControlData blk;
	
	public MasterControlData waiver;
}
