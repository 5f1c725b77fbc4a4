package com.nordano.afc.bom.file;

import com.nordano.afc.bom.file.ftp.FTPEntry;

import java.io.File;
import java.util.List;

/**
 * 文件上传管理器
 */

public interface IFileUploadManager
{

    /**
     * 初始化，传入要管理的FTP配置信息
     * 
     * @param ftpConfigs
     */
    void init(List<FTPEntry> ftpConfigs);

    /**
     * 放入待上传文件
     * 
     * @param fileType
     * @param file
     */
    void putFile(int fileType, File file);

    /**
     * 启动文件上传管理器
     */
    void start();

    /**
     * 停止文件上传管理器
     */
    void stop();

}
