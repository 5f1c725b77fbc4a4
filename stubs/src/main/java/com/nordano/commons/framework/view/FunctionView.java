/*
 * Part of the replacement for the missing workbench framework (com.nordano.commons.framework):
 * the view of a function in a module: its form, the view its builder makes (UserFunction), its
 * action buttons and, for a search function, its tree when it has a tree provider and the paged
 * table of results (a RowTable).
 */
package com.nordano.commons.framework.view;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.action.FunctionAction;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.extend.UserFunction;
import com.nordano.commons.framework.function.dialog.DialogFunction;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.form.FormFunction;
import com.nordano.commons.framework.function.search.SearchFunction;
import com.nordano.commons.framework.function.search.SearchRequest;
import com.nordano.commons.framework.function.search.SearchResponse;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.framework.function.table.TableViewFunction;
import com.nordano.commons.framework.view.form.FormEditor;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.tree.ObjectTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class FunctionView extends Composite {

	private final Function function;

	private final Form form;

	private FormEditor editor;

	private RowTable rows;

	private ObjectTree tree;

	private Table table;

	private Label pageLabel;

	private TableGrid grid;

	public FunctionView(Composite parent, Function function) {
		super(parent, SWT.NONE);
		this.function = function;
		this.form = function instanceof SearchFunction ? ((SearchFunction) function).getForm()
				: function instanceof FormFunction ? ((FormFunction<?>) function).getForm() : null;
		setLayout(new GridLayout());
		if (null != form) {
			editor = new FormEditor(this, SWT.NONE);
			editor.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			editor.setForm(form);
		}
		Composite buttons = new Composite(this, SWT.NONE);
		buttons.setLayout(new RowLayout());
		for (final Action action : function.getActions()) {
			Button button = new Button(buttons, SWT.PUSH);
			button.setText(null == action.getText() ? "" : action.getText());
			button.addListener(SWT.Selection, e -> run(action));
		}
		if (function instanceof UserFunction && null != ((UserFunction) function).getViewComponentBuilder()) {
			((UserFunction) function).getViewComponentBuilder().create(this).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}
		if (function instanceof SearchFunction && null != ((SearchFunction) function).getTreeProvider()) {
			tree = new ObjectTree(this, SWT.BORDER | SWT.CHECK);
			GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, false);
			treeData.heightHint = 150;
			tree.setLayoutData(treeData);
			tree.setTreeProvider(((SearchFunction) function).getTreeProvider());
			tree.setExpanded(true);
		}
		if (function instanceof TableViewFunction) {
			final TableViewFunction tableFunction = (TableViewFunction) function;
			Button load = new Button(buttons, SWT.PUSH);
			load.setText(null == function.getTitle() ? "" : function.getTitle());
			load.addListener(SWT.Selection, e -> load(tableFunction));
			rows = new RowTable(this);
			rows.headers = tableFunction.getColumns();
			rows.widths = tableFunction.getColumnWidth();
			table = rows.table;
			table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			load(tableFunction);
		}
		if (function instanceof SearchFunction) {
			rows = new RowTable(this);
			table = rows.table;
			table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			Composite pager = new Composite(this, SWT.NONE);
			pager.setLayout(new RowLayout());
			Button previous = new Button(pager, SWT.PUSH);
			previous.setText("上一页");
			previous.addListener(SWT.Selection, e -> turnTo(null == grid ? 1 : grid.getCurrentPage() - 1));
			pageLabel = new Label(pager, SWT.NONE);
			pageLabel.setText("第 0/0 页，共 0 条          ");
			Button next = new Button(pager, SWT.PUSH);
			next.setText("下一页");
			next.addListener(SWT.Selection, e -> turnTo(null == grid ? 1 : grid.getCurrentPage() + 1));
		}
	}

	public Function getFunction() {
		return function;
	}

	/** Shows the rows of a table function's load action. */
	private void load(TableViewFunction tableFunction) {
		showRows(Workbench.run(tableFunction.getLoadAction(), request(null, 1), true));
	}

	/** Runs an action function's action on this view's selection. */
	void runOnSelection(Action action) {
		showRows(Workbench.run(action, request(null, currentPage()), true));
	}

	/** The rows of a response's TableGrid in place of those shown, if it has one. */
	private void showRows(Response response) {
		if (null != rows && null != response && response.getValue() instanceof TableGrid
				&& null != ((TableGrid) response.getValue()).getContent()) {
			rows.show(((TableGrid) response.getValue()).getContent());
		}
	}

	/** Runs one of the function's actions on what the view shows. */
	void run(Action action) {
		try {
			if (null != editor) {
				editor.getForm();
			}
			SearchRequest request = request(null, currentPage());
			if (action instanceof FunctionAction) {
				ActionHandlerAdapter handler = action.getActionHandler();
				request.setAction(action);
				DialogFunction dialog = ((FunctionAction) action).getDialogFunction();
				if ((null == handler || handler.prepare(request)) && null != dialog) {
					FunctionDialog.open(getShell(), dialog, this);
				}
			} else {
				showPage(Workbench.run(action, request, true));
			}
		} catch (RuntimeException e) {
			MessageForm.Message(e);
		}
	}

	/**
	 * A request for this view: the page, the form (the view's own when null), the selected rows and,
	 * with a tree, its checked objects as the value and the selection.
	 */
	SearchRequest request(Form requestForm, int page) {
		List<Object> selection = new ArrayList<Object>();
		if (null != table) {
			for (TableItem item : table.getSelection()) {
				selection.add(item.getData());
			}
		}
		List<Object> checked = null == tree ? selection : tree.getChecked();
		SearchRequest request = new SearchRequest(page, Workbench.PAGE_SIZE, null == requestForm ? form : requestForm, checked);
		if (null != tree) {
			request.setValue(checked);
			request.setSelectionData(selection);
		}
		if (null != table) {
			request.setSelectionIndexs(table.getSelectionIndices());
		}
		return request;
	}

	int currentPage() {
		return null == grid || grid.getCurrentPage() < 1 ? 1 : grid.getCurrentPage();
	}

	/** The count of pages of the rows found. */
	private int pages() {
		int size = null == grid || grid.getPageSize() < 1 ? Workbench.PAGE_SIZE : grid.getPageSize();
		return null == grid ? 0 : (grid.getTotalSize() + size - 1) / size;
	}

	/** Runs the handler of the page-change action, or else of the "查询" action, again for another page. */
	private void turnTo(int page) {
		if (page < 1 || page > Math.max(1, pages())) {
			return;
		}
		Action changed = function instanceof SearchFunction ? ((SearchFunction) function).getPageChangedAction() : null;
		for (Action action : null == changed ? function.getActions() : Collections.singletonList(changed)) {
			if (null != changed || "查询".equals(action.getText())) {
				Action turn = new Action("翻页", action.getActionHandler());
				turn.setFunction(function);
				turn.setActionModel(Action.ActionModel.PAGE_CHANGE);
				showPage(Workbench.run(turn, request(null, page), true));
			}
		}
	}

	/** Shows the page of a search response in the table, if it has one. */
	void showPage(Response response) {
		if (null == table || !(response instanceof SearchResponse) || null == ((SearchResponse) response).getData()) {
			return;
		}
		grid = ((SearchResponse) response).getData();
		List<?> content = null == grid.getContent() ? new ArrayList<Object>() : grid.getContent();
		rows.show(content);
		pageLabel.setText("第 " + (content.isEmpty() ? 0 : currentPage()) + "/" + pages() + " 页，共 " + grid.getTotalSize() + " 条");
		pageLabel.getParent().layout();
	}
}
