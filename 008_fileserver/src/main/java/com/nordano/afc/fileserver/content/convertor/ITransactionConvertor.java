package com.nordano.afc.fileserver.content.convertor;

import com.nordano.commons.fileserver.FileEntry;

import java.util.List;

/**
 * 
 * 交易转换器。
 * <p/>
 * 按照给定的格式将交易信息转换成List<Transaction>,
 * <p/>
 * 同时构建无效交易信息
 * 
 */
public interface ITransactionConvertor<Transaction, InvalidTransation>
{
    /**
     * 构建交易集合Transaction对象
     * 
     * @param fileEntry
     * @param xdrEntity
     * @return
     */
    List<Transaction> buildTransactionList(FileEntry fileEntry, Object xdrEntity);
    
    /**
     * 构建无效交易对象
     * 
     * @param transaction
     * @param fileEntry
     * @param errorCode
     *            错误枚举类型<code>AFCUDIllegalType</code>中定义的枚举
     * @param errorInfo
     *            错误描述
     * @return
     */
    InvalidTransation buildInvalidTransaction(Object transaction, FileEntry fileEntry, int errorCode, String errorInfo);
}
