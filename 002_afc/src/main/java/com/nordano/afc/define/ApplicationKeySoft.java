package com.nordano.afc.define;

/**
 * 软件更新配置键
 */
public class ApplicationKeySoft {
	
	 /**
     * 软件更新-需要更新的文件夹目录
     */
    public static final String UPDATE_FOLDER_LIST = "UpdateFolderList";
    /**
     * 软件更新：需要更新的文件列表
     */
    public static final String UPDATE_FILE_LIST = "UpdateFileList";
    /**
     * 软件更新：不进行文件替换的文件夹目录
     */
    public static final String NO_REPLACE_FOLDER_LIST = "NoReplaceFolderList";
    /**
     * 软件更新：不需要替换的文件列表
     */
    public static final String NO_REPLACE_FILE_LIST = "NoReplaceFileList";
    

}
