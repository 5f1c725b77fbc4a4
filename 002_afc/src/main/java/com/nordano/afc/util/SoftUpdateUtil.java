package com.nordano.afc.util;

/**
 * 软件更新工具类
 *
 */
public class SoftUpdateUtil {

}
