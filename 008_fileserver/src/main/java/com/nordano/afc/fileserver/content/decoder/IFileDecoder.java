/*
 * A service that decodes a file entry's data and metadata into a value of type T, logging through
 * a supplied ILogService.
 */
package com.nordano.afc.fileserver.content.decoder;

import com.nordano.commons.application.IService;
import com.nordano.commons.fileserver.FileEntry;
import com.nordano.commons.service.ILogService;

public interface IFileDecoder<T> extends IService
{
    /**
     * 将数据文件以及元信息文件委托出来进行解码
     * 
     * @param fileEntry
     * @return
     */
    public T decode(FileEntry fileEntry);
    
    public void setLogService(ILogService logService);
}
