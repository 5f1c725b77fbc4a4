package com.nordano.afc.messageserver;

import com.nordano.commons.ibus.message.IPreferenceMatcher;

public class PreferenceMatcher implements IPreferenceMatcher {

	@Override
	public boolean match(long uid, int srcAddress, int destAddress) {
		// Matches nothing, whatever the uid and addresses are.
		return false;
	}


}
