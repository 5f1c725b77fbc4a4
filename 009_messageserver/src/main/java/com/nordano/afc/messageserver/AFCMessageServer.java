/*
 * Runs the AFC messaging service on top of the inherited MessageServer and its bus. start loads
 * the route table and sorts its entries into server nodes and client nodes in the shared context.
 * It fires beforeStart, binds, opens connections to the server nodes, then fires afterStart. When
 * a server connection comes up, ServerNodeConnectedListener calls registerToServer, which defers
 * to a pluggable registration handler. Events are delivered through a per-code listener map, and
 * each fire runs its listeners on a new thread.
 */
package com.nordano.afc.messageserver;

import com.nordano.afc.messageserver.event.AFCMsgServerEvent;
import com.nordano.afc.messageserver.event.AFCMsgServerEventCode;
import com.nordano.afc.messageserver.event.ClientRegisteredEvent;
import com.nordano.afc.messageserver.event.RegisterToServerEvent;
import com.nordano.afc.messageserver.handler.AFCResponseDispatcher;
import com.nordano.afc.messageserver.handler.IResponseHandlerManager;
import com.nordano.afc.messageserver.handler.MessageResult;
import com.nordano.afc.messageserver.listener.AFCMsgServerEventListener;
import com.nordano.afc.messageserver.node.AFCMessageServerContext;
import com.nordano.afc.messageserver.node.NodeSession;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.ibus.AdjacentNode;
import com.nordano.commons.ibus.MessageServerNode;
import com.nordano.commons.ibus.connection.ConnectionType;
import com.nordano.commons.ibus.mina.MinaMessageServer;
import com.nordano.commons.ibus.protocol.IProtocolHandler;
import com.nordano.commons.ibus.route.config.RouteAddress;
import com.nordano.commons.ibus.route.config.RouteConfig;
import com.nordano.commons.ibus.util.RouteConfigLoader;
import com.nordano.commons.messageserver.message.Message;
import com.nordano.commons.messageserver.message.MessageServer;
import com.nordano.commons.messageserver.message.dispatcher.MessageDispatcherMode;
import com.nordano.commons.thread.EnhancedThread;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AFCMessageServer extends MessageServer implements IAFCMessageServer{
	/** The Constant logger. */
	private static final Log logger = LogFactory
	.getLog(AFCMessageServer.class);
	
	/**
	 * Holds the server and client node records that start builds and that registration later
	 * updates.
	 */
	private AFCMessageServerContext context;
	
	/** 存储各种事件以及在该事件发生时被通知的监听器 */
	private Map<AFCMsgServerEventCode,List<AFCMsgServerEventListener>> eventListeners = new HashMap<AFCMsgServerEventCode,List<AFCMsgServerEventListener>>();
	/**保存路由配置文件路径, 如无设置, 则默认加载 RouteConfig.xml*/
	private String routeFile;
	/**保存路由配置信息*/
	private RouteConfig routeConfig;
	/**系统注册处理器对象*/
	private IRegisteToServerHandler registeToServerHandler;
	/**系统应答处理器对象*/
	private IResponseHandlerManager responseHandlerManager;

	/**
	 * @param serverNode
	 */
	public AFCMessageServer(MessageServerNode serverNode) {
		super(serverNode);
		context = new AFCMessageServerContext(this);
		// Registers this server with the shared response dispatcher, which sendRequstMsgBody later
		// uses to process synchronous replies.
		AFCResponseDispatcher.getInstence().setMessageServer(this);
	}
	
	/**
	 * Static lookup of the configured node number. It throws ApplicationException when
	 * NetworkConfig has not been loaded, instead of returning a default.
	 */
	public static long getDefualtNodeId() {
		NetworkConfig networkInfo = Application
				.getConfig(NetworkConfig.class);
		if (networkInfo == null) {
			throw new ApplicationException("请先加载配置文件。");
		}
		logger.debug("本地节点号："
				+ String.format(Application.getDeviceIdFormat(), networkInfo
						.getNodeNo()));
		long physicalAddress = networkInfo.getNodeNo();
		return physicalAddress;
	}
	/**
	 * 启动消息通信服务。
	 */
	public void start() {
		// 加载路由表文件
		logger.debug("初始化通信...");
		// Uses the cached route config if one was set or loaded earlier, otherwise loads it from
		// file.
		RouteConfig config = getRouteConfig();
		((MinaMessageServer) ibus).setRouteConfig(config);
		List<RouteAddress> routeList = config.getRouteAddresses();
		logger.debug("加载路由表成功,当前路由表信息:");
		for (RouteAddress routeAddress : routeList) {
			logger.debug(routeAddress);
		}
		// Route entries are compared with the bus's logic address to skip the entry for this node.
		long physicalAddress = this.getPhysicalAddress();
		// Flag 0 makes a server node (connected from here), flag 1 makes a client node, and any
		// other flag is ignored. For example, with own id 5 and entries {5,0}, {7,0}, {9,1}: 5 is
		// skipped, 7 becomes a server session, and 9 becomes a client entry.
		for (RouteAddress address : routeList) {
			// 服务器节点，由本端主动连接
			if ((address.getNodeId() != physicalAddress)
					&& address.getConnectionFlag() == 0) {
				NodeSession nodeInfo = new NodeSession(address.getNodeId(),
						address.getRouteName());
				nodeInfo.setConnect(false);
				nodeInfo.setIp(address.getIpAddress());
				// The route's physical address becomes the session's logic address, which later
				// serves as the AdjacentNode address.
				nodeInfo.setLogicAdress(address.getPhysicalAddress());
				nodeInfo.setShortConnection(address.isShortConnection());
				context.addServerNodeInfo(address.getNodeId(), nodeInfo);
			} else if ((address.getNodeId() != physicalAddress)
					&& address.getConnectionFlag() == 1) {
				context.addClientNodeInfo(address.getNodeId(), address);
			}
		}

		// 注册事件触发：before start
		AFCMsgServerEventCode beforestart = AFCMsgServerEventCode.beforeStart;
		// fireEvent runs listeners on a new thread, so beforeStart listeners may still be running
		// when binding begins.
		this.fireEvent(beforestart, new AFCMsgServerEvent(beforestart,
				"will start", this));

		logger.debug("启动通信服务...");
		// Binding comes before the outgoing connects, so accepted connections can arrive while
		// servers are being dialed.
		this.startServer();
		// 向这些服务器节点上建立连接
		if (context.getServerNodes().size() > 0) {
			logger.debug("开始主动连接服务...");
			this.startPositiveConnect(context.getServerNodes());
		}

		// 注册事件触发：after start
		AFCMsgServerEventCode afterStart = AFCMsgServerEventCode.afterStart;
		this.fireEvent(afterStart, new AFCMsgServerEvent(afterStart,
				"after start", this));
	}
	/**
	 * 获得路由配置.<br>
	 * 如果通过{@link AFCMessageServer#setRouteConfig(RouteConfig)}则返回设置的路由配置,
	 * 如果通过{@link AFCMessageServer#setRouteFile(String)}则重新加载配置文件,
	 * 如果没有设置以上2项，那么加载默认的配置文件RouteConfig.xml;
	 * @return RouteConfig
	 */
	public RouteConfig getRouteConfig() {
		// Once a config is held it is returned as is, so a route file set after the first load is
		// not read.
		if (routeConfig != null) {
			return routeConfig;
		}
		RouteConfigLoader loader = new RouteConfigLoader();
		if (getRouteFile() == null) {
			logger.debug("加载静态路由表文件:RouteConfig.xml");
			// With no route file set, the loader's no-argument load is used.
			routeConfig = loader.loadeRouteConfig();
		} else {
			logger.debug("加载静态路由表文件:" + getRouteFile());
			routeConfig = loader.loadeRouteConfig(getRouteFile());
		}
		return routeConfig;
	}
	
	/**
	 * 通过API直接设置路由配置。
	 */
	public void setRouteConfig(RouteConfig routeConfig) {
		// Besides caching the config for getRouteConfig, this pushes it to the bus straight away.
		this.routeConfig = routeConfig;
		((MinaMessageServer) ibus).setRouteConfig(routeConfig);
	}
	
	public void setRouteConfigFile(String routeFile) {
		this.setRouteFile(routeFile);
	}

	
	public MessageResult sendRequstMsgBody(long destLogicAddress,
			Message requstMsgBody){
		try{
		// The inherited blocking send returns the reply. The dispatcher then turns the request and
		// reply into a MessageResult in synchronous mode.
		Message message = send(destLogicAddress,
				requstMsgBody);
		return AFCResponseDispatcher.getInstence().process(destLogicAddress, requstMsgBody,
				message, MessageDispatcherMode.SYN);
		}catch(Exception e){
			// Any failure is logged and reported as an exception event, and the caller gets an
			// unsuccessful result with no message instead of an exception.
			logger.error("发送请求消息异常。", e);
			AFCMsgServerEvent event=new AFCMsgServerEvent(AFCMsgServerEventCode.exception, e, this);
			fireEvent(AFCMsgServerEventCode.exception, event);
			return new MessageResult(false,null);
		}
	}
	
	
	/**
	 * 手工通知向所有服务器注册。
	 */
	public void registerToAllServer() {
		// A single try wraps the loop, so the first exception skips the remaining servers and
		// fires one error event.
		try {
			Collection<NodeSession> serverNodes = context.getServerNodes();
			for (NodeSession nodeInfo : serverNodes) {
				long address = nodeInfo.getLogicAdress();
				AdjacentNode adjacentNode = ibus.getAdjacentNodeManager()
						.getNode(address);
				// A node missing from the manager is created and kept there with its session.
				if (adjacentNode == null) {
					adjacentNode = new AdjacentNode(address);
					nodeInfo.setAdjacentNode(adjacentNode);
					ibus.getAdjacentNodeManager().putNode(adjacentNode);
				}
				// Each server is registered in turn on the caller's thread, since registerToServer
				// blocks on the handler.
				registerToServer(nodeInfo);
			}
		} catch (Exception e) {
			AFCMsgServerEvent event=new AFCMsgServerEvent(AFCMsgServerEventCode.error, e, this);
			this.fireEvent(AFCMsgServerEventCode.error,event);
		}
	}

	/**
	 * 向服务器节点注册。
	 * 
	 * @param nodeInfo
	 *            服务器节点信息
	 */
	public boolean registerToServer(NodeSession nodeInfo) {
		
		try {
			logger.debug("开始自动注册到服务器..." +nodeInfo);
			 long address = nodeInfo.getLogicAdress();
			// The session is marked connected before registering, so it stays marked even if
			// registration fails.
			nodeInfo.setConnect(true);
			// Without a registration handler, nothing is sent and the server counts as registered.
			if (getRegisteToServerHandler() != null) {
				MessageResult result = getRegisteToServerHandler().registe(
						this, address);
				nodeInfo.setRegister(result.isSuccessful());

				logger
						.debug(String
								.format(
										"自动注册到服务器["
												+ Application
														.getDeviceIdFormat()
												+ "],结果：%s",
										address, result.isSuccessful() ? "成功"
												: "失败"));
				// A register event carrying the request and response is fired only on success.
				if (result.isSuccessful()) {
					/*** 触发事件 */
					RegisterToServerEvent event = new RegisterToServerEvent(
							AFCMsgServerEventCode.register, null, this,
							address, result.getRequestMessage(), result
									.getResponseMessage());
					event.setNodeInfo(nodeInfo);
					fireEvent(AFCMsgServerEventCode.register,event);
				}
				return result.isSuccessful();
			} else {
				logger.info("未配置注册逻辑，不需要发送注册信息。");
				return true;

			}
		} catch (Exception e) {
			// On failure the handler's error callback runs, then an error event is fired, and
			// false is returned.
			e.printStackTrace();
			if (getRegisteToServerHandler() != null) {
				getRegisteToServerHandler().error(e);
			}
			AFCMsgServerEvent event=new AFCMsgServerEvent(AFCMsgServerEventCode.error, e, this);
			fireEvent(AFCMsgServerEventCode.error, event);
			return false;

		}

	}

	/**
	 * 触发一个事件。<br>
	 * 如果在监听器中abort了，则在此捕获，触发一个通信异常事件。
	 */
	void fireEvent(final AFCMsgServerEventCode code, final AFCMsgServerEvent event) {
		// 监听指定的事件触发
		final List<AFCMsgServerEventListener> list = eventListeners.get(code);
		// Each call starts its own thread and returns at once. Callers never wait for listeners,
		// and separate fires may run concurrently.
		new EnhancedThread("触发通信前置机事件线程") {
			@Override
			public void error(Exception e) {
				// A failure is re-reported as an exception-code event whose own code is the
				// original one, and it is delivered on yet another thread.
				AFCMessageServer.this.fireEvent(AFCMsgServerEventCode.exception,
						new AFCMsgServerEvent(code, e, AFCMessageServer.this));
			}

			public void execute() {
				logger.debug(String.format("开始触发AFCMessageServer 事件:%s", event));
				// With no listeners for the code, the thread logs only the start message.
				if (list != null && list.size() > 0) {
					for (AFCMsgServerEventListener listener : list) {
						listener.onEvent(event);
					}
					logger
							.debug(String.format("触发AFCMessageServer 事件:%s结束",
									event));
				}
			}
		}.start();
	}

	public void fireClientRegistered(ClientRegisteredEvent clientRegEvent){
		// Client registration is reported through the same asynchronous event path as every other
		// code.
		fireEvent(AFCMsgServerEventCode.clientRegistered, clientRegEvent);
	}
	/**
	 * 停止通信服务。
	 */
	public void stop() {
		// 注册事件触发：before stop
		AFCMsgServerEventCode beforeStop = AFCMsgServerEventCode.beforeStop;
		// The before-stop event is fired on its own thread with the listeners it has now.
		this.fireEvent(beforeStop, new AFCMsgServerEvent(beforeStop,
				"will stop", this));
		// 关闭服务
		ibus.unbind();
		// 注册事件触发：after stop
		AFCMsgServerEventCode afterStop = AFCMsgServerEventCode.afterStop;
		// Fired after unbinding, so afterStop listeners see the service already closed.
		this.fireEvent(afterStop, new AFCMsgServerEvent(afterStop, "after stop",
				this));
		// 清空事件, after the after-stop event has taken its listeners
		eventListeners.clear();

	}

	/**
	 * 启动通信服务。
	 */
	protected void startServer() {
		// The bus is bound without connecting anywhere. Outgoing links are made separately by
		// startPositiveConnect.
		ibus.bind();
	}

	/**
	 * 启动主动连接到节点上。
	 * 
	 * @param serverLogicAddresses
	 *            此集合中的每个地址都是逻辑地址。
	 */
	protected void startPositiveConnect(
			Collection<NodeSession> serverLogicAddresses) {
		// Each session gets a new AdjacentNode that replaces any node already stored under its
		// address.
		logger.debug("要连接的服务器端的节点个数：" + serverLogicAddresses.size());
		for (NodeSession nodeInfo : serverLogicAddresses) {
			long address = nodeInfo.getLogicAdress();
			AdjacentNode adjacentNode = new AdjacentNode(address);
			adjacentNode
					.setConnectionType(nodeInfo.isShortConnection() ? ConnectionType.SHORT
							: ConnectionType.LONG);
			// The listener is attached before connectAll, so the first successful connect already
			// triggers registration.
			adjacentNode.addConnectionListener(new ServerNodeConnectedListener(
					this, nodeInfo));
			ibus.getAdjacentNodeManager().putNode(adjacentNode);
			nodeInfo.setAdjacentNode(adjacentNode);
		}
		// Connections start only after every server node is in the manager.
		ibus.connectAll();
	}

	/**
	 * 判断是否需要自动注册。
	 * <p>
	 * 默认需要注册。
	 * 
	 * @param serverLogicId
	 *            服务器逻辑地址.
	 * @return 返回true为自动注册，否则不需要。
	 */
	public boolean isAutoRegister(long serverLogicId) {
		// Returns true for every address, so each server connection triggers registration.
		return true;
	}

	public void addEventListener(AFCMsgServerEventCode eventCode,
			AFCMsgServerEventListener listener) {
		// Lists keep insertion order and accept duplicates, so a listener added twice for one code
		// is called twice.
		if (eventListeners.containsKey(eventCode)) {
			eventListeners.get(eventCode).add(listener);
		} else {
			List<AFCMsgServerEventListener> list = new LinkedList<AFCMsgServerEventListener>();
			list.add(listener);
			eventListeners.put(eventCode, list);
		}
	}

	public void removeEventListener(AFCMsgServerEventListener listener) {
		Collection<List<AFCMsgServerEventListener>> values = eventListeners
				.values();
		// The listener is removed from the list of every event code. Only its first occurrence in
		// each list goes.
		for (List<AFCMsgServerEventListener> list : values) {
			if (list.contains(listener)) {
				list.remove(listener);
			}
		}
	}

	/***
	 * 设置注册处理器
	 */
	public void setRegisteToServerHandler(
			IRegisteToServerHandler registeToServerHandler) {
		this.registeToServerHandler = registeToServerHandler;
	}

	/**
	 * 获得注册处理器
	 * 
	 * @return 注册处理器。
	 */
	public IRegisteToServerHandler getRegisteToServerHandler() {
		return registeToServerHandler;
	}

	public void setResponseHandlerManager(
			IResponseHandlerManager responseHandlerManager) {
		this.responseHandlerManager = responseHandlerManager;
	}

	public IResponseHandlerManager getResponseHandlerManager() {
		return responseHandlerManager;
	}

	public void setRouteFile(String routeFile) {
		this.routeFile = routeFile;
	}

	public String getRouteFile() {
		return routeFile;
	}
	
	public long getPhysicalAddress(){
		// Uses the bus's logic address, the same value start compares against route node ids.
		return ibus.getLogicAddress();
	}

	public int registerProtocolHandler(int magic, int version, IProtocolHandler handler){
		// Returns whatever the bus returns for the handler registered under this magic and version
		// pair.
		return ibus.registerProtocolHandler(magic, version, handler);
	}

	@Override
	public AFCMessageServerContext getContext() {
		return this.context;
	}

}
