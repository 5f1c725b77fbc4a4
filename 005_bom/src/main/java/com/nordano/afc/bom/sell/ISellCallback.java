package com.nordano.afc.bom.sell;

/**
 * 提供给控制层调用的回调函数以及相关常量。
 */
public interface ISellCallback {
    
    /**售卖数*/
    public static final int OK = -1;
    /**异常*/
    public static final int ERROR = -2;
    /**售空*/
    public static final int NEWCARD = -3;
    /**售完成*/
    public static final int FINISH = -4;
    /**超时*/
    public static final int TIMEOUT = -5;

    /**
     * 售票回调函数。
     * @param soldCount 售票数量
     */
    public abstract void ticketSell(int soldCount);
    
    /**
     * 售票取消回调函数。
     */
    public abstract void cancel();
    
    /**
     * 售票错误回调函数。
     * @param errorText 错误文本信息
     */
    public abstract void error(String errorText);
    
    /**
     * 提示回调函数。
     * @param infoText 提示文本
     */
    public abstract void info(String infoText);
}
