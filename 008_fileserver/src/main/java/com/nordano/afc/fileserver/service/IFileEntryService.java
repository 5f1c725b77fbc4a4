/*
 * Declares file-entry persistence: saving an entry, recording its transfer or its receipt, and
 * finding processed entries not yet uploaded, either as a count or page by page under a given
 * DateType, so that their upload time can then be set.
 */
package com.nordano.afc.fileserver.service;

import com.nordano.afc.fileserver.DataSourceType;
import com.nordano.afc.fileserver.FileServerConstant;
import com.nordano.commons.application.IService;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.fileserver.Result;

import java.util.Date;
import java.util.List;

public interface IFileEntryService extends IService {
    /**
     * 保存文件
     * @param fileEntry
     * @return
     */
    Result saveFileEntry(FileEntry fileEntry);

    /**
     * 保存传输记录
     * @param fileEntry
     * @param transferTime
     */
    void saveTransferRecord(FileEntry fileEntry, Date transferTime);

    /**
     * 保存文件传输记录
     * @param fileEntry
     */
    void saveReceivedFileList(FileEntry fileEntry);

    /**
     * 获取未回传文件的数量
     */
    Long getUnUploadFileCount(FileServerConstant.DateType dateType) ;
    /**
     * Returns one page of the not-yet-uploaded processed entries, chosen by start and limit under
     * the given DateType; this is the paged side of getUnUploadFileCount.
     */
    List<FileEntry> getUnUploadProcessedFiles(int start, int limit, FileServerConstant.DateType dateType);
    void updateUploadTime(FileEntry fileEntry, Date transferTime);
    DataSourceType getDataSourceType();
}
