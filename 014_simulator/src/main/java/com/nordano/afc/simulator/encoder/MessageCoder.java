/*
 * Contract for encoding a message addressed to a node, per message type.
 */
package com.nordano.afc.simulator.encoder;

import com.nordano.afc.simulator.device.AbstractAFCNode;

public interface MessageCoder {

	Object messageEncoder(Object message, AbstractAFCNode to, int messageType);

}
