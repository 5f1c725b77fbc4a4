/*
 * Starts the workstation once on an in-memory H2 database, adds users for each login rule, then
 * drives the real login dialog and checks data and configuration read at startup. SWT dialogs
 * block their caller, so each login test queues a self-rescheduling display timer before the
 * blocking call. The timer records the label text of visible shells and answers or closes them,
 * until a shared done flag stops it. The tests share the static context, jdbc and Application
 * state set up in start.
 */
package com.nordano.afc.workstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.config.SearchTable;
import com.nordano.afc.config.SearchTableManager;
import com.nordano.afc.topology.MetroStation;
import com.nordano.afc.ui.dialog.AFCLoginDialog;
import com.nordano.commons.application.Application;
import com.nordano.commons.codec.md5.MD5Util;

import java.security.Permission;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The workstation as WorkstationApp starts it, on an H2 database in memory with the seed data and
 * the users the login rules need.
 */
public class WorkstationTest {

	/**
	 * One hour in milliseconds (3,600,000), used to place the validity timestamps an hour before
	 * or after now.
	 */
	private static final long HOUR = 3600 * 1000L;

	private static ConfigurableApplicationContext context;

	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void start() {
		// Set before WorkstationApp.start so the context is built on this database;
		// DB_CLOSE_DELAY=-1 keeps the in-memory data alive between connections.
		System.setProperty("workstation.db.url", "jdbc:h2:mem:workstation;MODE=Oracle;DB_CLOSE_DELAY=-1");
		context = WorkstationApp.start();
		jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		long now = System.currentTimeMillis();
		// old's validity period ended an hour ago, late takes effect in an hour, soon's period
		// ends in an hour, off has IFVALID 1, and norights gets no role.
		user("old", 0, new Timestamp(now - HOUR), null);
		user("late", 0, null, new Timestamp(now + HOUR));
		user("soon", 0, new Timestamp(now + HOUR), null);
		user("off", 1, null, null);
		user("norights", 0, null, null);
		// Only soon is given a role, which separates it from norights, who is refused for lacking
		// rights.
		jdbc.update("insert into TAP_USER_TO_ROLE (USERID, ROLEID) values ('soon', 1)");
	}

	/**
	 * Every seeded user has its id as name and the MD5 of "pw" as password.
	 */
	private static void user(String id, int ifValid, Timestamp validityPeriod, Timestamp effectDateTime) {
		jdbc.update("insert into TAP_USER (USERID, USERNAME, USERPASSWORD, IFVALID, VALIDITYPERIOD, EFFECTDATETIME)"
				+ " values (?, ?, ?, ?, ?, ?)", id, id, MD5Util.MD5("pw"), ifValid, validityPeriod, effectDateTime);
	}

	@Test
	public void startShowsLoginAndGivesAdministratorTheWorkbench() throws Exception {
		// Each timer tick adds "title:labels" for every visible shell, so the list shows what
		// appeared and in what order.
		final List<String> seen = new ArrayList<String>();
		final Display display = Display.getDefault();
		final boolean[] done = { false };
		display.timerExec(100, new Runnable() {
			int step;

			public void run() {
				if (done[0]) {
					return;
				}
				// Rescheduled before handling shells, so the early return after a submission does
				// not stop the polling.
				display.timerExec(100, this);
				for (Shell shell : display.getShells()) {
					if (!shell.isVisible()) {
						continue;
					}
					seen.add(shell.getText() + ":" + labels(shell));
					// step counts submissions: the first (step 0) uses "wrong", the second the
					// right password, and after two the login shell is left alone.
					if ("用户登录".equals(shell.getText()) && step < 2) {
						// Text fields are found depth-first; the first is taken as user id and the
						// second as password.
						List<Control> texts = controls(shell, Text.class);
						((Text) texts.get(0)).setText("admin");
						((Text) texts.get(1)).setText(step++ == 0 ? "wrong" : "admin");
						controls(shell, Button.class).get(0).notifyListeners(SWT.Selection, new Event());
						return;
					} else if (!"用户登录".equals(shell.getText())) {
						// Other visible shells, such as the warning after the wrong password, are
						// recorded and then closed.
						shell.close();
					}
				}
			}
		});
		WorkstationApp.main(new String[0]);
		done[0] = true;
		// Points Application back at the context built in start, whose database holds the seeded
		// users.
		Application.setServices(context);

		assertTrue(seen.toString(), seen.contains("警告信息:密码错误。"));
		assertTrue(seen.toString(), seen.get(seen.size() - 1).startsWith("AFC线路中心管理工作站:"));
		assertEquals("admin", Application.getUser().getUserID());
	}

	@Test
	public void loginTakesRightPasswordAndEndsProgramAfterThreeFailures() {
		assertTrue(new Login().tryLogin("admin", "admin"));
		assertTrue(Application.getUser().hasFunction("0"));
		assertEquals(8, Application.systemState);

		// A fresh dialog, so its failure count starts at zero: three refusals here, then the right
		// password is expected to end the program with status -1.
		Login login = new Login();
		assertFalse(login.tryLogin("admin", "wrong"));
		assertFalse(login.tryLogin("nobody", "pw"));
		assertFalse(login.tryLogin("a-b", "pw"));
		assertEquals("[密码错误。, 用户不存在。, 用户编号格式错误。]", login.messages.toString());
		// The current manager is restored in finally, so later code can exit normally.
		SecurityManager security = System.getSecurityManager();
		System.setSecurityManager(new NoExit());
		try {
			login.tryLogin("admin", "admin");
			assertTrue("the program did not end", false);
		} catch (SecurityException exit) {
			assertEquals("exit -1", exit.getMessage());
		} finally {
			System.setSecurityManager(security);
		}
		assertEquals(Integer.valueOf(1), jdbc.queryForObject(
				"select count(*) from TSY_OP_LOG where LOGCLASS = 3 and LOGDESC like '输入错误次数%'", Integer.class));
	}

	@Test
	public void loginRefusesExpiredNotYetValidDisabledAndRightlessUsersAndWarnsBeforeExpiry() {
		// Messages accumulate in order, so after four refusals the warning for soon is at index 4.
		Login login = new Login();
		assertFalse(login.tryLogin("old", "pw"));
		assertFalse(login.tryLogin("late", "pw"));
		assertFalse(login.tryLogin("off", "pw"));
		assertFalse(login.tryLogin("norights", "pw"));
		assertEquals("[用户已经过期。, 用户密码还未生效。, 该用户未启用。, 您无权登录本系统,请与系统管理员联系。]",
				login.messages.toString());

		assertTrue(login.tryLogin("soon", "pw"));
		assertTrue(login.messages.get(4), login.messages.get(4).startsWith("该用户将要过期，过期时间为："));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void initorsLoadStations() {
		Map<Integer, MetroStation> stations = (Map<Integer, MetroStation>) Application.getData(102000);
		assertEquals(3, stations.size());
		assertEquals("人民广场", stations.get(2).getStationName());
	}

	@Test
	public void searchTableConfigIsRead() {
		SearchTable table = SearchTableManager.getTable().getSearchTableList().get(0);
		assertEquals("MasterControlData", table.getSearchTableName().get(0));
		assertEquals("versionnumber", table.getSearchTableColumns().get(2).getKeyword());
		assertEquals("statusType = 1 and fileType = 0", table.getSearchTableColumns().get(2).getHql());
	}

	/** The login dialog filled in and confirmed as the user would; it keeps the messages it showed. */
	private static class Login extends AFCLoginDialog {

		final List<String> messages = new ArrayList<String>();

		/**
		 * checkLogin runs on the filled fields while a 20 ms timer records and closes each message
		 * box it opens. done is set in finally, so the timer stops even when checkLogin throws.
		 */
		boolean tryLogin(String id, String password) {
			txtUserID.setText(id);
			txtPassword.setText(password);
			final Display display = Display.getDefault();
			final boolean[] done = { false };
			display.timerExec(20, new Runnable() {
				public void run() {
					if (done[0]) {
						return;
					}
					for (Shell message : display.getShells()) {
						// The dialog's own shell is skipped; only message boxes are captured.
						if (message != shell && message.isVisible()) {
							messages.add(labels(message));
							message.close();
						}
					}
					if (!done[0]) {
						display.timerExec(20, this);
					}
				}
			});
			try {
				return checkLogin();
			} finally {
				done[0] = true;
			}
		}
	}

	/**
	 * Label texts are joined in depth-first order with no separator.
	 */
	private static String labels(Shell shell) {
		StringBuilder text = new StringBuilder();
		for (Control label : controls(shell, Label.class)) {
			text.append(((Label) label).getText());
		}
		return text.toString();
	}

	/**
	 * Depth-first, parent before its descendants, so index positions used by the tests follow
	 * widget order; a matching Composite is both added and searched.
	 */
	private static List<Control> controls(org.eclipse.swt.widgets.Composite parent, Class<?> type) {
		List<Control> found = new ArrayList<Control>();
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control)) {
				found.add(control);
			}
			if (control instanceof org.eclipse.swt.widgets.Composite) {
				found.addAll(controls((org.eclipse.swt.widgets.Composite) control, type));
			}
		}
		return found;
	}

	/** Turns System.exit into an exception. */
	private static class NoExit extends SecurityManager {

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}

		/**
		 * Left empty so every other check passes, including setting and restoring the security
		 * manager.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}
	}
}
