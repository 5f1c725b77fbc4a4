/*
 * TvmAR record holding one TvmSnapShot beside the BaseAR fields; a fresh zeroed snapshot is
 * present until it is replaced.
 */
package com.nordano.afc.simulator.device.ardata;

public class TvmAR extends BaseAR {

	/**
	 * 快照数据
	 */
	private TvmSnapShot tvmSnapShot = new TvmSnapShot();

	public void setTvmSnapShot(TvmSnapShot tvmSnapShot) {
		this.tvmSnapShot = tvmSnapShot;
	}

	public TvmSnapShot getTvmSnapShot() {
		return tvmSnapShot;
	}
	
	
	 
}
