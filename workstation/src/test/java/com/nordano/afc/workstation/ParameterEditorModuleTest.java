package com.nordano.afc.workstation;

import static com.nordano.afc.workstation.ParameterModuleTest.controls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.service.IParameterService;
import com.nordano.afc.workbench.rmi.ICommandService;
import com.nordano.commons.application.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.remoting.rmi.RmiServiceExporter;

/**
 * The parameter editor (设备参数编辑) in manager mode as the workbench shows it to the seeded
 * administrator (H2 in memory), its commands carried out by 012's command service on a free RMI
 * port, as parameter-server-context.xml makes it for the line centre's server.
 */
public class ParameterEditorModuleTest {

	private static final File DIR = new File("target/editor");

	private static ConfigurableApplicationContext context, server;

	private static JdbcTemplate jdbc;

	private static RmiServiceExporter commandService;

	private static Composite module;

	private static IParameterService parameters;

	@BeforeClass
	public static void openModule() throws Exception {
		FileUtils.deleteDirectory(DIR);
		int port = ParameterModuleTest.freePorts(1)[0];
		System.setProperty("rmi.port", String.valueOf(port));
		System.setProperty("workstation.db.url", "jdbc:h2:mem:editor;MODE=Oracle;DB_CLOSE_DELAY=-1");
		context = WorkstationApp.start();
		jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		server = ParameterModuleTest.server(context, DIR);
		commandService = ParameterModuleTest.export("CommandService", ICommandService.class, server.getBean(ICommandService.class), port);
		parameters = Application.getService(IParameterService.class);
		module = ParameterModuleTest.workbench("　　设备参数编辑　　");
	}

	@AfterClass
	public static void stop() throws Exception {
		module.getShell().dispose();
		commandService.destroy();
		server.close();
		context.close();
		System.clearProperty("rmi.port");
	}

	@Test
	public void treeShowsATypesVersionsByStatusWithTheirTables() throws Exception {
		MasterControlData current = MasterControlDataFactory.createParameterControllerByNewInstance((short) 1);
		current.setVersionNumber(6);
		current.setStatusType(ParameterStatus.CURRENTVERSION.getStatus());
		current.setEffectiveDateTime(new Date());
		current.setParamName("LC_OPERATION.xml");
		parameters.simpleSaveParamEntity(current);

		assertEquals(List.of("当前版本", "将来版本", " 草稿版本", "历史版本", "作废版本"), texts(item("线路中心", "运营时间参数").getItems()));
		TreeItem folder = expand(item("线路中心", "运营时间参数", "当前版本"));
		assertEquals(1, folder.getItemCount());
		assertTrue(folder.getItem(0).getText(), folder.getItem(0).getText().startsWith("[版本号：0006](生效时间："));
		assertEquals(List.of("运营时间[版本号：0006]"), texts(folder.getItem(0).getItems()));
		assertEquals(List.of("票价参数"), texts(item("清分中心").getItems()));
	}

	private static Tree tree() {
		return (Tree) controls(module, Tree.class).get(0);
	}

	/** The item at this path of names. */
	private static TreeItem item(String... path) {
		TreeItem[] items = tree().getItems();
		TreeItem found = null;
		for (String name : path) {
			found = null;
			for (TreeItem each : items) {
				found = name.equals(each.getText()) ? each : found;
			}
			assertNotNull(name, found);
			items = found.getItems();
		}
		return found;
	}

	/** Expands the item as a click does, once its children are loaded. */
	private static TreeItem expand(TreeItem item) {
		Event event = new Event();
		event.item = item;
		tree().notifyListeners(SWT.Expand, event);
		while (Display.getDefault().readAndDispatch()) {
			// the children are loaded in the next pass of the event loop
		}
		return item;
	}

	private static List<String> texts(TreeItem[] items) {
		List<String> texts = new ArrayList<String>();
		for (TreeItem item : items) {
			texts.add(item.getText());
		}
		return texts;
	}
}
