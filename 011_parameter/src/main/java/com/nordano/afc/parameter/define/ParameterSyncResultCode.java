/*
 * Defines the result codes for parameter synchronisation as static Integer fields on a Definition
 * subclass, each tagged with a DicItem display name. One shared instance is created when the class
 * loads and is reached through getInstance. ParameterSyncExecuteResult uses that instance to turn
 * a code into its description. Codes run from 0 for success through file, validation and parsing
 * failures, with 98 and 99 for initialisation errors and undefined results. The values 3, 4 and 17
 * to 20 are not used.
 */
package com.nordano.afc.parameter.define;

import com.nordano.commons.dic.Definition;
import com.nordano.commons.dic.annotation.Dic;
import com.nordano.commons.dic.annotation.DicItem;

/**
 * 参数同步结果代码
 */
@Dic(overClass = ParameterSyncResultCode.class)
public class ParameterSyncResultCode extends Definition {
	
	/**
	 * Static initialisers run in textual order, so this instance is constructed before the code
	 * fields below are assigned. Any reading of those fields during construction would still see
	 * null.
	 */
	private static	ParameterSyncResultCode instance = new ParameterSyncResultCode();
	
	/**
	 * Returns the same eagerly created instance on every call.
	 */
	public static ParameterSyncResultCode getInstance(){
		return instance;
	}
	/**
	 * 执行成功。
	 */
	@DicItem(name = "执行成功。")
	public static Integer SUCCESS =  0;
	
	/**
	 * 执行下载时出错。
	 */
	@DicItem(name = "执行下载时出错。")
	public static Integer DOWNLOADERROR = 1;

	/**
	 * 文件复制时出错。
	 */
	@DicItem(name = "文件复制时出错。")
	public static Integer COPYFILESERROR = 2;
	
	/**
	 * 加载Spring Bean时出错。
	 */
	@DicItem(name = "加载Spring Bean时出错。")
	public static Integer LOADBEANERROR = 5;
	
	/**
	 * 无新版本，无需执行更新操作。
	 */
	@DicItem(name = "无新版本，无需执行更新操作。")
	public static Integer NOTNEEDUPDATEWARN = 6;
	
	/**
	 * 找不到对应的文件。
	 */
	@DicItem(name = "找不到对应的文件。")
	public static Integer FILENOTEXIST = 7;
	
	/**
	 * 导入文件时出错。
	 */
	@DicItem(name = "导入文件时出错。")
	public static Integer IMPORTFILESERROR = 8;
	
	/**
	 * 数据库操作异常。
	 */
	@DicItem(name = "数据库操作异常。")
	public static Integer DATABASEERROR = 9;
	
	/**
	 * FTP操作异常。
	 */
	@DicItem(name = "FTP操作异常。")
	public static Integer FTPERROR = 10;
	
	/**
	 * 校验失败，对应目录下的版本超过两个。
	 */
	@DicItem(name = "校验失败，对应目录下的版本超过两个。")
	public static Integer SUBDIRECTORYOVERRANGINGERROR = 11;
	
	/**
	 * 校验失败，对应目录下的当前版本未到生效时间。
	 */
	@DicItem(name = "校验失败，对应目录下的当前版本未到生效时间。")
	public static Integer CURRENTUNEFFECTIVE = 12;
	
	/**
	 * 校验失败，对应目录下的将来版本生效时间小于当前版本。
	 */
	@DicItem(name = "校验失败，对应目录下的将来版本生效时间小于当前版本。")
	public static Integer EFFECTIVETIMEERROR = 13;
	
	/**
	 * 校验失败，对应目录下的当前版本小于现有当前版本。
	 */
	@DicItem(name = "校验失败，对应目录下的当前版本小于现有当前版本。")
	public static Integer CURRENTLESSERTHAN = 14;
	
	/**
	 * 校验失败，对应目录下的将来版本小于现有将来版本。
	 */
	@DicItem(name = "校验失败，对应目录下的将来版本小于现有将来版本。")
	public static Integer FUTURELESSERTHAN = 15;
	
	/**
	 * 校验失败。
	 */
	@DicItem(name = "校验失败。")
	public static Integer VALIDATE_ERROR = 16;
	
	/**
	 * 主控文件不存在
	 */
	@DicItem(name = "主控文件不存在")
	public static Integer MASTER_FILE_NOTFOUND = 21;
	
	/**
	 * 组件文件不存在
	 */
	@DicItem(name = "组件文件不存在")
	public static Integer COMPONENT_FILE_NOTFOUND = 22;
	
	/**
	 * 解析主控文件时出错。
	 */
	@DicItem(name = "解析主控文件时出错。")
	public static Integer MASTER_PARSERCONTROL_ERROR = 23;
	
	/**
	 * 解析组件文件时出错。
	 */
	@DicItem(name = "解析组件文件时出错。")
	public static Integer COMPONENT_PARSERCONTROL_ERROR = 24;
	

	/**
	 * 导入系统初始错误。
	 */
	@DicItem(name = "导入系统初始错误。")
	public static Integer SYSTEM_INITED_ERROR = 98;
	
	/**
	 * 未定义返回结果。
	 */
	@DicItem(name = "未定义返回结果。")
	public static Integer UNIDENTIFIED = 99;
}
