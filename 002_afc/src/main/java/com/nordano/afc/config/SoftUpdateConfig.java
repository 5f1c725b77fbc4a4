/*
 * Holds the software-update settings as one configuration item, which XStream maps to the element
 * name "SoftUpdate". It carries the path of the update-status file, three folder paths (new,
 * invalid and backup software) and four PathConfig lists. Two of those lists pick the folders and
 * files to update, and the other two pick the folders and files that are not replaced. The
 * constructor fills all eight fields at once, and the setters can change any of them later. Lists
 * are kept by reference, so whoever builds the config and the config itself share the same list
 * objects. The static TYPE is shared by every instance.
 */
package com.nordano.afc.config;

import com.nordano.commons.config.ConfigurationItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * 描述：软件更新配置
 *
 */
@XStreamAlias("SoftUpdate")
public class SoftUpdateConfig extends ConfigurationItem {

    /**
     * Parameters 5 to 8 are all List<PathConfig>, ordered update folders, update files, no-replace
     * folders, no-replace files. The compiler cannot catch two of them being swapped, so callers
     * must keep this order. The body assigns them in a different order, which has no effect
     * because each assignment is independent.
     */
    public SoftUpdateConfig( String updateStatusFilePath, String newSoftwareFolder, String errSoftwareFolder, String backSoftwareFolder,
                            List<PathConfig> updateFolderList,
                            List<PathConfig> updateFileList, List<PathConfig> noReplaceFolderList,
                            List<PathConfig> noReplaceFileList ) {
        UpdateStatusFilePath = updateStatusFilePath;
        NewSoftwareFolder = newSoftwareFolder;
        ErrSoftwareFolder = errSoftwareFolder;
        BackSoftwareFolder = backSoftwareFolder;
        NoReplaceFileList = noReplaceFileList;
        NoReplaceFolderList = noReplaceFolderList;
        UpdateFileList = updateFileList;
        UpdateFolderList = updateFolderList;
    }

    /**
     * 更新状态文件路径
     */
    private String UpdateStatusFilePath;

    /**
     * 新版本文件存放文件夹目录
     */
    public String getNewSoftwareFolder() {
        return NewSoftwareFolder;
    }

    public void setNewSoftwareFolder(String newSoftwareFolder) {
        NewSoftwareFolder = newSoftwareFolder;
    }

    /**
     * 新版本文件夹目录
     */
    private String NewSoftwareFolder;


    /**
     * 需要更新的文件夹目录
     */
    private List<PathConfig> UpdateFolderList;
    /**
     * 需要更新的文件列表
     */
    private List<PathConfig> UpdateFileList;
    /**
     * 不进行文件替换的文件夹目录
     */
    private List<PathConfig> NoReplaceFolderList;
    /**
     * 不需要替换的文件列表
     */
    private  List<PathConfig> NoReplaceFileList;

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * configuration's content directly.
     */
    public List<PathConfig> getUpdateFolderList() {
        return UpdateFolderList;
    }

    public void setUpdateFolderList(List<PathConfig> updateFolderList) {
        UpdateFolderList = updateFolderList;
    }

    public List<PathConfig> getUpdateFileList() {
        return UpdateFileList;
    }

    public void setUpdateFileList(List<PathConfig> updateFileList) {
        UpdateFileList = updateFileList;
    }

    public List<PathConfig> getNoReplaceFolderList() {
        return NoReplaceFolderList;
    }

    public void setNoReplaceFolderList(List<PathConfig> noReplaceFolderList) {
        NoReplaceFolderList = noReplaceFolderList;
    }

    public  List<PathConfig> getNoReplaceFileList() {
        return NoReplaceFileList;
    }

    public void setNoReplaceFileList( List<PathConfig> noReplaceFileList ) {
        NoReplaceFileList = noReplaceFileList;
    }

    /**
     * 配置类型名
     */
    public static String TYPE ="SoftUpdate";

    public static String getTYPE () {
        return TYPE;
    }

    public static void setTYPE ( String TYPE ) {
        SoftUpdateConfig.TYPE = TYPE;
    }

    /**
     * 无效的软件目录
     */
    private String ErrSoftwareFolder;

    public String getErrSoftwareFolder() {
        return ErrSoftwareFolder;
    }

    public void setErrSoftwareFolder(String errSoftwareFolder) {
        ErrSoftwareFolder = errSoftwareFolder;
    }

    /**
     * 备份的文件目录
     */
    private String BackSoftwareFolder;

    public String getBackSoftwareFolder() {
        return BackSoftwareFolder;
    }

    public void setBackSoftwareFolder(String backSoftwareFolder) {
        BackSoftwareFolder = backSoftwareFolder;
    }

    public String getUpdateStatusFilePath() {
        return UpdateStatusFilePath;
    }

    public void setUpdateStatusFilePath(String updateStatusFilePath) {
        UpdateStatusFilePath = updateStatusFilePath;
    }
}
