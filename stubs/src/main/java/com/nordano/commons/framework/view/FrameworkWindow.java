/*
 * Replacement for the missing framework class com.nordano.commons.framework.view.FrameworkWindow:
 * the workbench window. It shows a platform: a bar of its modules (those the user's roles allow)
 * and of its actions, the chosen module's view, and the status pages. A module's view is its own
 * composite (UserModule) or a bar of its dialog and action functions over a tab for each other
 * function; an action function acts on the selection of its related function's tab.
 */
package com.nordano.commons.framework.view;

import com.nordano.commons.application.Application;
import com.nordano.commons.application.User;
import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.application.Function;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.application.UIPlatForm;
import com.nordano.commons.framework.extend.UserModule;
import com.nordano.commons.framework.function.ActionFunction;
import com.nordano.commons.framework.function.dialog.DialogFunction;
import com.nordano.commons.framework.view.status.StatusPage;
import com.nordano.commons.ui.control.StatusBar;
import com.nordano.commons.ui.widgets.Shell;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class FrameworkWindow extends Shell {

	private static final Log log = LogFactory.getLog(FrameworkWindow.class);

	protected UIPlatForm platForm;

	/** The bar of the status pages, where a subclass lays it out. */
	protected StatusBar statusBar;

	public FrameworkWindow(Display display, int style) {
		super(display, style);
		setSize(1024, 700);
	}

	public UIPlatForm getPlatForm() {
		return platForm;
	}

	public void setPlatForm(UIPlatForm platForm) {
		this.platForm = platForm;
	}

	/** Builds the window's contents unless a subclass already has, shows it and runs the event loop until it is closed. */
	@Override
	public void open() {
		if (getChildren().length == 0) {
			createContents();
		}
		Display display = getDisplay();
		super.open();
		while (!isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	protected void createContents() {
		setLayout(new GridLayout());
		Composite bar = new Composite(this, SWT.NONE);
		bar.setLayout(new RowLayout());
		final Composite stack = new Composite(this, SWT.NONE);
		stack.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final StackLayout layout = new StackLayout();
		stack.setLayout(layout);
		Button first = null;
		final Module[] shown = new Module[1];
		for (final Module module : platForm.getModules()) {
			if (!allowed(module)) {
				continue;
			}
			final Button button = new Button(bar, SWT.TOGGLE);
			button.setText(null == module.getText() ? "" : module.getText().trim());
			button.addListener(SWT.Selection, e -> {
				for (Control other : bar.getChildren()) {
					if (other instanceof Button && (other.getStyle() & SWT.TOGGLE) != 0) {
						((Button) other).setSelection(other == button);
					}
				}
				if (null == button.getData()) {
					button.setData(createModule(module, stack));
				}
				if (null != shown[0] && shown[0] != module && null != shown[0].getModuleListener()) {
					shown[0].getModuleListener().inactive();
				}
				shown[0] = module;
				layout.topControl = (Control) button.getData();
				stack.layout();
				if (null != module.getModuleListener()) {
					module.getModuleListener().active();
				}
			});
			first = null == first ? button : first;
		}
		for (final Action action : platForm.getActions()) {
			Button button = new Button(bar, SWT.PUSH);
			button.setText(null == action.getText() ? "" : action.getText());
			button.addListener(SWT.Selection, e -> Workbench.run(action, new Request(), true));
		}
		if (!platForm.getStatusPages().isEmpty()) {
			Composite status = new Composite(this, SWT.BORDER);
			status.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
			status.setLayout(new RowLayout());
			for (StatusPage page : platForm.getStatusPages()) {
				Label label = new Label(status, SWT.NONE);
				label.setText(null == page.getText() ? "" : page.getText());
				page.setLabel(label);
			}
		}
		addListener(SWT.Dispose, e -> {
			for (Module module : platForm.getModules()) {
				if (null != module.getModuleListener()) {
					module.getModuleListener().end();
				}
			}
		});
		if (null != first) {
			first.setSelection(true);
			first.notifyListeners(SWT.Selection, null);
		}
	}

	/** Puts a label for each of the platform's status pages into the status bar. */
	protected void createStatusBar() {
		statusBar.setLayout(new RowLayout());
		for (StatusPage page : platForm.getStatusPages()) {
			Label label = new Label(statusBar, SWT.NONE);
			label.setText(null == page.getText() ? "" : page.getText());
			page.setLabel(label);
		}
	}

	/** Whether the user's roles allow the module (a module without a function id is for everyone). */
	private static boolean allowed(Module module) {
		User user = Application.getUser();
		try {
			return null == module.getFunctionID() || null == user || user.hasFunction(module.getFunctionID());
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private Composite createModule(Module module, Composite parent) {
		if (module instanceof UserModule && null != ((UserModule) module).getViewComponentBuilder()) {
			return ((UserModule) module).getViewComponentBuilder().create(parent);
		}
		if (module instanceof UserModule && null != ((UserModule) module).getComposite()) {
			try {
				return (Composite) ((UserModule) module).getComposite().getConstructor(Composite.class, int.class)
						.newInstance(parent, SWT.NONE);
			} catch (ReflectiveOperationException e) {
				log.error("Cannot make the view of module " + module.getText(), e);
				Composite failed = new Composite(parent, SWT.NONE);
				failed.setLayout(new GridLayout());
				new Label(failed, SWT.NONE).setText("模块" + module.getText() + "无法打开：" + e);
				return failed;
			}
		}
		Composite view = new Composite(parent, SWT.NONE);
		view.setLayout(new GridLayout());
		Composite bar = new Composite(view, SWT.NONE);
		bar.setLayout(new RowLayout());
		final TabFolder tabs = new TabFolder(view, SWT.NONE);
		tabs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final Map<Function, FunctionView> views = new HashMap<Function, FunctionView>();
		for (final Function function : module.getFunction()) {
			if (function instanceof ActionFunction) {
				Button button = new Button(bar, SWT.PUSH);
				button.setText(null == function.getTitle() ? "" : function.getTitle());
				button.setImage(Workbench.image(function.getImage()));
				button.addListener(SWT.Selection, e -> {
					FunctionView related = views.get(function.getRelateFunction());
					if (null == related) {
						Workbench.run(((ActionFunction) function).getAction(), new Request(), true);
					} else {
						related.runOnSelection(((ActionFunction) function).getAction());
					}
				});
			} else if (function instanceof DialogFunction) {
				Button button = new Button(bar, SWT.PUSH);
				button.setText(null == function.getTitle() ? "" : function.getTitle());
				button.setImage(Workbench.image(function.getImage()));
				button.addListener(SWT.Selection, e -> {
					TabItem[] selected = tabs.getSelection();
					FunctionView context = selected.length > 0 ? (FunctionView) selected[0].getControl() : null;
					FunctionDialog.open(getShell(), (DialogFunction) function, context);
				});
			} else {
				TabItem tab = new TabItem(tabs, SWT.NONE);
				tab.setText(null == function.getTitle() ? "" : function.getTitle());
				tab.setImage(Workbench.image(function.getImage()));
				FunctionView functionView = new FunctionView(tabs, function);
				views.put(function, functionView);
				tab.setControl(functionView);
			}
		}
		return view;
	}
}
