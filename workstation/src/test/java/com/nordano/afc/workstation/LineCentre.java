package com.nordano.afc.workstation;

import java.io.File;

import org.apache.ftpserver.FtpServer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.remoting.rmi.RmiServiceExporter;

import standin.FtpStandIn;

/**
 * The workstation started on an in-memory database of its own, with the line centre's register
 * (ParameterModuleTest's) on a free RMI port handing out an FTP stand-in on another, serving a
 * folder; the administrator logged in.
 */
final class LineCentre {

	final FtpServer ftp;

	final RmiServiceExporter register;

	final ConfigurableApplicationContext context;

	LineCentre(String database, File served) throws Exception {
		// Two free ports are taken: the first for the RMI register, the second for FTP.
		int[] ports = ParameterModuleTest.freePorts(2);
		ftp = FtpStandIn.start(ports[1], served, "afc", "afc");
		register = ParameterModuleTest.register(ports[0], ports[1]);
		// This must be set before the workstation starts so it finds the register. stop() clears
		// it again.
		System.setProperty("rmi.port", String.valueOf(ports[0]));
		// Each caller names its own in-memory database.
		System.setProperty("workstation.db.url", "jdbc:h2:mem:" + database + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		context = WorkstationApp.start();
		ParameterModuleTest.login();
	}

	void stop() throws Exception {
		// Shuts down in reverse order of start.
		register.destroy();
		ftp.stop();
		context.close();
		System.clearProperty("rmi.port");
	}
}
