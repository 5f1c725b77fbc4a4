package com.nordano.afc.parameter.define;

/**
 * ParameterFileType 参数文件类型
 */
public enum ParameterFileType {
	/**
	 * 文件夹
	 */
	Parameter_Folder,
	/**
	 * 主控文件
	 */
	Master,
	/**
	 * 组件文件
	 */
	Component,
	/**
	 * 附属文件
	 */
	Attachment;
}
