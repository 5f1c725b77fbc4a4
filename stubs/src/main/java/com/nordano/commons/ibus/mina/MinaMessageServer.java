/*
 * Replacement for the missing framework class com.nordano.commons.ibus.mina.MinaMessageServer: the
 * message bus on Apache MINA 2. A node listens on the port of its own route, connects to the nodes
 * next to it (again every few seconds while a long connection is down), greets each connection
 * with its logic address (a short connection closes when idle), and sends serialized ProtocolMessages: requests, which the protocol's
 * handler answers, replies, paired with their requests, and messages for other nodes, relayed.
 */
package com.nordano.commons.ibus.mina;

import com.nordano.commons.ibus.AdjacentNode;
import com.nordano.commons.ibus.Connection;
import com.nordano.commons.ibus.MessageServerNode;
import com.nordano.commons.ibus.connection.ConnectionType;
import com.nordano.commons.ibus.message.IPreferenceMatcher;
import com.nordano.commons.ibus.protocol.IProtocolHandler;
import com.nordano.commons.ibus.protocol.ProtocolMessage;
import com.nordano.commons.ibus.route.NetAddress;
import com.nordano.commons.ibus.route.config.RouteAddress;
import com.nordano.commons.ibus.route.config.RouteConfig;
import com.nordano.commons.messageserver.message.IMessageReceivedListener;
import com.nordano.commons.messageserver.message.Message;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MinaMessageServer extends MessageServerNode {

	private static final Log log = LogFactory.getLog(MinaMessageServer.class);

	private static final String CONNECTION = "connection";

	private static final long RECONNECT_INTERVAL = 3000;

	/** True from bind to unbind. */
	public volatile boolean started;

	private RouteConfig routeConfig = new RouteConfig();

	private IPreferenceMatcher preferenceMatcher;

	private final Map<Long, IProtocolHandler> protocolHandlers = new ConcurrentHashMap<Long, IProtocolHandler>();

	private final Map<Long, CompletableFuture<Message>> waiting = new ConcurrentHashMap<Long, CompletableFuture<Message>>();

	private final Map<Long, IMessageReceivedListener> listening = new ConcurrentHashMap<Long, IMessageReceivedListener>();

	private final AtomicLong sequence = new AtomicLong();

	private NioSocketAcceptor acceptor;

	private NioSocketConnector connector;

	private Timer reconnect;

	public MinaMessageServer(long logicAddress) {
		super(logicAddress);
	}

	public void setRouteConfig(RouteConfig routeConfig) {
		this.routeConfig = routeConfig;
	}

	public void setPreferenceMatcher(IPreferenceMatcher preferenceMatcher) {
		this.preferenceMatcher = preferenceMatcher;
	}

	@Override
	public synchronized void bind() {
		RouteAddress own = routeConfig.getRoute(getLogicAddress());
		if (null == own) {
			throw new IllegalStateException("No route for this node " + getLogicAddress());
		}
		connector = new NioSocketConnector();
		connector.setConnectTimeoutMillis(3000);
		setUp(connector.getFilterChain(), connector);
		acceptor = new NioSocketAcceptor();
		acceptor.setReuseAddress(true);
		setUp(acceptor.getFilterChain(), acceptor);
		try {
			acceptor.bind(new InetSocketAddress(own.getIpAddress(), own.getPort()));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot listen on " + own, e);
		}
		started = true;
		reconnect = new Timer("总线重连", true);
		reconnect.schedule(new TimerTask() {
			public void run() {
				for (AdjacentNode node : getAdjacentNodeManager().getNodes()) {
					RouteAddress route = routeConfig.getRoute(node.getAddress());
					if (node.getConnectionType() == ConnectionType.LONG && null != route && route.getConnectionFlag() == 0
							&& node.getConnectionCount(false) == 0) {
						newConnect(node);
					}
				}
			}
		}, RECONNECT_INTERVAL, RECONNECT_INTERVAL);
	}

	private void setUp(org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder chain,
			org.apache.mina.core.service.IoService service) {
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory(getClass().getClassLoader());
		codec.accept("*");
		chain.addLast("codec", new ProtocolCodecFilter(codec));
		chain.addLast("executor", new ExecutorFilter());
		service.setHandler(new Handler());
	}

	@Override
	public synchronized void unbind() {
		started = false;
		if (null != reconnect) {
			reconnect.cancel();
		}
		if (null != acceptor) {
			for (IoSession session : acceptor.getManagedSessions().values()) {
				session.closeNow();
			}
			acceptor.dispose(true);
		}
		if (null != connector) {
			for (IoSession session : connector.getManagedSessions().values()) {
				session.closeNow();
			}
			connector.dispose(true);
		}
	}

	/** Connects to every server node (route connectionFlag 0) that has no connection made by this node. */
	@Override
	public void connectAll() {
		for (AdjacentNode node : getAdjacentNodeManager().getNodes()) {
			RouteAddress route = routeConfig.getRoute(node.getAddress());
			if (null != route && route.getConnectionFlag() == 0 && node.getConnectionCount(false) == 0) {
				newConnect(node);
			}
		}
	}

	/** Connects to the node at its route's address; null when it cannot. */
	public Connection newConnect(AdjacentNode node) {
		RouteAddress route = routeConfig.getRoute(node.getAddress());
		if (!started || null == route) {
			return null;
		}
		ConnectFuture future = connector.connect(new InetSocketAddress(route.getIpAddress(), route.getPort()));
		if (!future.awaitUninterruptibly(5000) || !future.isConnected()) {
			log.debug("Cannot connect to " + route);
			return null;
		}
		IoSession session = future.getSession();
		if (node.getConnectionType() == ConnectionType.SHORT) {
			// a short connection ends once it has been idle for a second
			session.getConfig().setIdleTime(IdleStatus.BOTH_IDLE, 1);
		}
		Connection connection = new Connection(session, false);
		session.setAttribute(CONNECTION, connection);
		session.setAttribute(AdjacentNode.class, node);
		connection.write(new ProtocolMessage(0, 0, getLogicAddress(), node.getAddress(), 0, false, null));
		node.opened(connection);
		return connection;
	}

	@Override
	public int registerProtocolHandler(int magic, int version, IProtocolHandler handler) {
		protocolHandlers.put(key(magic, version), handler);
		return protocolHandlers.size();
	}

	@Override
	public Message request(int magic, int version, long dest, Message message, long timeout) {
		CompletableFuture<Message> reply = new CompletableFuture<Message>();
		long seq = sequence.incrementAndGet();
		waiting.put(seq, reply);
		Connection connection = send(magic, version, dest, seq, message);
		try {
			return null == connection ? Message.timedOut(message) : reply.get(timeout, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			return Message.timedOut(message);
		} finally {
			waiting.remove(seq);
		}
	}

	@Override
	public boolean post(int magic, int version, long dest, Message message, IMessageReceivedListener listener) {
		long seq = sequence.incrementAndGet();
		listening.put(seq, listener);
		if (null == send(magic, version, dest, seq, message)) {
			listening.remove(seq);
			return false;
		}
		return true;
	}

	/** Sends on the connection the protocol chooses; the connection used, or null. */
	private Connection send(int magic, int version, long dest, long seq, Message message) {
		IProtocolHandler handler = protocolHandlers.get(key(magic, version));
		if (null == handler) {
			log.error("No protocol " + magic + "/" + version);
			return null;
		}
		Connection connection = handler.getDestConnection(handler.getAdjacentNode(dest), true);
		if (null == connection
				|| !connection.write(new ProtocolMessage(magic, version, getLogicAddress(), dest, seq, false, message))) {
			log.warn("Cannot send " + message + " to " + dest);
			return null;
		}
		return connection;
	}

	private static long key(int magic, int version) {
		return ((long) magic << 32) | (version & 0xFFFFFFFFL);
	}

	private class Handler extends IoHandlerAdapter {

		@Override
		public void messageReceived(IoSession session, Object received) {
			ProtocolMessage message = (ProtocolMessage) received;
			AdjacentNode node = passiveNode(session, message.getSrcAddress());
			if (null == message.getBody()) {
				return;
			}
			IProtocolHandler handler = protocolHandlers.get(key(message.getMagic(), message.getVersion()));
			if (message.getDestAddress() != getLogicAddress() && null != handler && (null == preferenceMatcher
					|| !preferenceMatcher.match(message.getSeq(), (int) message.getSrcAddress(), (int) message.getDestAddress()))) {
				Connection relay = handler.getDestConnection(handler.getAdjacentNode(handler.getRelayAddress(message)), true);
				if (null != relay) {
					relay.write(message);
				}
				return;
			}
			if (message.isReply()) {
				CompletableFuture<Message> reply = waiting.remove(message.getSeq());
				IMessageReceivedListener listener = listening.remove(message.getSeq());
				if (null != reply) {
					reply.complete(message.getBody());
				} else if (null != listener) {
					listener.messageReceived(message.getBody());
				}
				return;
			}
			Message answer = null == handler ? null
					: handler.handle(new NetAddress(message.getSrcAddress(), session.getRemoteAddress()), message.getBody());
			if (null != answer) {
				session.write(new ProtocolMessage(message.getMagic(), message.getVersion(), getLogicAddress(),
						message.getSrcAddress(), message.getSeq(), true, answer));
			}
		}

		/** The node a greeting or request came from, this session its passive connection. */
		private AdjacentNode passiveNode(IoSession session, long src) {
			AdjacentNode node = (AdjacentNode) session.getAttribute(AdjacentNode.class);
			if (null == node) {
				node = getAdjacentNodeManager().getNode(src);
				if (null == node) {
					node = new AdjacentNode(src);
					getAdjacentNodeManager().putNode(node);
				}
				Connection connection = new Connection(session, true);
				session.setAttribute(CONNECTION, connection);
				session.setAttribute(AdjacentNode.class, node);
				node.opened(connection);
			}
			return node;
		}

		@Override
		public void sessionIdle(IoSession session, IdleStatus status) {
			session.closeNow();
		}

		@Override
		public void sessionClosed(IoSession session) {
			AdjacentNode node = (AdjacentNode) session.getAttribute(AdjacentNode.class);
			Connection connection = (Connection) session.getAttribute(CONNECTION);
			if (null != node && null != connection) {
				node.closed(connection);
			}
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause) {
			log.warn("Bus connection " + session.getRemoteAddress() + ": " + cause);
			session.closeNow();
		}
	}
}
