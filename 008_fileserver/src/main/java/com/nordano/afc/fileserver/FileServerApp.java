package com.nordano.afc.fileserver;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.config.AFCConfiguration;
import com.nordano.afc.config.FolderConfig;
import com.nordano.afc.fileserver.config.DataManagementConfig;
import com.nordano.afc.fileserver.config.DataValidatorConfig;
import com.nordano.afc.fileserver.config.DirMonitorConfig;
import com.nordano.afc.fileserver.config.FileServerConfig;
import com.nordano.afc.fileserver.service.IPassengerFlowService;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.config.xml.XMLConfigurationProvider;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.util.lang.DateTimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 数据文件服务器: loads the settings (fileserver.xml) and the services (fileserver-context.xml),
 * the system settings of TSY_CONFIG (BUSINESS_DAY, SETT_DAY and the minutes of a passenger-flow
 * interval, PASSENGER_FLOW_INTERVAL), makes today's empty passenger-flow rows of the stations, then
 * starts AFCFileServer as DataManagementConfig sets it.
 * Its threads keep the program running.
 */
public class FileServerApp {

	/** Application data key of the minutes of a passenger-flow interval (a Short). */
	public static final int INTERVAL_MINUTES = 105000;

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "fileserver.xml");
	}

	public static ConfigurableApplicationContext start(String settings) throws Exception {
		Application.setConfigProvider(new XMLConfigurationProvider());
		Application.loadConfiguration(settings, new Class[] { AFCConfiguration.class, NetworkConfig.class,
				DataManagementConfig.class, DirMonitorConfig.class, DataValidatorConfig.class, FileServerConfig.class, FolderConfig.class });
		ConfigurableApplicationContext context = new ClassPathXmlApplicationContext("fileserver-context.xml");
		Application.setServices(context);

		Map<String, String> system = new HashMap<String, String>();
		for (Object row : context.getBean(ICommonDAO.class).execSqlQuery("select CONFIG_KEY, CONFIG_VALUE from TSY_CONFIG")) {
			system.put(String.valueOf(((Object[]) row)[0]), String.valueOf(((Object[]) row)[1]));
		}
		Application.setData(AFCApplication.SYSTEM_CONFIG, system);
		Application.setData(INTERVAL_MINUTES, Short.valueOf(system.getOrDefault("PASSENGER_FLOW_INTERVAL", "15")));

		ICommonDAO dao = context.getBean(ICommonDAO.class);
		context.getBean(IPassengerFlowService.class).checkPassengerFlow(new java.sql.Date(DateTimeUtil.getCurrentBeginDate().getTime()),
				dao.getEntityListHQL("from MetroStation"));

		DataManagementConfig config = Application.getConfig(DataManagementConfig.class);
		AFCFileServer server = new AFCFileServer();
		server.setBaseDir(config.getBaseDir());
		server.setDataProcessorThreadNumber(config.getDataProcessorThreadNumber());
		server.setDataForwardThreadNumber(config.getDataForwardThreadNumber());
		server.setFtpPoolSize(config.getFtpPoolSize());
		server.startServer(config.isUpload(), config.isUpload() ? Application.getConfig(FileServerConfig.class).getFtpInfos() : null,
				config.getMonitorDirs().toArray(new DirMonitorConfig[0]));
		return context;
	}
}
