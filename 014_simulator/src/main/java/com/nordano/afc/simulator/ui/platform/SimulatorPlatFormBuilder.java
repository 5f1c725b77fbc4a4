/*
 * Supplies, as an IPlatFormBuilder, a UIPlatForm built fresh on each getPlatForm call: one action
 * with a text label and image path, five status pages, and the modules gathered through addModule.
 */
package com.nordano.afc.simulator.ui.platform;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.application.UIPlatForm;
import com.nordano.commons.framework.config.IPlatFormBuilder;
import com.nordano.commons.framework.view.status.DateStatusPage;
import com.nordano.commons.framework.view.status.LabelStatusPage;
import com.nordano.commons.framework.view.status.ProgressStatusPage;
import com.nordano.commons.framework.view.status.TimeStatusPage;
import com.nordano.commons.framework.view.status.UserStatusPage;

import java.util.ArrayList;
import java.util.List;

public class SimulatorPlatFormBuilder implements IPlatFormBuilder {

	/**
	 * Accumulates modules across addModule calls in call order, keeping duplicates; nothing here
	 * clears it, so each getPlatForm sees every module added so far.
	 */
	private List<Module> moduleList = new ArrayList<Module>();

	public UIPlatForm getPlatForm() {
		UIPlatForm platForm = new UIPlatForm();
		com.nordano.commons.framework.Action action = new Action();
		action.setText("注销");
		action.setImage("/com/nordano/afc/simulator/images/exit.png");
		platForm.addAction(action);
		LabelStatusPage labelStatusPage = new LabelStatusPage();
		labelStatusPage.setWidth(-1);
		platForm.addStatusPage(labelStatusPage);
		UserStatusPage userStatusPage = new UserStatusPage();
		userStatusPage.setText("管理员");
		platForm.addStatusPage(userStatusPage);
		platForm.addStatusPage(new ProgressStatusPage());
		platForm.addStatusPage(new DateStatusPage());
		platForm.addStatusPage(new TimeStatusPage());
		// Hands over this builder's own list instance; no copy is made here.
		platForm.setModules(moduleList);
		return platForm;
	}

	public void addModule(Module module) {
		this.moduleList.add(module);
	}
}
