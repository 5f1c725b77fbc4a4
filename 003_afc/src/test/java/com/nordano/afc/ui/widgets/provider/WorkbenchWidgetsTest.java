/*
 * Checks that after AFCUI.initialize a form builds an EquipmentTypeComposite and an ObjectTree for
 * the EquType and ObjectTree view types, that checked boxes go both ways between widget and bean,
 * and that a search result row is shown through TransTypeConvertor and MoneyValueConvertor. An SWT
 * display is needed; each test's shell is disposed after it.
 */
package com.nordano.afc.ui.widgets.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.editor.AbstractSearchAction;
import com.nordano.afc.editor.IActionProvider;
import com.nordano.afc.entity.convertor.MoneyValueConvertor;
import com.nordano.afc.entity.convertor.TransTypeConvertor;
import com.nordano.afc.ui.AFCUI;
import com.nordano.afc.ui.widgets.EquipmentTypeComposite;
import com.nordano.afc.ui.widgets.ViewConstants;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.Form;
import com.nordano.commons.framework.function.search.SearchFunction;
import com.nordano.commons.framework.function.table.TableGrid;
import com.nordano.commons.framework.view.FunctionView;
import com.nordano.commons.framework.view.form.FormEditor;
import com.nordano.commons.ui.anotation.ColumnView;
import com.nordano.commons.ui.anotation.View;
import com.nordano.commons.ui.tree.ObjectTree;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Test;

/**
 * The widget providers registered where the workbench's forms look them up, and the table-cell
 * convertors rendering a search result in the workbench's table.
 */
public class WorkbenchWidgetsTest {

	public static class DeviceForm {
		/**
		 * Starts with type 6, so the form has to show the EGT box checked.
		 */
		@View(label = "设备类型", type = ViewConstants.VIEW_TYPE_EQUTYPE)
		List<Short> types = Arrays.asList((short) 6);

		@View(label = "节点", type = ViewConstants.VIEW_TYPE_OBJECTTREE)
		List<Object> nodes;
	}

	public static class TransRow {
		/**
		 * Type 3 is expected to show as "进站/03".
		 */
		@ColumnView(name = "交易类型", convertor = TransTypeConvertor.class)
		Short transType = 3;

		@ColumnView(name = "金额", convertor = MoneyValueConvertor.class)
		Long amount = 123456L;
	}

	/**
	 * JUnit makes a new instance for each test, so each test gets its own shell.
	 */
	private final Shell shell = new Shell(Display.getDefault());

	@After
	public void dispose() {
		shell.dispose();
	}

	@Test
	public void formsGetTheProvidersControlsAndTablesTheConvertorsText() {
		// The providers are registered before the form is built.
		AFCUI.initialize();
		DeviceForm bean = new DeviceForm();
		FormEditor<DeviceForm> editor = new FormEditor<DeviceForm>(shell, SWT.NONE);
		editor.setForm(new Form<DeviceForm>(bean));

		EquipmentTypeComposite types = find(editor.getChildren(), EquipmentTypeComposite.class);
		assertTrue(find(editor.getChildren(), ObjectTree.class) != null);
		// The composite's eight children are its check boxes in code order, so index 6 is EGT and
		// 7 is XGT.
		Button[] boxes = Arrays.copyOf(types.getChildren(), 8, Button[].class);
		assertTrue("EGT shown checked", boxes[6].getSelection());
		// SWT's setSelection sends no event, so the [6, 7] expected next has to come from the form
		// reading the widget's value.
		boxes[7].setSelection(true);
		assertEquals(Arrays.asList((short) 6, (short) 7), editor.getForm().getEntity().types);

		SearchFunction function = new SearchFunction();
		AbstractSearchAction search = new AbstractSearchAction("查询") {
		};
		// Whatever the page or form, the search yields the one TransRow.
		search.setActionProvider(new IActionProvider<TransRow, Form>() {
			public List<?> getGridData(int pageIndex, int pageSize, TableGrid grid, Form form, Response response) {
				return Arrays.asList(new TransRow());
			}

			public TransRow convertEntityFromForm(Form form) {
				return null;
			}

			public Form convertFormFromEntity(TransRow entity) {
				return null;
			}
		});
		function.addAction(search);
		FunctionView view = new FunctionView(shell, function);
		// Presses the first button of the view's first composite, taken to be the search action's
		// button.
		find(find(view.getChildren(), org.eclipse.swt.widgets.Composite.class).getChildren(), Button.class)
				.notifyListeners(SWT.Selection, null);

		Table table = find(view.getChildren(), Table.class);
		assertEquals(1, table.getItemCount());
		assertEquals("进站/03", table.getItem(0).getText(0));
		assertEquals("1,234.56", table.getItem(0).getText(1));
	}

	@Test
	public void amountUnderOneYuanIsShownAsMoneyToo() {
		// 50 hundredths must still show a leading zero and two decimals.
		assertEquals("0.50", new MoneyValueConvertor().getText(new TransRow(), 50L, 0, 1, null));
	}

	/**
	 * Searches only direct children and returns the first match in order, or null when none fits.
	 */
	private static <T> T find(Control[] controls, Class<T> type) {
		for (Control control : controls) {
			if (type.isInstance(control)) {
				return type.cast(control);
			}
		}
		return null;
	}
}
