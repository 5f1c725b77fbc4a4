package com.nordano.afc.bom.sn.service;

import com.nordano.commons.application.IService;

/**
 * 文件包序号服务接口。
 */
public interface IFilePackService extends IService {

	/**
	 * 获取当前节点指定交易类型的文件包流水号。
	 * @param lineId 线路ID
	 * @param stationId 车站ID
	 * @param nodeId 节点ID
	 * @param transSnType 交易类型
	 * @return 文件包流水号
	 */
	Long fetchCurrentNodeTransSn(short lineId, int stationId, long nodeId,
			short transSnType);

	/**
	 * 更新节点交易类型的流水号
	 * @param nodeId 节点ID
	 * @param transSnType 交易类型
	 */
	void updateNodeTransSn(long nodeId, short transSnType);
	
	/**
	 * 更新当前文件包类型对应的流水号
	 * @param nodeId 节点ID
	 * @param transSnType 交易类型
	 * @param transSn 交易流水号
	 */
	void updateFilePackSn(long nodeId, short transSnType,Long transSn);
}
