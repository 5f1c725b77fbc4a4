/*
 * Replacement for the missing framework class com.nordano.commons.framework.view.CompositeFrameWork:
 * a module's view, a main area beside what the subclass lays out, which shows one function's view
 * at a time (made at its first showing, then kept).
 */
package com.nordano.commons.framework.view;

import com.nordano.commons.framework.application.Function;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class CompositeFrameWork extends Composite {

	protected final Log logger = LogFactory.getLog(getClass());

	private Composite mainComposite;

	private final StackLayout stack = new StackLayout();

	private final Map<Function, Composite> views = new HashMap<Function, Composite>();

	public CompositeFrameWork(Composite parent, int style) {
		super(parent, style);
	}

	/** The area where the functions' views show. */
	protected Composite createMainComposite() {
		mainComposite = new Composite(this, SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		mainComposite.setLayout(stack);
		return mainComposite;
	}

	public Composite getMainComposite() {
		return mainComposite;
	}

	/** Shows the function's view in the main area. */
	public void handleFunction(Function function) {
		Composite view = views.get(function);
		if (null == view) {
			view = new FunctionView(mainComposite, function);
			views.put(function, view);
		}
		stack.topControl = view;
		mainComposite.layout();
	}
}
