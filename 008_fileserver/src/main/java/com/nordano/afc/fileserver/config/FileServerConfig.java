/*
 * Turns the FTPConfig element into connection descriptors. Repeated FtpInfo elements sit directly
 * under FTPConfig because the collection is implicit, and each one is bound as a FolderConfig.
 * getFtpInfos expands every folder into one FtpInfo per file type it lists, all sharing that
 * folder's host, port, credentials and folder name as work directory.
 */
package com.nordano.afc.fileserver.config;

import com.nordano.afc.config.FolderConfig;
import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.config.ConfigurationItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("FTPConfig")
public class FileServerConfig extends ConfigurationItem
{
    @XStreamImplicit
    @XStreamAlias("FtpInfo")
    private List<FolderConfig> folderConfigs;

    public void setFolderConfigs(List<FolderConfig> folderConfigs)
    {
        this.folderConfigs = folderConfigs;
    }

    public List<FolderConfig> getFolderConfigs()
    {
        return folderConfigs;
    }
    
    /**
     * Requires folderConfigs to be set, since the loop reads it directly. The output keeps folder
     * order and, within each folder, the order of its file types.
     */
    public List<FtpInfo> getFtpInfos()
    {
        List<FtpInfo> ftpInfos = new ArrayList<FtpInfo>();
        for (FolderConfig folderConfig : folderConfigs)
        {
            List<FtpInfo> ftpInfoList = pasreFolderConfig(folderConfig);
            ftpInfos.addAll(ftpInfoList);
        }
        return ftpInfos;
    }

    /**
     * A folder whose fileType is null adds no entries at all.
     */
    private List<FtpInfo> pasreFolderConfig(FolderConfig folderConfig)
    {
        List<FtpInfo> ftpInfos = new ArrayList<FtpInfo>();
        String fileTypeStr = folderConfig.getFileType();
        if (fileTypeStr != null)
        {
            String[] fileTypes = fileTypeStr.split(",");
            for (String fileType : fileTypes)
            {
                // Short.decode accepts decimal, "0x" or "#" hex, and leading-zero octal, so
                // "1,0x2" gives types 1 and 2. An entry that does not parse, such as " 2" with a
                // space, throws NumberFormatException and stops the whole getFtpInfos call.
                short type = Short.decode(fileType);
                FtpInfo ftpInfo = new FtpInfo(folderConfig.getIpAddr(), folderConfig.getPort(), folderConfig.getFtpName(), folderConfig.getFtpPassword(),type);
                ftpInfo.setWorkDir(folderConfig.getFolderName());
                ftpInfos.add(ftpInfo);
            }
        }
        return ftpInfos;
    }
}
