/*
 * Supplies the current UPS information object whenever a caller asks for it.
 */
package com.nordano.afc.ups.interfaces;

import com.nordano.afc.ups.entity.UPSInfomation;

/**
 * 获取UPS对象信息
 */
public interface IUPSInfoGetter {

	public UPSInfomation getUPSInfomation();
}
