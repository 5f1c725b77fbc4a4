package com.nordano.afc.config;

import com.nordano.commons.communication.ftp.FtpInfo;
import com.nordano.commons.config.ConfigurationItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作站FTP配置: the FTP servers that the server hands to the workstations, <WorkbenchFTP> with an
 * <ExportFTP> and an <ImportFTP> list of <FtpInfo host="" port="" user="" pass="" workDir=""/>.
 */
@XStreamAlias("WorkbenchFTP")
public class WorkbenchFTPConfig extends ConfigurationItem {

    @XStreamAlias("ExportFTP")
    private List<FtpInfo> exportFTPList;

    @XStreamAlias("ImportFTP")
    private List<FtpInfo> importFTPList;

    public List<FtpInfo> getExportFTPList() {
        // An absent <ExportFTP> leaves the field null. Callers then get a fresh empty list, so
        // adding to it stores nothing.
        return null == exportFTPList ? new ArrayList<FtpInfo>() : exportFTPList;
    }

    public List<FtpInfo> getImportFTPList() {
        // As with the export list, never null.
        return null == importFTPList ? new ArrayList<FtpInfo>() : importFTPList;
    }
}
