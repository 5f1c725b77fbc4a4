package com.nordano.afc.simulator.encoder.impl;

import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.encoder.MessageCoder;
import com.nordano.afc.messageserver.message.UDMessage;

import java.util.Collections;
import java.util.List;
import java.util.Queue;

/**
 * UD报文编码: a device's records (a list, or one record) as a UD message, put on the device's queue,
 * which the message thread sends while its communication is on.
 */
public class UDMessageCoder implements MessageCoder {

	@Override
	public Object messageEncoder(Object message, AbstractAFCNode to, int messageType) {
		// A List is used as the records; anything else, including null, becomes a one-element
		// list.
		List<?> records = message instanceof List ? (List<?>) message : Collections.singletonList(message);
		UDMessage ud = new UDMessage(to.getNodeId(), records);
		Queue<Object> queue = to.getQueue();
		// Locks the queue object itself, so adds from generator threads do not interleave with
		// other code that locks the same queue.
		synchronized (queue) {
			queue.add(ud);
		}
		return ud;
	}
}
