/*
 * Collects BOM configuration: a free-form key-value map plus typed EOD, OPT, mode code and area
 * sections, each null until its setter is called.
 */
package com.nordano.afc.bom.core.config;

import java.util.HashMap;
import java.util.Map;

public class BomConfig {
	
	/**
	 * Backed by a HashMap, so get returns null both for a missing key and for a key stored with
	 * null.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();
	
	private EODConfig eodConfig;
	
	private OPTConfig optConfig;
	
	private ModeCodeConfig modeCodeConfig;
	
	private BomAreaConfig BomAreaConfig;
	
	public void put(String key, Object var){
		params.put(key, var);
	}
	
	public Object get(String key){
		return params.get(key);
	}

	public EODConfig getEodConfig() {
		return eodConfig;
	}

	public OPTConfig getOptConfig() {
		return optConfig;
	}

	public ModeCodeConfig getModeCodeConfig() {
		return modeCodeConfig;
	}
	

	
	public void setEodConfig(EODConfig eodConfig) {
		this.eodConfig = eodConfig;
	}

	public void setOptConfig(OPTConfig optConfig) {
		this.optConfig = optConfig;
	}

	public void setModeCodeConfig(ModeCodeConfig modeCodeConfig) {
		this.modeCodeConfig = modeCodeConfig;
	}

	public BomAreaConfig getBomAreaConfig() {
		return BomAreaConfig;
	}

	public void setBomAreaConfig(BomAreaConfig bomAreaConfig) {
		// Assigns the field named BomAreaConfig, not the type.
		BomAreaConfig = bomAreaConfig;
	}
	
	
}
