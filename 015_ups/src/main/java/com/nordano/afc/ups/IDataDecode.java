package com.nordano.afc.ups;

import java.util.Map;

/**
 * 数据解析接口
 * 
 *
 */
public interface IDataDecode {

	/**
	 * 通过字节，解析成UPS信息
	 * 
	 * @param boz
	 * @return
	 */
	public Map<Integer, Object> decode(byte[] boz);
	
}
