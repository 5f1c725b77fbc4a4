package com.nordano.afc.bom.core.cmd;

import com.nordano.afc.bom.core.cmd.executors.CommandExecutor;

/**
 * 本命令将在合适的时机得到CommandExecutor对象的通知
 */
public interface ExecutorAwareCommand extends Command{
	
	/**
	 * 设置命令的执行者，命令执行者负责处理命令执行的流程，并广播命令关键事件
	 * @param executor 命令执行者
	 */
	public void setCommandExecutor(CommandExecutor executor);
	
	
	
	
}
