package com.nordano.afc.workbench.rmi;

/**
 * 命令处理器: carries out one kind of command from a workstation on the server.
 */
public interface ICommandHandler {

	/** The command it carries out. */
	int getID();
}
