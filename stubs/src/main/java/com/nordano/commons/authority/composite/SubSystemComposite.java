/*
 * Replacement for the missing framework class
 * com.nordano.commons.authority.composite.SubSystemComposite: the subsystems, i.e. the workbench
 * modules of the platform settings, each with its function code, in a read-only table.
 */
package com.nordano.commons.authority.composite;

import com.nordano.commons.application.Application;
import com.nordano.commons.framework.config.ModuleConfig;
import com.nordano.commons.framework.config.PlatFormConfig;
import com.nordano.commons.ui.widgets.TableView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

public class SubSystemComposite extends Composite {

	public SubSystemComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		TableView table = new TableView(this, SWT.BORDER | SWT.FULL_SELECTION);
		table.setColumn(new String[] { "功能编号", "子系统" });
		table.setWeight(new int[] { 100, 500 });
		PlatFormConfig config = Application.getConfig(PlatFormConfig.class);
		if (null != config) {
			for (ModuleConfig module : config.getModules()) {
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(0, null == module.getFunctionId() ? "" : module.getFunctionId());
				item.setText(1, null == module.getBuilder() ? "" : module.getBuilder());
			}
		}
	}
}
