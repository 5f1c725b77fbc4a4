package com.nordano.afc.bom.file.cmd;

/**
 * 数据编码接口，用于将对象转为二进制数据
 */

public interface IDataEncoder<T>
{

    /**
     * 将对象编码成二进制数组
     * 
     * @param object
     */

    byte[] encode(T object);

}
