package com.nordano.afc.bom.sn.service;

import com.nordano.commons.application.IService;

/**
 * sn服务接口。
 */
public interface ISNService extends IService {
	
	/**
	 * 返回下一个sn。需调用updateNextSn提交后才会写入数据库。
	 * @param snType sn类型
	 * @return 下一个sn值。
	 */
	long nextSn(short snType);
	
	/**
	 * 获得当前sn
	 * @param snType sn类型
	 * @return 当前sn值。
	 */
	long getCurrentSn(short snType);
	
	/**
	 * 更新下一个sn。
	 * @param snType sn 类型
	 * @return 更新结果，false表示sn不存在。
	 */
	boolean updateNextSn(short snType);

	/**
	 * 强制更新下一个sn
	 * @param snType sn类型
	 * @param newSn 新的sn值
	 * @return 是否更新成功
	 */
	boolean foreceUpdateSn(short snType, long newSn) throws Exception;
	
	/**
	 * 强制更新下一个sn
	 * @param snType sn类型
	 * @param newSn 新的sn值
	 * @param timeout 超时时间
	 * @return 是否更新成功
	 */
	boolean foreceUpdateSn(short snType, long newSn, long timeout) throws Exception;
}
