/*
 * Part of the replacement for the missing workbench framework (com.nordano.commons.framework):
 * opens a dialog function: runs its open action, shows it unless that action answered nothing or a
 * code other than 0 (a question box for a message dialog,
 * else a modal window with a heading, the form, the rows of a table function (its load action's
 * TableGrid) or custom content, and the action buttons), and runs its close action when it closes.
 * An action runs only on a form whose inputs pass their checks (ValidationUtil).
 * Custom content that is a request generator makes the requests of the actions; custom content
 * that displays responses is shown the open action's. A file dialog asks for a file's path and runs
 * its close action with the path as the request's value.
 */
package com.nordano.commons.framework.view;

import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.IRequestGenerator;
import com.nordano.commons.framework.IResponseDisplayer;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.action.CloseAction;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.function.dialog.CustomDialogFunction;
import com.nordano.commons.framework.function.dialog.DialogFunction;
import com.nordano.commons.framework.function.dialog.FileDialogFunction;
import com.nordano.commons.framework.function.dialog.MessageDialogFunction;
import com.nordano.commons.framework.function.dialog.StandardDialogFunction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.form.FormFunction;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.framework.function.table.TableViewFunction;
import com.nordano.commons.framework.view.form.FormEditor;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.ValidationUtil;
import com.nordano.commons.ui.control.DialogHeaderComposite;
import com.nordano.commons.ui.dialog.FileDialog;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

final class FunctionDialog {

	private final DialogFunction function;

	/** The view the dialog works on (its page and selection), or null. */
	private final FunctionView context;

	private FormEditor editor;

	private Control content;

	private FunctionDialog(DialogFunction function, FunctionView context) {
		this.function = function;
		this.context = context;
	}

	/** Opens the dialog unless its validator refuses the request of the view it works on. */
	static void open(Shell parent, DialogFunction function, FunctionView context) {
		FunctionDialog dialog = new FunctionDialog(function, context);
		if (null == function.getFunctionValidator() || function.getFunctionValidator().validate(dialog.request(null))) {
			dialog.open(parent);
		}
	}

	private void open(Shell parent) {
		if (function instanceof FileDialogFunction) {
			FileDialog chooser = new FileDialog(parent, SWT.OPEN);
			chooser.setText(null == function.getTitle() ? "" : function.getTitle());
			chooser.setMessage("文件：");
			String path = chooser.open();
			if (null != path && !path.isEmpty()) {
				SearchRequest chosen = request(null);
				chosen.setValue(path);
				Workbench.run(function.getCloseAction(), chosen, true);
			}
			return;
		}
		Action open = function.getOpenAction();
		Response opened = Workbench.run(open, request(null), false);
		if (null != opened && null != opened.getErrors() && !opened.getErrors().isEmpty()) {
			Workbench.show(opened);
			return;
		}
		if (null != open && null != open.getActionHandler() && (null == opened || 0 != opened.getCode())) {
			return;
		}
		String information = Workbench.information(opened);
		if (function instanceof MessageDialogFunction) {
			String text = information.isEmpty() ? function.getText() : information;
			if (MessageForm.Query(function.getTitle(), text, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL) == SWT.OK) {
				close();
			}
			return;
		}
		final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		shell.setText(null == function.getTitle() ? "" : function.getTitle());
		shell.setImage(Workbench.image(function.getImage()));
		shell.setLayout(new GridLayout());
		DialogHeaderComposite header = new DialogHeaderComposite(shell, SWT.NONE);
		header.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		header.setTitle(null == function.getText() ? function.getTitle() : function.getText());
		String description = null == function.getDescription() ? "" : function.getDescription();
		header.setDescription(information.isEmpty() ? description : description + "\n" + information);
		Form form = null != opened && opened.getValue() instanceof Form ? (Form) opened.getValue() : form();
		if (null != opened && null != form && null != opened.getValue() && form.getEntity().getClass().isInstance(opened.getValue())) {
			form = new Form(opened.getValue());
		}
		if (null != form) {
			editor = new FormEditor(shell, SWT.NONE);
			editor.setForm(form);
			content = editor;
		} else if (shown() instanceof TableViewFunction) {
			RowTable rows = new RowTable(shell);
			Response loaded = Workbench.run(((TableViewFunction) shown()).getLoadAction(), request(null), true);
			TableGrid grid = null != loaded && loaded.getValue() instanceof TableGrid ? (TableGrid) loaded.getValue() : null;
			rows.show(null == grid || null == grid.getContent() ? Collections.emptyList() : grid.getContent());
			content = rows.table;
		} else if (function instanceof CustomDialogFunction && null != ((CustomDialogFunction) function).getViewComponentBuilder()) {
			content = ((CustomDialogFunction) function).getViewComponentBuilder().create(shell);
			if (shell.isDisposed()) {
				return;
			}
			if (content instanceof IResponseDisplayer && null != opened) {
				((IResponseDisplayer) content).setResponse(opened);
			}
		}
		if (null != content) {
			content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}
		Composite buttons = new Composite(shell, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.END, SWT.BOTTOM, true, false));
		buttons.setLayout(new RowLayout());
		for (final Action action : function.getActions()) {
			Button button = new Button(buttons, SWT.PUSH);
			button.setText(null == action.getText() ? "" : action.getText());
			button.addListener(SWT.Selection, e -> {
				if (action instanceof CloseAction) {
					shell.close();
					return;
				}
				Response response = perform(action);
				if (null != response && response.getCode() == Workbench.CODE_CLOSE) {
					shell.close();
				}
			});
		}
		shell.addListener(SWT.Close, e -> close());
		shell.setSize(function.getWidth(), function.getHeight());
		shell.open();
		Display display = shell.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/** The function a standard dialog shows, or null. */
	private Function shown() {
		return function instanceof StandardDialogFunction ? ((StandardDialogFunction) function).getFunction() : null;
	}

	/** The form of the function a standard dialog shows, or null. */
	private Form form() {
		return shown() instanceof FormFunction ? ((FormFunction<?>) shown()).getForm() : null;
	}

	private Response perform(Action action) {
		try {
			Form form = null == editor ? null : editor.getForm();
			String invalid = null == form ? null : ValidationUtil.objectValidateMessage(form.getEntity());
			if (null != invalid) {
				throw new ApplicationException(invalid);
			}
			Response response = Workbench.run(action,
					content instanceof IRequestGenerator ? ((IRequestGenerator) content).getRequest() : request(form), true);
			refresh(action, response);
			return response;
		} catch (RuntimeException e) {
			MessageForm.Message(e);
			return null;
		}
	}

	private void close() {
		Action action = function.getCloseAction();
		refresh(action, Workbench.run(action, request(null), true));
	}

	/** A PAGE_CHANGE action's page goes to the view the dialog works on. */
	private void refresh(Action action, Response response) {
		if (null != context && response instanceof SearchResponse && action.getActionModel() == Action.ActionModel.PAGE_CHANGE) {
			context.showPage(response);
		}
	}

	private SearchRequest request(Form form) {
		return null == context ? new SearchRequest(1, Workbench.PAGE_SIZE, form, new ArrayList<Object>())
				: context.request(form, context.currentPage());
	}
}
