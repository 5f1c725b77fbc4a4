package com.nordano.afc.workstation;

import com.nordano.afc.config.AFCConfiguration;
import com.nordano.afc.initor.AFCInitor;
import com.nordano.afc.parameter.config.ParameterEditorConfig;
import com.nordano.afc.ui.dialog.AFCLoginDialog;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.User;
import com.nordano.commons.authority.config.AuthorityAction;
import com.nordano.commons.authority.config.AuthorityConfig;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.config.xml.XMLConfigurationProvider;
import com.nordano.commons.framework.application.UIPlatForm;
import com.nordano.commons.framework.config.IModuleBuilder;
import com.nordano.commons.framework.config.ModuleConfig;
import com.nordano.commons.framework.config.PlatFormConfig;
import com.nordano.commons.framework.view.FrameworkWindow;
import com.nordano.commons.framework.view.status.LabelStatusPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 管理工作站: loads the settings (workstation.xml), starts the services (workstation-context.xml)
 * and runs the initors, shows the login, then the workbench with the modules that the user's
 * rights allow.
 */
public class WorkstationApp {

	/**
	 * The services are closed whether the login is refused or window.open() returns.
	 */
	public static void main(String[] args) throws Exception {
		ConfigurableApplicationContext context = start();
		if (new AFCLoginDialog().open()) {
			FrameworkWindow window = new FrameworkWindow(Display.getDefault(), SWT.SHELL_TRIM);
			window.setText(Application.getConfig(AFCConfiguration.class).getApplicationName());
			window.setPlatForm(platForm(Application.getUser()));
			window.open();
		}
		context.close();
	}

	/** Loads the settings, starts the services and runs the initors. */
	public static ConfigurableApplicationContext start() {
		// The provider is set before any settings load, and the settings load before the Spring
		// context starts.
		Application.setConfigProvider(new XMLConfigurationProvider());
		Application.loadConfiguration("workstation.xml", new Class[] { AFCConfiguration.class, NetworkConfig.class,
				PlatFormConfig.class, ModuleConfig.class, AuthorityConfig.class, AuthorityAction.class,
				ParameterEditorConfig.class });
		ConfigurableApplicationContext context = new ClassPathXmlApplicationContext("workstation-context.xml");
		Application.setServices(context);
		// Initors run once the context is in Application, in the order Spring returns the beans;
		// one that throws ends the start.
		for (AFCInitor initor : context.getBeansOfType(AFCInitor.class).values()) {
			initor.init();
		}
		return context;
	}

	/** The platform with the modules of the settings that the user's rights allow, and the day-end status page. */
	public static UIPlatForm platForm(User user) throws ReflectiveOperationException {
		UIPlatForm platForm = new UIPlatForm();
		// The day-end modules show the rule version and the last cleared day here.
		LabelStatusPage dailyStatus = new LabelStatusPage();
		// Stored before any builder below runs, so a builder can already look it up.
		Application.setData("STATUS_DAILY", dailyStatus);
		platForm.addStatusPage(dailyStatus);
		PlatFormConfig config = Application.getConfig(PlatFormConfig.class);
		// Without a PlatFormConfig the platform holds only this status page.
		if (null != config) {
			for (ModuleConfig module : config.getModules()) {
				// A module the user has no right to is left out entirely.
				if (user.hasFunction(module.getFunctionId())) {
					// Needs an accessible no-argument constructor and an IModuleBuilder type;
					// failing either ends the whole platform build.
					IModuleBuilder builder = (IModuleBuilder) Class.forName(module.getBuilder()).getDeclaredConstructor()
							.newInstance();
					builder.setFunctionId(module.getFunctionId());
					platForm.addModule(builder.getModule());
				}
			}
		}
		return platForm;
	}
}
