/*
 * Abstract BomPart that keeps the BomConfig passed at construction and exposes it through
 * getConfig.
 */
package com.nordano.afc.bom.core.engine;

import com.nordano.afc.bom.core.config.BomConfig;

/**
 * BOM 引擎
 */
public abstract class BomEngine extends BomPart {

	private BomConfig config;

	public BomEngine(BomConfig config) {
		super();
		this.config = config;
	}

	public BomConfig getConfig() {
		return config;
	}
	
	
}
