/*
 * Sets up AFCUI first, then fetches the resource service and runs its resource sync.
 */
package com.nordano.afc.initor;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.service.ITsyResourceService;
import com.nordano.afc.ui.AFCUI;
import com.nordano.commons.application.exception.ServiceException;

/**
 * 初始化AFC UI需要的初始数据
 *
 */
public class AFCUIInitor extends AFCInitor {
	
	@Override
	public void init() {
		AFCUI.initialize();
		try {
			ITsyResourceService resourceService = (ITsyResourceService)AFCApplication.getService(ITsyResourceService.class);
			resourceService.syncResouce();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}

	

	@Override
	public String getName() {
		return "AFCUI初始化";
	}
}
