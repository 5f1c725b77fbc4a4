package com.nordano.afc.simulator.generator;

import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.topology.MetroNode;
import com.nordano.commons.messageserver.message.Message;

import java.util.Map;

/**
 * <p><b>Title</b>: <i>AFC消息服务提供者接口</i></p>
 * <p><b>Description</b>:由模拟器APP实现，提供消息服务 </p>
 */
public interface IMessageServerProvider
{
	/**
	 *
	 * Description<i>获取节点间对应MessageServer</i>
	 * @param device
	 * @return
	 */
	public IAFCMessageServer getNodeMessageServer(MetroNode device);


	/**
	 *
	 * Description<i>获取节点间对应MessageServer</i>
	 * @param node
	 * @return
	 */
	public IAFCMessageServer getNodeMessageServer(AbstractAFCNode node);

	/**
	 * 获取各节点报文信息
	 * @return
	 */
	public Map<String, Message> getMessageList();
}
