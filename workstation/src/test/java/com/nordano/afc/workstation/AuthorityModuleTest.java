/*
 * Drives the authority-management module through its SWT widgets as the seeded administrator, and
 * checks both the messages it shows and the rows it leaves in the in-memory database. Setup starts
 * the application, logs in through the login dialog and builds the module's composite into one
 * shell. Every test shares that shell, so data, views and table selections carry over from one
 * test to the next. Each step presses a toolbar item or a button, and run answers the dialogs that
 * press opens from a display timer: it notes message-box texts and hands other dialogs to handler
 * lambdas in order. Widgets are found by walking the control tree and matching label, button or
 * item text.
 */
package com.nordano.afc.workstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.ui.dialog.AFCLoginDialog;
import com.nordano.commons.codec.md5.MD5Util;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.extend.UserModule;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The authority module as the workstation opens it for the seeded administrator, its dialogs
 * answered as a user would (H2 in memory; the authority file published into target/auth).
 */
public class AuthorityModuleTest {

	/**
	 * Handed to the application as authority.publish.dir; the publish test deletes it first and
	 * then reads the authority file written into it.
	 */
	private static final File PUBLISH = new File("target/auth");

	/**
	 * Built on the started context's DataSource, so it reads and alters the same database the
	 * module uses.
	 */
	private static JdbcTemplate jdbc;

	/**
	 * Parent of the module; run never answers this shell when scanning the display's shells for
	 * dialogs.
	 */
	private static Shell shell;

	/**
	 * Stays null when no module's title contains 权限管理, and then every test fails at its first use.
	 */
	private static Composite module;

	/**
	 * Both system properties are set before WorkstationApp.start is called. DB_CLOSE_DELAY=-1
	 * keeps the named in-memory H2 database alive for the whole JVM instead of dropping it when
	 * its last connection closes.
	 */
	@BeforeClass
	public static void openModule() throws Exception {
		// The database of WorkstationTest: the business log that the framework keeps once may be its.
		System.setProperty("workstation.db.url", "jdbc:h2:mem:workstation;MODE=Oracle;DB_CLOSE_DELAY=-1");
		System.setProperty("authority.publish.dir", PUBLISH.getPath());
		jdbc = new JdbcTemplate(WorkstationApp.start().getBean(DataSource.class));
		// The anonymous subclass fills the dialog's protected fields and calls checkLogin from its
		// instance initializer; setup stops here if the admin/admin login is refused.
		new AFCLoginDialog() {
			{
				txtUserID.setText("admin");
				txtPassword.setText("admin");
				assertTrue(checkLogin());
			}
		};
		shell = new Shell(Display.getDefault());
		// The composite class is instantiated by reflection through its (Composite, int)
		// constructor; when several titles match, the last match wins.
		for (Module each : WorkstationApp.platForm(com.nordano.commons.application.Application.getUser()).getModules()) {
			if (each.getText().contains("权限管理")) {
				module = (Composite) ((UserModule) each).getComposite().getConstructor(Composite.class, int.class)
						.newInstance(shell, SWT.NONE);
			}
		}
	}

	@Test
	public void moduleOpensWithItsToolbars() {
		// Item texts are collected in the depth-first order in which controls returns the
		// toolbars, so moving a bar or an item changes the list.
		assertEquals("com.nordano.afc.authority.composite.AuthorityMainComposite", module.getClass().getName());
		List<String> items = new ArrayList<String>();
		for (Control bar : controls(module, ToolBar.class)) {
			for (ToolItem item : ((ToolBar) bar).getItems()) {
				items.add(item.getText());
			}
		}
		assertEquals(Arrays.asList("查询用户", "新建用户", "删除用户", "修改用户", "重置密码", "修改密码", "查询角色", "新建角色",
				"删除角色", "修改角色", "查看子系统", "权限下发"), items);
	}

	@Test
	public void usersAreCreatedSearchedModifiedViewedAndDeletedWithTheirRules() {
		// Shows the user view first so that top() returns it when the search form is needed
		// further on.
		tool("查询用户");
		// No password is typed, yet the stored one must be the MD5 hash of 123456, and the station
		// checked in the second tree must become deploy 1.
		assertEquals(Arrays.asList("提示信息:新建用户成功。"), run(() -> tool("新建用户"), d -> {
			type(d, "用户编号(*)", "101");
			type(d, "用户名称(*)", "zhang");
			type(d, "员工卡号", "555");
			check(d, 0, "系统管理员");
			check(d, 1, "火车站");
			ok(d);
		}));
		assertEquals(MD5Util.MD5("123456"), jdbc.queryForObject("select USERPASSWORD from TAP_USER where USERID = '101'", String.class));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select DEPLOYID from TAP_USER_TO_DEPLOY where USERID = '101'", Integer.class));

		// One action opens three dialogs, and run gives them the three handlers in order: a used
		// user number, a missing name and a used card number (555) are each refused. ok closes the
		// dialog that each refusal leaves open.
		assertEquals(Arrays.asList("提示信息:用户编号已存在，请重新输入。", "提示信息:请输入用户名称。",
				"提示信息:员工卡号已存在，请重新输入。\n（员工卡号输入为空时默认与用户编号相同）"), run(() -> {
					tool("新建用户");
					tool("新建用户");
					tool("新建用户");
				}, d -> {
					type(d, "用户编号(*)", "101");
					type(d, "用户名称(*)", "li");
					ok(d);
				}, d -> {
					type(d, "用户编号(*)", "102");
					ok(d);
				}, d -> {
					type(d, "用户编号(*)", "102");
					type(d, "用户名称(*)", "li");
					type(d, "员工卡号", "555");
					ok(d);
				}));

		// The search at station 1 finds the new user and not the administrator, who has no station.
		Composite users = top();
		check(users, 0, "火车站");
		// An empty list means the search raised no message box.
		assertEquals(Arrays.asList(), run(() -> click(users, "查询(&Q)")));
		Table table = (Table) controls(users, Table.class).get(0);
		assertEquals(1, table.getItemCount());
		assertEquals("101", table.getItem(0).getText(0));

		// setSelection fires no SWT event, so the module only learns of the selected row when the
		// toolbar item is pressed.
		table.setSelection(0);
		assertEquals(Arrays.asList("提示信息:修改用户成功。"), run(() -> tool("修改用户"), d -> {
			type(d, "用户名称(*)", "zhangsan");
			ok(d);
		}));
		assertEquals("zhangsan", jdbc.queryForObject("select USERNAME from TAP_USER where USERID = '101'", String.class));
		List<String> viewed = new ArrayList<String>();
		// A double-click opens the read-only view; the handler records its title together with the
		// name field, then closes it.
		run(() -> table.notifyListeners(SWT.MouseDoubleClick, new Event()), d -> {
			viewed.add(d.getText() + ((Text) field(d, "用户名称(*)")).getText());
			click(d, "关 闭(&C)");
		});
		assertEquals(Arrays.asList("用户查看zhangsan"), viewed);

		// The password is spoiled directly so that the reset visibly writes the hash of 123456
		// back.
		jdbc.update("update TAP_USER set USERPASSWORD = 'x' where USERID = '101'");
		assertEquals(Arrays.asList("用户管理:密码重置成功。"), run(() -> tool("重置密码"), d -> ok(d)));
		assertEquals(MD5Util.MD5("123456"), jdbc.queryForObject("select USERPASSWORD from TAP_USER where USERID = '101'", String.class));
		// The first change uses a wrong old password and is refused, leaving the hash as it was;
		// the second stores the hash of 654321.
		assertEquals(Arrays.asList("提示信息:原密码不正确。", "提示信息:密码修改成功。"), run(() -> {
			tool("修改密码");
			tool("修改密码");
		}, d -> {
			type(d, "原密码：", "wrong");
			type(d, "新密码：", "654321");
			type(d, "确认新密码：", "654321");
			ok(d);
		}, d -> {
			type(d, "原密码：", "123456");
			type(d, "新密码：", "654321");
			type(d, "确认新密码：", "654321");
			ok(d);
		}));
		assertEquals(MD5Util.MD5("654321"), jdbc.queryForObject("select USERPASSWORD from TAP_USER where USERID = '101'", String.class));

		table.setSelection(0);
		// The delete asks first, then refreshes the search, which is now empty, and only then
		// reports success, so the three messages come in this order.
		assertEquals(Arrays.asList("确认信息:确定要删除用户？", "提示信息:查询结果为空。", "提示信息:删除用户成功。"),
				run(() -> tool("删除用户")));
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from TAP_USER where USERID = '101'", Integer.class));

		// The administrator gets a row for deploy 2 so that the 线路中心 search lists it; deleting the
		// user who is logged in is refused after the confirmation.
		check(users, 0, "线路中心");
		jdbc.update("insert into TAP_USER_TO_DEPLOY (USERID, DEPLOYID) values ('admin', 2)");
		assertEquals(Arrays.asList(), run(() -> click(users, "查询(&Q)")));
		table.setSelection(0);
		assertEquals(Arrays.asList("确认信息:确定要删除用户？", "警告信息:正在登录的用户不可删除。"), run(() -> tool("删除用户")));
	}

	@Test
	public void rolesAreCreatedModifiedAndDeletedUnlessHeldAndSubsystemsShown() {
		// Shows the role view so that top() returns it for the search below.
		tool("查询角色");
		// The first dialog gives the name and checks the 权限管理 function, which succeeds; the second
		// reuses the name and is refused.
		assertEquals(Arrays.asList("提示信息:新建角色成功。", "警告信息:角色名称重复。"), run(() -> {
			tool("新建角色");
			tool("新建角色");
		}, d -> {
			type(d, "角色名称(*)", "票务员");
			check(d, 0, "权限管理");
			ok(d);
		}, d -> {
			type(d, "角色名称(*)", "票务员");
			ok(d);
		}));
		Long id = jdbc.queryForObject("select ROLEID from TAP_ROLE where ROLENAME = '票务员'", Long.class);
		// Checking the function in the dialog must leave at least one function row for the new
		// role.
		assertTrue(jdbc.queryForObject("select count(*) from TAP_ROLE_TO_FUNC where ROLEID = ?", Integer.class, id) > 0);

		Composite roles = top();
		// field finds the label 角色名称 and types into the control placed directly after it.
		type(roles, "角色名称", "票务员");
		assertEquals(Arrays.asList(), run(() -> click(roles, "查询(&Q)")));
		Table table = (Table) controls(roles, Table.class).get(0);
		table.setSelection(0);
		assertEquals(Arrays.asList("提示信息:修改角色成功。"), run(() -> tool("修改角色"), d -> {
			type(d, "角色描述", "售票");
			ok(d);
		}));
		assertEquals("售票", jdbc.queryForObject("select ROLEDESC from TAP_ROLE where ROLEID = ?", String.class, id));
		List<String> viewed = new ArrayList<String>();
		run(() -> table.notifyListeners(SWT.MouseDoubleClick, new Event()), d -> {
			viewed.add(d.getText() + ((Text) field(d, "角色描述")).getText());
			click(d, "关 闭(&C)");
		});
		assertEquals(Arrays.asList("角色查看售票"), viewed);
		// The row is selected again before the delete, which confirms, refreshes to an empty
		// result and reports success.
		table.setSelection(0);
		assertEquals(Arrays.asList("角色管理:确定要删除角色？", "提示信息:查询结果为空。", "提示信息:删除角色成功。"),
				run(() -> tool("删除角色")));
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from TAP_ROLE where ROLEID = ?", Integer.class, id));

		// The seeded role 系统管理员 has ROLEID 1. Its delete is refused with a warning after the
		// confirmation, whatever the exact wording, and the row stays.
		type(roles, "角色名称", "系统管理员");
		assertEquals(Arrays.asList(), run(() -> click(roles, "查询(&Q)")));
		table.setSelection(0);
		List<String> refused = run(() -> tool("删除角色"));
		assertTrue(refused.toString(), refused.get(1).startsWith("警告信息:"));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from TAP_ROLE where ROLEID = 1", Integer.class));

		// Viewing subsystems swaps the stacked view to the subsystem composite.
		tool("查看子系统");
		assertEquals("com.nordano.commons.authority.composite.SubSystemComposite", top().getClass().getName());
	}

	@Test
	public void publishWritesTheAuthorityFileAndTellsEachStation() throws Exception {
		// Removing the directory first means the file read below must come from this publish.
		FileUtils.deleteDirectory(PUBLISH);
		List<String> shown = run(() -> tool("权限下发"));
		// The message opens with the file-generated text, followed by one line per station,
		// starting with station 1.
		assertTrue(shown.toString(), shown.get(0).startsWith("权限下发:权限文件已生成。\n车站1："));
		String file = FileUtils.readFileToString(new File(PUBLISH, "SYSROLE00.0000"), "UTF-8");
		assertTrue(file, file.contains("站务员"));
	}

	@Test
	public void authorityWorkIsLoggedUnderTheModuleCode() {
		// Creating a user must leave an operation-log row under module code 1000 that names the
		// new id and name.
		run(() -> tool("新建用户"), d -> {
			type(d, "用户编号(*)", "201");
			type(d, "用户名称(*)", "wang");
			check(d, 0, "系统管理员");
			check(d, 1, "火车站");
			ok(d);
		});
		assertEquals("新建用户[ID：201，名称：wang]成功", jdbc.queryForObject(
				"select LOGDESC from TSY_OP_LOG where MODULECODE = 1000 and LOGDESC like '%201%'", String.class));
	}

	/** The view the module shows now. */
	private static Composite top() {
		// Only the module's direct children are scanned; the first one laid out by a StackLayout
		// holds the views, and its top control is the one in front.
		for (Control child : module.getChildren()) {
			if (child instanceof Composite && ((Composite) child).getLayout() instanceof StackLayout) {
				return (Composite) ((StackLayout) ((Composite) child).getLayout()).topControl;
			}
		}
		throw new AssertionError("no view");
	}

	/**
	 * Fires Selection on the first item with exactly this text, searching toolbars depth-first.
	 * When the listener opens a dialog and waits in its event loop, this call returns only after
	 * the dialog closes, which is why run answers dialogs from a timer.
	 */
	private static void tool(String text) {
		for (Control bar : controls(module, ToolBar.class)) {
			for (ToolItem item : ((ToolBar) bar).getItems()) {
				if (text.equals(item.getText())) {
					item.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
		}
		throw new AssertionError("no tool " + text);
	}

	/** The input after the label (or switch) of this text, switched on. */
	private static Control field(Composite root, String label) {
		// Either a Label or a Button may carry the text; a matching Button, such as a check box in
		// front of an input, is switched on before its neighbour is returned.
		for (Control each : controls(root, Control.class)) {
			if ((each instanceof Label && label.equals(((Label) each).getText()))
					|| (each instanceof Button && label.equals(((Button) each).getText()))) {
				if (each instanceof Button) {
					((Button) each).setSelection(true);
				}
				Control[] siblings = each.getParent().getChildren();
				// The input is the next child of the same parent, so the lookup relies on the
				// label being created directly before its field.
				return siblings[Arrays.asList(siblings).indexOf(each) + 1];
			}
		}
		throw new AssertionError("no field " + label);
	}

	/**
	 * Throws ClassCastException when the control after the label is not a Text.
	 */
	private static void type(Composite root, String label, String text) {
		((Text) field(root, label)).setText(text);
	}

	/** Checks the items of this name in the n-th tree. */
	private static void check(Composite root, int tree, String name) {
		// The tree index counts every Tree under root in depth-first order. Every item with the
		// name, at any depth, is checked, and nothing is ever unchecked.
		for (TreeItem item : ((Tree) controls(root, Tree.class).get(tree)).getItems()) {
			check(item, name);
		}
	}

	private static void check(TreeItem item, String name) {
		if (name.equals(item.getText())) {
			item.setChecked(true);
		}
		for (TreeItem child : item.getItems()) {
			check(child, name);
		}
	}

	/**
	 * Texts must match exactly, mnemonic ampersand included, as in 确定(&O); only the first matching
	 * button in depth-first order gets the Selection event.
	 */
	private static void click(Composite root, String text) {
		for (Control each : controls(root, Button.class)) {
			if (text.equals(((Button) each).getText())) {
				each.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Confirms the dialog and closes it when it stays open after a refusal. */
	private static void ok(Shell dialog) {
		// A refused dialog stays open; closing it ends its event loop, so the action can return
		// and run can move on.
		click(dialog, "确定(&O)");
		if (!dialog.isDisposed()) {
			dialog.close();
		}
	}

	/**
	 * Runs the action: the dialogs it opens take the handlers in turn; message boxes are noted
	 * (title:text) and answered 是 or 确定.
	 */
	@SafeVarargs
	private static List<String> run(Runnable action, Consumer<Shell>... dialogs) {
		final Display display = Display.getDefault();
		final List<String> messages = new ArrayList<String>();
		final Deque<Consumer<Shell>> handlers = new ArrayDeque<Consumer<Shell>>(Arrays.asList(dialogs));
		// A shell is skipped on the tick it is first found visible (noticed takes it), answered on
		// the next tick (seen takes it), and skipped on every tick after that because seen already
		// holds it; so each dialog is answered once.
		final Set<Shell> noticed = new HashSet<Shell>(), seen = new HashSet<Shell>();
		// A one-element array lets the timer's inner class read a flag that the enclosing method
		// sets after the action.
		final boolean[] done = { false };
		display.timerExec(30, new Runnable() {
			public void run() {
				if (done[0]) {
					return;
				}
				// The timer re-arms itself every 30 ms until done is set, and the return below
				// limits it to one shell per tick.
				display.timerExec(30, this);
				for (Shell open : display.getShells()) {
					// A shell is answered at the tick after the one it was first seen at, once open.
					if (open == shell || !open.isVisible() || noticed.add(open) || !seen.add(open)) {
						continue;
					}
					String answer = answer(open);
					if (null != answer) {
						// A message box is recorded as its title, a colon and the texts of all its
						// labels joined with no separator, e.g. 提示信息:新建用户成功。
						StringBuilder text = new StringBuilder(open.getText()).append(':');
						for (Control label : controls(open, Label.class)) {
							text.append(((Label) label).getText());
						}
						messages.add(text.toString());
						click(open, answer);
					} else {
						// Any other dialog takes the next handler, in the order the handlers were
						// passed.
						handlers.poll().accept(open);
					}
					return;
				}
			}
		});
		try {
			action.run();
		} finally {
			// done is set even when the action throws, so the timer stops re-arming.
			done[0] = true;
		}
		// Every handler must have been used; a dialog that never opened leaves its handler in the
		// deque.
		assertTrue("dialogs not opened: " + handlers.size(), handlers.isEmpty());
		return messages;
	}

	/** The button a message box is answered with, null for any other dialog. */
	private static String answer(Shell open) {
		String answer = null;
		for (Control each : controls(open, Button.class)) {
			String text = ((Button) each).getText();
			// 是 wins over 确定 wherever it appears, and of several 确定 buttons the first is kept. A
			// button reading 确定(&O) does not match exactly, so ordinary dialogs return null and go
			// to a handler.
			if ("是".equals(text) || ("确定".equals(text) && null == answer)) {
				answer = text;
			}
		}
		return answer;
	}

	/**
	 * Collects matches depth-first, in pre-order, at every level below root; root itself is
	 * excluded.
	 */
	private static List<Control> controls(Composite root, Class<?> type) {
		List<Control> found = new ArrayList<Control>();
		for (Control child : root.getChildren()) {
			if (type.isInstance(child)) {
				found.add(child);
			}
			if (child instanceof Composite) {
				found.addAll(controls((Composite) child, type));
			}
		}
		return found;
	}
}
