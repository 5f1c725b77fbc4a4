package com.nordano.afc.bom.core.cmd.executors;

import com.nordano.afc.bom.core.cmd.Command;
import com.nordano.afc.bom.core.cmd.CommandContext;
import com.nordano.afc.bom.core.cmd.ExecutorAwareCommand;
import com.nordano.afc.bom.core.event.EventBus;
import com.nordano.afc.bom.core.event.EventMessage;

import java.util.concurrent.ExecutorService;

/**
 * 命令执行者抽象类
 */
public abstract class AbstractCommandExecutor implements CommandExecutor {

	
	private ExecutorService execService;
	
	
	private CommandContext	 cmdContxt;
	

	/**
	 * The command runs on the calling thread; execService is not used for it.
	 */
	public void execute(Command cmd) {
		try {
			// The executor is handed over first, so the command can use it inside doCommand.
			prepareCommand(cmd);
			beforeCommand(cmd);
			cmd.doCommand(cmdContxt);
			afterCommand(cmd);
		} catch (Exception e) {
			e.printStackTrace();
			// 发送命令失败事件
			EventMessage eventMessage = new EventMessage(cmd, "finished");
			eventMessage.setData(e);
			EventBus.getBus().broadcast(eventMessage);
		}
	}

    /**
     * 命令执行前逻辑，子类进行具体的实现
     * @param cmd 命令对象
     */
    protected abstract void beforeCommand(Command cmd);

    /**
     * 命令执行后逻辑，子类进行具体的实现
     * @param cmd 命令对象
     */
    protected abstract void afterCommand(Command cmd);

	/**
	 * 提前，因为有些命令需要这个Executor
	 * 
	 * @param cmd
	 */
	private void prepareCommand(Command cmd) {
		// process executor aware command
		if (cmd instanceof ExecutorAwareCommand) {
			((ExecutorAwareCommand) cmd).setCommandExecutor(this);
		}
	}

	/**
	 * execService is never assigned in this class, so shutdown does nothing while it is null.
	 */
	public void shutdown(){
		if (execService != null) {
			execService.shutdown();
		}
	}
}
