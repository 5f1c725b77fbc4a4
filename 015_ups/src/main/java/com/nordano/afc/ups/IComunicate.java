/*
 * Callback through which Monitor hands on each UPS package it builds.
 */
package com.nordano.afc.ups;

import com.nordano.afc.ups.communication.UPSPackage;

public interface IComunicate {

	public void send(UPSPackage pkg);
	
}
