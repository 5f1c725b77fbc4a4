package com.nordano.afc.bom.core.config;

/**
 * 环境配置，所谓的环境，指的是运行环境，例如是模拟环境亦或是实际的生产环境
 */
public class EnviromentConfig {
}
