/*
 * Abstract initialiser base whose default init returns false until a subclass overrides it.
 */
package com.nordano.afc.bom.core.initor;

import com.nordano.afc.initor.SystemInitor;

public abstract class BomPartInitor extends SystemInitor {
	@Override
	public boolean init() {
		return false;
	}
}
