/*
 * Exercises the day-end clearing module and the business-day module in the workbench, reusing
 * ParameterModuleTest's login, workbench and widget helpers on a database of this class's own.
 * Most tests seed TSY_DAILY_LOG through logs or log, refresh the clearing table, and then press
 * buttons through run, whose dialogs are filled by the Predicate handlers that fill and password
 * build. Redone tasks are awaited by polling the log while the SWT event queue is pumped. Seeded
 * rows all end at EARLIER, so a row written by a redo is told apart by its later end time.
 */
package com.nordano.afc.workstation;

import static com.nordano.afc.workstation.ParameterModuleTest.click;
import static com.nordano.afc.workstation.ParameterModuleTest.controls;
import static com.nordano.afc.workstation.ParameterModuleTest.rows;
import static com.nordano.afc.workstation.ParameterModuleTest.run;
import static com.nordano.afc.workstation.ParameterModuleTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.daily.define.DailyTaskResult;
import com.nordano.afc.daily.job.BaseDailyJobAction;
import com.nordano.commons.application.Application;
import com.nordano.commons.framework.view.FrameworkWindow;
import com.nordano.commons.framework.view.status.LabelStatusPage;
import com.nordano.commons.scheduler.JobContext;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.sql.DataSource;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The day-end modules as the workbench shows them to the seeded administrator (H2 in memory): the
 * clearing group YKT_CC, its tasks 1, 2 and 3 logged for its last handled day (the seed's, two days
 * ago), and the business-day module. Redone tasks run in this JVM.
 */
public class DailyModuleTest {

	/**
	 * Two days before today, computed once when the class loads; the last handled day and the redo
	 * date limit are expected to equal it.
	 */
	private static final LocalDate DAY = LocalDate.now().minusDays(2);

	/**
	 * 02:00 on the day after DAY, that is, yesterday; every seeded log row ends here, so a row
	 * that ends later was written by a run during the test.
	 */
	private static final Timestamp EARLIER = Timestamp.valueOf(DAY.plusDays(1).atTime(2, 0));

	private static ConfigurableApplicationContext context;

	private static JdbcTemplate jdbc;

	private static FrameworkWindow window;

	/**
	 * Views of the two modules, opened in setup and shared by all tests.
	 */
	private static Composite clearing, business;

	@BeforeClass
	public static void openModules() throws Exception {
		// A database name different from the one AuthorityModuleTest uses, so each class works on
		// its own seeded data.
		System.setProperty("workstation.db.url", "jdbc:h2:mem:daily;MODE=Oracle;DB_CLOSE_DELAY=-1");
		context = WorkstationApp.start();
		jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		ParameterModuleTest.login();
		window = ParameterModuleTest.workbench();
		business = ParameterModuleTest.open(window, "日始日终");
		clearing = ParameterModuleTest.open(window, "一卡通清算");
	}

	@AfterClass
	public static void stop() {
		// Disposes the workbench, then closes the Spring context that the application started.
		window.dispose();
		context.close();
	}

	@Test
	public void theGroupsTaskStatusAndTheRuleVersionAreShown() {
		// State 0 shows as 已完成 and state 1 as 失败.
		logs(0, 0, 1);
		assertEquals(Arrays.asList("日终开始|已完成", "日终处理|已完成", "日终结束|失败"), tasks());
		String status = ((LabelStatusPage) Application.getData("STATUS_DAILY")).getText();
		assertTrue(status, status.contains("清分规则版本：1") && status.endsWith("最近清算日：" + DAY));
	}

	@Test
	public void aWholeDayIsRedoneAfterThePasswordCheck() {
		logs(0, 0, 1);
		// Row 1 is selected. The first dialog of 重做 is confirmed with its date left unchanged, and
		// the second takes the password.
		select(1);
		assertEquals(Arrays.asList("消息提示:开始重做:" + DAY + "。"), run(() -> click(clearing, "重做"),
				fill(new ArrayList<String>(), "确定"), password("admin")));
		// Waits for a fresh successful row for task 3; all three tasks must then have start times
		// after EARLIER, so the whole day was rerun.
		await(3, 0);
		assertEquals(Integer.valueOf(3), jdbc.queryForObject("select count(*) from TSY_DAILY_LOG where PROCESS_START_TIME > ?",
				Integer.class, EARLIER));
	}

	@Test
	public void oneTaskIsRedoneAloneOrWithTheTasksAfterIt() {
		logs(0, 0, 0);
		// A single-step redo of task 2 reruns it alone, leaving tasks 1 and 3 at EARLIER; a
		// multi-step redo from task 2 reruns tasks 2 and 3, leaving only task 1.
		assertEquals(Arrays.asList("单步:确定要执行单步重做？", "提示提示:开始单步重做。"), redo(2, "单步", "admin"));
		await(2, 0);
		assertEquals(Arrays.asList(1, 3), unchanged());
		assertEquals(Arrays.asList("多步:确定要执行多步重做？", "提示提示:开始多步重做。"), redo(2, "多步", "admin"));
		await(3, 0);
		assertEquals(Arrays.asList(1), unchanged());
	}

	@Test
	public void theDayCutAndTheClearingStartTimeAreSet() {
		List<String> shown = new ArrayList<String>();
		// The handler notes the first four Text values and replaces the second and fourth. shown
		// keeps the values as they were before the change, and the stored values keep only hours
		// and minutes.
		assertEquals(Arrays.asList("提示信息:日切时间、清分开始时间设置成功。注销系统后才能生效。"), run(() -> click(clearing, "设置"),
				fill(shown, "确定", null, "23:30:00", null, "03:15:00"), password("admin")));
		assertEquals(Arrays.asList("02:00", "02:00:00", "02:00", "02:00:00"), shown);
		// Ordered by key, DAILY_END_TIME comes before YKT_CC.
		assertEquals(Arrays.asList("23:30", "03:15"), jdbc.queryForList("select CONFIG_VALUE from TSY_CONFIG"
				+ " where CONFIG_KEY in ('DAILY_END_TIME', 'YKT_CC') order by CONFIG_KEY", String.class));
	}

	@Test
	public void theBusinessDaysStartAndEndTimesAreSet() {
		List<String> shown = new ArrayList<String>();
		assertEquals(Arrays.asList("提示信息:日始日终时间配置成功。"), run(() -> click(business, "日始日终时间"),
				fill(shown, "保存", "04:30:00", "23:45:00")));
		assertEquals(Arrays.asList("05:00:00", "23:30:00"), shown);
		// Times are stored as seconds since midnight: 23:45:00 is 23×3600+45×60 = 85500 and
		// 04:30:00 is 4×3600+30×60 = 16200; key order puts the 23:45 value first.
		assertEquals(Arrays.asList("85500", "16200"), jdbc.queryForList("select CONFIG_VALUE from TSY_CONFIG"
				+ " where CONFIG_KEY like 'BUSINESS_DAY_%' order by CONFIG_KEY", String.class));
	}

	@Test
	public void theDayEndLogIsSearchedNewestFirst() {
		logs(0, 0, 1);
		Composite view = tab(business, "日终日志");
		assertEquals(Arrays.asList(), run(() -> click(view, "查询")));
		List<String> started = new ArrayList<String>();
		for (String row : rows(view)) {
			// Column 1 holds a timestamp text whose time part starts at index 11, and the last
			// column holds the status; task 3 started latest, at 02:00, so it comes first.
			started.add(row.split("\\|")[1].substring(11) + "|" + row.substring(row.lastIndexOf('|') + 1));
		}
		assertEquals(Arrays.asList("02:00:00|1", "01:59:00|0", "01:58:00|0"), started);
	}

	@Test
	public void statusRowsAreMatchedToTheirTasksById() {
		// Only task 3 is logged, and as failed; tasks 1 and 2 showing 未执行 proves that rows are
		// matched to tasks by id, not by position.
		jdbc.update("delete from TSY_DAILY_LOG");
		log(3, 1);
		assertEquals(Arrays.asList("日终开始|未执行", "日终处理|未执行", "日终结束|失败"), tasks());
		String[] logged = rows(tab(clearing, "刷新")).get(2).split("\\|");
		// In the third row, column 1 is the handle day and column 4 the end time, cut to whole
		// seconds.
		assertEquals(DAY + "|" + EARLIER.toString().substring(0, 19), logged[1] + "|" + logged[4]);
	}

	@Test
	public void aFailedTaskIsLoggedSoAndItsRowCanBeRedone() {
		logs(0, 0, 0);
		// Task 3's job class is swapped for FailingJob so that its redo ends in state 1; finally
		// restores the usual class so later redos succeed.
		jdbc.update("update TSY_DAILY_TASK set TASK_CLASS = ? where TASK_ID = 3", FailingJob.class.getName());
		try {
			redo(3, "单步", "admin");
			await(3, 1);
		} finally {
			jdbc.update("update TSY_DAILY_TASK set TASK_CLASS = ? where TASK_ID = 3", BaseDailyJobAction.class.getName());
		}
		assertEquals("日终结束|失败", tasks().get(2));
		// The failed row can be redone at once; the second message is the start notice that
		// follows the confirmation.
		assertEquals("提示提示:开始单步重做。", redo(3, "单步", "admin").get(1));
		await(3, 0);
	}

	@Test
	public void aRedoDateAfterTheLastHandledDayIsRefused() {
		logs(0, 0, 0);
		select(1);
		// The date field is set to the day after DAY, and the redo is refused without a password
		// being asked for.
		assertEquals(Arrays.asList("错误提示:重做日期不能在" + DAY + "之后。"), run(() -> click(clearing, "重做"),
				fill(new ArrayList<String>(), "确定", DAY.plusDays(1).toString())));
	}

	@Test
	public void aWrongPasswordIsRefused() {
		logs(0, 0, 1);
		// After the confirmation the wrong password is refused, and no task reruns.
		assertEquals(Arrays.asList("单步:确定要执行单步重做？", "警告信息:密码错误。"), redo(3, "单步", "wrong"));
		assertEquals(Arrays.asList(1, 2, 3), unchanged());
	}

	@Test
	public void anEmptyLogSearchSaysSo() {
		Composite view = tab(business, "日终日志");
		// Switching on 日期区间 makes the two DateTime controls the search range. SWT months are
		// zero-based, so 0 is January, and a range that far back holds no log rows.
		ParameterModuleTest.button(view, "日期区间").setSelection(true);
		((DateTime) controls(view, DateTime.class).get(0)).setDate(2000, 0, 1);
		((DateTime) controls(view, DateTime.class).get(1)).setDate(2000, 0, 2);
		assertEquals(Arrays.asList("提示信息:查询结果为空。"), run(() -> click(view, "查询")));
	}

	/** A day-end task that fails. */
	public static class FailingJob extends BaseDailyJobAction {
		@Override
		public DailyTaskResult execute(JobContext ctx) {
			// Always throws; the failing-task test then expects task 3 logged in state 1.
			throw new IllegalStateException("fails");
		}
	}

	/**
	 * The logs of tasks 1, 2, 3 for the day in these states (ended at EARLIER, started a minute apart),
	 * shown in the clearing table.
	 */
	private static void logs(int... states) {
		// All log rows are removed first, so only the given tasks, numbered from 1 in argument
		// order, remain; the refresh at the end puts them on the clearing table.
		jdbc.update("delete from TSY_DAILY_LOG");
		for (int i = 0; i < states.length; i++) {
			log(i + 1, states[i]);
		}
		tasks();
	}

	private static void log(int task, int state) {
		// The start time is EARLIER minus (3 − task) minutes: task 1 starts at 01:58, task 2 at
		// 01:59 and task 3 at 02:00, and all of them end at EARLIER.
		jdbc.update("insert into TSY_DAILY_LOG (TASK_ID, HANDLE_DAY, PROCESS_START_TIME, PROCESS_END_TIME, PROCESS_STATUS)"
				+ " values (?, ?, ?, ?, ?)", task, java.sql.Date.valueOf(DAY), new Timestamp(EARLIER.getTime() - (3 - task) * 60000),
				EARLIER, state);
	}

	/** The clearing table refreshed: each task's name and state. */
	private static List<String> tasks() {
		Composite view = tab(clearing, "刷新");
		// 刷新 names both the tab and the button that reloads it; each refresh must raise no message
		// box.
		assertEquals(Arrays.asList(), run(() -> click(view, "刷新")));
		List<String> tasks = new ArrayList<String>();
		for (String row : rows(view)) {
			String[] cells = row.split("\\|");
			// Cells 2 and 3 are the task name and its state text.
			tasks.add(cells[2] + "|" + cells[3]);
		}
		return tasks;
	}

	/** The messages of a step redo of the task's row, with this password. */
	private static List<String> redo(int task, String step, String password) {
		select(task);
		// run's timer answers the confirmation box and records it first, then the outcome; the
		// password dialog goes to the handler.
		return run(() -> click(clearing, step), password(password));
	}

	/**
	 * The row index is task − 1, which relies on the table listing tasks in id order.
	 */
	private static void select(int task) {
		((Table) controls(tab(clearing, "刷新"), Table.class).get(0)).setSelection(task - 1);
	}

	private static Predicate<Shell> password(String password) {
		// The password goes into the dialog's first Text before 确定 is clicked.
		return fill(new ArrayList<String>(), "确定", password);
	}

	/** A dialog's first inputs noted into shown and given these values (null: left), then the button clicked. */
	private static Predicate<Shell> fill(List<String> shown, String button, String... values) {
		// Texts are taken by index in depth-first order. A null value writes the text back
		// unchanged, and shown receives every text as it was found before being changed.
		return d -> {
			for (int i = 0; i < values.length; i++) {
				Text text = (Text) controls(d, Text.class).get(i);
				shown.add(text.getText());
				text.setText(null == values[i] ? text.getText() : values[i]);
			}
			click(d, button);
			return true;
		};
	}

	/** Waits until the task's log has the state after a run that started since the logs were made. */
	private static void await(int task, int state) {
		String sql = "select count(*) from TSY_DAILY_LOG where TASK_ID = ? and PROCESS_STATUS = ? and PROCESS_END_TIME > ?";
		// Polls for up to 20 s; readAndDispatch keeps the SWT event queue moving so work posted to
		// the UI thread can run, and exactly one matching row must exist at the end.
		long end = System.currentTimeMillis() + 20000;
		while (jdbc.queryForObject(sql, Integer.class, task, state, EARLIER) == 0 && System.currentTimeMillis() < end) {
			Display.getDefault().readAndDispatch();
		}
		assertEquals(Integer.valueOf(1), jdbc.queryForObject(sql, Integer.class, task, state, EARLIER));
	}

	/** The tasks whose logs are as made. */
	private static List<Integer> unchanged() {
		// Ids of tasks whose rows still end exactly at EARLIER, that is, tasks that were not
		// rerun.
		return jdbc.queryForList("select TASK_ID from TSY_DAILY_LOG where PROCESS_END_TIME = ? order by TASK_ID",
				Integer.class, EARLIER);
	}
}
