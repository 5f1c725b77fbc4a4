/*
 * Main window that shows one toolbar toggle for each module the user may open and swaps that
 * module's panel into a stacked area below it. setPlatForm drives everything: it builds the
 * widgets through createContents, then adds a check-style ToolItem for each permitted module. Each
 * item's listener either exits or logs out directly, or marks itself as the only selected item,
 * tells every module listener whether it is active, and shows the module's panel. The panel is
 * built by createComposite on first use and cached in the item's data. A display-wide key-up
 * filter, held for the window's lifetime, turns a module's hot key into a selection of its item.
 */
package com.nordano.afc.bom.view.framework;

import com.nordano.afc.bom.view.module.CloseModule;
import com.nordano.afc.bom.view.module.LogoutModule;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.IUser;
import com.nordano.commons.framework.IUserModuleAware;
import com.nordano.commons.framework.IViewComponentBuilder;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.application.UIPlatForm;
import com.nordano.commons.framework.extend.UserModule;
import com.nordano.commons.framework.view.FrameworkWindow;
import com.nordano.commons.ui.control.StatusBar;
import com.nordano.commons.ui.widgets.EnhanceComposite;
import com.nordano.commons.ui.widgets.ToolBar;
import com.nordano.commons.ui.widgets.ToolItem;
import com.swtdesigner.SWTResourceManager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class GraphicFrameworkWindow extends FrameworkWindow {
	/**
	 * 工具条图片资源
	 */
	private static final String[] imagePaths = { "sell.png", "bupiao.png",
			"analysis.png", "manager.png", "maintain.png", "stop.png",
			"POSTExit.png" };

	private static final String AFC_BOM_TOOLBAR = "/com/nordano/afc/bom/view/toolbar/";
	
	private static final String BAR_PNG = AFC_BOM_TOOLBAR+"bar.png";

	private List<Module> groups;

	private Composite composite;

	private ToolBar toolPanel;

	private StackLayout layout;

	public GraphicFrameworkWindow(Display parent, int style) {
		super(parent, style);
		setBackgroundMode(SWT.INHERIT_DEFAULT);
		setBackground(SWTResourceManager.getColor(158, 190, 230));
		// The filter sees key-up events from every shell on the display, so hot keys work wherever
		// focus is. It is removed in shellClosed so the listener does not outlive the window.
		Display.getDefault().addFilter(SWT.KeyUp, keyListener);
		this.addShellListener(new ShellAdapter(){
			public void shellClosed(ShellEvent event){
				Display.getDefault().removeFilter(SWT.KeyUp, keyListener);
			}
		});
	}

	protected void createContents() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		setLayout(gridLayout);

		toolPanel = new ToolBar(this, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginBottom = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginWidth = 0;
		layout.numColumns = 10;
		toolPanel.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.heightHint = 89;
		toolPanel.setLayoutData(gridData);
		toolPanel.setEnableAccelerator(true);

		EnhanceComposite label = new EnhanceComposite(this, SWT.NONE);
		GridLayout layout1 = new GridLayout();
		layout1.numColumns = 2;
		label.setLayout(layout1);
		GridData gridData1 = new GridData(GridData.FILL_HORIZONTAL);
		gridData1.heightHint = 32;
		label.setLayoutData(gridData1);
		label.setImage(SWTResourceManager.getImage(
				GraphicFrameworkWindow.class, BAR_PNG));

		composite = new Composite(this, SWT.NONE);
		composite.setLayoutData(new GridData(1808));
		// Every module panel is created as a child of composite, and only layout.topControl is
		// visible; selecting an item switches which panel is on top.
		this.layout = new StackLayout();
		composite.setLayout(this.layout);

		Label label_1 = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
		label_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		label_1.setText("Label");

		statusBar = new StatusBar(this, SWT.NONE);
		GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);
		gridData2.heightHint = 32;
		statusBar.setLayoutData(gridData2);
		statusBar.setLayout(new GridLayout());
	}

	public UIPlatForm getPlatForm() {
		return platForm;
	}

	public Composite createComposite(final Module module, Composite parent) {
		Composite composite = null;

		// A UserModule panel comes from its builder, or, when a composite class is given, from
		// that class's public (Composite, int) constructor called with SWT.NONE. A missing
		// constructor or a throwing one only prints a stack trace and leaves composite null.
		if (module instanceof UserModule) {
			UserModule customFunctionGroup = (UserModule) module;
			Class<?> compositeClass = customFunctionGroup.getComposite();
			if (compositeClass == null) {
				IViewComponentBuilder viewBuilder = customFunctionGroup
						.getViewComponentBuilder();
				if (viewBuilder != null) {
					composite = viewBuilder.create(parent);
				}
			} else {
				try {
					Constructor<?> constructor = compositeClass
							.getConstructor(Composite.class, int.class);
					Object compositeObj = constructor.newInstance(parent,
							SWT.NONE);
					composite = (Composite) compositeObj;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (composite instanceof IUserModuleAware) {
				((IUserModuleAware) composite)
						.setUserModule(customFunctionGroup);
			}
		} else {
			// Any other module gets a BOMFrameworkComposite, which turns the module's functions
			// into buttons.
			composite = new BOMFrameworkComposite(parent, SWT.NONE);
			((BOMFrameworkComposite) composite).setModule(module);
		}
		// A null result reaches the selection listener, which stores null as the item's data, so
		// the next selection of that item tries to build the panel again.
		if (composite == null)
			return null;

		if (module.getModuleListener() != null)
			module.getModuleListener().create(composite);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		return composite;
	}
	
	/**
	 * Looks up the released key's code among the module hot keys and re-fires the event as a
	 * Selection on that item. A hot key therefore runs the same listener as a click; disposed
	 * items are skipped.
	 */
	private class KeyListener implements Listener{

		public void handleEvent(Event event) {
			ToolItem item = map.get(event.keyCode);
			if(null != item && !item.isDisposed()){
				item.notifyListeners(SWT.Selection, event);
			}
		}
		
	}
	
	/**
	 * Maps the hot key of each shown module to its item. When two modules share a hot key, the one
	 * later in the list overwrites the earlier one.
	 */
	private HashMap<Integer,ToolItem> map = new HashMap<Integer, ToolItem>();
	
	private KeyListener keyListener = new KeyListener();

	public void setPlatForm(UIPlatForm platForm_) {
		super.setPlatForm(platForm_);
		// createContents runs only after the platform is stored, and before the status bar and the
		// toolbar items are added to the widgets it builds.
		this.createContents();
		setMaximized(true);
		groups = platForm_.getModules();
		if (platForm_.getStatusPages() != null) {
			createStatusBar();
		}

		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {
				final Module module = groups.get(i);
				IUser user = Application.getUser();
				// Modules the user lacks get no item, and therefore no hot key either.
				if (!user.hasModule(module.getFunctionID()))
					continue;
				final ToolItem toolbtn = new ToolItem(toolPanel,
						SWT.CHECK);
				map.put(module.getHotKey(), toolbtn);
				toolbtn.setImage(SWTResourceManager.getImage(
						GraphicFrameworkWindow.class, AFC_BOM_TOOLBAR
								+ imagePaths[i]));

				toolbtn.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent event) {
						// Close and logout modules act at once and never become the selected item
						// or get a panel. For close, the toggle's check state is cleared first.
						if (module instanceof CloseModule) {
							toolbtn.setSelection(false);
							CloseModule lm = (CloseModule) module;
							lm.exit();
							return;
						}
						
						if (module instanceof LogoutModule) {
							LogoutModule lm = (LogoutModule) module;
							lm.logout();
							return;
						}

						// Makes the check items behave like radio buttons: only the item that
						// fired stays selected, including when the selection came from a hot key.
						ToolItem selectedItem = (ToolItem) event.getSource();
						org.eclipse.swt.widgets.ToolItem[] toolItems = toolPanel
								.getItems();
						for (org.eclipse.swt.widgets.ToolItem toolItem : toolItems) {
							if (toolItem.equals(selectedItem)) {
								toolItem.setSelection(true);
							} else {
								toolItem.setSelection(false);
							}
						}
						// Every module with a listener hears exactly one of active or inactive,
						// including modules the user has no item for.
						for (Module modules : groups) {
							if (modules.equals(module)) {
								if (modules.getModuleListener() != null)
									modules.getModuleListener().active();
							} else {
								if (modules.getModuleListener() != null)
									modules.getModuleListener().inactive();
							}
						}
						// The panel is built only on an item's first selection and cached in its
						// data; later selections reuse it.
						Composite active_control = null;
						if (event.widget.getData() != null
								&& event.widget.getData() instanceof Composite) {
							active_control = (Composite) event.widget.getData();
						} else {
							active_control = createComposite(module, composite);
							toolbtn.setData(active_control);
						}
						// The new topControl takes effect only once composite.layout() recomputes
						// the stack.
						layout.topControl = active_control;
						composite.layout();
					}
				});
			}
		}
	}
}
