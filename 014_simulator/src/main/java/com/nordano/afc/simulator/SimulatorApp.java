package com.nordano.afc.simulator;

import com.nordano.afc.config.FolderConfig;
import com.nordano.afc.simulator.config.FTPConfigs;
import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.afc.simulator.threadPool.ThreadPoolConfig;
import com.nordano.afc.simulator.ui.module.SimulatorModuleBuilder;
import com.nordano.afc.simulator.ui.platform.SimulatorPlatFormBuilder;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.config.xml.XMLConfigurationProvider;
import com.nordano.commons.framework.view.FrameworkWindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 设备模拟器: loads the settings (simulator.xml) and the services (simulator-context.xml), starts
 * the simulation of the station's devices (AFCSimulator) and shows the workbench with the
 * simulator's module until it is closed, which ends the program.
 */
public class SimulatorApp {

	public static void main(String[] args) {
		// The first argument, if given, names the settings file; otherwise simulator.xml is used.
		start(args.length > 0 ? args[0] : "simulator.xml");
		open();
		// System.exit ends the JVM even while threads started by AFCSimulator are still running.
		System.exit(0);
	}

	public static ConfigurableApplicationContext start(String settings) {
		// The order matters: the provider before the configuration is loaded, and the services set
		// before the simulation starts.
		Application.setConfigProvider(new XMLConfigurationProvider());
		Application.loadConfiguration(settings, new Class[] { NetworkConfig.class, SimulatorConfig.class, FolderConfig.class,
				ThreadPoolConfig.class, FTPConfigs.class });
		// The context is not closed here; it is returned so the caller can close it.
		ConfigurableApplicationContext context = new ClassPathXmlApplicationContext("simulator-context.xml");
		Application.setServices(context);
		new AFCSimulator().start();
		return context;
	}

	/** Shows the workbench on the simulator's platform and module until it is closed. */
	public static void open() {
		SimulatorPlatFormBuilder platForm = new SimulatorPlatFormBuilder();
		platForm.addModule(new SimulatorModuleBuilder().getModule());
		// Display.getDefault makes the calling thread the SWT UI thread if no display exists yet.
		FrameworkWindow window = new FrameworkWindow(Display.getDefault(), SWT.SHELL_TRIM);
		window.setText("AFC设备模拟器");
		window.setPlatForm(platForm.getPlatForm());
		window.open();
	}
}
