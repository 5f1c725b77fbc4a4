/*
 * Contract for encoding data into a File for a source node and message type, and for decoding it
 * back.
 */
package com.nordano.afc.simulator.encoder;

import com.nordano.afc.simulator.device.AbstractAFCNode;

import java.io.File;

public interface DataCoder {

	File dataEncoder(Object data, AbstractAFCNode fromBO, int messageType);

	Object dataDecoder(String cFolderPath, String fFileName, int type);

}
