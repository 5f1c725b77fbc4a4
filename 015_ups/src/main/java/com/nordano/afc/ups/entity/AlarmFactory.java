/*
 * Translates numeric UPS codes into Chinese display text. getLevel maps a level code and getAlarm
 * maps an alarm code, and each builds a fresh HashMap on every call and looks the code up in it.
 * UPSDefine calls both for every code from 0 to 0xFF and keeps only the non-null results, so these
 * tables decide which codes the rest of the program can name.
 */
package com.nordano.afc.ups.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * @className: AlarmFactory
 * @description: UPS数据转化
 */
public class AlarmFactory {
	/**
	 * Level codes are sparse, with gaps such as 0x05 or 0x15, and a code without an entry returns
	 * null rather than a default text.
	 */
	public String getLevel(int levelNum) {
		Map<Integer, String> alams = new HashMap<Integer, String>();
		alams.put(0x02, "开关关闭");
		alams.put(0x03, "开关打开");
		alams.put(0x04, "通知");
		alams.put(0x06, "建议");
		alams.put(0x08, "警告");
		alams.put(0x0A, "执行日程");
		alams.put(0x0C, "即时服务");
		alams.put(0x0E, "安全关机");
		alams.put(0x10, "请求关机");
		alams.put(0x12, "无电源保护");
		alams.put(0x14, "安全风险");
		alams.put(0x20, "自定义状态");
		alams.put(0x21, "服务器状态");
		alams.put(0x22, "控制命令");
		alams.put(0x23, "一级通知");
		alams.put(0x24, "二级通知");
		alams.put(0x25, "三级通知");
		alams.put(0x26, "四级通知");
		alams.put(0x27, "五级通知");
		alams.put(0x28, "六级通知");
		alams.put(0x29, "一级警告");
		alams.put(0x2A, "二级警告");
		alams.put(0x2B, "三级警告");
		alams.put(0x2C, "四级警告");
		alams.put(0x2D, "五级警告");
		alams.put(0x2E, "六级警告");

		return alams.get(levelNum);
	}

	/**
	 * @description 告警信息获取原码转化成真实数据
	 */
	public String getAlarm(int alarmNum) {
		// The alarm codes run from 0x0 to 0x43 with gaps, for example 0x0F to 0x13 or 0x34 to
		// 0x36, and any of those gives null; because the map is rebuilt on every call, each lookup
		// costs a full table build.
		Map<Integer, String> alarms = new HashMap<Integer, String>();
		alarms.put(0x0, "逆变器AC相电压过高");
		alarms.put(0x1, "逆变器AC相电压过低");
		alarms.put(0x2, "逆变器频率不稳定");
		alarms.put(0x3, "旁路AC相电压过高");
		alarms.put(0x4, "旁路AC相电压过低");
		alarms.put(0x5, "旁路频率不稳定");
		alarms.put(0x6, "AC输入相电压过高");
		alarms.put(0x7, "AC输入相电压过低");
		alarms.put(0x8, "输入频率不稳定");
		alarms.put(0x9, "AC输出相电压过高");
		alarms.put(0xA, "AC输出相电压过低");
		alarms.put(0xB, "输出频率不稳定");
		alarms.put(0xC, "远程紧急关闭电源");
		alarms.put(0xD, "远程切换至旁路");
		alarms.put(0xE, "AC输出相电压过高");

		alarms.put(0x14, "静态开关温度过高");
		alarms.put(0x15, "充电器温度过高");
		alarms.put(0x16, "充电器逻辑电源启动失败");
		alarms.put(0x17, "充电器电压或电流过高");

		alarms.put(0x18, "逆变器温度过高");

		alarms.put(0x19, "输出过载");
		alarms.put(0x1A, "整流器输入电流过高");
		alarms.put(0x1B, "逆变器输出电流过高");

		alarms.put(0x1E, "整流失败");

		alarms.put(0x1F, "逆变错误");
		alarms.put(0x20, "电流触发器错误");

		alarms.put(0x21, "旁路断连器错误");

		alarms.put(0x22, "电池充电失败");
	
		alarms.put(0x24, "静态开关切换失败");
		alarms.put(0x25, "模拟电路板模数转换失败");

		alarms.put(0x26, "旁路输入电压传感器未校准");
		alarms.put(0x27, "整流器输入电压传感器未校准");
		alarms.put(0x28, "输出电压传感器未校准");
		alarms.put(0x29, "逆变器电压传感器未校准");

		alarms.put(0x2B, "输出电流传感器未校准");
		alarms.put(0x2C, "整流器电流传感器未校准");
		alarms.put(0x2D, "电池电流传感器未校准");

		alarms.put(0x2E, "逆变器开关请求失败");
		alarms.put(0x2F, "电池电流达到极限值");
		alarms.put(0x30, "逆变器启动失败");

		alarms.put(0x31, "模拟电路板模数转换请求失败");

		alarms.put(0x32, "输出电流值超过100%");

		alarms.put(0x33, "电池接地错误");

		alarms.put(0x37, "紧急关闭警报");

		alarms.put(0x38, "电池电量过低警报");

		alarms.put(0x43, "输入线电压失真");
		return alarms.get(alarmNum);

	}
}
