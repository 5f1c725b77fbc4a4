package com.nordano.afc.bom.core.cmd.executors;

import com.nordano.afc.bom.core.cmd.Command;

/**
 * 命令执行者接口，通过本接口去完成命令的执行
 * 负责整个命令执行的流程，并触发命令关键事件
 */
public interface CommandExecutor{
	
	/**
	 * 执行一个命令
	 * @param cmd 命令
	 */
	public void execute(Command cmd);
	
	/**
	 * Stops the executor's thread pool.
	 */
	public void shutdown();
}
