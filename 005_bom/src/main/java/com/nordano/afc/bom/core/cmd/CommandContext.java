package com.nordano.afc.bom.core.cmd;

/**
 * 命令执行时的上下文环境
 */
public interface CommandContext {
	
}
