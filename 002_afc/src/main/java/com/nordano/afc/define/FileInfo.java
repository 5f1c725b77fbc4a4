package com.nordano.afc.define;

/**
 * 文件信息
 *
 */
public class FileInfo {
    /**
     * 更新状态文件
     */
    public static final String  UPDATE_STATUS_PATH = "./update/UpdateStatus";
    /**
     * 备份文件名字
     */
    public static final String BACKUP_FILE_NAME = "Backup";
}
