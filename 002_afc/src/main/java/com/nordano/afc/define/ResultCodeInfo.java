package com.nordano.afc.define;

/**
 * 结果编码信息
 *
 */
public class ResultCodeInfo {
    /**
     * 失败
     */
    public static final int FAILURE = -1;
    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * 回退
     */
    public static final int REVERSION = 1;
    /**
     * 更新
     */
    public static final int UPDATE = 2;
}
