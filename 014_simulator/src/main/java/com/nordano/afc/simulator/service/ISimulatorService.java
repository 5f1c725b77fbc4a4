package com.nordano.afc.simulator.service;

import com.nordano.commons.application.IService;

import java.util.Map;

/**
 * Provides the mapping used to convert ticket types, keyed by source type.
 */
public interface ISimulatorService extends IService{
	/**
	 * 票卡类型转换
	 * @return
	 */
	public Map<Short, Short> getTicketTypeMap();
}
