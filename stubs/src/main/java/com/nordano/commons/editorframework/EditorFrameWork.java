/*
 * Replacement for the missing framework class com.nordano.commons.editorframework.EditorFrameWork:
 * the editor's frame: a toolbar of its actions (a button each, enabled as the action says) over
 * the views, the tree on the left and the editing panel in the centre.
 */
package com.nordano.commons.editorframework;

import com.swtdesigner.SWTResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class EditorFrameWork extends Composite {

	private final List<Button> buttons = new ArrayList<Button>();

	private final List<Composite> views = new ArrayList<Composite>();

	public EditorFrameWork(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
	}

	public void setActions(List<Action> actions) {
		Composite bar = new Composite(this, SWT.NONE);
		bar.setLayout(new RowLayout());
		bar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		for (final Action action : actions) {
			action.setFrameWork(this);
			Button button = new Button(bar, SWT.PUSH);
			button.setText(action.getName());
			if (null != action.getImage()) {
				button.setImage(SWTResourceManager.getImage(EditorFrameWork.class, action.getImage()));
			}
			button.setData(action);
			button.addListener(SWT.Selection, e -> {
				if (action.IsEnable()) {
					action.run();
				}
			});
			buttons.add(button);
		}
		updateToolBar();
	}

	/** Places a view made in this frame: SWT.LEFT for the tree, otherwise the centre. */
	public void addView(Composite view, int position) {
		views.add(view);
		GridData data = new GridData(SWT.FILL, SWT.FILL, position != SWT.LEFT, true);
		data.widthHint = position == SWT.LEFT ? 260 : SWT.DEFAULT;
		view.setLayoutData(data);
	}

	/** The view, or a control inside the views, of this class; null when there is none. */
	public <T> T getView(Class<T> type) {
		for (Composite view : views) {
			T found = find(view, type);
			if (null != found) {
				return found;
			}
		}
		return null;
	}

	private static <T> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}

	/** Enables each action's button as the action now says. */
	public void updateToolBar() {
		for (Button button : buttons) {
			if (!button.isDisposed()) {
				button.setEnabled(((Action) button.getData()).IsEnable());
			}
		}
	}
}
