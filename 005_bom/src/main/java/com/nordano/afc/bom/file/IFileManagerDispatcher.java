package com.nordano.afc.bom.file;

import com.nordano.afc.bom.file.manager.IDataFileManager;

/**
 * 文件管理器分发器
 */

public interface IFileManagerDispatcher<T>
{

    /**
     * 注册文件管理器
     * 
     * @param manager
     */
    boolean registerDataFileManager(IDataFileManager<T> manager);

    /**
     * 注销文件管理器
     * 
     * @param manager
     */
    boolean unRegisterDataFileManager(IDataFileManager<T> manager);

    /**
     * 根据文件类型,注销文件管理器
     * 
     * @param fileType
     */
    boolean unRegisterDataFileManager(int fileType);

    /**
     * 放入交易数据
     * 
     * @param fileType
     * @param transData
     */
    void putTransData(int fileType, T transData);

    /**
     * 立刻产生数据包
     * 
     * @param fileTypes
     */
    void immediatePackage(int... fileTypes);

    /**
     * 对所用文件管理器进行打包
     */
    void immediatePackageAll();

    /**
     * 关闭文件分发器
     */
    void shutdown();
}
