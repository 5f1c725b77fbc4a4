package com.nordano.afc.bom.annotation;

/**
 * 注解接口标记
 */
public abstract class Annotation {
}
