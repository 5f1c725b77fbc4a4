/*
 * An abstract BomPart that exchanges an ICommand for an ICommandAck and returns null for its
 * parent and child parts.
 */
package com.nordano.afc.bom.hardware.com;

import com.nordano.afc.bom.core.engine.BomPart;

import java.util.List;

public abstract class CardReader extends BomPart {

	public abstract ICommandAck sendCommand(ICommand commandBody);

	@Override
	public BomPart getParent() {
		return null;
	}

	@Override
	public List<BomPart> getChildParts() {
		return null;
	}
}
