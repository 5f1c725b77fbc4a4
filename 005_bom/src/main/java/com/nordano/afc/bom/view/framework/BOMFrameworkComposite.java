/*
 * Builds a two-column panel for one module, with a 150-pixel-wide left column holding a button for
 * each function the current user may use, next to whatever createMainComposite adds. setModule
 * walks the module's functions, checks each against the user's rights, and adds a button that
 * carries the Function as its data. The shared ToolItemSelectionAdapter reads that data back on a
 * click and passes it to handleFunction. Functions flagged as default are passed to handleFunction
 * while the buttons are still being built.
 */
package com.nordano.afc.bom.view.framework;

import com.nordano.commons.application.Application;
import com.nordano.commons.application.IUser;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.view.CompositeFrameWork;
import com.nordano.commons.ui.widgets.Button;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class BOMFrameworkComposite extends CompositeFrameWork {

	protected Composite maintoolbar;
	protected Module module;
	/**
	 * One instance is shared by every button. It relies on each button's data being the Function
	 * stored in setModule and ignores widgets whose data is anything else.
	 */
	class ToolItemSelectionAdapter extends SelectionAdapter {

		@Override
		public void widgetSelected(SelectionEvent event) {
			Object data = event.widget.getData();
			if (data != null && data instanceof Function) {
				Function function = (Function) data;
				handleFunction(function);
			}
		}

	}

	protected ToolItemSelectionAdapter toolItemSelectionAdapter = new ToolItemSelectionAdapter();

	public BOMFrameworkComposite(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		this.setLayout(layout);
		maintoolbar = new Composite(this, SWT.NONE);
		maintoolbar.setLayout(new GridLayout());
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		gridData.widthHint = 150;
		maintoolbar.setLayoutData(gridData);
		createMainComposite();
	}

	public Module getModule() {
		return module;
	}

	public void setModule(Module module) {
		this.module = module;
		for (Function function : module.getFunction()) {
			IUser user = Application.getUser();
			String funid = function.getFunctionID();
			boolean hasAuth = user.hasFunction(funid);
			if (!hasAuth) {
				// 尝试用100范围的权限再判断一次
				try {
					Integer fid = Integer.parseInt(funid);
					if(fid % 100 ==0){//能被100整除的，可能用100范围的权限
						for (Iterator iterator = user.getFunctionList().iterator(); iterator
								.hasNext();) {
							// Entries are cast to Integer, so the user's function list must hold
							// Integer values.
							Integer listed = (Integer) iterator.next();
							if(listed - fid > 0 && listed - fid< 100){
								hasAuth = true;
								break;
							}
						}
					}
				} catch (NumberFormatException e) {
					//忽略该异常
				}
			}
			//权限没有检查通过，跳过
			if(!hasAuth){
				logger.debug("用户：["+user.getUserName()+"]没有function:"+module+"的权限,忽略该function的初始化");
				continue;
			}
			Button toolitem = new Button(maintoolbar, SWT.NONE);
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.heightHint = 36;
			toolitem.setLayoutData(gridData);
			toolitem.setData(function);
			toolitem.setText(function.getTitle());
			toolitem.addSelectionListener(toolItemSelectionAdapter);

			//默认功能直接打开
			if (function.isDefault()) {
				handleFunction(function);
			}
		}
	}

}
