/*
 * Asks the user to confirm a message with an OK button and, optionally, a Cancel button, each
 * backed by a BaseButton whose Handler sets result, runs the caller's callback and disposes the
 * shell. open() runs a nested event loop until that disposal and then returns result, which stays
 * false unless the OK path ran. The constructor is private, so dialogs come only from show (OK and
 * Cancel) or showNoCancle (OK only). Each of these takes the active shell as parent, or the given
 * shell when no shell is active. The 'y' and 'n' keys confirm or cancel only when the Cancel
 * button exists and one of the buttons has focus.
 */
package com.nordano.afc.bom.view.composite;

import com.nordano.commons.ui.widgets.Label;
import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MessageOkDialog extends Dialog {
    /**
     * Overwritten with the parent of every dialog built.
     */
    private static Shell mainShell;
    protected Shell shell;
    /**
     * Starts false, so closing by any route other than the OK action returns false.
     */
    protected boolean result;
    private Label label;

    /**
     * The contents, including the button handlers that capture handler and handlerCancle, are
     * built before mainShell is assigned.
     */
    private MessageOkDialog(Shell parent, int style, final Handler handler, boolean cancleExist, final Handler handlerCancle) {
        super(parent, style);
        createContents(handler, cancleExist, handlerCancle);
        mainShell = parent;
    }

    public boolean open() {
        shell.open();
        shell.layout();
        Display display = getParent().getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return result;
    }

    private void createContents(final Handler handler, boolean cancleExist, final Handler cancleHandler) {
        shell = new Shell(getParent(), SWT.APPLICATION_MODAL);
        GridLayout shellLayout = new GridLayout();
        shellLayout.marginWidth = 10;
        shellLayout.marginHeight = 10;
        shell.setLayout(shellLayout);
        // The image is loaded relative to MessageDialog.class, so both dialogs share the same
        // background resource.
        shell.setBackgroundImage(SWTResourceManager.getImage(MessageDialog.class, "/com/nordano/afc/bom/view/images/dialog.png"));
        shell.setSize(740, 182);
        shell.setLocation(270, 421);
        shell.setText("SWT Dialog");
        shell.setBackgroundMode(SWT.INHERIT_FORCE);
        Composite mainComposite = new Composite(shell, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.marginHeight = 0;
        mainComposite.setLayout(gridLayout);
        mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        Composite topComposite = new Composite(mainComposite, SWT.NONE);
        GridLayout topLayout = new GridLayout();

        topComposite.setLayout(topLayout);
        GridData topCompassiteData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // The message area is fixed at 50 pixels high, and the button area below fills the rest of
        // the shell.
        topCompassiteData.heightHint = 50;
        topComposite.setLayoutData(topCompassiteData);

        Composite messageComposite = new Composite(topComposite, SWT.NONE);
        GridLayout messageLayout = new GridLayout();
        messageComposite.setLayout(messageLayout);
        messageComposite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));

        label = new Label(messageComposite, SWT.NONE);
        label.setFont(SWTResourceManager.getFont("微软雅黑", 20, SWT.BOLD));

        Composite bottomComposite = new Composite(mainComposite, SWT.NONE);
        GridLayout bottomLayout = new GridLayout();
        bottomComposite.setLayout(bottomLayout);
        bottomComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        Composite buttonComposite = new Composite(bottomComposite, SWT.NONE);
        GridLayout buttonLayout = new GridLayout();
        // With Cancel present, two columns put the buttons side by side 80 pixels apart; otherwise
        // the default single column holds the OK button alone.
        buttonLayout.horizontalSpacing = 80;
        if (cancleExist) {
            buttonLayout.numColumns = 2;
        }
        buttonComposite.setLayout(buttonLayout);
        buttonComposite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
        BaseButton okButton = new BaseButton(buttonComposite);
        okButton.setText("确定(Y)");
        okButton.setSize(150, 53);
        okButton.setHandler(new Handler() {
            public void action() {
                // result is set before the callback runs, and the shell is disposed after it, so
                // an exception thrown by the callback skips the dispose and leaves the dialog
                // open.
                result = true;
                if (handler != null) {
                    handler.action();
                }
                shell.dispose();
            }
        });

        if (cancleExist) {
            BaseButton cancelButton = new BaseButton(buttonComposite);
            cancelButton.setText("取消(N)");
            cancelButton.setSize(150, 53);
            cancelButton.setHandler(new Handler() {
                public void action() {
                    result = false;
                    if (cancleHandler != null) {
                        cancleHandler.action();
                    }
                    shell.dispose();
                }
            });
            // SWT reports letter keys as lowercase characters, so 'y' and 'n' match with or
            // without Shift. This listener is only created when Cancel exists, so an OK-only
            // dialog has no key shortcuts.
            KeyListener listener = new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.keyCode == 'n') {
                        result = false;
                        if (cancleHandler != null) {
                            cancleHandler.action();
                        }
                        shell.dispose();
                    }else if (e.keyCode == 'y') {
                        result = true;
                        if (handler != null) {
                            handler.action();
                        }
                        shell.dispose();
                    }
                }
            };
            // Attached to both buttons so that the shortcuts work whichever button holds focus.
            okButton.addKeyListener(listener);
            cancelButton.addKeyListener(listener);
        }
    }

    /**
     * Unlike MessageDialog.show, the fallback here checks only for null, not for a disposed active
     * shell. A null message leaves the label empty, and the value returned by open is dropped, so
     * callers learn the choice only through the handlers.
     */
    public static void show(final String message, boolean isInUI, final Handler handler, final Handler handlerCancle, Shell mainShell) {
        if (isInUI) {
            Shell shell = Display.getDefault().getActiveShell();
            if (shell == null) {
                shell = mainShell;
            }
            MessageOkDialog messageOkDialog = new MessageOkDialog(shell, SWT.NONE, handler, true, handlerCancle);
            if (message != null) {
                messageOkDialog.getLabel().setText(message);
            }
            messageOkDialog.open();
        } else {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    Shell shell = Display.getDefault().getActiveShell();
                    if (shell == null) {
                        shell = mainShell;
                    }
                    MessageOkDialog messageOkDialog = new MessageOkDialog(shell, SWT.NONE, handler, true, handlerCancle);
                    if (message != null) {
                        messageOkDialog.getLabel().setText(message);
                    }
                    messageOkDialog.open();
                }
            });
        }
    }

    /**
     * Passes false for the Cancel flag, so no Cancel button or key listener is built and
     * handlerCancle is never called.
     */
    public static void showNoCancle(final String message, boolean isInUI, final Handler handler, final Handler handlerCancle, Shell mainShell) {
        if (isInUI) {
            Shell shell = Display.getDefault().getActiveShell();
            if (shell == null) {
                shell = mainShell;
            }
            MessageOkDialog messageOkDialog = new MessageOkDialog(shell, SWT.NONE, handler, false, handlerCancle);
            if (message != null) {
                messageOkDialog.getLabel().setText(message);
            }
            messageOkDialog.open();
        } else {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    Shell shell = Display.getDefault().getActiveShell();
                    if (shell == null) {
                        shell = mainShell;
                    }
                    MessageOkDialog messageOkDialog = new MessageOkDialog(shell, SWT.NONE, handler, false, handlerCancle);
                    if (message != null) {
                        messageOkDialog.getLabel().setText(message);
                    }
                    messageOkDialog.open();
                }
            });
        }
    }

    /**
     * Used by the show methods to set the message text before opening.
     */
    public Label getLabel() {
        return label;
    }

}
