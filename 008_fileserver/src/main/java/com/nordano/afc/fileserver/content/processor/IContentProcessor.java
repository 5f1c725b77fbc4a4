package com.nordano.afc.fileserver.content.processor;

import com.nordano.commons.fileserver.FileEntry;

/**
 * 交易数据处理核心代码
 */
public interface IContentProcessor
{
    /**
     * Returns an IllegalType code summarising the whole file, not a per-record status.
     */
    int process(FileEntry fileEntry, Object xdrEntity);
}
