/*
 * Part of the replacement for the missing workbench framework: a function's view that lays out its
 * own content and a bar of its function's action buttons; an action runs on the request of the view
 * when it generates one.
 */
package com.nordano.commons.framework.view;

import com.nordano.commons.framework.Action;
import com.nordano.commons.framework.IRequestGenerator;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class FunctionComposite extends Composite {

	protected final Log logger = LogFactory.getLog(getClass());

	/** Runs the Action that a button carries as its data on this view's request, and shows the response; a widget without one is let be. */
	protected final SelectionListener actionButtonSelectionAdapter = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent event) {
			if (!(event.widget.getData() instanceof Action)) {
				return;
			}
			Response response = Workbench.run((Action) event.widget.getData(), getRequest(), false);
			setResponse(response);
		}
	};

	public FunctionComposite(Composite parent, int style) {
		super(parent, style);
	}

	/** The request of the view's input; a plain one unless a subclass reads its inputs. */
	public Request getRequest() {
		return new Request();
	}

	/** Shows the response of an action; a subclass may show it in its own widgets. */
	public void setResponse(Response response) {
		if (null != response) {
			Workbench.show(response);
		}
	}

	/** A row of buttons in the parent, one for each action. */
	protected void buildButtonBar(Composite parent, List<Action> actions) {
		Composite bar = new Composite(parent, SWT.NONE);
		bar.setLayout(new RowLayout());
		for (final Action action : actions) {
			Button button = new Button(bar, SWT.PUSH);
			button.setText(null == action.getText() ? "" : action.getText());
			button.addListener(SWT.Selection, e -> {
				Request request = this instanceof IRequestGenerator ? ((IRequestGenerator) this).getRequest() : new Request();
				Response response = Workbench.run(action, request, true);
				if (null != response) {
					Workbench.show(response);
				}
			});
		}
	}
}
