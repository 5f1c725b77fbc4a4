/*
 * Receives commands from workstations and passes each to the handler registered under its id.
 * Before every run, the service wires the handler's fields with the program's services. An unknown
 * id gets a result with a message, not an exception.
 */
package com.nordano.afc.messageserver.service;

import com.nordano.afc.topology.MetroNode;
import com.nordano.afc.workbench.rmi.CmdHandlerResult;
import com.nordano.afc.workbench.rmi.ICommandHandler;
import com.nordano.afc.workbench.rmi.ICommandService;
import com.nordano.commons.spring.ServiceWireHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 命令服务: the server's side of ICommandService, which workstations reach over RMI. A command goes
 * to the command handler of its id (ICommandHandler.getID()), whose @Autowire fields are first
 * filled with the program's services.
 */
public class CommandService implements ICommandService {

	private final Log logger = LogFactory.getLog(CommandService.class);

	/**
	 * Keyed by getID(); when two handlers share an id, setHandlers keeps the one later in the
	 * list.
	 */
	private final Map<Integer, ICommandHandler> handlers = new HashMap<Integer, ICommandHandler>();

	private final ServiceWireHelper serviceWire = new ServiceWireHelper();

	public void setHandlers(List<ICommandHandler> handlers) {
		for (ICommandHandler handler : handlers) {
			this.handlers.put(handler.getID(), handler);
		}
	}

	/**
	 * Does nothing; a remote call that returns shows the service can be reached.
	 */
	public void alive() {
	}

	public CmdHandlerResult command(int cmd, String userId, long src, Object arg, MetroNode[] targets) {
		ICommandHandler handler = handlers.get(cmd);
		// The unknown id is logged, and the caller gets the message inside the result.
		if (null == handler) {
			logger.error("没有命令" + cmd + "的处理器。");
			CmdHandlerResult result = new CmdHandlerResult();
			result.messages.add("服务器不处理命令" + cmd + "。");
			return result;
		}
		// Runs on every call, not just the first, before the handler executes.
		serviceWire.wire(handler);
		// Null targets become an empty list. The targets are copied into a new ArrayList, so the
		// handler can change the list without touching the caller's array.
		return handler.execute(cmd, userId, src, arg,
				new ArrayList<MetroNode>(Arrays.asList(null == targets ? new MetroNode[0] : targets)));
	}

	/**
	 * Same as passing no targets: the handler gets an empty list.
	 */
	public CmdHandlerResult command(int cmd, String userId, long src, Object arg) {
		return command(cmd, userId, src, arg, new MetroNode[0]);
	}
}
