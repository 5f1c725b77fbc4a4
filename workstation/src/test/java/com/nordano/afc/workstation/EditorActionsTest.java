/*
 * Exercises the editor's search, new, modify and delete actions against the workstation's
 * in-memory H2 database by pressing their dialogs' buttons by text rather than through a screen.
 * Two providers are plugged into the actions: Users fails conversion only for an empty user name,
 * and RefreshRefused adds an error whenever its grid data is asked for. The first test adds, edits
 * and deletes one user and checks that failed confirms leave the dialog open. The second shows
 * that an error raised by the refresh after a save reaches the close action's response. Helpers
 * build requests, run a dialog button, list the search rows and count errors.
 */
package com.nordano.afc.workstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.editor.AbstractDeleteAction;
import com.nordano.afc.editor.AbstractModifyAction;
import com.nordano.afc.editor.AbstractNewAction;
import com.nordano.afc.editor.AbstractSearchAction;
import com.nordano.afc.editor.IActionProvider;
import com.nordano.commons.authority.entity.TapUser;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.action.FunctionAction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.search.SearchFunction;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.ui.anotation.Validation;
import com.nordano.commons.ui.anotation.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The list-screen actions of com.nordano.afc.editor, through one short example (a list of users),
 * on the workstation's services as WorkstationApp starts them.
 */
public class EditorActionsTest {

	/**
	 * Opened on the workstation's own DataSource to read back what the actions store.
	 */
	private static JdbcTemplate jdbc;

	/**
	 * userId is marked not nullable; the dialogs fill these fields and the test reads and changes
	 * them.
	 */
	public static class UserForm extends Form<UserForm> {
		@View(label = "用户编号")
		@Validation(nullable = false)
		String userId;

		@View(label = "用户名称")
		String userName;
	}

	/**
	 * Conversion from form fails only when the name is exactly the empty string; a null name
	 * passes, and every other method returns null.
	 */
	public static class Users implements IActionProvider<TapUser, UserForm> {
		public List<?> getGridData(int pageIndex, int pageSize, TableGrid grid, Form form, Response response) {
			return null;
		}

		public TapUser convertEntityFromForm(UserForm form) {
			if ("".equals(form.userName)) {
				throw new ApplicationException("用户名称为空");
			}
			return null;
		}

		public UserForm convertFormFromEntity(TapUser entity) {
			return null;
		}
	}

	/** Users whose list cannot be read again. */
	public static class RefreshRefused implements IActionProvider<TapUser, UserForm> {
		public List<?> getGridData(int pageIndex, int pageSize, TableGrid grid, Form form, Response response) {
			// Adds an error and returns no rows, the case the second test expects to see after a
			// save.
			response.addError("刷新失败");
			return null;
		}

		public TapUser convertEntityFromForm(UserForm form) {
			return null;
		}

		public UserForm convertFormFromEntity(TapUser entity) {
			return null;
		}
	}

	@BeforeClass
	public static void start() {
		// The property is set before WorkstationApp.start so the workstation opens this named
		// in-memory database.
		System.setProperty("workstation.db.url", "jdbc:h2:mem:editor;MODE=Oracle;DB_CLOSE_DELAY=-1");
		jdbc = new JdbcTemplate(WorkstationApp.start().getBean(DataSource.class));
	}

	@Test
	public void searchNewModifyAndDeleteWithConfirmation() {
		SearchFunction list = new SearchFunction();
		// The list form is built over an empty TapUser, and every action below is tied to this
		// search function.
		list.setForm(new Form<TapUser>(new TapUser()));
		// An anonymous subclass is enough; it is used only to read the rows back.
		AbstractSearchAction search = new AbstractSearchAction("查询") {
		};

		UserForm newForm = new UserForm();
		AbstractNewAction add = new AbstractNewAction("新增", list, newForm) {
			{
				// Set in an instance initializer, after the superclass constructor has run.
				setActionProvider(new Users());
			}
		};
		newForm.userId = "clerk";
		newForm.userName = "售票员";
		// A new entry needs no selection, so the request carries an empty list.
		Response added = perform(add, "确定", request(add, Collections.emptyList()));
		// On failure the first message is shown as the assertion text.
		assertEquals(added.getMessages().get(0).toString(), 0, errors(added));
		TapUser clerk = find(rows(search), "clerk");
		assertEquals("售票员", clerk.getUserName());

		UserForm modifyForm = new UserForm();
		AbstractModifyAction modify = new AbstractModifyAction("修改", list, modifyForm) {
			{
				setActionProvider(new Users());
			}
		};
		// The request's selection holds the user found by the search, which prepare and the open
		// action work on.
		SearchRequest selected = request(modify, Collections.singletonList(clerk));
		assertTrue(modify.getActionHandler().prepare(selected));
		// The open action's value is the form the dialog shows; changing its name in place is what
		// the later confirms submit.
		UserForm shown = (UserForm) modify.getDialogFunction().getOpenAction().getActionHandler().perform(selected).getValue();
		assertEquals("clerk", shown.userId);
		shown.userName = "站长";
		// 17 is the code of a confirm that closes the dialog, as the comment below names it.
		assertEquals(17, perform(modify, "确定", selected).getCode());
		assertEquals("站长", jdbc.queryForObject("select USERNAME from TAP_USER where USERID = 'clerk'", String.class));

		// a confirm whose conversion fails after a successful save is an error, and does not close the dialog
		shown.userName = "";
		Response unconverted = perform(modify, "确定", selected);
		assertNotEquals(17, unconverted.getCode());
		assertEquals(1, errors(unconverted));

		// a failed save is an error, and does not close the dialog (17)
		shown.userName = new String(new char[300]).replace('\0', 'x');
		Response failed = perform(modify, "确定", selected);
		assertNotEquals(17, failed.getCode());
		assertEquals(1, errors(failed));

		AbstractDeleteAction delete = new AbstractDeleteAction("删除", list) {
		};
		// The user is searched again before deleting so the selection holds the row as stored.
		SearchRequest toDelete = request(delete, Collections.singletonList(find(rows(search), "clerk")));
		assertTrue(delete.getActionHandler().prepare(toDelete));
		// After prepare, the dialog's close action carries out the delete.
		delete.getDialogFunction().getCloseAction().getActionHandler().perform(toDelete);
		assertNull(find(rows(search), "clerk"));
	}

	@Test
	public void anErrorOfTheRefreshAfterASaveIsShown() {
		SearchFunction list = new SearchFunction();
		list.setForm(new Form<TapUser>(new TapUser()));
		UserForm newForm = new UserForm();
		AbstractNewAction add = new AbstractNewAction("新增", list, newForm) {
			{
				setActionProvider(new RefreshRefused());
			}
		};
		newForm.userId = "guard";
		newForm.userName = "保安";
		// The same request is used for confirm and close: the confirm shows no error and the
		// refresh's error appears only in the close action's response.
		SearchRequest request = request(add, Collections.emptyList());
		assertEquals(0, errors(perform(add, "确定", request)));
		assertEquals(1, errors(add.getDialogFunction().getCloseAction().getActionHandler().perform(request)));
	}

	private static SearchRequest request(Action action, List<?> selection) {
		// Page 1 with 20 rows and no form; the selection is copied into a new ArrayList.
		SearchRequest request = new SearchRequest(1, 20, null, new ArrayList<Object>(selection));
		request.setAction(action);
		return request;
	}

	private static Response perform(FunctionAction action, String text, SearchRequest request) {
		// Buttons are matched by exact text; if none matches, the test fails with AssertionError.
		for (Action button : action.getDialogFunction().getActions()) {
			if (text.equals(button.getText())) {
				return button.getActionHandler().perform(request);
			}
		}
		throw new AssertionError("no action " + text);
	}

	@SuppressWarnings("unchecked")
	private static List<TapUser> rows(AbstractSearchAction search) {
		// An empty TapUser form sets no condition, and only the first 20 rows are read.
		SearchRequest request = new SearchRequest(1, 20, new Form<TapUser>(new TapUser()), new ArrayList<Object>());
		request.setAction(search);
		SearchResponse response = (SearchResponse) search.getActionHandler().perform(request);
		return (List<TapUser>) response.getData().getContent();
	}

	private static TapUser find(List<TapUser> users, String id) {
		for (TapUser user : users) {
			if (id.equals(user.getUserId())) {
				return user;
			}
		}
		return null;
	}

	private static int errors(Response response) {
		// A null error list counts as no errors.
		return null == response.getErrors() ? 0 : response.getErrors().size();
	}
}
