/*
 * Runs the command on the caller's thread, then broadcasts an asynchronous finished event.
 */
package com.nordano.afc.bom.core.cmd.executors;

import com.nordano.afc.bom.core.cmd.Command;
import com.nordano.afc.bom.core.cmd.event.CommandEvent;
import com.nordano.afc.bom.core.event.EventBus;

/**
 * 简单的命令执行者，在当前线程中执行一个命令
 */
public class SimpleExecutor extends AbstractCommandExecutor{
	
	public static final String FINISHED_TAG = "SimpleExecutor_Cmd_Finished";

	@Override
	protected void beforeCommand(Command cmd){
	}

	@Override
	protected void afterCommand(Command cmd){
        // Same event type as the failure event in AbstractCommandExecutor; listeners tell success
        // from failure by FINISHED_TAG versus an exception as the data.
        CommandEvent finished_event = new CommandEvent(cmd, "finished");
        finished_event.setAsyn(true);
        finished_event.setData(FINISHED_TAG);
        EventBus.getBus().broadcast(finished_event);
	}
}
