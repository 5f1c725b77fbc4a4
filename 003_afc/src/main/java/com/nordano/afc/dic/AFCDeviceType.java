package com.nordano.afc.dic;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 节点类型: the type of a node in the logs (TapVersionSwitchLog.nodeType): the line centre and the
 * station computer (as AFCApplication.getNodeType() gives them), and the station's devices (group SLE).
 */
public class AFCDeviceType extends Definition {

	private static final AFCDeviceType instance = new AFCDeviceType();

	/**
	 * Short constants: compare them with equals, and cast int literals when assigning.
	 */
	@DicItem(name = "线路中心")
	public static final Short LC = 1;

	@DicItem(name = "车站计算机")
	public static final Short SC = 2;

	/**
	 * Station devices start at 16, above the centre and station levels.
	 */
	@DicItem(name = "闸机", group = "SLE")
	public static final Short GATE = 16;

	@DicItem(name = "自动售票机", group = "SLE")
	public static final Short TVM = 17;

	@DicItem(name = "半自动售票机", group = "SLE")
	public static final Short POST = 18;

	public static AFCDeviceType getInstance() {
		return instance;
	}
}
