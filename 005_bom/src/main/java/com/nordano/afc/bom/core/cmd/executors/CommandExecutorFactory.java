/*
 * Hands out one lazily created SimpleExecutor that all callers share.
 */
package com.nordano.afc.bom.core.cmd.executors;

import com.nordano.afc.bom.core.cmd.Command;

public class CommandExecutorFactory {

	private static CommandExecutor invoker;

	/**
	 * 获取命令执行者，所有命令共用同一个执行者
	 */
	public static CommandExecutor getExcutor(Class<? extends Command> cls) {
		// The class lock means concurrent first calls create only one executor; cls is not used.
		synchronized (CommandExecutorFactory.class) {
			if (invoker == null) {
				invoker = new SimpleExecutor();
			}
		}
		return invoker;
	}
}
