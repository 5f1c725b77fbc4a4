package com.nordano.afc.workbench.rmi;

import com.nordano.afc.topology.MetroNode;

import java.util.List;

/**
 * 命令处理器: carries out one kind of command from a workstation on the server.
 */
public interface ICommandHandler {

	/** The command it carries out. */
	int getID();

	/** Carries out the command sent by the user from the node src, on the target nodes. */
	CmdHandlerResult execute(int id, String userid, Long src, Object arg, List<MetroNode> targets);
}
