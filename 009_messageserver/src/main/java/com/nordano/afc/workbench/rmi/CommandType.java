package com.nordano.afc.workbench.rmi;

/**
 * 命令类型: the commands a workstation sends to the server (ICommandService.command), each carried
 * out by the command handler of that id (ICommandHandler.getID()).
 */
public class CommandType {

	/** 新建草稿版本 */
	public static final int CMD_EOD_CREATEDRAF = 0x0101;

	/** 发布参数版本 */
	public static final int CMD_EOD_PUBLISH = 0x0102;

	/** 删除草稿版本 */
	public static final int CMD_EOD_DELETE = 0x0103;

	/** 草稿版本转将来版本 */
	public static final int CMD_EOD_VERSION_SWITCH = 0x0104;

	/** 设备参数版本同步 */
	public static final int CMD_EOD_VERSION_SYNC = 0x0105;

	/** 设备参数版本查询 */
	public static final int CMD_EOD_VERSION_QUERY = 0x0106;

	/** 导入参数 */
	public static final int CMD_EOD_IMPORT = 0x0107;
}
