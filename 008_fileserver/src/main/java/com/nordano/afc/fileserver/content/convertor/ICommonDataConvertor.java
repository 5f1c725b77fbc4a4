package com.nordano.afc.fileserver.content.convertor;

import com.nordano.commons.fileserver.FileEntry;

import java.util.List;

/**
 * 
 * 通用数据转换器。
 * <p/>
 * 按照给定的格式将数据转换成List<CommonEntity>
 * 
 */
public interface ICommonDataConvertor<CommonEntity>
{
    /**
     * 构建数据集合CommonEntity对象
     * 
     * @param fileEntry
     * @param xdrEntity
     * @return
     */
    List<CommonEntity> buildCommonDataList(FileEntry fileEntry, Object xdrEntity);
}
