/*
 * Drives the BOM through its own windows after a single start for the whole class. The start uses
 * in-memory H2 and an FTP server on a free port, and adds a user 1002 with a smaller role. Each
 * test queues Steps with script: a timer on the display polls each step's condition in turn and
 * runs its action, while BomApp.run(boot) runs the UI loop until the main window closes. Widgets
 * are found by walking the control tree, and key and click events are sent with notifyListeners.
 * Methods run in name order and share the database and the folders data and ftp, so the trans,
 * upload and view tests read what the sell and shift tests left.
 */
package com.nordano.afc.bom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nordano.afc.bom.auth.BomAuthFunctionDefinition;
import com.nordano.afc.bom.core.engine.BootStrap;
import com.nordano.afc.bom.duty.TduDuty;
import com.nordano.afc.bom.exception.BomException;
import com.nordano.afc.bom.event.view.EventSerachForm;
import com.nordano.afc.bom.log.view.LogSearchForm;
import com.nordano.afc.bom.ud.service.IUDService;
import com.nordano.afc.bom.file.IFileManagerDispatcher;
import com.nordano.afc.bom.file.manager.DataFileManager;
import com.nordano.afc.bom.file.manager.FileManagerDispatcher;
import com.nordano.afc.bom.sn.model.TikTransSn;
import com.nordano.afc.bom.sn.service.DefaultSNService;
import com.nordano.afc.bom.sn.service.ISNService;
import com.nordano.afc.bom.define.TransSnType;
import com.nordano.afc.bom.parameter.view.DataImportComposite;
import com.nordano.afc.bom.sell.composite.SellInfoComposite;
import com.nordano.afc.bom.sell.ui.TrancCodeAccelerateText;
import com.nordano.afc.bom.view.composite.BaseButton;
import com.nordano.afc.bom.view.composite.Handler;
import com.nordano.afc.bom.view.framework.BOMFrameworkComposite;
import com.nordano.afc.bom.view.framework.GraphicFrameworkWindow;
import com.nordano.afc.bom.view.pv.PassagerView;
import com.nordano.afc.datafile.DataFile;
import com.nordano.afc.datafile.TransRecord_t;
import com.nordano.afc.initor.SystemInitor;
import com.nordano.commons.application.Application;
import com.nordano.commons.config.NetworkConfig;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.search.SearchFunction;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.framework.view.form.FormEditor;
import com.nordano.commons.op.OPException;
import com.nordano.commons.service.ICommonDAO;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.util.lang.DateTimeUtil;
import com.swtdesigner.SWTResourceManager;

import standin.CardReaderStandIn;
import standin.FtpStandIn;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.apache.ftpserver.FtpServer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The BOM as BomApp starts it (H2 in memory), driven through its windows: jobs 2 to 8. The user
 * 1002 holds fewer rights than the seeded 1001: 售票, 补票, 系统维护 with 事件查询 and 外设测试,
 * 班次结束 and 关闭系统.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BomAppTest {

	/**
	 * The application started once in start; every scripted session hands it to BomApp.run.
	 */
	private static BootStrap boot;

	/**
	 * Serves the folder ftp with user and password afc on the port stored in bom.ftp.port, and is
	 * stopped after all tests.
	 */
	private static FtpServer ftp;

	@AfterClass
	public static void stopFtp() {
		ftp.stop();
	}

	@BeforeClass
	public static void start() throws Exception {
		// Set before BomApp.start. DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive while
		// no connection is open, so every test sees the same data.
		System.setProperty("bom.db.url", "jdbc:h2:mem:bom;MODE=Oracle;DB_CLOSE_DELAY=-1");
		// Clears what an earlier run left, so trans1 and upload1 count only this run's files.
		FileUtils.deleteDirectory(new File("data"));
		FileUtils.deleteDirectory(new File("ftp"));
		// Port 0 lets the system choose a free port; the socket closes at once so the FTP server
		// can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("bom.ftp.port", String.valueOf(free.getLocalPort()));
		}
		ftp = FtpStandIn.start(Integer.getInteger("bom.ftp.port"), new File("ftp"), "afc", "afc");
		boot = BomApp.start();
		// login types 1001 as the password for every user, and job3 logs 1002 in with it.
		ICommonDAO dao = Application.getService(ICommonDAO.class);
		dao.execSqlUpdate("insert into TAP_USER (USERID, USERNAME, USERPASSWORD, IFVALID) values ('1002', 'b', ?, 0)",
				"B8C37E33DEFDE51CF91E1E03E51657DA");
		dao.execSqlUpdate("insert into TAP_ROLE (ROLEID, ROLENAME, ROLETYPE) values (2, 'b', 2)");
		dao.execSqlUpdate("insert into TAP_USER_TO_ROLE (USERID, ROLEID) values ('1002', 2)");
		// Each code becomes one row of role 2's rights; job3 and job4 assert on the modules and
		// buttons that result.
		for (int code : new int[] { 1010, 1011, 101101, 1013, 101301, 101311, 1015, 1016 }) {
			dao.execSqlUpdate("insert into TAP_ROLE_TO_FUNC (ROLEID, FUNCCODE) values (2, ?)", code);
		}
	}

	@Test
	public void job2_bootRunsTheInitorsThenOpensThePassengerDisplayOutOfService() throws Exception {
		// 0x02011201 equals 33624577, the device number in the data file names of trans1; the
		// views show it as 2011201.
		assertEquals(Long.valueOf(0x02011201), Application.getConfig(NetworkConfig.class).getNodeNo());
		assertNotNull(Application.getService(ICommonDAO.class));
		assertTrue(PassagerView.getInstance().isVisible());
		assertEquals(1024, PassagerView.getInstance().getLocation().x);
		// Dispatches queued UI events before the lamp's image is read.
		flush();
		// Nobody is logged in here; job5 sees InService while 1001 is logged in, and OutOfService
		// again afterwards.
		assertEquals(image("/view/images/OutOfService.png"), serviceLamp().getBackgroundImage());
	}

	@Test
	public void job2_aFailingInitorStopsTheStart() {
		// A separate BootStrap whose first initor fails; the second initor sets later[0] only if
		// it is ever called.
		BootStrap failing = new BootStrap();
		boolean[] later = { false };
		failing.addSystemInitor(new SystemInitor() {
			public boolean init() {
				return false;
			}
		});
		failing.addSystemInitor(new SystemInitor() {
			public boolean init() {
				return later[0] = true;
			}
		});
		int[] exit = { -1 };
		// Lets every permission through except System.exit; checkExit records the status and
		// throws, so the exit unwinds out of boot and does not end the JVM running the tests.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		// Once an exit has been recorded, every shell except the passenger display is disposed, so
		// no window from the failed start is left for the tests that follow.
		script(step(() -> exit[0] != -1, () -> {
			for (Shell shell : Display.getDefault().getShells()) {
				if (!(shell instanceof PassagerView)) {
					shell.dispose();
				}
			}
		}));
		try {
			failing.boot();
		} finally {
			System.setSecurityManager(null);
		}
		// boot exited with status 0 and stopped at the first failing initor.
		assertEquals(0, exit[0]);
		assertFalse(later[0]);
	}

	@Test
	public void job3_loginShowsTheAllowedModulesAndHotKeysSwitchThem() {
		// Five toolbar items, one for each module in 1002's rights as listed in the class comment.
		run("1002", () -> {
			GraphicFrameworkWindow window = window();
			assertEquals(5, find(window, org.eclipse.swt.widgets.ToolBar.class).get(0).getItemCount());
			// shown reads the top control of the window's StackLayout: F2 brings up
			// OutStationTicketSellComposite and F5 a BOMFrameworkComposite.
			key(window, SWT.F2);
			assertEquals("OutStationTicketSellComposite", shown(window).getClass().getSimpleName());
			key(window, SWT.F5);
			assertTrue(shown(window) instanceof BOMFrameworkComposite);
			window.close();
		});
	}

	@Test
	public void job3_aHotKeyWithASellTreeButtonFocusedSwitchesTheModule() {
		run("1001", () -> {
			key(window(), SWT.F1);
			// F4 goes to a focused button inside the sell tree, not to the window, and must still
			// switch the module.
			key(find(shown(window()), Button.class).stream().filter(b -> "单程票".equals(b.getText().trim())).findFirst().get(), SWT.F4);
			assertTrue(shown(window()) instanceof BOMFrameworkComposite);
			window().close();
		});
	}

	@Test
	public void job4_aModuleShowsThePermittedFunctions() {
		run("1002", () -> {
			key(window(), SWT.F5);
			// Only the two functions of 系统维护 that role 2 holds appear as buttons.
			assertEquals("[事件查询, 外设测试]", texts(find(shown(window()), Button.class)).toString());
			window().close();
		});
	}

	@Test
	public void job5_thePassengerDisplayIsInServiceAndShowsTheSale() {
		run("1001", () -> {
			assertEquals(image("/view/images/InService.png"), serviceLamp().getBackgroundImage());
			key(window(), SWT.F2);
			click(button(shown(window()), "付费出站票(&P)"));
			List<String> shown = texts(find(PassagerView.getInstance(), Label.class));
			// The paid exit ticket's price shows on the passenger display as :4.00 元.
			assertTrue(shown.toString(), shown.contains("车票金额 Ticket Price") && shown.contains(":4.00 元"));
			window().close();
		});
		flush();
		assertEquals(image("/view/images/OutOfService.png"), serviceLamp().getBackgroundImage());
	}

	@Test
	public void job5_aSaleAfterAnExitTicketShowsOnlyItsOwnRowsOnThePassengerDisplay() {
		List<String> shown = new ArrayList<String>();
		run("1001", () -> {
			key(window(), SWT.F2);
			click(button(shown(window()), "付费出站票(&P)"));
			key(window(), SWT.F1);
			// A sale of two 4-yuan single tickets right after an exit ticket; exactly one 找零金额
			// Change row may remain, so no row of the exit ticket is left.
			pick(shown(window()), "单程票", "单程票 4元", "2张");
			shown.addAll(texts(find(PassagerView.getInstance(), Label.class)));
			window().close();
		});
		assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "找零金额 Change"));
	}

	@Test
	public void job6_signOutThenLockWhichOnlyTheSameUserOpens() {
		List<String> logins = new ArrayList<String>();
		// 签退 returns to the login. 暂停 locks the system, so 1002's login brings up 系统已锁定, and only
		// 1001 gets in again.
		script(step(() -> null != shell("用户登录"), () -> login("1001", logins)),
				step(() -> null != window() && window().getVisible(), () -> exitChoice("签  退")),
				step(() -> null != shell("用户登录"), () -> login("1001", logins)),
				step(() -> null != window() && window().getVisible(), () -> exitChoice("暂  停")),
				step(() -> null != shell("用户登录"), () -> login("1002", logins)),
				step(() -> null != shell("系统已锁定"), () -> click(button(shell("系统已锁定"), "确定"))),
				step(() -> null != shell("用户登录"), () -> login("1001", logins)),
				step(() -> null != window() && window().getVisible(), () -> window().close()));
		BomApp.run(boot);
		// logins keeps every attempt in order, including 1002's refused one.
		assertEquals("[1001, 1001, 1002, 1001]", logins.toString());
	}

	@Test
	public void job7_setTheClockRunsTheCommandsOfTheSystem() throws Exception {
		// The file named by CLOCK_LOG is deleted first, so it holds only the commands of this run.
		File log = new File(System.getenv("CLOCK_LOG"));
		log.delete();
		run("1001", () -> {
			key(window(), SWT.F5);
			click(button(shown(window()), "时间调整"));
			click(button(window(), "确定(&Q)"));
		}, step(() -> null != shell("提示信息"), () -> {
			click(button(shell("提示信息"), "确定"));
			window().close();
		}));
		String commands = FileUtils.readFileToString(log, StandardCharsets.UTF_8);
		// Exactly one date command followed by one time command, each run through cmd /c, one per
		// line.
		assertTrue(commands, commands.matches("cmd /c date \\d{4}-\\d+-\\d+\ncmd /c time \\d+:\\d+:\\d+\n"));
	}

	@Test
	public void job8_theDeviceTestScreenAndAFolderForTheImport() {
		String[] picked = new String[1];
		run("1001", () -> {
			key(window(), SWT.F5);
			click(button(shown(window()), "外设测试"));
			assertEquals(5, find(window(), Table.class).get(0).getItemCount());
			key(window(), SWT.F4);
			click(button(shown(window()), "数据导入"));
			// The request of DataImportComposite holds the folder that the step below types into
			// the 导入 dialog.
			picked[0] = (String) find(window(), DataImportComposite.class).get(0).getRequest().getValue();
			window().close();
		}, step(() -> null != shell("导入"), () -> {
			find(shell("导入"), Text.class).get(0).setText("/tmp/import");
			click(button(shell("导入"), "确定"));
		}));
		assertEquals("/tmp/import", picked[0]);
	}

	@Test
	public void sell1_aSaleByTheTreeOrTheTypedCodeIssuesItsCardsAndAShortPaymentIsRefused() throws Exception {
		// the packing period starts again here, so the sales of sell1 to sell3 go into one file
		((DataFileManager<?>) ((FileManagerDispatcher) Application.getService(IFileManagerDispatcher.class))
				.getDataFileManager(1)).setPackTimeInterval(10000);
		// Each issued card adds a line to this file, and a card's id follows the number of lines
		// already there. Deleting the file makes the ids start at 00000001; in sell3, 999 lines
		// make the next id 00001000.
		File cards = new File("target/cards.txt");
		cards.delete();
		List<String> messages = new ArrayList<String>();
		Runnable answer = answer("售票提示信息", messages);
		run("1001", () -> {
			key(window(), SWT.F1);
			Control sell = shown(window());
			// Two single tickets of 4 yuan make 8.00 due.
			pick(sell, "单程票", "单程票 4元", "2张");
			Text due = (Text) field(find(sell, SellInfoComposite.class).get(0), "txtTicketAmount");
			Text received = (Text) field(find(sell, SellInfoComposite.class).get(0), "txtReciveAmount");
			assertEquals("8.00", due.getText());
			Text code = find(sell, TrancCodeAccelerateText.class).get(0);
			// Typing the code 01-02-03, with a KeyUp carrying '3', raises the amount due from 8.00
			// to 9.00 and the sale to three cards.
			code.setText("01-02-03");
			Event typed = new Event();
			typed.character = '3';
			code.notifyListeners(SWT.KeyUp, typed);
			assertEquals("9.00", due.getText());
			// 8.99 falls short of 9.00, so the first 售票 is refused with 实收金额不足; 10.00 then
			// completes the sale.
			received.setText("8.99");
			click(button(sell, "售  票"));
			received.setText("10.00");
			click(button(sell, "售  票"));
			window().close();
		}, step(() -> null != shell("售票提示信息"), answer), step(() -> null != shell("售票提示信息"), answer));
		assertTrue(messages.toString(), messages.get(0).contains("实收金额不足。")
				&& messages.get(1).contains("销售结束。售票成功张数：3"));
		assertEquals("[00000001 1 300, 00000002 1 300, 00000003 1 300]",
				FileUtils.readLines(cards, StandardCharsets.UTF_8).toString());
	}

	@Test
	public void sell2_aPaidAndAFreeExitTicket() throws Exception {
		File cards = new File("target/cards.txt");
		cards.delete();
		Runnable finished = () -> click(button(shell("售票提示信息"), "确定"));
		run("1001", () -> {
			key(window(), SWT.F2);
			Control exit = shown(window());
			click(button(exit, "付费出站票(&P)"));
			((Text[]) field(exit, "texts"))[2].setText("5.00");
			click(button(exit, "确 定(&O)"));
			click(button(exit, "免费出站票(&F)"));
			click(button(exit, "确 定(&O)"));
			window().close();
		}, step(() -> null != shell("售票提示信息"), finished), step(() -> null != shell("售票提示信息"), finished));
		// The paid exit ticket and then the free one, whose last figure is 0.
		assertEquals("[00000001 3 400, 00000002 3 0]", FileUtils.readLines(cards, StandardCharsets.UTF_8).toString());
	}

	@Test
	public void sell3_theProgressEndsWithAnEmptyBoxAReaderThatDoesNotAnswerOrARefusedCard() throws Exception {
		File cards = new File("target/cards.txt");
		// With 999 lines already written, the box has room for one card: the first sale of two
		// stops after it, and that card's id, 00001000, is the last one trans2 expects.
		FileUtils.writeLines(cards, java.util.Collections.nCopies(999, "used"));
		CardReaderStandIn reader = Application.getClassBean(CardReaderStandIn.class);
		List<String> messages = new ArrayList<String>();
		Runnable answer = answer("售票提示信息", messages);
		run("1001", () -> {
			key(window(), SWT.F1);
			Control sell = shown(window());
			Runnable sale = () -> {
				pick(sell, "单程票", "单程票 4元", "2张");
				((Text) field(find(sell, SellInfoComposite.class).get(0), "txtReciveAmount")).setText("10.00");
				click(button(sell, "售  票"));
			};
			sale.run();
			// With the reader stopped, the second sale ends in 超时 and issues no card.
			reader.stop();
			sale.run();
			reader.start();
			// A folder in the place of the card file makes writing the card fail, which the third
			// sale reports as ErrorCode 1.
			cards.delete();
			cards.mkdir();
			sale.run();
			window().close();
		}, step(() -> null != shell("售票提示信息"), answer), step(() -> null != shell("售票提示信息"), answer),
				step(() -> null != shell("售票提示信息"), answer));
		// Removes the folder again, so later tests find no folder at target/cards.txt.
		cards.delete();
		assertEquals(3, messages.size());
		assertTrue(messages.toString(), messages.get(0).endsWith(", 售票成功张数：1]"));
		assertTrue(messages.toString(), messages.get(1).contains("超时。售票成功张数：0"));
		assertTrue(messages.toString(), messages.get(2).contains("写卡失败，ErrorCode：1。售票成功张数：0."));
	}

	@Test
	public void sell4_aSaleWithNoTicketChosenIsRefusedAndIssuesNoCard() {
		File cards = new File("target/cards.txt");
		cards.delete();
		List<String> messages = new ArrayList<String>();
		Step refused = step(() -> null != shell("售票提示信息"), answer("售票提示信息", messages));
		run("1001", () -> {
			key(window(), SWT.F1);
			// 售票 is clicked with nothing chosen, then with only the 单程票 node and no price or
			// count; both are refused and no card file appears.
			click(button(shown(window()), "售  票"));
			pick(shown(window()), "单程票");
			click(button(shown(window()), "售  票"));
			window().close();
		}, refused, refused);
		assertTrue(messages.toString(), messages.size() == 2 && messages.stream().allMatch(m -> m.contains("请选择车票及数量。")));
		assertFalse(cards.exists());
	}

	@Test
	public void shift1_aLockKeepsTheShiftASignOutEndsItWithItsLogAndNumber() throws Exception {
		ICommonDAO dao = Application.getService(ICommonDAO.class);
		List<Integer> counts = new ArrayList<Integer>();
		// Records the number of shift rows each time the main window becomes visible.
		Runnable count = () -> counts.add(shifts(dao).size());
		script(step(() -> null != shell("用户登录"), () -> login("1001", new ArrayList<String>())),
				step(() -> null != window() && window().getVisible(), () -> { count.run(); exitChoice("暂  停"); }),
				step(() -> null != shell("用户登录"), () -> login("1001", new ArrayList<String>())),
				step(() -> null != window() && window().getVisible(), () -> { count.run(); exitChoice("签  退"); }),
				step(() -> null != shell("用户登录"), () -> login("1001", new ArrayList<String>())),
				step(() -> null != window() && window().getVisible(), () -> { count.run(); window().close(); }));
		BomApp.run(boot);
		int n = counts.get(0);
		// A lock keeps the shift, giving n twice; the sign-out ends it, so the next login opens
		// shift n + 1.
		assertEquals(Arrays.asList(n, n, n + 1), counts);
		// Ordered by dutyNo, the row at index n - 1 is the shift that was signed out.
		TduDuty ended = shifts(dao).get(n - 1);
		// Worked through the assert: the first shift is 701450000, so the n-th is 701450000 + n -
		// 1.
		assertEquals(701450000L + n - 1, ended.getDutyNo().longValue());
		assertNotNull(ended.getDutyScheduleTerminate());
		assertEquals(1, dao.getEntityListHQL("from OpLog where logDesc = ?", "班次结束：班次号：" + ended.getDutyNo()).size());
		// Sequence type 12 must hold n + 1 once the new shift has opened.
		assertEquals(Long.valueOf(n + 1),
				dao.getEntityListHQL("select transSn from DeviceTransSn where transSnType = 12").get(0));
	}

	@Test
	public void sn1_aNumberHandedOutCountsOnlyOnceCommittedAndEachTypeHasItsOwn() throws Exception {
		ISNService sn = Application.getService(ISNService.class);
		long current = sn.getCurrentSn(TransSnType.TICKET_TRANS);
		// nextSn hands out current + 1 but leaves the current value as it was; a second nextSn
		// before the commit throws IllegalStateException.
		assertEquals(current + 1, sn.nextSn(TransSnType.TICKET_TRANS));
		assertEquals(current, sn.getCurrentSn(TransSnType.TICKET_TRANS));
		try {
			sn.nextSn(TransSnType.TICKET_TRANS);
			fail("a second number before the first is committed");
		} catch (IllegalStateException expected) {
		}
		// updateNextSn commits the handed-out number, both in the service and in the TikTransSn
		// row of type 1.
		assertTrue(sn.updateNextSn(TransSnType.TICKET_TRANS));
		assertEquals(current + 1, sn.getCurrentSn(TransSnType.TICKET_TRANS));
		assertEquals(Long.valueOf(current + 1), Application.getService(ICommonDAO.class)
				.getEntityListHQL("select transSn from TikTransSn where transSnType = 1").get(0));
		// AR_PACK_FILE_SN keeps its own sequence, still at 0.
		assertEquals(0, sn.getCurrentSn(TransSnType.AR_PACK_FILE_SN));
	}

	@Test
	public void sn2_aCommitThatTheDatabaseRefusesKeepsTheNumberForTheNextCommit() throws Exception {
		// numbers of their own type, over a database that refuses the first write
		ICommonDAO dao = Application.getService(ICommonDAO.class);
		final boolean[] refuse = { true };
		DefaultSNService numbers = new DefaultSNService();
		// Wraps the real DAO: only the first saveAndUpdateObj throws OPException, and every other
		// call passes through. InvocationTargetException is unwrapped so the DAO's own exceptions
		// reach the service unchanged.
		numbers.setCommonDAO((ICommonDAO) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ICommonDAO.class },
				(proxy, method, args) -> {
					if (refuse[0] && "saveAndUpdateObj".equals(method.getName())) {
						refuse[0] = false;
						throw new OPException("refused", null);
					}
					try {
						return method.invoke(dao, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}));
		// Type 99 is a sequence of its own; its first nextSn returns 2, as asserted below.
		numbers.addSNType(TikTransSn.class, (short) 99, 1, 999);
		assertEquals(2, numbers.nextSn((short) 99));
		try {
			// The refused write comes out as BomException. The number stays pending, so the next
			// updateNextSn commits 2 without a new nextSn.
			numbers.updateNextSn((short) 99);
			fail("committed although refused");
		} catch (BomException expected) {
		}
		assertTrue(numbers.updateNextSn((short) 99));
		assertEquals(2, numbers.getCurrentSn((short) 99));
	}

	@Test
	public void view0_aClickRunsTheButtonsHandlerOnce() {
		Shell shell = new Shell(Display.getDefault());
		final int[] runs = { 0 };
		BaseButton button = new BaseButton(shell);
		button.setHandler(new Handler() {
			public void action() {
				runs[0]++;
			}
		});
		// MouseDown, MouseUp and Selection together must run the handler once, not once per event.
		button.notifyListeners(SWT.MouseDown, new Event());
		button.notifyListeners(SWT.MouseUp, new Event());
		button.notifyListeners(SWT.Selection, new Event());
		shell.dispose();
		assertEquals(1, runs[0]);
	}

	/**
	 * All shift rows in dutyNo order. A DAO failure becomes an AssertionError, so the Runnable in
	 * shift1 can call this without declaring a checked exception.
	 */
	@SuppressWarnings("unchecked")
	private static List<TduDuty> shifts(ICommonDAO dao) {
		try {
			return dao.getEntityListHQL("from TduDuty order by dutyNo");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * getDeclaredField looks only at the owner's own class, not its superclasses; a missing field
	 * fails the test.
	 */
	private static Object field(Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void trans1_theSalesTransactionsArePackedIntoDataFiles() throws Exception {
		File folder = new File("data/files");
		// Packing runs in the background, so this waits up to 15 seconds for the first data file.
		long end = System.currentTimeMillis() + 15000;
		while ((!folder.isDirectory() || folder.list().length == 0) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		List<Long> numbers = new ArrayList<Long>();
		for (File file : folder.listFiles()) {
			// Node 33624577 and kind 1 (SJT). The three cards of sell1, two of sell2 and one of
			// sell3 give the transaction numbers 1 to 6.
			assertTrue(file.getName(), file.getName().matches("SJT0033624577\\d{10}\\.0001"));
			for (Object record : DataFile.read(file).getRecords()) {
				numbers.add(((TransRecord_t) record).getTransSN());
			}
		}
		assertEquals("[1, 2, 3, 4, 5, 6]", numbers.toString());
		// After packing, data/trans holds nothing.
		assertEquals(0, new File("data/trans").list().length);
	}

	@Test
	public void trans2_eachTransactionCarriesTheIdOfItsCard() throws Exception {
		List<String> ids = new ArrayList<String>();
		for (File file : new File("data/files").listFiles()) {
			for (Object record : DataFile.read(file).getRecords()) {
				ids.add(((TransRecord_t) record).getTicketId());
			}
		}
		// Card ids in order of sale: 1 to 3 from sell1, 1 and 2 from sell2 after its file was
		// deleted, and 1000 from sell3's single card.
		assertEquals("[00000001, 00000002, 00000003, 00000001, 00000002, 00001000]", ids.toString());
	}

	@Test
	public void upload1_theDataFilesReachTheFtpServerAndAreMarkedUploaded() throws Exception {
		ICommonDAO dao = Application.getService(ICommonDAO.class);
		String hql = "select fileName from TsyMessageData where fileStatus = 1";
		long end = System.currentTimeMillis() + 15000;
		// Polls for up to 15 seconds until some data file row has fileStatus 1, which view4 shows
		// as 已上传.
		while (dao.getEntityListHQL(hql).isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertEquals("[SJT00336245770000000001.0001]", dao.getEntityListHQL(hql).toString());
		// The FTP server holds the file under a folder named after its prefix, SJT, with all six
		// records.
		assertEquals(6, DataFile.read(new File("ftp/SJT/SJT00336245770000000001.0001")).getRecords().size());
	}

	@Test
	public void view1_shiftsByNumberAndOperatorInTheManageModule() throws Exception {
		TduDuty first = shifts(Application.getService(ICommonDAO.class)).stream().filter(d -> 1001 == d.getOperatorId()).findFirst().get();
		List<String> found = searched(SWT.F4, "班次查询", "班次编号", first.getDutyNo().toString(), "操作员编号", "1001");
		assertEquals(1, found.size());
		// A row starts with the shift number, the node as 2011201 and the operator.
		assertTrue(found.toString(), found.get(0).startsWith(first.getDutyNo() + " | 2011201 | 1001 | "));
	}

	@Test
	public void view2_deviceEventsWithTheirLevelAndStatus() throws Exception {
		ICommonDAO dao = Application.getService(ICommonDAO.class);
		// Events are placed a number of hours after the start of today; the one at -1 is
		// yesterday's and is not among the three rows shown.
		long day = DateTimeUtil.getCurrentBeginDate().getTime();
		Object[][] events = { { 2, 1, "票箱将满", 1 }, { 0, 2, "开机", 2 }, { 1, 1, "纸币器故障", 3 }, { 2, 1, "昨日事件", -1 } };
		for (Object[] event : events) {
			dao.execSqlUpdate("insert into TMO_EQU_EVENT (NODEID, TAGNAME, TAGID, TAGVALUE, STATUSLEVEL, EVENTSTATUS, EVTDESC, "
					+ "OCCURTIME) values (33624577, 'BOX', '7', 1, ?, ?, ?, ?)", event[0], event[1], event[2],
					new java.sql.Timestamp(day + (Integer) event[3] * 3600000L));
		}
		List<String> found = searched(SWT.F5, "事件查询");
		assertEquals(3, found.size());
		// Rows come newest first. The 03:00 event, with level 1 and status 1, shows as 警告 and 未上传;
		// 开机, with level 0 and status 2, shows as 正常 and 已上传.
		assertTrue(found.toString(), found.get(0).matches("2011201 \\| BOX/7 \\| 1 \\| \\S+ 03:00:00 \\| 纸币器故障 \\| 未上传 \\| 警告"));
		assertTrue(found.toString(), found.get(1).endsWith("开机 | 已上传 | 正常"));
	}

	@Test
	public void view3_theOperationLogByOperatorAndText() throws Exception {
		// Each of 1001's log rows whose text contains 班次结束 is a shift end of level 一般.
		List<String> found = searched(SWT.F4, "日志查询", "操作员编号", "1001", "日志描述", "班次结束");
		assertFalse(found.isEmpty());
		for (String row : found) {
			assertTrue(row, row.matches("1001 \\| \\S+ \\S+ \\| 班次结束：班次号：\\d+ \\| 一般"));
		}
	}

	@Test
	public void view4_dataFilesWithTheirUploadStateAndAFileRecordByName() throws Exception {
		List<String> found = searched(SWT.F4, "交易记录查询", "文件流水号", "1");
		assertEquals(1, found.size());
		assertTrue(found.toString(), found.get(0).matches("1 \\| SJT00336245770000000001.0001 \\| SJT \\| .* \\| 已上传"));
		IUDService files = Application.getService(IUDService.class);
		assertEquals(Short.valueOf((short) 1), files.getTsyMessageDataByFileName("SJT00336245770000000001.0001").getFileStatus());
		// An unknown file name gives null, not an exception.
		assertEquals(null, files.getTsyMessageDataByFileName("SJT00336245779999999999.0001"));
	}

	@Test
	public void view5_anEmptyResultAndAnEndBeforeItsStart() {
		List<String> messages = new ArrayList<String>();
		Runnable answer = answer("提示信息", messages);
		run("1001", () -> {
			Control view = open(SWT.F4, "班次查询");
			input(view, "操作员编号", "999");
			click(button(view, "查询"));
			// A start later than the end brings up the second message.
			input(view, "开始时间", "2026-01-02 00:00:00");
			input(view, "结束时间", "2026-01-01 00:00:00");
			click(button(view, "查询"));
			window().close();
		}, step(() -> null != shell("提示信息"), answer), step(() -> null != shell("提示信息"), answer));
		assertTrue(messages.toString(), messages.get(0).contains("查询结果为空。"));
		assertTrue(messages.toString(), messages.get(1).contains("开始时间不能大于或者等于结束时间。"));
	}

	@Test
	public void view6_theBitMasksOfLevelAndClassSelectTheirRows() throws Exception {
		// Adds an error entry to the log, so class 4 has at least one row to select.
		Application.getService(ILogService.class).doBizErrorLog("读卡器故障");
		// Worked through the asserts as bits per level: 5 is 1 + 4 and selects levels 0 and 2, and
		// 2 selects level 1. For the log, 4 selects 错误 and 3 does not.
		assertEquals("[0, 2]", column(query(BomAuthFunctionDefinition.Fun_SysMaintain_EventQuery, "查询", 1,
				(EventSerachForm<?> form) -> form.setEventLevel((short) 5)), "level").toString());
		assertEquals("[1]", column(query(BomAuthFunctionDefinition.Fun_SysMaintain_EventQuery, "查询", 1,
				(EventSerachForm<?> form) -> form.setEventLevel((short) 2)), "level").toString());
		List<String> errors = column(query(BomAuthFunctionDefinition.Fun_SysManager_LogQuery, "查询", 1,
				(LogSearchForm<?> form) -> form.setLogClass((short) 4)), "logLevel");
		assertEquals("[错误]", new java.util.TreeSet<String>(errors).toString());
		assertFalse(column(query(BomAuthFunctionDefinition.Fun_SysManager_LogQuery, "查询", 1,
				(LogSearchForm<?> form) -> form.setLogClass((short) 3)), "logLevel").contains("错误"));
	}

	@Test
	public void view7_theBoundsAreStrictTheTextMatchesAnywhereAndAQueryStartsAtPageOne() throws Exception {
		// 02:00 today is the time of 开机 (level 0). Both bounds are strict, so 开机 is in neither
		// result: after it only level 1 comes back, and before it only level 2.
		Date two = new Date(DateTimeUtil.getCurrentBeginDate().getTime() + 2 * 3600000L);
		assertEquals("[1]", column(query(BomAuthFunctionDefinition.Fun_SysMaintain_EventQuery, "查询", 1,
				(EventSerachForm<?> form) -> form.setStartTime(two)), "level").toString());
		assertEquals("[2]", column(query(BomAuthFunctionDefinition.Fun_SysMaintain_EventQuery, "查询", 1,
				(EventSerachForm<?> form) -> form.setEndTime(two)), "level").toString());
		List<String> texts = column(query(BomAuthFunctionDefinition.Fun_SysManager_LogQuery, "查询", 1,
				(LogSearchForm<?> form) -> form.setLogDesc("班次号")), "logDesc");
		assertTrue(texts.toString(), !texts.isEmpty() && texts.stream().allMatch(text -> text.matches("班次(开始|结束)：班次号：\\d+")));
		// The first query asks for page 2 but 查询 starts at page one; 下一页 then gives page 2. With
		// one row per page and three events, page 1 holds level 1 and page 2 holds level 0.
		TableGrid first = query(BomAuthFunctionDefinition.Fun_SysMaintain_EventQuery, "查询", 2, form -> {
		}).getData();
		TableGrid second = query(BomAuthFunctionDefinition.Fun_SysMaintain_EventQuery, "下一页", 2, form -> {
		}).getData();
		assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(first.getCurrentPage(), second.getCurrentPage(), first.getTotalSize()));
		assertEquals("[1]", column(first.getContent(), "level").toString());
		assertEquals("[0]", column(second.getContent(), "level").toString());
	}

	/** The property of each row (of a response's grid), as text. */
	private static List<String> column(Object rows, String property) {
		// rows may be a SearchResponse, whose grid content is read, or a plain list. Each value
		// comes from the getter named after the property, for example getLevel for level.
		List<String> values = new ArrayList<String>();
		for (Object row : rows instanceof SearchResponse ? ((SearchResponse) rows).getData().getContent() : (List<?>) rows) {
			try {
				values.add(String.valueOf(row.getClass().getMethod("get" + Character.toUpperCase(property.charAt(0))
						+ property.substring(1)).invoke(row)));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return values;
	}

	/** The rows that the function's 查询 shows, its inputs (label, text, ...) set, with 1001 logged in. */
	private static List<String> searched(int hotKey, String function, String... inputs) {
		// The rows are collected on the UI thread inside run, and this list carries them back to
		// the caller.
		List<List<String>> found = new ArrayList<List<String>>();
		run("1001", () -> {
			Control view = open(hotKey, function);
			for (int i = 0; i < inputs.length; i += 2) {
				input(view, inputs[i], inputs[i + 1]);
			}
			click(button(view, "查询"));
			found.add(rows(view));
			window().close();
		});
		return found.get(0);
	}

	/** The module of the hot key, then its function's view. */
	private static Control open(int hotKey, String function) {
		key(window(), hotKey);
		Composite module = (Composite) shown(window());
		click(button(module, function));
		return shown(module);
	}

	/** The form's input of the label (its switch on) set to the text. */
	private static void input(Control view, String label, String text) {
		// In the FormEditor's children each label is a check button followed by its Text. The
		// button is selected and its Selection listeners are run before the Text after it receives
		// the value.
		Control[] inputs = find(view, FormEditor.class).get(0).getChildren();
		for (int i = 0; i < inputs.length; i++) {
			if (inputs[i] instanceof Button && label.equals(((Button) inputs[i]).getText())) {
				((Button) inputs[i]).setSelection(true);
				inputs[i].notifyListeners(SWT.Selection, new Event());
				((Text) inputs[i + 1]).setText(text);
				return;
			}
		}
		throw new AssertionError("No input " + label);
	}

	/** The rows of the view's table, their cells joined by " | ". */
	private static List<String> rows(Control view) {
		List<String> rows = new ArrayList<String>();
		Table table = find(view, Table.class).get(0);
		for (org.eclipse.swt.widgets.TableItem item : table.getItems()) {
			List<String> cells = new ArrayList<String>();
			for (int c = 0; c < table.getColumnCount(); c++) {
				cells.add(item.getText(c));
			}
			rows.add(String.join(" | ", cells));
		}
		return rows;
	}

	/** The search of the code as BomApp joins it, its form set: the page asked for (of one row from page 2) by the action. */
	@SuppressWarnings("unchecked")
	private static <F> SearchResponse query(Integer code, String action, int page, Consumer<F> set) {
		// Finds the function by its id among the platform's modules and calls its first action's
		// handler directly, without the window.
		for (Module module : BomApp.platForm().getModules()) {
			for (Function function : module.getFunction()) {
				if (function.getFunctionID().equals(code.toString())) {
					Form<F> form = ((SearchFunction) function).getForm();
					set.accept(form.getEntity());
					// 20 rows per page for page 1 and one row for any later page, so three events
					// are enough to show paging.
					SearchRequest<F> request = new SearchRequest<F>(page, page > 1 ? 1 : 20, form, new ArrayList<Object>());
					request.setAction(new Action(action));
					return (SearchResponse) function.getActions().get(0).getActionHandler().perform(request);
				}
			}
		}
		throw new AssertionError("No search " + code);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void zy_twentyTransactionsArePackedAtOnce() throws Exception {
		IFileManagerDispatcher<TransRecord_t> files = Application.getService(IFileManagerDispatcher.class);
		// Twenty records are put at once. Packing must happen without waiting for the interval,
		// writing serial 2, the file after upload1's serial 1, within 3 seconds.
		for (int i = 1; i <= 20; i++) {
			TransRecord_t record = new TransRecord_t();
			record.setTransSN(100 + i);
			files.putTransData(1, record);
		}
		File packed = new File("data/files/SJT00336245770000000002.0001");
		long end = System.currentTimeMillis() + 3000;
		while (!packed.exists() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// A short wait for the writer to finish the file that has just appeared.
		Thread.sleep(200);
		assertEquals(20, DataFile.read(packed).getRecords().size());
	}

	@Test
	public void zz_job6_closeTheSystemEndsTheRunWithItsWindows() {
		// F7 asks to close the system and 是 confirms. The name sorts last because this ends the
		// shared run.
		run("1001", () -> key(window(), SWT.F7), step(() -> null != shell("提示信息"),
				() -> click(button(shell("提示信息"), "是"))));
		assertEquals(StateManager.EXIT, StateManager.getState());
		assertTrue(PassagerView.getInstance().isDisposed());
	}

	/** Logs the user in, then runs the steps in the main window until it closes. */
	private static void run(String user, Runnable inWindow, Step... more) {
		// The first step logs in once the login shell shows, the second runs inWindow once the
		// main window is visible, and the extra steps answer the dialogs that inWindow opens.
		List<Step> steps = new ArrayList<Step>();
		steps.add(step(() -> null != shell("用户登录"), () -> login(user, new ArrayList<String>())));
		steps.add(step(() -> null != window() && window().getVisible(), inWindow));
		steps.addAll(java.util.Arrays.asList(more));
		script(steps.toArray(new Step[0]));
		// Returns only after the main window closes, so every inWindow, or one of its steps, must
		// close it.
		BomApp.run(boot);
	}

	/**
	 * A condition, and the action to run once it holds.
	 */
	private static final class Step {
		final BooleanSupplier ready;
		final Runnable action;

		Step(BooleanSupplier ready, Runnable action) {
			this.ready = ready;
			this.action = action;
		}
	}

	private static Step step(BooleanSupplier ready, Runnable action) {
		return new Step(ready, action);
	}

	/** Each step's action runs on the UI thread, in turn, once its condition holds. */
	private static void script(final Step... steps) {
		// next indexes the step that is waiting; the timer fires every 100 ms until every step has
		// run, and at most one step runs per tick.
		final int[] next = { 0 };
		final Display display = Display.getDefault();
		display.timerExec(100, new Runnable() {
			public void run() {
				if (next[0] < steps.length) {
					// Re-armed before the action runs. An action that opens a modal dialog blocks
					// until the dialog closes, and the timer must keep firing inside the dialog's
					// loop for the step that answers it.
					display.timerExec(100, this);
					if (steps[next[0]].ready.getAsBoolean()) {
						steps[next[0]++].action.run();
					}
				}
			}
		});
	}

	private static void login(String user, List<String> logins) {
		Shell login = shell("用户登录");
		List<Text> inputs = find(login, Text.class);
		inputs.get(0).setText(user);
		// Every user, 1002 included, types 1001 as the password.
		inputs.get(1).setText("1001");
		// Recorded before the click, so refused logins are counted as well.
		logins.add(user);
		click(button(login, "登录"));
	}

	/** 班次结束 (F6) with the choice, once the window is active (the dialog's parent). */
	private static void exitChoice(String choice) {
		GraphicFrameworkWindow window = window();
		// The dialog takes the active shell as its parent, so the window is forced active and
		// events are dispatched for up to 5 seconds until it is.
		window.forceActive();
		long end = System.currentTimeMillis() + 5000;
		while (Display.getDefault().getActiveShell() != window && System.currentTimeMillis() < end) {
			Display.getDefault().readAndDispatch();
		}
		// Scheduled before F6, because F6 opens the dialog modally and does not return until it
		// closes.
		Display.getDefault().timerExec(200, () -> {
			Shell dialog = shell("操作选择");
			for (Button radio : find(dialog, Button.class)) {
				radio.setSelection(choice.equals(radio.getText()));
			}
			click(button(dialog, "确 定 (&O)"));
		});
		key(window, SWT.F6);
	}

	/** Keeps the texts of the message box of the title and closes it. */
	private static Runnable answer(String title, List<String> messages) {
		return () -> {
			messages.add(texts(find(shell(title), Label.class)).toString());
			click(button(shell(title), "确定"));
		};
	}

	/** Clicks the sell tree's nodes in turn. */
	private static void pick(Control sell, String... nodes) {
		for (String node : nodes) {
			// Compares trimmed button texts and fails with NoSuchElementException if no node
			// matches.
			click(find(sell, Button.class).stream().filter(b -> node.equals(b.getText().trim())).findFirst().get());
		}
	}

	private static GraphicFrameworkWindow window() {
		for (Shell shell : Display.getDefault().getShells()) {
			// The first undisposed main window, or null before one is open.
			if (shell instanceof GraphicFrameworkWindow && !shell.isDisposed()) {
				return (GraphicFrameworkWindow) shell;
			}
		}
		return null;
	}

	private static Shell shell(String title) {
		for (Shell shell : Display.getDefault().getShells()) {
			// Only visible, undisposed shells match, so a closed dialog with the same title is not
			// found.
			if (!shell.isDisposed() && shell.isVisible() && title.equals(shell.getText())) {
				return shell;
			}
		}
		return null;
	}

	/** The module's view on top of the window's stack. */
	private static Control shown(Composite window) {
		// Depth first, the first composite with a StackLayout and a top control. open applies it
		// to the window and then to the module, which gives the function's view.
		for (Composite composite : find(window, Composite.class)) {
			if (composite.getLayout() instanceof StackLayout && null != ((StackLayout) composite.getLayout()).topControl) {
				return ((StackLayout) composite.getLayout()).topControl;
			}
		}
		return null;
	}

	private static Composite serviceLamp() {
		for (Composite composite : find(PassagerView.getInstance(), Composite.class)) {
			// The lamp is picked by its size, 292 by 103 pixels.
			if (composite.getBounds().width == 292 && composite.getBounds().height == 103) {
				return composite;
			}
		}
		return null;
	}

	private static Image image(String path) {
		return SWTResourceManager.getImage(PassagerView.class, path);
	}

	private static void key(Control target, int keyCode) {
		Event event = new Event();
		event.keyCode = keyCode;
		// Only KeyUp is sent, the event that switches modules in job3.
		target.notifyListeners(SWT.KeyUp, event);
	}

	private static void click(Button button) {
		// A Selection event runs the button's listeners without any mouse input.
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static Button button(Control root, String text) {
		for (Button button : find(root, Button.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("No button " + text);
	}

	private static List<String> texts(List<? extends Control> controls) {
		List<String> texts = new ArrayList<String>();
		for (Control control : controls) {
			// Any control that is not a Button is cast to Label.
			texts.add(control instanceof Button ? ((Button) control).getText() : ((Label) control).getText());
		}
		return texts;
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> find(Control root, Class<T> type) {
		// Depth first with the root before its children, so results follow the order of the
		// children.
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add((T) root);
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	private static void flush() {
		// Dispatches until the event queue is empty, without sleeping.
		while (Display.getDefault().readAndDispatch()) {
		}
	}
}
