/*
 * Maps a UPS overall status code to its Chinese description through a table filled once per
 * instance. UPSDefine looks up only the six codes listed in its STATUS_CODES to name its display
 * states, so the other entries are reachable only through findStatus directly.
 */
package com.nordano.afc.ups.entity;

import java.util.HashMap;
import java.util.Map;

public class StatusFactory {
	
	/**
	 * Filled by the initializer block below before any constructor body runs; codes 0x90, 0xA0,
	 * 0xB0 and 0xC0 share one text.
	 */
	private final Map<Integer, String> statusMap = new HashMap<Integer, String>();
	{
		statusMap.put(0x10, "UPS关闭");
		statusMap.put(0x11, "模块启动失败");
		statusMap.put(0x20, "输出断路器打开");
		statusMap.put(0x21, "输出开关打开");
		statusMap.put(0x30, "UPS启动");
		statusMap.put(0x40, "警告支持状态");
		statusMap.put(0x50, "系统正常");
		statusMap.put(0x51, "高功率模式");
		statusMap.put(0x60, "旁路状态");
		statusMap.put(0x61, "二次升压状态");
		statusMap.put(0x62, "升压状态");
		statusMap.put(0x63, "降压状态");
		statusMap.put(0x64, "切换到人工旁路状态");
		statusMap.put(0x70, "整流器自动调整");
		statusMap.put(0x80, "逆变器准备同步到旁路电源");
		statusMap.put(0x90, "逆变值攀升");
		statusMap.put(0xA0, "逆变值攀升");
		statusMap.put(0xB0, "逆变值攀升");
		statusMap.put(0xC0, "逆变值攀升");
		statusMap.put(0xD0, "整流器负荷");
		statusMap.put(0xE0, "输出负荷");
		statusMap.put(0xF0, "备用电池状态");
		statusMap.put(0xFF, "离线状态");
	}
	
	/***
	 * UPS运行状态
	 */
	private int overAllStatus ;
	
	//返回参数码
	public int getStatusNum(){
		return overAllStatus;
	}

	/**
	 * The parameter shadows the field of the same name, so the lookup uses the argument; codes
	 * outside the table, such as 0x12, return null.
	 */
	public String findStatus(int overAllStatus){
		return statusMap.get(overAllStatus);
	}
}
