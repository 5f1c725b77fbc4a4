package com.nordano.afc.workbench.rmi;

import com.nordano.afc.topology.MetroNode;

/**
 * 命令服务: the server's service that workstations send commands to (over RMI); each command goes to
 * the command handler of its id.
 */
public interface ICommandService {

	/** Returns when the server answers; fails otherwise. */
	void alive();

	CmdHandlerResult command(int cmd, String userId, long src, Object arg, MetroNode[] targets);

	/**
	 * CommandService treats this as the five-argument form with an empty target array.
	 */
	CmdHandlerResult command(int cmd, String userId, long src, Object arg);
}
