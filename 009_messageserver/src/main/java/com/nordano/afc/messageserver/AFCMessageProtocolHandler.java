/*
 * Picks the connection used to reach an adjacent node on the MINA bus, and supplies the node
 * lookup and relay address that the base protocol handler needs. For positive sending it prefers
 * the node's own outgoing connections, then falls back to accepted ones, and opens a new link only
 * when none exist. For passive sending it only reuses accepted connections. Every lookup returns
 * null while the bus has not started.
 */
package com.nordano.afc.messageserver;

import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.ibus.AdjacentNode;
import com.nordano.commons.ibus.Connection;
import com.nordano.commons.ibus.connection.ConnectionType;
import com.nordano.commons.ibus.mina.MinaMessageServer;
import com.nordano.commons.ibus.protocol.AbstractMessageProtocolHandler;
import com.nordano.commons.ibus.protocol.IProtocolMessage;
import com.nordano.commons.messageserver.message.dispatcher.IMessageDispatcher;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AFCMessageProtocolHandler extends AbstractMessageProtocolHandler {

  private Log logger = LogFactory.getLog(AFCMessageProtocolHandler.class);
  
  MinaMessageServer bus;

  public AFCMessageProtocolHandler(MinaMessageServer bus) {
    super(bus);
    this.bus = bus;
    try {
      // If the dispatcher lookup fails, the stack trace is printed and construction still
      // completes.
      messageDispatcher = (IMessageDispatcher) Application.getClassBean(IMessageDispatcher.class);
    } catch (ServiceException e) {
      e.printStackTrace();
    }
  }

  @Override
  public Connection getDestConnection(AdjacentNode node, boolean positive) {
    // Until the bus reports it has started, no connection is looked up or opened.
    if (!bus.started) {
      return null;
    }

    if (node != null) {
      // Here a false argument to peek or getConnectionCount selects outgoing connections and true
      // selects accepted ones, as the branch comments and log text show.
      if (positive) {// 主动连接
        /***
         * 如果是短连接，先判断是否有主动连接，如果没有，则需要创建主动连接；
         * 如果是长连接，需要先判断主动连接个数，如果有，则取一个使用， 如果没有，则需要判断是否有被动连接；
         * 如果有被动连接，则从中选取一个进行使用；如果被动连接都没有，则尝试主动连接一次。
         */
        if (node.getConnectionType() == ConnectionType.SHORT && node.peek(false) == null) {
          logger.debug("为节点：" + String.format(Application.getDeviceIdFormat(), node.getAddress()) + "建立短连接。");
          // A short-connection node with no outgoing connection gets a fresh one on every call.
          // Once one exists, the next branch reuses it.
          Connection connection = bus.newConnect(node);
          return connection;
        } else if (node.getConnectionCount(false) > 0) {
          // If peek returns null despite a positive count, control drops through to the final
          // return null.
          Connection connection = node.peek(false);
          if (connection != null) {
            return connection;
          }
        } else {
          logger.info("没有主动连接，查找被动连接");
          if (node.getConnectionCount(true) <= 0) {
            logger.debug("没有连接，尝试主动连接一次...");
            // This is a single attempt, made only when the node has neither outgoing nor accepted
            // connections; a failure returns null.
            Connection connection = bus.newConnect(node);
            logger.debug("尝试主动连接" + (connection == null ? "失败" : "成功"));
            return connection;

          } else {
            Connection connection = node.peek(true);
            if (connection != null) {
              return connection;
            }
            logger.error("无被动连接");
          }
        }
      } else {// 被动连接
        // Passive mode never opens a connection. With no accepted connection the result is null.
        if (node.getConnectionCount(true) > 0) {
          Connection connection = node.peek(true);
          if (connection != null) {
            return connection;
          }
          logger.error("无连接");

        }
      }
    } else {
      logger.info("查找连接为空");
    }
    return null;
  }

  @Override
  public AdjacentNode getAdjacentNode(long address) {
    return bus.getAdjacentNodeManager().getNode(address);
  }

  @Override
  public long getRelayAddress(IProtocolMessage data) {
    // Messages are relayed straight toward their final destination address, never through an
    // intermediate hop.
    return data.getDestAddress();
  }

}
